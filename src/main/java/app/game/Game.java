/*
 * Keeps one solitaire deal in thirteen piles and enforces its rules: tableau runs descend by one
 * in alternating colour, foundations build up by suit from rank 1, and the stock deals into the
 * waste and can be recycled back. The listener hears each move before any pile changes and again
 * after history, score and flags are updated. newGame deals from the stock deck, so dealFromSeed
 * must fill that deck first. saveState and loadState copy the piles, history, modes, timer and
 * score to and from a GameSave protobuf message.
 */
package app.game;

import app.game.GameProto.GameSave;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Holds one deal: 13 piles, move history, scoring, timer and the stuck flags. Every move
 * goes through moveCards, moveSingleCard, moveFromStock or undo, which push or pop history and
 * then run afterMove or recordMove.
 */
public class Game {
    /**
     * Cards taken per draw, 3 until setDrawCount or loadState changes it. In Vegas mode it also
     * sets the recycle limit to drawCount - 1.
     */
    private int drawCount;
    private boolean won;
    private boolean timed;
    private boolean vegas;
    private boolean vegasCumulative;
    /**
     * Recomputed by updateAutoCompletable after each move, undo and loadState; newGame clears it.
     */
    private boolean autoCompletable;
    private boolean stuck;
    private boolean wasStuck;
    private boolean undoUsed;
    /**
     * Set only when the draw size changes after at least one move; saved and restored with the
     * deal.
     */
    private boolean drawChanged;
    private boolean hintUsed;
    private Shuffler shuffler;
    private Deck stock;
    // 0 = stock, 1-7 = tableau, 8-11 = foundations, 12 = waste
    private Pile[] piles;
    private UndoHistory moveHistory;
    private HintFinder moveFinder;
    private GameListener listener;
    /**
     * Waste-to-stock recycles in this deal. Undoing a recycle lowers it, and in Vegas mode
     * moveFromStock refuses a recycle once it reaches drawCount - 1.
     */
    private int recycleCount;
    private PlayTimer timer;
    /**
     * Counts forward moves and undos alike until the deal is won; autoFinish then adds one per
     * card left outside the foundations.
     */
    private int moveCount;
    private Score score;
    /**
     * Length of the current run of draws without a useful move, kept by adjustWasteRun and
     * compared with the stock plus waste size in updateStuck.
     */
    private int wasteRun;
    private int undoCount;
    /**
     * Raised only by countHint; playHint does not touch it.
     */
    private int hintCount;

    public Game() {
        this.drawCount = 3;
        this.shuffler = new Shuffler();
        this.stock = new Deck();
        this.piles = new Pile[13];
        for (int i = 0; i < this.piles.length; i++) {
            this.piles[i] = new Pile(i);
        }
        this.moveHistory = new UndoHistory();
        // The hint finder is given this game; every move, undo, load and new deal resets it before
        // hints are read again.
        this.moveFinder = new HintFinder(this);
        this.timer = new PlayTimer();
        this.score = new Score();
    }

    /**
     * Each notify helper does nothing until setListener has supplied a listener.
     */
    private void notifyDirectMove(Move m) {
        if (this.listener != null) {
            this.listener.onAutoMove(this, m);
        }
    }

    private void notifyMoveDone(Move m) {
        if (this.listener != null) {
            this.listener.onMove(this, m);
        }
    }

    private void notifyUndone(Move m) {
        if (this.listener != null) {
            this.listener.onUndo(this, m);
        }
    }

    /**
     * Sent before any pile changes, so the listener sees the position the move starts from.
     */
    private void notifyMovePending(Move m) {
        if (this.listener != null) {
            this.listener.beforeMove(this, m);
        }
    }

    private void notifyUndoPending(Move m) {
        if (this.listener != null) {
            this.listener.beforeUndo(this, m);
        }
    }

    private void clearStuck() {
        this.stuck = false;
        this.wasteRun = 0;
    }

    /**
     * Three cases, checked in order. Any face-down tableau card rules auto-complete out. With no
     * hidden cards, a stock and waste holding at most one card between them allows it in any mode.
     * Otherwise only non-Vegas draw 1 allows it; draw 3 with 5 cards left in stock and waste gives
     * false.
     */
    private void updateAutoCompletable() {
        for (int i = 1; i <= 7; i++) {
            if (getPile(i).faceDownCount() > 0) {
                this.autoCompletable = false;
                return;
            }
        }
        if (getPile(0).size() + getPile(12).size() <= 1) {
            this.autoCompletable = true;
            return;
        }
        if (!this.vegas && this.drawCount == 1) {
            this.autoCompletable = true;
        } else {
            this.autoCompletable = false;
        }
    }

    /**
     * stuck and wasStuck mark a position with no useful move. Once wasStuck is set it stays
     * true until newGame; clearStuck leaves it alone.
     */
    private void updateStuck(Move m, boolean undo) {
        // A position can only be stuck when auto-complete is off and the hint finder offers no
        // move; the branches below then differ by mode.
        if (this.autoCompletable) {
            clearStuck();
        } else if (getHintFinder().getMoves().size() > 0) {
            clearStuck();
        } else {
            int stockSize = getPile(0).size();
            int totalAccessible = getPile(12).size() + stockSize;
            // With no hint and nothing left in stock or waste there is nothing to draw, so the
            // position is stuck at once.
            if (totalAccessible == 0) {
                adjustWasteRun(m, undo);
                this.stuck = true;
                this.wasStuck = true;
            } else if (!this.vegas) {
                adjustWasteRun(m, undo);
                // Non-Vegas: stuck once the run of unhelpful draws covers every card in stock and
                // waste. Example: draw 3 with 24 such cards is stuck after the eighth draw, since
                // 8 * 3 >= 24.
                if (this.wasteRun * this.drawCount >= totalAccessible) {
                    this.stuck = true;
                    this.wasStuck = true;
                } else {
                    this.stuck = false;
                }
            } else if (stockSize != 0 || this.recycleCount < this.drawCount - 1) {
                clearStuck();
            } else {
                adjustWasteRun(m, undo);
                this.stuck = true;
                this.wasStuck = true;
            }
        }
    }

    /**
     * Bookkeeping after an undo. Unless the deal is won, moveCount still grows by one and
     * score.undoMove takes back the move's points. Stuck state is then recomputed with undo set,
     * so adjustWasteRun shortens the run instead of extending it.
     */
    private void recordMove(Move m) {
        if (!this.won) {
            this.moveCount++;
            this.score.undoMove(m);
        }
        this.moveFinder.reset();
        updateAutoCompletable();
        updateStuck(m, true);
    }

    /**
     * Forward: a draw extends the run. A recycle keeps it at draw 1 or while stuck,
     * otherwise resets it. Any other move resets it. Undo: undoing a draw shortens the run (not
     * below 0), undoing a recycle keeps it, anything else resets it.
     */
    private void adjustWasteRun(Move move, boolean undo) {
        if (!undo) {
            if (move.toPile == 12) {
                this.wasteRun++;
            } else if (move.toPile == 0) {
                // Example: draw 3 and not yet stuck, a recycle sets wasteRun to 0; draw 1 leaves
                // it unchanged.
                if (this.drawCount == 1 || this.stuck) {
                } else {
                    this.wasteRun = 0;
                }
            } else {
                this.wasteRun = 0;
            }
        } else if (move.toPile == 12) {
            this.wasteRun--;
            if (this.wasteRun < 0) {
                this.wasteRun = 0;
            }
        } else if (move.toPile != 0) {
            this.wasteRun = 0;
        }
    }

    /**
     * A win needs each foundation 8-11 to hold 13 cards. The time bonus is added only by the first
     * call that sees this, because won then blocks the check.
     */
    private void checkWin() {
        if (!this.won) {
            for (int i = 8; i <= 11; i++) {
                if (getPile(i).size() < 13) {
                    return;
                }
            }
            this.score.addTimeBonus(getElapsedTime());
            this.won = true;
        }
    }

    /**
     * Used by setDrawCount; like clearStuck it leaves wasStuck set.
     */
    private void resetStuckState() {
        clearStuck();
    }

    public void countHint() {
        this.hintCount++;
    }

    public boolean isAutoCompletable() {
        return this.autoCompletable;
    }

    public boolean isDrawChanged() {
        return this.drawChanged;
    }

    public boolean isStuck() {
        return this.stuck;
    }

    public boolean wasStuck() {
        return this.wasStuck;
    }

    public boolean isTimed() {
        return this.timed;
    }

    public boolean isHintUsed() {
        return this.hintUsed;
    }

    public boolean isUndoUsed() {
        return this.undoUsed;
    }

    public boolean isVegasCumulative() {
        return this.vegasCumulative;
    }

    public boolean isVegas() {
        return this.vegas;
    }

    public boolean isWon() {
        return this.won;
    }

    /**
     * The scoring setters recalculate before score.loadState; the final score comes from
     * loadState's own recalculate. Stuck flags, hintUsed, undoUsed, wasteRun, undo and hint
     * counts are not restored here.
     */
    public void loadState(GameSave s) {
        this.shuffler.setSeed(s.getDealSeed());
        this.stock.loadFrom(s.getStock());
        for (int i = 0; i < 13; i++) {
            this.piles[i].loadFrom(s.getPiles(i));
        }
        // Undo history is restored with the piles, so undo after a load can step back into moves
        // made before the save.
        this.moveHistory.restore(s.getMoveHistory());
        this.drawCount = s.getDrawCount();
        this.drawChanged = s.getDrawCountChanged();
        // Going through the setters keeps the Score's mode flags in step with the game's own.
        setTimed(s.getTimed());
        setVegas(s.getVegas());
        setVegasCumulative(s.getVegasCumulative());
        this.recycleCount = s.getRecycleCount();
        this.timer.loadFrom(s.getTimer());
        this.moveCount = s.getMoveCount();
        this.score.loadState(s.getScore());
        // won is restored after the score, so later moves in a loaded won deal add neither points
        // nor a second time bonus.
        this.won = s.getWon();
        this.moveFinder.reset();
        // Auto-complete is recomputed from the loaded piles, but stuck keeps its earlier value
        // until the next move or undo.
        updateAutoCompletable();
    }

    /**
     * Checks a move of count cards from the top of one pile to another and performs it. It returns
     * false with nothing changed when both piles are the same, the source is the stock, the target
     * is stock or waste, or the stacking rules fail; draws go through moveFromStock instead.
     */
    public boolean moveCards(int fromPile, int toPile, int count) {
        if (fromPile == toPile) {
            return false;
        }
        boolean flipped = false;
        Pile src = getPile(fromPile);
        Pile dst = getPile(toPile);
        switch (PileKind.fromIndex(fromPile)) {
            case DECK:
                return false;
            case TABLEAU:
                // A tableau run may be any length up to the number of face-up cards.
                if (count > src.faceUpCount()) {
                    return false;
                }
                break;
            case WASTE:
                // Waste and foundation sources give up only their top card.
                if (count != 1 || src.size() == 0) {
                    return false;
                }
                break;
            case FOUNDATION:
                if (count != 1 || src.size() == 0) {
                    return false;
                }
                break;
            default:
                throw new AssertionError();
        }
        // The bottom card of the moving run is the one that must fit the target. Example: source
        // size 6 and count 3 check the card at index 3.
        int card = src.cardAt(src.size() - count);
        switch (PileKind.fromIndex(toPile)) {
            case DECK:
                return false;
            case TABLEAU:
                if (dst.size() > 0) {
                    int target = dst.topCard();
                    // The target's rank must be one above the card's, in the other colour. An
                    // empty tableau takes only rank 13.
                    if (CellCodec.rank(target) != CellCodec.rank(card) + 1) {
                        return false;
                    }
                    if (!CellCodec.differInColour(target, card)) {
                        return false;
                    }
                    break;
                } else if (CellCodec.rank(card) != 13) {
                    return false;
                }
                break;
            case WASTE:
                return false;
            case FOUNDATION:
                if (dst.size() > 0) {
                    int target2 = dst.topCard();
                    // The target's rank must be one below the card's, in the same suit. An empty
                    // foundation takes only rank 1.
                    if (CellCodec.rank(target2) != CellCodec.rank(card) - 1) {
                        return false;
                    }
                    if (CellCodec.suit(target2) != CellCodec.suit(card)) {
                        return false;
                    }
                    break;
                } else if (CellCodec.rank(card) != 1) {
                    return false;
                }
                break;
            default:
                throw new AssertionError();
        }
        // The move flips a card when it takes every face-up card and face-down cards remain
        // beneath. Example: size 5, 2 face up, count 2 sets flipped, and the new top becomes the
        // single face-up card.
        if (PileKind.fromIndex(fromPile) == PileKind.TABLEAU && src.faceUpCount() == count && src.size() > count) {
            flipped = true;
        }
        // flipped travels with the move, so Score awards the flip bonus and undo can hide the card
        // again.
        Move move = Move.flippedMove(fromPile, toPile, count, flipped);
        notifyMovePending(move);
        src.moveCardsTo(dst, count);
        if (flipped) {
            src.setFaceUpCount(1);
        }
        // History is pushed before afterMove, so getLastMove already returns this move when the
        // listener's onMove runs.
        this.moveHistory.push(move);
        afterMove(move);
        notifyMoveDone(move);
        return true;
    }

    /**
     * Score and moveCount are updated before checkWin, so a winning move is scored before the time
     * bonus. The finder reset comes before updateStuck, which queries it on the new position.
     */
    public void afterMove(Move move) {
        if (!this.won) {
            this.moveCount++;
            this.score.applyMove(move);
        }
        this.moveFinder.reset();
        checkWin();
        updateAutoCompletable();
        updateStuck(move, false);
    }

    /**
     * Boolean fields are written only when true; an unset protobuf bool reads back as false, so
     * loadState restores them the same.
     */
    public GameSave saveState() {
        GameSave.Builder builder = GameSave.newBuilder();
        builder.setDealSeed(this.shuffler.getDealSeed());
        builder.setStock(this.stock.toProto());
        for (int i = 0; i < 13; i++) {
            builder.addPiles(this.piles[i].toProto());
        }
        builder.setMoveHistory(this.moveHistory.save());
        builder.setDrawCount(this.drawCount);
        if (this.drawChanged) {
            builder.setDrawCountChanged(this.drawChanged);
        }
        if (this.timed) {
            builder.setTimed(this.timed);
        }
        if (this.vegas) {
            builder.setVegas(this.vegas);
        }
        if (this.vegasCumulative) {
            builder.setVegasCumulative(this.vegasCumulative);
        }
        builder.setRecycleCount(this.recycleCount);
        builder.setTimer(this.timer.toProto());
        builder.setMoveCount(this.moveCount);
        builder.setScore(this.score.saveState());
        if (this.won) {
            builder.setWon(this.won);
        }
        return builder.build();
    }

    /**
     * wasteRun is counted in the old draw size. Changing the size mid-game would skew wasteRun *
     * drawCount in updateStuck, so the stuck state is cleared.
     */
    public void setDrawCount(int count) {
        this.drawCount = count;
        // Before the first move the change is free: drawChanged stays false and stuck state is
        // kept.
        if (this.moveCount > 0) {
            this.drawChanged = true;
            resetStuckState();
        }
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public void setTimed(boolean timed) {
        this.timed = timed;
        this.score.setTimed(timed);
    }

    public void setHintUsed(boolean used) {
        this.hintUsed = used;
    }

    public void setVegasCumulative(boolean cumulative) {
        this.vegasCumulative = cumulative;
        this.score.setUseOffset(cumulative);
    }

    /**
     * Orders the foundations by the card at their bottom: slot j gets the foundation whose bottom
     * card equals lastCards[j]. Unmatched slots take empty foundations in index order and stay
     * null once those run out. Example: lastCards {a, b, c, d} with pile 9 starting at c and the
     * others empty gives piles {8, 10, 9, 11}.
     */
    public Pile[] findFoundationPiles(int[] lastCards) {
        Pile[] result = new Pile[4];
        Queue<Pile> emptyFoundations = new ArrayDeque<>();
        for (int i = 8; i <= 11; i++) {
            if (this.piles[i].size() > 0) {
                int bottom = this.piles[i].cardAt(0);
                for (int j = 0; j < lastCards.length; j++) {
                    if (bottom == lastCards[j]) {
                        result[j] = this.piles[i];
                        break;
                    }
                }
            } else {
                emptyFoundations.add(this.piles[i]);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (result[i] == null) {
                result[i] = emptyFoundations.poll();
            }
        }
        return result;
    }

    public void setScoreOffset(int offset) {
        this.score.setOffset(offset);
    }

    /**
     * Plays the hint finder's best move, or, when there is none, draws or recycles the stock; it
     * returns false only when that is refused too.
     */
    public boolean playHint() {
        Move hint = getHintFinder().getBestMove();
        if (hint != null) {
            return moveCards(hint.fromPile, hint.toPile, hint.cardCount);
        }
        return moveFromStock();
    }

    public void setVegas(boolean vegas) {
        this.vegas = vegas;
        this.score.setVegasMode(vegas);
    }

    /**
     * Tries the move the hint finder suggests for this source and count first, then each tableau
     * from 1 to 7 in turn; the first one moveCards accepts is played.
     */
    public boolean moveToTableau(int from, int count) {
        Move m = getHintFinder().getMove(from, count);
        if (m != null) {
            return moveCards(m.fromPile, m.toPile, m.cardCount);
        }
        for (int i = 1; i <= 7; i++) {
            if (moveCards(from, i, count)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the stock deck from the shuffler; newGame deals from that deck, so this must come
     * first for a new deal.
     */
    public void dealFromSeed() {
        this.stock.copyFrom(this.shuffler.deal());
    }

    /**
     * No stacking rule is checked here. The one card found in the source moves alone. Taking from
     * the stock counts as a flip for scoring.
     */
    public boolean moveSingleCard(int fromPile, int toPile, int card) {
        if (fromPile == toPile) {
            return false;
        }
        Pile src = getPile(fromPile);
        Pile dst = getPile(toPile);
        // A card that is not in the source makes the call a no-op that returns false.
        int index = src.indexOf(card);
        if (index < 0) {
            return false;
        }
        // The card's index in the source, not a card count, goes into the move.
        Move move = Move.newMove(fromPile, toPile, index);
        if (fromPile == 0) {
            move.flipped = true;
        }
        notifyMovePending(move);
        src.moveFromIndexTo(dst, index);
        this.moveHistory.push(move);
        afterMove(move);
        // The listener hears onAutoMove here, not onMove.
        notifyDirectMove(move);
        return true;
    }

    public void newGame() {
        for (Pile p : this.piles) {
            p.clear();
        }
        int next = 0;
        // Deals by rows: the first pass puts a card on tableaus 1-7, the second on 2-7, and so on.
        // Tableau n therefore ends with n cards, and the card it got last is the one left face up.
        for (int lastCard = 1; lastCard <= 7; lastCard++) {
            for (int j = lastCard; j <= 7; j++) {
                getPile(j).add(this.stock.cardAt(next));
                next++;
            }
            getPile(lastCard).setFaceUpCount(1);
        }
        // The rest of the deck goes to the stock in reverse. With a 52-card deck, 28 cards are
        // dealt and deck indices 51 down to 28 fill the stock, with index 28 added last.
        for (int k = this.stock.size() - 1; k >= next; k--) {
            getPile(0).add(this.stock.cardAt(k));
        }
        getPile(0).setFaceUpCount(0);
        this.moveHistory.clear();
        this.moveFinder.reset();
        this.drawChanged = false;
        this.recycleCount = 0;
        this.timer.reset();
        this.moveCount = 0;
        this.score.resetScore();
        this.won = false;
        this.autoCompletable = false;
        this.stuck = false;
        this.wasStuck = false;
        this.undoUsed = false;
        // Draw count, recycle limit, scoring and timing modes are kept across deals. hintUsed
        // is not.
        this.hintUsed = false;
        this.wasteRun = 0;
        this.undoCount = 0;
        this.hintCount = 0;
    }

    /**
     * Reverses the last history entry and returns false only when the history is empty.
     */
    public boolean undo() {
        if (!this.moveHistory.canUndo()) {
            return false;
        }
        Move move = this.moveHistory.pop();
        notifyUndoPending(move);
        // Draws and recycles move their cards back one at a time from the top, which undoes the
        // reversal done by the forward move, and leave the stock face down.
        if (move.toPile == 12 || move.toPile == 0) {
            Pile from = getPile(move.fromPile);
            Pile to = getPile(move.toPile);
            for (int i = 0; i < move.cardCount; i++) {
                to.moveTopCardTo(from);
            }
            getPile(0).setFaceUpCount(0);
            // Only a recycle targets the stock, so only undoing one gives a recycle back under the
            // Vegas limit.
            if (move.toPile == 0) {
                this.recycleCount--;
            }
        } else {
            Pile src = getPile(move.fromPile);
            Pile dst = getPile(move.toPile);
            // When the move flipped a card, the source's face-up count is cleared first, so the
            // card it exposed is hidden again under the returned run.
            if (move.flipped) {
                src.setFaceUpCount(0);
            }
            dst.moveCardsTo(src, move.cardCount);
        }
        // recordMove runs before the listener hears onUndo, so listener code sees the updated
        // score and flags.
        recordMove(move);
        notifyUndone(move);
        // undoUsed stays true until newGame. undoCount is raised only by countUndo.
        this.undoUsed = true;
        return true;
    }

    /**
     * The timer runs only when the caller asks and at least one move has been made, and it stops
     * once the deal is won. When advance reports a tick, applyTimePenalty charges 2 points
     * whenever elapsed seconds are a multiple of ten.
     */
    public void advanceTimer(boolean running) {
        if (!this.won && this.timer.advance(running && this.moveCount > 0)) {
            this.score.applyTimePenalty(getElapsedTime());
        }
    }

    public boolean moveFromStock() {
        Pile stock = getPile(0);
        Pile waste = getPile(12);
        if (stock.size() > 0) {
            // Draws up to drawCount cards; with draw 3 and 2 cards left, both go.
            int n = Math.min(getDrawCount(), stock.size());
            Move move = Move.countMove(0, 12, n);
            notifyMovePending(move);
            for (int i = 0; i < n; i++) {
                stock.moveTopCardTo(waste);
            }
            stock.setFaceUpCount(0);
            this.moveHistory.push(move);
            afterMove(move);
            notifyMoveDone(move);
            return true;
        }
        // A recycle needs a non-empty waste. In Vegas mode the limit is drawCount - 1 recycles, so
        // draw 1 allows none and draw 3 allows two.
        if (waste.size() <= 0 || (this.vegas && this.recycleCount >= this.drawCount - 1)) {
            return false;
        }
        // The whole waste returns to the stock face down, in reverse order.
        int n = waste.size();
        Move move = Move.countMove(12, 0, n);
        notifyMovePending(move);
        for (int i = 0; i < n; i++) {
            waste.moveTopCardTo(stock);
        }
        stock.setFaceUpCount(0);
        this.moveHistory.push(move);
        // Incremented before afterMove, so updateStuck sees the recycle just used.
        this.recycleCount++;
        afterMove(move);
        notifyMoveDone(move);
        return true;
    }

    /**
     * Marks the deal won and scores each card left in the tableaus, stock and waste as a move to
     * foundation 8, without moving any card. Stock cards count as flipped moves and so earn the
     * flip bonus. Because won is set first, later afterMove calls score nothing more.
     */
    public void autoFinish() {
        this.score.addTimeBonus(getElapsedTime());
        this.won = true;
        try {
            for (int i = 1; i <= 7; i++) {
                for (int j = 0; j < getPile(i).size(); j++) {
                    this.moveCount++;
                    this.score.applyMove(Move.singleCardMove(i, 8));
                }
            }
            for (int k = 0; k < getPile(0).size(); k++) {
                this.moveCount++;
                this.score.applyMove(Move.flippedMove(0, 8, 1, true));
            }
            for (int l = 0; l < getPile(12).size(); l++) {
                this.moveCount++;
                this.score.applyMove(Move.singleCardMove(12, 8));
            }
        } catch (Exception e) {
        }
    }

    public Deck getStock() {
        return this.stock;
    }

    public Shuffler getShuffler() {
        return this.shuffler;
    }

    public int getDrawCount() {
        return this.drawCount;
    }

    public int getRecycles() {
        return this.recycleCount;
    }

    public int getUndoCount() {
        return this.undoCount;
    }

    public Move getLastMove() {
        return this.moveHistory.peek();
    }

    public int getMoveCount() {
        return this.moveCount;
    }

    public int getScore() {
        return this.score.getScore();
    }

    public Pile getPile(int index) {
        return this.piles[index];
    }

    public int getElapsedTime() {
        return this.timer.getSeconds();
    }

    public int getHintCount() {
        return this.hintCount;
    }

    public int getVegasTotal() {
        return this.score.getVegasTotal();
    }

    public boolean hasUndo() {
        return this.moveHistory.canUndo();
    }

    /**
     * Recomputes hints on every call before handing out the finder.
     */
    public HintFinder getHintFinder() {
        this.moveFinder.computeHints();
        return this.moveFinder;
    }

    public void countUndo() {
        this.undoCount++;
    }
}
