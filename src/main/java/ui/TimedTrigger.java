package ui;

public abstract class TimedTrigger extends q0.a_2 {

	private boolean fired;

	@Override
	public boolean a(final float delta) {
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
	public void b() {
		fired = false;
	}

	protected abstract boolean checkTrigger(float delta);
}
