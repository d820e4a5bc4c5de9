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

    float getVolume();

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
}
