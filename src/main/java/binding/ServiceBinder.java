package binding;

import androidx.core.os.BuildCompat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.wrappers.Wrappers;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzs;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import androidx.annotation.Nullable;

/**
 * Binds and unbinds services. Trackable connections are remembered while they are bound, so that
 * unbinding uses the connection that was registered.
 */
public class ServiceBinder {

  private ServiceBinder() {}

  private static final Object lock = new Object();

  @Nullable private static volatile ServiceBinder sInstance = null;

  @NonNull
  public static ServiceBinder getInstance() {
    // Double-checked locking. The field is volatile so other threads see the finished instance,
    // and the second check stops two threads from each creating one.
    if (sInstance == null) {
      synchronized (lock) {
        if (sInstance == null) {
          sInstance = new ServiceBinder();
        }
      }
    }
    // Read the volatile field once, so the value checked is the value returned.
    ServiceBinder instance = sInstance;
    Preconditions.checkNotNull(instance);
    return instance;
  }

  /**
   * Keys and values are the same connection object. Only trackable connections are stored, and
   * only while bound or binding.
   */
  @NonNull
  public final ConcurrentHashMap connections = new ConcurrentHashMap();

  private static void unbindQuietly(Context context, ServiceConnection serviceConnection) {
    try {
      context.unbindService(serviceConnection);
    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
      // Not bound or already unbound; nothing to do.
    }
  }

  /**
   * Binds to the service unless its package is stopped. Trackable connections are remembered and
   * forgotten again if the binding fails.
   */
  private final boolean bindInternal(
      Context context,
      String listenerKey,
      Intent intent,
      ServiceConnection serviceConnection,
      int flags,
      boolean useDelegate,
      @Nullable Executor executor) {
    ComponentName componentName = intent.getComponent();
    if (componentName != null) {
      String packageName = componentName.getPackageName();
      "com.google.android.gms".equals(packageName);
      // A package in the stopped state is never bound: the call returns false before any
      // connection is recorded.
      try {
        // 0x200000: the target package is in the stopped state.
        if ((Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & 0x200000)
            != 0) {
          return false;
        }
      } catch (PackageManager.NameNotFoundException e) {
        // Unknown package; let the binding itself decide.
      }
    }

    // putIfAbsent keeps the first registration of a connection and leaves it in place.
    if (isTrackable(serviceConnection)) {
      ServiceConnection previousConnection =
          (ServiceConnection) connections.putIfAbsent(serviceConnection, serviceConnection);
      if (previousConnection != null && serviceConnection != previousConnection) {
        String.format(
            "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
            serviceConnection, listenerKey, intent.getAction());
      }

      // If doBind throws, isSuccess stays false and the finally block still removes the entry.
      // remove(key, value) removes it only while it still maps to this same connection.
      boolean isSuccess = false;
      try {
        boolean result = doBind(context, intent, serviceConnection, flags, executor);
        isSuccess = result;
      } finally {
        if (!isSuccess) {
          connections.remove(serviceConnection, serviceConnection);
        }
      }
      return isSuccess;
    }
    return doBind(context, intent, serviceConnection, flags, executor);
  }

  /** Connections of type zzs are not tracked. */
  private static boolean isTrackable(ServiceConnection serviceConnection) {
    return !(serviceConnection instanceof zzs);
  }

  private static final boolean doBind(
      Context context,
      Intent intent,
      ServiceConnection serviceConnection,
      int flags,
      @Nullable Executor executor) {

    // The executor overload is used only on Q and later. Otherwise the executor is ignored and
    // callbacks follow the platform default.
    if (BuildCompat.isAtLeastQ() && executor != null) {
      return context.bindService(intent, flags, executor, serviceConnection);
    } else {
      return context.bindService(intent, serviceConnection, flags);
    }
  }

  /**
   * Same as {@link Context#bindService(Intent, ServiceConnection, int)}, but remembers trackable
   * connections while they are bound.
   */
  @ResultIgnorabilityUnspecified
  public boolean bindService(
      @NonNull Context context,
      @NonNull Intent intent,
      @NonNull ServiceConnection serviceConnection,
      int flags) {
    // The context's class name is the listener key, which only appears in the duplicate-binding
    // message.
    String className = context.getClass().getName();
    return bindInternal(context, className, intent, serviceConnection, flags, true, null);
  }

  /**
   * Same as {@link Context#unbindService(ServiceConnection)}, but ignores errors and forgets a
   * tracked connection.
   */
  public void unbindService(@NonNull Context context, @NonNull ServiceConnection connection) {
    // The stored connection is unbound and then forgotten, even if unbinding throws something
    // unbindQuietly does not catch.
    if (isTrackable(connection) && connections.containsKey(connection)) {
      try {
        unbindQuietly(context, (ServiceConnection) connections.get(connection));
      } finally {
        connections.remove(connection);
      }
    } else {
      unbindQuietly(context, connection);
    }
  }

  /** Binds with the fixed flags 4225; the given flags are not used. */
  @ResultIgnorabilityUnspecified
  public final boolean bindServiceWithCaller(
      @NonNull Context context,
      @NonNull String callerName,
      @NonNull Intent intent,
      @NonNull ServiceConnection serviceConnection,
      int flags,
      @Nullable Executor executor) {

    return bindInternal(context, callerName, intent, serviceConnection, 4225,
        true, executor);
  }
}
