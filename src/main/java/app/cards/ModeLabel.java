package app.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.game.Game;
import app.game.SolitaireScreen;
import assets.GameAssets;
import ui.TextLabel;

public class ModeLabel extends TextLabel {
    private SolitaireScreen game;
    private Mode mode;

    public ModeLabel(SolitaireScreen game) {
        super(game.getAssets().getModeFont());
        this.game = game;
        Label.LabelStyle newStyle = getStyle();

        newStyle.font = game.getAssets().getModeFont();
        initStyle(game.getAssets());
        setStyle(newStyle);
        setBounds(14.0F, 96.0F, 96.0F, 27.0F);
        setAlignment(1);
        setTextHeight(16.0F);
        setTouchable(Touchable.disabled);
    }

    private void prepareDraw(Batch batch) {
    }

    /**
     * Daily challenge takes precedence over everything else. For Vegas, the choice is between
     * cumulative and plain. Other deals show a plain timing label when stats are enabled and the
     * deal type is hidden. Otherwise they get a RANDOM or WINNING suffix depending on isWinningDeal.
     */
    private void updateMode() {
        Game board = this.game.getBoard();
        ModeLabel.Mode newMode;
        if (game.isDailyChallenge()) {
            newMode = ModeLabel.Mode.DAILY_CHALLENGE;
        } else if (!board.isVegas()) {
            if (game.getHost().getFeatureFlags().isStatsEnabled() && !game.getGameOptions().isDealTypeShown()) {
                if (board.isTimed()) {
                    newMode = ModeLabel.Mode.TIMED;
                } else {
                    newMode = ModeLabel.Mode.UNTIMED;
                }
            } else if (board.isTimed()) {
                if (!game.isWinningDeal()) {
                    newMode = ModeLabel.Mode.TIMED_RANDOM;
                } else {
                    newMode = ModeLabel.Mode.TIMED_WINNING;
                }
            } else if (!game.isWinningDeal()) {
                newMode = ModeLabel.Mode.UNTIMED_RANDOM;
            } else {
                newMode = ModeLabel.Mode.UNTIMED_WINNING;
            }
        } else if (!board.isVegasCumulative()) {
            newMode = ModeLabel.Mode.VEGAS;
        } else {
            newMode = ModeLabel.Mode.VEGAS_CUMULATIVE;
        }

        // The text is set only on change, because act calls this every frame.
        if (newMode != this.mode) {
            this.mode = newMode;
            this.setText(newMode.label);
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.updateMode();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        this.prepareDraw(batch);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
        // The width is the text width plus 20, never below 96: 120 gives 140, and 50 gives 96.
        this.setWidth(Math.max(this.getPrefWidth() + 20.0F, 96.0F));
        this.invalidate();
    }

    private void initStyle(GameAssets assets) {
    }

    /**
     * label is the exact text shown.
     */
    private static enum Mode {
        TIMED_RANDOM("TIMED - RANDOM"),
        TIMED_WINNING("TIMED - WINNING"),
        UNTIMED_RANDOM("UNTIMED - RANDOM"),
        UNTIMED_WINNING("UNTIMED - WINNING"),
        TIMED("TIMED"),
        UNTIMED("UNTIMED"),
        VEGAS("VEGAS"),
        VEGAS_CUMULATIVE("VEGAS - CUMULATIVE"),
        DAILY_CHALLENGE("DAILY CHALLENGE");

        public final String label;

        Mode(String label) {
            this.label = label;
        }
    }
}
