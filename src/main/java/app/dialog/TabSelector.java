/*
 * Owns the current tab index that tab buttons compare against and set.
 */
package app.dialog;

public interface TabSelector {
	int getCurrentTab();
	
	void setCurrentTab(int tab);
}
