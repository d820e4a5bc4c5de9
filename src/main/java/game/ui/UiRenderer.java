/*
 * Static helpers over a Batch. draw and drawRegion shift a region by its offset, so trimmed
 * regions land where the untrimmed image would; drawStretched fills the given rectangle with no
 * offset.
 */
package game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws atlas regions. Regions packed with their blank edges stripped are drawn where the whole
 * image would be, at its original size.
 */
public class UiRenderer {

    public static void draw(Batch batch, AtlasRegion region, float x, float y) {
        // For example, a region with offsetX 3 drawn at x=10 starts at 13, which is where its
        // first kept pixel sat in the full image.
        batch.draw(region, x + region.offsetX, y + region.offsetY, region.packedWidth, region.packedHeight);
    }

    public static void drawStretched(Batch batch, TextureRegion region, float x, float y, float width, float height) {
        batch.draw(region, x, y, width, height);
    }

    /**
     * Draws at natural size, scaled and rotated about (x + originX, y + originY).
     */
    public static void drawRegion(Batch batch, AtlasRegion region, float x, float y, float originX, float originY,
                                  float scaleX, float scaleY, float rotation) {
        // The origin is reduced by the offset because the batch measures it from the shifted
        // corner; this keeps the pivot at (x + originX, y + originY).
        batch.draw(region, x + region.offsetX, y + region.offsetY, originX - region.offsetX, originY - region.offsetY,
                region.packedWidth, region.packedHeight, scaleX, scaleY, rotation);
    }
}
