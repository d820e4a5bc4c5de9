package ui;

/**
 * Container which implements the Updatable interface.
 */
public class UpdatableGroup extends q0.e_2 implements Updatable {

	/**
	 * Runs update() on all children of this one which implement Updatable.
	 */
	@Override
	public void update() {
		// Only elements that implement Updatable are updated; all others are skipped.
		for (q0.b_2 l_child : U0()) {
			if (l_child instanceof Updatable) {
				((Updatable) l_child).update();
			}
		}
	}

}
