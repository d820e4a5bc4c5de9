package settings;

import app.dialog.BackgroundDialog;
import app.dialog.Checkbox;
import app.dialog.DialogButton;
import app.game.GameOptions;
import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.UiRenderer;
import ui.Frame;
import ui.TextLabel;

/**
 * Layout depends on the edition. With auto-collect, row 2 is Vegas and row 7 is Auto Collect.
 * Otherwise row 2 is Default to Winning Game and the rest shift down one. The checkbox ids given
 * here must match the switch cases in n.
 */
public class SettingsScreen extends BackgroundDialog implements q0.d_2 {

    private Checkbox soundBox;
    private Checkbox draw3Box;
    private Checkbox vegasBox;
    private Checkbox vegasCumulativeBox;
    private Checkbox timedBox;
    private Checkbox autoHintBox;
    private Checkbox notificationsBox;
    private Checkbox autoCollectBox;
    private Checkbox winningGameBox;

    private j0.f_2.b_2 lineTexture;

    public SettingsScreen(SolitaireScreen gameScreen) {
        super(gameScreen);

        loadBackground(gameScreen.getAdLoader());

        // Label rows step down by 42 from y 576. For example, row 3 sits at 576 - 126 = 450.
        M0(createOptionLabel(gameScreen, "Sound", 0));
        M0(createOptionLabel(gameScreen, "Draw 3 Cards", 1));
        if (gameScreen.getGame().getEdition().hasAutoCollect()) {
            M0(createOptionLabel(gameScreen, "Vegas Mode", 2));
            M0(createOptionLabel(gameScreen, "Vegas Cumulative", 3));
            M0(createOptionLabel(gameScreen, "Timed Mode", 4));
            M0(createOptionLabel(gameScreen, "Auto Hint", 5));
            M0(createOptionLabel(gameScreen, "Notifications", 6));
            M0(createOptionLabel(gameScreen, "Auto Collect", 7));
        } else {
            M0(createOptionLabel(gameScreen, "Default to Winning Game", 2));
            M0(createOptionLabel(gameScreen, "Vegas Mode", 3));
            M0(createOptionLabel(gameScreen, "Vegas Cumulative", 4));
            M0(createOptionLabel(gameScreen, "Timed Mode", 5));
            M0(createOptionLabel(gameScreen, "Auto Hint", 6));
            M0(createOptionLabel(gameScreen, "Notifications", 7));
        }
        M0(createLabel(gameScreen, "Themes", 210));

        // Id and row are passed equal. The id selects the handler in n, and the row sets the
        // position.
        soundBox = createCheckbox(gameScreen, 0, 0);
        M0(soundBox);
        draw3Box = createCheckbox(gameScreen, 1, 1);
        M0(draw3Box);
        if (gameScreen.getGame().getEdition().hasAutoCollect()) {
            vegasBox = createCheckbox(gameScreen, 2, 2);
            M0(vegasBox);
            vegasCumulativeBox = createCheckbox(gameScreen, 3, 3);
            M0(vegasCumulativeBox);
            timedBox = createCheckbox(gameScreen, 4, 4);
            M0(timedBox);
            autoHintBox = createCheckbox(gameScreen, 5, 5);
            M0(autoHintBox);
            notificationsBox = createCheckbox(gameScreen, 6, 6);
            M0(notificationsBox);
            autoCollectBox = createCheckbox(gameScreen, 7, 7);
            M0(autoCollectBox);
        } else {
            // This box exists only in this edition and stays null in the other. refreshSettings
            // and updateDependentToggles guard for that.
            winningGameBox = createCheckbox(gameScreen, 2, 2);
            M0(winningGameBox);
            vegasBox = createCheckbox(gameScreen, 3, 3);
            M0(vegasBox);
            vegasCumulativeBox = createCheckbox(gameScreen, 4, 4);
            M0(vegasCumulativeBox);
            timedBox = createCheckbox(gameScreen, 5, 5);
            M0(timedBox);
            autoHintBox = createCheckbox(gameScreen, 6, 6);
            M0(autoHintBox);
            notificationsBox = createCheckbox(gameScreen, 7, 7);
            M0(notificationsBox);
        }
        M0(createThemesButton(gameScreen));

        // Indices 8 to 11 must match the DialogButton cases in n.
        M0(createMenuButton(gameScreen, "STATISTICS", 8, true, 229, 96));
        M0(createMenuButton(gameScreen, "HIGH SCORES", 9, true, 229, 20));
        M0(createMenuButton(gameScreen, "HOW TO PLAY", 10, true, 24, 96));
        M0(createMenuButton(gameScreen, "EXIT", 11, false, 24, 20));

        G(this);
    }

    @Override
    public void close() {
        super.close();
        // The board is refreshed on close only in the auto-collect edition.
        if (App.getGame().getEdition().hasAutoCollect()) {
            App.getBoard().refresh();
        }
    }

    @Override
    protected void drawBackground(j0.e_2 touchController) {
        super.drawBackground(touchController);

        float dx = b0();
        float dy = c0();

        // separator lines between every second option row
        for (int i = 1; i < 8; i += 2) {
            // For i = 1, 3, 5 and 7, the lines sit at y 525, 441, 357 and 273, offset by dy.
            UiRenderer.draw(touchController,
                    lineTexture, 25 + dx, 567 + dy - i * 42);
        }
        // 66 + 135 places this extra line at y 201 plus dy, just below the Themes label at 210.
        UiRenderer.draw(touchController,
                lineTexture, 25 + dx, 66 + 135 + dy);
    }

    @Override
    public void onShown() {
        // Checkboxes are resynced from the stored options each time the screen appears.
        refreshSettings();
    }

    /**
     * true gives a draw count of 3, and false gives 1.
     */
    void applyDraw3InGame(boolean z) {
        App.getCurrentGame().setDrawCount(z ? 3 : 1);
    }

    private void applyTimedInGame(boolean z) {
        App.getCurrentGame().setTimed(z);
    }

    private void applyTimedMode(boolean z) {
        timedBox.setChecked(z);
        App.getOptions().setTimed(z);
        App.getTracker().onTimedChanged();
    }

    void applyVegasCumulativeInGame(boolean z) {
        App.getCurrentGame().setVegasCumulative(z);
        // The game takes the bank's current score. After setVegasCumulative(false) that score is
        // 0.
        App.getCurrentGame().setCumulativeScore(App.getVegasBank().getScore());
    }

    private void applyWinningGameInGame(boolean z) {
        App.getCurrentGame().setVegas(z);
    }

    private static DialogButton createMenuButton(SolitaireScreen gameScreen, CharSequence charSequence, int i,
                                                 boolean z, float f, float f2) {
        DialogButton dialogButton = new DialogButton(gameScreen.getAdLoader(),
                charSequence, i);
        dialogButton.setPressed(z);
        dialogButton.u0(f, f2);
        return dialogButton;
    }

    private static Checkbox createCheckbox(SolitaireScreen gameScreen, int i, int i2) {
        Checkbox checkbox = new Checkbox(gameScreen.getAdLoader(), i);
        // Checkboxes sit 10 below their labels. Row 0 is at y 566 and row 7 at y 272.
        checkbox.u0(375, 566 - i2 * 42);
        return checkbox;
    }

    private static TextLabel createLabel(SolitaireScreen gameScreen, CharSequence charSequence, float f) {
        // Only the font differs between editions. Position and the height of 18 are the same.
        if (gameScreen.getGame().getEdition().usesMediumFont()) {
            j0.a_2 defaultMediumFont = gameScreen.getAdLoader().getDefaultMediumFont();

            TextLabel textLabel = new TextLabel(charSequence, defaultMediumFont);

            textLabel.m0(28, f, textLabel.S0().a, 18.0F);
            textLabel.setRelativeWidth(18.0F);

            return textLabel;
        }

        j0.a_2 font1 = gameScreen.getAdLoader().getFont1();

        TextLabel textLabel = new TextLabel(charSequence, font1);

        textLabel.m0(28, f, textLabel.S0().a, 18.0F);
        textLabel.setRelativeWidth(18.0F);

        return textLabel;
    }

    private static TextLabel createOptionLabel(SolitaireScreen gameScreen, CharSequence charSequence, int i) {
        // Row 0 maps to y 576 and row 7 to y 282.
        return createLabel(gameScreen, charSequence, 576 - i * 42);
    }

    private static ThemesButton createThemesButton(SolitaireScreen gameScreen) {
        ThemesButton themesButton = new ThemesButton(gameScreen);
        themesButton.u0(241, 172);
        return themesButton;
    }

    private void exitGame() {
        App.getNavigation().prepare();
        App.show(8);
    }

    private void loadBackground(GameAssets gameAssets) {
        j0.f_2 uiAtlas = gameAssets.getUiAtlas();

        setTitleTexture(uiAtlas.c("title_settings"));

        lineTexture = uiAtlas.c("line");
    }

    private void openHighScores() {
        App.getNavigation().prepare();
        App.show(6);
        App.getTracker().onHighScoresOpened();
    }

    private void openHowToPlay() {
        App.getNavigation().prepare();
        App.show(7);
        App.getTracker().onHowToPlayOpened();
    }

    private void openStatistics() {
        App.getNavigation().prepare();
        App.show(5);
        App.getTracker().onStatisticsOpened();
    }

    private void openThemes() {
        App.show(4);
        App.getTracker().onThemesOpened();
    }

    private void refreshSettings() {
        GameOptions options = App.getOptions();

        soundBox.setChecked(options.isSoundEnabled());
        draw3Box.setChecked(options.isDraw3());
        vegasBox.setChecked(options.isVegas());
        vegasCumulativeBox.setChecked(options.isVegasCumulative());
        timedBox.setChecked(options.isTimed());
        autoHintBox.setChecked(options.isAutoHint());
        notificationsBox.setChecked(options.isNotifications());
        if (App.getGame().getEdition().hasAutoCollect()) {
            // Each edition reads only the box it created. The other box is null.
            autoCollectBox.setChecked(options.isAutoCollect());
        } else {
            winningGameBox.setChecked(options.isWinningGame());
        }
        // Run after the checks are set so enabled states follow the refreshed Vegas box.
        updateDependentToggles();
    }

    /**
     * Updates the checkbox and the stored option only. The current game is changed separately by
     * applyDraw3InGame.
     */
    void setDraw3Cards(boolean z) {
        draw3Box.setChecked(z);
        App.getOptions().setDraw3(z);
        App.getTracker().onDraw3Changed();
    }

    void setVegas(boolean z) {
        vegasBox.setChecked(z);
        App.getOptions().setVegas(z);
        // Vegas decides which of Winning Game, Cumulative and Timed are enabled, so refresh them
        // here.
        updateDependentToggles();
        App.getTracker().onVegasChanged();
    }

    void setVegasCumulative(boolean z) {
        vegasCumulativeBox.setChecked(z);
        App.getOptions().setVegasCumulative(z);
        // Turning cumulative off resets the Vegas bank to 0. Turning it on keeps the existing
        // score.
        if (!z) {
            App.getVegasBank().setScore(0);
        }
        App.getTracker().onVegasCumulativeChanged();
    }

    private void toggleAutoCollect() {
        autoCollectBox.toggle();

        App.getOptions().setAutoCollect(autoCollectBox.isChecked());
    }

    private void toggleAutoHint() {
        autoHintBox.toggle();
        App.getOptions().setAutoHint(autoHintBox.isChecked());

        App.getTracker().onAutoHintChanged();
    }

    private void toggleDraw3Cards() {
        // z is the requested state and z2 is the current game's state. When they agree, only the
        // stored option changes.
        boolean z = !draw3Box.isChecked();
        boolean z2 = App.getCurrentGame().getDrawCount() == 3;

        if (z == z2) {
            setDraw3Cards(z);
        } else if (App.getCurrentGame().getMoveCount() == 0) {
            setDraw3Cards(z);
            applyDraw3InGame(z);
        } else if (!App.getCurrentGame().isVegas()) {
            if (App.getCurrentGame().allowsDrawChange()) {
                setDraw3Cards(z);
                applyDraw3InGame(z);
            } else {
                App.show(301);
            }
        } else {
            App.show(302);
        }
    }

    private void toggleNotifications() {
        notificationsBox.toggle();
        App.getOptions().setNotifications(notificationsBox.isChecked());

        App.getTracker().onNotificationsChanged();
    }

    private void toggleSound() {
        soundBox.toggle();

        App.getOptions().setSoundEnabled(soundBox.isChecked());

        App.getTracker().onSoundChanged();
    }

    private void toggleTimedMode() {
        // This is blocked entirely while the Vegas option is on.
        if (!App.getOptions().isVegas()) {
            boolean z = !timedBox.isChecked();

            if (App.isDailyChallenge()) {
                App.show(308);
            } else if (!App.getCurrentGame().isVegas()) {
                applyTimedMode(z);
                applyTimedInGame(z);
            } else {
                applyTimedMode(z);
                App.show(309);
            }
        } else {
            App.show(310);
        }
    }

    private void toggleVegas() {
        boolean z = !vegasBox.isChecked();
        // z is the requested Vegas state and z2 is the current game's. Equal values store the
        // option only.
        boolean z2 = App.getCurrentGame().isVegas();

        if (z == z2) {
            setVegas(z);
        } else if (App.isDailyChallenge()) {
            // In a Daily Challenge, turning Vegas on shows 305. Turning it off just stores the
            // option.
            if (!z2) {
                App.show(305);
            } else {
                setVegas(z);
            }
        } else if (App.getCurrentGame().getMoveCount() == 0) {
            // With no moves made, turning Vegas off always applies. Turning it on applies only
            // when the deal is not a winning deal.
            if (z2 || !App.isWinningDeal()) {
                setVegas(z);
                applyWinningGameInGame(z);
            } else {
                App.show(304);
            }
        } else {
            App.show(304);
        }
    }

    private void toggleVegasCumulative() {
        if (App.getOptions().isVegas()) {
            // z is the current checkbox state, so z2 is the requested one.
            boolean z = vegasCumulativeBox.isChecked();
            boolean z2 = !z;

            // Turning cumulative on always applies. Turning it off applies directly only when the
            // bank is already 0. Otherwise 306 is shown, since the reset would lose a score.
            if (!z) {
                setVegasCumulative(z2);
                applyVegasCumulativeInGame(z2);
            } else if (App.getVegasBank().getScore() == 0) {
                setVegasCumulative(z2);
                applyVegasCumulativeInGame(z2);
            } else {
                App.show(306);
            }
        } else {
            App.show(307);
        }
    }

    private void toggleWinningGame() {
        // Winning Game can be changed only while the Vegas option is off.
        if (!App.getOptions().isVegas()) {
            winningGameBox.toggle();
            App.getOptions().setWinningGame(winningGameBox.isChecked());

            App.getTracker().onWinningGameChanged();
        } else {
            App.show(303);
        }
    }

    private void updateDependentToggles() {
        // With Vegas on, Winning Game and Timed are disabled and Cumulative is enabled. With Vegas
        // off it is the reverse.
        if (!vegasBox.isChecked()) {
            if (winningGameBox != null) {
                winningGameBox.setEnabled(true);
            }
            vegasCumulativeBox.setEnabled(false);
            timedBox.setEnabled(true);
        } else {
            if (winningGameBox != null) {
                winningGameBox.setEnabled(false);
            }
            vegasCumulativeBox.setEnabled(true);
            timedBox.setEnabled(false);
        }

        // A Daily Challenge always disables Timed, overriding the Vegas rule above.
        if (App.isDailyChallenge()) {
            timedBox.setEnabled(false);
        }
    }

    @Override
    public boolean n(q0.c_2 event) {
        // Only Frame events are handled, and any other event returns false. Every Checkbox,
        // ThemesButton or DialogButton is consumed, even one with an unmatched id.
        if (event instanceof Frame) {
            q0.b_2 actor = event.d();

            if (actor instanceof Checkbox) {
                Checkbox checkbox = (Checkbox) actor;

                // The case order follows the row order built in the constructor for this edition.
                if (App.getGame().getEdition().hasAutoCollect()) {
                    switch (checkbox.getSize()) {
                        case 0:
                            toggleSound();
                            return true;
                        case 1:
                            toggleDraw3Cards();
                            return true;
                        case 2:
                            toggleVegas();
                            return true;
                        case 3:
                            toggleVegasCumulative();
                            return true;
                        case 4:
                            toggleTimedMode();
                            return true;
                        case 5:
                            toggleAutoHint();
                            return true;
                        case 6:
                            toggleNotifications();
                            return true;
                        case 7:
                            toggleAutoCollect();
                            return true;
                        default:
                            return true;
                    }
                } else {
                    switch (checkbox.getSize()) {
                        case 0:
                            toggleSound();
                            return true;
                        case 1:
                            toggleDraw3Cards();
                            return true;
                        case 2:
                            toggleWinningGame();
                            return true;
                        case 3:
                            toggleVegas();
                            return true;
                        case 4:
                            toggleVegasCumulative();
                            return true;
                        case 5:
                            toggleTimedMode();
                            return true;
                        case 6:
                            toggleAutoHint();
                            return true;
                        case 7:
                            toggleNotifications();
                            return true;
                        default:
                            return true;
                    }
                }
            } else if (actor instanceof ThemesButton) {
                openThemes();
                return true;
            } else if (actor instanceof DialogButton) {
                switch (((DialogButton) actor).getButtonIndex()) {
                    case 8:
                        openStatistics();
                        return true;
                    case 9:
                        openHighScores();
                        return true;
                    case 10:
                        openHowToPlay();
                        return true;
                    case 11:
                        exitGame();
                        return true;
                    default:
                        return true;
                }
            }
        }
        return false;
    }
}
