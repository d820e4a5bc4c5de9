/*
 * Holds one public static int identifier that is not final, so any class may reassign it.
 */
package app.game;

public abstract class DimenIds {
  public static int notificationIcon = 0x7f070080;
}
