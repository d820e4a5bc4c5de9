/*
 * Draws playing cards and card backs into a libGDX Batch using regions from the cards
 * TextureAtlas. The constructor looks up six face sets and twelve backs once, and derives one
 * atlas scale from the first back's width. Every draw method then places parts on a 128 by 192
 * layout, multiplies the offsets by that scale and stretches the result to the requested width and
 * height. A face style is mapped to a set. Set 0 goes to drawFullCard, which draws both corner
 * indices and either pips or a court picture; the other sets stack a face, one index, one suit and
 * one picture. The default size and the chosen face and back styles come from GameOptions.
 */
package app.cards;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import assets.GameAssets;

import app.game.GameOptions;
import app.game.CellCodec;

import game.ui.UiRenderer;

public class CardRenderer {
    // Face style to face set; set 0 is drawn by drawFullCard
    private static int[] styleToSet = {1, 2, 0, 3, 4, 5};
    /**
     * Back style to index in backImages; the mapping is one to one over twelve entries, so back
     * style must be 0 to 11 and style n draws card_back(n + 1).
     */
    private static int[] styleToBack = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    /**
     * Pip centres x for ranks 1 to 10 in the 128 by 192 layout, one row per rank at rank − 1, with
     * as many entries as the rank; rows of pipYs and pipFlipped line up with these entry by entry.
     * Ranks 11 to 13 never read these tables. For rank 5 the pips sit at (38, 156), (90, 156),
     * (64, 96), (38, 36) and (90, 36): four corners and the centre.
     */
    private static float[][] pipXs = {
            {64.0F},
            {64.0F, 64.0F},
            {64.0F, 64.0F, 64.0F},
            {38.0F, 90.0F, 38.0F, 90.0F},
            {38.0F, 90.0F, 64.0F, 38.0F, 90.0F},
            {38.0F, 90.0F, 38.0F, 90.0F, 38.0F, 90.0F},
            {38.0F, 90.0F, 64.0F, 38.0F, 90.0F, 38.0F, 90.0F},
            {38.0F, 90.0F, 64.0F, 38.0F, 90.0F, 64.0F, 38.0F, 90.0F},
            {38.0F, 90.0F, 38.0F, 90.0F, 64.0F, 38.0F, 90.0F, 38.0F, 90.0F},
            {38.0F, 90.0F, 64.0F, 38.0F, 90.0F, 38.0F, 90.0F, 64.0F, 38.0F, 90.0F}
    };
    /**
     * Pip centres y for the same entries; 96 is the middle of the 192-high layout, and 156 and 36
     * lie 60 above and below it.
     */
    private static float[][] pipYs = {
            {96.0F},
            {156.0F, 36.0F},
            {156.0F, 96.0F, 36.0F},
            {156.0F, 156.0F, 36.0F, 36.0F},
            {156.0F, 156.0F, 96.0F, 36.0F, 36.0F},
            {156.0F, 156.0F, 96.0F, 96.0F, 36.0F, 36.0F},
            {156.0F, 156.0F, 126.0F, 96.0F, 96.0F, 36.0F, 36.0F},
            {156.0F, 156.0F, 126.0F, 96.0F, 96.0F, 66.0F, 36.0F, 36.0F},
            {156.0F, 156.0F, 116.0F, 116.0F, 96.0F, 76.0F, 76.0F, 36.0F, 36.0F},
            {156.0F, 156.0F, 136.0F, 116.0F, 116.0F, 76.0F, 76.0F, 56.0F, 36.0F, 36.0F}
    };
    /**
     * True for each pip drawn turned 180 degrees; checked row by row, these are exactly the
     * entries whose pipYs value is below 96, so the lower half of the pips faces the other way.
     */
    private static boolean[][] pipFlipped = {
            {false},
            {false, true},
            {false, false, true},
            {false, false, true, true},
            {false, false, false, true, true},
            {false, false, false, false, true, true},
            {false, false, false, false, false, true, true},
            {false, false, false, false, false, true, true, true},
            {false, false, false, false, false, true, true, true, true},
            {false, false, false, false, false, true, true, true, true, true}
    };
    private GameOptions options;
    /**
     * Indexed by set number from styleToSet; sets 3 to 5 leave their jack, queen and king arrays
     * null.
     */
    private CardImages[] faceSets;
    private TextureAtlas.AtlasRegion[] backImages;
    /**
     * Atlas pixels per layout unit: the first back's original width over 128, so a 256-pixel-wide
     * back gives 2 and every layout offset is doubled.
     */
    private float cardScale;

    /**
     * backImages must be loaded before cardScale is computed, since cardScale reads its first
     * entry. Face sets are stored at the set numbers styleToSet hands out, so loadFaceSet1 fills
     * set 0, the one drawFullCard uses.
     */
    public CardRenderer(GameAssets assets, GameOptions options) {
        this.options = options;
        TextureAtlas atlas = assets.getCardsAtlas();
        this.faceSets = new CardImages[6];
        this.faceSets[0] = loadFaceSet1(atlas);
        this.faceSets[1] = loadFaceSet2(atlas);
        this.faceSets[2] = loadFaceSet3(atlas);
        this.faceSets[3] = loadFaceSet4(atlas);
        this.faceSets[4] = loadFaceSet5(atlas);
        this.faceSets[5] = loadFaceSet6(atlas);
        this.backImages = loadBackImages(atlas);
        this.cardScale = this.backImages[0].originalWidth / 128.0F;
    }

    /**
     * Entry i holds the region named card_back(i + 1); TextureAtlas.findRegion gives null for a
     * name not in the atlas, which would leave that slot null.
     */
    public static TextureAtlas.AtlasRegion[] loadBackImages(TextureAtlas atlas) {
        TextureAtlas.AtlasRegion[] regions = new TextureAtlas.AtlasRegion[12];
        regions[0] = atlas.findRegion("card_back1");
        regions[1] = atlas.findRegion("card_back2");
        regions[2] = atlas.findRegion("card_back3");
        regions[3] = atlas.findRegion("card_back4");
        regions[4] = atlas.findRegion("card_back5");
        regions[5] = atlas.findRegion("card_back6");
        regions[6] = atlas.findRegion("card_back7");
        regions[7] = atlas.findRegion("card_back8");
        regions[8] = atlas.findRegion("card_back9");
        regions[9] = atlas.findRegion("card_back10");
        regions[10] = atlas.findRegion("card_back11");
        regions[11] = atlas.findRegion("card_back12");
        return regions;
    }

    /**
     * Builds set 0, which drawFullCard draws; besides the numbers, suits and pips it loads
     * per-suit court images for ranks 11 to 13.
     */
    private static CardImages loadFaceSet1(TextureAtlas atlas) {
        CardImages cardImages = new CardImages();
        cardImages.faceImage = atlas.findRegion("card_face1");
        // Number arrays are indexed by rank − 1 for ranks 1 to 13. Suit-indexed arrays follow the
        // _c, _d, _h, _s order that the suit selects.
        cardImages.blackNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num1_b1"), atlas.findRegion("card_num1_b2"), atlas.findRegion("card_num1_b3"), atlas.findRegion("card_num1_b4"), atlas.findRegion("card_num1_b5"), atlas.findRegion("card_num1_b6"), atlas.findRegion("card_num1_b7"), atlas.findRegion("card_num1_b8"), atlas.findRegion("card_num1_b9"), atlas.findRegion("card_num1_b10"), atlas.findRegion("card_num1_b11"), atlas.findRegion("card_num1_b12"), atlas.findRegion("card_num1_b13")};
        cardImages.redNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num1_r1"), atlas.findRegion("card_num1_r2"), atlas.findRegion("card_num1_r3"), atlas.findRegion("card_num1_r4"), atlas.findRegion("card_num1_r5"), atlas.findRegion("card_num1_r6"), atlas.findRegion("card_num1_r7"), atlas.findRegion("card_num1_r8"), atlas.findRegion("card_num1_r9"), atlas.findRegion("card_num1_r10"), atlas.findRegion("card_num1_r11"), atlas.findRegion("card_num1_r12"), atlas.findRegion("card_num1_r13")};
        cardImages.suitImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_suit1_c"), atlas.findRegion("card_suit1_d"), atlas.findRegion("card_suit1_h"), atlas.findRegion("card_suit1_s")};
        cardImages.pictureImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img1_c"), atlas.findRegion("card_img1_d"), atlas.findRegion("card_img1_h"), atlas.findRegion("card_img1_s")};
        cardImages.jackImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img1_c11"), atlas.findRegion("card_img1_d11"), atlas.findRegion("card_img1_h11"), atlas.findRegion("card_img1_s11")};
        cardImages.queenImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img1_c12"), atlas.findRegion("card_img1_d12"), atlas.findRegion("card_img1_h12"), atlas.findRegion("card_img1_s12")};
        cardImages.kingImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img1_c13"), atlas.findRegion("card_img1_d13"), atlas.findRegion("card_img1_h13"), atlas.findRegion("card_img1_s13")};
        return cardImages;
    }

    /**
     * Builds set 1 from regions whose names carry the digit 2, with the same arrays as
     * loadFaceSet1, court images included.
     */
    private static CardImages loadFaceSet2(TextureAtlas atlas) {
        CardImages cardImages = new CardImages();
        cardImages.faceImage = atlas.findRegion("card_face2");
        cardImages.blackNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num2_b1"), atlas.findRegion("card_num2_b2"), atlas.findRegion("card_num2_b3"), atlas.findRegion("card_num2_b4"), atlas.findRegion("card_num2_b5"), atlas.findRegion("card_num2_b6"), atlas.findRegion("card_num2_b7"), atlas.findRegion("card_num2_b8"), atlas.findRegion("card_num2_b9"), atlas.findRegion("card_num2_b10"), atlas.findRegion("card_num2_b11"), atlas.findRegion("card_num2_b12"), atlas.findRegion("card_num2_b13")};
        cardImages.redNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num2_r1"), atlas.findRegion("card_num2_r2"), atlas.findRegion("card_num2_r3"), atlas.findRegion("card_num2_r4"), atlas.findRegion("card_num2_r5"), atlas.findRegion("card_num2_r6"), atlas.findRegion("card_num2_r7"), atlas.findRegion("card_num2_r8"), atlas.findRegion("card_num2_r9"), atlas.findRegion("card_num2_r10"), atlas.findRegion("card_num2_r11"), atlas.findRegion("card_num2_r12"), atlas.findRegion("card_num2_r13")};
        cardImages.suitImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_suit2_c"), atlas.findRegion("card_suit2_d"), atlas.findRegion("card_suit2_h"), atlas.findRegion("card_suit2_s")};
        cardImages.pictureImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img2_c"), atlas.findRegion("card_img2_d"), atlas.findRegion("card_img2_h"), atlas.findRegion("card_img2_s")};
        cardImages.jackImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img2_c11"), atlas.findRegion("card_img2_d11"), atlas.findRegion("card_img2_h11"), atlas.findRegion("card_img2_s11")};
        cardImages.queenImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img2_c12"), atlas.findRegion("card_img2_d12"), atlas.findRegion("card_img2_h12"), atlas.findRegion("card_img2_s12")};
        cardImages.kingImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img2_c13"), atlas.findRegion("card_img2_d13"), atlas.findRegion("card_img2_h13"), atlas.findRegion("card_img2_s13")};
        return cardImages;
    }

    /**
     * Builds set 2; it is the last set that loads jack, queen and king arrays.
     */
    private static CardImages loadFaceSet3(TextureAtlas atlas) {
        CardImages cardImages = new CardImages();
        cardImages.faceImage = atlas.findRegion("card_face3");
        cardImages.blackNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num3_b1"), atlas.findRegion("card_num3_b2"), atlas.findRegion("card_num3_b3"), atlas.findRegion("card_num3_b4"), atlas.findRegion("card_num3_b5"), atlas.findRegion("card_num3_b6"), atlas.findRegion("card_num3_b7"), atlas.findRegion("card_num3_b8"), atlas.findRegion("card_num3_b9"), atlas.findRegion("card_num3_b10"), atlas.findRegion("card_num3_b11"), atlas.findRegion("card_num3_b12"), atlas.findRegion("card_num3_b13")};
        cardImages.redNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num3_r1"), atlas.findRegion("card_num3_r2"), atlas.findRegion("card_num3_r3"), atlas.findRegion("card_num3_r4"), atlas.findRegion("card_num3_r5"), atlas.findRegion("card_num3_r6"), atlas.findRegion("card_num3_r7"), atlas.findRegion("card_num3_r8"), atlas.findRegion("card_num3_r9"), atlas.findRegion("card_num3_r10"), atlas.findRegion("card_num3_r11"), atlas.findRegion("card_num3_r12"), atlas.findRegion("card_num3_r13")};
        cardImages.suitImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_suit3_c"), atlas.findRegion("card_suit3_d"), atlas.findRegion("card_suit3_h"), atlas.findRegion("card_suit3_s")};
        cardImages.pictureImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img3_c"), atlas.findRegion("card_img3_d"), atlas.findRegion("card_img3_h"), atlas.findRegion("card_img3_s")};
        cardImages.jackImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img3_c11"), atlas.findRegion("card_img3_d11"), atlas.findRegion("card_img3_h11"), atlas.findRegion("card_img3_s11")};
        cardImages.queenImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img3_c12"), atlas.findRegion("card_img3_d12"), atlas.findRegion("card_img3_h12"), atlas.findRegion("card_img3_s12")};
        cardImages.kingImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img3_c13"), atlas.findRegion("card_img3_d13"), atlas.findRegion("card_img3_h13"), atlas.findRegion("card_img3_s13")};
        return cardImages;
    }

    /**
     * Builds set 3 without jack, queen or king arrays, so those fields stay null and
     * drawCardInStyle uses the plain suit picture for ranks 11 to 13.
     */
    private static CardImages loadFaceSet4(TextureAtlas atlas) {
        CardImages cardImages = new CardImages();
        cardImages.faceImage = atlas.findRegion("card_face4");
        cardImages.blackNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num4_b1"), atlas.findRegion("card_num4_b2"), atlas.findRegion("card_num4_b3"), atlas.findRegion("card_num4_b4"), atlas.findRegion("card_num4_b5"), atlas.findRegion("card_num4_b6"), atlas.findRegion("card_num4_b7"), atlas.findRegion("card_num4_b8"), atlas.findRegion("card_num4_b9"), atlas.findRegion("card_num4_b10"), atlas.findRegion("card_num4_b11"), atlas.findRegion("card_num4_b12"), atlas.findRegion("card_num4_b13")};
        cardImages.redNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num4_r1"), atlas.findRegion("card_num4_r2"), atlas.findRegion("card_num4_r3"), atlas.findRegion("card_num4_r4"), atlas.findRegion("card_num4_r5"), atlas.findRegion("card_num4_r6"), atlas.findRegion("card_num4_r7"), atlas.findRegion("card_num4_r8"), atlas.findRegion("card_num4_r9"), atlas.findRegion("card_num4_r10"), atlas.findRegion("card_num4_r11"), atlas.findRegion("card_num4_r12"), atlas.findRegion("card_num4_r13")};
        cardImages.suitImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_suit4_c"), atlas.findRegion("card_suit4_d"), atlas.findRegion("card_suit4_h"), atlas.findRegion("card_suit4_s")};
        cardImages.pictureImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img4_c"), atlas.findRegion("card_img4_d"), atlas.findRegion("card_img4_h"), atlas.findRegion("card_img4_s")};
        return cardImages;
    }

    /**
     * Builds set 4, also without court arrays.
     */
    private static CardImages loadFaceSet5(TextureAtlas atlas) {
        CardImages cardImages = new CardImages();
        cardImages.faceImage = atlas.findRegion("card_face5");
        cardImages.blackNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num5_b1"), atlas.findRegion("card_num5_b2"), atlas.findRegion("card_num5_b3"), atlas.findRegion("card_num5_b4"), atlas.findRegion("card_num5_b5"), atlas.findRegion("card_num5_b6"), atlas.findRegion("card_num5_b7"), atlas.findRegion("card_num5_b8"), atlas.findRegion("card_num5_b9"), atlas.findRegion("card_num5_b10"), atlas.findRegion("card_num5_b11"), atlas.findRegion("card_num5_b12"), atlas.findRegion("card_num5_b13")};
        cardImages.redNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num5_r1"), atlas.findRegion("card_num5_r2"), atlas.findRegion("card_num5_r3"), atlas.findRegion("card_num5_r4"), atlas.findRegion("card_num5_r5"), atlas.findRegion("card_num5_r6"), atlas.findRegion("card_num5_r7"), atlas.findRegion("card_num5_r8"), atlas.findRegion("card_num5_r9"), atlas.findRegion("card_num5_r10"), atlas.findRegion("card_num5_r11"), atlas.findRegion("card_num5_r12"), atlas.findRegion("card_num5_r13")};
        cardImages.suitImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_suit5_c"), atlas.findRegion("card_suit5_d"), atlas.findRegion("card_suit5_h"), atlas.findRegion("card_suit5_s")};
        cardImages.pictureImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img5_c"), atlas.findRegion("card_img5_d"), atlas.findRegion("card_img5_h"), atlas.findRegion("card_img5_s")};
        return cardImages;
    }

    /**
     * Builds set 5, also without court arrays.
     */
    private static CardImages loadFaceSet6(TextureAtlas atlas) {
        CardImages cardImages = new CardImages();
        cardImages.faceImage = atlas.findRegion("card_face6");
        cardImages.blackNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num6_b1"), atlas.findRegion("card_num6_b2"), atlas.findRegion("card_num6_b3"), atlas.findRegion("card_num6_b4"), atlas.findRegion("card_num6_b5"), atlas.findRegion("card_num6_b6"), atlas.findRegion("card_num6_b7"), atlas.findRegion("card_num6_b8"), atlas.findRegion("card_num6_b9"), atlas.findRegion("card_num6_b10"), atlas.findRegion("card_num6_b11"), atlas.findRegion("card_num6_b12"), atlas.findRegion("card_num6_b13")};
        cardImages.redNumbers = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_num6_r1"), atlas.findRegion("card_num6_r2"), atlas.findRegion("card_num6_r3"), atlas.findRegion("card_num6_r4"), atlas.findRegion("card_num6_r5"), atlas.findRegion("card_num6_r6"), atlas.findRegion("card_num6_r7"), atlas.findRegion("card_num6_r8"), atlas.findRegion("card_num6_r9"), atlas.findRegion("card_num6_r10"), atlas.findRegion("card_num6_r11"), atlas.findRegion("card_num6_r12"), atlas.findRegion("card_num6_r13")};
        cardImages.suitImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_suit6_c"), atlas.findRegion("card_suit6_d"), atlas.findRegion("card_suit6_h"), atlas.findRegion("card_suit6_s")};
        cardImages.pictureImages = new TextureAtlas.AtlasRegion[]{atlas.findRegion("card_img6_c"), atlas.findRegion("card_img6_d"), atlas.findRegion("card_img6_h"), atlas.findRegion("card_img6_s")};
        return cardImages;
    }

    /**
     * Draws at the default 64 by 96 size in the face style taken from options.
     */
    public void drawCard(Batch batch, int card, float x, float y) {
        // 64 by 96 keeps the 2:3 ratio of the 128 by 192 layout, so with cardScale 1 both scale
        // factors come out at 0.5.
        drawCardInStyle(batch, card, this.options.getCardFace(), x, y, 64.0F, 96.0F);
    }

    /**
     * Width and height are independent; because scaleX and scaleY are computed separately, a ratio
     * other than 2:3 stretches the card.
     */
    public void drawCardScaled(Batch batch, int card, float x, float y, float width, float height) {
        drawCardInStyle(batch, card, this.options.getCardFace(), x, y, width, height);
    }

    /**
     * style must be 0 to 5. CellCodec splits card into its rank, from 1 to 13 (used as rank − 1),
     * and its suit, 0 to 3, which picks the suit image. isBlack picks the black numbers, otherwise
     * the red ones.
     */
    public void drawCardInStyle(Batch batch, int card, int style, float x, float y, float width, float height) {
        // Style 2 maps to set 0 and is handed to drawFullCard; styles 0, 1, 3, 4 and 5 map to sets
        // 1, 2, 3, 4 and 5.
        int set = styleToSet[style];
        if (set == 0) {
            drawFullCard(batch, card, x, y, width, height);
            return;
        }
        // Only sets 1 to 5 reach here, since set 0 returned above.
        CardImages cardImages = this.faceSets[set];
        int rank = CellCodec.rank(card);
        int suit = CellCodec.suit(card);
        boolean black = CellCodec.isBlack(card);
        float scale = this.cardScale;
        // Scale factors turn atlas pixels into the target size: for the default 64 by 96 with
        // cardScale 2, 64 / 256 = 0.25 and 96 / 384 = 0.25.
        float scaleX = width / (128.0F * scale);
        float scaleY = height / (scale * 192.0F);
        // The face is placed 4 layout units below y, and its origin (0, 4 · scale) points back to
        // (x, y); for every part drawn here, position plus origin equals (x, y), giving all parts
        // one shared pivot.
        UiRenderer.drawRegion(batch, cardImages.faceImage, x, y - (scale * 4.0F), 0.0F, scale * 4.0F, scaleX, scaleY, 0.0F);
        TextureAtlas.AtlasRegion number = black ? cardImages.blackNumbers[rank - 1] : cardImages.redNumbers[rank - 1];
        // The single index sits at layout (10, 128) and the suit at (76, 138); each origin is the
        // negated offset, keeping the shared pivot.
        UiRenderer.drawRegion(batch, number, x + (10.0F * scale), y + (128.0F * scale), scale * -10.0F, scale * -128.0F, scaleX, scaleY, 0.0F);
        TextureAtlas.AtlasRegion suitImage = cardImages.suitImages[suit];
        UiRenderer.drawRegion(batch, suitImage, x + (76.0F * scale), y + (138.0F * scale), scale * -76.0F, scale * -138.0F, scaleX, scaleY, 0.0F);
        // Ranks 11, 12 and 13 select the jack, queen and king arrays; every other rank uses
        // pictureImages, indexed by suit.
        TextureAtlas.AtlasRegion[] pictures = rank == 11 ? cardImages.jackImages : rank == 12 ? cardImages.queenImages : rank == 13 ? cardImages.kingImages : cardImages.pictureImages;
        // Sets without court images fall back to the plain picture
        UiRenderer.drawRegion(batch, (pictures == null ? cardImages.pictureImages : pictures)[suit], x, y, 0.0F, 0.0F, scaleX, scaleY, 0.0F);
    }

    /**
     * Draws the back chosen in options at the default 64 by 96.
     */
    public void drawBack(Batch batch, float x, float y) {
        drawBackInStyle(batch, this.options.getCardBack(), x, y, 64.0F, 96.0F);
    }

    public void drawBackSized(Batch batch, float x, float y, float width, float height) {
        drawBackInStyle(batch, this.options.getCardBack(), x, y, width, height);
    }

    public void drawBackInStyle(Batch batch, int style, float x, float y, float width, float height) {
        int back = styleToBack[style];
        float scale = this.cardScale;
        // Uses the same 4-unit drop and (x, y) pivot as a face, so a back and a face drawn with
        // the same arguments line up.
        UiRenderer.drawRegion(batch, this.backImages[back], x, y - (scale * 4.0F), 0.0F, scale * 4.0F, width / (scale * 128.0F), height / (192.0F * scale), 0.0F);
    }

    /**
     * Draws set 0 with the index and suit in the top-left corner, a copy of each turned 180
     * degrees in the opposite corner, and either a court picture for ranks 11 to 13 or the rank's
     * pip pattern for ranks 1 to 10. It takes no style, so callers can use it directly without
     * going through styleToSet.
     */
    public void drawFullCard(Batch batch, int card, float x, float y, float width, float height) {
        CardImages cardImages = this.faceSets[0];
        int rank = CellCodec.rank(card);
        int suit = CellCodec.suit(card);
        boolean black = CellCodec.isBlack(card);
        float scale = this.cardScale;
        float scaleX = width / (128.0F * scale);
        float scaleY = height / (192.0F * scale);
        UiRenderer.drawRegion(batch, cardImages.faceImage, x, y - (scale * 4.0F), 0.0F, scale * 4.0F, scaleX, scaleY, 0.0F);
        TextureAtlas.AtlasRegion number = black ? cardImages.blackNumbers[rank - 1] : cardImages.redNumbers[rank - 1];
        // Upright index at layout (4.5, 162).
        UiRenderer.drawRegion(batch, number, x + (4.5F * scale), y + (162.0F * scale), scale * -4.5F, scale * -162.0F, scaleX, scaleY, 0.0F);
        // The rotated copy mirrors the upright index: (123.5, 30) is (4.5, 162) reflected through
        // the layout centre (64, 96), since 128 − 4.5 = 123.5 and 192 − 162 = 30. Offset and
        // origin are negated, so position plus origin is still (x, y).
        UiRenderer.drawRegion(batch, number, x + (-123.5F * scale), y + (-30.0F * scale), scale * 123.5F, scale * 30.0F, scaleX, scaleY, 180.0F);
        TextureAtlas.AtlasRegion suitImage = cardImages.suitImages[suit];
        UiRenderer.drawRegion(batch, suitImage, x + (4.0F * scale), y + (144.0F * scale), scale * -4.0F, scale * -144.0F, scaleX, scaleY, 0.0F);
        // Same reflection for the suit: 128 − 4 = 124 and 192 − 144 = 48.
        UiRenderer.drawRegion(batch, suitImage, x + (-124.0F * scale), y + (-48.0F * scale), scale * 124.0F, scale * 48.0F, scaleX, scaleY, 180.0F);
        // Ranks 11 to 13 draw one court picture at layout (19, 16); loadFaceSet1 fills all three
        // court arrays for set 0, so no null fallback is used here.
        if (rank >= 11) {
            UiRenderer.drawRegion(batch, rank == 11 ? cardImages.jackImages[suit] : rank == 12 ? cardImages.queenImages[suit] : cardImages.kingImages[suit], x + (19.0F * scale), y + (scale * 16.0F), scale * -19.0F, scale * -16.0F, scaleX, scaleY, 0.0F);
        } else {
            TextureAtlas.AtlasRegion pip = cardImages.pictureImages[suit];
            // Half sizes come from originalWidth and originalHeight in atlas pixels, not layout
            // units, so they are not multiplied by scale; subtracting them centres the pip on its
            // layout point.
            float halfWidth = 0.5F * pip.originalWidth;
            float halfHeight = 0.5F * pip.originalHeight;
            // Rows are picked by rank − 1, so only ranks 1 to 10 reach here; rank 10 reads row 9
            // with ten pips.
            float[] xs = pipXs[rank - 1];
            float[] ys = pipYs[rank - 1];
            boolean[] flipped = pipFlipped[rank - 1];
            int length = xs.length;
            int index = 0;
            while (index < length) {
                if (!flipped[index]) {
                    float pipX = xs[index];
                    float pipY = ys[index];
                    // Upright pip: the position is its centre (pipX · scale, pipY · scale) less
                    // half its size, and the origin points back to (x, y). For rank 1 the centre
                    // is (64, 96), the middle of the layout.
                    UiRenderer.drawRegion(batch, pip, x + (pipX * scale) - halfWidth, y + (pipY * scale) - halfHeight, (-pipX) * scale + halfWidth, (-pipY) * scale + halfHeight, scaleX, scaleY, 0.0F);
                } else {
                    float pipX = xs[index];
                    float pipY = ys[index];
                    // Flipped pip: position and origin are the upright ones negated, so position
                    // plus origin is again (x, y), and a half turn about that point brings the
                    // pip's centre back over (pipX, pipY).
                    UiRenderer.drawRegion(batch, pip, x - (pipX * scale) - halfWidth, y - (pipY * scale) - halfHeight, (pipX * scale) + halfWidth, (pipY * scale) + halfHeight, scaleX, scaleY, 180.0F);
                }
                index++;
            }
        }
    }

    /**
     * Returns the array the renderer itself draws from, not a copy, so writing into it changes
     * what drawBack shows.
     */
    public TextureAtlas.AtlasRegion[] getBackImages() {
        return this.backImages;
    }

    /**
     * Holds one face set's regions: suit-indexed arrays have four entries and number arrays
     * thirteen. jackImages, queenImages and kingImages stay null for sets built by loadFaceSet4 to
     * loadFaceSet6.
     */
    private static class CardImages {
        public TextureAtlas.AtlasRegion faceImage;
        public TextureAtlas.AtlasRegion[] kingImages;
        public TextureAtlas.AtlasRegion[] pictureImages;
        public TextureAtlas.AtlasRegion[] queenImages;
        public TextureAtlas.AtlasRegion[] redNumbers;
        public TextureAtlas.AtlasRegion[] blackNumbers;
        public TextureAtlas.AtlasRegion[] jackImages;
        public TextureAtlas.AtlasRegion[] suitImages;

        private CardImages() {
        }
    }
}
