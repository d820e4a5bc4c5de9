/*
 * Declares the services the game needs from its host platform: analytics events and user
 * properties, banner and interstitial ads, string and preference storage, raw input and output
 * streams, and accessors for statistics, scores, options, counters and the session tracker.
 * Implementations must supply every abstract method; only the three-argument logEvent and
 * onLoadStart have defaults.
 */
package app.game;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public interface PlatformHost {
    void trackEvent(String eventName, HashMap params);

    void onGameOver();

    void trackEventWithParams(String eventName, String paramName, String paramValue);

    void loadBanner();

    void recordAdShown();

    void onDestroy2();

    void recordVideoFinished();

    void setUserProperty(String key, String value);

    void showWinInterstitial();

    void putString(String key, String value);

    SessionTracker getSessionTracker();

    float getBannerHeight();

    GameCounters getStatistics();

    Preferences getMiscStore();

    DailyCounter getDailyCounter();

    void setPreference(String key, String value);

    void showInterstitial();

    void setUserId(String userId);

    void showInterstitialAfter(long delayMillis);

    void showBannerDelayed(long delay, long duration);

    boolean isInterstitialReady();

    /**
     * Both stream methods may throw FileNotFoundException, so callers must handle a target that
     * cannot be opened.
     */
    InputStream openInputStream() throws FileNotFoundException;

    ScoreTable getHighScores();

    void reportSession();

    AdHandler getFeatureFlags();

    GameOptions getGameOptions();

    OutputStream openOutputStream() throws FileNotFoundException;

    void logEvent(String eventName);

    void trackEvent(String category, String eventName);

    void reportEvent(String category, String eventName);

    boolean shouldShowTip();

    /**
     * Passes category, action and label unchanged to trackEventWithParams as event name, parameter
     * name and parameter value.
     */
    default void logEvent(String category, String action, String label) {
        trackEventWithParams(category, action, label);
    }

    /**
     * Called on the loading screen's second frame, once it shows.
     */
    default void onLoadStart() {
    }
}
