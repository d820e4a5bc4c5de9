package ui;

public interface Blockable {

	/**
	 * Called by DismissListener on each click of the owner. Returns true when the owner handled the
	 * tap itself; DismissListener then skips its own handling of clicked.
	 */
	boolean handleTap();

}
