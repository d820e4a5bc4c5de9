/*
 * Keeps one lazily created instance that holds a list of listeners for each event type.
 * reportProgress fans an event out to the list for its type, while post skips those lists and
 * calls one target directly. Unregistering leaves empty lists in place.
 */
package events;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * The game's event bus: the table posts game events to the mission service, and missions report
 * their completion to every listener registered for that type.
 */
public class AchievementService {
	private static AchievementService instance;
	private final IntMap<Array<GameEventListener>> listeners = new IntMap<>();

	public static AchievementService getInstance() {
		if (instance == null) {
			instance = new AchievementService();
		}
		return instance;
	}

	public void register(GameEventListener listener, int type) {
		Array<GameEventListener> forType = listeners.get(type);
		if (forType == null) {
			forType = new Array<>();
			listeners.put(type, forType);
		}
		// The identity check means registering the same listener twice for a type keeps one entry,
		// so it is called once per event.
		if (!forType.contains(listener, true)) {
			forType.add(listener);
		}
	}

	/**
	 * Takes the listener off every type it was registered for.
	 */
	public void unregister(GameEventListener listener) {
		for (Array<GameEventListener> forType : listeners.values()) {
			forType.removeValue(listener, true);
		}
	}

	/**
	 * Sends the event to every listener registered for its type.
	 */
	public void reportProgress(int type, Object data) {
		Array<GameEventListener> forType = listeners.get(type);
		// With no list for the type, no GameEvent is built at all.
		if (forType == null) {
			return;
		}
		GameEvent event = new GameEvent(type, data);
		// Iterates a copy, so a listener may register or unregister during its own call without
		// disturbing this loop.
		for (GameEventListener listener : new Array<>(forType)) {
			listener.onEvent(event);
		}
	}

	/**
	 * Sends the event straight to target; sender is not used.
	 */
	public void post(Object sender, GameEventListener target, int type, Object data) {
		if (target != null) {
			target.onEvent(new GameEvent(type, data));
		}
	}

	/**
	 * Clears every registration and drops the instance, so the next getInstance builds a fresh,
	 * empty bus.
	 */
	public void dispose() {
		listeners.clear();
		instance = null;
	}
}
