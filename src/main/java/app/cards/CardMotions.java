/*
 * Builds the scene2d actions that animate cards: distance-timed moves to a card's slot, hint
 * moves, flips, and a bouncing fall off screen. It also builds deal formations that gather cards
 * into a circle, triangle, diamond or star around the screen centre before sending each to its
 * slot. Durations come from the scaled speed tables through computeTravelTime when useSpeedTables
 * is set, and from fixed piecewise speed curves otherwise. Action classes are pooled through
 * Actions.action and reset their own state. The resolve action calls back into Card's lock counter
 * so a card snaps into place once its queued animations end.
 */
package app.cards;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import game.ui.DepthOrder;
import ui.TimedTrigger;

/**
 * Utilities for constructing animated card movement actions.
 */
public class CardMotions {
    /**
     * Static tuning shared by all cards: bounceMargin and floorY shape BounceMotion, tableOffsetY
     * lifts the formation centre, and useSpeedTables picks the travel-time method.
     */
    public static float bounceMargin;
    public static float offsetY;
    public static float tableOffsetY;
    public static float floorY;
    public static boolean useSpeedTables;

    /**
     * Distance breakpoints in pixels for computeTravelTime. cardSpeeds and hintSpeeds hold one
     * speed per entry, so all three arrays must keep the same length.
     */
    private static final float[] distanceSteps = new float[]{100f, 200f, 300f, 400f, 500f, 600f, 700f, 800f};
    /**
     * Speeds in px/s per breakpoint for card moves, before the static scaling below: 300 at 100
     * px up to 1600 at 800 px.
     */
    public static float[] cardSpeeds = {
                    distanceSteps[0] * 3.0f,
                    distanceSteps[1] * 2.875f,
                    distanceSteps[2] * 2.75f,
                    distanceSteps[3] * 2.625f,
                    distanceSteps[4] * 2.5f,
                    distanceSteps[5] * 2.375f,
                    distanceSteps[6] * 2.25f,
                    distanceSteps[7] * 2.0f
    };

    /**
     * Hint speeds before scaling are 200, 375, 525, 650, 750, 825, 875 and 800 px/s. After the
     * ×0.8 below they run from 160 at 100 px, peak at 700 for 700 px and end at 640 for 800 px.
     */
    public static float[] hintSpeeds = {
                    distanceSteps[0] * 2.0f,
                    distanceSteps[1] * 1.875f,
                    distanceSteps[2] * 1.75f,
                    distanceSteps[3] * 1.625f,
                    distanceSteps[4] * 1.5f,
                    distanceSteps[5] * 1.375f,
                    distanceSteps[6] * 1.25f,
                    distanceSteps[7] * 1.0f
    };

    static {
        // This runs after the field initializers, so both tables already exist. It uses
        // cardSpeeds.length for both arrays and relies on equal lengths. Afterwards cardSpeeds[1]
        // is 575 × 1.2 = 690 and hintSpeeds[1] is 375 × 0.8 = 300.
        for (int i = 0; i < cardSpeeds.length; i++) {
            cardSpeeds[i] *= 1.2f;
            hintSpeeds[i] *= 0.8f;
        }
    }

    private static float[] circleX;
    private static float[] circleY;
    private static float[] triangleXOffsets;
    private static float[] triangleYOffsets;
    private static float[] diamondXOffsets;
    private static float[] diamondYOffsets;
    private static float[] starXOffsets;
    private static float[] starYOffsets;

    static {
        // Twelve points at 30° steps on a 200 px circle. X comes from sine and y from cosine, so
        // angle 0 is straight up. The +10 offset starts index 0 at 300°, about (-173, 100), puts
        // index 2 at the top and makes indices run clockwise.
        circleX = new float[12];
        circleY = new float[12];
        for (int i = 0; i < circleX.length; i++) {
            float angle = (i + 10) * ((float)Math.PI / 6f);
            circleX[i] = 200f * MathUtils.sin(angle);
            circleY[i] = 200f * MathUtils.cos(angle);
        }

        // Triangle vertices are top, lower right, lower left, and diamond corners are top, right,
        // bottom, left, so both are visited clockwise as the index rises.
        triangleXOffsets = new float[]{0f, 200f, -200f};
        triangleYOffsets = new float[]{180f, -166f, -166f};
        diamondXOffsets = new float[]{0f, 200f, 0f, -200f};
        diamondYOffsets = new float[]{200f, 0f, -200f, 0f};

        starXOffsets = new float[5];
        starYOffsets = new float[5];
        // points of a five-pointed star, visited every second vertex
        for (int i = 0; i < 5; i++) {
            // Steps of 144° on a 210 px radius, shifted 15 px down; i = 0 gives (0, 195).
            float angle = i * ((float)Math.PI * 4f / 5f);
            starXOffsets[i] = 210f * MathUtils.sin(angle);
            starYOffsets[i] = 210f * MathUtils.cos(angle) - 15f;
        }
    }

    /**
     * Piecewise linear and continuous. Speed is 400 px/s up to 100 px, rises 2 per px to 600 at
     * 200 px, then 2.5 per px to 1600 at 600 px, and 1.25 per px beyond. A 250 px move gets 725
     * px/s, about 0.34 s in newCardMove.
     */
    private static float mapDistanceToSpeed(float distance) {
        if (distance <= 100f) return 400f;
        if (distance <= 200f) return 400f + (distance - 100f) * 200f / 100f;
        if (distance <= 300f) return 600f + (distance - 200f) * 250f / 100f;
        if (distance <= 400f) return 850f + (distance - 300f) * 250f / 100f;
        if (distance <= 500f) return 1100f + (distance - 400f) * 250f / 100f;
        if (distance <= 600f) return 1350f + (distance - 500f) * 250f / 100f;
        return 1600f + (distance - 600f) * 250f / 200f;
    }

    private static float normalizedPosition(float min, float max, float value) {
        // Equal bounds return 0 to avoid dividing by zero; clamping means distances below the
        // first breakpoint use entry 0 exactly.
        if (min == max) return 0f;
        return MathUtils.clamp((value - min) / (max - min), 0f, 1f);
    }

    /**
     * Flip that shrinks the card's x scale to zero, turns the card over once at the midpoint and
     * grows it back. update casts the target, so it must be a Card.
     */
    public static class FadeEffect extends TemporalAction {
        private boolean duringDeal;
        private float startValue;
        private boolean switched;

        public void setDuringDeal(boolean duringDeal) { this.duringDeal = duringDeal; }

        @Override
        protected void begin() { startValue = target.getScaleX(); }

        @Override
        protected void end() {
            // The second half only grows to 1, so a start scale above 1 is restored here; a start
            // below 1 stays at the 1 that update reached.
            if (startValue >= 1f) target.setScaleX(startValue);
            if (target instanceof Card) {
                Card card = (Card) target;
                // Face-down cards pass the negated card id. Card 0 maps to Integer.MIN_VALUE
                // because its negation would equal the face-up value 0.
                if (card.isFaceUp()) DepthOrder.cardTurned(card.getId(), duringDeal);
                else DepthOrder.cardTurned(card.getId() == 0 ? Integer.MIN_VALUE : -card.getId(), duringDeal);
            }
        }

        @Override
        public void reset() { super.reset(); switched = false; }

        @Override
        protected void update(float percent) {
            // shrink to zero width, flip the card at the midpoint, then grow back
            if (percent < 0.5f) target.setScaleX(startValue * (1f - 2f * percent));
            else {
                // The flag limits the turn to one per run, since update runs every frame past the
                // midpoint. With start scale 1, percent 0.25 and 0.75 both give scale 0.5, the
                // second with the card turned.
                if (!switched) { switched = true; ((Card) target).toggleFaceUp(); }
                target.setScaleX((percent - 0.5f) * 2f);
            }
        }
    }

    public static class ReleaseAction extends SequenceAction {
        /**
         * Releases one lock on the target card without snapping; the target must be a Card.
         */
        public void onRelease() { ((Card) target).decrementLocks(); }
    }

    public static class BounceMotion extends Action {
        private float velocityX, velocityY;
        private boolean started;

        /**
         * Compares x with the absolute width of the stage minus the card. Cards at or past that
         * point launch left at 50 to 200 px/s, others launch right, and all go up at 100 to 300
         * px/s.
         */
        private void randomizeLaunch() {
            float x = target.getX();
            float width = target.getStage().getWidth() - target.getWidth();
            if (Math.abs(width) <= x) velocityX = MathUtils.random(-200f, -50f);
            else velocityX = MathUtils.random(50f, 200f);
            velocityY = MathUtils.random(100f, 300f);
        }

        @Override
        public boolean act(float delta) {
            // The launch is drawn on the first act, because it reads the target and its stage.
            if (!started) { randomizeLaunch(); started = true; }
            // gravity of 800 px/s², using the average vertical velocity over the step
            target.moveBy(velocityX * delta, (velocityY + (velocityY -= 800f * delta)) * 0.5f * delta);
            // Landing clamps to the floor and reverses with 80% of the speed, so each bounce is
            // lower than the last.
            if (target.getY() <= floorY) { target.setY(floorY); velocityY *= -0.8f; }
            // Ends only once the card is off either side by more than bounceMargin; while it
            // bounces on screen it keeps running.
            return target.getX() < -target.getWidth() - bounceMargin || target.getX() > target.getStage().getWidth() + bounceMargin;
        }

        @Override
        public void reset() { super.reset(); started = false; }
    }

    /**
     * Brings the target to the top of its parent's draw order and returns true at its first check.
     */
    public static class ResetAction extends TimedTrigger {
        @Override
        public boolean checkTrigger(float delta) { target.toFront(); return true; }
    }

    /**
     * Appended by Card.queueAction; it hands off to settleIfReady, which releases one lock and
     * snaps the card once none remain.
     */
    public static class ResolveAction extends TimedTrigger {
        @Override
        public boolean checkTrigger(float delta) { ((Card) target).settleIfReady(); return true; }
    }

    public static Action newResolveAction() { return Actions.action(ResolveAction.class); }
    /**
     * Circle deal formation. The card first moves to point slotIndex % 12, then runs eight 0.3 s
     * moves 0.5 s apart around the ring, then returns to its slot. The slot target is read when
     * the action is built, so column and row must already be set.
     */
    public static Action buildCircleMotion(Card card, int slotIndex) {
        Stage stage = card.getStage();
        float centerX = (stage.getRoot().getWidth() - card.getWidth()) * 0.5f;
        float centerY = (stage.getRoot().getHeight() - card.getHeight()) * 0.5f + tableOffsetY;
        ParallelAction parallel = Actions.parallel();
        for (int i = 0; i < 8; i++) {
            int idx = (slotIndex + i) % 12;
            parallel.addAction(Actions.delay(i * 0.5f, Actions.moveTo(circleX[idx] + centerX, circleY[idx] + centerY, 0.3f)));
        }
        // Integer division groups slots by twelve: slot 0 waits 51 / 12 = 4 steps of 0.04 s and
        // slot 51 waits none, so later slots start sooner.
        float delay = (51 - slotIndex) / 12 * 0.04f;
        int tail = slotIndex % 12;
        // Cards farther from index 0 the short way around wait 0.06 s per step. Slot 9 has tail 9,
        // which is 3 steps, and with its group delay of 3 × 0.04 s it waits 0.30 s.
        float tailDelay = (tail <= 6 ? tail : 12 - tail) * 0.06f + delay;
        // Delays in a sequence add up. The loop lasts 3.8 s, its last move starting at 3.5 s, and
        // the final move waits 5.6 s plus the group delay after it.
        return Actions.sequence(
                Actions.delay(0.6f + delay, Actions.moveTo(centerX + circleX[tail], centerY + circleY[tail], 0.5f)),
                Actions.delay(tailDelay + 1.1f, parallel),
                Actions.delay(5.5f + 0.1f + delay, Actions.moveTo(card.getTargetX(), card.getTargetY(), 0.3f))
        );
    }

    /**
     * Same pattern on the four diamond corners, with six 0.4 s moves 0.6 s apart, so each card
     * goes one and a half laps. The integer step count (51 - slotIndex) / 4 is scaled per stage:
     * slot 10 gives 10 steps, so it waits 0.8 s, then 1.7 s, then 5.75 s.
     */
    public static Action buildDiamondMotion(Card card, int slotIndex) {
        Stage stage = card.getStage();
        float centerX = (stage.getRoot().getWidth() - card.getWidth()) * 0.5f;
        float centerY = (stage.getRoot().getHeight() - card.getHeight()) * 0.5f + tableOffsetY;
        ParallelAction parallel = Actions.parallel();
        for (int i = 0; i < 6; i++) {
            int idx = (slotIndex + i) % 4;
            parallel.addAction(Actions.delay(i * 0.6f, Actions.moveTo(diamondXOffsets[idx] + centerX, diamondYOffsets[idx] + centerY, 0.4f)));
        }
        float delay = (51 - slotIndex) / 4;
        return Actions.sequence(
                Actions.delay(delay * 0.02f + 0.6f, Actions.moveTo(centerX + diamondXOffsets[slotIndex % 4], centerY + diamondYOffsets[slotIndex % 4], 0.5f)),
                Actions.delay(delay * 0.06f + 1.1f, parallel),
                Actions.delay(5.5f + 0.1f + delay * 0.015f, Actions.moveTo(card.getTargetX(), card.getTargetY(), 0.3f))
        );
    }

    public static Action newBounceMotion() { return Actions.action(BounceMotion.class); }

    /**
     * Pooled flip; duringDeal is passed on to DepthOrder when the flip ends.
     */
    public static Action newFlip(float duration, Interpolation easing, boolean duringDeal) {
        FadeEffect flip = Actions.action(FadeEffect.class);
        flip.setDuration(duration);
        flip.setInterpolation(easing);
        flip.setDuringDeal(duringDeal);
        return flip;
    }

    /**
     * A null interpolation makes TemporalAction use the raw linear percent.
     */
    public static Action newLinearFlip(float duration, boolean duringDeal) { return newFlip(duration, null, duringDeal); }

    public static Action newCardMove(Card card) {
        StackActor stack = ((GameScreen) card.getStage()).getStack(card.getColumnIndex());
        int row = card.getRowIndex();
        float targetX = Card.baseX(stack, row);
        float targetY = Card.baseY(stack, row);
        // With useSpeedTables the duration comes from the cardSpeeds table, otherwise from
        // mapDistanceToSpeed. The stage must be a GameScreen and the card's column and row must
        // already be set.
        if (useSpeedTables) return Actions.moveTo(targetX, targetY, computeTravelTime(targetX, targetY, card.getX(), card.getY(), cardSpeeds), Interpolation.sineOut);
        // Distance 0 gives speed 400 and a zero duration, so a card already in place finishes at
        // once.
        float distance = (float)Math.sqrt(Math.pow(card.getX() - targetX, 2) + Math.pow(card.getY() - targetY, 2));
        return Actions.moveTo(targetX, targetY, distance / mapDistanceToSpeed(distance), Interpolation.sine);
    }

    public static Action newMoveToSlot(Card card, float duration) { return newMoveToSlotEase(card, duration, null); }

    public static Action newMoveToSlotEase(Card card, float duration, Interpolation easing) {
        GameScreen screen = (GameScreen) card.getStage();
        // Without a stage there is no slot to read, so a 0.001 s delay is returned and callers
        // still get an action that ends at once.
        if (screen == null) return Actions.delay(0.001f);
        StackActor stack = screen.getStack(card.getColumnIndex());
        int row = card.getRowIndex();
        return Actions.moveTo(Card.baseX(stack, row), Card.baseY(stack, row), duration, easing);
    }

    /**
     * Hint moves are slower than card moves. Speed is 100 px/s up to 100 px, so a 50 px hint takes
     * 0.5 s and a 150 px hint gets 150 px/s, 1 s. It rises continuously to 620 at 600 px and then
     * 0.5 per px; pow2Out eases the end.
     */
    public static MoveToAction newHintMove(float fromX, float fromY, float toX, float toY) {
        if (useSpeedTables) return Actions.moveTo(toX, toY, computeTravelTime(toX, toY, fromX, fromY, hintSpeeds), Interpolation.sineOut);
        float distance = (float)Math.sqrt(Math.pow(fromX - toX, 2) + Math.pow(fromY - toY, 2));
        float speed;
        if (distance <= 100f) speed = 100f;
        else if (distance <= 200f) speed = 100f + (distance - 100f) * 100f / 100f;
        else if (distance <= 300f) speed = 200f + (distance - 200f) * 120f / 100f;
        else if (distance <= 400f) speed = 320f + (distance - 300f) * 100f / 100f;
        else if (distance <= 500f) speed = 420f + (distance - 400f) * 100f / 100f;
        else if (distance <= 600f) speed = 520f + (distance - 500f) * 100f / 100f;
        else speed = 620f + (distance - 600f) * 100f / 200f;
        return Actions.moveTo(toX, toY, distance / speed, Interpolation.pow2Out);
    }

    /** Travel time for the distance, with the speed interpolated between the entries of speedScale. */
    public static float computeTravelTime(float x0, float y0, float x1, float y1, float[] speedScale) {
        float distance = (float)Math.sqrt(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2));
        // Distances past the last breakpoint keep the last speed. The loop reads speedScale up to
        // index distanceSteps.length - 1, so the table must be at least that long. A 150 px move
        // uses t = 0.5 between entries 0 and 1.
        float speed = speedScale[speedScale.length - 1];
        int last = distanceSteps.length - 1;
        for (int i = 0; i < last; i++) {
            if (distance <= distanceSteps[i + 1]) {
                float t = normalizedPosition(distanceSteps[i], distanceSteps[i + 1], distance);
                speed = Tuning.lerp(speedScale[i], speedScale[i + 1], t);
                break;
            }
        }
        return distance / speed;
    }

    public static Action newToFrontAction() { return Actions.action(ResetAction.class); }

    public static Action newDelayedToFront(float delay) { return Actions.delay(delay, newToFrontAction()); }

    /**
     * Pooled sequence whose children run in argument order; its onRelease releases one lock on the
     * card.
     */
    public static Action newSequence(Action... actions) {
        ReleaseAction action = Actions.action(ReleaseAction.class);
        for (Action child : actions) action.addAction(child);
        return action;
    }

    /**
     * Triangle version: three vertices and six moves, so two laps. The steps (51 - slotIndex) / 3
     * are scaled by 0.015, 0.06 and 0.012: slot 0 gives 17 steps and waits 0.855 s, 2.12 s and
     * 5.804 s.
     */
    public static Action buildTriangleMotion(Card card, int slotIndex) {
        Stage stage = card.getStage();
        float centerX = (stage.getRoot().getWidth() - card.getWidth()) * 0.5f;
        float centerY = (stage.getRoot().getHeight() - card.getHeight()) * 0.5f + tableOffsetY;
        ParallelAction parallel = Actions.parallel();
        for (int i = 0; i < 6; i++) {
            int idx = (slotIndex + i) % 3;
            parallel.addAction(Actions.delay(i * 0.6f, Actions.moveTo(triangleXOffsets[idx] + centerX, triangleYOffsets[idx] + centerY, 0.4f)));
        }
        float delay = (51 - slotIndex) / 3;
        return Actions.sequence(
                Actions.delay(delay * 0.015f + 0.6f, Actions.moveTo(centerX + triangleXOffsets[slotIndex % 3], centerY + triangleYOffsets[slotIndex % 3], 0.5f)),
                Actions.delay(delay * 0.06f + 1.1f, parallel),
                Actions.delay(5.5f + 0.1f + delay * 0.012f, Actions.moveTo(card.getTargetX(), card.getTargetY(), 0.3f))
        );
    }

    /**
     * Star version: five points taken in star order and six moves, so the star closes and starts
     * again. The steps (51 - slotIndex) / 5 use the triangle's factors, and slot 51 waits only the
     * fixed 0.6, 1.1 and 5.6 s.
     */
    public static Action buildStarMotion(Card card, int slotIndex) {
        Stage stage = card.getStage();
        float centerX = (stage.getRoot().getWidth() - card.getWidth()) * 0.5f;
        float centerY = (stage.getRoot().getHeight() - card.getHeight()) * 0.5f + tableOffsetY;
        ParallelAction parallel = Actions.parallel();
        for (int i = 0; i < 6; i++) {
            int idx = (slotIndex + i) % 5;
            parallel.addAction(Actions.delay(i * 0.6f, Actions.moveTo(starXOffsets[idx] + centerX, starYOffsets[idx] + centerY, 0.4f)));
        }
        float delay = (51 - slotIndex) / 5;
        return Actions.sequence(
                Actions.delay(delay * 0.015f + 0.6f, Actions.moveTo(centerX + starXOffsets[slotIndex % 5], centerY + starYOffsets[slotIndex % 5], 0.5f)),
                Actions.delay(delay * 0.06f + 1.1f, parallel),
                Actions.delay(5.5f + 0.1f + delay * 0.012f, Actions.moveTo(card.getTargetX(), card.getTargetY(), 0.3f))
        );
    }
}
