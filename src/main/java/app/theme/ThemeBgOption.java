package app.theme;

import game.ui.UiRenderer;
import app.game.GameOptions;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public class ThemeBgOption extends ThemeOption {

    /**
     * Array position, not the number in the name, picks the thumbnail; index must be 0 to 11 or
     * the lookup throws when the option is built.
     */
    private static String[] thumbNames = new String[] {
            "bg_thumb4", "bg_thumb3", "bg_thumb2", "bg_thumb1",
           "bg_thumb6", "bg_thumb5", "bg_thumb7", "bg_thumb12",
            "bg_thumb8", "bg_thumb11", "bg_thumb9", "bg_thumb10",
    };

    private AtlasRegion thumbTexture;
    private SolitaireScreen context;
    private int index;


    public ThemeBgOption(SolitaireScreen screen, int bgIndex) {
        super(screen);
        context = screen;
        index = bgIndex;
        // Runs after index is set. Being private, it does not override the base method of the same
        // name that super(screen) calls.
        loadStateTextures(context.getAssets());
    }

    private void loadStateTextures(GameAssets g) {
        thumbTexture = g.getUiAtlas().findRegion(thumbNames[index]);
    }

    @Override
    protected void drawContent(Batch t) {
        UiRenderer.draw(t, thumbTexture, getX(), getY() - 2);
    }

    @Override
    public boolean isSelected() {
        return context.getGameOptions().getBackground() == index;
    }

    /**
     * A tap on the current background changes nothing; only a different index stores the choice,
     * reloads and notifies stats. Always returns true.
     */
    @Override
    public boolean isBlocking() {
        GameOptions g = context.getGameOptions();
        if (g.getBackground() != index) {
            g.setBackground(index);
            context.getAssets().changeBackground();
            context.getEventLogger().logBackgroundSet();
        }
        return true;
    }
}
