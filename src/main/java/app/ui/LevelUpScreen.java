/*
 * Level-up dialog. The constructor builds images, labels, a continue button and a looping badge
 * animation from the level atlas and a skeleton loaded from the animation folder. onShown lays
 * these out for LevelManager's current level, using a taller layout with a title panel when that
 * level has a title and a shorter one without. Each element is placed relative to the one above
 * it, so changing the height moves the whole stack.
 */
package app.ui;

import game.ui.AnimatedButton;
import game.ui.ColorUtils;

import app.game.SolitaireScreen;

import app.dialog.DialogButton;
import app.dialog.MediumDialog;

import ui.TextLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class LevelUpScreen extends MediumDialog implements Disposable
{
    private final Color highlightColor = ColorUtils.fromRgb(239, 220, 62);

    private final LevelManager levelManager;

    Image levelBg;
    TextLabel levelLabel, messageLabel, titleLabel, titleNameLabel;
    Image panelBg;
    DialogButton continueButton;
    AnimatedButton badgeAnimation;

    TextureAtlas badgeAtlas;

    public LevelUpScreen(SolitaireScreen game)
    {
        super(game);
        // Captured at construction, so LevelManager.init must have run first.
        this.levelManager = LevelManager.getInstance();
        // Needs the level atlas to exist, which isReady checks.
        TextureAtlas atlas = game.getAssets().getLevelAtlas();

        this.setTitleTexture(atlas.findRegion("title"));

        this.levelBg = new Image(atlas.findRegion("level_bg2"));
        this.levelLabel = new TextLabel(game.getAssets().getDefaultMediumFont());
        this.messageLabel = new TextLabel(game.getAssets().getFont());
        this.titleLabel = new TextLabel(game.getAssets().getFont());
        this.titleNameLabel = new TextLabel(game.getAssets().getDefaultMediumFont());

        this.panelBg = new Image(atlas.findRegion("text_bg"));

        continueButton = new DialogButton(game.getAssets(), "CONTINUE", 0)
        {
            @Override
            public boolean handleTap()
            {
                // The sound plays, the dialog closes, and returning true marks the tap as handled.
                game.getSoundPlayer().playLevelUpButton();
                LevelUpScreen.this.close();
                return true;
            }
        };
        continueButton.setPrimary(true);

        // The badge atlas is loaded here and released only in dispose().
        FileHandle animJson = Gdx.files.internal("animation/huizhang.json");
        badgeAtlas = new TextureAtlas(Gdx.files.internal("animation/huizhang.atlas"),
            Gdx.files.internal("animation"));


        // The skeleton's attachments come from badgeAtlas, so the badge cannot be drawn after
        // dispose.
        SkeletonJson loader = new SkeletonJson(badgeAtlas);
        SkeletonData skeletonData = loader.readSkeletonData(animJson);

        // An empty 480 by 800 group, centred on the dialog (align 1 is centre) and moved behind
        // every other child.
        Actor dialogGroup = new Group();
        dialogGroup.setSize(480, 800);
        dialogGroup.setPosition(getWidth() / 2, getHeight() / 2, 1);
        addActor(dialogGroup);

        dialogGroup.toBack();

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        Skeleton skeleton = new Skeleton(skeletonData);
        AnimationState state = new AnimationState(stateData);
        badgeAnimation = new AnimatedButton(skeleton, state);
        badgeAnimation.setAnimationLoop("animation", true);

        // Children draw in the order they are added: panelBg comes before titleNameLabel so the
        // name sits on the panel, and the badge is last so it draws on top.
        addActor(levelBg);
        addActor(levelLabel);
        addActor(messageLabel);
        addActor(titleLabel);
        addActor(panelBg);
        addActor(titleNameLabel);
        addActor(continueButton);
        addActor(badgeAnimation);

    }

    @Override
    public void close()
    {
        super.close();
    }

    @Override
    public void dispose()
    {
        // The level atlas comes from the game's assets and is not released here.
        if(badgeAtlas != null) badgeAtlas.dispose();
    }

    @Override
    public void onShown()
    {
        super.onShown();
        game.getSoundPlayer().playLevelUp();

        LevelManager.LevelInfo reachedLevel = levelManager.getLevelInfo(levelManager.getCurrentLevel());

        // The layout depends on whether the current level's title is empty. Align values follow
        // scene2d: 1 is centre, 2 top-centre and 4 bottom-centre.
        if(!reachedLevel.title.isEmpty())
        {
            titleLabel.setVisible(true);
            titleNameLabel.setVisible(true);
            panelBg.setVisible(true);

            // With height 484, levelBg's top sits at 409. The level text's bottom is 12 above the
            // background's bottom, the message top is 5 below that, the title line is 25 lower,
            // then come the panel, the name centred on the panel, and the button 15 under the
            // panel.
            setHeight(484.0f);
            levelBg.setPosition(getWidth() / 2,
                getHeight() - 75.0f, 2);

            levelLabel.setText("Lv." + levelManager.getCurrentLevel());
            levelLabel.setTextHeight(26.0f);
            levelLabel.pack();

            levelLabel.setPosition(getWidth()

                    / 2,
                levelBg.getY() + 12.0f,
                4);

            messageLabel.setText("You reached Lv." + levelManager.getCurrentLevel());
            messageLabel.setTextHeight(20.0f);
            messageLabel.pack();
            messageLabel.setPosition(getWidth() / 2, levelBg.getY() - 5.0f,
                2);

            titleLabel.setText("New title unlocked:");
            titleLabel.setTextHeight(18.0f);
            titleLabel.pack();
            titleLabel.setColor(this.highlightColor);
            titleLabel.setPosition(getWidth() / 2, messageLabel.getY() - 25.0f,
                2);

            panelBg.setPosition(getWidth() / 2,
                titleLabel.getY() - 5.0f, 2);

            titleNameLabel.setText(reachedLevel.title);
            titleNameLabel.setTextHeight(20.0f);
            titleNameLabel.pack();
            titleNameLabel.setPosition(panelBg.getX(1),
                panelBg.getY(1), 1);

            continueButton.setSize(183,70);
            continueButton.setPosition(getWidth() / 2, panelBg.getY() - 15, 2);
            // The badge centre sits 230 above the dialog centre, 55 higher than in the shorter
            // layout.
            badgeAnimation.setPositionAndHitMode(getWidth() / 2.0f, getHeight() / 2.0f + 230.0f, 1);
        }
        else
        {
            // The title actors are hidden rather than removed, so a later show for a titled level
            // can reuse them.
            titleLabel.setVisible(false);
            titleNameLabel.setVisible(false);
            panelBg.setVisible(false);
            // The shorter layout has no title rows, so the button goes 7 below the message line.
            setHeight(370.5f);
            levelBg.setPosition(getWidth() / 2,
                getHeight() - 70.0f, 2);

            levelLabel.setText("Lv." + levelManager.getCurrentLevel());
            levelLabel.setTextHeight(26.0f);
            levelLabel.pack();

            levelLabel.setPosition(getWidth() / 2,
                levelBg.getY() + 12.0f,
                4);

            messageLabel.setText("You reached Lv." + levelManager.getCurrentLevel());
            messageLabel.setTextHeight(20.0f);
            messageLabel.pack();
            messageLabel.setPosition(getWidth() / 2, levelBg.getY() - 5.0f,
                2);

            continueButton.setSize(183,70);
            continueButton.setPosition(getWidth() / 2, messageLabel.getY() - 7, 2);
            badgeAnimation.setPositionAndHitMode(getWidth() / 2.0f, getHeight() / 2.0f + 175.0f, 1);
        }
    }

    @Override
    public void update()
    {
        super.update();
    }
}
