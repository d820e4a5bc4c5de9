package app.dialog;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.SpriteFactory;

public abstract class SmallDialog extends Dialog {

	private j0.c_2 nineSlice;
	private j0.c_2 texture;

	public SmallDialog(SolitaireScreen game) {
		super(game);

		loadBackground(game.getAdLoader());

		A0(398, 294);

		// The new UI title band is 64, the old one 52. This also sets the close button's height
		// position.
		setTitleHeight(game.getGame().getDisplayConfig().isNewUi() ? 64 : 52);
	}

	private void loadBackground(GameAssets assets) {
		if (game.getGame().getDisplayConfig().isNewUi()) {
			nineSlice = SpriteFactory.createSprite(assets.getNewUiAtlas().c("dialog3"), 10, 10, 60, 20);
		} else {
			texture = SpriteFactory.createSprite(assets.getUiAtlas().c("dialog3"), 10, 10, 60, 20);
		}
	}

	@Override
	protected void drawBackground(j0.e_2 batch) {
		if (texture != null) {
			texture.b(batch, b0() - 3, c0() - 9, a0() + 5, P() + 9);
		} else if (nineSlice != null) {
			// The new UI background is drawn 6 below c0(), unlike the other dialog sizes.
			nineSlice.b(batch, b0(), c0() - 6, a0(), P());
		}
	}
}
