package ui;

/**
 * Simple actor which listens for touch events and tracks whether it is tapped.
 */
public class TappableActor extends q0.b_2 implements Blockable {

	private t0.d_2 clickListener;

	public TappableActor() {
		super();

		setupListener();
	}

	/**
	 * Creates a click listener which invokes onTapped when a touch is handled.
	 */
	private void setupListener() {
		// The listener is stored so isTapped can read it. Passing this as owner makes
		// DismissListener ask isBlocking on each k.
		G(clickListener = new DismissListener(this) {
			@Override
			public boolean h(q0.f_2 event, float x, float y, int pointer,
							 int button) {
				boolean l_processed = super.h(event, x, y, pointer, button);

				// onTapped runs only when super.h reports the touch as handled.
				if (l_processed) {
					onTapped();
				}

				return l_processed;
			}
		});
	}

	/**
	 * Called when the listener handles a touch.
	 */
	public void onTapped() {

	}

	public boolean isTapped() {
		return clickListener.p();
	}

	/**
	 * Returning false lets DismissListener finish its k handling.
	 */
	@Override
	public boolean isBlocking() {
		return false;
	}
}
