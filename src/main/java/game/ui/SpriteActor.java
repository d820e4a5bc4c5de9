package game.ui;

public class SpriteActor extends q0.b_2 {
    protected j0.g_2 region;

    public SpriteActor(float width, float height) {
        this.A0(width, height);
    }

    @Override
    public void L (j0.e_2 batch, float parentAlpha) {
        // Nothing is drawn until M0 sets a region.
        if (region == null) return;

        i0.b_2 oc = batch.r();
        // Only the alpha is multiplied by parentAlpha, and the color read at the start is handed
        // back afterwards.
        i0.b_2 c = O();
        batch.A(c.a, c.b, c.c, c.d * parentAlpha);
        batch.n(region, b0(), c0(), S(), T(),
                a0(), P(),
                W(), X(), V());
        batch.C(oc);
    }

    public void M0(j0.g_2 region){
        this.region = region;
    }
}
