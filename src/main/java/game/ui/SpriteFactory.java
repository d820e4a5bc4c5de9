/*
 * Builds NinePatches from atlas regions, accepting only regions whose packed size equals their
 * original size, meaning they were not trimmed when packed.
 */
package game.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class SpriteFactory {

    public static NinePatch createNinePatch(AtlasRegion region, int srcX, int srcY, int srcWidth, int srcHeight){
        // Any other region throws before a nine-patch is built.
        if(region.packedWidth != region.originalWidth || region.packedHeight != region.originalHeight){
            throw new IllegalArgumentException("Unspported texture region");
        }

        // The four ints reach NinePatch's constructor in its left, right, top, bottom order.
        return new NinePatch(region, srcX, srcY, srcWidth, srcHeight);
    }
}
