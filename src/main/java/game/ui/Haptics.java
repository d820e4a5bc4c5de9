/*
 * Checks that the mission service is ready and has active missions before posting. The boxed id
 * goes only to MissionService, not to listeners registered for type 3.
 */
package game.ui;

import app.achievement.MissionService;
import events.AchievementService;

/**
 * Mission event for the foundations: posts event 3 with the card id to MissionService while
 * missions are running.
 */
public class Haptics {

    /**
     * A positive id is a card that reached a foundation, a negative one a card that left it;
     * Integer.MIN_VALUE stands for card 0 leaving.
     */
    public static void cardFound(int card) {
        if (MissionService.isReady() && MissionService.getInstance().hasActiveMissions()) {
            AchievementService.getInstance().post(null, MissionService.getInstance(), 3, card);
        }
    }
}
