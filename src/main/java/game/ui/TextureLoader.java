package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureLoader {

    public static BitmapFont loadLinearFont(String fontPath) {
        // Each call builds a new font and texture from fontPath.
        BitmapFont font = new BitmapFont(Gdx.files.internal(fontPath), false);
        Texture texture = font.getRegion().getTexture();
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        // Linear is passed for both filter arguments.
        texture.setFilter(filter, filter);
        font.setUseIntegerPositions(false);
        return font;
    }

    /**
     * Loads an image file as a texture with the same linear filtering as the fonts above.
     */
    public static Texture loadTexture(String path) {
        Texture texture = new Texture(Gdx.files.internal(path));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * The part of region that starts at x, y (from its top left) and is width by height.
     */
    public static AtlasRegion cropRegion(TextureRegion region, int x, int y, int width, int height) {
        return new AtlasRegion(region.getTexture(), region.getRegionX() + x, region.getRegionY() + y, width, height);
    }
}
