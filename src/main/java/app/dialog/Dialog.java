package app.dialog;

import app.game.SolitaireScreen;
import game.ui.UiRenderer;
import ui.Updatable;

/**
 * Base class for dialogs. Encapsulates close logic along with positioning of contents.
 */
public abstract class Dialog extends q0.e_2 implements Updatable {

	protected SolitaireScreen game;

	protected CloseButton closeButton;

	private float titleHeight;
	private j0.f_2.b_2 titleTexture;

	public Dialog(SolitaireScreen game) {
		super();

		this.game = game;

		Y0(false);

		// The close button is added before setupInputHandler and before any sizing. Its position
		// is set later by the E0 and o0 overrides.
		M0(closeButton = new CloseButton(game.getAdLoader(), this));
		setupInputHandler();
	}

	/**
	 * Draws the title texture centered at the top of the dialog.
	 */
	private void drawTitle(j0.e_2 batch) {
		if (titleTexture != null) {
			// Centers horizontally, and vertically within the titleHeight band at the top.
			float x = b0() + (a0() - titleTexture.n) / 2.0f;
			float y = c0() + P() - ((titleHeight + titleTexture.o) / 2.0f);
			UiRenderer.draw(batch, titleTexture, x, y);
		}
	}

	private void setupInputHandler() {
		F(new q0.d_2() {
			@Override
			public boolean n(q0.c_2 event) {
				// Only applies while this dialog is not the top screen. The event is then
				// consumed, and on touchUp close() pops the current top screen.
				if (event instanceof q0.f_2 && game.getScoreBoard().getTopScreen() != Dialog.this) {
					if (((q0.f_2) event).v() == q0.f_2.a_2.touchUp) {
						Dialog.this.close();
					}

					event.m();
					return true;
				}

				return false;
			}
		});
	}

	private void positionCloseButtonX() {
		float width = a0();

		// Skipped while a0() is 0. For example, a0() of 436 and a close button a0() of 60 give
		// 368.
		if (width != 0) {
			closeButton.F0(width - closeButton.a0() - 8);
		}
	}

	private void positionCloseButtonY() {

		float height = P();

		if (height != 0) {
			// For example, P() of 670, titleHeight 56 and close button P() 60 give 670 - 58 = 612.
			closeButton.G0(height - ((titleHeight + closeButton.P()) / 2.0f));
		}
	}

	@Override
	public void E0(float width) {
		super.E0(width);

		// Centers within 480. For example, width 436 gives 22.
		F0((480 - width) * .5f);

		positionCloseButtonX();
	}

	protected abstract void drawBackground(j0.e_2 batch);

	@Override
	public void L(j0.e_2 batch, float delta) {
		// Background, then title, then children, so children draw on top.
		drawBackground(batch);
		drawTitle(batch);

		super.L(batch, delta);
	}

	/**
	 * Closes the dialog by popping the top screen. Onscreen buttons should call this.
	 */
	public void close() {
		game.getScoreBoard().popScreen();
	}

	public void setCloseVisible(boolean b) {
		closeButton.D0(b);
	}

	/**
	 * Sets the title texture. Title will be drawn over the background texture.
	 *
	 * @param texture
	 */
	public void setTitleTexture(j0.f_2.b_2 texture) {
		this.titleTexture = texture;
	}

	/**
	 * Sets the title height and repositions the close button.
	 */
	public void setTitleHeight(float height) {
		// Called from both here and o0, so either order of setting title height and height places
		// the button.
		this.titleHeight = height;
		positionCloseButtonY();
	}

	public void onShown() {

	}

	@Override
	public void update() {
	}

	@Override
	public void o0(float height) {
		super.o0(height);

		// For example, height 670 gives 78, reduced by getScaleFactor() while the game is locked.
		G0(((800 - height) * 0.6f) - (game.isLocked() ? game.getScaleFactor() : 0));

		positionCloseButtonY();
	}
}
