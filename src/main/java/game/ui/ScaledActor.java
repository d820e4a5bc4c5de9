package game.ui;

/**
 * An actor that keeps its origin at a fixed fraction of its size.
 */
public class ScaledActor extends q0.b_2 {

    /**
     * Fractions of a0() and P(), not absolute values; 0.5 starts both at the middle.
     */
    protected float scaleX = 0.5f, scaleY = 0.5f;
    public ScaledActor() {
        this.C0(q0.i_2.disabled);
        applyScale();
    }

    @Override
    public void A0 (float width, float height) {
        super.A0(width, height);
        refreshScale();
    }

    @Override
    public void E0(float scaleX) {
        super.E0(scaleX);
        refreshScale();
    }

    protected void refreshScale(){
        applyScale();
    }

    public void applyScale(){
        // With a0() of 200 and scaleX 0.5 this passes 100. The fractions persist, so later size
        // changes move the point with them.
        q0(a0() * scaleX, P() * scaleY);
    }

    @Override
    public void o0(float x) {
        super.o0(x);
        refreshScale();
    }

    @Override
    public void q0 (float width, float height) {
        super.q0(width, height);
        // Stores the values back as fractions. A zero a0() or P() is skipped to avoid dividing by
        // zero, which keeps the old fraction.
        if(this.a0() != 0) scaleX = width / a0();
        if(this.P() != 0) scaleY = height / P();
    }

    @Override
    public void r0(float width) {
        super.r0(width);
        if(this.a0() != 0) scaleX = width / a0();
    }

    @Override
    public void s0(float height) {
        super.s0(height);
        if(this.P() != 0) scaleY = height / P();
    }
}
