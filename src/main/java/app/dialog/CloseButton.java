package app.dialog;

import assets.GameAssets;
import game.ui.UiRenderer;
import ui.TappableActor;

/**
 * Button that closes its dialog when tapped.
 */
public class CloseButton extends TappableActor {

	private Dialog owner;

	private j0.f_2.b_2 normalTexture;
	private j0.f_2.b_2 pressedTexture;

	public CloseButton(GameAssets assets, Dialog owner) {
		super();

		this.owner = owner;

		loadTextures(assets);

		A0(60, 60);
	}

	private void loadTextures(GameAssets assets) {
		j0.f_2 l_atlas = assets.getUiAtlas();

		normalTexture = l_atlas.c("close");
		pressedTexture = l_atlas.c("close_pressed");
	}

	@Override
	public void L(j0.e_2 batch, float l_delta) {
		float l_x = b0();
		float l_y = c0();

		// Both textures use the same +23 and +13 offset inside the 60 by 60 area.
		if (isTapped()) {
			UiRenderer.draw(batch, pressedTexture, l_x + 23, l_y + 13);
		} else {
			UiRenderer.draw(batch, normalTexture, l_x + 23, l_y + 13);
		}
	}

	/**
	 * CloseButton should cause parent to close.
	 *
	 * @return true
	 */
	@Override
	public boolean isBlocking() {
		// This closes the owner as a side effect, so call it only where a close is wanted.
		// DismissListener calls it on every k, then returns early.
		owner.close();
		return true;
	}
}
