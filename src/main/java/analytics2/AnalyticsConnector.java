package analytics2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logs events and user properties for an origin and registers listeners for origins.
 */
public interface AnalyticsConnector {
  /**
   * Handle returned when an {@link AnalyticsConnector.AnalyticsCallback} has been registered.
   */
  interface ListenerHandle {}

  /**
   * Callback which can be registered to receive events.
   */
  interface AnalyticsCallback {
    /**
     * Called when an event occurs.
     *
     * @param origin The event's origin code.
     * @param bundle The event's parameters, or {@code null}.
     */
    void onEvent(int origin, @Nullable Bundle bundle);
  }

  /**
   * Logs an event from some origin.
   *
   * @param origin The origin of the event.
   * @param name   The event's name.
   * @param bundle   The event's parameters. {@code null} is accepted, and
   * interpreted the same as an empty bundle.
   */
  void logEvent(@NonNull String origin, @NonNull String name,
                @Nullable Bundle bundle);

  /**
   * Sets a user property from some origin.
   *
   * @param origin The origin of the user property.
   * @param name   The user property name.
   * @param value  The user property value.
   */
  void setUserProperty(@NonNull String origin, @NonNull String name,
                       @NonNull Object value);

  /**
   * Registers an {@link AnalyticsConnector.AnalyticsCallback} for the
   * specified origin. Each origin can only be listened to once.
   *
   * @param origin   The origin of the events.
   * @param callback The callback to register to receive events.
   * @return A handle for the registration, or {@code null} if no listener
   * was registered.
   */
  @Nullable
  ListenerHandle registerListener(@NonNull String origin,
                                  @NonNull AnalyticsCallback callback);
}
