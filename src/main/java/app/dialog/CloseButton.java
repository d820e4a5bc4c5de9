package app.dialog;

import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import game.ui.UiRenderer;
import ui.TappableActor;

/**
 * Button that closes its dialog when tapped.
 */
public class CloseButton extends TappableActor {

	private Dialog owner;

	private AtlasRegion normalTexture;
	private AtlasRegion pressedTexture;

	public CloseButton(GameAssets assets, Dialog owner) {
		super();

		this.owner = owner;

		loadTextures(assets);

		setSize(60, 60);
	}

	private void loadTextures(GameAssets assets) {
		TextureAtlas atlas = assets.getUiAtlas();

		normalTexture = atlas.findRegion("close");
		pressedTexture = atlas.findRegion("close_pressed");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = getX();
		float y = getY();

		// Both textures use the same +23 and +13 offset inside the 60 by 60 area.
		if (isTapped()) {
			UiRenderer.draw(batch, pressedTexture, x + 23, y + 13);
		} else {
			UiRenderer.draw(batch, normalTexture, x + 23, y + 13);
		}
	}

	/**
	 * CloseButton should cause parent to close.
	 *
	 * @return true
	 */
	@Override
	public boolean handleTap() {
		// This closes the owner as a side effect, so call it only where a close is wanted.
		// DismissListener calls it on every click, then returns early.
		owner.close();
		return true;
	}
}
