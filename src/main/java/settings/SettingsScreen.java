/*
 * Settings dialog with labelled checkboxes, a themes button and four menu buttons; it turns taps
 * on them into option changes. The constructor builds one of two row layouts, chosen by the
 * auto-collect feature flag. handle routes each Frame event by checkbox id or button index to a
 * toggle or open method. Toggles write GameOptions, sometimes write the current board too, and
 * otherwise open a follow-up dialog. The dialogs in this package call back into the
 * package-private setters here. onShown copies every option into the boxes, and
 * updateDependentToggles enables or disables the Vegas-related boxes.
 */
package settings;

import game.ui.UiRenderer;
import app.dialog.CheckBox;
import app.dialog.DialogButton;
import app.dialog.DialogManager;
import app.dialog.LargeDialog;
import app.game.GameOptions;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import ui.Frame;
import ui.TextLabel;

/**
 * Layout depends on the edition. With auto-collect, row 2 is Vegas and row 7 is Auto Collect.
 * Otherwise row 2 is Default to Winning Game and the rest shift down one. The checkbox ids given
 * here must match the switch cases in handle.
 */
public class SettingsScreen extends LargeDialog implements EventListener {

    /**
     * Box references kept so the toggles and refreshSettings can read and set their state. With
     * auto-collect, autoCollectBox is created and winningGameBox stays null; without it, the
     * reverse.
     */
    private CheckBox soundBox;
    private CheckBox draw3Box;
    private CheckBox vegasBox;
    private CheckBox vegasCumulativeBox;
    private CheckBox timedBox;
    private CheckBox autoHintBox;
    private CheckBox notificationsBox;
    private CheckBox autoCollectBox;
    private CheckBox winningGameBox;

    /**
     * Separator region, looked up by loadBackground in the constructor and drawn by
     * drawBackground.
     */
    private AtlasRegion lineTexture;

    /**
     * Labels and boxes share a 42-pixel row pitch, with each label 10 pixels above its box. Row 0
     * has its label at y 576 and its box at 566; row 7 has them at 282 and 272.
     */
    public SettingsScreen(SolitaireScreen gameScreen) {
        super(gameScreen);

        loadBackground(gameScreen.getAssets());

        addActor(createOptionLabel(gameScreen, "Sound", 0));
        addActor(createOptionLabel(gameScreen, "Draw 3 Cards", 1));
        // The same flag picks the branch in refreshSettings, close and handle, so all four places
        // agree on which box exists and what each id means.
        if (gameScreen.getHost().getFeatureFlags().hasAutoCollect()) {
            addActor(createOptionLabel(gameScreen, "Vegas Mode", 2));
            addActor(createOptionLabel(gameScreen, "Vegas Cumulative", 3));
            addActor(createOptionLabel(gameScreen, "Timed Mode", 4));
            addActor(createOptionLabel(gameScreen, "Auto Hint", 5));
            addActor(createOptionLabel(gameScreen, "Notifications", 6));
            addActor(createOptionLabel(gameScreen, "Auto Collect", 7));
        } else {
            addActor(createOptionLabel(gameScreen, "Default to Winning Game", 2));
            addActor(createOptionLabel(gameScreen, "Vegas Mode", 3));
            addActor(createOptionLabel(gameScreen, "Vegas Cumulative", 4));
            addActor(createOptionLabel(gameScreen, "Timed Mode", 5));
            addActor(createOptionLabel(gameScreen, "Auto Hint", 6));
            addActor(createOptionLabel(gameScreen, "Notifications", 7));
        }
        // The Themes heading sits at y 210, below row 7's label at 282.
        addActor(createLabel(gameScreen, "Themes", 210));

        // Id and row are passed equal. The id selects the handler in handle, and the row sets the
        // position.
        soundBox = createCheckbox(gameScreen, 0, 0);
        addActor(soundBox);
        draw3Box = createCheckbox(gameScreen, 1, 1);
        addActor(draw3Box);
        if (gameScreen.getHost().getFeatureFlags().hasAutoCollect()) {
            vegasBox = createCheckbox(gameScreen, 2, 2);
            addActor(vegasBox);
            vegasCumulativeBox = createCheckbox(gameScreen, 3, 3);
            addActor(vegasCumulativeBox);
            timedBox = createCheckbox(gameScreen, 4, 4);
            addActor(timedBox);
            autoHintBox = createCheckbox(gameScreen, 5, 5);
            addActor(autoHintBox);
            notificationsBox = createCheckbox(gameScreen, 6, 6);
            addActor(notificationsBox);
            autoCollectBox = createCheckbox(gameScreen, 7, 7);
            addActor(autoCollectBox);
        } else {
            winningGameBox = createCheckbox(gameScreen, 2, 2);
            addActor(winningGameBox);
            vegasBox = createCheckbox(gameScreen, 3, 3);
            addActor(vegasBox);
            vegasCumulativeBox = createCheckbox(gameScreen, 4, 4);
            addActor(vegasCumulativeBox);
            timedBox = createCheckbox(gameScreen, 5, 5);
            addActor(timedBox);
            autoHintBox = createCheckbox(gameScreen, 6, 6);
            addActor(autoHintBox);
            notificationsBox = createCheckbox(gameScreen, 7, 7);
            addActor(notificationsBox);
        }
        // The themes button is placed at 241, 172 by createThemesButton and handled separately
        // from the numbered buttons.
        addActor(createThemesButton(gameScreen));

        // Indices 8 to 11 must match the DialogButton cases in handle.
        addActor(createMenuButton(gameScreen, "STATISTICS", 8, true, 229, 96));
        addActor(createMenuButton(gameScreen, "HIGH SCORES", 9, true, 229, 20));
        addActor(createMenuButton(gameScreen, "HOW TO PLAY", 10, true, 24, 96));
        addActor(createMenuButton(gameScreen, "EXIT", 11, false, 24, 20));

        // Registers handle as this group's listener; it finds the tapped child through
        // event.getTarget().
        addListener(this);
    }

    /**
     * When auto-collect exists, closing asks the game screen to recompute whether an automatic
     * move is available, because the Auto Collect option may have changed while the dialog was
     * open.
     */
    @Override
    public void close() {
        super.close();
        if (game.getHost().getFeatureFlags().hasAutoCollect()) {
            game.getGameScreen().updateAutoMoveAvailable();
        }
    }

    /**
     * Draws the base background first, then the separators on top, at positions relative to the
     * dialog's own x and y.
     */
    @Override
    protected void drawBackground(Batch batch) {
        super.drawBackground(batch);

        float dx = getX();
        float dy = getY();

        // separator lines between every second option row
        for (int i = 1; i < 8; i += 2) {
            // For i = 1, 3, 5 and 7 the line y is 567 - 42i, which gives 525, 441, 357 and 273.
            // Each line is one pixel above the box of the same row, whose y is 566 - 42i.
            UiRenderer.draw(batch,
                    lineTexture, 25 + dx, 567 + dy - i * 42);
        }
        // A last separator at the fixed offset 66 + 135 = 201 above the dialog origin.
        UiRenderer.draw(batch,
                lineTexture, 25 + dx, 66 + 135 + dy);
    }

    /**
     * Each time the dialog is shown, the boxes are reset from the stored options, so their states
     * match GameOptions rather than any earlier taps.
     */
    @Override
    public void onShown() {
        refreshSettings();
    }

    /**
     * Maps the flag to the board's draw count: true gives 3 and false gives 1. It is
     * package-private so a follow-up dialog can change the running game.
     */
    void applyDraw3InGame(boolean draw3) {
        game.getBoard().setDrawCount(draw3 ? 3 : 1);
    }

    private void applyTimedInGame(boolean timed) {
        game.getBoard().setTimed(timed);
    }

    /**
     * Updates the box and the stored option together, then logs. The board is changed separately,
     * by applyTimedInGame.
     */
    private void applyTimedMode(boolean timed) {
        timedBox.setChecked(timed);
        game.getGameOptions().setTimed(timed);
        game.getEventLogger().logTimedModeSet();
    }

    /**
     * Sets the board's cumulative flag, then loads the Vegas bank as the score offset. When
     * setVegasCumulative(false) has run first and zeroed the bank, the offset becomes 0.
     */
    void applyVegasCumulativeInGame(boolean cumulative) {
        game.getBoard().setVegasCumulative(cumulative);
        game.getBoard().setScoreOffset(game.getStatistics().getVegasBank());
    }

    private void applyVegasInGame(boolean vegas) {
        game.getBoard().setVegas(vegas);
    }

    /**
     * The index becomes the button's index and is read back in handle. In the constructor only
     * EXIT is created with primary false.
     */
    private static DialogButton createMenuButton(SolitaireScreen gameScreen, CharSequence text, int index,
                                                 boolean primary, float x, float y) {
        DialogButton button = new DialogButton(gameScreen.getAssets(),
                text, index);
        button.setPrimary(primary);
        button.setPosition(x, y);
        return button;
    }

    /**
     * Boxes sit at x 375 and y = 566 - 42 * row; row 3 gives 440. The id is stored in the CheckBox
     * and compared in handle.
     */
    private static CheckBox createCheckbox(SolitaireScreen gameScreen, int id, int row) {
        CheckBox checkbox = new CheckBox(gameScreen.getAssets(), id);
        checkbox.setPosition(375, 566 - row * 42);
        return checkbox;
    }

    /**
     * Uses the default medium font when the host's feature flags ask for it and font1 otherwise.
     * Both branches place the label at x 28, sized to its preferred width and a fixed height of
     * 18.
     */
    private static TextLabel createLabel(SolitaireScreen gameScreen, CharSequence text, float y) {
        if (gameScreen.getHost().getFeatureFlags().usesMediumFont()) {
            BitmapFont defaultMediumFont = gameScreen.getAssets().getDefaultMediumFont();

            TextLabel textLabel = new TextLabel(text, defaultMediumFont);

            textLabel.setBounds(28, y, textLabel.getPrefWidth(), 18.0F);
            textLabel.setTextHeight(18.0F);

            return textLabel;
        }

        BitmapFont font1 = gameScreen.getAssets().getFont1();

        TextLabel textLabel = new TextLabel(text, font1);

        textLabel.setBounds(28, y, textLabel.getPrefWidth(), 18.0F);
        textLabel.setTextHeight(18.0F);

        return textLabel;
    }

    /**
     * Option labels sit 10 pixels above their box. For row 2 the label is at 576 - 84 = 492 and
     * the box at 482.
     */
    private static TextLabel createOptionLabel(SolitaireScreen gameScreen, CharSequence text, int row) {
        return createLabel(gameScreen, text, 576 - row * 42);
    }

    private static ThemesButton createThemesButton(SolitaireScreen gameScreen) {
        ThemesButton themesButton = new ThemesButton(gameScreen);
        themesButton.setPosition(241, 172);
        return themesButton;
    }

    private void openExitDialog() {
        game.getSoundPlayer().playButton();
        game.openDialog(DialogManager.DIALOG_EXIT);
    }

    /**
     * Must run before the first drawBackground, which draws lineTexture; the constructor calls it
     * first.
     */
    private void loadBackground(GameAssets gameAssets) {
        TextureAtlas uiAtlas = gameAssets.getUiAtlas();

        setTitleTexture(uiAtlas.findRegion("title_settings"));

        lineTexture = uiAtlas.findRegion("line");
    }

    private void openHighScores() {
        game.getSoundPlayer().playButton();
        game.openDialog(DialogManager.DIALOG_HIGH_SCORES);
        game.getEventLogger().logHighScoresSettingsDialog();
    }

    private void openHowToPlay() {
        game.getSoundPlayer().playButton();
        game.openDialog(DialogManager.DIALOG_HOW_TO_PLAY);
        game.getEventLogger().logHowToPlayDialog();
    }

    private void openStatistics() {
        game.getSoundPlayer().playButton();
        game.openDialog(DialogManager.DIALOG_STATISTICS);
        game.getEventLogger().logStatisticsSettingsDialog();
    }

    private void openThemes() {
        game.openDialog(DialogManager.DIALOG_THEMES);
        game.getEventLogger().logThemesDialog();
    }

    /**
     * Copies each stored option into its box, then recomputes which boxes are enabled. The flag
     * check touches only whichever of autoCollectBox and winningGameBox exists; the other is null.
     * The Auto Collect box mirrors the auto-complete option.
     */
    private void refreshSettings() {
        GameOptions options = game.getGameOptions();

        soundBox.setChecked(options.isSoundEnabled());
        draw3Box.setChecked(options.isDrawThree());
        vegasBox.setChecked(options.isVegas());
        vegasCumulativeBox.setChecked(options.isVegasCumulative());
        timedBox.setChecked(options.isTimed());
        autoHintBox.setChecked(options.isAutoHint());
        notificationsBox.setChecked(options.isNotifications());
        if (game.getHost().getFeatureFlags().hasAutoCollect()) {
            autoCollectBox.setChecked(options.isAutoComplete());
        } else {
            winningGameBox.setChecked(options.isWinningGame());
        }
        updateDependentToggles();
    }

    /**
     * Package-private so the draw-mode dialogs can store a choice. It changes only the box and the
     * option, never the board's draw count.
     */
    void setDraw3Cards(boolean draw3) {
        draw3Box.setChecked(draw3);
        game.getGameOptions().setDrawThree(draw3);
        game.getEventLogger().logDrawThreeSet();
    }

    /**
     * Stores the option and refreshes the dependent boxes before logging. The board is not
     * touched, so a caller that wants the running game changed also calls applyVegasInGame.
     */
    void setVegas(boolean vegas) {
        vegasBox.setChecked(vegas);
        game.getGameOptions().setVegas(vegas);
        updateDependentToggles();
        game.getEventLogger().logVegasModeSet();
    }

    /**
     * Turning cumulative off resets the Vegas bank in statistics to 0; turning it on leaves the
     * bank as it is.
     */
    void setVegasCumulative(boolean cumulative) {
        vegasCumulativeBox.setChecked(cumulative);
        game.getGameOptions().setVegasCumulative(cumulative);
        if (!cumulative) {
            game.getStatistics().setVegasBank(0);
        }
        game.getEventLogger().logVegasCumulativeSet();
    }

    /**
     * Flips the box first, then stores its new state, so the box and the option always end up
     * equal.
     */
    private void toggleAutoCollect() {
        autoCollectBox.toggle();

        game.getGameOptions().setAutoComplete(autoCollectBox.isChecked());
    }

    private void toggleAutoHint() {
        autoHintBox.toggle();
        game.getGameOptions().setAutoHint(autoHintBox.isChecked());

        game.getEventLogger().logAutoHintSet();
    }

    private void toggleDraw3Cards() {
        // When the requested state and the current game's state agree, only the stored option
        // changes.
        boolean requested = !draw3Box.isChecked();
        boolean current = game.getBoard().getDrawCount() == 3;

        if (requested == current) {
            setDraw3Cards(requested);
        } else if (game.getBoard().getMoveCount() == 0) {
            setDraw3Cards(requested);
            applyDraw3InGame(requested);
        } else if (!game.getBoard().isVegas()) {
            if (game.getBoard().isDrawChanged()) {
                setDraw3Cards(requested);
                applyDraw3InGame(requested);
            } else {
                game.openDialog(DialogManager.DIALOG_DRAW_MODE);
            }
        } else {
            // A Vegas game with moves is offered the new-game choice instead.
            game.openDialog(DialogManager.DIALOG_DRAW_MODE_NEW_GAME);
        }
    }

    private void toggleNotifications() {
        notificationsBox.toggle();
        game.getGameOptions().setNotifications(notificationsBox.isChecked());

        game.getEventLogger().logNotificationsSet();
    }

    private void toggleSound() {
        soundBox.toggle();

        game.getGameOptions().setSoundEnabled(soundBox.isChecked());

        game.getEventLogger().logSoundSet();
    }

    /**
     * While Vegas is stored, the box is left alone and the unavailable dialog opens. In a Daily
     * Challenge nothing is stored. In a non-Vegas game both the option and the board change. A
     * board still in Vegas, with Vegas already off in the options, gets only the option change
     * plus a notice.
     */
    private void toggleTimedMode() {
        if (!game.getGameOptions().isVegas()) {
            boolean timed = !timedBox.isChecked();

            if (game.isDailyChallenge()) {
                game.openDialog(DialogManager.DIALOG_DAILY_TIMED_MODE);
            } else if (!game.getBoard().isVegas()) {
                applyTimedMode(timed);
                applyTimedInGame(timed);
            } else {
                applyTimedMode(timed);
                game.openDialog(DialogManager.DIALOG_TIMED_MODE_NOT_APPLIED);
            }
        } else {
            game.openDialog(DialogManager.DIALOG_TIMED_MODE_UNAVAILABLE);
        }
    }

    private void toggleVegas() {
        boolean requested = !vegasBox.isChecked();
        // current is the current game's Vegas state. When it equals the requested one, only the
        // option is stored.
        boolean current = game.getBoard().isVegas();

        if (requested == current) {
            setVegas(requested);
        } else if (game.isDailyChallenge()) {
            if (!current) {
                game.openDialog(DialogManager.DIALOG_VEGAS_MODE_NEW_GAME);
            } else {
                setVegas(requested);
            }
        } else if (game.getBoard().getMoveCount() == 0) {
            // Before any move, turning Vegas off applies at once. Turning it on applies at once
            // only on a non-winning deal. Example: the board is not Vegas, there are 0 moves and
            // the deal is winning, so the apply dialog opens.
            if (current || !game.isWinningDeal()) {
                setVegas(requested);
                applyVegasInGame(requested);
            } else {
                game.openDialog(DialogManager.DIALOG_VEGAS_MODE_APPLY);
            }
        } else {
            // Once moves exist, any change that differs from the board goes through the apply
            // dialog.
            game.openDialog(DialogManager.DIALOG_VEGAS_MODE_APPLY);
        }
    }

    private void toggleVegasCumulative() {
        if (game.getGameOptions().isVegas()) {
            // current is the checkbox state, and requested its opposite.
            boolean current = vegasCumulativeBox.isChecked();
            boolean requested = !current;

            // Turning on always applies to both the option and the board. Turning off applies
            // directly only when the bank is already 0; otherwise a confirmation opens, because
            // turning off zeroes the bank.
            if (!current) {
                setVegasCumulative(requested);
                applyVegasCumulativeInGame(requested);
            } else if (game.getStatistics().getVegasBank() == 0) {
                setVegasCumulative(requested);
                applyVegasCumulativeInGame(requested);
            } else {
                game.openDialog(DialogManager.DIALOG_TURN_OFF_VEGAS_CUMULATIVE);
            }
        } else {
            game.openDialog(DialogManager.DIALOG_VEGAS_CUMULATIVE_UNAVAILABLE);
        }
    }

    /**
     * Reached only without auto-collect, where winningGameBox exists. It is blocked while Vegas is
     * stored.
     */
    private void toggleWinningGame() {
        if (!game.getGameOptions().isVegas()) {
            winningGameBox.toggle();
            game.getGameOptions().setWinningGame(winningGameBox.isChecked());

            game.getEventLogger().logWinningGameSet();
        } else {
            game.openDialog(DialogManager.DIALOG_WINNING_GAME_UNAVAILABLE);
        }
    }

    /**
     * Driven by the Vegas box state, not by GameOptions. Unchecked enables Winning Game and Timed
     * and disables Vegas Cumulative; checked does the reverse. A Daily Challenge then disables
     * Timed regardless. The null checks cover the auto-collect layout, which has no
     * winningGameBox.
     */
    private void updateDependentToggles() {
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

        if (game.isDailyChallenge()) {
            timedBox.setEnabled(false);
        }
    }

    @Override
    public boolean handle(Event event) {
        // Only Frame events are handled, and any other event returns false. Every CheckBox,
        // ThemesButton or DialogButton is consumed, even one with an unmatched id.
        if (event instanceof Frame) {
            Actor actor = event.getTarget();

            if (actor instanceof CheckBox) {
                CheckBox checkbox = (CheckBox) actor;

                // The same flag as in the constructor selects the id table. For example, id 2
                // means Vegas with auto-collect and Winning Game without it.
                if (game.getHost().getFeatureFlags().hasAutoCollect()) {
                    switch (checkbox.getId()) {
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
                    switch (checkbox.getId()) {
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
                // Indices 8 to 11 come from the createMenuButton calls in the constructor.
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
                        openExitDialog();
                        return true;
                    default:
                        return true;
                }
            }
        }
        return false;
    }
}
