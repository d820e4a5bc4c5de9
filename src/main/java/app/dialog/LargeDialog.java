package app.dialog;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.SpriteFactory;
import game.ui.UiRenderer;

public abstract class LargeDialog extends Dialog {

	private j0.c_2 nineSlice;
	private j0.f_2.b_2 texture;

	public LargeDialog(SolitaireScreen game) {
		super(game);

		loadBackground(game.getAdLoader());

		A0(436, 670);

		setTitleHeight(56);
	}

	private void loadBackground(GameAssets assets) {
		// Exactly one of nineSlice and texture is set. drawBackground draws whichever is not null.
		if (game.getGame().getDisplayConfig().isNewUi()) {
			nineSlice = SpriteFactory.createSprite(assets.getNewUiAtlas().c("dialog1"), 10, 10, 64, 20);
		} else {
			texture = assets.getUiAtlas().c("dialog1");
		}
	}

	@Override
	protected void drawBackground(j0.e_2 batch) {
		if (texture != null) {
			// The single texture is drawn at -3 and -9, unscaled, ignoring a0() and P().
			UiRenderer.draw(batch, texture, b0() - 3, c0() - 9);
		} else if (nineSlice != null) {
			nineSlice.b(batch, b0(), c0(), a0(), P());
		}
	}
}
