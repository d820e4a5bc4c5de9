/*
 * Draws a 37 by 37 tappable box from five UI-atlas regions, picking a frame by enabled and pressed
 * state and laying a check mark over it when checked. The owning screen reads getId and changes
 * state with toggle or setChecked. In this class, enabled is read only by draw, so setEnabled
 * changes only which textures are drawn.
 */
package app.dialog;

import assets.GameAssets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import game.ui.UiRenderer;
import ui.TappableActor;

/**
 * Checkbox image uses an atlas and has feedback logic built in
 */
public class CheckBox extends TappableActor {

	/**
	 * The id the owning screen gives this box; its handler switches on it.
	 */
	private int id;

	/**
	 * Drawn instead of checkedTexture while the box is both checked and disabled.
	 */
	private AtlasRegion checkedDisabledTexture;
	private AtlasRegion checkedTexture;
	private AtlasRegion disabledTexture;
	private AtlasRegion normalTexture;
	private AtlasRegion pressedTexture;
	private boolean checked;
	private boolean enabled = true;

	public CheckBox(GameAssets assets, int id) {
		super();

        this.id = id;

		loadTextures(assets);

		// The size is fixed at 37 by 37.
		setSize(37, 37);
	}

	private void loadTextures(GameAssets assets) {
		TextureAtlas atlas = assets.getUiAtlas();

		normalTexture = atlas.findRegion("checkbox");
		pressedTexture = atlas.findRegion("checkbox_pressed");
		disabledTexture = atlas.findRegion("checkbox_disabled");
		checkedTexture = atlas.findRegion("checkbox_checked");
		checkedDisabledTexture = atlas.findRegion("checkbox_checked_disabled");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		float x = getX();
		float y = getY();

		// While disabled, disabledTexture is drawn even if isTapped() is true, so no pressed frame
		// shows.
		if(enabled) {
			if (isTapped()) {
				UiRenderer.draw(batch, pressedTexture, x - 1, y);
			} else {
				UiRenderer.draw(batch, normalTexture, x - 1, y);
			}
		} else{
			UiRenderer.draw(batch, disabledTexture, x - 1, y);
		}

		// The check mark is drawn after the frame, so it sits on top, 5 right and 9 up from the
		// box origin.
		if (checked) {
			if(enabled) {
				UiRenderer.draw(batch, checkedTexture, x + 5, y + 9);
			} else {
				UiRenderer.draw(batch, checkedDisabledTexture, x + 5, y + 9);
			}
		}
	}

	public int getId() {
		return id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Flips checked; the next draw shows the new state.
	 */
	public void toggle() {
		checked = !checked;
	}
}
