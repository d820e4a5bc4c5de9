package app.dialog;

import app.game.SolitaireScreen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import game.ui.UiRenderer;
import ui.Updatable;

/**
 * Base class for dialogs. Encapsulates close logic along with positioning of contents.
 */
public abstract class Dialog extends Group implements Updatable {

	protected SolitaireScreen game;

	protected CloseButton closeButton;

	private float titleHeight;
	private AtlasRegion titleTexture;

	public Dialog(SolitaireScreen game) {
		super();

		this.game = game;

		setTransform(false);

		// The close button is added before setupInputHandler and before any sizing. Its position
		// is set later by sizeChanged.
		addActor(closeButton = new CloseButton(game.getAssets(), this));
		setupInputHandler();

		// Hidden until DialogManager opens it.
		setVisible(false);
	}

	/**
	 * Draws the title texture centered at the top of the dialog.
	 */
	private void drawTitle(Batch batch) {
		if (titleTexture != null) {
			// Centers horizontally, and vertically within the titleHeight band at the top.
			float x = getX() + (getWidth() - titleTexture.originalWidth) / 2.0f;
			float y = getY() + getHeight() - ((titleHeight + titleTexture.originalHeight) / 2.0f);
			UiRenderer.draw(batch, titleTexture, x, y);
		}
	}

	private void setupInputHandler() {
		addCaptureListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				// Only applies while this dialog is not the top screen. The event is then
				// consumed, and on touchUp close() pops the current top screen.
				if (event instanceof InputEvent && game.getDialogManager().topDialog() != Dialog.this) {
					InputEvent input = (InputEvent) event;
					if (input.getType() == InputEvent.Type.touchUp) {
						Dialog.this.close();
					} else if (input.getType() == InputEvent.Type.touchDown) {
						// The touch focus brings this listener the matching touchUp.
						input.getStage().addTouchFocus(this, Dialog.this, input.getTarget(), input.getPointer(), input.getButton());
					}

					event.stop();
					return true;
				}

				return false;
			}
		});
	}

	private void positionCloseButtonX() {
		float width = getWidth();

		// Skipped while getWidth() is 0. For example, getWidth() of 436 and a close button getWidth() of 60 give
		// 368.
		if (width != 0) {
			closeButton.setX(width - closeButton.getWidth() - 8);
		}
	}

	private void positionCloseButtonY() {

		float height = getHeight();

		if (height != 0) {
			// For example, getHeight() of 670, titleHeight 56 and close button getHeight() 60 give 670 - 58 = 612.
			closeButton.setY(height - ((titleHeight + closeButton.getHeight()) / 2.0f));
		}
	}

	/**
	 * Runs on every size change (setWidth, setHeight, setSize and setBounds alike).
	 */
	@Override
	protected void sizeChanged() {
		super.sizeChanged();

		// Centers within 480. For example, width 436 gives 22.
		setX((480 - getWidth()) * .5f);

		positionCloseButtonX();

		// For example, height 670 gives 78, reduced by getBannerHeight() while the banner is visible.
		setY(((800 - getHeight()) * 0.6f) - (game.isBannerVisible() ? game.getBannerHeight() : 0));

		positionCloseButtonY();
	}

	protected abstract void drawBackground(Batch batch);

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Background, then title, then children, so children draw on top.
		drawBackground(batch);
		drawTitle(batch);

		super.draw(batch, parentAlpha);
	}

	/**
	 * Closes the dialog by popping the top screen. Onscreen buttons should call this.
	 */
	public void close() {
		game.getDialogManager().closeTopDialog();
	}

	public void setCloseVisible(boolean visible) {
		closeButton.setVisible(visible);
	}

	/**
	 * Sets the title texture. Title will be drawn over the background texture.
	 *
	 * @param texture
	 */
	public void setTitleTexture(AtlasRegion texture) {
		this.titleTexture = texture;
	}

	/**
	 * Sets the title height and repositions the close button.
	 */
	public void setTitleHeight(float height) {
		// Called from both here and sizeChanged, so either order of setting title height and height places
		// the button.
		this.titleHeight = height;
		positionCloseButtonY();
	}

	public void onShown() {

	}

	/**
	 * Called by DialogManager before each opening, ahead of onShown.
	 */
	public void reset() {
	}

	@Override
	public void update() {
	}

}
