package ui;

import u0.x_2;

public class DismissListener extends t0.d_2 {

	private Blockable owner;

	/**
	 * With no owner, k never returns early.
	 */
	public DismissListener() {
		super();
	}

	public DismissListener(Blockable owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void k(q0.f_2 event, float x, float y) {
		// The owner check runs first, so a blocking owner skips the Frame handling entirely.
		if(owner != null && owner.isBlocking()) {
			return;
		}

		// The Frame is taken from x_2.c, passed to M, then handed to x_2.a, all within this call.
		Frame frame = (Frame) x_2.c(Frame.class);
		event.b().M(frame);
		x_2.a(frame);
	}
}
