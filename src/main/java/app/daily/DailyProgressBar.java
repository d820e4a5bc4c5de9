/*
 * A horizontal progress bar for daily games, made of drawn images plus child text labels. It draws
 * a track, a fill sized by completed out of total, and marker lines and trophy icons at 10, 20 and
 * the total. setTotal computes the bar width and every marker position and rewrites the total
 * label. setCompleted only changes the "completed/total" text, while the fill width is recomputed
 * from both values on each draw. Marker positions and barWidth are set only in setTotal, so it has
 * to be called before the bar is drawn for the markers and fill to be placed.
 */
package app.daily;

import app.game.SolitaireScreen;

import assets.GameAssets;

import game.ui.ColorUtils;
import game.ui.UiRenderer;
import game.ui.SpriteFactory;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import com.badlogic.gdx.scenes.scene2d.Group;

import ui.TextLabel;

public class DailyProgressBar extends Group {
    private static Color orangeColor = ColorUtils.fromRgb(236, 114, 53);
    private static Color greyColor = ColorUtils.fromRgb(180, 180, 180);
    private static Color yellowColor = ColorUtils.fromRgb(239, 220, 62);

    private NinePatch trackBackground;
    private NinePatch progressFill;

    private AtlasRegion bronzeLine;
    private AtlasRegion silverLine;
    private AtlasRegion goldLine;

    private AtlasRegion bronzeIcon;
    private AtlasRegion silverIcon;
    private AtlasRegion goldIcon;

    /**
     * Shared buffer that is cleared and refilled by both updateProgressText and layoutMarkers
     * before handing it to a label.
     */
    private StringBuilder text = new StringBuilder(2);

    private TextLabel bronzeLabel;
    private TextLabel silverLabel;
    private TextLabel totalLabel;
    private TextLabel progressLabel;

    private float barWidth;
    private float bronzeX;
    private float silverX;
    private float goldX;

    private int completed;
    private int total;

    public DailyProgressBar(SolitaireScreen app) {
        loadImages(app.getAssets());

        setSize(390f, 50f);
        // With transform off, scene2d draws the children offset by the group position without a
        // matrix change, which is why draw adds getX()/getY() to every image position itself.
        setTransform(false);

        bronzeLabel = createMarkerLabel(app, "10", orangeColor);
        addActor(bronzeLabel);

        silverLabel = createMarkerLabel(app, "20", greyColor);
        addActor(silverLabel);

        // The total label starts empty; layoutMarkers writes the total into it.
        totalLabel = createMarkerLabel(app, null, yellowColor);
        addActor(totalLabel);

        progressLabel = createProgressLabel(app);
        addActor(progressLabel);
    }

    private static TextLabel createProgressLabel(SolitaireScreen app) {
        BitmapFont font = app.getAssets().getFont1();
        TextLabel label = new TextLabel(font);
        label.setSize(60f, 12f);
        label.setTextHeight(12f);
        label.setAlignment(1);

        return label;
    }

    private static TextLabel createMarkerLabel(SolitaireScreen app, CharSequence text, Color color) {
        BitmapFont font = app.getAssets().getFont1();
        TextLabel label = new TextLabel(text, font, color);
        label.setSize(24f, 12f);
        label.setTextHeight(12f);
        label.setAlignment(16);

        return label;
    }

    private void loadImages(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();
        trackBackground = SpriteFactory.createNinePatch(atlas.findRegion("daily_progress_bg"), 6, 6, 0, 0);
        progressFill = SpriteFactory.createNinePatch(atlas.findRegion("daily_progress"), 4, 4, 0, 0);

        bronzeLine = atlas.findRegion("daily_progress_bronze_line");
        silverLine = atlas.findRegion("daily_progress_silver_line");
        goldLine = atlas.findRegion("daily_progress_gold_line");

        bronzeIcon = atlas.findRegion("daily_progress_bronze");
        silverIcon = atlas.findRegion("daily_progress_silver");
        goldIcon = atlas.findRegion("daily_progress_gold");
    }

    private void updateProgressText() {
        text.setLength(0);
        text.append(completed).append('/').append(total);
        progressLabel.setText(text);
    }

    private void layoutMarkers() {

        // With the fixed width of 390 this gives 364 units of usable bar, which starts 8 units in.
        barWidth = getWidth() - 26;

        // The bronze and silver markers sit at 10 and 20 completed games, scaled to the total; for
        // total 30, bronzeX = 364 / 30 * 10 + 8 ≈ 129.3 and silverX ≈ 250.7, while gold sits at
        // the bar end, 372.
        bronzeX = barWidth / total * 10f + 8f;
        silverX = barWidth / total * 20f + 8f;
        goldX = barWidth + 8f;

        text.setLength(0);
        text.append(total);

        totalLabel.setText(text);

        // Each 24-wide label spans from 39 to 15 units left of its marker, all on one row at y 30.
        bronzeLabel.setPosition(bronzeX - 39f, 30f);
        silverLabel.setPosition(silverX - 39f, 30f);
        totalLabel.setPosition(goldX - 39f, 30f);

        // Centres the 60-wide progress label on the bar midpoint: 8 + 182 - 30 = 160.
        float progressLabelX = 8f + barWidth / 2f - 30f;
        progressLabel.setPosition(progressLabelX, 9f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = getX();
        float y = getY();

        // The track is 368 wide from x + 6, ending at x + 374, just past the gold marker at x +
        // 372.
        trackBackground.draw(batch, x + 6f, y + 4f, getWidth() - 22f, 23f);

        if (completed > 0) {
            // The fill starts at x + 8, the same origin as the markers, so it reaches a marker
            // exactly at that count; for 15 of 30 it is 364 / 30 * 15 = 182 wide.
            float progressWidth = barWidth / total * completed;
            progressFill.draw(batch, x + 8f, y + 6f, progressWidth, 19f);
        }

        float lineY = y + 6f;
        UiRenderer.draw(batch, bronzeLine, bronzeX + x - 3f, lineY);
        UiRenderer.draw(batch, silverLine, silverX + x - 3f, lineY);
        UiRenderer.draw(batch, goldLine, goldX + x - 3f, lineY);

        // Trophy icons sit 15 units above the bottom of the lines.
        float trophyY = y + 6f + 15f;
        UiRenderer.draw(batch, bronzeIcon, bronzeX + x - 16f, trophyY);
        UiRenderer.draw(batch, silverIcon, silverX + x - 16f, trophyY);
        UiRenderer.draw(batch, goldIcon, x + goldX - 16f, trophyY);

        // Children are drawn last, so the labels appear on top of the bar images.
        super.draw(batch, parentAlpha);
    }

    public void setCompleted(int completed) {
        this.completed = completed;
        updateProgressText();
    }

    public void setTotal(int total) {
        this.total = total;
        layoutMarkers();
    }
}
