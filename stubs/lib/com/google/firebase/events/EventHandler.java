// Stand-in for Firebase's events.EventHandler (firebase-components, not served).
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
