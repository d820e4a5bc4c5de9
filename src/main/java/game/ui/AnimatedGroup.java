package game.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;

import java.util.Iterator;

public class AnimatedGroup extends Group {
    /**
     * Marker type that lets attachToSlotWithOffset find and drop the follow action an earlier call
     * added.
     */
    abstract static class ActionBase extends Action {
    }

    protected AnimatedButton button;

    public AnimatedGroup() {
    }

    public AnimatedGroup(AnimatedButton button) {
        this.button = button;
        this.setSize(button.getWidth(), button.getHeight());
        this.addActor(button);
    }

    public void centerButton() {
        // Passing 4 as align also switches the button to the centered hit test.
        this.button.setPositionAndHitMode(this.getWidth() / 2.0F, this.getHeight() / 2.0F, 4);
    }

    public AnimatedButton getButton() {
        return this.button;
    }

    public void playAnimation(String animationName) {
        this.button.setAnimationLoop(animationName, false);
    }

    public void setPlayTimes(int playTimes) {
        this.button.setPlayTimes(playTimes);
    }

    /**
     * True while the button is shown and an animation is on its track 0.
     */
    public boolean isAnimating() {
        return this.button.isVisible() && this.button.animationState.getCurrent(0) != null;
    }

    /**
     * Called by subclasses after a frame drawn while animating; does nothing here.
     */
    protected void onFinished() {
    }

    @Override
    public Actor hit (float x, float y, boolean touchable) {
        if(touchable && this.getTouchable() != Touchable.enabled) {
            return null;
        } else if(!this.isVisible()) {
            return null;
        } else {
            Vector2 point = new Vector2();
            Actor[] children = this.getChildren().items;

            // Children are tested from the end of getChildren() back, and the first hit wins over this
            // group's own bounds.
            for(int i = this.getChildren().size - 1; i >= 0; --i) {
                Actor child = children[i];
                child.parentToLocalCoordinates(point.set(x, y));
                Actor hit = child.hit(point.x, point.y, touchable);
                if(hit != null) {
                    return hit;
                }
            }

            // Own bounds are centered on the local origin: getWidth() of 100 accepts x from -50 up to,
            // but not including, 50.
            if (x + this.getWidth() / 2.0F >= 0.0F && x + this.getWidth() / 2.0F < this.getWidth() &&
                    y + this.getHeight() / 2.0F >= 0.0F && y + this.getHeight() / 2.0F < this.getHeight()) {
                return this;
            } else {
                return null;
            }
        }
    }

    public void attachToSlot(String slotName, Actor actor) {
        this.attachToSlotWithOffset(slotName, actor, 0.0F, 0.0F, 1.0F);
    }

    public void attachToSlotWithOffset(String slotName, final Actor actor, final float offsetX, final float offsetY, final float scale) {
        Actor old = this.findActor(slotName);
        if (old != null) {
            old.clearActions();
            old.remove();
        }

        final Vector2 scratch = new Vector2();
        Skeleton skeleton = this.button.getSkeleton();
        final Slot slot = skeleton.findSlot(slotName);

        // Without a slot of that name, skeleton.findBone(slotName) supplies the bone. bone must not be
        // null, or the next line throws.
        final Bone bone = slot == null ? skeleton.findBone(slotName) : slot.getBone();
        final Bone parentBone = bone.getParent();
        actor.setName(slotName);

        // Read once here; each run of the action divides bone.getWorldScaleX() and bone.getWorldScaleY() by these fixed
        // values.
        final float rootScaleX = bone.getSkeleton().getRootBone().getScaleX();
        final float rootScaleY = bone.getSkeleton().getRootBone().getScaleY();
        actor.setOrigin(1);

        // 删除自进行动画的 Action
        Iterator iterator = actor.getActions().iterator();

        // Drops the follow action from an earlier call so two do not position the same actor; only
        // the first one found is removed.
        while(iterator.hasNext()) {
            Action existingAction = (Action)iterator.next();
            if (existingAction instanceof AnimatedGroup.ActionBase) {
                iterator.remove();
                break;
            }
        }

        actor.setVisible(false);
        Action action = new AnimatedGroup.ActionBase() {
            @Override
            public boolean act(float delta) {
                actor.setVisible(true);
                Vector2 point;
                // parentBone is bone.getParent() taken once when the action is built. When present, the point
                // is converted through bone.getParent(); otherwise bone.getWorldX() and bone.getWorldY() are used
                // directly.
                if (parentBone != null) {
                    point = scratch.set(bone.getX(), bone.getY());

                    point = bone.getParent().localToWorld(point);

                    actor.setPosition(point.x + offsetX, point.y + offsetY, 1);
                    actor.setRotation(parentBone.getWorldRotationX());
                } else {
                    actor.setPosition(bone.getWorldX() + offsetX, bone.getWorldY() + offsetY, 1);
                    actor.setRotation(bone.getWorldRotationX());
                }

                // 考虑缩放，注意原始骨架中的缩放了
                actor.setScale(scale * bone.getWorldScaleX() / rootScaleX, scale * bone.getWorldScaleY() / rootScaleY);

                if (slot != null) {
                    actor.setColor(slot.getColor());
                }

                return false;
            }
        };
        actor.addAction(action);
        // One immediate run with a tiny delta places and sizes the actor before it is added to the
        // group.
        action.act(0.001F);
        this.addActor(actor);
    }

}
