/*
 * An immutable carrier: both fields are final and set once, so one instance can be handed to
 * several listeners.
 */
package events;

/**
 * One message on the event bus: its type (0 win or loss, 1 mission completed, 2 card revealed,
 * 3 card to or from a foundation, 4 tableau run length, 7 new deal) and its data.
 */
public class GameEvent {
	public final int type;
	public final Object data;

	public GameEvent(int type, Object data) {
		this.type = type;
		this.data = data;
	}
}
