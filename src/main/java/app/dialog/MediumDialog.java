/*
 * Gives Dialog a 398 by 360 body with a 56 title height. The background is a nine-patch chosen by
 * the new-UI feature flag. loadBackground sets exactly one of the two patches, and drawBackground
 * draws whichever one is not null.
 */
package app.dialog;

import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import game.ui.SpriteFactory;

public abstract class MediumDialog extends Dialog {

	private NinePatch oldUiBackground;
	private NinePatch newUiBackground;

	public MediumDialog(SolitaireScreen game) {
		super(game);

		loadBackground(game.getAssets());

		setSize(398, 360);

		setTitleHeight(56);
	}

	private void loadBackground(GameAssets assets) {
		if (game.getHost().getFeatureFlags().isNewUi()) {
			newUiBackground = SpriteFactory.createNinePatch(assets.getNewUiAtlas().findRegion("dialog1"), 10, 10, 64, 20);
		} else {
			oldUiBackground = SpriteFactory.createNinePatch(assets.getUiAtlas().findRegion("dialog2"), 10, 10, 64, 20);
		}
	}

	@Override
	protected void drawBackground(Batch batch) {
		if (oldUiBackground != null) {
			// The old patch starts 3 left of and 9 below the dialog and is 5 wider and 9 taller,
			// so the default size gives 403 by 369.
			oldUiBackground.draw(batch, getX() - 3, getY() - 9, getWidth() + 5, getHeight() + 9);
		} else if (newUiBackground != null) {
			newUiBackground.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
	}
}
