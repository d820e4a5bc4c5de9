/*
 * Subclasses supply four read/write calls to the store. load copies every stored value into the
 * fields with its default, getters answer from the fields only, and each setter writes the field
 * and the store in the same call. Until load runs, getters return Java's field defaults, so
 * isSoundEnabled is false even though load's default for it is true.
 */
package app.game;

import app.cards.GamePrefs;

/**
 * The player's settings. load() reads every value into the fields, getters answer from them and
 * each setter updates the field and the store together. isReplayDeal is a second name for
 * isRestartedDeal.
 */
public abstract class GameOptions {
  private boolean drawThree;
  private boolean vegas;
  private boolean vegasCumulative;
  private boolean timed;
  private boolean autoHint;
  private boolean autoComplete;
  private boolean sound;
  private boolean notifications;
  private boolean winningGame;
  private boolean startTip;
  private boolean dealTypeShown;
  private boolean quickAnimations;
  private int cardFace;
  private int cardBack;
  private int background;

  protected abstract boolean readBoolean(String key, boolean defValue);

  protected abstract int readInt(String key, int defValue);

  protected abstract void writeBoolean(String key, boolean value);

  protected abstract void writeInt(String key, int value);

  /**
   * Replaces every field from the store, so calling it again simply reloads; since each setter
   * also writes the store, nothing set earlier is lost.
   */
  public void load() {
    drawThree = readBoolean("draw_three", false);
    vegas = readBoolean("vegas", false);
    vegasCumulative = readBoolean("vegas_cumulative", false);
    timed = readBoolean("timed", false);
    // Auto hint, sound, notifications, winning game and start tip default to on; every other
    // option defaults to off or 0.
    autoHint = readBoolean("auto_hint", true);
    autoComplete = readBoolean("auto_complete", false);
    sound = readBoolean("sound", true);
    notifications = readBoolean("notifications", true);
    winningGame = readBoolean("winning_game", true);
    startTip = readBoolean("start_tip", true);
    // dealTypeShown and quickAnimations take their values only from here.
    dealTypeShown = readBoolean("deal_type_shown", false);
    quickAnimations = readBoolean("quick_animations", false);
    cardFace = readInt("card_face", 0);
    cardBack = readInt("card_back", 0);
    background = readInt("background", 0);
  }

  public boolean isDrawThree() {
    return drawThree;
  }

  /**
   * Field and store change together, so the getter and the next load agree.
   */
  public void setDrawThree(boolean drawThree) {
    this.drawThree = drawThree;
    writeBoolean("draw_three", drawThree);
  }

  public boolean isVegas() {
    return vegas;
  }

  public void setVegas(boolean vegas) {
    this.vegas = vegas;
    writeBoolean("vegas", vegas);
  }

  /**
   * Vegas cumulative: the bank is carried from game to game.
   */
  public boolean isVegasCumulative() {
    return vegasCumulative;
  }

  public void setVegasCumulative(boolean vegasCumulative) {
    this.vegasCumulative = vegasCumulative;
    writeBoolean("vegas_cumulative", vegasCumulative);
  }

  /**
   * Timed mode: the score gets the time bonus and loses points as time passes.
   */
  public boolean isTimed() {
    return timed;
  }

  public void setTimed(boolean timed) {
    this.timed = timed;
    writeBoolean("timed", timed);
  }

  public boolean isAutoHint() {
    return autoHint;
  }

  public void setAutoHint(boolean autoHint) {
    this.autoHint = autoHint;
    writeBoolean("auto_hint", autoHint);
  }

  public boolean isAutoComplete() {
    return autoComplete;
  }

  public void setAutoComplete(boolean autoComplete) {
    this.autoComplete = autoComplete;
    writeBoolean("auto_complete", autoComplete);
  }

  public boolean isSoundEnabled() {
    return sound;
  }

  public void setSoundEnabled(boolean sound) {
    this.sound = sound;
    writeBoolean("sound", sound);
  }

  public boolean isNotifications() {
    return notifications;
  }

  public void setNotifications(boolean notifications) {
    this.notifications = notifications;
    writeBoolean("notifications", notifications);
  }

  public boolean isWinningGame() {
    return winningGame;
  }

  public void setWinningGame(boolean winningGame) {
    this.winningGame = winningGame;
    writeBoolean("winning_game", winningGame);
  }

  public boolean isStartTipEnabled() {
    return startTip;
  }

  public void setStartTipEnabled(boolean startTip) {
    this.startTip = startTip;
    writeBoolean("start_tip", startTip);
  }

  public boolean isDealTypeShown() {
    return dealTypeShown;
  }

  public boolean isQuickAnimations() {
    return quickAnimations;
  }

  /**
   * A deal that was restarted or replayed: the game menu counts each replay in replay_num, and a
   * new deal clears it.
   */
  public boolean isRestartedDeal() {
    // Reads GamePrefs directly rather than a cached field, so it reflects the replay count at call
    // time without load. replay_num 2 gives true, while 0 or an absent key gives false.
    return GamePrefs.getInstance().getInt("replay_num", 0) > 0;
  }

  public boolean isReplayDeal() {
    return isRestartedDeal();
  }

  public int getCardFace() {
    return cardFace;
  }

  /**
   * Card face, card back and background are plain ints, and no range is checked here.
   */
  public void setCardFace(int cardFace) {
    this.cardFace = cardFace;
    writeInt("card_face", cardFace);
  }

  public int getCardBack() {
    return cardBack;
  }

  public void setCardBack(int cardBack) {
    this.cardBack = cardBack;
    writeInt("card_back", cardBack);
  }

  public int getBackground() {
    return background;
  }

  public void setBackground(int background) {
    this.background = background;
    writeInt("background", background);
  }
}
