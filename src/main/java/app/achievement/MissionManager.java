/*
 * Keeps the daily set of three missions and the counters used to judge them. loadMissions builds
 * the tier pools from the static sortedMissions that the constructor fills, reads task texts from
 * data/mission.json and restores saved progress from GamePrefs, then keeps that progress or draws
 * a fresh set with resetMission. MissionService updates the counters and mission states as game
 * events arrive. saveMissions writes them back in the format loadMissions parses. The constructor
 * must run before loadMissions, because the tier lookups read sortedMissions.
 */
package app.achievement;

import app.cards.GamePrefs;

import game.ui.DailyStreak;
import game.ui.Pair;

import app.game.SolitaireScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StringBuilder;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 游戏任务管理
 */
public class MissionManager {

	/**
	 * 按阶段划分的可选任务列表
	 */
	public static Achievement[] tier1Missions;
	public static Achievement[] tier2Missions;
	public static Achievement[] tier3Missions;
	public static Achievement[] tier4Missions;
	public static Achievement[] tier5Missions;
	public static Achievement[] tier6Missions;
	public static Achievement[] tier7Missions;
	public static Achievement[] tier8Missions;
	/**
	 * 记录狀態
	 */
	Pair deckState;
	/**
	 * Maps each drawn mission to its state; resetMission fills it with exactly three incomplete
	 * entries, and loadMissions and refresh treat any other size as needing a fresh draw.
	 */
	ArrayMap<Achievement, MissionState> table;
	/**
	 * Holds only missions still incomplete; MissionService removes one when it completes, so
	 * table.size minus activeMissions.size is the number completed.
	 */
	Array<Achievement> activeMissions;
	/**
	 * Task texts in the order of data/mission.json; getTaskByCode reads it at the position the
	 * mission has in sortedMissions.
	 */
	Array<MissionTask> taskList;
	RewardType rewardType;
	/**
	 * 贏的總次數和連贏次數
	 */
	int winCount, winningStreak;
	/**
	 * 当前花色，已找到的牌张数，桌面最大数量
	 * <p> 按已找到牌张数记录的同花色连续数
	 */
	int countedSuit, foundCount, tableMaxCount;
	/**
	 * Indexed by foundCount from 0 to 52; each entry is the same-suit run length at that count,
	 * written by MissionService when a card is found.
	 */
	int[] streaks;
	/**
	 * 游戏面板对象
	 */
	private final SolitaireScreen game;
	/**
	 * 缺省的任务点
	 */
	private final MissionTask defaultTask = new MissionTask("Win 1 Normal deal.", 1, 50);
	/**
	 * 静态已排序的任务点列表
	 */
	private static Achievement[] sortedMissions;
	/**
	 * 任务完成后置为 true，重置事件后置为 false
	 */
	private boolean active;

	/**
	 * 附任务系统
	 *
	 * @param game 游戏屏幕
	 */
	public MissionManager(SolitaireScreen game) {
		this.game = game;
		// The key starts at -10086 and resetMission restores it; the set collects slot indexes
		// accepted by MissionService.
		deckState = new Pair(-10086, new HashSet<>(4));
		// 53 entries, so every foundCount from 0 through 52 has a slot.
		streaks = new int[53];
		table = new ArrayMap<>();
		// Static state shared by all managers: each new manager replaces it with
		// Achievement.values(), and the binary search relies on that order rising by code.
		sortedMissions = Achievement.values();
		activeMissions = new Array<>();
		taskList = new Array<>();
	}

	/**
	 * 二分法高效查找数组中的元素
	 *
	 * @param code 任务编号
	 */
	private int indexOfMissionId(int code) {
		// Binary search on code, returning -1 when the code is absent. For codes 100, 101 and 200
		// and a search for 200, mid 1 holds 101, so left becomes 2; then mid 2 matches and 2 is
		// returned.
		int left = 0, right = sortedMissions.length - 1, mid;
		while (left <= right) {
			mid = (left + right) >>> 1;
			if (sortedMissions[mid].code == code) {
				return mid;
			} else if (sortedMissions[mid].code < code) {
				left = mid + 1;
			} else {
				right = mid - 1;
			}
		}
		return -1;
	}

	/**
	 * 允许根据任务阶段过滤特定任务集合，不提供对外接口
	 *
	 * @param tier 任务阶段
	 * @return 指定阶段可领取的任务集合
	 */
	private Achievement[] getMissionsByTier(int tier) {
		// A tier spans the codes from tier*100 up to the next hundred. For example, tier 2 runs
		// from the index of code 200 to the index of code 300, exclusive. The start index is used
		// as found, so a mission coded tier*100 is expected to exist.
		int left = indexOfMissionId(tier * 100),
				right = indexOfMissionId((tier + 1) * 100);
		// When no mission has the next hundred's code, the range runs to the end of
		// sortedMissions; this is how the last tier is collected.
		if (right == -1) right = sortedMissions.length;
		Array<Achievement> array = new Array<>(Achievement.class);
		// Missions whose threshold the current streak misses are left out, so the pools depend on
		// updateStreak having run first, as in loadMissions.
		int streakDays = DailyStreak.getInstance().getStreakDays();
		for (int i = left; i < right; i++) {
			if (sortedMissions[i].meetsThreshold(streakDays)) {
				array.add(sortedMissions[i]);
			}
		}
		return (Achievement[]) array.toArray();
	}

	/**
	 * 判断任务是否为激活状态之一
	 *
	 * @param codes 任务编号
	 */
	public boolean hasActiveMission(int... codes) {
		if (activeMissions == null) return false;
		for (Achievement mission : activeMissions) {
			for (int code : codes) {
				if (mission.code == code) {
					return true;
				}
			}
		}
		return false;
	}

	public void logEvent(String event) {
		game.getHost().trackEvent("mission", event);
	}

	public void logMissionEvent(String missionId) {
		game.getHost().trackEventWithParams("mission", "mission", missionId);
	}

	/**
	 * 重置三个任务点
	 */
	public void resetMission() {
		// With the feature flag off this does nothing, and table and counters stay as they were.
		if (game == null || !game.getHost().getFeatureFlags().isEnabled()) return;
		/**
		 * 当前可拿到的任务加入到taskSet中，用于存储待选任务点
		 */
		Array<Achievement> taskSet = new Array<>(false, 40);
		table.clear();
		activeMissions.clear();

		// The first pick comes from tiers 1, 2, 4 and 5; each pool must hold at least one mission,
		// since nextInt(0) throws.
		taskSet.addAll(tier1Missions);
		taskSet.addAll(tier2Missions);
		taskSet.addAll(tier4Missions);
		taskSet.addAll(tier5Missions);

		Achievement first = taskSet.get(MathUtils.random.nextInt(taskSet.size));
		table.put(first, MissionState.incomplete);
		activeMissions.add(first);
		taskSet.clear();
		// The second pool is tier 3 plus tiers 1 and 4, minus the first pick's tier. Tiers 2 and 5
		// are never in it, so the second pick never repeats the first.
		taskSet.addAll(tier3Missions);
		if (Achievement.tierOf(first.code) != 1) taskSet.addAll(tier1Missions);
		if (Achievement.tierOf(first.code) != 4) taskSet.addAll(tier4Missions);
		Achievement second = taskSet.get(MathUtils.random.nextInt(taskSet.size));
		table.put(second, MissionState.incomplete);
		activeMissions.add(second);
		taskSet.clear();

		// The third pick comes from tiers 6 to 8, which neither earlier pool uses, so the three
		// drawn missions are distinct.
		taskSet.addAll(tier6Missions);
		taskSet.addAll(tier7Missions);
		taskSet.addAll(tier8Missions);

		Achievement third = taskSet.get(MathUtils.random.nextInt(taskSet.size));
		table.put(third, MissionState.incomplete);
		activeMissions.add(third);

		// A new draw restarts every counter the missions are judged by, including the deckState
		// window and the suit streaks.
		winCount = winningStreak = 0;
		deckState.key = -10086;
		((HashSet<?>) deckState.value).clear();
		countedSuit = 0;
		foundCount = tableMaxCount = 0;
		Arrays.fill(streaks, 0);
	}

	/**
	 * 1 when any foundation holds a card, otherwise 0.
	 */
	public int anyFoundationFilled() {
		return game == null ? 0 : game.anyFoundationFilled();
	}

	/**
	 * Moves made in the current deal.
	 */
	public int getMoveCount() {
		return game == null || game.getBoard() == null ? 0 : game.getBoard().getMoveCount();
	}

	/**
	 * Hints used in the current deal.
	 */
	public int getHintCount() {
		return game == null || game.getBoard() == null ? 0 : game.getBoard().getHintCount();
	}

	/**
	 * 当前任务表大小，限制在 0 到 3 之间
	 */
	public int getTableSize() {
		return table == null ? 0 : MathUtils.clamp(table.size, 0, 3);
	}

	/**
	 * 根据任务编号获取任务内容
	 */
	public MissionTask getTaskByCode(int code) {
		// The index found in sortedMissions is reused as a position in taskList; a code that is
		// missing, or beyond the loaded tasks, yields defaultTask.
		int i = indexOfMissionId(code);
		if (0 <= i && i < taskList.size)
			return taskList.get(i);
		return defaultTask;
	}

	/**
	 * 获取任务表
	 */
	public ArrayMap<Achievement, MissionState> getTable() {
		if (table == null)
			table = new ArrayMap<>();
		return table;
	}

	/**
	 * Undos used in the current deal.
	 */
	public int getUndoCount() {
		return game == null || game.getBoard() == null
				? 0
				: game.getBoard().getUndoCount();
	}

	/**
	 * 贏的總次數
	 */
	public int getWinCount() {
		return winCount;
	}

	/**
	 * 连赢次数
	 */
	public int getWinningStreak() {
		return winningStreak;
	}

	/**
	 * 返回任务中是否有已完成的可领取
	 */
	public boolean hasCompleteSlot() {
		if (table == null) return false;
		for (int i = 0, n = table.size; i < n; i++)
			if (table.getValueAt(i) == MissionState.complete)
				return true;
		return false;
	}

	/**
	 * 判断所有任务是否都已领取
	 */
	public boolean allReceived() {
		// Returns true for a null or empty table; any entry still incomplete or complete returns
		// false.
		if (table == null) return true;
		for (int i = 0, n = table.size; i < n; i++)
			if (table.getValueAt(i) != MissionState.receive)
				return false;
		return true;
	}

	/**
	 * 是否还有未完成的任务
	 */
	public boolean hasActiveMissions() {
		return activeMissions != null && activeMissions.size > 0;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDailyChallenge() {
		return game == null ? false : game.isDailyChallenge();
	}

	public boolean isMissionReady() {
		if (SolitaireScreen.loggingEnabled) {
			return true;
		}
		// Evaluated as (table != null && table.size == 3) || dayNumber > 7, because && binds
		// tighter than ||. With logging enabled, the check always passes.
		return table != null && table.size == 3 || DailyStreak.getInstance().getDayNumber() > 7;
	}

	public boolean isWon() {
		return game != null && game.getBoard() != null && game.getBoard().isWon();
	}

	/**
	 * 加载任务配置和本地保存的任务进度
	 */
	public void loadMissions() {
		if (game == null || !game.getHost().getFeatureFlags().isEnabled()) return;
		try {
			// The streak is updated before the pools are built, because getMissionsByTier filters
			// on getStreakDays.
			DailyStreak.getInstance().updateStreak();
			tier1Missions = getMissionsByTier(1);
			tier2Missions = getMissionsByTier(2);
			tier3Missions = getMissionsByTier(3);
			tier4Missions = getMissionsByTier(4);
			tier5Missions = getMissionsByTier(5);
			tier6Missions = getMissionsByTier(6);
			tier7Missions = getMissionsByTier(7);
			tier8Missions = getMissionsByTier(8);
			rewardType = RewardType.exp;
			/**
			 * 读取本地的任务配置 data/mission.json
			 */
			JsonValue tasks = new JsonReader().parse(
					Gdx.files.internal("data/mission.json"));
			// Each pass reads the first child and then removes it, so the update's tasks.get(0)
			// yields the next child; the loop ends when no child remains.
			for (JsonValue value = tasks.child; value != null; value = tasks.get(0)) {
				MissionTask task = new MissionTask(
						value.getString("tips"),
						value.getInt("totalNum"),
						value.getInt("reward"));
				taskList.add(task);
				tasks.remove(0);
			}
			// Saved states use the layout saveMissions writes, for example
			// "101,incomplete;205,complete;": the text before ',' becomes missionId, and the text
			// before ';' is its state.
			String mission_info = GamePrefs.getInstance().getString("mission_info", null);
			if (mission_info != null && !mission_info.isEmpty()) {
				// format: "<id>,<state>;<id>,<state>;..."
				try {
					int begIndex = 0, missionId = 0;
					for (int i = 0; i < mission_info.length(); i++) {
						char c = mission_info.charAt(i);
						if (c == ',') {
							missionId = Integer.parseInt(mission_info.substring(begIndex, i));
							begIndex = i + 1;
						} else if (c == ';') {
							String part = mission_info.substring(begIndex, i);
							begIndex = i + 1;
							int id = indexOfMissionId(missionId);
							if (id != -1) {
								// Ids missing from sortedMissions are skipped. An unknown state
								// name makes valueOf throw; the inner catch then stops parsing but
								// keeps the entries already read.
								MissionState state = MissionState.valueOf(part);
								table.put(sortedMissions[id], state);
								if (state == MissionState.incomplete)
									activeMissions.add(sortedMissions[id]);
							}
						}
					}
				} catch (Exception ignore) {
				}
			}
			// Returning here leaves missionsLoaded unchanged.
			if (!isMissionReady()) return;
			if (table.size != 3) {
				this.resetMission();
			} else if (DailyStreak.getInstance().isNewDay()) {
				// Equal sizes mean every drawn mission is still incomplete, so complete0 records a
				// day with none finished. Each unfinished code is then logged before the redraw.
				if (table.size == activeMissions.size)
					logEvent("complete0");
				for (Achievement point : activeMissions)
					logMissionEvent(Integer.toString(point.code));
				this.resetMission();
			} else {
				if (activeMissions.size > 0) {
					// Counters are restored only while some mission is incomplete; otherwise they
					// keep their earlier values.
					winCount = GamePrefs.getInstance().getInt("mission_win_num", 0);
					winningStreak = GamePrefs.getInstance().getInt("mission_winning_streak", 0);
					countedSuit = GamePrefs.getInstance().getInt("mission_decor", 0);
					foundCount = GamePrefs.getInstance().getInt("mission_found_num", 0);
					tableMaxCount = GamePrefs.getInstance().getInt("mission_table_max_num", 0);
					{
						String mission_found_info =
								GamePrefs.getInstance().getString("mission_found_info", null);
						if (mission_found_info != null) {
							// Reads the Arrays.toString form, for example "[0, 3]": '[' and ' '
							// move the start past themselves, while ',' and ']' parse the digits
							// before them, giving 0 and then 3. k stops after 53 entries.
							int begIndex = 0, k = 0;
							for (int i = 0; i < mission_found_info.length(); i++) {
								char c = mission_found_info.charAt(i);
								if (c == '[' || c == ' ')
									begIndex = i + 1;
								else if ((c == ',' || c == ']') && k < streaks.length)
									streaks[k++] = Integer.parseInt(mission_found_info.substring(begIndex, i));
							}
						}
					}
				}
			}
			// Set only when loading gets this far; any exception, including a bad number in the
			// found list, reaches the catch and clears it.
			MissionService.missionsLoaded = true;
		} catch (Exception e) {
			System.out.println("mission load error: " + e);
			MissionService.missionsLoaded = false;
		}
	}

	/**
	 * 保存任务进度
	 */
	public void saveMissions() {
		// Saving waits for MissionService.isReady, so nothing is written before missions have
		// loaded.
		if (game == null || !MissionService.isReady() || table.size <= 0)
			return;
		StringBuilder missionInfo = new StringBuilder();
		// Writes "<code>,<state>;" for each entry; the enum names produced by toString are what
		// MissionState.valueOf reads back.
		for (int i = 0, n = table.size; i < n; i++) {
			int id = table.getKeyAt(i).code;
			missionInfo.append(id).append(",");
			missionInfo.append(table.getValueAt(i)).append(";");
		}
		GamePrefs.getInstance().saveMissionState(
				winCount, winningStreak, countedSuit, foundCount, Arrays.toString(streaks),
				missionInfo.toString(), tableMaxCount, rewardType.toString());
	}

	/**
	 * Draws new missions when the day has changed or fewer than three are drawn, once missions are
	 * available; called when a new day starts.
	 */
	public void refresh() {
		if (!isMissionReady()) return;
		// Uses the same redraw rule as loadMissions, but does not log the unfinished missions.
		if (table.size != 3 || DailyStreak.getInstance().isNewDay()) {
			this.resetMission();
		}
		// Sets missionsLoaded once readiness holds, whether or not a redraw happened.
		MissionService.missionsLoaded = true;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * 任务内容：提示文本、目标数量和奖励值
	 */
	public static class MissionTask {

		public String name;
		public int target, reward;

		public MissionTask(String name, int target, int reward) {
			this.name = name;
			this.target = target;
			this.reward = reward;
		}
	}

	/**
	 * 奖励类型
	 */
	public enum RewardType {
		exp,
	}

	public enum MissionState {
		incomplete, complete, receive,
	}

}
