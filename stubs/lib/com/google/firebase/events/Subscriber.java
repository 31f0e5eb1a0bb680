// Stand-in for Firebase's events.Subscriber (firebase-components, not served): handlers of one event type, called on their executor.
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber {
    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
