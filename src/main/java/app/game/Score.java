/*
 * Turns each move into points, a time bonus and a Vegas running total, then picks which of these
 * is shown as the score from the timed, Vegas and offset settings. applyMove stores on each Move
 * how far recalculate's clamping shifted points and bonus, so undoMove can subtract that first and
 * then reverse the move's base points exactly. Only points, bonus and the Vegas total are saved;
 * the mode flags and the offset come back through the setters.
 */
package app.game;

import app.game.GameProto.ScoreSave;

public class Score {
    private int score;
    private int points;
    private int timeBonus;
    /**
     * Starts at -52 and moves by 5 for each card entering or leaving a foundation; resetScore sets
     * it back to -52.
     */
    private int vegasTotal = -52;
    private boolean timed;
    private boolean vegasMode;
    private boolean useOffset;
    private int offset;

    /**
     * Points never stay below zero: a deficit moves into the time bonus, and the bonus is then
     * raised so that points plus bonus is at least zero. Example: points -10 with bonus 0 becomes
     * points 0 and bonus -10, then bonus 0.
     */
    private void recalculate() {
        if (this.points < 0) {
            this.timeBonus += this.points;
            this.points = 0;
        }
        if (this.points + this.timeBonus < 0) {
            this.timeBonus = -this.points;
        }
        // Untimed shows points alone. Vegas mode ignores points and bonus.
        if (!this.vegasMode) {
            if (!this.timed) {
                this.score = this.points;
            } else {
                this.score = this.points + this.timeBonus;
            }
        } else if (!this.useOffset) {
            this.score = this.vegasTotal;
        } else {
            this.score = this.vegasTotal + this.offset;
        }
    }

    public void resetScore() {
        this.score = 0;
        this.points = 0;
        this.timeBonus = 0;
        this.vegasTotal = -52;
    }

    public void addTimeBonus(int seconds) {
        // The bonus is 700000 divided by the elapsed seconds, with 30 as the floor: 100 s gives
        // 7000, and 10 s counts as 30 and gives 23333.
        int effective = seconds < 30 ? 30 : seconds;
        this.timeBonus += 700000 / effective;
        recalculate();
    }

    public int getScore() {
        return this.score;
    }

    public int getVegasTotal() {
        return this.vegasTotal;
    }

    public void loadState(ScoreSave s) {
        this.points = s.getPoints();
        this.timeBonus = s.getTimeBonus();
        this.vegasTotal = s.getVegasTotal();
        recalculate();
    }

    public void applyMove(Move move) {
        PileKind from = PileKind.fromIndex(move.fromPile);
        PileKind to = PileKind.fromIndex(move.toPile);
        if (from == PileKind.TABLEAU && to == PileKind.FOUNDATION) {
            this.points += 10;
        } else if (from == PileKind.WASTE && to == PileKind.TABLEAU) {
            this.points += 5;
        } else if (from == PileKind.WASTE && to == PileKind.FOUNDATION) {
            this.points += 10;
        } else if (from == PileKind.FOUNDATION && to == PileKind.TABLEAU) {
            this.points -= 15;
        }
        // The flip bonus comes on top of any points for the pile pair.
        if (move.flipped) {
            this.points += 5;
        }
        if (from != PileKind.FOUNDATION && to == PileKind.FOUNDATION) {
            this.vegasTotal += 5;
        } else if (from == PileKind.FOUNDATION && to != PileKind.FOUNDATION) {
            this.vegasTotal -= 5;
        }
        int unclampedPoints = this.points;
        int unclampedBonus = this.timeBonus;
        recalculate();
        // Example: with points 5, a foundation-to-tableau move gives -10 and recalculate makes it
        // 0, so clampedPoints is 10; undoMove subtracts 10 and adds 15, back to 5.
        move.clampedPoints = this.points - unclampedPoints;
        move.clampedBonus = this.timeBonus - unclampedBonus;
    }

    public ScoreSave saveState() {
        ScoreSave.Builder builder = ScoreSave.newBuilder();
        builder.setPoints(this.points);
        builder.setTimeBonus(this.timeBonus);
        builder.setVegasTotal(this.vegasTotal);
        return builder.build();
    }

    public void setTimed(boolean timed) {
        this.timed = timed;
        recalculate();
    }

    public void setUseOffset(boolean useOffset) {
        this.useOffset = useOffset;
        recalculate();
    }

    public void setOffset(int offset) {
        this.offset = offset;
        recalculate();
    }

    public void setVegasMode(boolean vegasMode) {
        this.vegasMode = vegasMode;
        recalculate();
    }

    public void applyTimePenalty(int seconds) {
        // Only calls made at a multiple of ten seconds cost the 2 points.
        if (seconds % 10 == 0) {
            this.timeBonus -= 2;
            recalculate();
        }
    }

    public void undoMove(Move move) {
        PileKind from = PileKind.fromIndex(move.fromPile);
        PileKind to = PileKind.fromIndex(move.toPile);
        this.points -= move.clampedPoints;
        this.timeBonus -= move.clampedBonus;
        if (from == PileKind.TABLEAU && to == PileKind.FOUNDATION) {
            this.points -= 10;
        } else if (from == PileKind.WASTE && to == PileKind.TABLEAU) {
            this.points -= 5;
        } else if (from == PileKind.WASTE && to == PileKind.FOUNDATION) {
            this.points -= 10;
        } else if (from == PileKind.FOUNDATION && to == PileKind.TABLEAU) {
            this.points += 15;
        }
        if (move.flipped) {
            this.points -= 5;
        }
        if (from != PileKind.FOUNDATION && to == PileKind.FOUNDATION) {
            this.vegasTotal -= 5;
        } else if (from == PileKind.FOUNDATION && to != PileKind.FOUNDATION) {
            this.vegasTotal += 5;
        }
        recalculate();
    }
}
