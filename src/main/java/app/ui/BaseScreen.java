/*
 * Abstract scene group for a screen that keeps the game screen, turns touch input off and on, and
 * rebuilds its layout through applyLayout whenever refresh is called; resetState turns touch back
 * on.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.game.SolitaireScreen;

import ui.UpdatableGroup;

public abstract class BaseScreen extends UpdatableGroup
{
    public abstract void applyLayout();

    protected final SolitaireScreen game;

    public BaseScreen(SolitaireScreen game)
    {
        this.game = game;
    }

    public void disable(){ setTouchable(Touchable.disabled); }

    public void enable(){ setTouchable(Touchable.enabled); }

    public void refresh()
    {
        applyLayout();
    }

    protected void resetState(){ enable(); }
}
