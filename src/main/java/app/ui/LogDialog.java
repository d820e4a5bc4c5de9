/*
 * A debug dialog that shows the build version and three stored counters, won_total_num,
 * watch_ad_num and ltv_num, each with plus and minus buttons that edit the values in GamePrefs. A
 * tap changes a counter by one step: 1 for the integer counters and 0.01 for ltv_num. Holding a
 * button adds a growing amount on every frame, and every minus result is clamped at zero. Each
 * write is flushed at once, and act re-reads the preferences each frame to rewrite and re-lay out
 * all labels. act also drives the hold timers, so an edit shows on the next frame.
 */
package app.ui;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import app.cards.GamePrefs;
import app.cards.Tuning;
import app.dialog.DialogButton;
import app.dialog.LargeDialog;
import app.game.SolitaireScreen;
import app.achievement.MissionService;
import ui.TextLabel;

public class LogDialog extends LargeDialog {
    private boolean needsRefresh = true;
    /**
     * Every hold listener is kept here because act must call tick on each one; the listeners keep
     * no timer of their own.
     */
    private Array<PressHoldListener> listeners;
    /**
     * Stays null when the manager isn't ready at construction.
     */
    private LevelManager levelManager;
    private MissionService missionService;
    TextLabel versionLabel;
    Image line1Image;
    TextLabel wonTotalLabel;
    DialogButton wonPlusButton;
    DialogButton wonMinusButton;
    TextLabel watchAdLabel;
    DialogButton watchAdPlusButton;
    DialogButton watchAdMinusButton;
    TextLabel ltvLabel;
    DialogButton ltvPlusButton;
    DialogButton ltvMinusButton;
    Image line2Image;

    public LogDialog(final SolitaireScreen screen) {
        super(screen);
        this.listeners = new Array<>();
        if (LevelManager.isReady()) {
            this.levelManager = LevelManager.getInstance();
        }
        if (MissionService.isReady()) {
            this.missionService = MissionService.getInstance();
        }
        this.addActor(this.versionLabel = this.makeLabel());
        this.addActor(this.line1Image = new Image(screen.getAssets().getLevelAtlas().findRegion("line1")));
        this.wonTotalLabel = this.makeLabel();
        this.wonPlusButton = this.makeButton("+");
        this.wonMinusButton = this.makeButton("-");
        // All six listeners read and write this one Preferences object.
        final Preferences prefs = GamePrefs.getInstance().prefs;
        final PressHoldListener wonPlusListener = new PressHoldListener() {
            @Override
            public void onHolding(final float holdTime) {
                super.onHolding(holdTime);
                final int current = prefs.getInteger("won_total_num", 0);
                // While held, each frame adds int(2t² + 1) for hold time t in seconds: t 0.5 gives
                // 1, t 1 gives 3 and t 2 gives 9, so the count speeds up the longer the button is
                // held.
                prefs.putInteger("won_total_num", current + (int) (2.0 * Math.pow(holdTime, 2.0) + 1.0));
                prefs.flush();
            }

            @Override
            public void onTap(final InputEvent event, final float x, final float y, final float duration) {
                super.onTap(event, x, y, duration);
                final int current = prefs.getInteger("won_total_num", 0);
                prefs.putInteger("won_total_num", current + 1);
                prefs.flush();
            }
        };
        this.listeners.add(wonPlusListener);
        this.wonPlusButton.addListener(wonPlusListener);
        final PressHoldListener wonMinusListener = new PressHoldListener() {
            @Override
            public void onHolding(final float holdTime) {
                super.onHolding(holdTime);
                final int current = prefs.getInteger("won_total_num", 0);
                // Clamped so the counter never drops below zero.
                prefs.putInteger("won_total_num", Math.max(current - (int) (2.0 * Math.pow(holdTime, 2.0) + 1.0), 0));
                prefs.flush();
            }

            @Override
            public void onTap(final InputEvent event, final float x, final float y, final float duration) {
                super.onTap(event, x, y, duration);
                final int current = prefs.getInteger("won_total_num", 0);
                prefs.putInteger("won_total_num", Math.max(current - 1, 0));
                prefs.flush();
            }
        };
        this.listeners.add(wonMinusListener);
        this.wonMinusButton.addListener(wonMinusListener);
        this.addActor(this.wonTotalLabel);
        this.addActor(this.wonPlusButton);
        this.addActor(this.wonMinusButton);
        this.watchAdLabel = this.makeLabel();
        this.watchAdPlusButton = this.makeButton("+");
        this.watchAdMinusButton = this.makeButton("-");
        // Same tap and hold rules as the won counter, applied to watch_ad_num.
        final PressHoldListener watchAdPlusListener = new PressHoldListener() {
            @Override
            public void onHolding(final float holdTime) {
                super.onHolding(holdTime);
                final int current = prefs.getInteger("watch_ad_num", 0);
                prefs.putInteger("watch_ad_num", current + (int) (2.0 * Math.pow(holdTime, 2.0) + 1.0));
                prefs.flush();
            }

            @Override
            public void onTap(final InputEvent event, final float x, final float y, final float duration) {
                super.onTap(event, x, y, duration);
                final int current = prefs.getInteger("watch_ad_num", 0);
                prefs.putInteger("watch_ad_num", current + 1);
                prefs.flush();
            }
        };
        this.listeners.add(watchAdPlusListener);
        this.watchAdPlusButton.addListener(watchAdPlusListener);
        final PressHoldListener watchAdMinusListener = new PressHoldListener() {
            @Override
            public void onHolding(final float holdTime) {
                super.onHolding(holdTime);
                final int current = prefs.getInteger("watch_ad_num", 0);
                prefs.putInteger("watch_ad_num", Math.max(current - (int) (2.0 * Math.pow(holdTime, 2.0) + 1.0), 0));
                prefs.flush();
            }

            @Override
            public void onTap(final InputEvent event, final float x, final float y, final float duration) {
                super.onTap(event, x, y, duration);
                final int current = prefs.getInteger("watch_ad_num", 0);
                prefs.putInteger("watch_ad_num", Math.max(current - 1, 0));
                prefs.flush();
            }
        };
        this.listeners.add(watchAdMinusListener);
        this.watchAdMinusButton.addListener(watchAdMinusListener);
        this.addActor(this.watchAdLabel);
        this.addActor(this.watchAdPlusButton);
        this.addActor(this.watchAdMinusButton);
        this.ltvLabel = this.makeLabel();
        this.ltvPlusButton = this.makeButton("+");
        this.ltvMinusButton = this.makeButton("-");
        final PressHoldListener ltvPlusListener = new PressHoldListener() {
            @Override
            public void onHolding(final float holdTime) {
                super.onHolding(holdTime);
                final float current = prefs.getFloat("ltv_num", 0.0f);
                // Float counter: each held frame adds about 0.01 plus 2t², which is roughly 2.01
                // at t 1.
                prefs.putFloat("ltv_num", current + (float) (0.009999999776482582 + 2.0 * Math.pow(holdTime, 2.0)));
                prefs.flush();
            }

            @Override
            public void onTap(final InputEvent event, final float x, final float y, final float duration) {
                super.onTap(event, x, y, duration);
                final float current = prefs.getFloat("ltv_num", 0.0f);
                prefs.putFloat("ltv_num", current + 0.01f);
                prefs.flush();
            }
        };
        this.listeners.add(ltvPlusListener);
        this.ltvPlusButton.addListener(ltvPlusListener);
        final PressHoldListener ltvMinusListener = new PressHoldListener() {
            @Override
            public void onHolding(final float holdTime) {
                super.onHolding(holdTime);
                final float current = prefs.getFloat("ltv_num", 0.0f);
                // The decrement uses the same growing step, clamped at zero.
                prefs.putFloat("ltv_num", Math.max(current - (float) (0.009999999776482582 + 2.0 * Math.pow(holdTime, 2.0)), 0.0f));
                prefs.flush();
            }

            @Override
            public void onTap(final InputEvent event, final float x, final float y, final float duration) {
                super.onTap(event, x, y, duration);
                final float current = prefs.getFloat("ltv_num", 0.0f);
                prefs.putFloat("ltv_num", Math.max(current - 0.01f, 0.0f));
                prefs.flush();
            }
        };
        this.listeners.add(ltvMinusListener);
        this.ltvMinusButton.addListener(ltvMinusListener);
        this.addActor(this.ltvLabel);
        this.addActor(this.ltvPlusButton);
        this.addActor(this.ltvMinusButton);
        this.addActor(this.line2Image = new Image(screen.getAssets().getLevelAtlas().findRegion("line1")));
    }

    private DialogButton makeButton(final String label) {
        // Every counter button is 80 by 30 in the primary style.
        final DialogButton button = new DialogButton(this.game.getAssets(), label, 0);
        button.setSize(80.0f, 30.0f);
        button.setPrimary(true);
        return button;
    }

    private TextLabel makeLabel() {
        // Labels use getFont1 with a text height of 18.
        final TextLabel label = new TextLabel(this.game.getAssets().getFont1());
        label.setTextHeight(18.0f);
        return label;
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        this.versionLabel.setText("version: " + Tuning.versionLabel(this.game.getAbTestGroup()));
        this.versionLabel.layout();
        // The version label is top-centred 60 pixels below the dialog's top, and the divider hangs
        // 3 pixels under the label's bottom.
        this.versionLabel.setPosition(this.getWidth() / 2.0f, this.getHeight() - 60.0f, 2);
        this.line1Image.setPosition(this.getWidth() / 2.0f, this.versionLabel.getY() - 3.0f, 2);
        final Preferences prefs = GamePrefs.getInstance().prefs;
        this.wonTotalLabel.setText("wonTotalNum: " + prefs.getInteger("won_total_num", 0));
        this.wonTotalLabel.layout();
        // Align 10 is top-left: each row hangs from x 10. The first row sits 5 pixels under the
        // divider, and each later row 15 under the previous label's bottom.
        this.wonTotalLabel.setPosition(10.0f, this.line1Image.getY() - 5.0f, 10);
        // Buttons are chained to the right: plus 20 pixels past the label's right edge, minus 20
        // past plus, both centred vertically on the label.
        this.wonPlusButton.setPosition(this.wonTotalLabel.getX(16) + 20.0f, this.wonTotalLabel.getY(1), 8);
        this.wonMinusButton.setPosition(this.wonPlusButton.getX(16) + 20.0f, this.wonPlusButton.getY(1), 8);
        this.watchAdLabel.setText("watchAdNum: " + prefs.getInteger("watch_ad_num", 0));
        this.watchAdLabel.layout();
        this.watchAdLabel.setPosition(10.0f, this.wonTotalLabel.getY() - 15.0f, 10);
        this.watchAdPlusButton.setPosition(this.watchAdLabel.getX(16) + 20.0f, this.watchAdLabel.getY(1), 8);
        this.watchAdMinusButton.setPosition(this.watchAdPlusButton.getX(16) + 20.0f, this.watchAdPlusButton.getY(1), 8);
        this.ltvLabel.setText("ltvNum: " + prefs.getFloat("ltv_num", 0.0f));
        this.ltvLabel.layout();
        this.ltvLabel.setPosition(10.0f, this.watchAdLabel.getY() - 15.0f, 10);
        this.ltvPlusButton.setPosition(this.ltvLabel.getX(16) + 20.0f, this.ltvLabel.getY(1), 8);
        this.ltvMinusButton.setPosition(this.ltvPlusButton.getX(16) + 20.0f, this.ltvPlusButton.getY(1), 8);
        // Feed the frame time to every hold listener so long presses keep repeating
        for (final PressHoldListener holdListener : this.listeners) {
            holdListener.tick(delta);
        }
    }
}
