package app.dialog;

import app.game.SolitaireScreen;
import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import game.ui.SpriteFactory;
import game.ui.UiRenderer;

public abstract class LargeDialog extends Dialog {

	private NinePatch newUiBackground;
	private AtlasRegion oldUiBackground;

	public LargeDialog(SolitaireScreen game) {
		super(game);

		loadBackground(game.getAssets());

		setSize(436, 670);

		setTitleHeight(56);
	}

	private void loadBackground(GameAssets assets) {
		// Exactly one of newUiBackground and oldUiBackground is set. drawBackground draws whichever is not null.
		if (game.getHost().getFeatureFlags().isNewUi()) {
			newUiBackground = SpriteFactory.createNinePatch(assets.getNewUiAtlas().findRegion("dialog1"), 10, 10, 64, 20);
		} else {
			oldUiBackground = assets.getUiAtlas().findRegion("dialog1");
		}
	}

	@Override
	protected void drawBackground(Batch batch) {
		if (oldUiBackground != null) {
			// The single texture is drawn at -3 and -9, unscaled, ignoring getWidth() and getHeight().
			UiRenderer.draw(batch, oldUiBackground, getX() - 3, getY() - 9);
		} else if (newUiBackground != null) {
			newUiBackground.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
	}
}
