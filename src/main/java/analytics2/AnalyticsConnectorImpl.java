/*
 * Keeps one process-wide connector that forwards events and user properties to an
 * AppMeasurementApi and stores at most one listener object per origin. getInstance creates it once
 * under the class lock and, for the default app, subscribes to data-collection changes that are
 * applied to that API. logEvent and setUserProperty run checks from the internal b helper in order
 * and return silently on the first failure. registerListener builds a listener only for the
 * origins "fiam" and "clx".
 */
package analytics2;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.analytics.connector.internal.f_2;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.AppMeasurementApi;

/**
 * Forwards events and user properties to the measurement API and keeps one
 * listener per origin.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {

  /**
   * Volatile so that the unlocked null check in getInstance sees an instance fully assigned by
   * another thread.
   */
  private static volatile AnalyticsConnector sInstance = null;

  /**
   * Keyed by origin string; the values are the listener objects created in registerListener.
   */
  final Map listeners;
  final AppMeasurementApi appMeasurement;

  @RequiresPermission(allOf = {
      "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
      "android.permission.WAKE_LOCK"})
  @NonNull
  public static AnalyticsConnector
  getInstance(@NonNull FirebaseApp firebaseApp,
              @NonNull Context context,
              @NonNull Subscriber publisher) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(publisher);
    // The application context must also be non-null, not just the context passed in.
    Preconditions.checkNotNull(context.getApplicationContext());
    if (sInstance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        // The second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if (sInstance == null) {

          final Bundle bundle = new Bundle(1);

          // Only the default app subscribes and passes its data-collection default; for any other
          // app the bundle stays empty.
          if (firebaseApp.isDefaultApp()) {
            // Runnable::run delivers each event on the publishing thread itself.
            publisher.subscribe(DataCollectionDefaultChange.class, Runnable::run,
                (event) -> {
                  boolean isEnabled = ((DataCollectionDefaultChange) event.getPayload()).enabled;
                  // Taking the class lock makes an event from another thread wait until the
                  // enclosing block has assigned sInstance.
                  synchronized (AnalyticsConnectorImpl.class) {
                    ((AnalyticsConnectorImpl)Preconditions.checkNotNull(sInstance))
                        .appMeasurement.setDataCollectionEnabled(isEnabled);
                  }
                });
            bundle.putBoolean("dataCollectionDefaultEnabled",
                firebaseApp.isDataCollectionDefaultEnabled());
          }

          sInstance = new AnalyticsConnectorImpl(
              AppMeasurementApi
                  .getInstance(context, null, null, null, bundle));
        }
      }
    }
    return sInstance;
  }

  AnalyticsConnectorImpl(AppMeasurementApi appMeasurement) {
    Preconditions.checkNotNull(appMeasurement);
    this.appMeasurement = appMeasurement;
    this.listeners = new ConcurrentHashMap();
  }

  private final boolean hasListener(@NonNull String origin) {

    // An empty origin never counts as having a listener.
    return !origin.isEmpty() && listeners.containsKey(origin) &&
           listeners.get(origin) != null;
  }

  @Override
  public void logEvent(@NonNull String origin, @NonNull String name,
                       @NonNull Bundle bundle) {
    final Bundle localBundle;
    // A null bundle becomes a fresh empty Bundle, so the checks and the measurement call never
    // receive null.
    if (bundle == null) {
      localBundle = new Bundle();
    } else {
      localBundle = bundle;
    }

    // The checks run in this order, and only a bundle that passes all three reaches b.b and then
    // the measurement API.
    if (!com.google.firebase.analytics.connector.internal.b.f(origin)) {
      return;
    }

    if (!com.google.firebase.analytics.connector.internal.b.d(name,
                                                                   localBundle)) {
      return;
    }

    if (!com.google.firebase.analytics.connector.internal.b.c(
            origin, name, localBundle)) {
      return;
    }
    com.google.firebase.analytics.connector.internal.b.b(origin, name, localBundle);
    appMeasurement.logEvent(origin, name, localBundle);
  }

  @Override
  public void setUserProperty(@NonNull String origin, @NonNull String name,
                              @NonNull Object value) {
    if (!com.google.firebase.analytics.connector.internal.b.f(origin)) {
      return;
    }

    // Both origin and property name must pass, otherwise the value is dropped without error.
    if (!com.google.firebase.analytics.connector.internal.b.g(origin,
                                                                    name)) {
      return;
    }

    appMeasurement.setUserProperty(origin, name, value);
  }

  @Override
  @NonNull
  @WorkerThread
  public ListenerHandle
  registerListener(@NonNull final String origin,
                   @NonNull final AnalyticsCallback callback) {
    Preconditions.checkNotNull(callback);
    if (!com.google.firebase.analytics.connector.internal.b.f(origin)) {
      return null;
    }
    // An origin that already holds a listener gets null, so a second registration never replaces
    // the first.
    if (hasListener(origin)) {
      return null;
    }

    AppMeasurementApi appMeasurement = this.appMeasurement;
    Object listener = null;
    // Any other origin that passed the first check still ends with no listener and a null result.
    if ("fiam".equals(origin)) {
      listener = new com.google.firebase.analytics.connector.internal.d_2(appMeasurement, callback);
    } else if ("clx".equals(origin)) {
      listener = new f_2(appMeasurement, callback);
    }

    if (listener != null) {
      listeners.put(origin, listener);
      // The handle is an empty marker that holds no reference to the stored listener.
      return new ListenerHandle() {};
    }
    return null;
  }
}
