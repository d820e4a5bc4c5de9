package app.ui.stats;

import game.ui.ColorUtils;
import game.ui.UiRenderer;

import q0.e_2;

import assets.GameAssets;
import app.game.Game;
import app.game.SolitaireScreen;
import app.game.GameCounters;
import app.dialog.LargeDialog;
import app.dialog.DialogButton;
import app.dialog.TabButtonOne;
import app.dialog.TabSelector;

import ui.Frame;
import ui.TextLabel;

import q0.d_2;
import j0.f_2;

/**
 * Statistics panel with three tabs (1 card, 3 cards, Vegas). Each tab is a column of caption
 * labels beside value labels that are filled from the global counters.
 */
public class StatsScreen extends LargeDialog implements TabSelector, d_2 {

    private static i0.b_2 labelColor;
    static {
    	labelColor = ColorUtils.fromRgb(239, 220, 62);
    }

    private int selectedTab;

    // 1 Card stats tab labels
    private TextLabel oneCardWon;
    private TextLabel oneCardRate;
    private TextLabel oneCardPlayed;
    private TextLabel oneCardFastest;
    private TextLabel oneCardAvgTime;
    private TextLabel oneCardFewestMoves;
    private TextLabel oneCardAvgMoves;

    // 3 Cards stats tab labels
    private TextLabel threeCardWon;
    private TextLabel threeCardRate;
    private TextLabel threeCardPlayed;
    private TextLabel threeCardFastest;
    private TextLabel threeCardAvgTime;
    private TextLabel threeCardFewestMoves;
    private TextLabel threeCardAvgMoves;

    // Vegas stats tab labels
    private TextLabel vegasWon;
    private TextLabel vegasRate;
    private TextLabel vegasPlayed;
    private TextLabel vegasMoneyCost;
    private TextLabel vegasMoneyWonBack;
    private TextLabel vegasHighScore;

    private f_2.b_2 lineImage;
    /**
     * Every format method clears and reuses this one builder. A returned value is only valid until
     * the next format call, so it must be handed to its label before formatting another.
     */
    private StringBuilder textBuilder;
    private e_2[] tabs;

    public StatsScreen(SolitaireScreen screen) {
        super(screen);
        
        textBuilder = new StringBuilder(8);

        loadBackground(screen.getAdLoader());

        TabButtonOne oneCardButton = createTabButton(screen, "1 CARD", 0);
        M0(oneCardButton);

        TabButtonOne threeCardsButton = createTabButton(screen, "3 CARDS", 1);
        M0(threeCardsButton);

        TabButtonOne vegasButton = createTabButton(screen, "VEGAS", 2);
        M0(vegasButton);

        // Slots 0, 1 and 2 are the 1 card, 3 cards and Vegas tabs, matching the tab button indices
        // and the values setCurrentTab receives.
        tabs = new e_2[3];
        e_2 oneCardTab = buildOneCardTab(screen);
        tabs[0] = oneCardTab;
        M0(tabs[0]);

        e_2 threeCardsTab = buildThreeCardsTab(screen);
        tabs[1] = threeCardsTab;
        M0(tabs[1]);

        e_2 vegasTab = buildVegasTab(screen);
        tabs[2] = vegasTab;
        M0(tabs[2]);

        DialogButton resetButton = createResetButton(screen);
        M0(resetButton);

        G(this);
    }

    private void refreshTabs() {
    	e_2[] allTabs = this.tabs;
   	    e_2 tab;
        for(e_2 current : allTabs) {
        	tab = current;
            tab.D0(false);
        }
        // selectedTab must be 0, 1 or 2. Any other value throws here, after every tab has already
        // been hidden.
        tabs[selectedTab].D0(true);
    }

    private void loadBackground(GameAssets assets) {
        f_2 atlas = assets.getAtlas();
        setTitleTexture(atlas.c("title_statistics"));
        lineImage = atlas.c("line");
    }

    /**
     * All seven captions go in before the seven value labels. Every caption needs a matching value
     * label or drawContent's line count goes wrong.
     */
    private e_2 buildOneCardTab(SolitaireScreen screen) {
    	e_2 tab = new e_2();
        tab.Y0(false);

        TextLabel wonCaption = createStatLabel(screen, "Games Won", 0, true);
        tab.M0(wonCaption);

        TextLabel rateCaption = createStatLabel(screen, "Win Rate", 1, true);
        tab.M0(rateCaption);

        TextLabel playedCaption = createStatLabel(screen, "Games Played", 2, true);
        tab.M0(playedCaption);

        TextLabel fastestCaption = createStatLabel(screen, "Fastest Win", 3, true);
        tab.M0(fastestCaption);

        TextLabel avgTimeCaption = createStatLabel(screen, "Average Time to Win", 4, true);
        tab.M0(avgTimeCaption);

        TextLabel fewestMovesCaption = createStatLabel(screen, "Fewest Moves", 5, true);
        tab.M0(fewestMovesCaption);

        TextLabel avgMovesCaption = createStatLabel(screen, "Average Moves to Win", 6, true);
        tab.M0(avgMovesCaption);

        // Value labels, empty until the stats are updated
        TextLabel wonValue = createStatLabel(screen, null, 0, false);
        tab.M0(wonValue);
        oneCardWon = wonValue;

        TextLabel rateValue = createStatLabel(screen, null, 1, false);
        tab.M0(rateValue);
        oneCardRate = rateValue;

        TextLabel playedValue = createStatLabel(screen, null, 2, false);
        tab.M0(playedValue);
        oneCardPlayed = playedValue;

        TextLabel fastestValue = createStatLabel(screen, null, 3, false);
        tab.M0(fastestValue);
        oneCardFastest = fastestValue;

        TextLabel avgTimeValue = createStatLabel(screen, null, 4, false);
        tab.M0(avgTimeValue);
        oneCardAvgTime = avgTimeValue;

        TextLabel fewestMovesValue = createStatLabel(screen, null, 5, false);
        tab.M0(fewestMovesValue);
        oneCardFewestMoves = fewestMovesValue;

        TextLabel avgMovesValue = createStatLabel(screen, null, 6, false);
        tab.M0(avgMovesValue);
        oneCardAvgMoves = avgMovesValue;

        return tab;
    }

    private e_2 buildThreeCardsTab(SolitaireScreen screen) {
    	e_2 tab = new e_2();
        tab.Y0(false);

        TextLabel wonCaption = createStatLabel(screen, "Games Won", 0, true);
        tab.M0(wonCaption);

        TextLabel rateCaption = createStatLabel(screen, "Win Rate", 1, true);
        tab.M0(rateCaption);

        TextLabel playedCaption = createStatLabel(screen, "Games Played", 2, true);
        tab.M0(playedCaption);

        TextLabel fastestCaption = createStatLabel(screen, "Fastest Win", 3, true);
        tab.M0(fastestCaption);

        TextLabel avgTimeCaption = createStatLabel(screen, "Average Time to Win", 4, true);
        tab.M0(avgTimeCaption);

        TextLabel fewestMovesCaption = createStatLabel(screen, "Fewest Moves", 5, true);
        tab.M0(fewestMovesCaption);

        TextLabel avgMovesCaption = createStatLabel(screen, "Average Moves to Win", 6, true);
        tab.M0(avgMovesCaption);

        TextLabel wonValue = createStatLabel(screen, null, 0, false);
        tab.M0(wonValue);
        threeCardWon = wonValue;

        TextLabel rateValue = createStatLabel(screen, null, 1, false);
        tab.M0(rateValue);
        threeCardRate = rateValue;

        TextLabel playedValue = createStatLabel(screen, null, 2, false);
        tab.M0(playedValue);
        threeCardPlayed = playedValue;

        TextLabel fastestValue = createStatLabel(screen, null, 3, false);
        tab.M0(fastestValue);
        threeCardFastest = fastestValue;

        TextLabel avgTimeValue = createStatLabel(screen, null, 4, false);
        tab.M0(avgTimeValue);
        threeCardAvgTime = avgTimeValue;

        TextLabel fewestMovesValue = createStatLabel(screen, null, 5, false);
        tab.M0(fewestMovesValue);
        threeCardFewestMoves = fewestMovesValue;

        TextLabel avgMovesValue = createStatLabel(screen, null, 6, false);
        tab.M0(avgMovesValue);
        threeCardAvgMoves = avgMovesValue;

        return tab;
    }

    private e_2 buildVegasTab(SolitaireScreen screen) {
    	e_2 tab = new e_2();
        tab.Y0(false);

        TextLabel wonCaption = createStatLabel(screen, "Games Won", 0, true);
        tab.M0(wonCaption);

        TextLabel rateCaption = createStatLabel(screen, "Win Rate", 1, true);
        tab.M0(rateCaption);

        TextLabel playedCaption = createStatLabel(screen, "Games Played", 2, true);
        tab.M0(playedCaption);

        TextLabel moneyCostCaption = createStatLabel(screen, "Total Money Cost", 3, true);
        tab.M0(moneyCostCaption);

        TextLabel moneyWonBackCaption = createStatLabel(screen, "Total Money Won Back", 4, true);
        tab.M0(moneyWonBackCaption);

        TextLabel highScoreCaption = createStatLabel(screen, "Cumulative Highest Score", 5, true);
        tab.M0(highScoreCaption);

        TextLabel wonValue = createStatLabel(screen, null, 0, false);
        tab.M0(wonValue);
        vegasWon = wonValue;

        TextLabel rateValue = createStatLabel(screen, null, 1, false);
        tab.M0(rateValue);
        vegasRate = rateValue;

        TextLabel playedValue = createStatLabel(screen, null, 2, false);
        tab.M0(playedValue);
        vegasPlayed = playedValue;

        TextLabel moneyCostValue = createStatLabel(screen, null, 3, false);
        tab.M0(moneyCostValue);
        vegasMoneyCost = moneyCostValue;

        TextLabel moneyWonBackValue = createStatLabel(screen, null, 4, false);
        tab.M0(moneyWonBackValue);
        vegasMoneyWonBack = moneyWonBackValue;

        TextLabel highScoreValue = createStatLabel(screen, null, 5, false);
        tab.M0(highScoreValue);
        vegasHighScore = highScoreValue;

        return tab;
    }

    private static TextLabel createStatLabel(SolitaireScreen screen, CharSequence text, int row, boolean isCaption) {
        GameAssets assets = screen.getAdLoader();
        j0.a_2 font = isCaption ? assets.getLabelFont() : assets.getValueFont();
        i0.b_2 color = isCaption ? null : labelColor;

        TextLabel label = new TextLabel(text, font, color);
        // Captions sit at x 28 and values at x 226. Rows step down 58 from 500, so row 0 is at 500
        // and row 6 at 152.
        label.m0(isCaption ? 28.0F : 226.0F, 500 - row * 58, 182.0F, 18.0F);
        label.setRelativeWidth(18.0F);

        if(!isCaption) {
        	label.T0(16);
        }

        return label;
    }

    private static DialogButton createResetButton(SolitaireScreen screen) {
        DialogButton button = new DialogButton(screen.getAdLoader(), "RESET", 0);
        button.setPressed(true);
        button.u0(126.0F, 35.0F);
        return button;
    }

    private TabButtonOne createTabButton(SolitaireScreen screen, CharSequence text, int index) {
        TabButtonOne button = new TabButtonOne(this, screen.getAdLoader(), text, index);
        // Buttons 0, 1 and 2 land at x 4, 148 and 292.
        button.u0(index * 144 + 4, 560.0F);
        return button;
    }

    private CharSequence formatInt(int value) {
        textBuilder.setLength(0);
        textBuilder.append(value);
        return textBuilder;
    }

    private CharSequence formatPercent(int part, int total) {
        // Integer division truncates, so 2 of 3 gives 66%. total must not be zero; callers pass
        // played only after checking it is positive.
        int percent = part * 100 / total;
        textBuilder.setLength(0);
        textBuilder.append(percent);
        textBuilder.append('%');
        return textBuilder;
    }

    /**
     * 125 gives 2:05. Minutes are not wrapped into hours, so 3725 gives 62:05.
     */
    private CharSequence formatTime(int seconds) {
        int minutes = seconds / 60;
        int remainder = seconds % 60;
        textBuilder.setLength(0);
        textBuilder.append(minutes);
        textBuilder.append(':');
        if(remainder < 10) {
            textBuilder.append('0');
        }
        textBuilder.append(remainder);
        return textBuilder;
    }

    /**
     * The minus goes before the dollar sign, so -52 gives -$52.
     */
    private CharSequence formatMoney(int amount) {
        textBuilder.setLength(0);
        if(amount < 0) {
            textBuilder.append('-');
            amount = -amount;
        }
        textBuilder.append('$');
        textBuilder.append(amount);
        return textBuilder;
    }

    /**
     * Zero and positive amounts get a plus: 0 gives +$0, 30 gives +$30, and -15 gives -$15.
     */
    private CharSequence formatSignedMoney(int amount) {
        textBuilder.setLength(0);
        if(amount >= 0) {
            textBuilder.append('+');
        } else {
            textBuilder.append('-');
            amount = -amount;
        }
        textBuilder.append('$');
        textBuilder.append(amount);
        return textBuilder;
    }

    /**
     * Counters are not changed here.
     */
    private void showResetConfirm() {
        Globals.getSound().playClick();
        Globals.showDialog(501);
    }

    @Override
    protected void drawContent(j0.e_2 batch) {
    	super.drawContent(batch);
        float x = b0();
        float y = c0();
        // one separator line per caption/value pair
        int lineCount = tabs[selectedTab].U0().q / 2;
        // Tabs hold all captions and then all values, so the 1 card tabs' 14 children give 7 lines
        // and Vegas's 12 give 6.
        for(int i = 0; i < lineCount; i++) {
            // Line i sits at 492 - i*58, which is 8 below the row base 500 - i*58 used by
            // createStatLabel. Both must keep the 58 spacing.
            UiRenderer.draw(batch, lineImage, 25.0F + x, 492.0F + y - i * 58);
        }
    }

    @Override
    public void onShow() {
        // Stats are refreshed before the tab is chosen, so the shown tab already holds current
        // values.
        updateAllStats();

        Game game = Globals.getGame();
        // Limited recycle picks Vegas. Otherwise, a score of 3 on a game not yet started picks 3
        // cards, and everything else picks 1 card.
        if(game.isLimitedRecycle()) {
            setCurrentTab(2);
        }
        else if(game.getScore() == 3 && !game.isStarted()) {
            setCurrentTab(1);
        }
        else {
            setCurrentTab(0);
        }
    }

    @Override
    public int getCurrentTab() {
        return selectedTab;
    }

    @Override
    public boolean n(q0.c_2 event) {
        // Any DialogButton target consumes the event, but only index 0 opens the confirmation.
        // Other events return false.
        if(event instanceof Frame) {
        	q0.b_2 target = event.d();
            if(target instanceof DialogButton) {
                DialogButton button = (DialogButton) target;
                if(button.getButtonIndex() == 0) {
                    showResetConfirm();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCurrentTab(int tab) {
        selectedTab = tab;
        refreshTabs();
    }

    /**
     * Package-private so the reset dialog can refresh the labels after clearing the counters.
     */
    void updateAllStats() {
        updateOneCardStats();
        updateThreeCardStats();
        updateVegasStats();
    }

    private void updateOneCardStats() {
        GameCounters counters = Globals.getCounters();

        int played = counters.getOneCardPlayed();
        int won = counters.getOneCardWon();

        // With no games played, the first three rows show a dash, which also keeps formatPercent
        // from dividing by zero.
        if(played > 0) {
        	oneCardWon.a1(formatInt(won));
        	oneCardRate.a1(formatPercent(won, played));
        	oneCardPlayed.a1(formatInt(played));
        } else {
        	oneCardWon.a1("-");
        	oneCardRate.a1("-");
        	oneCardPlayed.a1("-");
        }

        // Time and move rows also need a win, since the averages divide by won. For example, 600
        // seconds over 4 wins shows 2:30, and 210 moves over 4 shows 52 after truncation.
        if(played > 0 && won > 0) {
            int fastest = counters.getOneCardFastestTime();
            int totalTime = counters.getOneCardTotalTime();
            int fewestMoves = counters.getOneCardFewestMoves();
            int totalMoves = counters.getOneCardTotalMoves();

            oneCardFastest.a1(formatTime(fastest));
            oneCardAvgTime.a1(formatTime(totalTime / won));
            oneCardFewestMoves.a1(formatInt(fewestMoves));
            oneCardAvgMoves.a1(formatInt(totalMoves / won));
        } else {
        	oneCardFastest.a1("-");
        	oneCardAvgTime.a1("-");
        	oneCardFewestMoves.a1("-");
        	oneCardAvgMoves.a1("-");
        }
    }

    private void updateThreeCardStats() {
        GameCounters counters = Globals.getCounters();

        int played = counters.getThreeCardPlayed();
        int won = counters.getThreeCardWon();

        if(played > 0) {
        	threeCardWon.a1(formatInt(won));
        	threeCardRate.a1(formatPercent(won, played));
        	threeCardPlayed.a1(formatInt(played));
        } else {
        	threeCardWon.a1("-");
        	threeCardRate.a1("-");
        	threeCardPlayed.a1("-");
        }

        // Same rule as the 1 card tab: the averages divide by won, so they need at least one win.
        if(played > 0 && won > 0) {
            int fastest = counters.getThreeCardFastestTime();
            int totalTime = counters.getThreeCardTotalTime();
            int fewestMoves = counters.getThreeCardFewestMoves();
            int totalMoves = counters.getThreeCardTotalMoves();

            threeCardFastest.a1(formatTime(fastest));
            threeCardAvgTime.a1(formatTime(totalTime / won));
            threeCardFewestMoves.a1(formatInt(fewestMoves));
            threeCardAvgMoves.a1(formatInt(totalMoves / won));
        } else {
        	threeCardFastest.a1("-");
        	threeCardAvgTime.a1("-");
        	threeCardFewestMoves.a1("-");
        	threeCardAvgMoves.a1("-");
        }
    }

    private void updateVegasStats() {
        GameCounters counters = Globals.getCounters();

        int played = counters.getVegasPlayed();
        int won = counters.getVegasWon();

        if(played > 0) {
        	vegasWon.a1(formatInt(won));
        	vegasRate.a1(formatPercent(won, played));
        	vegasPlayed.a1(formatInt(played));
        } else {
        	vegasWon.a1("-");
        	vegasRate.a1("-");
        	vegasPlayed.a1("-");
        }

        // The Vegas money rows need only a game played, not a win.
        if(played > 0) {
            int netMoney = counters.getVegasNetMoney();
            int highScore = counters.getVegasHighScore();

            // Cost is 52 per game played, so 10 games give $520.
            int moneyCost = -(played * -52);
            // Adding the net result gives what came back: a cost of 520 with net -200 shows $320.
            int moneyWonBack = moneyCost + netMoney;

            vegasMoneyCost.a1(formatMoney(moneyCost));
            vegasMoneyWonBack.a1(formatMoney(moneyWonBack));

            // A high score of exactly -53 shows a dash instead of an amount.
            if(highScore != -53) {
            	vegasHighScore.a1(formatSignedMoney(highScore));
            } else {
            	vegasHighScore.a1("-");
            }
        } else {
        	vegasMoneyCost.a1("-");
        	vegasMoneyWonBack.a1("-");
        	vegasHighScore.a1("-");
        }
    }

}
