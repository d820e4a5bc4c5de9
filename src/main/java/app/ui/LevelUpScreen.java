package app.ui;

import game.ui.AnimatedButton;
import game.ui.ColorUtils;

import app.game.GameSession;

import app.dialog.DialogButton;
import app.dialog.MediumDialog;

import ui.TextLabel;

import j0.f_2;

import com.badlogic.gdx.files.FileHandle;

import E0.l_2;

/**
 * Shown after a level-up. The taller layout, with the title panel, is used when the reached level
 * has a title.
 */
public class LevelUpScreen extends MediumDialog implements u0.e_2
{
    private final i0.b_2 highlightColor = ColorUtils.fromRgb(239, 220, 62);

    private final LevelManager levelManager;

    s0.a_2 levelBg;
    TextLabel levelLabel, messageLabel, titleLabel, titleNameLabel;
    s0.a_2 panelBg;
    DialogButton continueButton;
    AnimatedButton badgeAnimation;

    f_2 animation;

    public LevelUpScreen(GameSession game)
    {
        super(game);
        // LevelManager.init must have run, and loadLevels must have succeeded, before this is
        // built.
        this.levelManager = LevelManager.getInstance();
        f_2 atlas = game.getAdLoader().s();

        this.e1(atlas.c("title"));

        this.levelBg = new s0.a_2(atlas.c("level_bg2"));
        this.levelLabel = new TextLabel(game.getAdLoader().p());
        this.messageLabel = new TextLabel(game.getAdLoader().o());
        this.titleLabel = new TextLabel(game.getAdLoader().o());
        this.titleNameLabel = new TextLabel(game.getAdLoader().q());

        this.panelBg = new s0.a_2(atlas.c("text_bg"));

        continueButton = new DialogButton(game.getAdLoader(), "CONTINUE", 0)
        {
            @Override
            public boolean w()
            {
                game.getPauseMenu().c();
                LevelUpScreen.this.close();
                return true;
            }
        };
        continueButton.p1(true);

        // The badge atlas is loaded here and released only in a().
        FileHandle animJson = Z.f_2.e.a("animation/huizhang.json");
        animation = new f_2(Z.f_2.e.a("animation/huizhang.atlas"),
            Z.f_2.e.a("animation"));


        l_2 loader = new l_2(animation);
        E0.k_2 skeletonData = loader.d(animJson);

        q0.b_2 dialogGroup = new q0.e_2();
        dialogGroup.A0(480, 800);
        dialogGroup.setPosition(a0() / 2, P() / 2, 1);
        M0(dialogGroup);

        dialogGroup.J0();

        E0.c_2 stateData = new E0.c_2(skeletonData);
        E0.j_2 skeleton = new E0.j_2(skeletonData);
        E0.b_2 state = new E0.b_2(stateData);
        badgeAnimation = new AnimatedButton(skeleton, state);
        badgeAnimation.setAnimationLoop("animation", true);

        M0(levelBg);
        M0(levelLabel);
        M0(messageLabel);
        M0(titleLabel);
        M0(panelBg);
        M0(titleNameLabel);
        M0(continueButton);
        M0(badgeAnimation);

    }

    @Override
    public void close()
    {
        super.close();
    }

    @Override
    public void a()
    {
        if(animation != null) animation.a();
    }

    @Override
    public void onShown()
    {
        super.onShown();
        game.getPauseMenu().l();

        LevelManager lvlM = levelManager;
        // After onWin has run, this is the info for the level just reached.
        LevelManager.LevelInfo previousLevel = levelManager.getLevelInfo(lvlM.getCurrentLevel());

        // Titled layout: 484 tall. Untitled layout: 370.5 tall, with the title widgets hidden.
        if(!previousLevel.title.isEmpty())
        {
            titleLabel.D0(true);
            titleNameLabel.D0(true);
            panelBg.D0(true);

            o0(484.0f);
            levelBg.setPosition(a0() / 2,
                P() - 75.0f, 2);

            levelLabel.a1("Lv." + levelManager.getCurrentLevel());
            levelLabel.setRelativeWidth(26.0f);
            levelLabel.N0();

            // Each widget is placed from the bottom edge of the one above it, so levelBg must be
            // laid out first, then the labels in order.
            levelLabel.setPosition(a0()

                    / 2,
                levelBg.c0() + 12.0f,
                4);

            messageLabel.a1("You reached Lv." + levelManager.getCurrentLevel());
            messageLabel.setRelativeWidth(20.0f);
            messageLabel.N0();
            messageLabel.setPosition(
                a0() / 2, levelBg.c0() - 5.0f,
                2);

            titleLabel.a1("New title unlocked:");
            titleLabel.setRelativeWidth(18.0f);
            titleLabel.N0();
            titleLabel.n0(this.highlightColor);
            titleLabel.setPosition(
                a0() / 2, messageLabel.c0() - 25.0f,
                2);

            panelBg.setPosition(a0() / 2,
                titleLabel.c0() - 5.0f, 2);

            titleNameLabel.a1(previousLevel.title);
            titleNameLabel.setRelativeWidth(20.0f);
            titleNameLabel.N0();
            titleNameLabel.setPosition(
                panelBg.getX(1),
                panelBg.getY(1), 1);

            // In this branch the button sits under panelBg; in the other, under messageLabel.
            continueButton.A0(183,70);
            continueButton.setPosition(a0() / 2, panelBg.c0() - 15, 2);
            badgeAnimation.setPositionAndHitMode(a0() / 2.0f, P() / 2.0f + 230.0f, 1);
        }
        else
        {
            titleLabel.D0(false);
            titleNameLabel.D0(false);
            panelBg.D0(false);
            o0(370.5f);
            levelBg.setPosition(a0() / 2,
                P() - 70.0f, 2);

            levelLabel.a1("Lv." + levelManager.getCurrentLevel());
            levelLabel.setRelativeWidth(26.0f);
            levelLabel.N0();

            levelLabel.setPosition(a0() / 2,
                levelBg.c0() + 12.0f,
                4);

            messageLabel.a1("You reached Lv." + levelManager.getCurrentLevel());
            messageLabel.setRelativeWidth(20.0f);
            messageLabel.N0();
            messageLabel.setPosition(
                a0() / 2, levelBg.c0() - 5.0f,
                2);

            continueButton.A0(183,70);
            continueButton.setPosition(a0() / 2, messageLabel.c0() - 7, 2);
            badgeAnimation.setPositionAndHitMode(a0() / 2.0f, P() / 2.0f + 175.0f, 1);
        }
    }

    @Override
    public void update()
    {
        super.update();
    }
}
