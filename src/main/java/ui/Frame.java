package ui;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Frame marker type
 */
public class Frame extends Event {
}
