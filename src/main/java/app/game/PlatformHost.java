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

    SessionTracker getLeaderboardClient();

    float getBannerHeight();

    PurchaseState getPurchaseState();

    Preferences getGameSettings();

    DailyCounter getSessionStore();

    void setPreference(String key, String value);

    void showInterstitial();

    void setUserId(String userId);

    void setTimeLimit(long timeLimitMillis);

    void showBannerDelayed(long delay, long duration);

    boolean isVideoReady();

    InputStream openInputStream() throws FileNotFoundException;

    ScoreTable getAdManager();

    void reportSession();

    AdHandler getAdState();

    AdConfig getAdConfig();

    OutputStream openOutputStream() throws FileNotFoundException;

    void logEvent(String eventName);

    void trackEvent(String category, String eventName);

    void reportEvent(String category, String eventName);

    boolean shouldShowTip();

    default void logEvent(String category, String action, String label) {
        trackEventWithParams(category, action, label);
    }

    /**
     * Called on the loading screen's second frame, once it shows.
     */
    default void updateAutoMoveAvailable() {
    }

    // The feature flags reach callers under several names; each is the one flags object.
    default AdHandler getFeatures() {
        return getAdState();
    }

    default AdHandler getSettings() {
        return getAdState();
    }

    default AdHandler getInputState() {
        return getAdState();
    }

    default AdHandler getEdition() {
        return getAdState();
    }

    default AdHandler getVariant() {
        return getAdState();
    }

    default AdHandler getOptions() {
        return getAdState();
    }

    default AdHandler getDisplayConfig() {
        return getAdState();
    }

    default AdHandler g0() {
        return getAdState();
    }
}
