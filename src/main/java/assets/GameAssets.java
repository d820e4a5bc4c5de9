/*
 * Holds the textures, fonts and sounds that the solitaire screen shares. loadAssets creates the
 * atlases, fonts and sounds in one pass, and changeBackground builds the background region from
 * the background index in the game options. The getters hand back the same shared objects, and
 * dispose releases each one that is not null and then clears its field. Each getter returns null
 * until loadAssets has run, and getBackground returns null until changeBackground has run. When
 * the host's HD feature flag is off, the level and mission atlases and five of the sounds are
 * never loaded, so their getters stay null.
 */
package assets;

import app.game.SolitaireScreen;

import game.ui.TextureLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GameAssets {
    private TextureRegion background;
    private TextureAtlas uiAtlas;
    private TextureAtlas newUiAtlas;
    private TextureAtlas missionAtlas;
    private TextureAtlas levelAtlas;
    private TextureAtlas cardsAtlas;
    private BitmapFont font1;
    private BitmapFont font2;
    private BitmapFont font3;
    private BitmapFont font4;
    private BitmapFont fineDefaultFont;
    private BitmapFont rubbishFont;
    private BitmapFont defaultMediumFont;
    private BitmapFont scoreFont;
    private BitmapFont modeFont;
    private Sound buttonSound;
    private Sound dealSound;
    private Sound dropSound;
    private Sound dropFailSound;
    private Sound flipSound;
    private Sound flipOverSound;

    /**
     * Returns null unless the HD flag was on when loadAssets ran, because the sound is only
     * created inside that branch.
     */
    public Sound getTaskClaimSound() {
        return taskClaimSound;
    }

    private Sound winSound;
    /**
     * Thirteen entries after loadAssets: index 0 holds combo1.ogg and index 12 holds combo13.ogg.
     */
    private Sound[] comboSounds;
    private Sound autoSound;
    private Sound numRollingSound;
    private Sound addExpSound;
    private Sound expLandSound;
    private Sound bonusExpSound;
    private Sound levelUpSound;
    private Sound taskClaimSound;
    /**
     * Supplies the feature flags through getHost() and the background index through
     * getGameOptions(). Both are read at the moment they are needed, not cached.
     */
    private SolitaireScreen game;
    /**
     * Indexed directly by the game options' background value, so 0 gives bg4.jpg and 1 gives
     * bg3.png. An index outside 0 to 11 throws ArrayIndexOutOfBoundsException in changeBackground.
     */
    private static final String[] backgroundImages = {"bg4.jpg", "bg3.png", "bg2.png", "bg1.png", "bg6.png", "bg5.png", "bg7.png", "bg12.jpg", "bg8.jpg", "bg11.jpg", "bg9.jpg", "bg10.jpg"};

    public GameAssets(SolitaireScreen game) {
        this.game = game;
    }

    public TextureAtlas getUiAtlas() {
        return uiAtlas;
    }


    public Sound getWinSound() {
        return winSound;
    }

    public void loadAssets() {
        // The second handle is the folder that the atlas page images are resolved from. Here it is
        // the internal root, so the pages load next to ui.atlas.
        uiAtlas = new TextureAtlas(Gdx.files.internal("ui.atlas"), Gdx.files.internal(""));

        newUiAtlas = new TextureAtlas(Gdx.files.internal("new20230704/new_ui_android.atlas"), Gdx.files.internal("new20230704"));
        // If an exception is thrown here, it is caught and dropped and loading carries on. A
        // failure on the level atlas leaves both HD atlases null, and a failure on the mission
        // atlas leaves only that one null.
        if (game.getHost().getFeatureFlags().isHdEnabled()) {
            try {
                levelAtlas = new TextureAtlas(Gdx.files.internal("new20250617/level.atlas"), Gdx.files.internal("new20250617"));
                missionAtlas = new TextureAtlas(Gdx.files.internal("new20250617/mission.atlas"), Gdx.files.internal("new20250617"));
            } catch (Exception e) {

            }
        }

        // Chosen once, from the backbuffer width at load time. A 720-pixel-wide screen gets
        // cards.atlas, while a width of exactly 480 or less gets cards_small.atlas.
        if (Gdx.graphics.getWidth() > 480) {
            cardsAtlas = new TextureAtlas(Gdx.files.internal("cards.atlas"), Gdx.files.internal(""));
        } else {
            cardsAtlas = new TextureAtlas(Gdx.files.internal("cards_small.atlas"), Gdx.files.internal(""));
        }

        font1 = TextureLoader.loadLinearFont("font1.fnt");
        font2 = TextureLoader.loadLinearFont("font2.fnt");
        font3 = TextureLoader.loadLinearFont("font3.fnt");
        fineDefaultFont = TextureLoader.loadLinearFont("new20230704/fineDefaultFont.fnt");
        modeFont = TextureLoader.loadLinearFont("new20230704/modeFont.fnt");
        rubbishFont = TextureLoader.loadLinearFont("new20230704/rubbish.fnt");
        defaultMediumFont = TextureLoader.loadLinearFont("new20230704/default_Medium.fnt");
        scoreFont = TextureLoader.loadLinearFont("new20230704/scoreFont.fnt");

        // Each newSound call holds audio resources until dispose releases them, so calling
        // loadAssets a second time without dispose would leave the first set unreleased.
        buttonSound = Gdx.audio.newSound(Gdx.files.internal("sound/button.ogg"));
        dealSound = Gdx.audio.newSound(Gdx.files.internal("sound/deal.ogg"));
        dropSound = Gdx.audio.newSound(Gdx.files.internal("sound/drop.ogg"));
        dropFailSound = Gdx.audio.newSound(Gdx.files.internal("sound/drop_fail.ogg"));
        flipSound = Gdx.audio.newSound(Gdx.files.internal("sound/flip.ogg"));
        flipOverSound = Gdx.audio.newSound(Gdx.files.internal("sound/flip_over.ogg"));
        winSound = Gdx.audio.newSound(Gdx.files.internal("sound/win.ogg"));

        // The combo number minus one is the array index, so the third combo level plays
        // comboSounds[2].
        comboSounds = new Sound[]{
                Gdx.audio.newSound(Gdx.files.internal("sound/combo1.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo2.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo3.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo4.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo5.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo6.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo7.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo8.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo9.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo10.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo11.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo12.ogg")),
                Gdx.audio.newSound(Gdx.files.internal("sound/combo13.ogg")),
        };

        autoSound = Gdx.audio.newSound(Gdx.files.internal("sound/auto.ogg"));
        numRollingSound = Gdx.audio.newSound(Gdx.files.internal("sound/numRolling.ogg"));
        // The same flag is checked a second time. With it off, all five of these fields stay null,
        // and dispose skips them.
        if (game.getHost().getFeatureFlags().isHdEnabled()) {
            addExpSound = Gdx.audio.newSound(Gdx.files.internal("sound/addExp.ogg"));
            expLandSound = Gdx.audio.newSound(Gdx.files.internal("sound/expLand.ogg"));
            bonusExpSound = Gdx.audio.newSound(Gdx.files.internal("sound/getBonusExp.ogg"));
            levelUpSound = Gdx.audio.newSound(Gdx.files.internal("sound/levelup.ogg"));
            taskClaimSound = Gdx.audio.newSound(Gdx.files.internal("sound/taskClaim.ogg"));
        }
    }

    public Sound getAddExpSound() {
        return addExpSound;
    }

    public Sound getAutoSound() {
        return autoSound;
    }

    /**
     * Null until changeBackground has run at least once, and null again after dispose.
     */
    public TextureRegion getBackground() {
        return background;
    }

    public Sound getButtonSound() {
        return buttonSound;
    }

    public TextureAtlas getCardsAtlas() {
        return cardsAtlas;
    }

    /**
     * Returns the field's own array, so callers share it with this object. After dispose the field
     * is null, but an array a caller already holds still contains the sounds that were disposed.
     */
    public Sound[] getComboSounds() {
        return comboSounds;
    }

    public Sound getDealSound() {
        return dealSound;
    }

    public BitmapFont getDefaultMediumFont() {
        return defaultMediumFont;
    }

    public Sound getDropFailSound() {
        return dropFailSound;
    }

    public Sound getDropSound() {
        return dropSound;
    }

    public Sound getExpLandSound() {
        return expLandSound;
    }

    public Sound getFlipOverSound() {
        return flipOverSound;
    }

    public Sound getFlipSound() {
        return flipSound;
    }

    /**
     * Returns fineDefaultFont, not one of the numbered fonts.
     */
    public BitmapFont getFont() {
        return fineDefaultFont;
    }

    public BitmapFont getFont1() {
        return font1;
    }

    public BitmapFont getFont2() {
        return font2;
    }

    public BitmapFont getFont3() {
        return font3;
    }

    public Sound getBonusExpSound() {
        return bonusExpSound;
    }

    public TextureAtlas getLevelAtlas() {
        return levelAtlas;
    }

    public Sound getLevelUpSound() {
        return levelUpSound;
    }

    public TextureAtlas getMissionAtlas() {
        return missionAtlas;
    }

    public BitmapFont getModeFont() {
        return modeFont;
    }

    public TextureAtlas getNewUiAtlas() {
        return newUiAtlas;
    }

    public Sound getNumRollingSound() {
        return numRollingSound;
    }

    public BitmapFont getRubbishFont() {
        return rubbishFont;
    }

    public BitmapFont getScoreFont() {
        return scoreFont;
    }

    /**
     * Releases the previous background texture before loading the next one, so at most one
     * background texture is held at a time.
     */
    public void changeBackground() {
        if (background != null) {
            // Same release step as dispose: the region's texture is disposed, then the reference is
            // dropped.
            background.getTexture().dispose();
            background = null;
        }

        // Cuts a 480×680 region starting at pixel (2, 2) of the loaded image. For example, option
        // value 7 loads bg12.jpg and crops it to that rectangle.
        background = new TextureRegion(TextureLoader.loadTexture(backgroundImages[game.getGameOptions().getBackground()]), 2, 2, 480, 680);
    }

    /**
     * Every resource is checked for null, disposed, and then nulled. This means a second call does
     * nothing, and a call before loadAssets only touches fields that were set.
     */
    public void dispose() {
        if (background != null) {
            background.getTexture().dispose();
            background = null;
        }

        if (uiAtlas != null) {
            uiAtlas.dispose();
            uiAtlas = null;
        }

        if (newUiAtlas != null) {
            newUiAtlas.dispose();
            newUiAtlas = null;
        }

        if (missionAtlas != null) {
            missionAtlas.dispose();
            missionAtlas = null;
        }

        if (levelAtlas != null) {
            levelAtlas.dispose();
            levelAtlas = null;
        }


        if (cardsAtlas != null) {
            cardsAtlas.dispose();
            cardsAtlas = null;
        }

        if (font1 != null) {
            font1.dispose();
            font1 = null;
        }

        if (font2 != null) {
            font2.dispose();
            font2 = null;
        }

        if (font3 != null) {
            font3.dispose();
            font3 = null;
        }

        if (font4 != null) {
            font4.dispose();
            font4 = null;
        }

        if (fineDefaultFont != null) {
            fineDefaultFont.dispose();
            fineDefaultFont = null;
        }

        if (modeFont != null) {
            modeFont.dispose();
            modeFont = null;
        }

        if (rubbishFont != null) {
            rubbishFont.dispose();
            rubbishFont = null;
        }

        if (defaultMediumFont != null) {
            defaultMediumFont.dispose();
            defaultMediumFont = null;
        }

        if (scoreFont != null) {
            scoreFont.dispose();
            scoreFont = null;
        }

        if (buttonSound != null) {
            buttonSound.dispose();
            buttonSound = null;
        }

        if (dealSound != null) {
            dealSound.dispose();
            dealSound = null;
        }

        if (dropSound != null) {
            dropSound.dispose();
            dropSound = null;
        }

        if (dropFailSound != null) {
            dropFailSound.dispose();
            dropFailSound = null;
        }

        if (flipSound != null) {
            flipSound.dispose();
            flipSound = null;
        }

        if (flipOverSound != null) {
            flipOverSound.dispose();
            flipOverSound = null;
        }

        if (winSound != null) {
            winSound.dispose();
            winSound = null;
        }

        if (comboSounds != null) {
            // Disposes all thirteen sounds that loadAssets put in the array. The array field is
            // cleared afterwards, but its slots are not.
            for (Sound comboSound : comboSounds) {
                comboSound.dispose();
            }
            comboSounds = null;
        }

        if (autoSound != null) {
            autoSound.dispose();
            autoSound = null;
        }

        if (numRollingSound != null) {
            numRollingSound.dispose();
            numRollingSound = null;
        }

        // Together with the four checks that follow, this covers the HD-only sounds, which are
        // null and skipped when the flag was off at load time.
        if (addExpSound != null) {
            addExpSound.dispose();
            addExpSound = null;
        }

        if (expLandSound != null) {
            expLandSound.dispose();
            expLandSound = null;
        }

        if (bonusExpSound != null) {
            bonusExpSound.dispose();
            bonusExpSound = null;
        }

        if (levelUpSound != null) {
            levelUpSound.dispose();
            levelUpSound = null;
        }

        if (taskClaimSound != null) {
            taskClaimSound.dispose();
            taskClaimSound = null;
        }
    }
}
