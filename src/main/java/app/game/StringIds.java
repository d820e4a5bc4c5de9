package app.game;

/**
 * Non-final statics, so any caller can reassign these ids at runtime.
 */
public abstract class StringIds {
  public static int appName = 0x7f0d0028;
  public static int secondStringId = 0x7f0d0051;
}
