/*
 * Checks that TappableActor and TappableTextLabel turn a touchDown followed by a touchUp into one
 * tap, and that each tap fires one Frame event which bubbles to the parent Group. No Frame fires
 * while handleTap returns true. Events are built by hand and fired straight at the actor, so no
 * Stage, input processor or GL window is needed.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import org.junit.Test;

/** Taps delivered as scene2d input events, without a stage or a GL window. */
public class TappableTest {

    /**
     * handleTap returns the field, so a test can switch tap handling on and off between taps.
     */
    static class Button extends TappableActor {
        boolean handlesTap;
        int taps;

        @Override
        public void onTapped() {
            taps++;
        }

        @Override
        public boolean handleTap() {
            return handlesTap;
        }
    }

    static class Label extends TappableTextLabel {
        boolean handlesTap;

        Label() {
            super("OK", new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion(), false));
        }

        @Override
        protected void drawBackground(Batch batch, float alpha) {
        }

        @Override
        public boolean handleTap() {
            return handlesTap;
        }
    }

    /** Counts the Frame events that reach the parent, as the screens listen for them. */
    static int[] framesOn(Group parent) {
        final int[] frames = {0};
        parent.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                if (event instanceof Frame) frames[0]++;
                // Returning false leaves the event unhandled, so other listeners still see it.
                return false;
            }
        });
        return frames;
    }

    static void touch(Actor actor, InputEvent.Type type) {
        InputEvent event = new InputEvent();
        event.setType(type);
        // The point (5, 5) lies inside the 20 by 20 bounds the tests give, with the parent Group
        // at the origin.
        event.setStageX(5);
        event.setStageY(5);
        // With touch focus off, scene2d's InputListener does not call addTouchFocus on the event's
        // Stage after handling touchDown. That matters because these events have no Stage.
        event.setTouchFocus(false);
        actor.fire(event);
    }

    static void tap(Actor actor) {
        touch(actor, InputEvent.Type.touchDown);
        touch(actor, InputEvent.Type.touchUp);
    }

    @Test
    public void tapOnTappableActorFiresOneFrameAndNoneWhileItHandlesTheTap() {
        Group parent = new Group();
        Button button = new Button();
        button.setSize(20, 20);
        parent.addActor(button);
        int[] frames = framesOn(parent);

        touch(button, InputEvent.Type.touchDown);
        // isTapped is already true after touchDown alone, before touchUp completes the tap.
        assertTrue(button.isTapped());
        touch(button, InputEvent.Type.touchUp);
        assertEquals(1, frames[0]);
        assertEquals(1, button.taps);

        button.handlesTap = true;
        tap(button);
        // Still 1: with handleTap true the second tap adds no Frame.
        assertEquals(1, frames[0]);
    }

    @Test
    public void tapOnTappableTextLabelFiresOneFrameAndNoneWhileItHandlesTheTap() {
        Group parent = new Group();
        Label label = new Label();
        label.setSize(20, 20);
        parent.addActor(label);
        int[] frames = framesOn(parent);

        tap(label);
        assertEquals(1, frames[0]);

        label.handlesTap = true;
        tap(label);
        // As with the actor, a tap handled by the label itself adds no Frame.
        assertEquals(1, frames[0]);
    }
}
