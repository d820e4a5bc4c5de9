/*
 * Keeps the player's level, experience, win streak and best score, move and time records.
 * loadLevels fills them from data/level.json and stored preferences, and save writes them back. A
 * win goes through onWin: the streak goes up, computeRewards fills rewardFlags, rewardExp and
 * expGained, then addExp advances levels, and WinScreen reads the reward arrays afterwards.
 * Records are fixed-slot int arrays stored as semicolon-terminated strings.
 */
package app.ui;

import app.cards.GamePrefs;
import app.game.SolitaireScreen;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Singleton: created by init, cleared by dispose(). Until init runs again, getInstance returns null.
 */
public class LevelManager implements Disposable
{
    /**
     * Each piece that ends at a semicolon is parsed, and text after the last semicolon is dropped,
     * so "5;-52;7" gives {5, -52}. An empty or non-numeric piece throws NumberFormatException,
     * which the catch in loadLevels turns into loaded = false.
     */
    private int[] parseIntArray(String string)
    {
        IntArray array = new IntArray();
        int i = 0, k = 0;
        while(i < string.length())
        {
            if(string.charAt(i) == ';')
            {
                array.add(Integer.parseInt(string.substring(k, i)));
                k = i + 1;
            }
            i++;
        }
        return array.toArray();
    }

    private static LevelManager instance;

    private final SolitaireScreen game;

    /**
     * currentLevel is 1-based and indexes levels as currentLevel - 1. currentExp is progress
     * within that level, because addExp subtracts each level's need as it advances.
     */
    private int currentLevel, winStreak;

    private long currentExp;

    /**
     * winStreakPending is set by onWin once the streak reaches 2 and cleared when computeRewards
     * pays the streak bonus. maxLevelReached reflects only the most recent addExp call.
     */
    private boolean winStreakPending, maxLevelReached;

    private int[] highScores, highMoves, highTimes;

    private LevelPanel levelPanel;

    private static boolean loaded;

    private int expGained;

    private boolean leveledUp;

    /**
     * highScores has 7 slots (scoreSlot 0..6). highTimes and highMoves have 4 slots (modeSlot 0..3).
     * The lengths are enforced in loadLevels.
     */
    private void computeRewards()
    {
        // Picks record slots for the current mode, updates any beaten records, then fills the
        // reward arrays and sums expGained. Draw-three is tested first, so a draw-three daily
        // challenge uses modeSlot 1. Example: Vegas cumulative gives modeSlot 2 and scoreSlot 5,
        // while plain untimed draw-one keeps both at 0.
        if(game == null) return;

        // high score slot per mode variant, move and time slot per mode
        int scoreSlot = 0, modeSlot = 0;

        if(game.getGameOptions().isDrawThree())
        {
            modeSlot = 1;
            scoreSlot = game.getGameOptions().isTimed() ? 3 : 2;
        }
        else if(game.getGameOptions().isVegas())
        {
            modeSlot = 2;
            scoreSlot = game.getGameOptions().isVegasCumulative() ? 5 : 4;
        }
        else if(game.isDailyChallenge())
        {
            modeSlot = 3;
            scoreSlot = 6;
        }
        else if(game.getGameOptions().isTimed())
        {
            scoreSlot = 1;
        }

        int score = game.getBoard().getScore();
        // The comparison is strict, so tying a record is not a new record.
        boolean hasNewHighScore = score > highScores[scoreSlot];
        if(hasNewHighScore)
            highScores[scoreSlot] = score;

        boolean hasNewHighTime = false;
        // Times are only compared in timed mode. The stored default of Integer.MAX_VALUE makes
        // the first timed result a record.
        if(game.getGameOptions().isTimed())
        {
            int time = game.getBoard().getElapsedTime();
            if(time < highTimes[modeSlot])
            {
                hasNewHighTime = true;
                highTimes[modeSlot] = time;
            }
        }

        // Moves are compared in every mode, unlike times, and fewer moves counts as better.
        int moves = game.getBoard().getMoveCount();
        boolean hasNewHighMove = moves < highMoves[modeSlot];
        if(hasNewHighMove)
            highMoves[modeSlot] = moves;

        Arrays.fill(rewardFlags, false);
        Arrays.fill(rewardExp, 0);

        int dataWonNum = GamePrefs.getInstance().getInt("won_total_num",0);
        // While the stored win total is at most 1, the win pays a flat 20 and returns early.
        // Records above were still updated but pay no bonus, and winStreakPending stays set.
        if(dataWonNum<=1 )
        {
            expGained = 20;  // recalculate earned exp
            rewardFlags[0] = true;
            rewardExp[0] = 20;
            GamePrefs.getInstance().putInt("every_day_complete_first_game", 1);
            return;
        }
        // When the daily flag is below 1, this win pays 20 and sets the flag; otherwise the base
        // is 10 and flag 0 stays false. Example: not the first win of the day, plus a new best
        // score, new best moves and streak 3, gives 10 + 20 + 20 + 20 = 70.
        int dataFirstOfDay = GamePrefs.getInstance().getInt("every_day_complete_first_game",0);
        if(dataFirstOfDay<1)
        {
            GamePrefs.getInstance().putInt("every_day_complete_first_game", 1);
            expGained = 20;
            rewardFlags[0] = true;
            rewardExp[0] = 20;
        }
        else
        {
            expGained = 10;
            rewardExp[0] = 10;

        }
        trackEvent("normalExp");
        if(hasNewHighScore)
        {
            expGained += 20;
            trackEvent("newScore");
            rewardFlags[1] = true;
            rewardExp[1] = 20;
        }
        if(hasNewHighMove)
        {
            expGained += 20;
            trackEvent("newMove");
            rewardFlags[2] = true;
            rewardExp[2] = 20;
        }
        if(hasNewHighTime)
        {
            expGained += 20;
            trackEvent("newTime");
            rewardFlags[3] = true;
            rewardExp[3] = 20;
        }
        if(winStreakPending)
        {
            winStreakPending = false;

            int bonus = streakBonus();
            expGained += bonus;

            rewardFlags[4] = true;
            rewardExp[4] = bonus;
        }
    }

    /**
     * Maps the streak, already incremented by onWin, to bonus exp. A streak of 2 gives 10, 3 to 5
     * give 20, 6 to 9 give 50, and any other value, including 10 and above, gives 60.
     */
    private int streakBonus()
    {
        switch(winStreak)
        {
            case 2:
                trackEvent("streak2");
                return 10;
            case 3:
            case 4:
            case 5:
                trackEvent("streak3_5");
                return 20;
            case 6:
            case 7:
            case 8:
            case 9:
                trackEvent("streak6_9");
                return 50;
            default:
                trackEvent("streak10+");
                return 60;
        }
    }

    public static LevelManager getInstance(){ return instance; }

    /**
     * Index 0 is the base win, 1 best score, 2 best moves, 3 best time and 4 streak; rewardExp
     * holds the exp for the same index. Both arrays are rewritten by each computeRewards.
     */
    public boolean[] rewardFlags = new boolean[]{false, false, false, false, false};

    public int[] rewardExp = new int[]{0, 0, 0, 0, 0};


    /**
     * The inverse of parseIntArray: every value is followed by ';', so {0, -52} becomes "0;-52;"
     * and parses back to the same array.
     */
    private String toSaveString(int[] array)
    {
        StringBuilder builder = new StringBuilder();
        for(int i : array)
        {
            builder.append(i);
            builder.append(";");
        }
        return builder.toString();
    }

    /**
     * One row from data/level.json. expNeeded is the exp that must be collected within this level
     * to advance, as addExp uses it.
     */
    public static class LevelInfo
    {
        public LevelInfo(int level, long expNeeded, long coins, String title)
        {
            this.level = level;
            this.expNeeded = expNeeded;
            this.coins = coins;
            this.title = title;
        }

        public int level;

        public long expNeeded;

        public long coins;

        public String title;
    }

    private LevelInfo defaultLevel;
    private LevelInfo[] levels;

    /**
     * save() and WinScreen both require the level data to be loaded and the atlas from
     * getAssets().getLevelAtlas() to exist.
     */
    public static boolean isReady()
    {
        // All five checks must pass. A failed loadLevels leaves loaded false, which also keeps
        // save from running.
        return instance != null
            && instance.game.getHost().getFeatureFlags().hasLevels()
            && loaded
            && instance.game.getAssets() != null
            && instance.game.getAssets().getLevelAtlas() != null;
    }

    public static void init(SolitaireScreen game)
    {
        // Replaces any current instance. loadLevels must still run before levels or records are
        // used.
        instance = new LevelManager(game);
    }

    private LevelManager(SolitaireScreen game)
    {
        this.game = game;
        defaultLevel = new LevelInfo(1, 20, 0, "Beginner");
    }

    public boolean hasLeveledUp()
    {
        return leveledUp;
    }

    /**
     * Rows are read in file order, so levels[n - 1] is the nth entry, and getLevelInfo therefore
     * needs the file to list levels from 1 upward. Any exception leaves loaded false, and fields
     * assigned before the failure keep their new values.
     */
    public void loadLevels()
    {
        JsonReader reader = new JsonReader();
        try
        {
            JsonValue values = reader.parse(
                Gdx.files.internal("data/level.json"));
            levels = new LevelInfo[values.size];
            int i = 0;

            // each entry is removed from the root after reading, so the next one is always at index 0
            for(JsonValue entry = values.child; entry != null;
                entry = values.get(0)
            )
            {
                levels[i] = new LevelInfo(
                    entry.getInt("level"),
                    entry.getLong("exp"),
                    entry.getLong("coins"),
                    entry.getString("title"));
                i++;
                values.remove(0);
            }
            currentLevel = GamePrefs.getInstance().getInt("current_level", 1);
            trackLevel("" + currentLevel);
            currentExp = GamePrefs.getInstance()
                .getLong("current_value",0);

            levelPanel = new LevelPanel(game);

            // The default strings match the fallback arrays below, so a first run yields the same
            // values either way.
            highScores = parseIntArray(
                GamePrefs.getInstance()
                    .getString("current_high_score",
                        "0;0;0;0;-52;-52;0;"));
            highTimes = parseIntArray(GamePrefs.getInstance()
                .getString("current_high_time",
                    "2147483647;2147483647;2147483647;2147483647;"));
            highMoves = parseIntArray(
                GamePrefs.getInstance()
                    .getString("current_high_move",
                        "2147483647;2147483647;2147483647;2147483647;"));

            winStreak = GamePrefs.getInstance()
                .getInt("current_winning_streak", 0);

            winStreakPending = GamePrefs.getInstance()
                .getBoolean("is_winning_streak", false);

            // A stored array shorter than the slot count computeRewards indexes is replaced whole,
            // losing its values. Longer arrays are kept.
            if(highScores == null || highScores.length < 7)
                highScores = new int[]{0, 0, 0, 0, -52, -52, 0};
            if(highTimes == null || highTimes.length < 4)
                highTimes = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
                    Integer.MAX_VALUE};
            if(highMoves == null || highMoves.length < 4)
                highMoves = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
                    Integer.MAX_VALUE};

            loaded = true;
        }catch(Exception e) { System.out.println("level load error: " + e); loaded = false; }
    }

    public void resetStreak()
    {
        this.winStreak = 0;
        this.winStreakPending = false;
    }

    public void save()
    {
        // The isReady guard means the record arrays were loaded and are non-null before
        // toSaveString runs on them.
        if(game == null || !isReady()) return;
        com.badlogic.gdx.Preferences prefs = GamePrefs.getInstance().prefs;

        prefs.putInteger("current_level", currentLevel);

        prefs.putLong("current_value", currentExp);
        prefs.putString("current_high_score", toSaveString(highScores));
        prefs.putString("current_high_time", toSaveString(highTimes));
        prefs.putString("current_high_move", toSaveString(highMoves));
        prefs.putInteger("current_winning_streak", winStreak);
        prefs.putBoolean("is_winning_streak", winStreakPending);
        prefs.flush();
    }

    public void setLeveledUp(boolean leveledUp){ this.leveledUp = leveledUp; }

    /**
     * Below level 100, a negative total is floored at 0 and then whole levels are paid off in a
     * loop. Example: at 15 exp, adding 30 where this level needs 20 and the next needs 40 ends one
     * level up with 25. At level 100, exp is clamped to [0, expNeeded].
     */
    public void addExp(long value)
    {
        leveledUp = false;
        maxLevelReached = false;

        if(currentLevel>=100)
        {
            long expNeeded = getCurrentLevelInfo().expNeeded;
            if(currentExp>=expNeeded)
                maxLevelReached = true;
            currentExp = MathUtils.clamp(currentExp+value, 0, expNeeded);
        }
        else
        {
            currentExp = Math.max(currentExp + value, 0L);

            // Once the loop reaches level 100, it keeps subtracting that level's need without
            // raising the level.
            while(currentExp >= getCurrentLevelInfo().expNeeded)
            {
                currentExp -= getCurrentLevelInfo().expNeeded;
                if(currentLevel<100)
                {
                    currentLevel++;
                    leveledUp = true;
                }
            }
        }

    }

    public void onWin()
    {
        // The streak rises before computeRewards so the bonus uses this win's count, and expGained
        // must be filled before addExp reads it.
        winStreak++;
        if(winStreak >= 2)
            winStreakPending = true;

        computeRewards();
        addExp(expGained);
    }

    public void trackEvent(String event)
    {
        // Both tracking methods forward to the host's event tracking under the "level" category.
        game.getHost().trackEvent("level", event);
    }

    public void trackLevel(String level)
    {
        game.getHost().trackEventWithParams("level", "level", level);
    }

    public void onGameLost()
    {
        resetStreak();
    }

    public void refreshLevelInfo()
    {
        if(levelPanel != null)
            levelPanel.refreshLevelInfo();
    }

    @Override
    public void dispose()
    {
        if(levelPanel != null)
            levelPanel.dispose();
        // Because loaded is static, a later instance reports not ready until its own loadLevels
        // succeeds.
        loaded = false;
        instance = null;
    }

    public int getCurrentLevel(){ return currentLevel; }

    public LevelInfo getCurrentLevelInfo()
    {
        // Requires levels to have been set by loadLevels. Out-of-range levels fall back to
        // defaultLevel.
        if(currentLevel < 1 || currentLevel > levels.length)
            return defaultLevel;

        return levels[currentLevel - 1];
    }

    public LevelInfo getTitledLevelInfo()
    {
        // When the current level has no title, this walks down to the nearest lower level that has
        // one. Example: if level 7 is untitled and level 5 is titled, level 5's info is returned.
        // If no level has a title, the untitled current info is returned.
        LevelInfo info = getCurrentLevelInfo();
        if(info.title == null || info.title.isEmpty())
        {
            for(int j = Math.min(currentLevel, levels.length) - 1; j >= 0; j--)
            {
                if(levels[j].title != null && !levels[j].title.isEmpty())
                    return levels[j];
            }
        }
        return info;
    }

    public long getCurrentExp(){ return currentExp; }

    public int getWinStreak(){ return winStreak; }

    public LevelPanel getLevelPanel()
    {
        if(levelPanel == null)
        {
            levelPanel = new LevelPanel(game);
        }
        return levelPanel;
    }

    public LevelInfo getLevelInfo(int level)
    {
        if(level < 1 || level >levels.length)
            return defaultLevel;

        return levels[level - 1];
    }

    public LevelInfo[] getLevels()
    {
        // Never returns null: an unset table becomes an empty array, so later range checks fall
        // back to defaultLevel.
        if(levels == null) levels = new LevelInfo[0];
        return levels;
    }

    public boolean isMaxLevelReached(){ return maxLevelReached; }
}
