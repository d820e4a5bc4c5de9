package app.game;

public interface GameListener {

	void onRoundPause(Game g, Move restart);

	void onRoundResume(Game g, Move resume);

	void onRoundStart(Game game, Move newRound);

	void onRoundAbort(Game g, Move abort);

	void onRoundEnd(Game g, Move round);
}
