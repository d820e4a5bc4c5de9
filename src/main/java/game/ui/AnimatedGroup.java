package game.ui;

import java.util.Iterator;

public class AnimatedGroup extends q0.e_2 {
    /**
     * Marker type that lets addAnimationWithOffset find and drop the follow action an earlier call
     * added.
     */
    abstract static class ActionBase extends q0.a_2 {
    }

    protected AnimatedButton button;

    public AnimatedGroup() {
    }

    public AnimatedGroup(AnimatedButton button) {
        this.button = button;
        this.A0(button.a0(), button.P());
        this.M0(button);
    }

    public void centerButton() {
        // Passing 4 as align also switches the button to the centered hit test.
        this.button.setPositionAndHitMode(this.a0() / 2.0F, this.P() / 2.0F, 4);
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

    @Override
    public q0.b_2 d0 (float x, float y, boolean touchable) {
        if(touchable && this.Z() != q0.i_2.enabled) {
            return null;
        } else if(!this.f0()) {
            return null;
        } else {
            n0.h_2 point = new n0.h_2();
            q0.b_2[] children = (q0.b_2[]) this.U0().p;

            // Children are tested from the end of U0() back, and the first hit wins over this
            // group's own bounds.
            for(int i = this.U0().q - 1; i >= 0; --i) {
                q0.b_2 child = children[i];
                child.i0(point.b(x, y));
                q0.b_2 hit = child.d0(point.p, point.q, touchable);
                if(hit != null) {
                    return hit;
                }
            }

            // Own bounds are centered on the local origin: a0() of 100 accepts x from -50 up to,
            // but not including, 50.
            if (x + this.a0() / 2.0F >= 0.0F && x + this.a0() / 2.0F < this.a0() &&
                    y + this.P() / 2.0F >= 0.0F && y + this.P() / 2.0F < this.P()) {
                return this;
            } else {
                return null;
            }
        }
    }

    public void addAnimation(String slotName, q0.b_2 actor) {
        this.addAnimationWithOffset(slotName, actor, 0.0F, 0.0F, 1.0F);
    }

    public void addAnimationWithOffset(String slotName, final q0.b_2 actor, final float offsetX, final float offsetY, final float scale) {
        q0.b_2 old = this.T0(slotName);
        if (old != null) {
            old.H();
            old.j0();
        }

        final n0.h_2 temp = new n0.h_2();
        E0.j_2 skeleton = this.button.getSkeleton();
        final E0.o_2 slot = skeleton.b(slotName);

        // Without a slot of that name, skeleton.a(slotName) supplies the data. data must not be
        // null, or the next line throws.
        final E0.d_2 data = slot == null ? skeleton.a(slotName) : slot.c();
        E0.d_2 att = data.e();
        final E0.d_2 altData = att;
        actor.p0(slotName);

        // Read once here; each run of the action divides data.j() and data.k() by these fixed
        // values.
        final float dataWidth = data.h().f().f();
        final float dataHeight = data.h().f().g();
        ActorUtils.setOrigin(actor, 1);

        // 删除自进行动画的 Action
        Iterator iterator = actor.N().iterator();

        // Drops the follow action from an earlier call so two do not position the same actor; only
        // the first one found is removed.
        while(iterator.hasNext()) {
            q0.a_2 existingAction = (q0.a_2)iterator.next();
            if (existingAction instanceof AnimatedGroup.ActionBase) {
                iterator.remove();
                break;
            }
        }

        actor.D0(false);
        q0.a_2 action = new AnimatedGroup.ActionBase() {
            @Override
            public boolean a(float delta) {
                actor.D0(true);
                n0.h_2 point;
                // altData is data.e() taken once when the action is built. When present, the point
                // is converted through data.e(); otherwise data.l() and data.m() are used
                // directly.
                if (altData != null) {
                    point = temp.b(data.n(), data.o());

                    point = data.e().p(point);

                    ActorUtils.setPosition(actor, point.p + offsetX, point.q + offsetY, 1);
                    actor.v0(altData.i());
                } else {
                    ActorUtils.setPosition(actor, data.l() + offsetX, data.m() + offsetY, 1);
                    actor.v0(data.i());
                }

                // 考虑缩放，注意原始骨架中的缩放了
                actor.x0(scale * data.j() / dataWidth, scale * data.k() / dataHeight);

                if (slot != null) {
                    actor.n0(slot.d());
                }

                return false;
            }
        };
        actor.E(action);
        // One immediate run with a tiny delta places and sizes the actor before it is added to the
        // group.
        action.a(0.001F);
        this.M0(actor);
    }

}
