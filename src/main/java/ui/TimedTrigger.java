/*
 * A one-shot scene2d Action: act polls checkTrigger until it returns true, then always reports
 * done; restart re-arms it.
 */
package ui;

import com.badlogic.gdx.scenes.scene2d.Action;

public abstract class TimedTrigger extends Action {

	private boolean fired;

	@Override
	public boolean act(final float delta) {
		if (fired) {
			return true;
		}

		if (checkTrigger(delta)) {
			fired = true;
			return true;
		}

		return false;
	}

	@Override
	public void restart() {
		fired = false;
	}

	protected abstract boolean checkTrigger(float delta);
}
