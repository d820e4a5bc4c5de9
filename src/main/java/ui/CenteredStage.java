package ui;

/**
 * Stage which keeps its content group centered and allows for dynamically updating
 * content.
 */
public abstract class CenteredStage extends q0.h_2 {

    private final q0.e_2 content = new q0.e_2();

    private float offsetX;
    private float offsetY;

    public CenteredStage(j0.e_2 batch) {
        // Content is sized to the same 480 by 800 given here.
        super(480f, 800f, true, batch);

        content.A0(480f, 800f);
        // Centers content. For example, J() of 600 gives (600 - 480) / 2 = 60.
        content.u0((J() - content.a0()) / 2,
                (G() - content.P()) / 2);

        // super.w is needed here because the overridden w would add content to itself.
        super.w(content);
    }

    /**
     * Always returns the wrapped content.
     *
     * @return parent
     */
    @Override
    public q0.e_2 H() {
        // Callers of H() get the content group, not the stage's own root.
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
        O(480f, 800f, true);

        // Offsets are stored before onLayout and the updates, so both read the current values.
        this.offsetX = (J() - content.a0()) / 2;
        this.offsetY = (G() - content.P()) / 2;

        content.u0(offsetX, offsetY);

        onLayout();

        // Updatable children update after onLayout, so they see its changes.
        for (q0.b_2 l_container : content.U0()) {
            if (l_container instanceof Updatable) {
                ((Updatable) l_container).update();
            }
        }
    }

    /**
     * Adds the actor to the content group instead of the root.
     *
     * @param actor to add
     */
    @Override
    public void w(q0.b_2 actor) {
        content.M0(actor);
    }

    public abstract void onLayout();
}
