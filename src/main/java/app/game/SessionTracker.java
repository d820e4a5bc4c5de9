/*
 * Tracks app sessions and game outcomes in a key-value store that subclasses supply through the
 * abstract get, put, remove, apply and commit methods. onStart and onResume decide whether the
 * previous session ended in a crash, a home exit or a short pause. onPause records the pause time
 * and the game in progress, and onStop reports a back exit and clears the session. Reports go to
 * the host's logEvent: the exit reason, time and move buckets, session length in minutes and win
 * rates per mode.
 */
package app.game;

import com.badlogic.gdx.Gdx;

public abstract class SessionTracker {
    private SolitaireScreen host;
    private boolean snapshotTaken;
    private int savedMode;
    private int savedResult;
    private int savedTime;
    private int savedMoves;

    protected abstract boolean getFlag(String key, boolean defaultValue);

    protected abstract int getInt(String key, int defaultValue);

    protected abstract long getLong(String key, long defaultValue);

    protected abstract void putFlag(String key, boolean value);

    protected abstract void putInt(String key, int value);

    protected abstract void putLong(String key, long value);

    protected abstract void removeValue(String key);

    protected abstract void apply();

    protected abstract void commit();

    private void resumeSession(boolean app) {
        // A start_time of 0 means no session is active, so a new one starts without any report.
        if (getLong("start_time", 0L) == 0) {
            clearActive();
            markStart();
            return;
        }
        long pauseTime = getLong("pause_time", 0L);
        // A stored session that never recorded a pause_time is reported as a crash.
        if (pauseTime == 0) {
            reportCrash();
            clearActive();
            markStart();
        } else if (!app) {
            reportHome();
            clearActive();
            markStart();
        } else {
            long away = now() - pauseTime;
            // a pause longer than ten minutes ends the session
            if (away > 600000) {
                reportHome();
                clearActive();
                markStart();
                return;
            }
            // The pause time added up here is taken off the session length in reportLength.
            putLong("pause_duration", getLong("pause_duration", 0L) + away);
            removeValue("pause_time");
            commit();
        }
    }

    private void savePauseState() {
        putLong("pause_time", now());
        // This loading flag comes from the screen; the private isLoading reads the stored copy,
        // which suppresses exit reports.
        if (this.host.isLoading()) {
            putFlag("loading", true);
        } else {
            removeValue("loading");
            Game game = this.host.getBoard();
            // Within the first ten seconds of a game that is neither won nor ever stuck, the
            // figures taken by snapshot are stored instead, and current is removed, so reportExit
            // will not count a win for them.
            if (this.snapshotTaken && !game.isWon() && !game.wasStuck() && game.getElapsedTime() <= 10) {
                removeValue("current");
                putInt("mode", this.savedMode);
                putInt("result", this.savedResult);
                putInt("time", this.savedTime);
                putInt("moves", this.savedMoves);
            } else if (game.getMoveCount() > 0) {
                putFlag("current", true);
                putInt("mode", currentMode());
                putInt("result", currentResult());
                putInt("time", game.getElapsedTime());
                putInt("moves", game.getMoveCount());
            } else {
                // With no moves, everything is removed, so reportExit finds no mode and logs
                // nothing.
                removeValue("current");
                removeValue("mode");
                removeValue("result");
                removeValue("time");
                removeValue("moves");
            }
        }
        commit();
    }

    private boolean isLoading() {
        return getFlag("loading", false);
    }

    private void recordGamePlayed() {
        recordByMode(currentMode(), this.host.getBoard().isWon());
    }

    /**
     * Each game adds to the overall counters and to its mode's counters; an unknown mode updates
     * only the overall ones.
     */
    private void recordByMode(int mode, boolean won) {
        incrementCounters("games_played", "games_won", won);
        switch (mode) {
            case 0:
                incrementCounters("random_played", "random_won", won);
                break;
            case 1:
                incrementCounters("winning_played", "winning_won", won);
                break;
            case 2:
                incrementCounters("daily_played", "daily_won", won);
                break;
            case 3:
                incrementCounters("vegas_played", "vegas_won", won);
                break;
        }
    }

    private void incrementCounters(String playedKey, String wonKey, boolean won) {
        putInt(playedKey, getInt(playedKey, 0) + 1);
        if (won) {
            putInt(wonKey, getInt(wonKey, 0) + 1);
        }
    }

    /**
     * Also forgets any snapshot, so a later pause stores the live game.
     */
    private void clearActive() {
        apply();
        commit();
        this.snapshotTaken = false;
    }

    /**
     * The order matters: Vegas reports as mode 3 even in a winning deal or daily challenge.
     */
    private int currentMode() {
        if (this.host.getBoard().isVegas()) {
            return 3;
        }
        if (this.host.isWinningDeal()) {
            return 1;
        }
        if (this.host.isDailyChallenge()) {
            return 2;
        }
        // Outside Vegas, winning deals and daily challenges, a player with fewer than 10 wins is
        // reported as mode 1.
        return this.host.getMiscStore().getWinTimes() < 10 ? 1 : 0;
    }

    private int currentResult() {
        Game game = this.host.getBoard();
        if (game.isWon()) {
            return 0;
        }
        // Result codes read by reportExit: 0 won, 1 stuck at some point, 2 otherwise.
        return game.wasStuck() ? 1 : 2;
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private void markStart() {
        putLong("start_time", now());
        commit();
    }

    private void reportSession() {
        reportExit();
        reportLength();
        reportTotals();
    }

    private void reportCrash() {
        Gdx.app.error("Session", "crashed");
        this.host.getHost().logEvent("exit", "way", "crash");
    }

    private void reportExit() {
        String name;
        String reason;
        int mode = getInt("mode", -1);
        switch (mode) {
            case 0:
                name = "random";
                break;
            case 1:
                name = "winning";
                break;
            case 2:
                name = "daily";
                break;
            case 3:
                name = "vegas";
                break;
            default:
                return;
        }
        int result = getInt("result", -1);
        switch (result) {
            case 0:
                reason = "win";
                break;
            case 1:
                reason = "lose";
                break;
            case 2:
                reason = "normal";
                break;
            default:
                return;
        }
        this.host.getHost().logEvent("exit", "reason", name + "_" + reason);
        int seconds = Math.max(getInt("time", 0), 1);
        // Seconds, at least 1, are rounded up to a multiple of ten for the bucket label. Example:
        // 37 s gives 40 and logs 31-40; 10 s logs 1-10.
        int bucket = ((seconds + 9) / 10) * 10;
        this.host.getHost().logEvent("exit", name + "_time", (bucket - 9) + "-" + bucket);
        this.host.getHost().logEvent("exit", name + "_moves", String.valueOf(getInt("moves", 0)));
        // A stored win of the current game is counted here, which raises both the played and the
        // won counters of its mode.
        if (result == 0 && getFlag("current", false)) {
            recordByMode(mode, true);
            commit();
        }
    }

    private void reportBack() {
        if (!isLoading() && this.host != null && this.host.getDialogManager() != null) {
            // One open dialog or none is read as leaving from the main screen.
            boolean home = this.host.getDialogManager().dialogCount() <= 1;
            this.host.getHost().logEvent("exit", "way", home ? "back" : "settings");
            Gdx.app.log("Session", home ? "way = back" : "way = settings");
            reportSession();
        }
    }

    private void reportHome() {
        if (!isLoading()) {
            this.host.getHost().logEvent("exit", "way", "home");
            Gdx.app.log("Session", "way = home");
            reportSession();
        }
    }

    private void reportTotals() {
        reportWinRate("games_played", "games_won", "games");
        reportWinRate("random_played", "random_won", "random");
        reportWinRate("winning_played", "winning_won", "winning");
        reportWinRate("daily_played", "daily_won", "daily");
        reportWinRate("vegas_played", "vegas_won", "vegas");
    }

    private void reportWinRate(String playedKey, String wonKey, String prefix) {
        int played = getInt(playedKey, 0);
        if (played > 0) {
            int won = getInt(wonKey, 0);
            this.host.getHost().logEvent("session", prefix + "_played", String.valueOf(played));
            // Integer percentage, truncated: 3 won of 7 played gives 42.
            this.host.getHost().logEvent("session", prefix + "_win_rate", String.valueOf((won * 100) / played));
        }
    }

    private void reportLength() {
        long start = getLong("start_time", 0L);
        long pause = getLong("pause_time", 0L);
        long duration = getLong("pause_duration", 0L);
        // Session length runs from start_time to the stored pause_time, less the time spent
        // paused.
        long ms = (pause - start) - duration;
        Gdx.app.log("Session", "session length = " + (ms / 1000.0f) + "s");
        // Rounded up to whole minutes with a minimum of 1: 61000 ms gives 2.
        int minutes = (int) ((Math.max(ms, 1L) + 59999) / 60000);
        if (minutes <= 60) {
            this.host.getHost().logEvent("session_length", "session_length", String.valueOf(minutes));
        } else {
            this.host.getHost().logEvent("session_length", "session_length", "60+");
        }
    }

    public void onResume() {
        Gdx.app.log("Session", "resume");
        resumeSession(true);
    }

    public void onStart(SolitaireScreen host) {
        Gdx.app.log("Session", "start");
        this.host = host;
        resumeSession(false);
    }

    /**
     * reportLength reads the pause_time written by the last onPause.
     */
    public void onStop() {
        Gdx.app.log("Session", "stop");
        reportBack();
        clearActive();
    }

    /**
     * Counts the current game as played only if it has moves and the screen is not loading, then
     * keeps its mode, result, time and moves for savePauseState.
     */
    public void snapshot() {
        if (!this.host.isLoading()) {
            Game game = this.host.getBoard();
            if (game.getMoveCount() > 0) {
                recordGamePlayed();
                commit();
                this.snapshotTaken = true;
                this.savedMode = currentMode();
                this.savedResult = currentResult();
                this.savedTime = game.getElapsedTime();
                this.savedMoves = game.getMoveCount();
            }
        }
    }

    public void onPause() {
        Gdx.app.log("Session", "pause");
        savePauseState();
    }
}
