package app.dialog;

import app.game.SolitaireScreen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import ui.Frame;
import ui.TextLabel;

/**
 * Fixed 398x250 dialog with a title and one or two buttons. Both handlers call close() by default.
 * Subclasses override onFirstButton and onSecondButton to change that.
 */
public abstract class MessageDialog extends SmallDialog implements EventListener {
	public MessageDialog(SolitaireScreen game, CharSequence title, CharSequence button1) {
		this(game, title, button1, null);
	}

	public MessageDialog(SolitaireScreen game, CharSequence title, CharSequence button1,
			CharSequence button2) {
		super(game);

		float dialogWidth = 398.0f;
		float dialogHeight = 250.0f;
		
		setSize(dialogWidth, dialogHeight);
		
		TextLabel label = createTitleLabel(game, title);
		addActor(label);

		// A single button sits at x 107. With two buttons, button1 moves to x 203 and button2
		// takes x 12. Only button1 gets setPrimary(true).
		if (button2 == null) {
			DialogButton firstButton = createButton(game, button1, 0, true, 107.0f, 22.0f);
			addActor(firstButton);
		}
		else {
			DialogButton firstButton = createButton(game, button1, 0, true, 203.0f, 22.0f);
			addActor(firstButton);
			
			DialogButton secondButton = createButton(game, button2, 1, false, 12.0f, 22.0f);
			addActor(secondButton);
		}

		addListener(this);
	}

	private static DialogButton createButton(SolitaireScreen game, CharSequence title,
			int buttonId, boolean primary, float x, float y) {
		DialogButton button = new DialogButton(game.getAssets(), title, buttonId);
		button.setPrimary(primary);
		button.setPosition(x, y);
		return button;
	}
	
	/**
	 * Tries text heights 22, 20 and 18, keeping the first whose preferred width fits 350. Each
	 * smaller size moves y up by one. If none fits, the text wraps at size 18 in a box 350 wide.
	 */
	private TextLabel createTitleLabel(SolitaireScreen game, CharSequence title) {
		BitmapFont font = game.getAssets().getFont1();

		TextLabel label = new TextLabel(title, font);
		label.setTextHeight(22);
		if (label.getPrefWidth() <= 350.0f) {
			label.setBounds(24, 133, 350, 22);
			label.setAlignment(1);
			return label;
		}
		
		label.setTextHeight(20);
		if (label.getPrefWidth() <= 350.0f) {
			label.setBounds(24, 134, 350, 20);
			label.setAlignment(1);
			return label;
		}

		label.setTextHeight(18);
		if (label.getPrefWidth() <= 350.0f) {
			label.setBounds(24, 135, 350, 18);
			label.setAlignment(1);
			return label;
		}

		label.setBounds(24, 120, 350, 48);
		label.setAlignment(8);
		label.setWrap(true);
		label.setTouchable(Touchable.disabled);

		// Example: with getHeight() at 250, label.getHeight() at 48 and a preferred height of 70, setHeight gets
		// 250 - 48 + 70 = 272.
		float newHeight = label.getPrefHeight();
		if (newHeight > label.getHeight()) {
			setHeight(getHeight() - label.getHeight() + newHeight);
			label.setHeight(newHeight);
		}

		return label;
	}

	@Override
	public boolean handle(Event event) {
		// Handle button presses
		if (event instanceof Frame) {
			Actor target = event.getTarget();
			if (target instanceof DialogButton) {
				DialogButton button = (DialogButton)target;
				int id = button.getButtonIndex();
				// Button ids other than 0 and 1 play no click and call nothing, but the event is
				// still consumed.
				switch (id) {
				case 0:
					game.getSoundPlayer().playTapSound();
					onFirstButton();
					break;

				case 1:
					game.getSoundPlayer().playTapSound();
					onSecondButton();
					break;
				}

				// Swallow event
				return true;
			}
		}
		return false;
	}

	protected void onFirstButton() {
		close();
	}

	protected void onSecondButton() {
		close();
	}
}
