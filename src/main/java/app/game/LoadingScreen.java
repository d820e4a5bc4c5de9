/*
 * Shows a splash with the background, a logo and, after 30 frames, a spinner while the game loads.
 * Loading starts from render on the second frame, and once minTime has passed the game is asked on
 * every frame to show its interstitial ad. Once setFinished(true) is called the fade timer runs,
 * and each frame after fadeDuration is exceeded calls onScreenChanged.
 */
package app.game;

import game.ui.TextureLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class LoadingScreen extends InputAdapter implements Screen {
    private Batch batch;
    private OrthographicCamera camera;
    private SolitaireScreen game;
    private Texture logoTexture;
    private float scaledWidth;
    private float scaledHeight;
    private float elapsed;
    private float minTime;
    private int frameCount;
    private float spinTime;
    private boolean finished = false;
    private float fadeDuration;
    private float fadeTimer;

    public LoadingScreen(SolitaireScreen game, Batch batch) {
        this.game = game;
        this.batch = batch;
        this.camera = new OrthographicCamera();
        this.logoTexture = TextureLoader.loadTexture("loading.png");
        this.minTime = 7.7f;
        this.fadeDuration = 0.5f;
    }

    @Override
    public void dispose() {
        this.logoTexture.dispose();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resize(int width, int height) {
        // The view is always 480 units wide and keeps the screen's aspect ratio: a 1080 by 1920
        // screen gives a height of 480 / 1080 × 1920 ≈ 853.3.
        this.scaledWidth = 480.0f;
        this.scaledHeight = (480.0f / ((float) width)) * ((float) height);
        this.camera.setToOrtho(false, this.scaledWidth, this.scaledHeight);
        this.batch.setProjectionMatrix(this.camera.combined);
    }

    @Override
    public void render(float delta) {
        this.elapsed += delta;
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.batch.begin();
        this.batch.draw(this.game.getAssets().getBackground(), 0.0f, 0.0f, this.scaledWidth, this.scaledHeight);
        // Draws the 337 by 213 region at (64, 0) of the loading texture from x 72, so it spans 72
        // to 409 of the 480-unit width.
        this.batch.draw(this.logoTexture, 72.0f, (this.scaledHeight / 2.0f) - 72.0f, 64, 0, 337, 213);
        // frameCount is 31 at the start of the 32nd render, so the spinner first appears on that
        // frame.
        if (this.frameCount > 30) {
            // Spinner turns in 45-degree steps.
            this.batch.draw(this.logoTexture, 212.0f, (this.scaledHeight / 2.0f) - 148.0f, 28.0f, 28.0f, 56.0f, 56.0f, 1.0f, 1.0f, ((int) (this.spinTime * 6.0f + 2.0f)) * -45, 448, 0, 56, 56, false, false);
            // spinTime advances only while the spinner shows, so the angle starts at int(2) × -45
            // = -90 degrees and steps every sixth of a second; at 0.5 s it is int(5) × -45 = -225.
            this.spinTime += delta;
        }
        this.batch.end();
        this.batch.flush();
        this.frameCount++;
        // frameCount reaches 2 only after the second frame has been drawn, so loading starts once
        // the splash is on screen, and it starts exactly once.
        if (this.frameCount == 2) {
            this.game.getHost().onLoadStart();
            this.game.loadGameState();
        }
        // Once true this stays true, so showInterstitialAd runs on every later frame, not once.
        if (this.elapsed >= this.minTime && this.frameCount >= 2) {
            this.game.showInterstitialAd();
        }
        if (this.finished) {
            this.fadeTimer += delta;
            // Likewise onScreenChanged is called on every frame after the fade time is exceeded.
            if (this.fadeTimer > this.fadeDuration) {
                this.game.onScreenChanged();
            }
        }
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(this);
    }

    public float getElapsed() {
        return this.elapsed;
    }

    public void setFinished(boolean value) {
        this.finished = value;
    }

    public void setFadeDuration(float value) {
        this.fadeDuration = value;
    }

    public void setMinTime(float time) {
        this.minTime = time;
    }
}
