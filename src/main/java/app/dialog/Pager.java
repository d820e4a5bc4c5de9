/*
 * The paging state that PageButton reads before drawing and before turning pages.
 */
package app.dialog;

public interface Pager {
	boolean hasPrevious();
	
	void previous();
	
	boolean isPreviousEnabled();
	
	boolean hasNext();
	
	void next();
	
	boolean isNextEnabled();
}
