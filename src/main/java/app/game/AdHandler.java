/*
 * The subclass answers five feature flags and the A/B-test questions, and every named accessor
 * here is a thin alias over one flag, so several behaviours switch together. For example,
 * isFeatureD alone turns on levels, auto-move, tap-to-draw, auto-collect, the medium font, Vegas
 * and test mode.
 */
package app.game;

/**
 * The feature and edition flags, with the A/B group. The subclass answers the fixed features A to
 * E; every accessor below answers from one of them. A (the newer content: level deal lists, the
 * tutorial deal, missions and the newer rules), C (HD assets and the new UI) and D (levels and the
 * newer edition's options) are on in the shipped program; B (bug mode) and E are off.
 */
public abstract class AdHandler {
  /** The stored key of the A/B group; isGroupOne reads the same key. Null means no test. */
  protected String abTestKey = "ab_test_46_1";
  /** 0 draws a group for everyone, 1 only for returning players, 2 only for new players. */
  protected int abTestMode = 0;
  /** Integer.MAX_VALUE until the group is first read. */
  protected int group = Integer.MAX_VALUE;

  /**
   * Backs isEnabled, shouldRestartAfterAd, isStatsEnabled and isReplayable.
   */
  public abstract boolean isFeatureA();

  public abstract boolean isFeatureB();

  public abstract boolean isFeatureC();

  public abstract boolean isFeatureD();

  /**
   * Declared for the subclass; no accessor in this class reads it.
   */
  public abstract boolean isFeatureE();

  public abstract boolean enableAbTest();

  public abstract boolean isGroupOne();

  public boolean isEnabled() {
    return isFeatureA();
  }

  public boolean shouldRestartAfterAd() {
    return isFeatureA();
  }

  public boolean isStatsEnabled() {
    return isFeatureA();
  }

  public boolean isReplayable() {
    return isFeatureA();
  }

  public boolean isBugMode() {
    return isFeatureB();
  }

  /**
   * HD assets and the new UI always switch together, since both read feature C.
   */
  public boolean isHdEnabled() {
    return isFeatureC();
  }

  public boolean isNewUi() {
    return isFeatureC();
  }

  /**
   * The level system.
   */
  public boolean hasLevels() {
    return isFeatureD();
  }

  public boolean isAutoMoveEnabled() {
    return isFeatureD();
  }

  public boolean isTapToDrawEnabled() {
    return isFeatureD();
  }

  public boolean hasAutoCollect() {
    return isFeatureD();
  }

  public boolean usesMediumFont() {
    return isFeatureD();
  }

  public boolean isVegasEnabled() {
    return isFeatureD();
  }

  /**
   * Gates the loading of the missions and levels at start, so it follows the level system.
   */
  public boolean isTestMode() {
    return isFeatureD();
  }
}
