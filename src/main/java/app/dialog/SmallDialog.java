/*
 * Gives Dialog a 398 by 294 body. The new-UI feature flag picks both the nine-patch background and
 * the title height: the new atlas region with 64, or the old atlas region with 52.
 */
package app.dialog;

import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import game.ui.SpriteFactory;

public abstract class SmallDialog extends Dialog {

	private NinePatch newUiBackground;
	private NinePatch oldUiBackground;

	public SmallDialog(SolitaireScreen game) {
		super(game);

		loadBackground(game.getAssets());

		setSize(398, 294);

		// Called after setSize, this moves the close button again. For example, height 294, title
		// 64 and button height 60 give 294 - 62 = 232.
		setTitleHeight(game.getHost().getFeatureFlags().isNewUi() ? 64 : 52);
	}

	private void loadBackground(GameAssets assets) {
		if (game.getHost().getFeatureFlags().isNewUi()) {
			newUiBackground = SpriteFactory.createNinePatch(assets.getNewUiAtlas().findRegion("dialog3"), 10, 10, 60, 20);
		} else {
			oldUiBackground = SpriteFactory.createNinePatch(assets.getUiAtlas().findRegion("dialog3"), 10, 10, 60, 20);
		}
	}

	@Override
	protected void drawBackground(Batch batch) {
		if (oldUiBackground != null) {
			// At the default size, the old patch spans 403 by 303, starting 3 left of and 9 below
			// the dialog.
			oldUiBackground.draw(batch, getX() - 3, getY() - 9, getWidth() + 5, getHeight() + 9);
		} else if (newUiBackground != null) {
			// The new UI background is drawn 6 below getY(), unlike the other dialog sizes.
			newUiBackground.draw(batch, getX(), getY() - 6, getWidth(), getHeight());
		}
	}
}
