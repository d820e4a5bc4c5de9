/*
 * Shows the player's level strip: a badge, an experience bar with "Lv.N" and "exp/needed" labels,
 * and the title of the highest titled level reached, all read from the LevelManager singleton.
 * Tapping the strip toggles a popup with a scrollable list of titled levels. The popup hides
 * itself 3 seconds after it is opened or after the list is last touched. The animate methods move
 * the bar toward a target experience at 1.2 seconds per full bar. On a level-up they first fill
 * the bar, show a one-shot Spine animation 0.1 seconds before the fill ends, then restart the bar
 * for the new level; refresh and update pin the panel to the top of the stage.
 */
package app.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntArray;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import app.game.SolitaireScreen;

import app.theme.ThemeCarousel;

import ui.CenteredStage;
import ui.TextLabel;

import game.ui.AnimatedButton;
import game.ui.ColorUtils;
import game.ui.ProgressBar;

public class LevelPanel extends BaseScreen implements Disposable {
    private final LevelManager levelManager;
    /**
     * Loaded from the screen's level atlas by the first panel constructed, then shared by every
     * instance; each divider in the level list is an Image over this region.
     */
    private static TextureAtlas.AtlasRegion dividerRegion;
    /**
     * Colour of the title text, built once from RGBA components in the static initializer at the
     * end of the class.
     */
    private static final Color yellowColor;
    /**
     * The list row whose tick image is visible; createLevelRow sets it for the manager's titled
     * level and applyLayout moves it.
     */
    Group selectedEntry;
    Image background;
    Image arrowIcon;
    TextLabel titleLabel;
    Image levelBadge;
    ProgressBar progressBar;
    TextLabel levelLabel;
    TextLabel progressLabel;
    Group popup;
    VerticalGroup levelList;
    ThemeCarousel.PageScroller scrollPane;
    /**
     * Atlas for the Spine animation, loaded from its own files in the constructor; it is the only
     * atlas this panel owns and releases in dispose.
     */
    TextureAtlas chaiAtlas;
    /**
     * One-shot Spine animation shown over the badge when the bar crosses into a new level; it
     * stays hidden until then.
     */
    private final AnimatedButton chaiActor;

    public LevelPanel(final SolitaireScreen screen) {
        super(screen);
        this.levelManager = LevelManager.getInstance();
        if (LevelPanel.dividerRegion == null) {
            LevelPanel.dividerRegion = screen.getAssets().getLevelAtlas().findRegion("line1");
        }
        final TextureAtlas.AtlasRegion bgRegion = screen.getAssets().getLevelAtlas().findRegion("level_bg");
        // The nine-patch keeps the bottom 80 pixels of the background unscaled, so refresh and
        // update can stretch the rest when they add the visible move count to its height.
        this.background = new Image(new NinePatch(bgRegion, 0, 0, 0, 80));
        this.setSize(bgRegion.originalWidth, bgRegion.originalHeight);
        final Group contentGroup = new Group();
        contentGroup.setSize(this.getWidth(), this.getHeight());
        (this.arrowIcon = new Image(new TextureRegionDrawable(screen.getAssets().getLevelAtlas().findRegion("ic_arrow")))).setY(90.0f, 1);
        // Centre origin, so the 180 degree rotation that marks an open popup turns the arrow in
        // place.
        this.arrowIcon.setOrigin(1);
        this.titleLabel = new TextLabel(this.levelManager.getTitledLevelInfo().title, screen.getAssets().getFont(), LevelPanel.yellowColor);
        this.titleLabel.setTextHeight(22.0f);
        this.titleLabel.layout();
        // Puts the title's vertical centre 2 pixels above the arrow's; its X is set later by the
        // centring code in populateLevelList and applyLayout.
        this.titleLabel.setY(this.arrowIcon.getY(1) + 2.0f, 1);
        // The whole strip is one tap target that toggles the popup.
        contentGroup.addListener(new ClickListener() {
            private void hide() {
                LevelPanel.this.hidePopup();
            }

            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                screen.getSoundPlayer().playDeal();
                if (!LevelPanel.this.popup.isVisible()) {
                    LevelPanel.this.arrowIcon.setRotation(180.0f);
                    LevelPanel.this.popup.setVisible(true);
                    // Clearing first keeps a single pending auto-hide, so reopening starts a fresh
                    // 3 second timer instead of stacking a second one.
                    LevelPanel.this.popup.clearActions();
                    LevelPanel.this.popup.addAction(Actions.delay(3.0f, Actions.run(() -> hide())));
                } else {
                    LevelPanel.this.hidePopup();
                }
            }
        });
        this.levelBadge = new Image(screen.getAssets().getLevelAtlas().findRegion("ic_level"));
        this.levelBadge.setPosition(30.0f, 15.0f);
        this.levelBadge.setOrigin(1);
        (this.progressBar = new ProgressBar(0.0f, this.levelManager.getCurrentLevelInfo().expNeeded, 1.0f, false, screen.getAssets().getLevelAtlas().findRegion("progress_bg"), screen.getAssets().getLevelAtlas().findRegion("progress"))).setValue(this.levelManager.getCurrentExp());
        // The bar's left end starts at the badge's centre, so the badge covers the start of the
        // bar.
        this.progressBar.setPosition(this.levelBadge.getX(1), this.levelBadge.getY(1), 8);
        (this.levelLabel = new TextLabel("Lv." + this.levelManager.getCurrentLevel(), screen.getAssets().getFont())).setTextHeight(20.0f);
        this.levelLabel.layout();
        this.levelLabel.setAlignment(8);
        // The level text is left aligned 35 pixels into the bar, and the progress text below is
        // right aligned 8 pixels before the bar's end; both sit 1 pixel above the bar's centre
        // line.
        this.levelLabel.setPosition(this.progressBar.getX(8) + 35.0f, this.progressBar.getY(1) + 1.0f, 8);
        (this.progressLabel = new TextLabel(this.levelManager.getCurrentExp() + "/" + this.levelManager.getCurrentLevelInfo().expNeeded, screen.getAssets().getFont())).setTextHeight(20.0f);
        this.progressLabel.layout();
        this.progressLabel.setAlignment(16);
        this.progressLabel.setPosition(this.progressBar.getX(16) - 8.0f, this.progressBar.getY(1) + 1.0f, 16);
        contentGroup.addActor(this.titleLabel);
        contentGroup.addActor(this.arrowIcon);
        contentGroup.addActor(this.progressBar);
        contentGroup.addActor(this.levelBadge);
        contentGroup.addActor(this.levelLabel);
        contentGroup.addActor(this.progressLabel);
        this.popup = new Group();
        final Image popupBg = new Image(screen.getAssets().getLevelAtlas().findRegion("level_popups_bg"));
        this.popup.setSize(popupBg.getWidth(), popupBg.getHeight());
        this.popup.addActor(popupBg);
        // The popup's top edge (align 2) is placed 30 pixels above the panel's bottom and centred
        // horizontally, so the popup extends downward from there.
        this.popup.setPosition(this.getWidth() / 2.0f, 30.0f, 2);
        this.popup.setOrigin(this.popup.getWidth() / 2.0f, this.popup.getHeight());
        this.popup.setVisible(false);
        // This later setOrigin(2) replaces the origin set just above with the top centre, so the
        // 1.2 scale enlarges the popup downward and sideways while its top edge stays fixed.
        this.popup.setOrigin(2);
        this.popup.setScale(1.2f);
        this.levelList = new VerticalGroup();
        // Must run after arrowIcon is added to contentGroup, because populateLevelList centres the
        // title using the arrow's parent width.
        this.populateLevelList();
        (this.scrollPane = new ThemeCarousel.PageScroller(this.levelList)).setSize(this.popup.getWidth(), 106.0f);
        // Only vertical scrolling is allowed; the visible window is 106 pixels tall.
        this.scrollPane.setScrollingDisabled(true, false);
        this.popup.addActor(this.scrollPane);
        this.scrollPane.setPosition(this.popup.getWidth() / 2.0f, this.popup.getHeight() / 2.0f - 4.0f, 1);
        this.scrollPane.addListener(new ClickListener() {
            private void hide() {
                LevelPanel.this.hidePopup();
            }

            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                LevelPanel.this.popup.clearActions();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                // On release the 3 second auto-hide is scheduled again from the start.
                super.touchUp(event, x, y, pointer, button);
                LevelPanel.this.popup.clearActions();
                LevelPanel.this.popup.addAction(Actions.delay(3.0f, Actions.run(() -> hide())));
            }
        });
        this.addActor(this.background);
        this.addActor(contentGroup);
        // Added last so the popup draws above both the background and the strip.
        this.addActor(this.popup);
        final FileHandle skeletonFile = Gdx.files.internal("animation/fankui_chai.json");
        // The second file handle is the directory that the atlas page images are read from.
        final TextureAtlas atlas = this.chaiAtlas = new TextureAtlas(Gdx.files.internal("animation/fankui_chai.atlas"), Gdx.files.internal("animation"));
        final SkeletonData skeletonData = new SkeletonJson(atlas).readSkeletonData(skeletonFile);
        final AnimationStateData stateData = new AnimationStateData(skeletonData);
        this.chaiActor = new AnimatedButton(new Skeleton(skeletonData), new AnimationState(stateData));
        this.chaiActor.setPosition(-241.0f, 51.0f);
        this.chaiActor.setVisible(false);
        // Inserted right after the badge in draw order, so the animation draws over the badge but
        // under the two bar labels added after it.
        contentGroup.addActorAfter(this.levelBadge, this.chaiActor);
    }

    /**
     * Builds one 320 by 36 row: the level number on the left, the title (question marks when
     * locked) centred 20 pixels right of the middle, and a tick at the right edge. The tick is the
     * third child, index 2, which applyLayout relies on. Only the row for the manager's titled
     * level keeps its tick visible and becomes selectedEntry.
     */
    private Group createLevelRow(final LevelManager.LevelInfo info, final boolean locked) {
        final Group row = new Group();
        row.setName(Integer.toString(info.level));
        row.setSize(320.0f, 36.0f);
        final Color c = Color.WHITE;
        final TextLabel levelNum = new TextLabel("Lv." + info.level, this.game.getAssets().getFont(), c);
        levelNum.setTextHeight(18.0f);
        levelNum.setSize(levelNum.getPrefWidth(), levelNum.getPrefHeight());
        levelNum.setPosition(10.0f, row.getHeight() / 2.0f - 2.0f, 8);
        final TextLabel levelTitle = new TextLabel(locked ? "??????" : info.title, this.game.getAssets().getFont(), c);
        levelTitle.setTextHeight(18.0f);
        levelTitle.setSize(levelTitle.getPrefWidth(), levelTitle.getPrefHeight());
        levelTitle.setPosition(row.getWidth() / 2.0f + 20.0f, row.getHeight() / 2.0f - 2.0f, 1);
        final Image tick = new Image(this.game.getAssets().getLevelAtlas().findRegion("ic_tick"));
        tick.setPosition(row.getWidth() - 5.0f, levelTitle.getY(1), 16);
        row.addActor(levelNum);
        row.addActor(levelTitle);
        row.addActor(tick);
        if (info.level == this.levelManager.getTitledLevelInfo().level) {
            this.selectedEntry = row;
        } else {
            tick.setVisible(false);
        }
        // This final name is the title and replaces the level-number name set above; applyLayout
        // finds rows by this title with findActor.
        row.setName(info.title);
        return row;
    }

    /**
     * Shows the Spine actor and plays its "animation" track once (loop off); queued by
     * updateProgressDisplay near the end of a level-up fill.
     */
    private void startChaiAnimation() {
        this.chaiActor.setVisible(true);
        this.chaiActor.setAnimationLoop("animation", false);
    }

    /**
     * Second half of a level-up: the bar is re-ranged to the new level's requirement, snapped to
     * zero, then animated to the current experience. The duration is 1.2 scaled by the filled
     * share: 30 of 120 gives 0.3 seconds.
     */
    private void updateProgress() {
        this.progressBar.setRange(0.0f, this.levelManager.getCurrentLevelInfo().expNeeded);
        this.progressBar.setValue(0.0f);
        this.progressBar.setAnimateDuration(this.levelManager.getCurrentExp() / progressBar.getMaxValue() * 1.2f);
        this.progressBar.setValue(this.levelManager.getCurrentExp());
        this.levelLabel.setText("Lv." + this.levelManager.getCurrentLevel());
        this.progressLabel.setText(this.levelManager.getCurrentExp() + "/" + this.levelManager.getCurrentLevelInfo().expNeeded);
    }

    /**
     * Same effect as startChaiAnimation, queued by applyLevelChange instead.
     */
    private void playChaiAnimation() {
        this.chaiActor.setVisible(true);
        this.chaiActor.setAnimationLoop("animation", false);
    }

    /**
     * Like updateProgress, but for an explicit level and experience instead of the manager's
     * current ones; applyLevelChange calls it after its fill animation.
     */
    private void animateToLevel(final int targetLevel, final long targetExp) {
        this.progressBar.setRange(0.0f, this.levelManager.getLevelInfo(targetLevel).expNeeded);
        this.progressBar.setValue(0.0f);
        this.progressBar.setAnimateDuration(targetExp / progressBar.getMaxValue() * 1.2f);
        this.progressBar.setValue(targetExp);
        this.levelLabel.setText("Lv." + targetLevel);
        this.progressLabel.setText(targetExp + "/" + this.levelManager.getLevelInfo(targetLevel).expNeeded);
    }

    @Override
    public void dispose() {
        if (this.chaiAtlas != null) {
            this.chaiAtlas.dispose();
        }
    }

    @Override
    public void applyLayout() {
        this.resetState();
        this.update();
        // Show the title of the highest reached level that has one
        for (int level = this.levelManager.getCurrentLevel(); level > 0; --level) {
            final LevelManager.LevelInfo info = this.levelManager.getLevelInfo(level);
            if (info.title != null && !info.title.isEmpty()) {
                this.titleLabel.setText(info.title);
                this.titleLabel.layout();
                if (this.selectedEntry != null) {
                    // Child index 2 is the tick image added third in createLevelRow.
                    this.selectedEntry.getChildren().get(2).setVisible(false);
                }
                // Rows are named by title, so this returns the row for info, or null when no row
                // carries that title, which leaves no tick shown.
                this.selectedEntry = this.levelList.findActor(info.title);
                if (this.selectedEntry != null) {
                    this.selectedEntry.getChildren().get(2).setVisible(true);
                }
                break;
            }
        }
        if (this.selectedEntry != null) {
            this.scrollPane.layout();
            // The scroll offset is the list height minus the row's bottom Y, measured from the
            // list top: a 400 tall list with the row at y 250 gives 150. layout runs first so the
            // pane's sizes are current.
            this.scrollPane.setScrollY(this.levelList.getHeight() - this.selectedEntry.getY());
            // Applies the new scroll at once instead of letting it ease in.
            this.scrollPane.updateVisualScroll();
        }
        // Centres the title, a 10 pixel gap and the arrow as one block: parent width 400, arrow 20
        // and title 100 give x 135, and the arrow then sits at 245.
        final float tx = (this.arrowIcon.getParent().getWidth() - this.arrowIcon.getWidth() - 10.0f - this.titleLabel.getWidth()) / 2.0f;
        this.titleLabel.setX(tx);
        this.arrowIcon.setX(this.titleLabel.getX(16) + 10.0f);
        if (this.popup.isVisible()) {
            this.popup.clearActions();
            this.hidePopup();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Drops any running actions on the panel itself before it is re-pinned.
        this.clearActions();
        if (this.getStage() == null) {
            return;
        }
        // The panel's top centre (align 2) goes to x 240 and 800 above the stage offset, lowered
        // by the visible move count. The background grows by the same count, so it still reaches
        // where the panel's top would be with a zero count.
        this.setPosition(240.0f, ((CenteredStage) this.getStage()).getOffsetY() + 800.0f - this.game.getVisibleMoveCount(), 2);
        this.background.setHeight(this.getHeight() + this.game.getVisibleMoveCount());
    }

    public void goBack() {
        this.remove();
    }

    /**
     * Estimate of the bar animation still to run, in the same units as the bar durations (1.2 per
     * full bar). After a level-up it adds the unfilled part of the old bar, the new level's share
     * and 0.2: max 100, shown 40, new level at 50 of 200 gives (0.6 + 0.25) × 1.2 + 0.2 = 1.22.
     * Otherwise it uses only the gap: 70 against a shown 40 of 100 gives 0.36.
     */
    public float getProgressFraction() {
        if (this.levelManager.hasLeveledUp()) {
            return ((this.progressBar.getMaxValue() - this.progressBar.getVisualValue()) / this.progressBar.getMaxValue() + (float) this.levelManager.getCurrentExp() / this.levelManager.getCurrentLevelInfo().expNeeded) * 1.2f + 0.2f;
        }
        return (this.levelManager.getCurrentExp() - this.progressBar.getVisualValue()) / this.progressBar.getMaxValue() * 1.2f;
    }

    public Image getLevelBadge() {
        return this.levelBadge;
    }

    public void detach() {
        // Disabling and cancelling the timers happen even when the panel is off stage; closing the
        // popup and removing the panel only happen while it is on one.
        this.disable();
        this.popup.clearActions();
        this.clearActions();
        if (this.getStage() == null) {
            return;
        }
        this.hidePopup();
        this.goBack();
    }

    /**
     * Stops a running bar animation and closes the popup before the bar is animated again.
     */
    public void prepareExpAnimation() {
        this.hidePopup();
        this.progressBar.clearActions();
    }

    public void hidePopup() {
        // Resets the arrow only when the popup is actually open, so repeated calls change nothing.
        if (this.popup.isVisible()) {
            this.arrowIcon.setRotation(0.0f);
            this.popup.setVisible(false);
        }
    }

    /**
     * Re-centres the title for the manager's titled level and rebuilds the popup list as rows
     * separated by divider images. Callers must have added arrowIcon to its parent first.
     */
    public void populateLevelList() {
        this.titleLabel.setText(this.levelManager.getTitledLevelInfo().title);
        this.titleLabel.layout();
        final float tx = (this.arrowIcon.getParent().getWidth() - this.arrowIcon.getWidth() - 10.0f - this.titleLabel.getWidth()) / 2.0f;
        this.titleLabel.setX(tx);
        this.arrowIcon.setX(this.titleLabel.getX(16) + 10.0f);
        this.levelList.clearChildren();
        final LevelManager.LevelInfo[] levels = this.levelManager.getLevels();
        int count = 0;
        // Levels above the current one are listed as locked. The first of them is always added;
        // later ones are added only while fewer than three titled rows are listed. With current
        // level 1 and titled levels 1, 5, 10 and 15, rows 1, 5 (budget 1 to 0) and 10 (count 2 <
        // 3) are added, then 15 ends the loop.
        int lockedBudget = 1;
        for (final LevelManager.LevelInfo info : levels) {
            // Levels with an empty title get no row and do not add to count.
            if (!"".equals(info.title)) {
                if (info.level > this.levelManager.getCurrentLevel()) {
                    if (lockedBudget <= 0 && count >= 3) {
                        break;
                    }
                    --lockedBudget;
                    this.levelList.addActor(this.createLevelRow(info, true));
                    this.levelList.addActor(new Image(LevelPanel.dividerRegion));
                } else {
                    this.levelList.addActor(this.createLevelRow(info, false));
                    this.levelList.addActor(new Image(LevelPanel.dividerRegion));
                }
                ++count;
            }
        }
        // Removes the divider added after the last row.
        this.levelList.getChildren().pop();
        // Sizes the group to its preferred size so the scroll pane and applyLayout read the real
        // list height.
        this.levelList.setSize(this.levelList.getPrefWidth(), this.levelList.getPrefHeight());
    }

    @Override
    public void update() {
        // Same positioning as refresh, except running actions are kept.
        if (this.getStage() == null) {
            return;
        }
        this.setPosition(240.0f, ((CenteredStage) this.getStage()).getOffsetY() + 800.0f - this.game.getVisibleMoveCount(), 2);
        this.background.setHeight(this.getHeight() + this.game.getVisibleMoveCount());
    }

    public void pulseBadge() {
        // Clearing first lets a repeated pulse restart from the current scale; each pulse takes
        // 0.2 seconds.
        this.levelBadge.clearActions();
        this.levelBadge.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.1f, Interpolation.sine), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.sine)));
    }

    public void refreshLevelInfo() {
        // Snaps the bar to the manager's state with no animation and rewrites both labels.
        this.updateProgressDisplay(false);
        this.levelLabel.setText("Lv." + this.levelManager.getCurrentLevel());
        this.progressLabel.setText(this.levelManager.getCurrentExp() + "/" + this.levelManager.getCurrentLevelInfo().expNeeded);
    }

    /**
     * Animates the bar to the state after the bonuses up to bonusIndex by subtracting the later
     * bonuses from the current level and experience. It returns early when the manager isn't
     * ready, the index is out of range or the max level is reached. The leveled-up flag is cleared
     * after the readiness check, even when a later check returns.
     */
    public void applyLevelChange(final IntArray bonusList, final int bonusIndex) {
        if (!LevelManager.isReady()) {
            return;
        }
        this.levelManager.setLeveledUp(false);
        if (bonusIndex < 0 || bonusIndex >= bonusList.size) {
            return;
        }
        if (this.levelManager.isMaxLevelReached()) {
            return;
        }
        int targetLevel = this.levelManager.getCurrentLevel();
        long targetExp = this.levelManager.getCurrentExp();
        // Remove the bonuses after bonusIndex, stepping back a level whenever the experience runs out
        for (int i = bonusList.size - 1; i > bonusIndex; --i) {
            targetExp -= bonusList.get(i);
            // Each borrow lowers the level, clamped to 1 to 100, and adds that level's
            // requirement. Level 5 with 30 exp and a later bonus of 50 gives -20, then level 4
            // needing 100 gives 80.
            while (targetExp < 0L) {
                --targetLevel;
                targetLevel = MathUtils.clamp(targetLevel, 1, 100);
                targetExp += this.levelManager.getLevelInfo(targetLevel).expNeeded;
            }
        }
        // Undoing this bonus as well shows whether it crossed a level boundary; if it did, the bar
        // must first fill to the top and then restart at targetLevel.
        long expAfter = targetExp - bonusList.get(bonusIndex);
        int levelAfter = targetLevel;
        boolean levelsLost = false;
        while (expAfter < 0L) {
            levelAfter = MathUtils.clamp(levelAfter - 1, 1, 100);
            expAfter += this.levelManager.getLevelInfo(levelAfter).expNeeded;
            levelsLost = true;
        }
        if (levelsLost) {
            // The fill takes 1.2 scaled by the unfilled part (shown 40 of 100 gives 0.72). The
            // animation starts 0.1 before the fill ends, and animateToLevel runs 0.1 after that.
            final float fillFraction = (this.progressBar.getMaxValue() - this.progressBar.getVisualValue()) / this.progressBar.getMaxValue();
            final float animDuration = 1.2f * fillFraction;
            this.progressBar.setAnimateDuration(animDuration);
            this.progressBar.setValue(this.progressBar.getMaxValue());
            this.progressBar.clearActions();
            final LevelPanel self = this;
            // Copied into final locals because the lambdas below can only capture effectively
            // final values.
            final int capturedLevel = targetLevel;
            final long capturedExp = targetExp;
            this.progressBar.addAction(Actions.sequence(Actions.delay(animDuration - 0.1f), Actions.run(() -> self.playChaiAnimation()), Actions.delay(0.1f), Actions.run(() -> self.animateToLevel(capturedLevel, capturedExp))));
        } else {
            // Duration scales with the distance still to cover: 70 against a shown 40 of 100 gives
            // 0.36.
            this.progressBar.setAnimateDuration((targetExp - this.progressBar.getVisualValue()) / this.progressBar.getMaxValue() * 1.2f);
            this.progressBar.setValue(targetExp);
            this.progressLabel.setText(targetExp + "/" + this.levelManager.getLevelInfo(targetLevel).expNeeded);
        }
    }

    /**
     * Without animation the bar is re-ranged and snapped to the current state. With animation a
     * pending level-up fills the bar and restarts it through startChaiAnimation and
     * updateProgress; otherwise the bar slides from its shown value to the current experience.
     */
    public void updateProgressDisplay(final boolean animate) {
        if (animate) {
            if (this.levelManager.hasLeveledUp()) {
                // Cleared before animating, so a second call takes the plain slide branch instead
                // of filling the bar again.
                this.levelManager.setLeveledUp(false);
                final float fillFraction = (this.progressBar.getMaxValue() - this.progressBar.getVisualValue()) / this.progressBar.getMaxValue();
                final float animDuration = 1.2f * fillFraction;
                this.progressBar.setAnimateDuration(animDuration);
                this.progressBar.setValue(this.progressBar.getMaxValue());
                // Drops any sequence still queued from an earlier call before this one is queued.
                this.progressBar.clearActions();
                final LevelPanel self = this;
                this.progressBar.addAction(Actions.sequence(Actions.delay(animDuration - 0.1f), Actions.run(() -> self.startChaiAnimation()), Actions.delay(0.1f), Actions.run(() -> self.updateProgress())));
            } else {
                this.progressBar.setAnimateDuration((this.levelManager.getCurrentExp() - this.progressBar.getVisualValue()) / this.progressBar.getMaxValue() * 1.2f);
                this.progressBar.setValue(this.levelManager.getCurrentExp());
                this.progressLabel.setText(this.levelManager.getCurrentExp() + "/" + this.levelManager.getCurrentLevelInfo().expNeeded);
            }
        } else {
            // Zero duration makes the value changes below show at once.
            this.progressBar.setAnimateDuration(0.0f);
            this.progressBar.setRange(0.0f, this.levelManager.getCurrentLevelInfo().expNeeded);
            this.progressBar.setValue(this.levelManager.getCurrentExp());
            this.levelLabel.setText("Lv." + this.levelManager.getCurrentLevel());
            this.progressLabel.setText(this.levelManager.getCurrentExp() + "/" + this.levelManager.getCurrentLevelInfo().expNeeded);
        }
    }

    static {
        yellowColor = ColorUtils.fromRgba(239, 220, 62, 255);
    }
}
