package game.ui;

import app.game.SolitaireScreen;

public class AnimatedButton extends ScaledActor {
    // 1 - check from the lower-left corner, otherwise - check centered on the local origin
    protected int hitMode = 1; // 不同的 Button 判定边界
    private final n0.h_2 offset = new n0.h_2(0.0F, 0.0F);
    protected String animationName = "default";
    protected String currentAnimation = null;
    protected boolean loop = false;
    protected E0.j_2 skeleton;
    protected E0.b_2 animationState;
    protected float baseWidth;
    protected float baseHeight;

    public AnimatedButton(E0.j_2 skeleton, E0.b_2 animationState) {
        this.C0(q0.i_2.disabled); // 由程序控制 Touchable

        this.skeleton = skeleton;
        this.animationState = animationState;

        this.baseWidth = skeleton.f().f();
        this.baseHeight = skeleton.f().g();
        this.A0(skeleton.e().k(), skeleton.e().i());
    }

    @Override
    public void D(float delta) {
        if (!f0()) return;
        super.D(delta);

        animationState.k(delta);
        animationState.c(skeleton);
        updateSkeleton();
    }

    @Override
    public void L (j0.e_2 batch, float parentAlpha) {
        if (!f0()) return;

        if(!this.U().V0()) {
            updateSkeleton();
        }

        i0.b_2 color = skeleton.d();
        // The alpha read before drawing is written back to color afterwards, so the multiply does
        // not build up across frames.
        float alpha = color.d;
        skeleton.d().d *= (O().d * parentAlpha);  // 自己控制 Alpha
        SolitaireScreen.sharedState.a(batch, skeleton);

        batch.w(770, 771);
        color.d = alpha;
        // baseWidth and baseHeight go back after drawing, undoing the multiplied values
        // updateSkeleton passes.
        skeleton.f().s(baseWidth, baseHeight);
    }

    public void clearTracks() {
        this.animationState.e();
    }

    public float getBoneValue(String name) {
        E0.a_2 bone = this.skeleton.e().a(name);
        return bone == null ? 0.0f : bone.d();
    }

    public E0.j_2 getSkeleton() {
        return this.skeleton;
    }

    /**
     * Plays the animation with the given name once; playTimes must be at least 1.
     */
    public void playAnimation(String name, String skin, int playTimes, Runnable changeTimeRunnable,
                              String nextAnimationName, Runnable afterChange) {
        // Below 1 throws. Any value of 1 or more plays once without looping, and setPlayTimes only
        // calls here with positive values.
        if (playTimes < 1) {
            throw new IllegalArgumentException("playTimes is " + playTimes + ", less than 1!");
        } else {
            this.setAnimation(name, skin, false);
        }
    }

    public void setAnimation(String name, String skin, boolean loop) {
        this.currentAnimation = name;
        // animationName holds the skin passed here, and setAnimationLoop reuses it as the skin.
        this.animationName = skin;
        this.loop = loop;

        this.skeleton.k(skin);
        // Every animation goes on track 0.
        this.animationState.i(0, name, loop);
    }

    public void setAnimationLoop(String animationName, boolean b) {
        this.setAnimation(animationName, this.animationName, b);
    }

    public AnimatedButton setPlayTimes(int playTimes) {
        // get(0) throws if that list is empty. Negative loops forever, positive plays once, and
        // zero leaves the current animation.
        String defaultAnimation = ((E0.a_2) this.getSkeleton().e().h().get(0)).e();
        if (playTimes < 0) {
            this.setAnimation(defaultAnimation, this.animationName, true);
        } else if (playTimes > 0) {
            this.playAnimation(defaultAnimation, this.animationName, playTimes, (Runnable)null, (String)null, (Runnable)null);
        }

        return this;
    }

    public void setHitMode(int mode) {
        hitMode = mode;
    }

    public void setPositionAndHitMode(float x, float y, int align){
        ActorUtils.setPosition(this, x, y, align);
        // align doubles as hitMode: only 1 tests from the lower-left, while the 4 that
        // AnimatedGroup passes uses the centered test.
        hitMode = align;
    }

    public void updateSkeleton(){
        skeleton.f().s(baseWidth * W(), baseHeight * X());
        // offset stays at 0,0 because nothing in this class changes it.
        skeleton.i(b0() + a0() / 2.0F + offset.p, c0() + offset.q);
        skeleton.m();
    }

    @Override
    public q0.b_2 d0 (float x, float y, boolean touchable) {
        // The constructor sets disabled, so a touchable test misses until Z() is switched to
        // enabled.
        if (touchable && this.Z() != q0.i_2.enabled) return null;
        if (!f0()) return null;

        if(hitMode == 1){
            // Bounds are strict, so points on an edge miss in both modes.
            return x > 0.0F && x < a0() && y > 0.0F && y < P() ? this : null;
        } else {
            // Box centered on the local origin.
            return Math.abs(x) < this.a0() / 2.0F && Math.abs(y) < this.P() / 2.0F ? this : null;
        }
    }

}
