package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Stage which keeps its content group centered and allows for dynamically updating
 * content.
 */
public abstract class CenteredStage extends Stage {

    private final Group content = new Group();

    private float offsetX;
    private float offsetY;

    public CenteredStage(Batch batch) {
        // Content is sized to the same 480 by 800 given here; the viewport keeps the aspect ratio
        // by widening the stage in one direction.
        super(new ExtendViewport(480f, 800f), batch);

        content.setSize(480f, 800f);
        // Centers content. For example, getWidth() of 600 gives (600 - 480) / 2 = 60.
        content.setPosition((getWidth() - content.getWidth()) / 2,
                (getHeight() - content.getHeight()) / 2);

        // super.addActor is needed here because the overridden addActor would add content to itself.
        super.addActor(content);
    }

    /**
     * Always returns the wrapped content.
     *
     * @return parent
     */
    @Override
    public Group getRoot() {
        // Callers of getRoot() get the content group, not the stage's own root.
        return content;
    }

    /**
     * Offset from viewport position to draw position
     *
     * @return x offset
     */
    public float getOffsetX() {
        // This stays 0 until layoutContent runs, even though the constructor already moved
        // content.
        return offsetX;
    }

    /**
     * Offset from viewport position to draw position
     *
     * @return y offset
     */
    public float getOffsetY() {
        return offsetY;
    }

    public void layoutContent() {
        getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        // Offsets are stored before onLayout and the updates, so both read the current values.
        this.offsetX = (getWidth() - content.getWidth()) / 2;
        this.offsetY = (getHeight() - content.getHeight()) / 2;

        content.setPosition(offsetX, offsetY);

        onLayout();

        // Updatable children update after onLayout, so they see its changes.
        for (Actor child : content.getChildren()) {
            if (child instanceof Updatable) {
                ((Updatable) child).update();
            }
        }
    }

    /**
     * Adds the actor to the content group instead of the root.
     *
     * @param actor to add
     */
    @Override
    public void addActor(Actor actor) {
        content.addActor(actor);
    }

    public abstract void onLayout();
}
