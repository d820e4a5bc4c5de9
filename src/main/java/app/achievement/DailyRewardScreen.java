/*
 * Shows a dialog of daily tasks read from MissionManager's table, lets the player claim each
 * finished task for experience, and flies coins toward a shared level panel. onShown counts the
 * claimed entries, refreshes the three TaskRow rows and the bonus LevelPanel, and puts the
 * LevelManager's panel and the coin layer on the stage; the first draw then stacks the rows once.
 * A claim tap in a TaskRow updates the table and claimedCount, then schedules a timed chain on
 * that row: coins launch from the reward icon through playReward and animateCoins, the level panel
 * animates, and input returns. After the last claim, finishSequence grants a 300 bonus with a
 * second coin flight. The coin layer, claimedCount and the level panel are shared by all rows and
 * by the bonus panel.
 */
package app.achievement;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import app.dialog.LargeDialog;
import app.dialog.DialogButton;
import app.game.SolitaireScreen;
import app.ui.LevelManager;

import game.ui.AnimatedButton;
import game.ui.AnimatedGroup;
import game.ui.ColorUtils;
import game.ui.DailyStreak;
import game.ui.ProgressBar;
import game.ui.SpriteActor;

import ui.TextLabel;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Arrays;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class DailyRewardScreen extends LargeDialog implements Disposable {

    public static final Color TIMER_COLOR = ColorUtils.fromRgb(0xEF, 0xDC, 0x3E);
    public static final Color ACCENT_GREEN_COLOR = ColorUtils.fromRgb(0x13, 0xC4, 0x35);
    /**
     * REWARD_COLOR uses the same RGB values as TIMER_COLOR.
     */
    public static final Color REWARD_COLOR = ColorUtils.fromRgb(0xEF, 0xDC, 0x3E);

    /**
     * Rows for table indices 2, 1 and 0. Each reads its entry from MissionManager's table by that
     * index, and ArrayMap.getKeyAt throws past the end, so the table needs at least three entries.
     */
    final TaskRow taskRow2;
    final TaskRow taskRow1;
    final TaskRow taskRow0;
    /**
     * The inner LevelPanel with one progress segment per table entry, the daily timer and the
     * bonus label; it is unrelated to the levelPanel field, whose type is app.ui.LevelPanel.
     */
    final LevelPanel bonusPanel;
    /**
     * Assigned by the bonusPanel constructor when it loads its spine atlas.
     */
    TextureAtlas huizhangAtlas;
    /**
     * Backs the coin skeleton's images and is loaded in the constructor.
     */
    TextureAtlas coinAtlas;

    private final MissionManager missionManager;
    private final Group taskList;
    /**
     * Number of table entries in receive state: recounted in onShown, raised by one on each claim,
     * and compared with the table size in allRewardsClaimed.
     */
    private int claimedCount;
    /**
     * Set true only in the constructor and false by layoutTasks, so the stacking runs once in the
     * dialog's life.
     */
    private boolean needsLayout;

    /**
     * Shared panel from LevelManager: onShown adds it to the stage, close detaches it, and the
     * coins fly to its badge.
     */
    private app.ui.LevelPanel levelPanel;
    /**
     * Level at which levelPanel's list was last populated; onShown compares it with the current
     * level and rebuilds the list only after a change.
     */
    private int lastLevel;
    /**
     * Coin layer that holds coinActor and, after a flight, the coin sprites lifted out of its
     * slots; onShown adds it to the stage itself rather than to the dialog, and all coin targets
     * are converted into its frame.
     */
    private final Group coinGroup;
    /**
     * Spine coin skeleton whose slots coin1 to coin12 each hold a SpriteActor of the ic_level2
     * region.
     */
    private final AnimatedGroup coinActor;

    public DailyRewardScreen(SolitaireScreen game) {
        super(game);
        // Fixed dialog size; layoutTasks centres the task list on it.
        setSize(440, 634);
        setTitleTexture(game.getAssets().getMissionAtlas().findRegion("title"));

        missionManager = MissionService.getInstance().getMissionManager();
        taskList = new Group();
        taskList.setWidth(getWidth());
        // Rows are added in reverse id order, and layoutTasks stacks children bottom-up, so row 0
        // sits just under the bonus panel.
        taskList.addActor(taskRow2 = new TaskRow(2));
        taskList.addActor(taskRow1 = new TaskRow(1));
        taskList.addActor(taskRow0 = new TaskRow(0));
        bonusPanel = new LevelPanel();
        taskList.addActor(bonusPanel);
        // Alignment 1 is centre in libgdx's Align constants, so scaling pivots on the list's
        // middle.
        taskList.setOrigin(1);

        addActor(taskList);
        needsLayout = true;
        // When LevelManager is not ready, levelPanel stays null. The uses below either check for
        // null or are reached only through a path that does.
        if (LevelManager.isReady()) {
            levelPanel = LevelManager.getInstance().getLevelPanel();
            lastLevel = LevelManager.getInstance().getCurrentLevel();
        }
        coinGroup = new Group();
        TextureAtlas.AtlasRegion coinRegion = game.getAssets().getMissionAtlas().findRegion("ic_level2");

        // The coin skeleton is read from its JSON with the atlas that supplies its images;
        // playReward later plays small_5, small_8 and big from it.
        FileHandle jsonFile = Gdx.files.internal("animation/coin.json");
        coinAtlas = new TextureAtlas(Gdx.files.internal("animation/coin.atlas"), Gdx.files.internal("animation"));
        SkeletonJson spineLoader = new SkeletonJson(coinAtlas);
        SkeletonData skeletonData = spineLoader.readSkeletonData(jsonFile);
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);

        coinActor = new AnimatedGroup(new AnimatedButton(new Skeleton(skeletonData), new AnimationState(animationStateData)));
        coinGroup.addActor(coinActor);
        // The group, the skeleton and every coin sprite take the size of the ic_level2 region.
        coinGroup.setSize(coinRegion.originalWidth, coinRegion.originalHeight);
        coinActor.setSize(coinRegion.originalWidth, coinRegion.originalHeight);
        // Offsets coinActor by half its size inside the equally sized coinGroup.
        coinActor.setPosition(coinActor.getWidth() / 2, coinActor.getHeight() / 2);
        // Twelve sprites, one per slot coin1 to coin12; animateCoins lifts them out of the slots
        // and refreshCoins puts them back.
        for (int i = 0; i < 12; i++) {
            SpriteActor spriteActor = new SpriteActor(coinRegion.originalWidth, coinRegion.originalHeight);
            spriteActor.setRegion(coinRegion);
            spriteActor.setOrigin(1);
            coinActor.attachToSlot("coin" + (i + 1), spriteActor);
        }
        // The coin layer takes no touches, so it cannot swallow taps on the dialog or panel under
        // it.
        coinGroup.setTouchable(Touchable.disabled);
        coinGroup.setOrigin(1);
    }

    /**
     * Makes the coin layer visible and, when coinGroup holds more than just coinActor, reattaches
     * each parked coin found by its slot name, so a new skeleton animation starts with its coins
     * in place. On the first reward coinGroup holds only coinActor and nothing is moved.
     */
    private void refreshCoins() {
        coinGroup.setVisible(true);
        if (coinGroup.getChildren().size > 1) {
            for (int i = 1; i <= 12; i++) {
                Actor coinSprite = coinGroup.findActor("coin" + i);
                if (coinSprite != null) {
                    coinActor.attachToSlot("coin" + i, coinSprite);
                }
            }
        }
    }

    /**
     * Sound and badge pulse on each coin's arrival; levelPanel is non-null here because playReward
     * returns early when it is null.
     */
    private void finishReward() {
        game.getSoundPlayer().playButton();
        levelPanel.pulseBadge();
    }

    /**
     * First moves every coin still in a slot into coinGroup, adding coinActor's offset so the coin
     * keeps its place (only translation is converted, not scale). Then it launches the first count
     * coins toward target, which is already in coinGroup's frame. count comes from playReward as
     * 5, 8 or 12, and index i is coin i + 1.
     */
    private void animateCoins(int count, Vector2 target) {
        for (int i = 1; i <= 12; i++) {
            Actor coin = coinActor.findActor("coin" + i);
            if (coin != null) {
                float cx = coin.getX() + coinActor.getX();
                float cy = coin.getY() + coinActor.getY();
                coinGroup.addActor(coin);
                coin.setPosition(cx, cy);
            }
        }
        for (int i = 0; i < count; i++) {
            Actor coinSprite = coinGroup.findActor("coin" + (i + 1));
            // Drops any flight still running on this coin from an earlier reward before adding the
            // new one.
            coinSprite.clearActions();
            // Stagger the coins' departure in steps of 1/30 s
            int delayClips;
            // Indices 0 to 11 each have a case, so for counts of 5, 8 and 12 the default is not
            // reached; index 8, for example, waits 4/30 s, about 0.133 s.
            switch(i) {
                case 0: case 4: case 7: delayClips = 1; break;
                case 1: case 3: case 5: case 11: delayClips = 2; break;
                case 2: case 6: case 9: delayClips = 3; break;
                case 8: case 10: delayClips = 4; break; 
                default: delayClips = 0; break; 
            }
            // Each coin flies for 0.4 s to centre on target, then calls finishReward and hides,
            // parked in coinGroup for refreshCoins to hand back. finishReward therefore runs once
            // per coin, not once per batch.
            coinSprite.addAction(Actions.sequence(
                Actions.delay(delayClips / 30f),
                Actions.moveTo(
                    target.x - coinSprite.getWidth() / 2,
                    target.y - coinSprite.getHeight() / 2,
                    0.4f, Interpolation.sineIn
                ),
                Actions.run(this::finishReward),
                Actions.hide()
            ));
        }
    }

    // Stacks the rows vertically once, fitting them into the available height
    private void layoutTasks() {
        // Row heights are set only in TaskRow.refresh, which onShown runs, so this single pass has
        // to come after that; later size changes are not re-stacked.
        if (!needsLayout)
            return;
        needsLayout = false;
        float total = 0.0F;
        for (Actor a : taskList.getChildren())
            total += a.getHeight();
        // The gap is the leftover of a 1060 budget shared over the children, capped at 10. With
        // four children totalling 590, (1060 - 590) / 4 = 117.5, so the gap is 10; a total above
        // 1060 gives a negative gap and overlapping children.
        float gap = Math.min((1060.0F - total) / taskList.getChildren().size, 10.0F);
        float spacings[] = new float[taskList.getChildren().size];
        Arrays.fill(spacings, gap);
        // Children are taskRow2, taskRow1, taskRow0 and bonusPanel, in that order. Index 2 is
        // therefore the gap between taskRow0 and the bonus panel, and this pulls the panel 5
        // closer. The indexing relies on exactly these four children.
        spacings[2] -= 5.0F;
        spacings[3] += 5.0F;
        float nextY = 0.0F;
        // Children are stacked upward from y = 0 in insertion order, so taskRow2 ends up lowest
        // and the bonus panel on top.
        for (int i = 0; i < taskList.getChildren().size; i++) {
            Actor child = taskList.getChildren().get(i);
            // Alignment 4 is bottom, so each child's bottom-centre goes to half the list width at
            // nextY. With rows 150 high and a 140 panel, the rows land at 0, 160 and 320, the
            // panel at 475, and the list height comes out as 615.
            child.setPosition(taskList.getWidth() / 2.0F, nextY, 4);
            nextY += child.getHeight() + spacings[i];
        }
        // The last spacing has no child above it, so it is taken back off the height.
        taskList.setHeight(nextY - spacings[spacings.length - 1]);
        // Centres the list on the dialog, 25 below its middle.
        taskList.setPosition(getWidth() / 2.0F, getHeight() / 2.0F - 25.0F, 1);
    }

    /**
     * Picks a coin count and skeleton animation from exp, waits for that animation's length, then
     * hands the coins to animateCoins with the level badge as target. Callers place coinGroup over
     * the start point first. Example: a task reward of 150 is above 100 but at most 200, so 8
     * coins fly after small_8.
     */
    private void playReward(int exp) {
        // levelPanel stays null when LevelManager was not ready at construction, and then no coin
        // animation plays.
        if (levelPanel == null)
            return;
        // Puts back coins parked by a previous flight so the new animation has them in its slots.
        refreshCoins();
        SequenceAction anim = Actions.sequence();
        // Drops a launch still waiting from an earlier call; coins already in flight keep their
        // own actions.
        coinGroup.clearActions();
        // The badge centre is converted from levelPanel's frame through stage coordinates into
        // coinGroup's frame. The coins fly inside coinGroup but land on a badge in another group.
        Vector2 dest = new Vector2(levelPanel.getLevelBadge().getX(1), levelPanel.getLevelBadge().getY(1));
        levelPanel.localToStageCoordinates(dest);
        coinGroup.stageToLocalCoordinates(dest);

        int coinCount;
        float animDuration;
        if (exp <= 100) {
            coinCount = 5;
            coinActor.playAnimation("small_5");
            animDuration = coinActor.getButton().getAnimationDuration("small_5");
        } else if (exp <= 200) {
            coinCount = 8;
            coinActor.playAnimation("small_8");
            animDuration = coinActor.getButton().getAnimationDuration("small_8");
        } else {
            coinCount = 12;
            coinActor.playAnimation("big");
            animDuration = coinActor.getButton().getAnimationDuration("big");
        }
        anim.addAction(Actions.delay(animDuration));
        // dest and coinCount are captured here, so the coins aim at the badge position computed at
        // this call, even if the panel moves while the skeleton plays.
        anim.addAction(Actions.run(() -> animateCoins(coinCount, dest)));
        coinGroup.addAction(anim);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Layout runs before drawing so the first drawn frame already shows the stacked rows.
        layoutTasks();
        super.draw(batch, parentAlpha);
    }

    public boolean allRewardsClaimed() {
        // Uses >=, so a count above the table size still reads as complete; the table size is also
        // the number of bonus segments.
        return claimedCount >= missionManager.getTableSize();
    }

    @Override
    public void close() {
        // clearActions stops actions on the dialog itself; the claim chains are added to the
        // TaskRow actors and are not touched here.
        super.close();
        clearActions();
        bonusPanel.dismissTips();
        if (levelPanel != null)
            levelPanel.detach();
        // Both status bar badges are refreshed so claims made in the dialog show after it closes.
        game.getGameScreen().getStatusBar().refreshMissionBadge();
        game.getGameScreen().getStatusBar().refreshLevelBadge();
    }

    @Override
    public void dispose() {
        // Both atlases are created by this screen and its bonus panel, and they are released only
        // here.
        if (coinAtlas != null) {
            coinAtlas.dispose();
        }
        if (huizhangAtlas != null) {
            huizhangAtlas.dispose();
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Runs before the table is read, so the count below sees the table as the callbacks leave
        // it.
        DailyStreak.getInstance().fireNewDayCallbacks();
        // Recounted from the table on every show rather than carried over.
        claimedCount = 0;
        ArrayMap table = missionManager.getTable();
        for (int i = 0; i < table.size; i++) {
            if (missionManager.getTable().getValueAt(i) == MissionManager.MissionState.receive) {
                claimedCount++;
            }
        }
        // The bonus panel reads the fresh claimedCount, and each row reloads its entry by index.
        bonusPanel.refresh();
        taskRow0.refresh();
        taskRow1.refresh();
        taskRow2.refresh();
        setY(50.0F);
        if (levelPanel != null) {
            // addActor places the shared panel last among the stage's root children, so it draws
            // above earlier actors; close detaches it again.
            getStage().addActor(levelPanel);
            // The list is rebuilt only after a level change, for example from 4 at the last show
            // to 5 now.
            if (LevelManager.getInstance().getCurrentLevel() != lastLevel) {
                levelPanel.populateLevelList();
                lastLevel = LevelManager.getInstance().getCurrentLevel();
            }
            levelPanel.refresh();
            levelPanel.refreshLevelInfo();
        }
        // coinGroup is added to the stage on the first show and then stays there.
        if (coinGroup.getStage() == null) {
            getStage().addActor(coinGroup);
        }
        // Hidden until playReward or showCoinsAtLevel makes it visible.
        coinGroup.setVisible(false);
    }

    @Override
    public void update() {
        super.update();
        // Forwards the per-update tick to the shared panel only when it exists.
        if (levelPanel != null)
            levelPanel.update();
    }

    /**
     * One step of the bonus progress bar: a bar image chosen by index with a tick centred on it,
     * whose centre origin lets pulses scale it in place.
     */
    class ProgressSegment extends Group {

        public Image barImage;
        public Image tickImage;

        public ProgressSegment(int id) {
            TextureAtlas atlas = game.getAssets().getMissionAtlas();
            switch (id) {
                // Indices 1 and 2 get their own bar regions; index 0 and any index above 2 use
                // progress1.
                case 1 ->
                  barImage = new Image(atlas.findRegion("progress11"));
                case 2 ->
                  barImage = new Image(atlas.findRegion("progress111"));
                default ->
                  barImage = new Image(atlas.findRegion("progress1"));
            }
            tickImage = new Image(atlas.findRegion("ic_tick3"));
            tickImage.setOrigin(1);
            setSize(barImage.getWidth(), barImage.getHeight());
            addActor(barImage);
            tickImage.setPosition(getWidth() / 2, getHeight() / 2, 1);
            addActor(tickImage);
        }
    }

    /**
     * Bonus panel at the top of the list: a bar with one segment per table entry, a countdown to
     * midnight, a reward label, a level icon with a timed tip, and a looping spine badge. Its
     * texts and badge switch between an open mode and an all-claimed mode in updateRewardState.
     */
    class LevelPanel extends Group {

        TextLabel timerTitle;
        TextLabel timerValue;
        TextLabel rewardText;
        Group progressGroup;
        Group levelGroup;
        Image levelIcon;
        Image tipsImage;
        ProgressSegment[] segments;
        AnimatedButton huizhangAnim;

        public LevelPanel() {
            TextureAtlas atlas = game.getAssets().getMissionAtlas();
            Image bgImage = new Image(atlas.findRegion("bgkuang"));
            setSize(bgImage.getWidth(), bgImage.getHeight());
            addActor(bgImage);
            timerTitle = new TextLabel("", game.getAssets().getFont());
            timerValue = new TextLabel("", game.getAssets().getFont());
            timerTitle.setTextHeight(18F);
            timerValue.setTextHeight(20F);
            rewardText = new TextLabel("+300", game.getAssets().getDefaultMediumFont());
            rewardText.setTextHeight(22F);
            rewardText.pack();
            rewardText.setAlignment(1);
            rewardText.setColor(DailyRewardScreen.REWARD_COLOR);
            progressGroup = new Group();
            Image progressBg = new Image(atlas.findRegion("progress_bg1"));
            progressGroup.setSize(progressBg.getWidth(), progressBg.getHeight());
            progressGroup.addActor(progressBg);
            // One segment per table entry, laid left to right from x = 5 with 2 between. Alignment
            // 8 puts each segment's left edge at nextX and its vertical centre on the group's
            // middle, so with segments 100 wide they start at 5, 107 and 209.
            segments = new ProgressSegment[missionManager.getTableSize()];
            float nextX = 5.0F;
            for (int i = 0; i < segments.length; i++) {
                segments[i] = new ProgressSegment(i);
                progressGroup.addActor(segments[i]);
                segments[i].setPosition(nextX, progressGroup.getHeight() / 2.0F, 8);
                nextX += segments[i].getWidth() + 2.0F;
            }
            progressGroup.setPosition(15.0F, 20.0F);
            // Timer title 20 above the bar's top; the value starts 4 right of the title's right
            // edge (alignment 16).
            timerTitle.setPosition(progressGroup.getX(), progressGroup.getY(2) + 20.0F);
            timerValue.setPosition(timerTitle.getX(16) + 4.0F, timerTitle.getY());
            addActor(progressGroup);
            addActor(timerTitle);
            addActor(timerValue);
            addActor(rewardText);
            levelGroup = new Group();
            levelIcon = new Image(atlas.findRegion("ic_level"));
            levelIcon.setOrigin(1);
            levelGroup.addActor(levelIcon);
            levelGroup.setSize(levelIcon.getWidth(), levelIcon.getHeight());
            levelGroup.setOrigin(1);
            // The level icon sits 40 right of the bar. The reward text hangs with its top
            // (alignment 2) 10 above the icon's bottom, centred 4 left of the icon's middle.
            levelGroup.setPosition(progressGroup.getX(16) + 40.0F, progressGroup.getY() + 12.0F);
            addActor(levelGroup);
            rewardText.setPosition(levelGroup.getX(1) - 4.0F, levelGroup.getY() + 10.0F, 2);
            tipsImage = new Image(atlas.findRegion("tipsGroup"));
            tipsImage.setPosition(levelGroup.getX() - 68.0F, levelGroup.getY() + 15.0F, 2);
            tipsImage.setOrigin(1);
            tipsImage.setScale(1.15F);
            tipsImage.setVisible(false);
            // The tip shows 0.9 s after levelGroup starts acting, and showTips hides it 2 s later.
            levelGroup.addAction(Actions.delay(0.9F, Actions.run(this::showTips)));
            addActor(tipsImage);

            // Same load path as the coin skeleton; the atlas goes into the outer huizhangAtlas
            // field, where dispose can reach it.
            FileHandle jsonFile = Gdx.files.internal("animation/huizhang.json");
            huizhangAtlas = new TextureAtlas(Gdx.files.internal("animation/huizhang.atlas"), Gdx.files.internal("animation"));
            SkeletonJson spineLoader = new SkeletonJson(huizhangAtlas);
            SkeletonData skeletonData = spineLoader.readSkeletonData(jsonFile);
            AnimationStateData animationStateData = new AnimationStateData(skeletonData);
            huizhangAnim = new AnimatedButton(new Skeleton(skeletonData), new AnimationState(animationStateData));
            // Loops forever at 0.4 scale, 132 above the level icon's centre; updateRewardState and
            // animateLevelIcon control whether it is shown.
            huizhangAnim.setAnimationLoop("animation", true);
            huizhangAnim.setHitMode(1);
            huizhangAnim.setScale(0.4F);
            huizhangAnim.setPositionAndHitMode(levelGroup.getX(1), levelGroup.getY(1) + 132.0F, 1);
            addActor(huizhangAnim);
        }

        /**
         * Scales the tick up by 1 and back over 0.4 s, so from scale 1 it doubles and returns;
         * clearing first stops an earlier pulse running alongside.
         */
        private void pulseTick(int id) {
            segments[id].tickImage.clearActions();
            segments[id].tickImage.addAction(Actions.sequence(
                Actions.scaleBy(1, 1, 0.2f, Interpolation.sine),
                Actions.scaleBy(-1, -1, 0.2f, Interpolation.sine)
            ));
        }

        /**
         * Same pulse as pulseTick, but given a segment instead of an index.
         */
        private static void shakeSegment(ProgressSegment seg) {
            seg.tickImage.clearActions();
            seg.tickImage.addAction(Actions.sequence(
                Actions.scaleBy(1, 1, 0.2f, Interpolation.sine),
                Actions.scaleBy(-1, -1, 0.2f, Interpolation.sine)
            ));
        }

        private void hideTips() {
            tipsImage.setVisible(false);
        }

        /**
         * Clearing before the 2 s hide makes a repeated show restart the countdown instead of an
         * older hide cutting it short.
         */
        private void showTips() {
            game.getSoundPlayer().playTapSound();
            tipsImage.setVisible(true);
            tipsImage.clearActions();
            tipsImage.addAction(Actions.delay(2.0F, Actions.run(this::hideTips)));
        }

        /**
         * Called once a second by the forever action that updateRewardState installs.
         */
        private void updateTimerText() {
            timerValue.setText(DailyStreak.getInstance().getTimeUntilMidnight());
        }

        // Fades in the segment of the latest claimed reward, then pulses its tick
        public void revealClaimedSegment() {
            // After the first claim claimedCount is 1, so segment 0 fades in; the clamp gives
            // index 0 for a count of 0 and the last segment for counts above the segment total.
            int segmentIndex = MathUtils.clamp(claimedCount - 1, 0, segments.length - 1);
            segments[segmentIndex].setVisible(true);
            segments[segmentIndex].getColor().a = 0.0F;
            segments[segmentIndex].clearActions();
            segments[segmentIndex].addAction(Actions.sequence(Actions.show(), Actions.fadeIn(0.2F, Interpolation.sine),
                Actions.run(() -> pulseTick(segmentIndex))));
        }

        /**
         * Pulses each segment's tick in turn, 0.2 s apart, so three segments pulse at 0, 0.2 and
         * 0.4 s. Each loop pass has its own segment variable for the lambda to capture.
         */
        public void animateSegments() {
            game.getSoundPlayer().playProgressSound();
            for (int i = 0; i < segments.length; i++) {
                ProgressSegment segment = segments[i];
                segment.clearActions();
                segment.addAction(Actions.sequence(Actions.delay(i * 0.2F), Actions.run(() -> shakeSegment(segment))));
            }
        }

        /**
         * Also cancels the pending hide; close calls this.
         */
        public void dismissTips() {
            if (tipsImage.isVisible()) {
                tipsImage.clearActions();
                tipsImage.setVisible(false);
            }
        }

        public void refresh() {
            updateRewardState();
        }

        /**
         * Shows the first claimedCount segments and hides the rest, then switches the texts
         * between open and all-claimed modes. With three segments and claimedCount 2, segments 0
         * and 1 show and 2 is hidden; when claimedCount exceeds the segment count, the hiding loop
         * does not run.
         */
        public void updateRewardState() {
            for (int i = 0; i < Math.min(claimedCount, segments.length); i++) {
                segments[i].setVisible(true);
            }
            for (int i = claimedCount; i < segments.length; i++) {
                segments[i].setVisible(false);
            }
            if (allRewardsClaimed()) {
                timerTitle.setText("Tomorrow: ");
                timerValue.setColor(Color.WHITE);
                rewardText.setTextHeight(20F);
                rewardText.setText("Earned");
                huizhangAnim.setVisible(true);
            } else {
                timerTitle.setText("Time Left: ");
                timerValue.setColor(DailyRewardScreen.TIMER_COLOR);
                rewardText.setTextHeight(22F);
                rewardText.setText("+300");
                huizhangAnim.setVisible(false);
            }
            // The forever timer is cleared before it is reinstalled, so repeated refreshes keep
            // one one-second tick.
            timerValue.setText(DailyStreak.getInstance().getTimeUntilMidnight());
            timerValue.clearActions();
            timerValue.addAction(Actions.forever(Actions.delay(1.0F, Actions.run(this::updateTimerText))));
            // The title is packed first because its text width differs between the two modes, and
            // the value is then placed 4 right of its new right edge.
            timerTitle.pack();
            timerValue.setX(timerTitle.getX(16) + 4.0F);
            timerValue.pack();
            timerTitle.setVisible(true);
            timerValue.setVisible(true);
            progressGroup.setVisible(true);
        }
    }

    /**
     * Reward line of a row: "Reward: ", the small level icon and "+amount", laid left to right.
     * Its height is the icon's, and the icon and value sit below the group's origin at y -13 and
     * -5.
     */
    class RewardLabel extends Group {

        /**
         * Read by moveCoinsToTask to choose the size of the coin burst.
         */
        int amount;
        TextLabel label;
        Image icon;
        TextLabel valueLabel;

        public RewardLabel(int amount) {
            this.amount = amount;
            label = new TextLabel(game.getAssets().getFont());
            label.setText("Reward: ");
            label.setTextHeight(18F);
            label.setWidth(label.getPrefWidth());
            icon = new Image(game.getAssets().getMissionAtlas().findRegion("ic_level_small"));
            valueLabel = new TextLabel(game.getAssets().getDefaultMediumFont());
            valueLabel.setText("+" + amount);
            valueLabel.setTextHeight(18F);
            valueLabel.setColor(REWARD_COLOR);
            valueLabel.setWidth(valueLabel.getPrefWidth());
            // Width is label + 2 + icon + 2 + value; label 60, icon 20 and value 30 give 114.
            setSize(label.getWidth() + 2.0F + icon.getWidth() + 2.0F + valueLabel.getWidth(), icon.getHeight());
            icon.setPosition(label.getWidth() + 2.0F, -13.0F);
            valueLabel.setPosition(icon.getX() + icon.getWidth() + 2.0F + 2.0F, -5.0F);
            addActor(label);
            addActor(icon);
            addActor(valueLabel);
        }

        /**
         * Changes the text only; the size set in the constructor is kept.
         */
        public void setReward(int value) {
            amount = value;
            valueLabel.setText("+" + amount);
        }
    }

    /**
     * Row for the table entry at a fixed index: title, progress text and bar, reward line, and a
     * claim button that turns into a tick once claimed. refresh reloads the entry and places the
     * children, and applyTaskState sets the button and its listener for the state.
     */
    class TaskRow extends Group {

        Image background;
        TextLabel titleLabel;
        TextLabel progressLabel;
        ProgressBar progressBar;
        DialogButton claimButton;
        Image tickIcon;
        /**
         * The record and state the row last showed; refresh compares them with the table to detect
         * a change.
         */
        Achievement task;
        MissionManager.MissionState state;
        int index;
        RewardLabel rewardLabel;
        /**
         * The one listener currently on claimButton, kept so applyTaskState can remove it.
         */
        ClickListener claimListener;

        public TaskRow(int id) {
            index = id;
            TextureAtlas atlas = game.getAssets().getMissionAtlas();
            addActor(background = new Image(atlas.findRegion("task_bg")));
            titleLabel = new TextLabel("", game.getAssets().getFont());
            titleLabel.setSize(440.0F, 70.0F);
            titleLabel.setWrap(true);
            progressLabel = new TextLabel(game.getAssets().getDefaultMediumFont());
            addActor(titleLabel);
            titleLabel.setTextHeight(18F);
            progressLabel.setTextHeight(15F);
            progressBar = new ProgressBar(0f, 100f, 1.0F, false, atlas.findRegion("progress_bg2"), atlas.findRegion("progress2"));
            addActor(progressBar);
            addActor(progressLabel);
            claimButton = new DialogButton(game.getAssets(), "CLAIM", 0);
            claimButton.setSize(130.0F, 50.0F);
            tickIcon = new Image(atlas.findRegion("button_tick"));
            tickIcon.setOrigin(1);
            addActor(claimButton);
            addActor(tickIcon);
            // The reward line is built from the entry present at construction, and refresh later
            // resets its amount.
            Achievement record = missionManager.getTable().getKeyAt(id);
            MissionManager.MissionTask taskInfo = missionManager.getTaskByCode(record.code);
            addActor(rewardLabel = new RewardLabel(taskInfo.reward));
        }

        /**
         * Sets the button for the row's state: incomplete shows a non-primary button that takes no
         * touches, complete shows a primary touchable one, and receive hides it and shows the
         * tick.
         */
        private void applyTaskState(Achievement mission) {
            if (claimButton.getActions().size > 1)
                claimButton.getActions().removeIndex(claimButton.getActions().size - 1);
            // Alpha returns to 1 because a claim tap fades the button out.
            claimButton.getColor().a = 1.0F;
            switch (state) {
                case incomplete:
                    claimButton.setVisible(true);
                    tickIcon.setVisible(false);
                    claimButton.setPrimary(false);
                    claimButton.setTouchable(Touchable.disabled);
                  break;
                case complete:
                    claimButton.setVisible(true);
                    tickIcon.setVisible(false);
                    claimButton.setPrimary(true);
                    claimButton.setTouchable(Touchable.enabled);
                  break;
                case receive:
                    claimButton.setVisible(false);
                    tickIcon.setVisible(true);
                  break;
                default:
                  break;
            }
            // Only the latest listener stays, so one tap runs one claim however often the row is
            // refreshed.
            if (claimListener != null)
                claimButton.removeListener(claimListener);
            if (state == MissionManager.MissionState.incomplete) {
                // close resolves to DailyRewardScreen.close, as neither ClickListener nor Group
                // declares one.
                claimButton.addListener(claimListener = new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getSoundPlayer().playTapSound();
                        close();
                    }
                });
            } else if (state == MissionManager.MissionState.complete) {
                // The helper methods below run as steps of the timed chains; their addAction calls
                // resolve to the enclosing TaskRow, so the chains run in this row's actions.
                claimButton.addListener(claimListener = new ClickListener() {

                    private void showProgress() {
                        levelPanel.updateProgressDisplay(true);
                    }

                    private void enableBoardInput() {
                        game.getDialogManager().enableInput();
                    }

                    // Pops the bonus level icon by 0.2 and back over 0.4 s, and fades the looping
                    // badge in over 0.4 s from full transparency.
                    private void animateLevelIcon() {
                        bonusPanel.levelIcon.clearActions();
                        bonusPanel.levelIcon.addAction(Actions.sequence(
                            Actions.scaleBy(0.2F, 0.2F, 0.2F, Interpolation.sine),
                            Actions.scaleBy(-0.2F, -0.2F, 0.2F, Interpolation.sine)
                        ));
                        bonusPanel.huizhangAnim.setVisible(true);
                        bonusPanel.huizhangAnim.getColor().a = 0.0F;
                        bonusPanel.huizhangAnim.addAction(Actions.fadeIn(0.4F, Interpolation.sine));
                    }

                    // Bonus exp for claiming every entry; it is above 200, so playReward shows all
                    // 12 coins with big.
                    private static final int REWARD_AMOUNT = 300;

                    // coinGroup is reset to position 0 and scale 1 first, so converting the bonus
                    // level icon's centre into its frame is not skewed by an earlier offset; the
                    // group is then centred on that point and the coins launch from there.
                    private void showCoinsAtLevel() {
                        coinGroup.setVisible(true);
                        coinGroup.setPosition(0.0F, 0.0F);
                        coinGroup.setScale(1.0F);
                        Actor badge = bonusPanel.levelGroup;
                        Vector2 anchor = new Vector2(badge.getX(1), badge.getY(1));
                        bonusPanel.localToStageCoordinates(anchor);
                        coinGroup.stageToLocalCoordinates(anchor);
                        coinGroup.setPosition(anchor.x, anchor.y, 1);
                        playReward(REWARD_AMOUNT);
                    }

                    private void updateProgressDisplayOn() {
                        levelPanel.updateProgressDisplay(true);
                    }

                    // Opens dialog 12140 when either the claim or the bonus raised the level, then
                    // gives input back either way.
                    private void showLevelUpIfChanged(boolean levelChanged, boolean bonusLevelUp) {
                        if (levelChanged || bonusLevelUp) {
                            game.openDialog(12140);
                        }
                        game.getDialogManager().enableInput();
                    }

                    // Grants the bonus for finishing every task and plays its animation
                    private void finishSequence(boolean levelUp, float extra) {
                        game.getDialogManager().disableInput();
                        if (LevelManager.isReady()) {
                            LevelManager.getInstance().addExp(REWARD_AMOUNT);
                        }
                        boolean bonusLevelUp = LevelManager.getInstance().hasLeveledUp();
                        // The level list is rebuilt if either the claim or the bonus raised the
                        // level.
                        if (levelUp || bonusLevelUp) {
                            levelPanel.populateLevelList();
                        }
                        bonusPanel.animateSegments();
                        addAction(Actions.sequence(Actions.delay(0.7F),
                            Actions.run(this::animateLevelIcon),
                            Actions.delay(0.9F),
                            Actions.run(this::showCoinsAtLevel),
                            Actions.delay(extra),
                            Actions.run(this::updateProgressDisplayOn),
                            Actions.delay(Math.max(levelPanel.getProgressFraction() + 0.4F, 1.3F),
                                Actions.run(() -> showLevelUpIfChanged(levelUp, bonusLevelUp)))
                        ));
                    }

                    private void showLevelUp() {
                        game.openDialog(12140);
                        game.getDialogManager().enableInput();
                    }

                    // Same reset and conversion as showCoinsAtLevel, but anchored 1 below the
                    // reward icon's centre, with the coin count following this row's reward
                    // amount.
                    private void moveCoinsToTask() {
                        coinGroup.setPosition(0.0F, 0.0F);
                        coinGroup.setScale(1.0F);
                        Actor icon = rewardLabel.icon;
                        Vector2 anchor = new Vector2(icon.getX(1), icon.getY(1));
                        rewardLabel.localToStageCoordinates(anchor);
                        coinGroup.stageToLocalCoordinates(anchor);
                        coinGroup.setPosition(anchor.x, anchor.y - 1.0F, 1);
                        playReward(rewardLabel.amount);
                    }

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        game.getSoundPlayer().playRewardSound();
                        if (LevelManager.isReady()) {
                            MissionManager.MissionTask missionTask = missionManager.getTaskByCode(mission.code);
                            LevelManager.getInstance().addExp(missionTask.reward);
                        }
                        if (claimButton.getActions().size > 1)
                            claimButton.getActions().removeIndex(claimButton.getActions().size - 1);
                        claimButton.clearActions();
                        claimButton.addAction(Actions.sequence(Actions.fadeOut(0.2F), Actions.hide()));
                        // ArrayMap.put on an existing key replaces the value in place, so the
                        // entry keeps its index and this row still points at it.
                        missionManager.getTable().put(mission, MissionManager.MissionState.receive);
                        claimedCount++;
                        state = MissionManager.MissionState.receive;
                        getOuter().bonusPanel.revealClaimedSegment();
                        if (levelPanel != null) {
                            levelPanel.prepareExpAnimation();
                            // Input is switched off here and back on by enableBoardInput at the
                            // end of the chain.
                            game.getDialogManager().disableInput();
                            // Timeline on this row: coins leave the reward icon at 0.7 s, the
                            // progress display starts at 1.7 s, and input returns at 1.7 + extra.
                            // extra is at least 1.0; a fraction of 0.9 gives 1.3, so input returns
                            // at 3.0 s.
                            float extra = Math.max(levelPanel.getProgressFraction() + 0.4F, 1.0F);
                            SequenceAction seq = Actions.sequence(Actions.delay(0.7F),
                                Actions.run(() -> moveCoinsToTask()),
                                Actions.delay(1.0F),
                                Actions.run(() -> showProgress()),
                                Actions.delay(extra),
                                Actions.run(() -> enableBoardInput())
                            );
                            // If this claim completes the set, the bonus chain runs and takes the
                            // level-up flag with it; otherwise a level-up opens the dialog right
                            // after input returns.
                            boolean levelUp = LevelManager.getInstance().hasLeveledUp();
                            if (allRewardsClaimed())
                                seq.addAction(Actions.run(() -> finishSequence(levelUp, 1.0F)));
                            else if (levelUp) {
                                levelPanel.populateLevelList();
                                seq.addAction(Actions.run(() -> showLevelUp()));
                            }
                            addAction(seq);
                        }
                        // The tick starts transparent, fades in over 0.2 s, then pops by 0.25 and
                        // back over 0.4 s.
                        tickIcon.getColor().a = 0.0F;
                        SequenceAction tickAnim = Actions.sequence(
                            Actions.show(),
                            Actions.fadeIn(0.2F, Interpolation.sine),
                            Actions.scaleBy(0.25F, 0.25F, 0.2F, Interpolation.sine),
                            Actions.scaleBy(-0.25F, -0.25F, 0.2F, Interpolation.sine)
                        );
                        tickIcon.clearActions();
                        tickIcon.addAction(tickAnim);
                        // After the last claim, the bonus panel switches to its all-claimed texts
                        // 5.4 s after the tick's 0.6 s pop, about 6 s after the tap.
                        if (allRewardsClaimed())
                            tickAnim.addAction(Actions.delay(5.4F, Actions.run(bonusPanel::updateRewardState)));
                    }
                });
            }
        }

        /**
         * Reloads the entry at index, rebuilds the progress text and places the children; onShown
         * calls it on every show.
         */
        public void refresh() {
            MissionManager.MissionState currentState = missionManager.getTable().getValueAt(index);
            Achievement currentRecord = missionManager.getTable().getKeyAt(index);
            MissionManager.MissionTask taskInfo = missionManager.getTaskByCode(currentRecord.code);
            StringBuilder progressText = new StringBuilder();
            int progress = 0;
            // complete and receive both count as done and show target/target.
            boolean completed = currentState != MissionManager.MissionState.incomplete;
            // Record identity and state are compared with what the row last showed; only a change
            // resets the title and forces the button update.
            boolean stateChanged = (task != currentRecord || state != currentState);
            task = currentRecord;
            state = currentState;
            if (completed)
                progressText.append(taskInfo.target).append("/").append(taskInfo.target);
            else {
                // Progress follows the code's tier: tiers 0 and 1 use the win count, tier 3 the
                // winning streak, both capped at target, and any other tier shows 0. Target 3 with
                // 1 win gives 1/3; 7 wins gives 3/3.
                switch (Achievement.tierOf(currentRecord.code)) {
                    case 0: case 1: progress = Math.min(missionManager.getWinCount(), taskInfo.target);
                        break;
                    case 3: progress = Math.min(missionManager.getWinningStreak(), taskInfo.target);
                        break;
                    default: break;
                }
                progressText.append(progress);
                progressText.append("/").append(taskInfo.target);
            }
            if (stateChanged) {
                titleLabel.setText(taskInfo.name);
                // Alignment 10 is top-left, so the title hangs from the row's top edge, 15 in.
                titleLabel.setPosition(15.0F, background.getHeight(), 10);
            }
            progressLabel.setText(progressText.toString());
            progressLabel.setColor(Color.WHITE);
            progressLabel.pack();
            setSize(background.getWidth(), background.getHeight());
            // Bar 20 below the title's bottom, with its range reset to this entry's target.
            progressBar.setPosition(titleLabel.getX(), titleLabel.getY() - 20.0F);
            progressBar.setRange(0f, taskInfo.target);
            progressBar.setValue(completed ? taskInfo.target : progress);
            // An empty bar is drawn at 0.8 alpha, any other at full alpha.
            progressBar.setAlpha(progressBar.getValue() <= 0 ? 0.8F : 1.0F);
            progressLabel.setPosition(progressBar.getX(1), progressBar.getY(1), 1);
            // The reward line's top-left goes to the bar's bottom-left, so it sits just under the
            // bar.
            rewardLabel.setPosition(progressBar.getX(), progressBar.getY(), 10);
            // Claim button at x 265, 35 below the bar's bottom; the tick is centred on it, so both
            // occupy one spot.
            claimButton.setPosition(265.0F, progressBar.getY() - 35.0F);
            if (currentState == MissionManager.MissionState.complete)
                claimButton.setTouchable(Touchable.enabled);
            tickIcon.setPosition(claimButton.getX(1), claimButton.getY(1), 1);
            // Besides a change, the button is reapplied for incomplete and complete entries when
            // it holds at most one action; received rows keep what the claim animation left.
            if (stateChanged || ((currentState == MissionManager.MissionState.incomplete
                    || currentState == MissionManager.MissionState.complete) && claimButton.getActions().size <= 1)) {
                applyTaskState(currentRecord);
            }
            rewardLabel.setReward(taskInfo.reward);
        }

        /**
         * Lets the claim listener reach the dialog's bonusPanel.
         */
        final DailyRewardScreen getOuter() {
            return DailyRewardScreen.this;
        }
    }
}
