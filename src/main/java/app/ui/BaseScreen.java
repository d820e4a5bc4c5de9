package app.ui;

import q0.i_2;

import app.game.GameSession;

import ui.UpdatableGroup;

/**
 * Subclasses define applyLayout; refresh reapplies it.
 */
public abstract class BaseScreen extends UpdatableGroup
{
    public abstract void applyLayout();

    protected final GameSession game;

    public BaseScreen(GameSession game)
    {
        this.game = game;
    }

    public void disable(){ C0(i_2.disabled); }

    public void enable(){ C0(i_2.enabled); }

    public void refresh()
    {
        applyLayout();
    }
}
