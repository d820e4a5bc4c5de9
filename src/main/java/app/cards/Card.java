/*
 * Scene2d actor for one playing card that draws its face or back through a CardRenderer and works
 * out its resting spot from its column and row. The static helpers turn a StackActor and a row
 * into a position. X is the stack's x, except for a fan in stack 12. Y steps down tableau columns
 * by face-down and face-up spacing, plus extra per-card offsets kept in the shared stackOffsets
 * table under each card id. A pending-lock counter lets queued animations finish before the card
 * snaps to its slot. Position lookups cast the stage to GameScreen and need the column and row
 * set.
 */
package app.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.game.Pile;
import app.game.PileKind;

/**
 * Actor representing an individual card.
 */
public class Card extends Actor {
    public static float faceDownSpacing;
    public static float faceUpSpacing;
    public static float limitY;
    /**
     * Extra vertical offset per card id, shared by every card and sized for ids below 52;
     * computeStackY and setStackHeight write it.
     */
    public static float[] stackOffsets = new float[52];
    private final int id;
    /**
     * Column and row stay -1 until setStackPosition, and every position getter reads them.
     */
    private int columnIndex = -1;
    private int rowIndex = -1;
    private boolean faceUp = true;
    /**
     * Count of animations still running on this card; the card only snaps to its slot when it
     * reaches zero.
     */
    private int pendingLocks = 0;
    private CardRenderer renderer;

    public Card(int id, CardRenderer renderer) {
        this.id = id;
        this.renderer = renderer;
        setSize(64f, 96f);
    }

    public static float baseX(StackActor stack, int row) {
        float x = stack.getX();
        if (stack.getIndex() != 12) return x;
        // Stack 12 fans its top three cards to the right: with 5 cards, row 4 gets +60, row 3 gets
        // +30 and rows 0 to 2 are not shifted.
        return x + 60f - (float)Math.min(stack.getPile().size() - row - 1, 2) * 30;
    }

    public static float baseY(StackActor stack, int row) { return computeStackY(stack, row, false); }

    /**
     * Tableau rows use computeOffsetY, and face-up rows past the first also add an entry from
     * stackOffsets. That entry is derived from neighbours' stored offsets, so results depend on
     * the order in which rows are computed.
     */
    public static float computeStackY(StackActor stack, int row, boolean keepOffsets) {
        float y = stack.getY();
        Pile pile = stack.getPile();
        if (PileKind.fromIndex(stack.getIndex()) != PileKind.TABLEAU) {
            // Cards outside the tableau lose any extra offset, unless keepOffsets is passed or the
            // row is negative.
            if (row >= 0 && !keepOffsets) stackOffsets[pile.cardAt(row)] = 0f;
            return y;
        }
        float offset = computeOffsetY(stack, row);
        if (row > pile.faceDownCount() && row < pile.size()) {
            // when the pile grows past the limit, face-up cards get extra offsets extrapolated from their neighbours
            if (computeOffsetY(stack, pile.size() - 1) < limitY) {
                // below counts the face-up rows before this one, leaving out the first face-up
                // card; above counts the rows after it.
                int below = row - pile.faceDownCount() - 1;
                int above = pile.size() - row - 1;
                // With two earlier rows the offset is extrapolated from them, else from two later
                // rows, else it is the mean of one on each side. With no such neighbours the
                // stored value is kept. Stored offsets -2 on row r-2 and -4 on row r-1 give -6 for
                // row r.
                if (below >= 2)
                    stackOffsets[pile.cardAt(row)] = 2f * stackOffsets[pile.cardAt(row - 1)] - stackOffsets[pile.cardAt(row - 2)];
                else if (above >= 2)
                    stackOffsets[pile.cardAt(row)] = 2f * stackOffsets[pile.cardAt(row + 1)] - stackOffsets[pile.cardAt(row + 2)];
                else if (below >= 1 && above >= 1)
                    stackOffsets[pile.cardAt(row)] = (stackOffsets[pile.cardAt(row + 1)] + stackOffsets[pile.cardAt(row - 1)]) / 2f;
                offset += stackOffsets[pile.cardAt(row)];
            } else {
                // Not past the limit, so any stale offset for this card is cleared.
                stackOffsets[pile.cardAt(row)] = 0f;
            }
        }
        return offset;
    }

    public static float computeOffsetY(StackActor stack, int row) {
        float y = stack.getY();
        Pile pile = stack.getPile();
        if (PileKind.fromIndex(stack.getIndex()) != PileKind.TABLEAU) return y;
        int faceDown = pile.faceDownCount();
        // The first face-up card is still spaced by faceDownSpacing. With 3 face-down cards,
        // faceDownSpacing 10 and faceUpSpacing 25, row 5 sits 30 + 2 × 25 = 80 px below the stack.
        return row <= faceDown
                        ? y - row * faceDownSpacing
                        : y - (faceDown * faceDownSpacing + (row - faceDown) * faceUpSpacing);
    }

    /**
     * Run by the resolve step that queueAction appends. It releases one lock and snaps only when
     * that was the last one, so overlapping animations end in one place.
     */
    public void settleIfReady() {
        decrementLocks();
        if (hasNoLocks()) snapToStack();
    }

    public void queueAction(Action action) { addAction(Actions.sequence(action, CardMotions.newResolveAction())); }

    /**
     * Releases a lock after the delay but never snaps, unlike the resolve step of queueAction.
     */
    public void queueDelayedRelease(float delay) { addAction(Actions.delay(delay, Actions.run(this::decrementLocks))); }

    public void addPendingLock() { pendingLocks++; }

    public void toggleFaceUp() { faceUp = !faceUp; }

    public int getId() { return id; }

    public float getTargetX() { return baseX(((GameScreen)getStage()).getStack(columnIndex), rowIndex); }

    public float getTargetY() { return baseY(((GameScreen)getStage()).getStack(columnIndex), rowIndex); }

    public float getStackBaseY() { return computeOffsetY(((GameScreen)getStage()).getStack(columnIndex), rowIndex); }

    public int getRowIndex() { return rowIndex; }

    public int getColumnIndex() { return columnIndex; }

    /**
     * Clamped at zero so surplus releases cannot push the count negative and cancel out a later
     * lock.
     */
    public void decrementLocks() { if (pendingLocks > 0) pendingLocks--; }

    public boolean hasNoLocks() { return pendingLocks <= 0; }

    public boolean isFaceUp() { return faceUp; }

    public void clearLocks() { pendingLocks = 0; }

    @Override
    public void draw(Batch spriteBatch, float parentAlpha) {
        if (renderer == null) return;
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // At scale 1 the plain draw is used; otherwise the card is scaled about its centre. With
        // width 64 and scaleX 0.5, x moves right by 16 px and the drawn width is 32.
        if (scaleX == 1f && scaleY == 1f) {
            if (faceUp) renderer.drawCard(spriteBatch, id, getX(), getY());
            else renderer.drawBack(spriteBatch, getX(), getY());
        } else {
            float x = getX();
            float y = getY();
            float width = getWidth();
            float height = getHeight();
            x -= (scaleX - 1f) * width / 2f;
            y -= (scaleY - 1f) * height / 2f;
            width *= scaleX;
            height *= scaleY;
            if (faceUp) renderer.drawCardScaled(spriteBatch, id, x, y, width, height);
            else renderer.drawBackSized(spriteBatch, x, y, width, height);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (super.hit(x, y, touchable) != null) return this;
        // Outside the normal bounds, a card that is not touchable gets no hit when touchability is
        // honoured.
        if (touchable && getTouchable() != Touchable.enabled) return null;
        // tableau cards get a 10 px margin at the ends of their run
        if (x >= 0f && x < getWidth() && PileKind.fromIndex(columnIndex) == PileKind.TABLEAU) {
            Pile pile = ((GameScreen)getStage()).getGame().getBoard().getPile(columnIndex);
            // The first face-up card gets 10 px extra above its top and the last card 10 px below
            // its bottom, so local y = -5 still hits the bottom card.
            float above = rowIndex == pile.faceDownCount() ? 10f : 0f;
            float below = rowIndex == pile.size() - 1 ? 10f : 0f;
            if (y >= -below && y < getHeight() + above) return this;
        }
        return null;
    }

    /**
     * Only records the slot; the card moves through snapToStack or a move action.
     */
    public void setStackPosition(int column, int row) {
        this.columnIndex = column;
        this.rowIndex = row;
    }

    public void setFaceUp(boolean faceUp) { this.faceUp = faceUp; }

    /**
     * Jumps straight to the resting spot; baseY may rewrite this card's stackOffsets entry while
     * it computes.
     */
    public void snapToStack() {
        StackActor stack = ((GameScreen)getStage()).getStack(columnIndex);
        setPosition(baseX(stack, rowIndex), baseY(stack, rowIndex));
    }

    public void setStackHeight(float offset, int row) {
        // Only columns 1 to 7 store the offset, under this card's id like every other entry.
        if (columnIndex >= 1 && columnIndex <= 7) stackOffsets[id] = offset;
    }
}
