package app.cards;

import app.game.SolitaireScreen;

import ui.TappableActor;
import ui.Updatable;

import scene.Node;
import scene.ViewState;

public class WasteSprite extends TappableActor implements Updatable {
    private boolean drawPending = false;
    private SolitaireScreen game;

    public WasteSprite(SolitaireScreen solitaireScreen) {
        this.game = solitaireScreen;
    }

    @Override
    protected void setViewState(ViewState viewState) {
        super.setViewState(viewState);
        // layout casts the view state to GameState and reads stack 0, so it runs only once
        // attached.
        if (viewState != null) {
            layout();
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Only stack 0's y is tracked each frame; x and size come from layout.
        setY(((GameState) getViewState()).getStack(0).getY());
    }

    @Override
    public void onTapped() {
        if (!this.game.getGame().getSettings().isTapToDrawEnabled()) {
            return;
        }
        // Cleared on every enabled tap and set again only when pile 0 had cards to draw.
        this.drawPending = false;
        if (this.game.getBoard().getPile(0).size() > 0) {
            this.game.getBoard().drawFromStock();
            this.drawPending = true;
        }
    }

    @Override
    public void layout() {
        Node stack = ((GameState) getViewState()).getStack(0);
        setBounds(stack.getX(), stack.getY(), stack.getWidth(), stack.getHeight());
    }

    @Override
    public boolean isBlocking() {
        // Returns false after a tap already drew, or when piles 0 and 12 are both empty. Otherwise
        // it draws from stock itself, so every call that returns true also draws.
        if (this.drawPending || (this.game.getBoard().getPile(12).size() <= 0 && this.game.getBoard().getPile(0).size() <= 0)) {
            return false;
        }
        this.game.getBoard().drawFromStock();
        return true;
    }
}
