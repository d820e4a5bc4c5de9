/*
 * Tappable label showing one day number of the month grid. The dialog sets three states on it:
 * completed and enabled set the number's colour through updateColor, highlighted picks the
 * background region drawn under it, and enabled also decides whether the cell takes touches.
 */
package app.daily;

import app.game.SolitaireScreen;

import game.ui.ColorUtils;
import game.ui.UiRenderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import ui.TappableTextLabel;

/**
 * One day of the month grid: the day number over a cell background. A tap fires a Frame event
 * with this view as its target, and the daily dialog selects the day from it.
 */
public class DayView extends TappableTextLabel {
    /**
     * One colour object shared by every cell.
     */
    private static Color completedColor = ColorUtils.fromRgb(239, 220, 62);

    /**
     * The cell: the grid's 56x51 pitch less a 2 px gap. Label's constructor already asks for the
     * preferred size, before the regions are loaded, so the size is fixed here.
     */
    static final float CELL_WIDTH = 54f;
    static final float CELL_HEIGHT = 49f;

    private final int day;

    private AtlasRegion normalBackground;
    private AtlasRegion selectedBackground;

    private boolean highlighted;
    private boolean completed;
    private boolean enabled = true;

    public DayView(SolitaireScreen app, int day) {
        super(Integer.toString(day), app.getAssets().getFont1());
        this.day = day;

        TextureAtlas atlas = app.getAssets().getUiAtlas();
        normalBackground = atlas.findRegion("daily_day_bg");
        selectedBackground = atlas.findRegion("daily_day_selected");

        setTextHeight(20f);
    }

    /**
     * pack() sizes the view to the cell, so the number is centred in it.
     */
    @Override
    public float getPrefWidth() {
        return CELL_WIDTH;
    }

    @Override
    public float getPrefHeight() {
        return CELL_HEIGHT;
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha) {
        // The highlighted flag only chooses which background region is drawn.
        UiRenderer.draw(batch, highlighted ? selectedBackground : normalBackground, getX(), getY());
    }

    private void updateColor() {
        // A day that cannot be played is grey; a completed one has a yellow number.
        if (!enabled) {
            // Disabled wins over completed, so a completed day that cannot be played still shows
            // grey.
            setColor(Color.GRAY);
        }
        else {
            setColor(completed ? completedColor : Color.WHITE);
        }
    }

    public int getDay() {
        return day;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
        updateColor();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Turning touch off keeps disabled days from firing taps at all.
        setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        updateColor();
    }

    public void setHighlighted(boolean highlighted) {
        // Only the background changes, at the next draw; the number's colour does not depend on
        // this flag, so updateColor is not called.
        this.highlighted = highlighted;
    }
}
