/*
 * Sorts a press into a tap or a hold and reports hold progress through overridable no-op hooks.
 * touchDown stamps the start time and clears state, and longPress switches to holding. tick then
 * adds to the hold time and calls onHolding each time it runs, and touchUp passes the press
 * duration to onTap or onHoldRelease. The owner must call tick every frame, as LogDialog's act
 * does.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class PressHoldListener extends ActorGestureListener {
    private long pressStartTime = 0L;
    private boolean isHolding = false;
    private float holdTime = 0.0f;

    @Override
    public boolean longPress(final Actor actor, final float x, final float y) {
        this.isHolding = true;
        this.holdTime = 0.0f;
        this.onHoldStart(actor, x, y);
        return true;
    }

    @Override
    public void touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        super.touchDown(event, x, y, pointer, button);
        this.pressStartTime = System.currentTimeMillis();
        this.holdTime = 0.0f;
        this.isHolding = false;
        this.onPressStart(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        super.touchUp(event, x, y, pointer, button);
        // Press length in seconds from the wall clock, separate from the holdTime that tick
        // accumulates.
        final float duration = (System.currentTimeMillis() - this.pressStartTime) / 1000.0f;
        if (this.isHolding) {
            this.onHoldRelease(event, x, y, duration);
        } else {
            this.onTap(event, x, y, duration);
        }
        this.isHolding = false;
    }

    public void onHoldRelease(final InputEvent event, final float x, final float y, final float duration) {
    }

    public void onHoldStart(final Actor actor, final float x, final float y) {
    }

    public void onHolding(final float holdTime) {
    }

    public void onPressStart(final InputEvent event, final float x, final float y, final int pointer, final int button) {
    }

    public void onTap(final InputEvent event, final float x, final float y, final float duration) {
    }

    // Accumulates the elapsed hold time while a long press is active
    public void tick(final float delta) {
        if (this.isHolding) {
            this.holdTime += delta;
            this.onHolding(this.holdTime);
        }
    }
}
