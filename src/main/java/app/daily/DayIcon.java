/*
 * Draws the completed mark over one day cell and does nothing else; the dialog tells it whether
 * its day is completed.
 */
package app.daily;

import app.game.SolitaireScreen;

import game.ui.UiRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

/**
 * The completed mark over one day cell. It lies on top of its DayView, so it takes no touches.
 */
public class DayIcon extends Widget {
    private AtlasRegion completedMark;

    private boolean completed;

    public DayIcon(SolitaireScreen app, int day) {
        completedMark = app.getAssets().getUiAtlas().findRegion("daily_day_completed");

        setTouchable(Touchable.disabled);
    }

    /**
     * pack() gives the icon the size of the cell it covers.
     */
    @Override
    public float getPrefWidth() {
        return DayView.CELL_WIDTH;
    }

    @Override
    public float getPrefHeight() {
        return DayView.CELL_HEIGHT;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The mark sits in the cell's top right corner.
        if (completed) {
            // The mark is offset from the top-right corner by its original size. In the 54x49
            // cell, a mark 20 px wide is drawn at getX() + 34.
            UiRenderer.draw(batch, completedMark, getX() + getWidth() - completedMark.originalWidth,
                    getY() + getHeight() - completedMark.originalHeight);
        }
    }

    /**
     * The flag is only stored; the next draw picks it up.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * The selection shows in the DayView's background, so the mark stays the same.
     */
    public void setHighlighted(boolean highlighted) {
    }
}
