package ui;

public interface Blockable {

	/**
	 * When true, DismissListener skips its own handling of clicked for this owner.
	 */
	boolean isBlocking();

}
