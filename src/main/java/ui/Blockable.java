package ui;

public interface Blockable {

	/**
	 * When true, DismissListener skips its own handling of k for this owner.
	 */
	boolean isBlocking();

}
