package app.cards;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.UiRenderer;
import game.ui.TextureLoader;
import ui.UpdatableActor;
import ui.CenteredStage;

public class WinAnimation extends UpdatableActor implements u0.e_2 {
    private j0.f_2 atlas;
    private E0.b_2 animator;
    private E0.j_2 animState;
    private j0.f_2.b_2 maskRegion;
    private E0.m_2 renderer;

    public WinAnimation(SolitaireScreen game) {
        loadMask(game.getAdLoader());
        atlas = new j0.f_2(Z.f_2.e.a("animation/win.atlas"), Z.f_2.e.a("animation"));
        E0.l_2 json = new E0.l_2(atlas);
        E0.k_2 skeletonData = json.d(Z.f_2.e.a("animation/win.json"));
        animState = new E0.j_2(skeletonData);
        animator = new E0.b_2(new E0.c_2(skeletonData));
        renderer = new E0.m_2();
    }

    private void drawMask(j0.e_2 viewport) {
        CenteredStage centeredStage = (CenteredStage) this.Y();
        // Drawing starts at the negated stage offsets instead of at zero.
        UiRenderer.drawStretched(viewport, this.maskRegion, -centeredStage.getOffsetX(), -centeredStage.getOffsetY(), centeredStage.J(), centeredStage.G());
    }

    private void loadMask(GameAssets assets) {
        j0.f_2.b_2 region = assets.getUiAtlas().c("mask");
        // trim a one-pixel border from the mask
        this.maskRegion = TextureLoader.cropRegion(region, 1, 1, region.n - 2, region.o - 2);
    }

    @Override
    public void D(float delta) {
        super.D(delta);
        // The animator advances only while f0() is true.
        if (this.f0()) {
            this.animator.k(delta);
        }

    }

    @Override
    public void L(j0.e_2 viewport, float parentAlpha) {
        this.drawMask(viewport);
        this.animator.c(this.animState);
        this.animState.m();
        this.renderer.a(viewport, this.animState);
    }

    public void startWin() {
        this.animator.i(0, "1", false);
        // "2" is added after "1" on the same track 0, with the looping flag set.
        this.animator.b(0, "2", true, 0.0F);
    }

    @Override
    public void a() {
        this.atlas.a();
    }

    @Override
    public void update() {
        q0.h_2 parent = this.Y();
        this.A0(parent.H().a0(), parent.H().P());
        // Passes half of a0() and half of P() minus 20.
        this.animState.i(this.a0() / 2.0F, this.P() / 2.0F - 20.0F);
    }
}
