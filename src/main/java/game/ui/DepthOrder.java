/*
 * Skips the report, and the MissionSlot it would allocate, unless the mission service is ready and
 * has active missions. post delivers it to MissionService alone, bypassing listeners registered
 * for type 2.
 */
package game.ui;

import app.achievement.MissionService;
import events.AchievementService;

/**
 * Mission event for a card turned over: posts event 2 with the card and the flag to
 * MissionService while missions are running.
 */
public class DepthOrder {

    /**
     * A negative card is one turned face down (Integer.MIN_VALUE for card 0).
     */
    public static void cardTurned(int card, boolean valid) {
        if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
            AchievementService.getInstance().post(null, MissionService.getInstance(), 2, new MissionService.MissionSlot(card, valid));
        }
    }
}
