package ui;

/**
 * Abstract actor implementing the Updatable interface.
 */
public abstract class UpdatableActor extends q0.b_2 implements Updatable {

}
