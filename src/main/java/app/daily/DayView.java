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
    private static Color completedColor = ColorUtils.fromRgb(239, 220, 62);

    private final int day;

    private AtlasRegion normalBackground;
    private AtlasRegion selectedBackground;

    private boolean highlighted;
    private boolean completed;
    private boolean enabled = true;

    public DayView(SolitaireScreen app, int day) {
        super(Integer.toString(day), app.getAdLoader().getFont1());
        this.day = day;

        TextureAtlas atlas = app.getAdLoader().getUiAtlas();
        normalBackground = atlas.findRegion("daily_day_bg");
        selectedBackground = atlas.findRegion("daily_day_selected");

        setRelativeWidth(20f);
    }

    /**
     * pack() sizes the view to the cell background, so the number is centred in the cell.
     */
    @Override
    public float getPrefWidth() {
        return normalBackground.originalWidth;
    }

    @Override
    public float getPrefHeight() {
        return normalBackground.originalHeight;
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha) {
        UiRenderer.draw(batch, highlighted ? selectedBackground : normalBackground, getX(), getY());
    }

    private void updateColor() {
        // A day that cannot be played is grey; a completed one has a yellow number.
        if (!enabled) {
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
        setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        updateColor();
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
