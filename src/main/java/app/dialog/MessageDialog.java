package app.dialog;

import app.game.GameSession;
import ui.Frame;
import ui.TextLabel;

/**
 * Fixed 398x250 dialog with a title and one or two buttons. Both handlers call close() by default.
 * Subclasses override onFirstButton and onSecondButton to change that.
 */
public abstract class MessageDialog extends DialogBase implements q0.d_2 {
	public MessageDialog(GameSession game, CharSequence title, CharSequence button1) {
		this(game, title, button1, null);
	}

	public MessageDialog(GameSession game, CharSequence title, CharSequence button1,
			CharSequence button2) {
		super(game);

		float dialogWidth = 398.0f;
		float dialogHeight = 250.0f;
		
		setSize(dialogWidth, dialogHeight);
		
		TextLabel label = createTitleLabel(game, title);
		addChild(label);

		// A single button sits at x 107. With two buttons, button1 moves to x 203 and button2
		// takes x 12. Only button1 gets setPressed(true).
		if (button2 == null) {
			DialogButton b0 = createButton(game, button1, 0, true, 107.0f, 22.0f);
			addChild(b0);
		}
		else {
			DialogButton b0 = createButton(game, button1, 0, true, 203.0f, 22.0f);
			addChild(b0);
			
			DialogButton b1 = createButton(game, button2, 1, false, 12.0f, 22.0f);
			addChild(b1);
		}

		setInputHandler(this);
	}

	private static DialogButton createButton(GameSession game, CharSequence title,
			int buttonId, boolean dismiss, float x, float y) {
		DialogButton button = new DialogButton(game.getAdLoader(), title, buttonId);
		button.setPressed(dismiss);
		button.setPosition(x, y);
		return button;
	}
	
	/**
	 * Tries relative widths 22, 20 and 18, keeping the first whose preferred width fits 350. Each
	 * smaller size moves y up by one. If none fits, the text wraps at size 18 in a box 350 /
	 * getFontScale() wide. Example: at a font scale of 0.5 that box is 700 wide.
	 */
	private TextLabel createTitleLabel(GameSession game, CharSequence title) {
		j0.a_2 skin = game.getAdLoader().getSkin();

		TextLabel label = new TextLabel(title, skin);
		label.setRelativeWidth(22);
		if (label.getPrefSize().x <= 350.0f) {
			label.setBounds(24, 133, 350, 22);
			label.setAlignment(1);
			return label;
		}
		
		label.setRelativeWidth(20);
		if (label.getPrefSize().x <= 350.0f) {
			label.setBounds(24, 134, 350, 20);
			label.setAlignment(1);
			return label;
		}

		label.setRelativeWidth(18);
		if (label.getPrefSize().x <= 350.0f) {
			label.setBounds(24, 135, 350, 18);
			label.setAlignment(1);
			return label;
		}

		label.setBounds(24, 120, 350 / label.getFontScale(), 48);
		label.setAlignment(8);
		label.setWrap(true);
		label.setState(q0.i_2.disabled);

		// Example: with P() at 250, label.P() at 48 and a preferred height of 70, setHeight gets
		// 250 - 48 + 70 = 272.
		float newHeight = label.getPrefSize().y;
		if (newHeight > label.P()) {
			setHeight(P() - label.P() + newHeight);
			label.setHeight(newHeight);
		}

		return label;
	}

	@Override
	public boolean n(q0.c_2 e) {
		// Handle button presses
		if (e instanceof Frame) {
			q0.b_2 target = e.d();
			if (target instanceof DialogButton) {
				DialogButton button = (DialogButton)target;
				int id = button.getButtonIndex();
				// Button ids other than 0 and 1 play no click and call nothing, but the event is
				// still consumed.
				switch (id) {
				case 0:
					(game).getSoundPlayer().playClick();
					onFirstButton();
					break;

				case 1:
					(game).getSoundPlayer().playClick();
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
