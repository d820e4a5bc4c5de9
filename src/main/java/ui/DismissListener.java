package ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

public class DismissListener extends ClickListener {

	private Blockable owner;

	/**
	 * With no owner, clicked never returns early.
	 */
	public DismissListener() {
		super();
	}

	public DismissListener(Blockable owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The owner check runs first, so a blocking owner skips the Frame handling entirely.
		if(owner != null && owner.handleTap()) {
			return;
		}

		// The Frame is taken from Pools.obtain, passed to fire, then handed to Pools.free, all within
		// this call.
		Frame frame = Pools.obtain(Frame.class);
		event.getListenerActor().fire(frame);
		Pools.free(frame);
	}
}
