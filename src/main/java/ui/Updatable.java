/*
 * Single-method callback; implementers recompute their own layout whenever a parent calls it.
 */
package ui;

/**
 * Re-layout hook: CenteredStage.layoutContent and UpdatableGroup.update call it on their children.
 */
public interface Updatable {

	void update();

}
