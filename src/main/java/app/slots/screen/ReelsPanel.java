/*
 * Shows a five-digit number as a row of slot-machine reels drawn over a score background. The
 * constructor loads one Spine roll skeleton and builds five reels, each an AnimatedGroup that
 * plays the spin with a digit label placed inside it. startRoll hides each digit, shows and
 * restarts the spin, and schedules finishReel after a staggered delay, which hides the skeleton
 * and drops the digit into place. The panel owns the roll atlas, so dispose must be called once it
 * is no longer shown.
 */
package app.slots.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.StringBuilder;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import game.ui.AnimatedButton;
import game.ui.AnimatedGroup;

import app.game.SolitaireScreen;

import ui.TextLabel;

public class ReelsPanel extends Group implements Disposable {
	private SolitaireScreen game;

	private final BitmapFont font;
	/**
	 * Index i in both arrays is the same reel, counted left to right; startRoll writes character i
	 * of the padded text to digitLabels[i].
	 */
	private final TextLabel[] digitLabels;
	private final AnimatedGroup[] reelFrames;

	/**
	 * Created in the constructor and released in dispose; the skeletons of all five reels draw
	 * their regions from it.
	 */
	TextureAtlas rollAtlas;

	public ReelsPanel (SolitaireScreen game) {
		setTransform(false);

		this.game = game;

		font = game.getAssets().getScoreFont();

		Image frame = new Image(game.getAssets().getNewUiAtlas().findRegion("score_bg"));
		addActor(frame);
		setSize(frame.getWidth(), frame.getHeight());

		digitLabels = new TextLabel[5];

		reelFrames = new AnimatedGroup[5];
		final FileHandle skeletonFile = Gdx.files.internal("animation/roll.json");
		rollAtlas = new TextureAtlas(Gdx.files.internal("animation/roll.atlas"), Gdx.files.internal("animation"));
		SkeletonJson json = new SkeletonJson(rollAtlas);
		SkeletonData skeletonData = json.readSkeletonData(skeletonFile);
		// One state data object is shared, but each reel gets its own Skeleton and AnimationState,
		// so the five reels animate independently.
		AnimationStateData stateData = new AnimationStateData(skeletonData);

		for (int i = 0; i < 5; i++) {
			TextLabel digitLabel = createDigitLabel(i);
			addActor(digitLabel);
			digitLabels[i] = digitLabel;

			AnimatedGroup digitFrame = new AnimatedGroup(new AnimatedButton(new Skeleton(skeletonData), new AnimationState(stateData))) {
				@Override
				public void draw (Batch batch, float parentAlpha) {
					// flush around the skeleton so it is rendered in its own batch
					batch.flush();
					// Read before drawing, so onFinished runs on a frame in which the group was
					// animating when drawing began.
					boolean isAnimating = isAnimating();
					super.draw(batch, parentAlpha);
					batch.flush();

					if (isAnimating)
						onFinished();
				}
			};

			// The frame covers the label's 42x63 slot but sits 15 units lower; for reel 2 that
			// puts it at x 101.5, y 11.5.
			digitFrame.setBounds(digitLabel.getX(), digitLabel.getY() - 15, digitLabel.getWidth(), digitLabel.getHeight());
			digitFrame.centerButton();
			// Reparenting makes the label's coordinates relative to the frame, so the drop in
			// finishReel and the y values in startRoll are measured inside the frame.
			digitFrame.addActor(digitLabel);

			// Frame and label are both 42 wide, so centering puts the label at x 0 inside the
			// frame.
			digitLabel.setX(digitFrame.getWidth() / 2, Align.center);

			addActor(digitFrame);

			reelFrames[i] = digitFrame;
		}
	}

	private TextLabel createDigitLabel (int index) {
		final TextLabel digitLabel = new TextLabel("0", font);
		digitLabel.setSize(42, 63);
		// Reels sit 44 apart after a 13.5 margin, giving x values of 13.5, 57.5, 101.5, 145.5 and
		// 189.5.
		digitLabel.setPosition(index * 44 + 13.5f, 26.5f);
		digitLabel.setAlignment(Align.center);
		return digitLabel;
	}

	/**
	 * Runs once per reel. It stops the spin and drops the digit from the frame's top edge to its
	 * rest height, and plays the reel-stop sound, so it sounds five times per roll.
	 */
	private void finishReel (AnimatedGroup reel, Label label) {
		reel.getButton().clearTracks();
		reel.getButton().setVisible(false);
		label.setVisible(true);
		// The drop starts at the frame's top edge, which is 63, and ends at 26.5, the height set
		// in createDigitLabel.
		label.setY(reel.getHeight());
		label.addAction(Actions.moveTo(label.getX(), 26.5f, .3f, Interpolation.swingOut));

		game.getSoundPlayer().playDeal();
	}

	@Override
	public void dispose () {
		if (rollAtlas != null)
			rollAtlas.dispose();
	}

	public void startRoll (CharSequence scoreText) {
		try {
			StringBuilder paddedText = new StringBuilder(scoreText);
			final int digitCount = 5;
			// left-pad with zeros up to one character per reel
			while (paddedText.length < digitCount)
				paddedText.insert(0, 0);

			for (int i = 0; i < digitCount; i++) {
				final Label digitLabel = digitLabels[i];
				digitLabel.clearActions();
				digitLabel.setY(53);
				digitLabel.setText(paddedText.subSequence(i, i + 1));
				// The digit stays hidden while its reel spins; finishReel makes it visible again.
				digitLabel.setVisible(false);

				final AnimatedGroup digitFrame = reelFrames[i];
				// Clearing actions drops any stop that is still pending from an earlier roll, so a
				// new roll is not cut short.
				digitFrame.clearActions();
				digitFrame.getButton().setVisible(true);
				digitFrame.setPlayTimes(-1);

				// The delays are 0.6, 0.7, 0.8, 0.9 and 1.0 seconds, so the reels stop from left
				// to right, 0.1 s apart.
				digitFrame.addAction(Actions.sequence(Actions.delay(0.6f + i * 0.1f), Actions.run(() -> finishReel(digitFrame, digitLabel))));
			}
		} catch (Exception ignored) {
		}
	}
}
