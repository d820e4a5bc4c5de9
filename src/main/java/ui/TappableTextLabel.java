package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class TappableTextLabel extends TextLabel implements Blockable {

	private ClickListener tapListener;

	public TappableTextLabel(CharSequence text, BitmapFont font) {
		this(text, font, null);
	}

	public TappableTextLabel(CharSequence text, BitmapFont font, Color color) {
		super(text, font, color);

		setAlignment(1);

		setupTapListener();
	}

	/**
	 * Adds the listener used to track taps.
	 */
	private void setupTapListener() {
		// With this as owner, DismissListener calls handleTap on every clicked.
		addListener(tapListener = new DismissListener(this));
	}

	@Override
	public void draw(Batch batch, float alpha) {
		// The background is drawn first, so super.draw draws over it.
		drawBackground(batch, alpha);

		super.draw(batch, alpha);
	}

	protected abstract void drawBackground(Batch batch, float alpha);

	public boolean isTapped() {
		return tapListener.isPressed();
	}

	/**
	 * Returning false keeps DismissListener's clicked handling running.
	 */
	@Override
	public boolean handleTap() {
		return false;
	}
}
