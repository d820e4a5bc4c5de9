/*
 * Offers one table background as a tile that shows a thumbnail from the UI atlas. The background
 * index picks the thumbnail's region name from a fixed table. A tap saves the index, tells the
 * assets to change the background, and then logs the change.
 */
package app.theme;

import game.ui.UiRenderer;
import app.game.GameOptions;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class ThemeBgOption extends ThemeOption {

    /**
     * This table maps a background index to a thumbnail region name, and the mapping is not in
     * numeric order: index 0 shows "bg_thumb4". Valid indices run from 0 to 11, and any other
     * index throws ArrayIndexOutOfBoundsException in loadThumbnail.
     */
    private static String[] thumbNames = new String[] {
            "bg_thumb4", "bg_thumb3", "bg_thumb2", "bg_thumb1",
           "bg_thumb6", "bg_thumb5", "bg_thumb7", "bg_thumb12",
            "bg_thumb8", "bg_thumb11", "bg_thumb9", "bg_thumb10",
    };

    private AtlasRegion thumbTexture;
    private SolitaireScreen game;
    private int index;


    public ThemeBgOption(SolitaireScreen game, int bgIndex) {
        super(game);
        this.game = game;
        index = bgIndex;
        // Runs after index is set.
        loadThumbnail(game.getAssets());
    }

    private void loadThumbnail(GameAssets assets) {
        thumbTexture = assets.getUiAtlas().findRegion(thumbNames[index]);
    }

    @Override
    protected void drawContent(Batch batch) {
        UiRenderer.draw(batch, thumbTexture, getX(), getY() - 2);
    }

    @Override
    public boolean isSelected() {
        return game.getGameOptions().getBackground() == index;
    }

    @Override
    public boolean handleTap() {
        GameOptions options = game.getGameOptions();
        // The new index is stored in the options before changeBackground is called, and the change
        // is logged last; tapping the current background does none of the three.
        if (options.getBackground() != index) {
            options.setBackground(index);
            game.getAssets().changeBackground();
            game.getEventLogger().logBackgroundSet();
        }
        return true;
    }
}
