/*
 * Defines achievement constants, each with a numeric code and a threshold, that read a
 * MissionManager's counters and report progress through the AchievementService singleton. Each
 * constant may override three hooks: apply writes setup values into the context, intercept handles
 * a GameEvent and says whether it was consumed, and check tests accumulated state. The base hooks
 * do nothing or return false, so a constant overrides only the hooks it needs. No constant records
 * that it has already reported, so each call made while a condition holds calls reportProgress(1,
 * this) again.
 */
package app.achievement;

import events.AchievementService;
import events.GameEvent;

/**
 * Codes are grouped by hundreds (100s wins, 200s move limits, 300s streaks, 400s no-assist, 500
 * daily, 600s deck, 700s foundation or table counts, 800s suits), which tierOf relies on.
 */
public enum Achievement {
    /**
     * The WIN constants compare winCount with the number in their name. For example, winCount 4
     * reports for WIN3 and WIN4 but not for WIN5.
     */
    WIN3(100, 0) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winCount < 3) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN4(101, 0) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winCount < 4) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN5(102, 3) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winCount < 5) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN6(103, 3) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winCount < 6) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN7(104, 3) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winCount < 7) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN8(105, 5) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winCount < 8) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN9(106, 7) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winCount < 9) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN10(107, 14) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winCount < 10) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    /**
     * The MOVE constants overlap. A win in 115 moves reports for MOVE120, MOVE130 and MOVE140 but
     * not for MOVE110.
     */
    MOVE110(200, 3) {
        @Override public void check(MissionManager ctx) {
            // Both conditions must hold: the deal won and the move count at most 110.
            // 110 moves still report and 111 do not.
            if (!ctx.isWon() || ctx.getMoveCount() > 110) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE120(201, 0) {
        @Override public void check(MissionManager ctx) {
            if (!ctx.isWon() || ctx.getMoveCount() > 120) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE130(202, 0) {
        @Override public void check(MissionManager ctx) {
            if (!ctx.isWon() || ctx.getMoveCount() > 130) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE140(203, 0) {
        @Override public void check(MissionManager ctx) {
            if (!ctx.isWon() || ctx.getMoveCount() > 140) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },

    /**
     * The streak constants read winningStreak, not winCount, so a streak of 5 reports for all
     * three streak constants regardless of the total number of wins.
     */
    WIN_STREAK3(300, 0) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winningStreak < 3) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN_STREAK4(301, 0) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winningStreak < 4) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    WIN_STREAK5(302, 3) {
        @Override public void check(MissionManager ctx) {
            if (ctx.winningStreak < 5) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },

    NO_HINT(400, 0) {
        @Override public void check(MissionManager ctx) {
            // Reports only for a won deal in which getHintCount() is zero or below.
            if (!ctx.isWon() || ctx.getHintCount() > 0) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    NO_UNDO(401, 0) {
        @Override public void check(MissionManager ctx) {
            // Reports only for a won deal in which getUndoCount() is zero or below.
            if (!ctx.isWon() || ctx.getUndoCount() > 0) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    /**
     * Both a won deal and isDailyChallenge() are required, so a lost daily deal reports nothing.
     */
    DAILY(500, 0) {
        @Override public void check(MissionManager ctx) {
            if (!ctx.isWon() || !ctx.isDailyChallenge()) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    /**
     * check casts deckState.value to Set, so the value must be a Set when check runs; any other
     * type throws ClassCastException.
     */
    MOVE10_J(600, 0) {
        // apply only sets deckState.key, and check does not read it. The J, Q, K and A constants
        // use 40, 44, 48 and 0 at both the 10 and the 50 move limits.
        @Override public void apply(MissionManager ctx) {
            ctx.deckState.key = 40;
        }
        @Override public void check(MissionManager ctx) {
            // An empty deck stops the report. The 50-move constants below need at least 4 cards
            // instead.
            if (((java.util.Set<?>) ctx.deckState.value).isEmpty() || ctx.getMoveCount() > 10) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE10_Q(601, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.deckState.key = 44;
        }
        @Override public void check(MissionManager ctx) {
            if (((java.util.Set<?>) ctx.deckState.value).isEmpty() || ctx.getMoveCount() > 10) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE10_K(602, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.deckState.key = 48;
        }
        @Override public void check(MissionManager ctx) {
            if (((java.util.Set<?>) ctx.deckState.value).isEmpty() || ctx.getMoveCount() > 10) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE10_A(603, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.deckState.key = 0;
        }
        @Override public void check(MissionManager ctx) {
            if (((java.util.Set<?>) ctx.deckState.value).isEmpty() || ctx.getMoveCount() > 10) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    /**
     * The MOVE50 constants need at least 4 elements in the set and at most 50 moves. For example,
     * 3 elements at move 20 do not report, and 4 elements at move 51 do not either.
     */
    MOVE50_J(604, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.deckState.key = 40;
        }
        @Override public void check(MissionManager ctx) {
            if (((java.util.Set<?>) ctx.deckState.value).size() < 4 || ctx.getMoveCount() > 50) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE50_Q(605, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.deckState.key = 44;
        }
        @Override public void check(MissionManager ctx) {
            if (((java.util.Set<?>) ctx.deckState.value).size() < 4 || ctx.getMoveCount() > 50) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE50_K(606, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.deckState.key = 48;
        }
        @Override public void check(MissionManager ctx) {
            if (((java.util.Set<?>) ctx.deckState.value).size() < 4 || ctx.getMoveCount() > 50) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE50_A(607, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.deckState.key = 0;
        }
        @Override public void check(MissionManager ctx) {
            if (((java.util.Set<?>) ctx.deckState.value).size() < 4 || ctx.getMoveCount() > 50) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    /**
     * These constants combine foundCount with a move limit. For example, MOVE15_FOUND_4 reports
     * with foundCount 4 at move 15 but not at move 16, and a foundCount of 5 also satisfies its
     * lower bound.
     */
    MOVE10_FOUND_2(700, 0) {
        @Override public void check(MissionManager ctx) {
            if (ctx.foundCount < 2 || ctx.getMoveCount() > 10) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE10_FOUND_3(701, 0) {
        @Override public void check(MissionManager ctx) {
            if (ctx.foundCount < 3 || ctx.getMoveCount() > 10) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE15_FOUND_4(702, 0) {
        @Override public void check(MissionManager ctx) {
            if (ctx.foundCount < 4 || ctx.getMoveCount() > 15) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE20_FOUND_5(703, 3) {
        @Override public void check(MissionManager ctx) {
            if (ctx.foundCount < 5 || ctx.getMoveCount() > 20) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    MOVE10_GO_3(704, 0) {
        // Only type 4 events are handled here. They return true even when the move count is above the
        // limit, so they are consumed without a report. Other types fall through to the default,
        // which returns false.
        @Override public boolean intercept(MissionManager ctx, GameEvent event) {
            if (event.type == 4) {
                // The move check comes first, so events past move 10 never raise tableMaxCount.
                if (ctx.getMoveCount() > 10) return true;
                // tableMaxCount keeps the largest event.data seen, which must unbox to int. For
                // example, data 2 then 3 raises it to 3 and reports, and a later value of 1 leaves
                // it at 3, so it reports again on each later type 4 event within the limit.
                if ((ctx.tableMaxCount = Math.max((int) event.data, ctx.tableMaxCount)) >= 3) {
                    AchievementService.getInstance().reportProgress(1, this);
                }
                return true;
            }
            return super.intercept(ctx, event);
        }
    },
    /**
     * This constant writes the same tableMaxCount field as the other GO constants, so a value
     * raised by one is seen by the others.
     */
    MOVE15_GO_4(705, 0) {
        @Override public boolean intercept(MissionManager ctx, GameEvent event) {
            if (event.type == 4) {
                if (ctx.getMoveCount() > 15) return true;
                if ((ctx.tableMaxCount = Math.max((int) event.data, ctx.tableMaxCount)) >= 4) {
                    AchievementService.getInstance().reportProgress(1, this);
                }
                return true;
            }
            return super.intercept(ctx, event);
        }
    },
    MOVE20_GO_5(706, 3) {
        @Override public boolean intercept(MissionManager ctx, GameEvent event) {
            if (event.type == 4) {
                if (ctx.getMoveCount() > 20) return true;
                // A value of 5 reached by move 20 reports here, and because tableMaxCount is
                // shared it also meets the lower targets of the other GO constants.
                if ((ctx.tableMaxCount = Math.max((int) event.data, ctx.tableMaxCount)) >= 5) {
                    AchievementService.getInstance().reportProgress(1, this);
                }
                return true;
            }
            return super.intercept(ctx, event);
        }
    },
    FOUND_3_CLUB(800, 0) {
        // apply sets countedSuit to 0 for club, 1 for diamond, 2 for heart and 3 for spade, the
        // suit whose streaks MissionService counts; check reports only for that suit.
        @Override public void apply(MissionManager ctx) {
            ctx.countedSuit = 0;
        }
        @Override public void check(MissionManager ctx) {
            // The index is foundCount, so foundCount must lie within the bounds of streaks, or the
            // read throws ArrayIndexOutOfBoundsException. The entry at that index must be at least
            // 3.
            if (ctx.countedSuit != 0 || ctx.streaks[ctx.foundCount] < 3) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    FOUND_3_DIAMOND(801, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.countedSuit = 1;
        }
        @Override public void check(MissionManager ctx) {
            if (ctx.countedSuit != 1 || ctx.streaks[ctx.foundCount] < 3) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    FOUND_3_HEART(802, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.countedSuit = 2;
        }
        @Override public void check(MissionManager ctx) {
            if (ctx.countedSuit != 2 || ctx.streaks[ctx.foundCount] < 3) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    },
    FOUND_3_SPADE(803, 0) {
        @Override public void apply(MissionManager ctx) {
            ctx.countedSuit = 3;
        }
        @Override public void check(MissionManager ctx) {
            if (ctx.countedSuit != 3 || ctx.streaks[ctx.foundCount] < 3) return;
            AchievementService.getInstance().reportProgress(1, this);
        }
    }
    ;

    /**
     * Read only through meetsThreshold. It is the second constructor argument, for example 14 for
     * WIN10.
     */
    private final int threshold;
    /**
     * The public identifier that groups constants by hundreds. The values are unique across the
     * constants shown.
     */
    public final int code;

    /**
     * A value equal to the threshold passes. For WIN10, 14 returns true and 13 returns false, and
     * a threshold of 0 accepts every non-negative value.
     */
    public boolean meetsThreshold(int value) { return value >= threshold; }

    /**
     * The arguments come in the order code, then threshold. For example, WIN5(102, 3) has code 102
     * and threshold 3.
     */
    Achievement(int code, int threshold) {
        this.code = code;
        this.threshold = threshold;
    }

    // The hundreds digit of an achievement code is its group.
    public static int tierOf(int id) {
        // Integer division drops the last two digits. For example, 704 gives 7 and 99 gives 0.
        return id / 100;
    }

    /**
     * The default does nothing. Only the MOVE10, MOVE50 and FOUND_3 constants override it, to set
     * deckState.key or countedSuit.
     */
    public void apply(MissionManager ctx) {
    }

    /**
     * Returning false means the event was not consumed. The GO constants fall back to this for
     * every event type other than 4.
     */
    public boolean intercept(MissionManager ctx, GameEvent event) {
        return false;
    }

    /**
     * The default does nothing, so the GO constants, which override only intercept, report solely
     * from events.
     */
    public void check(MissionManager ctx) {
    }
}
