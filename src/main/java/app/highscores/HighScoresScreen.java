package app.highscores;

import game.ui.ColorUtils;
import game.ui.UiRenderer;

import i0.b_2;

import j0.a_2;
import j0.e_2;
import j0.f_2;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.game.GameSession;
import app.game.ScoreTable;
import app.game.Game;

import assets.GameAssets;

import ui.TextLabel;

import app.dialog.BaseDialog;
import app.dialog.TabButtonTwo;
import app.dialog.TabSelector;

import q0.c_2;
import q0.d_2;

/**
 * High score dialog: tab 0 is TIMED and tab 1 is UNTIMED. Each shows up to ten ranked scores with
 * their dates.
 */
public class HighScoresScreen extends BaseDialog implements TabSelector, d_2 {
    private static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    private int mode;
    private TextLabel[] scoreRows;
    private TextLabel[] dateRows;
    private int selectedIndex;
    private f_2.b_2 normalBackground;
    private f_2.b_2 highlightBackground;
    private GregorianCalendar calendar = new GregorianCalendar();
    /**
     * formatDate and formatScore both return this builder itself, so each result must be used
     * before the next format call overwrites it.
     */
    private StringBuilder textBuilder = new StringBuilder(6);

    private static b_2 GOLD = ColorUtils.fromRgb(239, 220, 62);
    private static b_2 GRAY = ColorUtils.fromRgb(180, 180, 180);
    private static b_2 ORANGE = ColorUtils.fromRgb(236, 114, 53);
    private static b_2 LIGHT_GRAY = ColorUtils.fromRgb(226, 226, 226);

    public HighScoresScreen(GameSession game) {
        super(game);
        loadBackground(game.getAdLoader());

        M0(createModeTab(game, "TIMED", 0));
        M0(createModeTab(game, "UNTIMED", 1));

        scoreRows = new TextLabel[10];
        for (int i = 0; i < 10; i++) {
            TextLabel label = createScoreRow(game, i);
            scoreRows[i] = label;
            M0(label);
        }

        dateRows = new TextLabel[10];
        for (int i = 0; i < 10; i++) {
            TextLabel label = createDateRow(game, i);
            dateRows[i] = label;
            M0(label);
        }

        G(this);
    }

    private void loadBackground(GameAssets assets) {
        f_2 uiAtlas = assets.getUiAtlas();

        setTitleTexture(uiAtlas.c("title_high_scores"));
        normalBackground = uiAtlas.c("high_scores_bg");
        highlightBackground = uiAtlas.c("high_scores_current");
    }

    private static TextLabel createDateRow(GameSession game, int row) {
        GameAssets assets = game.getAdLoader();
        a_2 font = assets.getFont1();
        TextLabel label = new TextLabel(font, LIGHT_GRAY);

        // Rows are 54 apart going down from y 514: row 0 is at 514 and row 9 at 28.
        label.m0(200f, 514 - row * 54f, 220f, 18f);
        label.setRelativeWidth(18f);
        label.T0(16);

        return label;
    }

    private static TextLabel createScoreRow(GameSession game, int row) {
        GameAssets assets = game.getAdLoader();
        a_2 font = assets.getFont3();

        // the first three places get their own colours
        b_2 color;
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

        label.m0(16f, 514 - row * 54f, 180f, 24f);
        label.setRelativeWidth(24f);

        return label;
    }

    private TabButtonTwo createModeTab(GameSession game, CharSequence text, int value) {
        GameAssets assets = game.getAdLoader();
        TabButtonTwo dialogTab = new TabButtonTwo(this, assets, text, value);

        // Tab 0 sits at x 7 and tab 1 at x 221.
        dialogTab.u0(7 + value * 214, 560f);
        return dialogTab;
    }

    private CharSequence formatDate(int y, int m, int d) {
        StringBuilder sb = this.textBuilder;
        sb.setLength(0);

        // Calendar.MONTH is zero-based, so it indexes MONTH_NAMES directly, e.g. 2 gives March.
        sb.append(MONTH_NAMES[m]);
        sb.append(' ');
        sb.append(d);
        sb.append(", ");
        sb.append(y);

        return sb;
    }

    private CharSequence formatScore(int row, int score) {
        StringBuilder sb = this.textBuilder;

        sb.setLength(0);
        // Ranks are shown one-based, so row 0 gives "1. score".
        sb.append(row + 1);
        sb.append(". ");
        sb.append(score);
        return sb;
    }

    private void refreshScores() {
        List<ScoreTable.Entry> entries;
        if (mode == 0) {
            entries = game.getStatsManager().getTimedEntries();
        } else {
            entries = game.getStatsManager().getUntimedEntries();
        }

        // highlight the score of the game just won, if it belongs to this tab
        int newIndex = -1;
        Game board = game.getBoard();
        // Only a won board without limited recycle counts, and only on the tab matching its
        // scoring: standard scoring goes to tab 0, otherwise tab 1.
        if (board.isWon() && !board.isLimitedRecycle() && board.isStandardScoring() == (mode == 0)) {
            int currentScore = board.getScore();

            // Searches every entry, not just ten. With equal scores the first match wins, and an
            // index of 10 or more highlights no row.
            for (int i = 0, n = entries.size(); i < n; i++) {
                ScoreTable.Entry entry = entries.get(i);
                if (entry.score == currentScore) {
                    newIndex = i;
                    break;
                }
            }
        }

        selectedIndex = newIndex;

        for (int i = 0, n = Math.min(entries.size(), 10); i < n; i++) {
            ScoreTable.Entry entry = entries.get(i);

            // Dates are split using the device's default time zone.
            calendar.setTimeInMillis(entry.date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            scoreRows[i].D0(true);
            scoreRows[i].a1(formatScore(i, entry.score));

            dateRows[i].D0(true);
            dateRows[i].a1(formatDate(year, month, day));
        }

        // Row indexes from the entry count up to 9 get false. With ten or more entries this loop
        // does not run.
        for (int i = entries.size(); i < 10; i++) {
            scoreRows[i].D0(false);
            dateRows[i].D0(false);
        }
    }

    @Override
    protected void drawBackground(e_2 touchController) {
        super.drawBackground(touchController);

        float offsetX = b0();
        float offsetY = c0();

        for (int i = 0; i < 10; i++) {
            f_2.b_2 background;
            if (i == selectedIndex) {
                background = highlightBackground;
            } else {
                background = normalBackground;
            }

            float x = offsetX + 2.5f;
            // Backgrounds sit 16 below their rows, at 498 versus 514, both stepping by 54.
            float y = offsetY + 498 - 54 * i;

            UiRenderer.draw(touchController, background, x, y);
        }
    }

    @Override
    public void onShown() {
        Game board = game.getBoard();
        // Limited recycle also opens tab 0, though refreshScores never highlights such a game.
        if (board.isLimitedRecycle() || board.isStandardScoring()) {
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
        this.mode = tab;
        // Changing the tab always reloads the rows and the highlight.
        refreshScores();
    }

    @Override
    public boolean n(c_2 event) {
        return false;
    }
}
