package ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Simple actor which listens for touch events and tracks whether it is tapped.
 */
public class TappableActor extends Actor implements Blockable {

	private ClickListener clickListener;

	public TappableActor() {
		super();

		setupListener();
	}

	/**
	 * Creates a click listener which invokes onTapped when a touch is handled.
	 */
	private void setupListener() {
		// The listener is stored so isTapped can read it. Passing this as owner makes
		// DismissListener ask handleTap on each clicked.
		addListener(clickListener = new DismissListener(this) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
							 int button) {
				boolean handled = super.touchDown(event, x, y, pointer, button);

				// onTapped runs only when super.touchDown reports the touch as handled.
				if (handled) {
					onTapped();
				}

				return handled;
			}
		});
	}

	/**
	 * Called when the listener handles a touch.
	 */
	public void onTapped() {

	}

	public boolean isTapped() {
		return clickListener.isPressed();
	}

	/**
	 * Returning false lets DismissListener finish its clicked handling.
	 */
	@Override
	public boolean handleTap() {
		return false;
	}
}
