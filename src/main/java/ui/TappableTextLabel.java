package ui;

public abstract class TappableTextLabel extends TextLabel implements Blockable {

	private t0.d_2 tapListener;

	public TappableTextLabel(CharSequence text, j0.a_2 style) {
		this(text, style, null);
	}

	public TappableTextLabel(CharSequence text, j0.a_2 style, i0.b_2 color) {
		super(text, style, color);

		T0(1);

		setupTapListener();
	}

	/**
	 * Adds the listener used to track taps.
	 */
	private void setupTapListener() {
		// With this as owner, DismissListener calls isBlocking on every k.
		G(tapListener = new DismissListener(this));
	}

	@Override
	public void L(j0.e_2 batch, float alpha) {
		// The background is drawn first, so super.L draws over it.
		drawBackground(batch, alpha);

		super.L(batch, alpha);
	}

	protected abstract void drawBackground(j0.e_2 batch, float alpha);

	public boolean isTapped() {
		return tapListener.p();
	}

	/**
	 * Returning false keeps DismissListener's k handling running.
	 */
	@Override
	public boolean isBlocking() {
		return false;
	}
}
