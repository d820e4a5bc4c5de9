/*
 * Checks that a suit achievement reports only for the suit most recently applied to the mission
 * manager. It listens on the shared achievement service and checks all four suits against one set
 * of counts.
 */
package app.achievement;

import static org.junit.Assert.assertEquals;

import events.AchievementService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AchievementTest {
  @Test
  public void aSuitMissionReportsOnlyTheStreakOfTheSuitBeingCounted() {
    MissionManager missions = new MissionManager(null);
    List<Object> reported = new ArrayList<>();
    AchievementService.getInstance().register(event -> reported.add(event.data), 1);
    try {
      Achievement.FOUND_3_CLUB.apply(missions);
      Achievement.FOUND_3_HEART.apply(missions); // the last one applied picks the suit counted
      missions.foundCount = 3;
      missions.streaks[3] = 3;
      for (Achievement suit : new Achievement[] {Achievement.FOUND_3_CLUB, Achievement.FOUND_3_DIAMOND,
          Achievement.FOUND_3_HEART, Achievement.FOUND_3_SPADE}) {
        suit.check(missions);
      }
      assertEquals(List.of(Achievement.FOUND_3_HEART), reported);
    } finally {
      // The service is a shared singleton, so its listeners are disposed even when an assertion
      // fails, which keeps this listener out of other tests.
      AchievementService.getInstance().dispose();
    }
  }
}
