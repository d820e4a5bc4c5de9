package app.dialog;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.SpriteFactory;

public abstract class MediumDialog extends Dialog {

	private j0.c_2 texture;
	private j0.c_2 nineSlice;

	public MediumDialog(SolitaireScreen game) {
		super(game);

		loadBackground(game.getAdLoader());

		A0(398, 360);

		setTitleHeight(56);
	}

	private void loadBackground(GameAssets assets) {
		if (game.getGame().getDisplayConfig().isNewUi()) {
			// The new UI shares "dialog1" with LargeDialog. The old UI uses "dialog2" with the
			// same insets.
			nineSlice = SpriteFactory.createSprite(assets.getNewUiAtlas().c("dialog1"), 10, 10, 64, 20);
		} else {
			texture = SpriteFactory.createSprite(assets.getUiAtlas().c("dialog2"), 10, 10, 64, 20);
		}
	}

	@Override
	protected void drawBackground(j0.e_2 batch) {
		if (texture != null) {
			// The old texture is stretched 5 wider and 9 taller, starting 3 left and 9 below.
			texture.b(batch, b0() - 3, c0() - 9, a0() + 5, P() + 9);
		} else if (nineSlice != null) {
			nineSlice.b(batch, b0(), c0(), a0(), P());
		}
	}
}
