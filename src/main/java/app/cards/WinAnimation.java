/*
 * Shows the win overlay: a dimming mask stretched over the whole stage and a Spine skeleton
 * animation loaded from the win atlas and json. startWin plays animation 1 once and then loops
 * animation 2 on the same track. act advances the animation only while the actor is visible, and
 * update sizes it to the stage root and places the skeleton near the centre. dispose releases the
 * atlas it loaded.
 */
package app.cards;

import game.ui.TextureLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.UiRenderer;
import ui.CenteredStage;
import ui.UpdatableActor;

public class WinAnimation extends UpdatableActor implements Disposable {
    private TextureAtlas atlas;
    private AnimationState animationState;
    private Skeleton skeleton;
    private TextureRegion maskRegion;
    private SkeletonRenderer renderer;

    public WinAnimation(SolitaireScreen game) {
        loadMask(game.getAssets());
        // Atlas pages are found inside the animation directory.
        atlas = new TextureAtlas(Gdx.files.internal("animation/win.atlas"), Gdx.files.internal("animation"));
        SkeletonJson json = new SkeletonJson(atlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("animation/win.json"));
        skeleton = new Skeleton(skeletonData);
        animationState = new AnimationState(new AnimationStateData(skeletonData));
        renderer = new SkeletonRenderer();
        // Hidden until showEndMenu: isVisible decides the win flow in GameScreen.
        setVisible(false);
    }

    private void drawMask(Batch batch) {
        // The stage must be a CenteredStage; drawing from the negative offsets covers the margins
        // outside the centred area too.
        CenteredStage centeredStage = (CenteredStage) this.getStage();
        UiRenderer.drawStretched(batch, this.maskRegion, -centeredStage.getOffsetX(), -centeredStage.getOffsetY(), centeredStage.getWidth(), centeredStage.getHeight());
    }

    private void loadMask(GameAssets assets) {
        TextureAtlas.AtlasRegion region = assets.getUiAtlas().findRegion("mask");
        // trim a one-pixel border from the mask
        this.maskRegion = TextureLoader.cropRegion(region, 1, 1, region.originalWidth - 2, region.originalHeight - 2);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The animation state advances only while isVisible() is true.
        if (this.isVisible()) {
            this.animationState.update(delta);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        this.drawMask(batch);
        // The pose is applied, then world transforms are updated, then drawing happens, so each
        // frame shows the current animation time.
        this.animationState.apply(this.skeleton);
        this.skeleton.updateWorldTransform();
        this.renderer.draw(batch, this.skeleton);
    }

    public void startWin() {
        // Track 0 plays 1 once; 2 is queued to follow it and then loops.
        this.animationState.setAnimation(0, "1", false);
        this.animationState.addAnimation(0, "2", true, 0.0F);
    }

    @Override
    public void dispose() {
        this.atlas.dispose();
    }

    @Override
    public void update() {
        Stage stage = this.getStage();
        // Covers the whole stage root, so the mask and the skeleton's centre follow resizes.
        this.setSize(stage.getRoot().getWidth(), stage.getRoot().getHeight());
        // Passes half the width and half the height minus 20.
        this.skeleton.setPosition(this.getWidth() / 2.0F, this.getHeight() / 2.0F - 20.0F);
    }
}
