/*
 * Holds two public static int identifiers that are not final, so any class may reassign them.
 */
package app.game;

public abstract class DrawableIds {
  public static int reminderTextsFirst = 0x7f020001;
  public static int reminderTextsLater = 0x7f020002;
}
