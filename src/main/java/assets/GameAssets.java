package assets;

import app.game.SolitaireScreen;

import game.ui.TextureLoader;
import game.ui.TextureLoader;

import f0.b_2;

import j0.a_2;
import j0.f_2;
import j0.g_2;

/**
 * Holds every atlas, font and sound the game draws or plays; fields stay null until loadAssets
 * runs and return to null after dispose.
 */
public class GameAssets {
    private g_2 background;
    private f_2 uiAtlas;
    private f_2 newUiAtlas;
    private f_2 missionAtlas;
    private f_2 levelAtlas;
    private f_2 cardsAtlas;
    private a_2 font1;
    private a_2 font2;
    private a_2 font3;
    private a_2 font4;
    private a_2 fineDefaultFont;
    private a_2 rubbishFont;
    private a_2 defaultMediumFont;
    private a_2 scoreFont;
    private a_2 modeFont;
    private b_2 buttonSound;
    private b_2 dealSound;
    private b_2 dropSound;
    private b_2 dropFailSound;
    private b_2 flipSound;
    private b_2 flipOverSound;

    /**
     * Null when HD was off at load time.
     */
    public b_2 getTaskClaimSound() {
        return taskClaimSound;
    }

    private b_2 winSound;
    private b_2[] comboSounds;
    private b_2 autoSound;
    private b_2 numRollingSound;
    private b_2 addExpSound;
    private b_2 expLandSound;
    private b_2 bonusExpSound;
    private b_2 levelUpSound;
    private b_2 taskClaimSound;
    private SolitaireScreen game;
    /**
     * The backgroundIndex from game options selects an entry here, so it must stay within 0 to 11;
     * reordering the list changes which image each saved index shows.
     */
    private static final String[] backgroundImages = {"bg4.jpg", "bg3.png", "bg2.png", "bg1.png", "bg6.png", "bg5.png", "bg7.png", "bg12.jpg", "bg8.jpg", "bg11.jpg", "bg9.jpg", "bg10.jpg"};

    public GameAssets(SolitaireScreen game) {
        this.game = game;
    }

    public f_2 getUiAtlas() {
        return uiAtlas;
    }


    public b_2 getWinSound() {
        return winSound;
    }

    /**
     * Must run before any getter is used. Fonts, UI atlases and most sounds always load; HD-only
     * assets load only when isHdEnabled is true at this moment.
     */
    public void loadAssets() {
        uiAtlas = new f_2(Z.f_2.e.a("ui.atlas"), Z.f_2.e.a(""));

        newUiAtlas = new f_2(Z.f_2.e.a("new20230704/new_ui_android.atlas"), Z.f_2.e.a("new20230704"));
        if (game.getGame().getSettings().isHdEnabled()) {
            // If either atlas fails to load, the exception is dropped and the failing one stays
            // null, so getLevelAtlas and getMissionAtlas can return null even with HD on.
            try {
                levelAtlas = new f_2(Z.f_2.e.a("new20250617/level.atlas"), Z.f_2.e.a("new20250617"));
                missionAtlas = new f_2(Z.f_2.e.a("new20250617/mission.atlas"), Z.f_2.e.a("new20250617"));
            } catch (Exception e) {

            }
        }

        // Widths above 480 take cards.atlas; a width of exactly 480 or less takes
        // cards_small.atlas.
        if (Z.f_2.b.getWidth() > 480) {
            cardsAtlas = new f_2(Z.f_2.e.a("cards.atlas"), Z.f_2.e.a(""));
        } else {
            cardsAtlas = new f_2(Z.f_2.e.a("cards_small.atlas"), Z.f_2.e.a(""));
        }

        font1 = TextureLoader.loadLinearTexture("font1.fnt");
        font2 = TextureLoader.loadLinearTexture("font2.fnt");
        font3 = TextureLoader.loadLinearTexture("font3.fnt");
        fineDefaultFont = TextureLoader.loadLinearTexture("new20230704/fineDefaultFont.fnt");
        modeFont = TextureLoader.loadLinearTexture("new20230704/modeFont.fnt");
        rubbishFont = TextureLoader.loadLinearTexture("new20230704/rubbish.fnt");
        defaultMediumFont = TextureLoader.loadLinearTexture("new20230704/default_Medium.fnt");
        scoreFont = TextureLoader.loadLinearTexture("new20230704/scoreFont.fnt");

        buttonSound = Z.f_2.c.a(Z.f_2.e.a("sound/button.ogg"));
        dealSound = Z.f_2.c.a(Z.f_2.e.a("sound/deal.ogg"));
        dropSound = Z.f_2.c.a(Z.f_2.e.a("sound/drop.ogg"));
        dropFailSound = Z.f_2.c.a(Z.f_2.e.a("sound/drop_fail.ogg"));
        flipSound = Z.f_2.c.a(Z.f_2.e.a("sound/flip.ogg"));
        flipOverSound = Z.f_2.c.a(Z.f_2.e.a("sound/flip_over.ogg"));
        winSound = Z.f_2.c.a(Z.f_2.e.a("sound/win.ogg"));

        // Thirteen combo sounds; element i is combo(i+1).ogg, so callers must index 0 to 12.
        comboSounds = new b_2[]{
                Z.f_2.c.a(Z.f_2.e.a("sound/combo1.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo2.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo3.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo4.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo5.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo6.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo7.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo8.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo9.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo10.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo11.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo12.ogg")),
                Z.f_2.c.a(Z.f_2.e.a("sound/combo13.ogg")),
        };

        autoSound = Z.f_2.c.a(Z.f_2.e.a("sound/auto.ogg"));
        numRollingSound = Z.f_2.c.a(Z.f_2.e.a("sound/numRolling.ogg"));
        // With HD off these five sounds stay null, and their getters return null.
        if (game.getGame().getSettings().isHdEnabled()) {
            addExpSound = Z.f_2.c.a(Z.f_2.e.a("sound/addExp.ogg"));
            expLandSound = Z.f_2.c.a(Z.f_2.e.a("sound/expLand.ogg"));
            bonusExpSound = Z.f_2.c.a(Z.f_2.e.a("sound/getBonusExp.ogg"));
            levelUpSound = Z.f_2.c.a(Z.f_2.e.a("sound/levelup.ogg"));
            taskClaimSound = Z.f_2.c.a(Z.f_2.e.a("sound/taskClaim.ogg"));
        }
    }

    public b_2 getAddExpSound() {
        return addExpSound;
    }

    public b_2 getAutoSound() {
        return autoSound;
    }

    public g_2 getBackground() {
        return background;
    }

    public b_2 getButtonSound() {
        return buttonSound;
    }

    public f_2 getCardsAtlas() {
        return cardsAtlas;
    }

    public b_2[] getComboSounds() {
        return comboSounds;
    }

    public b_2 getDealSound() {
        return dealSound;
    }

    public a_2 getDefaultMediumFont() {
        return defaultMediumFont;
    }

    public b_2 getDropFailSound() {
        return dropFailSound;
    }

    public b_2 getDropSound() {
        return dropSound;
    }

    public b_2 getExpLandSound() {
        return expLandSound;
    }

    public b_2 getFlipOverSound() {
        return flipOverSound;
    }

    public b_2 getFlipSound() {
        return flipSound;
    }

    public a_2 getFont1() {
        return font1;
    }

    public a_2 getFont2() {
        return font2;
    }

    public a_2 getFont3() {
        return font3;
    }

    public b_2 getBonusExpSound() {
        return bonusExpSound;
    }

    public f_2 getLevelAtlas() {
        return levelAtlas;
    }

    public b_2 getLevelUpSound() {
        return levelUpSound;
    }

    public f_2 getMissionAtlas() {
        return missionAtlas;
    }

    public a_2 getModeFont() {
        return modeFont;
    }

    public f_2 getNewUiAtlas() {
        return newUiAtlas;
    }

    public b_2 getNumRollingSound() {
        return numRollingSound;
    }

    public a_2 getRubbishFont() {
        return rubbishFont;
    }

    public a_2 getScoreFont() {
        return scoreFont;
    }

    /**
     * Frees the current background before loading the one for the saved index; an index outside 0
     * to 11 throws ArrayIndexOutOfBoundsException after the old one is already freed.
     */
    public void changeBackground() {
        if (background != null) {
            // Same release step as dispose: a() on what f() returns, then the reference is
            // dropped.
            background.f().a();
            background = null;
        }

        background = new g_2(TextureLoader.loadTexture(backgroundImages[game.getGameOptions().getBackgroundIndex()]), 2, 2, 480, 680);
    }

    /**
     * Each field is null-checked and then cleared, so dispose can follow a partial load, run
     * before loadAssets, or run twice; later calls do nothing.
     */
    public void dispose() {
        if (background != null) {
            background.f().a();
            background = null;
        }

        if (uiAtlas != null) {
            uiAtlas.a();
            uiAtlas = null;
        }

        if (newUiAtlas != null) {
            newUiAtlas.a();
            newUiAtlas = null;
        }

        if (missionAtlas != null) {
            missionAtlas.a();
            missionAtlas = null;
        }

        if (levelAtlas != null) {
            levelAtlas.a();
            levelAtlas = null;
        }


        if (cardsAtlas != null) {
            cardsAtlas.a();
            cardsAtlas = null;
        }

        if (font1 != null) {
            font1.a();
            font1 = null;
        }

        if (font2 != null) {
            font2.a();
            font2 = null;
        }

        if (font3 != null) {
            font3.a();
            font3 = null;
        }

        if (font4 != null) {
            font4.a();
            font4 = null;
        }

        if (fineDefaultFont != null) {
            fineDefaultFont.a();
            fineDefaultFont = null;
        }

        if (modeFont != null) {
            modeFont.a();
            modeFont = null;
        }

        if (rubbishFont != null) {
            rubbishFont.a();
            rubbishFont = null;
        }

        if (defaultMediumFont != null) {
            defaultMediumFont.a();
            defaultMediumFont = null;
        }

        if (scoreFont != null) {
            scoreFont.a();
            scoreFont = null;
        }

        if (buttonSound != null) {
            buttonSound.a();
            buttonSound = null;
        }

        if (dealSound != null) {
            dealSound.a();
            dealSound = null;
        }

        if (dropSound != null) {
            dropSound.a();
            dropSound = null;
        }

        if (dropFailSound != null) {
            dropFailSound.a();
            dropFailSound = null;
        }

        if (flipSound != null) {
            flipSound.a();
            flipSound = null;
        }

        if (flipOverSound != null) {
            flipOverSound.a();
            flipOverSound = null;
        }

        if (winSound != null) {
            winSound.a();
            winSound = null;
        }

        // The array is cleared as a whole after every element is disposed.
        if (comboSounds != null) {
            for (b_2 comb : comboSounds) {
                comb.a();
            }
            comboSounds = null;
        }

        if (autoSound != null) {
            autoSound.a();
            autoSound = null;
        }

        if (numRollingSound != null) {
            numRollingSound.a();
            numRollingSound = null;
        }

        if (addExpSound != null) {
            addExpSound.a();
            addExpSound = null;
        }

        if (expLandSound != null) {
            expLandSound.a();
            expLandSound = null;
        }

        if (bonusExpSound != null) {
            bonusExpSound.a();
            bonusExpSound = null;
        }

        if (levelUpSound != null) {
            levelUpSound.a();
            levelUpSound = null;
        }

        if (taskClaimSound != null) {
            taskClaimSound.a();
            taskClaimSound = null;
        }
    }
}
