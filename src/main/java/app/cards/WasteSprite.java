package app.cards;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.game.SolitaireScreen;

import ui.TappableActor;
import ui.Updatable;

public class WasteSprite extends TappableActor implements Updatable {
    private boolean drawnOnTouch = false;
    private SolitaireScreen game;

    public WasteSprite(SolitaireScreen solitaireScreen) {
        this.game = solitaireScreen;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // update casts the stage to GameScreen and reads stack 0, so it runs only once
        // attached.
        if (stage != null) {
            update();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Only stack 0's y is tracked each frame; x and size come from update.
        setY(((GameScreen) getStage()).getStack(0).getY());
    }

    @Override
    public void onTapped() {
        // Cleared on every tap, so a draw made on touch while tap-to-draw was on does not block
        // the click path once it is switched off.
        this.drawnOnTouch = false;
        if (!this.game.getHost().getFeatureFlags().isTapToDrawEnabled()) {
            return;
        }
        // Set again only when pile 0 had cards to draw.
        if (this.game.getBoard().getPile(0).size() > 0) {
            this.game.getBoard().moveFromStock();
            this.drawnOnTouch = true;
        }
    }

    @Override
    public void update() {
        Actor stack = ((GameScreen) getStage()).getStack(0);
        setBounds(stack.getX(), stack.getY(), stack.getWidth(), stack.getHeight());
    }

    @Override
    public boolean handleTap() {
        // Returns false after a tap already drew, or when piles 0 and 12 are both empty. Otherwise
        // it draws from stock itself, so every call that returns true also draws.
        if (this.drawnOnTouch || (this.game.getBoard().getPile(12).size() <= 0 && this.game.getBoard().getPile(0).size() <= 0)) {
            return false;
        }
        this.game.getBoard().moveFromStock();
        return true;
    }
}
