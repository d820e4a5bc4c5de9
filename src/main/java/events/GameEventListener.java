/*
 * Implemented by whatever receives events from AchievementService's reportProgress or post.
 */
package events;

public interface GameEventListener {
	/**
	 * @return whether the listener handled the event
	 */
	boolean onEvent(GameEvent event);
}
