/*
 * Empty abstract base type for game state, with no members yet.
 */
package app.game;

public abstract class GameStateBase {
}
