/*
 * Callbacks a Game sends to listeners around moves, automatic moves and undos.
 */
package app.game;

public interface GameListener {

	void beforeMove(Game game, Move move);

	void onAutoMove(Game game, Move move);

	void beforeUndo(Game game, Move move);

	void onUndo(Game game, Move move);

	void onMove(Game game, Move move);
}
