package app.game;

import com.badlogic.gdx.audio.Sound;

import assets.GameAssets;

/**
 * The sound player: each call plays one of the GameAssets sounds, when sound is on in the
 * settings. The sounds that only the HD assets load may be null and are then skipped.
 */
public class PauseMenu {
    private final SolitaireScreen game;

    public PauseMenu(SolitaireScreen game) {
        this.game = game;
    }

    private GameAssets assets() {
        return this.game.getAssets();
    }

    private void play(Sound sound) {
        if (sound != null && this.game.getGameOptions().isSoundEnabled()) {
            sound.play();
        }
    }

    /** A button press. */
    public void playButton() {
        play(assets().getButtonSound());
    }

    /** A button press on the result screen. */
    public void playResultButton() {
        play(assets().getButtonSound());
    }

    /** A button press on the level-up screen. */
    public void playLevelUpButton() {
        play(assets().getButtonSound());
    }

    public void playTapSound() {
        play(assets().getButtonSound());
    }

    /** The deal starts, a level panel tap or a reel stop. */
    public void playDeal() {
        play(assets().getDealSound());
    }

    /** The win animation starts. */
    public void playWin() {
        play(assets().getWinSound());
    }

    /** Auto-play has ended: the auto sound stops. */
    public void stopAuto() {
        Sound sound = assets().getAutoSound();
        if (sound != null) {
            sound.stop();
        }
    }

    /** Called every frame from render; nothing is kept between frames. */
    public void update() {
    }

    public void playDrop() {
        play(assets().getDropSound());
    }

    public void playDropFail() {
        play(assets().getDropFailSound());
    }

    /** Cards drawn from the stock to the waste, or that draw undone. */
    public void playDraw() {
        play(assets().getFlipSound());
    }

    /** The waste recycled onto the stock, or that recycle undone. */
    public void playRecycle() {
        play(assets().getFlipOverSound());
    }

    /** A card reached a foundation: streaks 1 to 13 have a sound each, longer ones keep the last. */
    public void playCombo(int streak) {
        Sound[] combos = assets().getComboSounds();
        play(combos[Math.min(streak, combos.length) - 1]);
    }

    /** A card reached a foundation during auto-play after the thirteenth in a row. */
    public void playAutoCombo() {
        play(assets().getAutoSound());
    }

    /** An experience message on the win screen. */
    public void playAddExp() {
        play(assets().getAddExpSound());
    }

    /** The level-up screen shows. */
    public void playLevelUp() {
        play(assets().getLevelUpSound());
    }

    public void playProgressSound() {
        play(assets().getBonusExpSound());
    }

    public void playRewardSound() {
        play(assets().getTaskClaimSound());
    }
}
