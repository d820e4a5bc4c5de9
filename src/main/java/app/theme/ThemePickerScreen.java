package app.theme;

import app.dialog.BackgroundDialog;
import app.game.GameOptions;
import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.UiRenderer;
import ui.TextLabel;

public class ThemePickerScreen extends BackgroundDialog {

    private ThemeCarousel faceRow;
    private ThemeCarousel backRow;
    private ThemeCarousel bgRow;

    private j0.f_2.b_2 bgTexture;


    public ThemePickerScreen(SolitaireScreen screen) {
        super(screen);
        loadBackground(screen.getAdLoader());

        // Labels sit at y 589, 389 and 189, each 171 above its row (418, 218, 18) and 4 above the
        // strip drawn behind it.
        M0(createLabel(screen, "Card Face", 0));
        M0(createLabel(screen, "Card Back", 1));
        M0(createLabel(screen, "Background", 2));

        faceRow = createFaceRow(screen);
        M0(faceRow);
        backRow = createBackRow(screen);
        M0(backRow);
        bgRow = createBgRow(screen);
        M0(bgRow);
    }

    private void loadBackground(GameAssets g) {
        final j0.f_2 atlas = g.getUiAtlas();
        setTitleTexture(atlas.c("title_themes"));
        bgTexture = atlas.c("themes_bg");
    }

    private static ThemeCarousel createBgRow(SolitaireScreen screen) {
        final ThemeCarousel carousel = new ThemeCarousel(screen);
        carousel.u0(0, 18);
        // Twelve matches the thumbnail table in ThemeBgOption; a higher count would throw while
        // building.
        for (int i = 0; i < 12; ++i) {
            carousel.addPage(new ThemeBgOption(screen, i));
        }
        return carousel;
    }

    private static ThemeCarousel createBackRow(SolitaireScreen screen) {
        final ThemeCarousel carousel = new ThemeCarousel(screen);
        carousel.u0(0, 218);
        for (int i = 0; i < 12; ++i) {
            carousel.addPage(new CardBackOption(screen, i));
        }
        return carousel;
    }

    private static ThemeCarousel createFaceRow(SolitaireScreen screen) {
        final ThemeCarousel carousel = new ThemeCarousel(screen);
        carousel.u0(0, 418);
        // Six face options: setPage caps the last stop at (6 - 4) * 90 = 180.
        for (int i = 0; i < 6; ++i) {
            carousel.addPage(new CardFaceOption(screen, i));
        }
        return carousel;
    }

    private static TextLabel createLabel(
            SolitaireScreen screen, CharSequence text, int index) {
        final j0.a_2 font = screen.getAdLoader().getFont();
        TextLabel label = new TextLabel(text, font);
        label.m0(150, 589 - index * 200, 136, 18);
        label.setRelativeWidth(18);
        label.T0(1);
        return label;
    }

    @Override
    public void close() {
        super.close();
        context.getGameSession().openDailySaveStream().refresh();
    }

    @Override
    protected void drawBackground(j0.e_2 t) {
        super.drawBackground(t);
        final float x = b0() + 2.0F;
        final float y = c0();

        // One strip behind each row, 200 apart like the rows and labels.
        UiRenderer.draw(t, bgTexture, x, y + 585);
        UiRenderer.draw(t, bgTexture, x, y + 385);
        UiRenderer.draw(t, bgTexture, x, y + 185);
    }

    @Override
    public void onShown() {
        // Runs each time the screen is shown, so each row opens near the option currently stored,
        // not where it was left.
        GameOptions g = context.getGameOptions();
        faceRow.setPage(g.getCardFace());
        backRow.setPage(g.getCardBack());
        bgRow.setPage(g.getBackground());
    }
}
