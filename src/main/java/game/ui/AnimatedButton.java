/*
 * Wraps a Spine skeleton and its animation state as a scene2d actor. act advances the state,
 * applies it to the skeleton and calls updateSkeleton, which multiplies the root bone's base scale
 * by the actor's scale and places the skeleton at the actor's bottom-center. draw folds the
 * actor's alpha into the skeleton color, renders, then restores that alpha and the base root
 * scale, so the multiplied scale lasts only from updateSkeleton to the end of draw. setAnimation
 * sets the skin and track 0 together and remembers the skin for setAnimationLoop and setPlayTimes,
 * while hit picks a lower-left or origin-centered box by hitMode.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

import app.game.SolitaireScreen;

public class AnimatedButton extends ScaledActor {
    // 1 - check from the lower-left corner, otherwise - check centered on the local origin
    protected int hitMode = 1; // 不同的 Button 判定边界
    /**
     * Private and only read by updateSkeleton, so it stays (0, 0) and adds nothing to the skeleton
     * position.
     */
    private final Vector2 offset = new Vector2(0.0F, 0.0F);
    protected String skinName = "default";
    protected String currentAnimation = null;
    protected boolean loop = false;
    protected Skeleton skeleton;
    protected AnimationState animationState;
    /**
     * Root bone scale captured at construction; updateSkeleton multiplies it by the actor scale
     * and draw puts it back afterwards.
     */
    protected float baseScaleX;
    protected float baseScaleY;

    public AnimatedButton(Skeleton skeleton, AnimationState animationState) {
        this.setTouchable(Touchable.disabled); // 由程序控制 Touchable

        this.skeleton = skeleton;
        this.animationState = animationState;

        // Read before any updateSkeleton call, so these are the skeleton's own scales and not ones
        // already multiplied by the actor scale.
        this.baseScaleX = skeleton.getRootBone().getScaleX();
        this.baseScaleY = skeleton.getRootBone().getScaleY();
        // The skeleton data's bounds become the actor size, and ScaledActor's setSize then moves
        // the origin to the stored fractions.
        this.setSize(skeleton.getData().getWidth(), skeleton.getData().getHeight());
    }

    @Override
    public void act(float delta) {
        // A hidden button does not advance its tracks, so its animation resumes where it stopped
        // once shown again.
        if (!isVisible()) return;
        super.act(delta);

        // Update, then apply, then updateSkeleton, so the world transform drawn this frame
        // reflects the pose just computed.
        animationState.update(delta);
        animationState.apply(skeleton);
        updateSkeleton();
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        if (!isVisible()) return;

        // Under a parent that is not transform, the skeleton is placed again from the actor's
        // current position and scale just before drawing.
        if(!this.getParent().isTransform()) {
            updateSkeleton();
        }

        // color is the skeleton's own Color, so scaling its alpha changes what the renderer draws:
        // skeleton alpha 1, actor alpha 0.5 and parentAlpha 0.8 draw at 0.4; the saved alpha is
        // put back afterwards.
        Color color = skeleton.getColor();
        float alpha = color.a;
        skeleton.getColor().a *= (getColor().a * parentAlpha);  // 自己控制 Alpha
        SolitaireScreen.skeletonRenderer.draw(batch, skeleton);

        // After the skeleton renderer, the batch goes back to standard source-alpha blending for
        // whatever draws next.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        color.a = alpha;
        // baseScaleX and baseScaleY go back after drawing, undoing the multiplied values
        // updateSkeleton passes.
        skeleton.getRootBone().setScale(baseScaleX, baseScaleY);
    }

    public void clearTracks() {
        this.animationState.clearTracks();
    }

    public float getAnimationDuration(String name) {
        Animation animation = this.skeleton.getData().findAnimation(name);
        // An unknown name gives 0 instead of throwing.
        return animation == null ? 0.0f : animation.getDuration();
    }

    public Skeleton getSkeleton() {
        return this.skeleton;
    }

    /**
     * Plays the animation with the given name once; playTimes must be at least 1.
     */
    public void playAnimation(String name, String skin, int playTimes, Runnable changeTimeRunnable,
                              String nextAnimationName, Runnable afterChange) {
        // Counts below 1 throw; any valid count sets name without looping on track 0 under skin.
        if (playTimes < 1) {
            throw new IllegalArgumentException("playTimes is " + playTimes + ", less than 1!");
        } else {
            this.setAnimation(name, skin, false);
        }
    }

    public void setAnimation(String name, String skin, boolean loop) {
        this.currentAnimation = name;
        // skinName holds the skin passed here, and setAnimationLoop reuses it as the skin.
        this.skinName = skin;
        this.loop = loop;

        // The skin is set before the animation, and track 0 is replaced outright.
        this.skeleton.setSkin(skin);
        this.animationState.setAnimation(0, name, loop);
    }

    public void setAnimationLoop(String name, boolean loop) {
        this.setAnimation(name, this.skinName, loop);
    }

    public AnimatedButton setPlayTimes(int playTimes) {
        String defaultAnimation = this.getSkeleton().getData().getAnimations().get(0).getName();
        // A negative count loops the skeleton's first animation, a positive one plays it without
        // looping, and 0 leaves the current animation as it is.
        if (playTimes < 0) {
            this.setAnimation(defaultAnimation, this.skinName, true);
        } else if (playTimes > 0) {
            this.playAnimation(defaultAnimation, this.skinName, playTimes, null, null, null);
        }

        return this;
    }

    public void setHitMode(int mode) {
        hitMode = mode;
    }

    public void setPositionAndHitMode(float x, float y, int align){
        this.setPosition(x, y, align);
        // The align value itself becomes hitMode, so only an align of 1 selects the lower-left box
        // test and any other value selects the centered test.
        hitMode = align;
    }

    public void updateSkeleton(){
        // Example: base scale 0.5 and actor scale 2 give a root scale of 1; an actor at x 50 with
        // width 200 puts the skeleton at x 150, at the actor's own y.
        skeleton.getRootBone().setScale(baseScaleX * getScaleX(), baseScaleY * getScaleY());
        skeleton.setPosition(getX() + getWidth() / 2.0F + offset.x, getY() + offset.y);
        skeleton.updateWorldTransform();
    }

    @Override
    public Actor hit (float x, float y, boolean touchable) {
        // The constructor sets disabled, so a touchable test misses until getTouchable() is switched to
        // enabled.
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        if (!isVisible()) return null;

        if(hitMode == 1){
            // Both edges are excluded: x must lie strictly between 0 and getWidth().
            return x > 0.0F && x < getWidth() && y > 0.0F && y < getHeight() ? this : null;
        } else {
            // Box centered on the local origin.
            return Math.abs(x) < this.getWidth() / 2.0F && Math.abs(y) < this.getHeight() / 2.0F ? this : null;
        }
    }

}
