package app.game;

public interface GameListener {

	void beforeMove(Game g, Move restart);

	void onAutoMove(Game g, Move resume);

	void beforeUndo(Game game, Move newRound);

	void onUndo(Game g, Move abort);

	void onMove(Game g, Move round);
}
