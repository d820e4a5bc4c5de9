/*
 * Win dialog that turns LevelManager's rewards into an animated sequence. onShown calls onWin and
 * builds one message label, with its exp, per earned reward. It slides the messages in one after
 * another while a counter shows the running exp total and the level panel animates, then closes
 * after the last one. The level panel is shared from LevelManager and sits on the stage, so this
 * dialog adds it, updates it and detaches it.
 */
package app.ui;

import game.ui.ColorUtils;
import game.ui.TypewriterLabel;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.IntArray;

import app.game.SolitaireScreen;

import app.dialog.Dialog;

import ui.CenteredStage;
import ui.TextLabel;

public class WinScreen extends Dialog
{
    private static final Color highlightColor = ColorUtils.fromRgba(239, 220, 62, 255);

    private LevelManager levelManager;
    /**
     * messages and messageExp run in parallel: entry i of messageExp is the exp for message i.
     */
    private final List<TextLabel> messages;
    private final IntArray messageExp;

    // bonus points those go into bar
    private final Image bonusBg;
    /**
     * A star icon plus the counting label; the group slides in with bonusBg and pulses on each
     * later reward.
     */
    private final Group bonusGroup;
    private final TypewriterLabel bonusLabel;

    // level showcase
    private LevelPanel levelPanel;

    public WinScreen(SolitaireScreen game)
    {
        super(game);
        setSize(480.0f, 800.0f);
        this.levelManager = LevelManager.getInstance();

        // bonus text
        messages = new ArrayList<>();

        messageExp = new IntArray();

        bonusGroup = new Group();

        // Construction needs the level atlas to exist.
        Actor star = new Image(game.getAssets().getLevelAtlas().findRegion("ic_level3"));
        bonusLabel = new TypewriterLabel("+50", game.getAssets().getDefaultMediumFont());
        bonusLabel.setColor(highlightColor);
        bonusLabel.setTextHeight(30.0f);
        bonusLabel.setPrefix("+");
        bonusLabel.pack();

        // Sized to the star, a 5-pixel gap and the label's width with its "+50" sample text.
        bonusGroup.setSize(
            star.getWidth() + 5.0f + bonusLabel.getWidth(), star.getHeight());

        bonusBg = new Image(game.getAssets().getLevelAtlas().findRegion("text_2bg"));
        bonusBg.setPosition(
            bonusGroup.getX(1),
            bonusGroup.getY(1), 1);

        addActor(bonusBg);

        bonusGroup.addActor(star);
        bonusGroup.addActor(bonusLabel);
        // Align 1 puts the origin at the centre, so pulses scale around the middle.
        bonusGroup.setOrigin(1);
        star.setY(-2.0f);
        bonusLabel.setPosition(star.getWidth() + 5.0f, 14.0f);
        addActor(bonusGroup);

        bonusBg.setPosition(getWidth() / 2, getHeight() / 2 - 30.0f, 1);
        bonusGroup.setPosition(getWidth() / 2, getHeight() / 2 - 30.0f, 1);

        setCloseVisible(false);

        // Without level data the panel stays null, and every panel call below is skipped.
        if(LevelManager.isReady()) levelPanel = levelManager.getLevelPanel();
    }

    private TextLabel createMessageLabel(String string)
    {
        TextLabel label = new TextLabel(string, game.getAssets().getFont());
        label.setTextHeight(24.0f);
        label.pack();
        return label;
    }

    private void playFirstExpSound()
    {
        game.getSoundPlayer().playAddExp();
    }

    private void animateTotal()
    {
        // Hands the panel the whole exp list with index 0; animateBonus passes later indexes the
        // same way.
        if(levelPanel != null) levelPanel.applyLevelChange(messageExp, 0);
    }

    private void playNextExpSound()
    {
        game.getSoundPlayer().playAddExp();
    }

    private void animateBonus(int total, int index)
    {
        pulseBonusLabel(total);
        if(levelPanel != null) levelPanel.applyLevelChange(messageExp, index);
    }

    private void pulseBonusLabel(int value)
    {
        // Clearing actions also stops the slide-in move if it is still running. The pulse scales
        // to 1.1 over about 0.133 s and back to 1 over 0.2 s.
        bonusGroup.clearActions();

        bonusLabel.setTargetValue(value);
        bonusLabel.setDuration(0.4f);

        bonusGroup.addAction(
            Actions.sequence(
            Actions.scaleTo(1.1f, 1.1f,
                0.13333334f, Interpolation.sine),
            Actions.scaleTo(1, 1, 0.2f,
                Interpolation.sine)));
    }

    /**
     * Removes the labels added in onShown. enableInput() here pairs with the disableInput() call in onShown.
     */
    @Override
    public void close()
    {
        super.close();
        for(int i = 0, n = messages.size(); i < n; i++)
        {
            Actor msg = messages.get(i);
            msg.getActions().clear();
            msg.remove();
        }
        messages.clear();
        messageExp.clear();

        if(levelPanel != null) levelPanel.detach();
        game.getDialogManager().enableInput();
    }

    /**
     * Left empty, so no backdrop is drawn behind the messages.
     */
    @Override
    protected void drawBackground(Batch spriteBatch)
    {

    }

    @Override
    public void onShown()
    {
        super.onShown();
        game.getDialogManager().disableInput();

        // The panel is refreshed before onWin, so anything it reads from LevelManager is the state
        // before this win's exp.
        if(levelPanel != null)
        {
            getStage().addActor(levelPanel);
            levelPanel.refresh();
            levelPanel.refreshLevelInfo();
        }
        levelManager.onWin();

        // When this win raised the level, one queued dialog id is cancelled and another is opened
        // or queued.
        if(levelManager.hasLeveledUp())
        {
            game.getDialogManager().cancelQueued(12138);
            game.openOrQueueDialog(12140);
        }

        // Clears labels left by an earlier show if close did not run.
        for(int i = 0, n = messages.size(); i < n; i++)
        {
            Actor msg = messages.get(i);
            msg.getActions().clear();
            msg.remove();
        }
        messages.clear();
        messageExp.clear();

        boolean[] flags = levelManager.rewardFlags;
        int[] exps = levelManager.rewardExp;

        // The first message is always present, and its exp is the base reward of 10 or 20.
        messages.add(createMessageLabel(flags[0]?"First win of the day!":
            "Congratulations You Won"));
        messageExp.add(exps[0]);
        if(flags[1])
        {
            messages.add(createMessageLabel("You got new Best Scores!"));
            messageExp.add(exps[1]);
        }
        if(flags[2])
        {
            messages.add(createMessageLabel("You got new Best Moves!"));
            messageExp.add(exps[2]);
        }
        if(flags[3])
        {
            messages.add(createMessageLabel("You got new Best Time!"));
            messageExp.add(exps[3]);
        }
        if(flags[4])
        {
            messages.add(createMessageLabel(
                "You got " + levelManager.getWinStreak() + " Winning Streak!"));
            messageExp.add(exps[4]);
        }

        // Align 16 is right-aligned, so each label's right edge starts at minus the stage's X
        // offset, left of the dialog, ready to slide in.
        CenteredStage stage = (CenteredStage)getStage();
        for(TextLabel label : messages)
        {
            label.setPosition(-stage.getOffsetX(), getHeight() / 2 + 50.0f,
                16);
            addActor(label);
        }

        bonusGroup.setX(-stage.getOffsetX(), 16);
        bonusBg.setX(-stage.getOffsetX(), 16);

        WinScreen self = this;

        RunnableAction playFirstExpSound = Actions.run(() -> {
            self.playFirstExpSound();
        });

        // Actions.sequence returns a SequenceAction, a ParallelAction subclass, so each addAction
        // below appends a step that runs after the earlier ones.
        ParallelAction firstMsgSeq = Actions
            .sequence(playFirstExpSound,
                Actions.moveTo((getWidth() - messages.get(0).getWidth()) / 2,
                    (getHeight() - messages.get(0).getHeight()) / 2 + 50.0f, 0.3f, Interpolation.sine),
                Actions.run(() -> {
                self.animateTotal();
            }));

        // The timing is a 0.3 s move, a 1 s hold and a 0.1333 s exit, about 1.4333 s in all, which
        // is why message i starts after 1.4333 * i. A lone message instead holds for 2 s and then
        // closes.
        if(messageExp.size > 1)
        {
            firstMsgSeq.addAction(Actions.delay(1));
            // Exits past the right edge of the visible stage.
            firstMsgSeq.addAction(Actions.moveTo(getWidth() + stage.getOffsetX(),
                (getHeight() - messages.get(0).getHeight()) / 2 + 50.0f,
                0.13333334f, Interpolation.sine));
        }
        else
        {
            firstMsgSeq.addAction(Actions.delay(2));

            firstMsgSeq.addAction(
                Actions.run(this::close));
        }

        messages.get(0).addAction(firstMsgSeq);

        // setting up bonus label's first move animation
        int total = messageExp.get(0);
        bonusLabel.setTargetValueAnimated(total, true);
        bonusGroup.clearActions();
        bonusGroup.addAction(Actions.moveTo((getWidth() - bonusGroup.getWidth()) / 2.0f,
            (getHeight() - bonusGroup.getHeight()) / 2.0f - 30.0f, 0.3f, Interpolation.sine));

        bonusBg.clearActions();
        bonusBg.addAction(Actions.moveTo((getWidth() - bonusBg.getWidth()) / 2.0f,
            (getHeight() - bonusBg.getHeight()) / 2.0f - 30.0f, 0.3f, Interpolation.sine));

        // start the rest of messages
        for(int i = 1, n = messages.size(); i < n; i++)
        {
            // Running total: with exps 10, 20 and 20, the counter targets 10, then 30, then 50.
            total += messageExp.get(i);

            DelayAction delay = Actions.delay(1.4333333f * i);
            RunnableAction playNextExpSound = Actions
                .run(() -> self.playNextExpSound());
            // Copied per iteration because the lambda needs effectively final values.
            int totalSoFar = total;
            int index = i;
            RunnableAction animateBonus = Actions
                .run(() -> self.animateBonus(totalSoFar, index));

            ParallelAction seq = Actions
                .sequence(delay, playNextExpSound,
                    Actions.moveTo(
                    (getWidth() - messages.get(i).getWidth())
                    / 2, (getHeight() - messages.get(i).getHeight()) / 2 + 50.0f, 0.3f,
                    Interpolation.sine),
                    animateBonus);

            // The last message holds for 1.6 s and then closes the dialog. Earlier ones hold for 1
            // s and exit right as the next one arrives.
            if(i>=messages.size()-1)
            {
                seq.addAction(Actions.delay(1.6f));

                seq.addAction(Actions.run(this::close));
            }
            else
            {
                seq.addAction(Actions.delay(1));

                seq.addAction(Actions.moveTo(getWidth() + stage.getOffsetX(),
                    (getHeight() - messages.get(i).getHeight()) / 2 + 50.0f, 0.13333334f, Interpolation.sine));
            }

            messages.get(i).addAction(seq);
        }
    }

    @Override
    public void update()
    {
        super.update();
        // The panel sits on the stage, not in this dialog, so its per-frame update is driven from
        // here.
        if(levelPanel != null) levelPanel.update();
    }
}
