/*
 * Shows solitaire statistics in a large dialog with three tabs: one card, three cards and Vegas.
 * Each tab is a Group holding its caption labels followed by its value labels, laid out in rows 58
 * units apart. The constructor builds all tabs and tab buttons once, and only the group at
 * selectedTab is visible. onShown refreshes every value from the game's GameCounters, then picks a
 * tab from the current board, and drawBackground draws one separator per row of the visible tab.
 * All format helpers share one StringBuilder, and the reset button opens a confirmation dialog
 * whose reset calls back into updateAllStats.
 */
package app.ui.stats;

import game.ui.ColorUtils;
import game.ui.UiRenderer;

import com.badlogic.gdx.scenes.scene2d.Group;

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

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public class StatsScreen extends LargeDialog implements TabSelector, EventListener {

    /**
     * Colour for value labels only; captions pass a null colour.
     */
    private static Color labelColor;
    static {
    	labelColor = ColorUtils.fromRgb(239, 220, 62);
    }

    /**
     * Index into tabs: 0 is one card, 1 is three cards, 2 is Vegas. refreshTabs and drawBackground
     * both read it.
     */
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

    /**
     * Separator image, drawn once per row by drawBackground.
     */
    private AtlasRegion lineImage;
    /**
     * Scratch buffer shared by every format method; each call clears it and returns this same
     * builder.
     */
    private StringBuilder textBuilder;
    /**
     * Kept in tab-button order, so the index given to createTabButton matches the index here.
     */
    private Group[] tabs;

    /**
     * Actors are added in draw order: tab buttons, the three tab groups, then the reset button.
     * Nothing here sets visibility, so all three groups show until setCurrentTab runs, as onShown
     * does.
     */
    public StatsScreen(SolitaireScreen screen) {
        super(screen);
        
        textBuilder = new StringBuilder(8);

        loadBackground(screen.getAssets());

        TabButtonOne oneCardButton = createTabButton(screen, "1 CARD", 0);
        addActor(oneCardButton);

        TabButtonOne threeCardsButton = createTabButton(screen, "3 CARDS", 1);
        addActor(threeCardsButton);

        TabButtonOne vegasButton = createTabButton(screen, "VEGAS", 2);
        addActor(vegasButton);

        tabs = new Group[3];
        Group oneCardTab = buildOneCardTab(screen);
        tabs[0] = oneCardTab;
        addActor(tabs[0]);

        Group threeCardsTab = buildThreeCardsTab(screen);
        tabs[1] = threeCardsTab;
        addActor(tabs[1]);

        Group vegasTab = buildVegasTab(screen);
        tabs[2] = vegasTab;
        addActor(tabs[2]);

        DialogButton resetButton = createResetButton(screen);
        addActor(resetButton);

        addListener(this);
    }

    /**
     * Hides every group, then shows only tabs[selectedTab]; a selectedTab outside 0 to 2 throws.
     */
    private void refreshTabs() {
        for(Group tab : tabs) {
            tab.setVisible(false);
        }
        tabs[selectedTab].setVisible(true);
    }

    /**
     * lineImage must be found here before any drawBackground call uses it.
     */
    private void loadBackground(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        setTitleTexture(atlas.findRegion("title_statistics"));
        lineImage = atlas.findRegion("line");
    }

    /**
     * All seven captions go in before the seven value labels. Every caption needs a matching value
     * label or drawBackground's line count goes wrong.
     */
    private Group buildOneCardTab(SolitaireScreen screen) {
    	Group tab = new Group();
        tab.setTransform(false);

        TextLabel wonCaption = createStatLabel(screen, "Games Won", 0, true);
        tab.addActor(wonCaption);

        TextLabel rateCaption = createStatLabel(screen, "Win Rate", 1, true);
        tab.addActor(rateCaption);

        TextLabel playedCaption = createStatLabel(screen, "Games Played", 2, true);
        tab.addActor(playedCaption);

        TextLabel fastestCaption = createStatLabel(screen, "Fastest Win", 3, true);
        tab.addActor(fastestCaption);

        TextLabel avgTimeCaption = createStatLabel(screen, "Average Time to Win", 4, true);
        tab.addActor(avgTimeCaption);

        TextLabel fewestMovesCaption = createStatLabel(screen, "Fewest Moves", 5, true);
        tab.addActor(fewestMovesCaption);

        TextLabel avgMovesCaption = createStatLabel(screen, "Average Moves to Win", 6, true);
        tab.addActor(avgMovesCaption);

        // Value labels, empty until the stats are updated
        TextLabel wonValue = createStatLabel(screen, null, 0, false);
        tab.addActor(wonValue);
        oneCardWon = wonValue;

        TextLabel rateValue = createStatLabel(screen, null, 1, false);
        tab.addActor(rateValue);
        oneCardRate = rateValue;

        TextLabel playedValue = createStatLabel(screen, null, 2, false);
        tab.addActor(playedValue);
        oneCardPlayed = playedValue;

        TextLabel fastestValue = createStatLabel(screen, null, 3, false);
        tab.addActor(fastestValue);
        oneCardFastest = fastestValue;

        TextLabel avgTimeValue = createStatLabel(screen, null, 4, false);
        tab.addActor(avgTimeValue);
        oneCardAvgTime = avgTimeValue;

        TextLabel fewestMovesValue = createStatLabel(screen, null, 5, false);
        tab.addActor(fewestMovesValue);
        oneCardFewestMoves = fewestMovesValue;

        TextLabel avgMovesValue = createStatLabel(screen, null, 6, false);
        tab.addActor(avgMovesValue);
        oneCardAvgMoves = avgMovesValue;

        return tab;
    }

    /**
     * Same layout as the one-card tab: seven captions, then seven value labels kept in the
     * threeCard fields, giving 14 children and seven separator lines.
     */
    private Group buildThreeCardsTab(SolitaireScreen screen) {
    	Group tab = new Group();
        tab.setTransform(false);

        TextLabel wonCaption = createStatLabel(screen, "Games Won", 0, true);
        tab.addActor(wonCaption);

        TextLabel rateCaption = createStatLabel(screen, "Win Rate", 1, true);
        tab.addActor(rateCaption);

        TextLabel playedCaption = createStatLabel(screen, "Games Played", 2, true);
        tab.addActor(playedCaption);

        TextLabel fastestCaption = createStatLabel(screen, "Fastest Win", 3, true);
        tab.addActor(fastestCaption);

        TextLabel avgTimeCaption = createStatLabel(screen, "Average Time to Win", 4, true);
        tab.addActor(avgTimeCaption);

        TextLabel fewestMovesCaption = createStatLabel(screen, "Fewest Moves", 5, true);
        tab.addActor(fewestMovesCaption);

        TextLabel avgMovesCaption = createStatLabel(screen, "Average Moves to Win", 6, true);
        tab.addActor(avgMovesCaption);

        TextLabel wonValue = createStatLabel(screen, null, 0, false);
        tab.addActor(wonValue);
        threeCardWon = wonValue;

        TextLabel rateValue = createStatLabel(screen, null, 1, false);
        tab.addActor(rateValue);
        threeCardRate = rateValue;

        TextLabel playedValue = createStatLabel(screen, null, 2, false);
        tab.addActor(playedValue);
        threeCardPlayed = playedValue;

        TextLabel fastestValue = createStatLabel(screen, null, 3, false);
        tab.addActor(fastestValue);
        threeCardFastest = fastestValue;

        TextLabel avgTimeValue = createStatLabel(screen, null, 4, false);
        tab.addActor(avgTimeValue);
        threeCardAvgTime = avgTimeValue;

        TextLabel fewestMovesValue = createStatLabel(screen, null, 5, false);
        tab.addActor(fewestMovesValue);
        threeCardFewestMoves = fewestMovesValue;

        TextLabel avgMovesValue = createStatLabel(screen, null, 6, false);
        tab.addActor(avgMovesValue);
        threeCardAvgMoves = avgMovesValue;

        return tab;
    }

    /**
     * Six rows instead of seven, so this tab has 12 children and drawBackground draws six lines;
     * rows 3 to 5 hold the money and score values.
     */
    private Group buildVegasTab(SolitaireScreen screen) {
    	Group tab = new Group();
        tab.setTransform(false);

        TextLabel wonCaption = createStatLabel(screen, "Games Won", 0, true);
        tab.addActor(wonCaption);

        TextLabel rateCaption = createStatLabel(screen, "Win Rate", 1, true);
        tab.addActor(rateCaption);

        TextLabel playedCaption = createStatLabel(screen, "Games Played", 2, true);
        tab.addActor(playedCaption);

        TextLabel moneyCostCaption = createStatLabel(screen, "Total Money Cost", 3, true);
        tab.addActor(moneyCostCaption);

        TextLabel moneyWonBackCaption = createStatLabel(screen, "Total Money Won Back", 4, true);
        tab.addActor(moneyWonBackCaption);

        TextLabel highScoreCaption = createStatLabel(screen, "Cumulative Highest Score", 5, true);
        tab.addActor(highScoreCaption);

        TextLabel wonValue = createStatLabel(screen, null, 0, false);
        tab.addActor(wonValue);
        vegasWon = wonValue;

        TextLabel rateValue = createStatLabel(screen, null, 1, false);
        tab.addActor(rateValue);
        vegasRate = rateValue;

        TextLabel playedValue = createStatLabel(screen, null, 2, false);
        tab.addActor(playedValue);
        vegasPlayed = playedValue;

        TextLabel moneyCostValue = createStatLabel(screen, null, 3, false);
        tab.addActor(moneyCostValue);
        vegasMoneyCost = moneyCostValue;

        TextLabel moneyWonBackValue = createStatLabel(screen, null, 4, false);
        tab.addActor(moneyWonBackValue);
        vegasMoneyWonBack = moneyWonBackValue;

        TextLabel highScoreValue = createStatLabel(screen, null, 5, false);
        tab.addActor(highScoreValue);
        vegasHighScore = highScoreValue;

        return tab;
    }

    /**
     * Captions use font1 at x 28; values use font3 at x 226 in labelColor. Rows step down by 58
     * from y 500, so row 3 sits at 500 - 174 = 326.
     */
    private static TextLabel createStatLabel(SolitaireScreen screen, CharSequence text, int row, boolean isCaption) {
        GameAssets assets = screen.getAssets();
        BitmapFont font = isCaption ? assets.getFont1() : assets.getFont3();
        Color color = isCaption ? null : labelColor;

        TextLabel label = new TextLabel(text, font, color);
        label.setBounds(isCaption ? 28.0F : 226.0F, 500 - row * 58, 182.0F, 18.0F);
        label.setTextHeight(18.0F);

        if(!isCaption) {
        	label.setAlignment(16);
        }

        return label;
    }

    private static DialogButton createResetButton(SolitaireScreen screen) {
        // Index 0 is the value handle checks before opening the reset confirmation.
        DialogButton button = new DialogButton(screen.getAssets(), "RESET", 0);
        button.setPrimary(true);
        button.setPosition(126.0F, 35.0F);
        return button;
    }

    /**
     * Buttons sit 144 apart from x 4 at y 560: index 0 at 4, 1 at 148, 2 at 292.
     */
    private TabButtonOne createTabButton(SolitaireScreen screen, CharSequence text, int index) {
        TabButtonOne button = new TabButtonOne(this, screen.getAssets(), text, index);
        button.setPosition(index * 144 + 4, 560.0F);
        return button;
    }

    /**
     * The returned builder is textBuilder itself, so its contents change on the next format call
     * on this screen.
     */
    private CharSequence formatInt(int value) {
        textBuilder.setLength(0);
        textBuilder.append(value);
        return textBuilder;
    }

    /**
     * Integer division truncates: 2 won of 3 played gives 200 / 3 = 66%. total must be nonzero;
     * the update methods only call this once played > 0.
     */
    private CharSequence formatPercent(int part, int total) {
        int percent = part * 100 / total;
        textBuilder.setLength(0);
        textBuilder.append(percent);
        textBuilder.append('%');
        return textBuilder;
    }

    /**
     * Splits seconds into m:ss, padding seconds below ten with a zero: 125 gives 2 and 5, shown as
     * 2:05. Minutes are not capped, so 3700 shows as 61:40.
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
     * Puts the sign before the dollar sign: -30 becomes -$30 and 30 becomes $30.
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
     * Like formatMoney, but a sign is always shown and zero counts as positive: 0 gives +$0 and
     * -15 gives -$15.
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

    private void showResetConfirm() {
        game.getSoundPlayer().playTapSound();
        game.openDialog(501);
    }

    @Override
    protected void drawBackground(Batch batch) {
    	super.drawBackground(batch);
        // Lines are placed relative to the dialog's own position.
        float x = getX();
        float y = getY();
        // one separator line per caption/value pair
        int lineCount = tabs[selectedTab].getChildren().size / 2;
        for(int i = 0; i < lineCount; i++) {
            // Each line sits 8 below its row's labels, which are at 500 - i * 58, so with 14
            // children the loop draws rows 0 to 6.
            UiRenderer.draw(batch, lineImage, 25.0F + x, 492.0F + y - i * 58);
        }
    }

    @Override
    public void onShown() {
        // Values are refreshed before the tab is chosen, so whichever tab becomes visible already
        // shows current counters.
        updateAllStats();

        Game board = game.getBoard();
        // Vegas picks Vegas. Otherwise, a draw count of 3 that was not changed mid-game picks 3
        // cards, and everything else picks 1 card.
        if(board.isVegas()) {
            setCurrentTab(2);
        }
        else if(board.getDrawCount() == 3 && !board.isDrawChanged()) {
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
    public boolean handle(Event event) {
        // Any DialogButton target consumes the event, but only index 0 opens the confirmation.
        // Other events return false.
        if(event instanceof Frame) {
        	Actor target = event.getTarget();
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

    /**
     * Also reached from onShown. tab is not range-checked, and refreshTabs needs it to be 0 to 2.
     */
    @Override
    public void setCurrentTab(int tab) {
        selectedTab = tab;
        refreshTabs();
    }

    /**
     * Package-private so ResetStatsDialog can redraw all three tabs right after resetting the
     * counters.
     */
    void updateAllStats() {
        updateOneCardStats();
        updateThreeCardStats();
        updateVegasStats();
    }

    /**
     * There are two guards. played > 0 covers won, rate and played, so formatPercent never divides
     * by zero. won > 0 must also hold for the time and move rows, because their averages divide by
     * won. With 4 played and 0 won the tab shows 0, 0% and 4, with dashes below.
     */
    private void updateOneCardStats() {
        GameCounters counters = game.getStatistics();

        int played = counters.getOneCardPlayed();
        int won = counters.getOneCardWon();

        if(played > 0) {
        	oneCardWon.setText(formatInt(won));
        	oneCardRate.setText(formatPercent(won, played));
        	oneCardPlayed.setText(formatInt(played));
        } else {
        	oneCardWon.setText("-");
        	oneCardRate.setText("-");
        	oneCardPlayed.setText("-");
        }

        if(played > 0 && won > 0) {
            int fastest = counters.getOneCardFastestTime();
            int totalTime = counters.getOneCardTotalTime();
            int fewestMoves = counters.getOneCardFewestMoves();
            int totalMoves = counters.getOneCardTotalMoves();

            oneCardFastest.setText(formatTime(fastest));
            // Averages truncate: 400 seconds over 3 wins gives 133, shown as 2:13.
            oneCardAvgTime.setText(formatTime(totalTime / won));
            oneCardFewestMoves.setText(formatInt(fewestMoves));
            oneCardAvgMoves.setText(formatInt(totalMoves / won));
        } else {
        	oneCardFastest.setText("-");
        	oneCardAvgTime.setText("-");
        	oneCardFewestMoves.setText("-");
        	oneCardAvgMoves.setText("-");
        }
    }

    /**
     * Same guards and layout as the one-card update, reading the three-card counters.
     */
    private void updateThreeCardStats() {
        GameCounters counters = game.getStatistics();

        int played = counters.getThreeCardPlayed();
        int won = counters.getThreeCardWon();

        if(played > 0) {
        	threeCardWon.setText(formatInt(won));
        	threeCardRate.setText(formatPercent(won, played));
        	threeCardPlayed.setText(formatInt(played));
        } else {
        	threeCardWon.setText("-");
        	threeCardRate.setText("-");
        	threeCardPlayed.setText("-");
        }

        if(played > 0 && won > 0) {
            int fastest = counters.getThreeCardFastestTime();
            int totalTime = counters.getThreeCardTotalTime();
            int fewestMoves = counters.getThreeCardFewestMoves();
            int totalMoves = counters.getThreeCardTotalMoves();

            threeCardFastest.setText(formatTime(fastest));
            threeCardAvgTime.setText(formatTime(totalTime / won));
            threeCardFewestMoves.setText(formatInt(fewestMoves));
            threeCardAvgMoves.setText(formatInt(totalMoves / won));
        } else {
        	threeCardFastest.setText("-");
        	threeCardAvgTime.setText("-");
        	threeCardFewestMoves.setText("-");
        	threeCardAvgMoves.setText("-");
        }
    }

    /**
     * Unlike the card tabs, the money rows need only played > 0, since nothing here divides by
     * won.
     */
    private void updateVegasStats() {
        GameCounters counters = game.getStatistics();

        int played = counters.getVegasPlayed();
        int won = counters.getVegasWon();

        if(played > 0) {
        	vegasWon.setText(formatInt(won));
        	vegasRate.setText(formatPercent(won, played));
        	vegasPlayed.setText(formatInt(played));
        } else {
        	vegasWon.setText("-");
        	vegasRate.setText("-");
        	vegasPlayed.setText("-");
        }

        if(played > 0) {
            int netMoney = counters.getVegasNetMoney();
            int highScore = counters.getVegasHighScore();

            // The double negation works out to played * 52: 3 played gives 156, shown as $156.
            int moneyCost = -(played * -52);
            // Net money is added to the cost: cost 156 with net -100 gives 56, shown as $56. A net
            // below -156 gives a negative value shown with a leading minus.
            int moneyWonBack = moneyCost + netMoney;

            vegasMoneyCost.setText(formatMoney(moneyCost));
            vegasMoneyWonBack.setText(formatMoney(moneyWonBack));

            // A high score equal to -53 shows a dash; any other value, including zero, goes
            // through formatSignedMoney.
            if(highScore != -53) {
            	vegasHighScore.setText(formatSignedMoney(highScore));
            } else {
            	vegasHighScore.setText("-");
            }
        } else {
        	vegasMoneyCost.setText("-");
        	vegasMoneyWonBack.setText("-");
        	vegasHighScore.setText("-");
        }
    }

}
