/*
 * Shows up to ten high scores with their dates for one of two tabs, timed (0) or untimed (1),
 * inside a large dialog. The constructor builds the two tabs and ten score and date labels;
 * setCurrentTab stores the tab and calls refreshScores, which fills, shows or hides the labels
 * from the matching score list and picks a row to highlight. drawBackground then paints one row
 * strip per slot, using the highlight strip for that row. onShown picks the opening tab from the
 * current board.
 */
package app.highscores;

import game.ui.ColorUtils;
import game.ui.UiRenderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.game.SolitaireScreen;
import app.game.ScoreTable;
import app.game.Game;

import assets.GameAssets;

import ui.TextLabel;

import app.dialog.LargeDialog;
import app.dialog.TabButtonTwo;
import app.dialog.TabSelector;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public class HighScoresScreen extends LargeDialog implements TabSelector, EventListener {
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so month 0 prints as January.
     */
    private static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    private int mode;
    private TextLabel[] scoreRows;
    private TextLabel[] dateRows;
    /**
     * Row to draw with the highlight strip, or -1 for none.
     */
    private int selectedIndex;
    private AtlasRegion normalBackground;
    private AtlasRegion highlightBackground;
    private GregorianCalendar calendar = new GregorianCalendar();
    /**
     * Shared by formatDate and formatScore, which clear and return it; each result is only good
     * until the next format call.
     */
    private StringBuilder textBuilder = new StringBuilder(6);

    private static Color GOLD = ColorUtils.fromRgb(239, 220, 62);
    private static Color GRAY = ColorUtils.fromRgb(180, 180, 180);
    private static Color ORANGE = ColorUtils.fromRgb(236, 114, 53);
    private static Color LIGHT_GRAY = ColorUtils.fromRgb(226, 226, 226);

    public HighScoresScreen(SolitaireScreen game) {
        super(game);
        loadBackground(game.getAssets());

        addActor(createModeTab(game, "TIMED", 0));
        addActor(createModeTab(game, "UNTIMED", 1));

        scoreRows = new TextLabel[10];
        for (int i = 0; i < 10; i++) {
            TextLabel label = createScoreRow(game, i);
            scoreRows[i] = label;
            addActor(label);
        }

        dateRows = new TextLabel[10];
        for (int i = 0; i < 10; i++) {
            TextLabel label = createDateRow(game, i);
            dateRows[i] = label;
            addActor(label);
        }

        addListener(this);
    }

    private void loadBackground(GameAssets assets) {
        TextureAtlas uiAtlas = assets.getUiAtlas();

        setTitleTexture(uiAtlas.findRegion("title_high_scores"));
        normalBackground = uiAtlas.findRegion("high_scores_bg");
        highlightBackground = uiAtlas.findRegion("high_scores_current");
    }

    private static TextLabel createDateRow(SolitaireScreen game, int row) {
        GameAssets assets = game.getAssets();
        BitmapFont font = assets.getFont1();
        TextLabel label = new TextLabel(font, LIGHT_GRAY);

        // Rows step down 54 units from 514, so row 0 sits at 514 and row 9 at 28; the date column
        // starts at x 200, right of the score column.
        label.setBounds(200f, 514 - row * 54f, 220f, 18f);
        label.setTextHeight(18f);
        label.setAlignment(16);

        return label;
    }

    private static TextLabel createScoreRow(SolitaireScreen game, int row) {
        GameAssets assets = game.getAssets();
        BitmapFont font = assets.getFont3();

        // the first three places get their own colours
        Color color;
        switch (row) {
            case 0:
                color = GOLD;
                break;

            case 1:
                color = GRAY;
                break;

            case 2:
                color = ORANGE;
                break;

            default:
                color = LIGHT_GRAY;
        }

        TextLabel label = new TextLabel(font, color);

        label.setBounds(16f, 514 - row * 54f, 180f, 24f);
        label.setTextHeight(24f);

        return label;
    }

    private TabButtonTwo createModeTab(SolitaireScreen game, CharSequence text, int value) {
        GameAssets assets = game.getAssets();
        TabButtonTwo dialogTab = new TabButtonTwo(this, assets, text, value);

        // Tab 0 lands at x 7 and tab 1 at x 221.
        dialogTab.setPosition(7 + value * 214, 560f);
        return dialogTab;
    }

    private CharSequence formatDate(int year, int month, int day) {
        StringBuilder sb = this.textBuilder;
        sb.setLength(0);

        sb.append(MONTH_NAMES[month]);
        sb.append(' ');
        sb.append(day);
        sb.append(", ");
        sb.append(year);

        return sb;
    }

    /**
     * Row is zero-based and printed one-based: row 0 with score 1250 gives "1. 1250".
     */
    private CharSequence formatScore(int row, int score) {
        StringBuilder sb = this.textBuilder;

        sb.setLength(0);
        sb.append(row + 1);
        sb.append(". ");
        sb.append(score);
        return sb;
    }

    private void refreshScores() {
        List<ScoreTable.Entry> entries;
        if (mode == 0) {
            entries = game.getHighScores().getTimedEntries();
        } else {
            entries = game.getHighScores().getUntimedEntries();
        }

        // highlight the score of the game just won, if it belongs to this tab
        int newIndex = -1;
        Game board = game.getBoard();
        // Only a won board outside Vegas counts, and only on the tab matching its scoring: a
        // timed game goes to tab 0, otherwise tab 1.
        if (board.isWon() && !board.isVegas() && board.isTimed() == (mode == 0)) {
            int currentScore = board.getScore();

            // Takes the first row with an equal score, so a tie with an earlier entry highlights
            // that earlier row; a match at index 10 or beyond highlights nothing, since
            // drawBackground only checks rows 0 to 9.
            for (int i = 0, n = entries.size(); i < n; i++) {
                ScoreTable.Entry entry = entries.get(i);
                if (entry.score == currentScore) {
                    newIndex = i;
                    break;
                }
            }
        }

        selectedIndex = newIndex;

        // Caps at ten because only ten labels exist; longer lists are cut off.
        for (int i = 0, n = Math.min(entries.size(), 10); i < n; i++) {
            ScoreTable.Entry entry = entries.get(i);

            // The shared calendar is set anew for each entry; entry.date is read as epoch
            // milliseconds.
            calendar.setTimeInMillis(entry.date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            scoreRows[i].setVisible(true);
            scoreRows[i].setText(formatScore(i, entry.score));

            dateRows[i].setVisible(true);
            dateRows[i].setText(formatDate(year, month, day));
        }

        // Hides the unused slots; with eight entries rows 8 and 9 are hidden, and with ten or more
        // this loop does nothing.
        for (int i = entries.size(); i < 10; i++) {
            scoreRows[i].setVisible(false);
            dateRows[i].setVisible(false);
        }
    }

    @Override
    protected void drawBackground(Batch batch) {
        super.drawBackground(batch);

        float offsetX = getX();
        float offsetY = getY();

        for (int i = 0; i < 10; i++) {
            AtlasRegion background;
            if (i == selectedIndex) {
                background = highlightBackground;
            } else {
                background = normalBackground;
            }

            float x = offsetX + 2.5f;
            // Strips sit 16 units below their labels' y of 514 - 54 i, one per slot even when the
            // slot is hidden.
            float y = offsetY + 498 - 54 * i;

            UiRenderer.draw(batch, background, x, y);
        }
    }

    @Override
    public void onShown() {
        Game board = game.getBoard();
        // Vegas games open on the timed tab, though refreshScores never highlights a Vegas game.
        if (board.isVegas() || board.isTimed()) {
            setCurrentTab(0);
        } else {
            setCurrentTab(1);
        }
    }

    @Override
    public int getCurrentTab() {
        return this.mode;
    }

    @Override
    public void setCurrentTab(int tab) {
        // Every tab change re-reads the score table, so switching back and forth always shows
        // current data.
        this.mode = tab;
        refreshScores();
    }

    @Override
    public boolean handle(Event event) {
        // Returns false so every event counts as unhandled.
        return false;
    }
}
