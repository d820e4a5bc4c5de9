package app.cards;

import app.game.Game;
import app.game.SolitaireScreen;
import assets.GameAssets;
import ui.TextLabel;

public class ModeLabel extends TextLabel {
    private SolitaireScreen game;
    private Mode mode;

    public ModeLabel(SolitaireScreen gameContext) {
        super(gameContext.getAdLoader().getLabelFont());
        game = gameContext;
        s0.b_2.a_2 newStyle = R0();

        newStyle.a = gameContext.getAdLoader().getModeFont();
        initStyle(gameContext.getAdLoader());
        Z0(newStyle);
        m0(14.0F, 96.0F, 96.0F, 27.0F);
        T0(1);
        setRelativeWidth(16.0F);
        C0(q0.i_2.disabled);
    }

    private void prepareDraw(j0.e_2 viewport) {
    }

    /**
     * Daily challenge takes precedence over everything else. For Vegas, the choice is between
     * cumulative and plain. Other deals show a plain timing label when stats are enabled and the
     * deal type is hidden. Otherwise they get a RANDOM or WINNING suffix depending on isTutorial.
     */
    private void updateMode() {
        Game gameLogic = this.game.getBoard();
        ModeLabel.Mode newMode;
        if (game.isDailyChallenge()) {
            newMode = ModeLabel.Mode.DAILY_CHALLENGE;
        } else if (!gameLogic.isVegas()) {
            if (game.getGame().getFeatures().isStatsEnabled() && !game.getGameOptions().isDealTypeShown()) {
                if (gameLogic.isTimed()) {
                    newMode = ModeLabel.Mode.TIMED;
                } else {
                    newMode = ModeLabel.Mode.UNTIMED;
                }
            } else if (gameLogic.isTimed()) {
                if (!game.isTutorial()) {
                    newMode = ModeLabel.Mode.TIMED_RANDOM;
                } else {
                    newMode = ModeLabel.Mode.TIMED_WINNING;
                }
            } else if (!game.isTutorial()) {
                newMode = ModeLabel.Mode.UNTIMED_RANDOM;
            } else {
                newMode = ModeLabel.Mode.UNTIMED_WINNING;
            }
        } else if (!gameLogic.isCumulative()) {
            newMode = ModeLabel.Mode.VEGAS;
        } else {
            newMode = ModeLabel.Mode.VEGAS_CUMULATIVE;
        }

        // The text is set only on change, because D calls this every frame.
        if (newMode != this.mode) {
            this.mode = newMode;
            this.a1(newMode.label);
        }

    }

    @Override
    public void D(float delta) {
        super.D(delta);
        this.updateMode();
    }

    @Override
    public void L(j0.e_2 viewport, float parentAlpha) {
        this.prepareDraw(viewport);
        super.L(viewport, parentAlpha);
    }

    @Override
    public void a1(CharSequence text) {
        super.a1(text);
        // E0 receives S0().a plus 20, never below 96: 120 gives 140, and 50 gives 96.
        this.E0(Math.max(this.S0().a + 20.0F, 96.0F));
        this.h();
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
