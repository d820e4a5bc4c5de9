/*
 * A 40-by-40 actor that shows a trophy tier for a completed count. The count and the gold
 * threshold both start at 0 and are set by callers, and the tier is picked fresh on each draw.
 */
package app.daily;

import app.game.SolitaireScreen;

import assets.GameAssets;

import game.ui.UiRenderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class TrophyIcon extends Actor {
    private AtlasRegion noneIcon;
    private AtlasRegion bronzeIcon;
    private AtlasRegion silverIcon;
    private AtlasRegion goldIcon;

    private int goldThreshold;
    private int count;

    public TrophyIcon(SolitaireScreen app) {
        loadImages(app.getAssets());
        setSize(40f, 40f);
    }

    private void loadImages(GameAssets assets) {
        TextureAtlas atlas = assets.getUiAtlas();

        noneIcon = atlas.findRegion("daily_trophy_none");
        bronzeIcon = atlas.findRegion("daily_trophy_bronze");
        silverIcon = atlas.findRegion("daily_trophy_silver");
        goldIcon = atlas.findRegion("daily_trophy_gold");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        AtlasRegion trophy;

        // Tiers are below 10 none, 10 to 19 bronze, 20 up to goldThreshold - 1 silver, and gold
        // from there. With threshold 30, a count of 25 shows silver and 30 shows gold. A threshold
        // of 20 or less means silver never shows.
        if (count < 10) {
            trophy = noneIcon;
        }
        else if (count < 20) {
            trophy = bronzeIcon;
        }
        else if (count < goldThreshold) {
            trophy = silverIcon;
        }
        else {
            trophy = goldIcon;
        }

        // The trophy is drawn 2 units left of and 3 units below the actor's position.
        UiRenderer.draw(batch, trophy, getX() - 2f, getY() - 3f);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGoldThreshold(int threshold) {
        this.goldThreshold = threshold;
    }
}
