package app.dialog;

import game.ui.TextureLoader;
import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import game.ui.UiRenderer;
import ui.CenteredStage;
import ui.Updatable;
import ui.UpdatableGroup;

/**
 * Group which draws a full-screen mask behind each visible child. Must be placed on a CenteredStage.
 */
public class MaskedGroup extends UpdatableGroup {

	private TextureRegion maskTexture;

	public MaskedGroup(SolitaireScreen game) {
		super();

		loadMask(game.getAssets());

		setSize(480, 800);

		setTouchable(Touchable.childrenOnly);

		setTransform(false);
	}

	private void drawMask(Batch batch) {
		// Throws ClassCastException unless the stage is a CenteredStage.
		CenteredStage stage = (CenteredStage) getStage();

		// Negated offsets and getWidth() by getHeight() size the mask to the stage, not just the 480 by 800
		// content.
		UiRenderer.drawStretched(batch, maskTexture, -stage.getOffsetX(), -stage.getOffsetY(), stage.getWidth(),
				stage.getHeight());
	}

	private void loadMask(GameAssets assets) {
		AtlasRegion texture = assets.getUiAtlas().findRegion("mask");

		// Crop one pixel from each edge of the mask region.
        maskTexture = TextureLoader.cropRegion(texture,1, 1, texture.originalWidth - 2, texture.originalHeight - 2);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The scaled parentAlpha is passed to each child's draw.
		parentAlpha = parentAlpha * getColor().a;

		SnapshotArray<Actor> children = getChildren();
		Actor[] childrenArray = children.begin();

		float x = getX();
		float y = getY();

		// The group's own position is zeroed during drawing, then restored after the loop.
		setX(0);
		setY(0);

		int size = children.size;
		for (int i = 0; i < size; ++i) {
			Actor child = childrenArray[i];

			if (child.isVisible()) {
				// The mask is drawn once before each visible child, so several visible children
				// stack several layers.
				drawMask(batch);

				float childX = child.getX();
				float childY = child.getY();

				// The child is shifted by the group's saved position for this draw only, then
				// restored.
				child.setX(childX + x);
				child.setY(childY + y);

				child.draw(batch, parentAlpha);

				child.setX(childX);
				child.setY(childY);
			}
		}

		setX(x);
		setY(y);

		children.end();
	}

	@Override
	public void update() {
		Stage stage = getStage();

		// Same 0.5 and 0.6 placement as Dialog. For example, getRoot().getWidth() of 480 and getWidth() of 480 give
		// 0.
		setX((stage.getRoot().getWidth() - getWidth()) * 0.5f);
		setY((stage.getRoot().getHeight() - getHeight()) * 0.6f);

		for (Actor child : getChildren()) {
			if (child instanceof Updatable) {
				((Updatable) child).update();
			}
		}
	}
}
