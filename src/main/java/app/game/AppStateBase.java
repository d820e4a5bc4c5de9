/*
 * Empty abstract base type in the game package, with no members yet.
 */
package app.game;

public abstract class AppStateBase {
}
