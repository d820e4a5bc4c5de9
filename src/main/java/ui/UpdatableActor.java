package ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Abstract actor implementing the Updatable interface.
 */
public abstract class UpdatableActor extends Actor implements Updatable {

}
