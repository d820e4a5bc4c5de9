/*
 * Builds the theme dialog from three carousels stacked 200 units apart: card faces at y 418, card
 * backs at 218 and backgrounds at 18. Each row has a centred label and a panel texture drawn
 * behind it. Tiles read and write the shared game options themselves, so the dialog keeps no
 * selection state of its own. onShown scrolls each row so the saved choice is in view.
 */
package app.theme;

import game.ui.UiRenderer;
import app.dialog.LargeDialog;
import app.game.GameOptions;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import ui.TextLabel;

public class ThemePickerScreen extends LargeDialog {

    private ThemeCarousel faceRow;
    private ThemeCarousel backRow;
    private ThemeCarousel bgRow;

    private AtlasRegion bgTexture;


    public ThemePickerScreen(SolitaireScreen screen) {
        super(screen);
        loadBackground(screen.getAssets());

        addActor(createLabel(screen, "Card Face", 0));
        addActor(createLabel(screen, "Card Back", 1));
        addActor(createLabel(screen, "Background", 2));

        faceRow = createFaceRow(screen);
        addActor(faceRow);
        backRow = createBackRow(screen);
        addActor(backRow);
        bgRow = createBgRow(screen);
        addActor(bgRow);
    }

    private void loadBackground(GameAssets assets) {
        final TextureAtlas atlas = assets.getUiAtlas();
        setTitleTexture(atlas.findRegion("title_themes"));
        bgTexture = atlas.findRegion("themes_bg");
    }

    private static ThemeCarousel createBgRow(SolitaireScreen screen) {
        final ThemeCarousel carousel = new ThemeCarousel(screen);
        carousel.setPosition(0, 18);
        // This count must not exceed the twelve thumbnail names in ThemeBgOption, or the array
        // lookup there throws.
        for (int i = 0; i < 12; ++i) {
            carousel.addOption(new ThemeBgOption(screen, i));
        }
        return carousel;
    }

    private static ThemeCarousel createBackRow(SolitaireScreen screen) {
        final ThemeCarousel carousel = new ThemeCarousel(screen);
        carousel.setPosition(0, 218);
        for (int i = 0; i < 12; ++i) {
            carousel.addOption(new CardBackOption(screen, i));
        }
        return carousel;
    }

    private static ThemeCarousel createFaceRow(SolitaireScreen screen) {
        final ThemeCarousel carousel = new ThemeCarousel(screen);
        carousel.setPosition(0, 418);
        // Six face options: showOption caps the last stop at (6 - 4) * 90 = 180.
        for (int i = 0; i < 6; ++i) {
            carousel.addOption(new CardFaceOption(screen, i));
        }
        return carousel;
    }

    private static TextLabel createLabel(
            SolitaireScreen screen, CharSequence text, int index) {
        final BitmapFont font = screen.getAssets().getFont1();
        TextLabel label = new TextLabel(text, font);
        // Labels land at y 589, 389 and 189 for indices 0, 1 and 2, just above the panels drawn at
        // 585, 385 and 185.
        label.setBounds(150, 589 - index * 200, 136, 18);
        label.setTextHeight(18);
        label.setAlignment(1);
        return label;
    }

    @Override
    protected void drawBackground(Batch batch) {
        super.drawBackground(batch);
        // The panels are drawn after the dialog's own background so they appear over it, shifted 2
        // units right.
        final float x = getX() + 2.0F;
        final float y = getY();

        UiRenderer.draw(batch, bgTexture, x, y + 585);
        UiRenderer.draw(batch, bgTexture, x, y + 385);
        UiRenderer.draw(batch, bgTexture, x, y + 185);
    }

    @Override
    public void onShown() {
        // This runs on each showing, so the rows follow option changes made since the last
        // opening. A saved index of 0 becomes -1 inside showOption and is clamped back to stop 0.
        GameOptions options = game.getGameOptions();
        faceRow.showOption(options.getCardFace());
        backRow.showOption(options.getCardBack());
        bgRow.showOption(options.getBackground());
    }
}
