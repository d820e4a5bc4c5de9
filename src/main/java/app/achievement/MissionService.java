/*
 * Keeps one process-wide instance, created by init and cleared by dispose, that turns game events
 * into updates of MissionManager's counters and mission states. onEvent handles win or loss
 * results, cards reaching the foundations, slot reports, mission completions and deal resets
 * itself. It passes any other event to each active mission's intercept. isReady gates saving in
 * MissionManager and requires the instance, the feature flag, the load flag and the mission atlas.
 */
package app.achievement;

import app.game.SolitaireScreen;

import events.AchievementService;
import events.GameEvent;
import events.GameEventListener;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 监听游戏事件并更新任务进度
 */
public class MissionService implements GameEventListener, Disposable {

	private static MissionService instance;
	/**
	 * Set by MissionManager after loading or refresh, and cleared on a load failure and by
	 * dispose.
	 */
	protected static boolean missionsLoaded;
	public SolitaireScreen game;
	MissionManager missionManager;

	private MissionService(SolitaireScreen game) {
		this.game = game;
		// With the flag off, no manager is created and nothing is registered, so onEvent returns
		// false for every event.
		if (game.getHost().getFeatureFlags().isEnabled()) {
			missionManager = new MissionManager(game);
			AchievementService.getInstance().register(this, 0);
			AchievementService.getInstance().register(this, 1);
		}
	}

	public static MissionService getInstance() {
		return instance;
	}

	/**
	 * @return 任务系统是否准备就绪
	 */
	public static boolean isReady() {
		return instance != null
				&& instance.missionManager != null
				&& instance.game.getHost().getFeatureFlags().isEnabled()
				&& missionsLoaded
				&& instance.game.getAssets() != null
				&& instance.game.getAssets().getMissionAtlas() != null;
	}

	public static void init(SolitaireScreen game) {
		instance = new MissionService(game);
	}

	@Override
	public void dispose() {
		AchievementService.getInstance().unregister(this);
		missionsLoaded = false;
		instance = null;
	}

	@Override
	public boolean onEvent(GameEvent event) {
		if (game == null || missionManager == null || game.getGameScreen() == null) return false;
		switch (event.type) {
			case 0: {
				// A value of 1 counts a win and extends the streak, 0 breaks the streak, and any
				// other value changes nothing; all three cases report the event as handled.
				int stateId = (int) event.data;
				if (stateId == 1) {
					missionManager.winCount += 1;
					missionManager.winningStreak += 1;
				} else if (stateId == 0) {
					missionManager.winningStreak = 0;
				}
				return true;
			}
			case 3: {
				int card = (int) event.data;
				if (card < 0) {
					// Negative card data counts as a removal; a count that leaves 0 to 51 after
					// the decrement is reset to anyFoundationFilled, which is 0 or 1.
					missionManager.foundCount += -1;
					if (missionManager.foundCount < 0 || missionManager.foundCount > 51) {
						missionManager.foundCount = missionManager.anyFoundationFilled();
					}
				} else {
					missionManager.foundCount += 1;
					if (missionManager.foundCount < 1 || missionManager.foundCount > 52) {
						missionManager.foundCount = missionManager.anyFoundationFilled();
					}
					// card % 4 is the suit; for example, card 9 gives 1, which extends the streak
					// only when countedSuit is 1.
					int suit = card % 4;
					// For example, foundCount moving from 3 to 4 with a matching suit sets
					// streaks[4] to streaks[3] + 1, so a run of 2 becomes 3; a different suit
					// restarts at 0.
					if (suit == missionManager.countedSuit) {
						missionManager.streaks[missionManager.foundCount] = missionManager.streaks[missionManager.foundCount - 1] + 1;
					} else {
						missionManager.streaks[missionManager.foundCount] = 0;
					}
				}
				return true;
			}
			case 2: {
				MissionSlot slot = (MissionSlot) event.data;
				if (slot.index < 0) return false;
				// Adds the index only within the four slots starting at deckState.key, and only
				// when the slot is not valid or no mission coded 600 to 603 is active. With the
				// initial key -10086, any index of 0 or more is at least 10086 away, so nothing is
				// added.
				if (slot.index >= (int) missionManager.deckState.key
						&& slot.index - (int) missionManager.deckState.key < 4
						&& (!slot.valid || !missionManager.hasActiveMission(600, 601, 602, 603))) {
					((HashSet) missionManager.deckState.value).add(slot.index);
				}
				return true;
			}
			case 1: {
				Achievement mission = (Achievement) event.data;
				// Removing the mission from activeMissions before the switch makes the difference
				// include this completion; for example, 3 drawn with 1 left active logs complete2.
				missionManager.activeMissions.removeValue(mission, false);
				missionManager.table.put(mission, MissionManager.MissionState.complete);
				System.out.println(mission);
				// number of missions completed so far
				switch (missionManager.table.size - missionManager.activeMissions.size) {
					case 1:
						missionManager.logEvent("complete1");
						break;
					case 2:
						missionManager.logEvent("complete2");
						break;
					case 3:
						missionManager.logEvent("complete3");
						break;
					default:
						break;
				}
				game.getGameScreen().getStatusBar().refreshMissionBadge();
				missionManager.setActive(true);
				return true;
			}
			case 7: {
				((HashSet) missionManager.deckState.value).clear();
				missionManager.foundCount = 0;
				missionManager.tableMaxCount = 0;
				Arrays.fill(missionManager.streaks, 0);
				missionManager.setActive(false);
				return true;
			}
			default: {
				// Events not handled above go to each active mission and report false.
				// A copy, since a mission that completes reports back and leaves activeMissions.
				for (Achievement mission : new Array<>(missionManager.activeMissions))
					mission.intercept(missionManager, event);
				return false;
			}
		}
	}

	public MissionManager getMissionManager() {
		return missionManager;
	}

	public boolean hasActiveMissions() {
		return missionManager != null && missionManager.hasActiveMissions();
	}

	public void notifyRoundStarted() {
		if (missionManager != null && missionManager.activeMissions != null) {
			// Calls apply on each mission still incomplete, in the order they were drawn or
			// restored.
			for (Achievement task : missionManager.activeMissions)
				task.apply(missionManager);
		}
	}

	/**
	 * Checks the active missions; the table calls it every frame.
	 */
	public void checkMissions() {
		if (missionManager != null && missionManager.activeMissions != null) {
			// Loops over a copy, so activeMissions can change during check without disturbing the
			// iteration.
			for (Achievement task : new Array<>(missionManager.activeMissions))
				task.check(missionManager);
		}
	}

	/**
	 * 传递给监听实体类的消息事件数据模型
	 */
	public static class MissionSlot {
		/**
		 * Compared against the deckState window in case 2 of onEvent; valid decides whether
		 * missions 600 to 603 can block the index.
		 */
		public int index;
		public boolean valid;

		public MissionSlot(int index, boolean valid) {
			this.index = index;
			this.valid = valid;
		}
	}
}
