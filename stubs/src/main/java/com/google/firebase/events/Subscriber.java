// Stand-in for the Firebase components' event subscriber: handlers subscribe to an event type and
// are run on the given executor when such an event is published.
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {

    <T> void subscribe(Class<T> type, Executor executor, Handler<T> handler);

    interface Handler<T> {
        void handle(T event);
    }
}
