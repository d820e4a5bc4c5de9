package ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Container which implements the Updatable interface.
 */
public class UpdatableGroup extends Group implements Updatable {

	/**
	 * Runs update() on all children of this one which implement Updatable.
	 */
	@Override
	public void update() {
		// Only elements that implement Updatable are updated; all others are skipped.
		for (Actor child : getChildren()) {
			if (child instanceof Updatable) {
				((Updatable) child).update();
			}
		}
	}

}
