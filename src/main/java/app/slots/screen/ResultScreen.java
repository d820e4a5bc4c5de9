/*
 * Builds the end-of-game results dialog: a reel counter, the time and move counts, a headline with
 * an optional value beside it, and four buttons. The constructor only creates and places actors,
 * while onShown reads the finished board and fills them in, choosing between points and Vegas cash
 * on the reels and between a daily, regular or Vegas headline. All text is formatted into one
 * shared builder before it is handed to a label or to the reels. handle sends button presses back
 * to the game according to the button's index.
 */
package app.slots.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import game.ui.ColorUtils;
import game.ui.UiRenderer;

import app.game.Game;
import app.game.ScoreTable;
import app.game.SolitaireScreen;

import assets.GameAssets;

import ui.Frame;
import ui.TextLabel;

import app.dialog.MediumDialog;
import app.dialog.DialogButton;

import java.util.List;

public class ResultScreen extends MediumDialog implements EventListener, Disposable {
	/**
	 * Static, so every instance shares these colors; the headline methods assign one of them to
	 * the label's style each time they run.
	 */
	private static Color textColor = ColorUtils.fromRgb(235, 235, 235);
	private static Color highlightColor = ColorUtils.fromRgb(239, 220, 62);

	private AtlasRegion lineRegion;

	/**
	 * Scratch buffer shared by every formatting method; each method clears it with setLength(0)
	 * before writing.
	 */
	private StringBuilder textBuilder = new StringBuilder(6);

	private ReelsPanel reels;

	private TextLabel timeTitle, movesTitle;
	private TextLabel headline;
	private TextLabel timeValue, movesValue;
	private TextLabel headlineValue;

	private DialogButton statsButton, highScoresButton, dailyButton;

	public ResultScreen (SolitaireScreen game) {
		super(game);

		loadBackground(game.getAssets());

		setCloseVisible(false);

		reels = new ReelsPanel(game);
		addActor(reels);
		// The panel is anchored bottom-center at half the dialog width; centerReels later sets the
		// same position from the left edge.
		reels.setPosition(this.getWidth() / 2, 160, Align.bottom);

		timeTitle = createTimeTitle(game);
		addActor(timeTitle);

		movesTitle = createMovesTitle(game);
		addActor(movesTitle);

		headline = createHeadlineLabel(game);
		addActor(headline);

		timeValue = createTimeValue(game);
		addActor(timeValue);

		movesValue = createMovesValue(game);
		addActor(movesValue);

		headlineValue = createHeadlineValue(game);
		addActor(headlineValue);

		// handle switches on the index: 0 starts a new game, 1 opens statistics, 2 opens high
		// scores and 3 opens the daily dialog. The last three buttons share one position, and
		// onShown makes exactly one of them visible.
		addActor(createButton(game, "NEW GAME", 0, true, 203, 22));
		addActor(statsButton = createButton(game, "STATISTICS", 1, false, 12, 22));
		addActor(highScoresButton = createButton(game, "HIGH SCORES", 2, false, 12, 22));
		addActor(dailyButton = createButton(game, "DAILY", 3, false, 12, 22));

		addListener(this);
	}

	private void setRollScore (int score) {
		textBuilder.setLength(0);
		// Pads the score to five characters, one per reel: 42 becomes "00042", and 12345 gets no
		// padding.
		if (score < 10000) {
			textBuilder.append('0');
			if (score < 1000) {
				textBuilder.append('0');
				if (score < 100) {
					textBuilder.append('0');
					if (score < 10)
						textBuilder.append('0');
				}
			}
		}
		textBuilder.append(score);

		// startRoll builds its own StringBuilder from this text, so textBuilder can be reused
		// right after the call.
		reels.startRoll(textBuilder);
	}

	private void setTime (int seconds) {
		// 125 seconds gives 2 minutes and 5 seconds, shown as "2:05"; the seconds get a leading
		// zero, the minutes are not padded.
		final int minutes = seconds / 60;
		seconds %= 60;

		textBuilder.setLength(0);
		textBuilder.append(minutes);
		textBuilder.append(':');
		if (seconds < 10)
			textBuilder.append('0');
		textBuilder.append(seconds);

		timeValue.setText(textBuilder);
	}

	private void showCashTotal (int totalCash) {
		headline.setVisible(true);
		headline.setText("Vegas Total Score");
		// The color is set on every call because the style keeps whatever color the previous
		// headline method gave it.
		headline.getStyle().fontColor = textColor;
		headlineValue.setVisible(true);

		textBuilder.setLength(0);

		// The sign goes before the dollar sign: -30 prints "-$30", and 0 prints "+$0".
		if (totalCash < 0)
			textBuilder.append("-$").append(-totalCash);
		else
			textBuilder.append("+$").append(totalCash);

		headlineValue.setText(textBuilder);

		layoutHeadline();
	}

	private void showCashDelta (int delta) {
		textBuilder.setLength(0);

		if (delta < 0) {
			textBuilder.append('-');
			delta = -delta;
		} else
			textBuilder.append('+');

		textBuilder.append('$');
		// Pads the amount to at least three digits, so sign, dollar sign and digits fill the five
		// reels: -7 gives "-$007" and 250 gives "+$250".
		if (delta < 100) {
			textBuilder.append('0');
			if (delta < 10)
				textBuilder.append('0');
		}
		textBuilder.append(delta);

		reels.startRoll(textBuilder);
	}

	/**
	 * Centers the headline, a 10-unit gap and its value as one block. With the value hidden,
	 * the headline alone is centered.
	 */
	private void layoutHeadline () {
		// Example: with a dialog 300 wide, a headline 150 wide and a value 40 wide, the total is
		// 200, the headline starts at 50 and the value at 210.
		float totalWidth = headline.getGlyphLayout().width;

		if (headlineValue.isVisible())
			totalWidth += 10 + headlineValue.getGlyphLayout().width;

		float x = (getWidth() - totalWidth) / 2;

		headline.setX(x);
		if (headlineValue.isVisible())
			headlineValue.setX(x + headline.getGlyphLayout().width + 10);
	}

	private void centerReels () {
		// Sets the left edge so the panel is centered horizontally; the bottom stays at 160, the
		// same as in the constructor.
		reels.setPosition((getWidth() - reels.getWidth()) / 2, 160);
	}

	/**
	 * Calls to close have no effect, which matches the close button hidden in the constructor.
	 */
	@Override
	public void close () {
		// do nothing
	}

	@Override
	public void dispose () {
		if (reels != null)
			reels.dispose();
	}

	private void loadBackground (GameAssets assets) {
		TextureAtlas atlas = assets.getUiAtlas();
		setTitleTexture(atlas.findRegion("title_win"));
		// Kept for drawBackground, which draws it on every frame.
		lineRegion = atlas.findRegion("line");
	}

	@Override
	protected void drawBackground (Batch batch) {
		super.drawBackground(batch);

		// Drawn after the base background so the line lies on top of it, offset 6 right and 107 up
		// from the dialog's corner.
		UiRenderer.draw(batch, lineRegion, getX() + 6, getY() + 107);
	}

	private static DialogButton createButton (SolitaireScreen game, CharSequence text, int index, boolean pressed, float x, float y) {
		DialogButton button = new DialogButton(game.getAssets(), text, index);
		button.setPrimary(pressed);
		button.setPosition(x, y);
		return button;
	}

	private static TextLabel createHeadlineLabel (SolitaireScreen game) {
		final BitmapFont font = game.getAssets().getFont1();
		final TextLabel label = new TextLabel(font, textColor);
		label.setBounds(84, 116, 200, 18);
		label.setTextHeight(18);
		return label;
	}

	private static TextLabel createHeadlineValue (SolitaireScreen game) {
		final BitmapFont font = game.getAssets().getFont3();
		final TextLabel label = new TextLabel(font, highlightColor);
		label.setBounds(236, 114, 100, 22);
		label.setTextHeight(22);
		return label;
	}

	private static TextLabel createMovesTitle (SolitaireScreen game) {
		final BitmapFont font = game.getAssets().getFont1();
		final TextLabel label = new TextLabel("Moves:", font, textColor);
		label.setBounds(224, 268, 72, 18);
		label.setTextHeight(18);
		return label;
	}

	private static TextLabel createMovesValue (SolitaireScreen game) {
		final BitmapFont font = game.getAssets().getFont3();
		final TextLabel label = new TextLabel(font, textColor);
		label.setBounds(284, 268, 100, 18);
		label.setTextHeight(18);
		label.setAlignment(Align.right);
		return label;
	}

	private static TextLabel createTimeTitle (SolitaireScreen game) {
		final BitmapFont font = game.getAssets().getFont1();
		final TextLabel label = new TextLabel("Time:", font, textColor);
		label.setBounds(14, 268, 57, 18);
		label.setTextHeight(18);
		return label;
	}

	private static TextLabel createTimeValue (SolitaireScreen game) {
		final BitmapFont font = game.getAssets().getFont3();
		final TextLabel label = new TextLabel(font, textColor);
		label.setBounds(75, 268, 100, 18);
		label.setTextHeight(18);
		return label;
	}

	@Override
	public boolean handle (Event event) {
		// Only Frame events whose target is a DialogButton are consumed. Every other event is passed
		// on unhandled.
		if (!(event instanceof Frame))
			return false;

		final Actor source = event.getTarget();
		if (!(source instanceof DialogButton))
			return false;

		// The indices match those given in createButton in the constructor.
		switch (((DialogButton)source).getButtonIndex()) {
			case 0:
				startNewGame();
				break;
			case 1:
				openStatistics();
				break;
			case 2:
				openHighScores();
				break;
			case 3:
				openDaily();
		}

		// Returned for any DialogButton, including one with an index outside 0 to 3, which runs no
		// handler.
		return true;
	}

	private void openDaily () {
		// Each button handler plays the same result-button sound, then opens a dialog and logs
		// that it was opened.
		game.getSoundPlayer().playResultButton();
		game.openDialog(2);
		game.getEventLogger().logDailyChallengeDialog();
	}

	private void openHighScores () {
		game.getSoundPlayer().playResultButton();
		game.openDialog(6);
		game.getEventLogger().logHighScoresDialog();
	}

	@Override
	public void onShown () {
		final Game board = game.getBoard();
		boolean dailyChallenge = game.isDailyChallenge();
		boolean isVegas = board.isVegas();

		final int totalScore = board.getScore();
		final int elapsedTime = board.getElapsedTime();
		final int moves = board.getMoveCount();

		// Vegas games roll the value of getVegasTotal as signed cash on the reels; other games
		// roll the points score.
		if (!isVegas)
			setRollScore(totalScore);
		else
			showCashDelta(board.getVegasTotal());

		// Runs after the reels are filled, placing the panel centered at height 160.
		centerReels();

		setTime(elapsedTime);
		showMoveCount(moves);

		if (dailyChallenge) {
			final int dailyHigh = game.getDailyBestScore();
			// Matching the stored daily best shows the new-record headline; otherwise the stored
			// best is shown as the headline's value.
			if (totalScore == dailyHigh)
				showNewDailyHighScore();
			else
				showDailyHighScore(dailyHigh);
		} else if (!isVegas) {
			final List<ScoreTable.Entry> entries;
			if (board.isTimed())
				entries = game.getHighScores().getTimedEntries();
			else
				entries = game.getHighScores().getUntimedEntries();

			// An empty table, or a top entry equal to this board's score, shows the new-record
			// headline; otherwise the top entry's score is shown beside "Highest Score".
			if (entries.size() == 0 || entries.get(0).score == board.getScore())
				showNewHighScore();
			else
				showHighestScore(entries.get(0).score);
		} else
			showCashTotal(totalScore);

		// Daily games show only the daily button, other non-Vegas games only high scores, and
		// Vegas games only statistics.
		if (dailyChallenge) {
			highScoresButton.setVisible(false);
			statsButton.setVisible(false);
			dailyButton.setVisible(true);
		} else {
			if (!isVegas) {
				highScoresButton.setVisible(true);
				statsButton.setVisible(false);
			} else {
				highScoresButton.setVisible(false);
				statsButton.setVisible(true);
			}

			dailyButton.setVisible(false);
		}
	}

	private void openStatistics () {
		game.getSoundPlayer().playResultButton();
		game.openDialog(5);
		game.getEventLogger().logStatisticsWinDialog();
	}

	private void showDailyHighScore (int dailyHigh) {
		headline.setVisible(true);
		headline.setText("Daily High Score");
		headline.getStyle().fontColor = textColor;
		headlineValue.setVisible(true);

		textBuilder.setLength(0);
		textBuilder.append(dailyHigh);

		headlineValue.setText(textBuilder);

		layoutHeadline();
	}

	private void showHighestScore (int highestScore) {
		headline.setVisible(true);
		headline.setText("Highest Score");
		headline.getStyle().fontColor = textColor;
		headlineValue.setVisible(true);

		textBuilder.setLength(0);
		textBuilder.append(highestScore);

		headlineValue.setText(textBuilder);

		layoutHeadline();
	}

	private void showMoveCount (int moves) {
		textBuilder.setLength(0);
		textBuilder.append(moves);

		movesValue.setText(textBuilder);

		// movesValue is right-aligned in a box ending at 384, so digits 30 wide start at 354 and
		// the 72-wide title is moved to x 278, 4 units to their left.
		float x = movesValue.getX() + movesValue.getWidth() - movesValue.getGlyphLayout().width;
		movesTitle.setX(x - movesTitle.getWidth() - 4);
	}

	private void showNewDailyHighScore () {
		headline.setVisible(true);
		headline.setText("New Daily High Score");
		headline.getStyle().fontColor = highlightColor;
		// With the value hidden, layoutHeadline centers the headline by itself.
		headlineValue.setVisible(false);
		layoutHeadline();
	}

	private void showNewHighScore () {
		headline.setVisible(true);
		headline.setText("New Highest Score");
		headline.getStyle().fontColor = highlightColor;
		headlineValue.setVisible(false);
		layoutHeadline();
	}

	private void startNewGame () {
		game.getSoundPlayer().playResultButton();
		// Only plays the sound and hands over to the game; this dialog's labels and reels are not
		// reset here.
		game.startNewGame();
	}
}
