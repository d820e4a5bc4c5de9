package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureLoader {

    public static BitmapFont loadLinearTexture(String splashPath) {
        // Each call builds a new texture from splashPath.
        BitmapFont splashTexture = new BitmapFont(Gdx.files.internal(splashPath), false);
        Texture ts = splashTexture.getRegion().getTexture();
        Texture.TextureFilter filter = Texture.TextureFilter.Linear;
        // Linear is passed for both filter arguments.
        ts.setFilter(filter, filter);
        splashTexture.setUseIntegerPositions(false);
        return splashTexture;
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
