package app.ui;

import game.ui.ColorUtils;
import game.ui.TypewriterLabel;

import java.util.ArrayList;
import java.util.List;

import q0.e_2;

import r0.m_2;

import u0.i_2;

import app.game.GameSession;

import app.dialog.Dialog;

import ui.CenteredStage;
import ui.TextLabel;

/**
 * Plays one sliding message per reward entry while the bonus label and progress panel count up the
 * exp.
 */
public class WinScreen extends Dialog
{
    private static final i0.b_2 highlightColor = ColorUtils.fromRgba(239, 220, 62, 255);

    private LevelManager levelManager;
    /**
     * messages and totalPoints run in parallel: entry i of totalPoints is the exp for message i.
     */
    private final List messages;
    private final i_2 totalPoints;

    // bonus points those go into bar
    private final s0.a_2 bonusBg;
    private final e_2 bonusGroup;
    private final TypewriterLabel bonusLabel;

    // level showcase
    private LevelPanel continueButton;

    public WinScreen(GameSession game)
    {
        super(game);
        A0(480.0f, 800.0f);
        this.levelManager = LevelManager.getInstance();

        // bonus text
        messages = new ArrayList();

        totalPoints = new i_2();

        bonusGroup = new e_2();

        q0.b_2 star = new s0.a_2(game.getAdLoader().s().c("ic_level3"));
        bonusLabel = new TypewriterLabel("+50", game.getAdLoader().q());
        bonusLabel.n0(highlightColor);
        bonusLabel.setRelativeWidth(30.0f);
        bonusLabel.setPrefix("+");
        bonusLabel.N0();

        bonusGroup.A0(
            star.a0() + 5.0f + bonusLabel.a0(), star.P());

        bonusBg = new s0.a_2(game.getAdLoader().s().c("text_2bg"));
        bonusBg.setPosition(
            bonusGroup.getX(1),
            bonusGroup.getY(1), 1);

        M0(bonusBg);

        bonusGroup.M0(star);
        bonusGroup.M0(bonusLabel);
        bonusGroup.setOrigin(1);
        star.G0(-2.0f);
        bonusLabel.u0(star.a0() + 5.0f, 14.0f);
        M0(bonusGroup);

        bonusBg.setPosition(a0() / 2, P() / 2 - 30.0f, 1);
        bonusGroup.setPosition(a0() / 2, P() / 2 - 30.0f, 1);

        closeButton.D0(false);

        // The panel is only taken when level data is ready. Otherwise it stays null.
        if(LevelManager.isReady()) continueButton = levelManager.getProgress();
    }

    private TextLabel createMessageLabel(String string)
    {
        TextLabel label = new TextLabel(string, game.getAdLoader().o());
        label.setRelativeWidth(24.0f);
        label.N0();
        return label;
    }

    private void goToNextScreen()
    {
        game.getPauseMenu().b();
    }

    private void animateTotal()
    {
        if(continueButton != null) continueButton.u1(totalPoints, 0);
    }

    private void openNextScreen()
    {
        game.getPauseMenu().b();
    }

    private void animateBonus(int total, int index)
    {
        pulseBonusLabel(total);
        continueButton.u1(totalPoints, index);
    }

    private void pulseBonusLabel(int value)
    {
        bonusGroup.H();

        bonusLabel.setTargetValue(value);
        bonusLabel.setDuration(0.4f);

        bonusGroup.E(
            r0.a_2.B(
            r0.a_2.y(1.1f, 1.1f,
                0.13333334f, n0.b_2.o),
            r0.a_2.y(1, 1, 0.2f,
                n0.b_2.o)));
    }

    /**
     * Removes the labels added in onShown. Y() here pairs with the X() call in onShown.
     */
    @Override
    public void close()
    {
        super.close();
        for(int i = 0, n = messages.size(); i < n; i++)
        {
            q0.b_2 msg = (q0.b_2)messages.get(i);
            msg.N().clear();
            msg.j0();
        }
        messages.clear();
        totalPoints.b();

        if(continueButton != null) continueButton.l1();
        game.N().Y();
    }

    @Override
    protected void drawBackground(j0.e_2 spriteBatch)
    {

    }

    @Override
    public void onShown()
    {
        super.onShown();
        game.N().X();

        if(continueButton != null)
        {
            Y().w(continueButton);
            continueButton.refresh();
            continueButton.refreshLevelInfo();
        }
        // Each time this screen is shown, it counts as one win.
        levelManager.onWin();

        // Must come after onWin, which sets the level-up flag.
        if(levelManager.hasLeveledUp())
        {
            game.N().j0(12138);
            game.setHintLevel(12140);
        }

        // Clears labels and totals left from a previous showing before new ones are added.
        for(int i = 0, n = messages.size(); i < n; i++)
        {
            q0.b_2 msg = (q0.b_2)messages.get(i);
            msg.N().clear();
            msg.j0();
        }
        messages.clear();
        totalPoints.b();

        LevelManager lvlM = levelManager;
        boolean[] flags = lvlM.rewardFlags;
        int[] exps = lvlM.rewardExp;

        // Message 0 is always present. The remaining messages follow rewardFlags order 1..4.
        messages.add(createMessageLabel(flags[0]?"First win of the day!":
            "Congratulations You Won"));
        totalPoints.a(exps[0]);
        if(flags[1])
        {
            messages.add(createMessageLabel("You got new Best Scores!"));
            totalPoints.a(exps[1]);
        }
        if(flags[2])
        {
            messages.add(createMessageLabel("You got new Best Moves!"));
            totalPoints.a(exps[2]);
        }
        if(flags[3])
        {
            messages.add(createMessageLabel("You got new Best Time!"));
            totalPoints.a(exps[3]);
        }
        if(flags[4])
        {
            messages.add(createMessageLabel(
                "You got " + levelManager.getWinStreak() + " Winning Streak!"));
            totalPoints.a(exps[4]);
        }

        CenteredStage stage = (CenteredStage)Y();
        for(TextLabel label : (List<TextLabel>)messages)
        {
            // Labels start just left of the visible stage and slide in.
            label.setPosition(-stage.getOffsetX(), P() / 2 + 50.0f,
                16);
            M0(label);
        }

        bonusGroup.setX(-stage.getOffsetX(), 16);
        bonusBg.setX(-stage.getOffsetX(), 16);

        WinScreen self = this;

        m_2 goToNextScreen = r0.a_2.v(() -> {
            self.goToNextScreen();
        });

        r0.h_2 firstMsgSeq = r0.a_2
            .C(goToNextScreen,
                r0.a_2.m((a0() - ((TextLabel)messages.get(0)).a0()) / 2,
                    (P() - ((TextLabel)messages.get(0)).P()) / 2 + 50.0f, 0.3f, n0.b_2.o),
                r0.a_2.v(() -> {
                self.animateTotal();
            }));

        // With more than one message, the first slides out after 1 s. A lone message instead holds
        // 2 s and then closes the dialog.
        if(totalPoints.b > 1)
        {
            firstMsgSeq.e(r0.a_2.e(1));
            firstMsgSeq.e(r0.a_2.m(a0() + stage.getOffsetX(),
                (P() - ((TextLabel)messages.get(0)).P()) / 2 + 50.0f,
                0.13333334f, n0.b_2.o));
        }
        else
        {
            firstMsgSeq.e(r0.a_2.e(2));

            firstMsgSeq.e(
                r0.a_2.v(this::close));
        }

        ((TextLabel)messages.get(0)).E(firstMsgSeq);

        // setting up bonus label's first move animation
        int total = totalPoints.c(0);
        // The bonus label starts at the first entry's exp.
        bonusLabel.setTargetValueAnimated(total, true);
        bonusGroup.H();
        bonusGroup.E(r0.a_2.m((a0() - bonusGroup.a0()) / 2.0f,
            (P() - bonusGroup.P()) / 2.0f - 30.0f, 0.3f, n0.b_2.o));

        bonusBg.H();
        bonusBg.E(r0.a_2.m((a0() - bonusBg.a0()) / 2.0f,
            (P() - bonusBg.P()) / 2.0f - 30.0f, 0.3f, n0.b_2.o));

        // start the rest of messages
        for(int i = 1, n = messages.size(); i < n; i++)
        {
            // Running sum: exps 10, 20, 20 show as 10, 30, 50.
            total += totalPoints.c(i);

            r0.d_2 delay = r0.a_2.e(1.4333333f * i);
            m_2 openNext = r0.a_2
                .v(() -> self.openNextScreen());
            // Copied into per-iteration locals so each lambda captures its own values.
            int totalSoFar = total;
            int index = i;
            m_2 animateBonus = r0.a_2
                .v(() -> self.animateBonus(totalSoFar, index));

            r0.h_2 seq = r0.a_2
                .D(delay, openNext,
                    r0.a_2.m(
                    (a0() - ((TextLabel)messages.get(i)).a0())
                    / 2, (P() - ((TextLabel)messages.get(i)).P()) / 2 + 50.0f, 0.3f,
                    n0.b_2.o),
                    animateBonus);

            // The last message holds 1.6 s and then closes the dialog.
            if(i>=messages.size()-1)
            {
                seq.e(r0.a_2.e(1.6f));

                seq.e(r0.a_2.v(this::close));
            }
            else
            {
                seq.e(r0.a_2.e(1));

                seq.e(r0.a_2.m(a0() + stage.getOffsetX(),
                    (P() - ((TextLabel)messages.get(i)).P()) / 2 + 50.0f, 0.13333334f, n0.b_2.o));
            }

            ((TextLabel)messages.get(i)).E(seq);
        }
    }

    @Override
    public void update()
    {
        super.update();
        if(continueButton != null) continueButton.update();
    }
}
