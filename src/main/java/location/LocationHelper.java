package location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Gets the device's location from the system location service, once.
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    public static void requestLocation(Context context, LocationCallback callback) {
        requestLocation(context, true, callback);
    }

    /**
     * With acceptLastKnown, the last fix any provider holds is answered at once when there is one;
     * otherwise a single new fix is asked of the network provider (or GPS when that is off).
     * Without the location permission, or with no provider on, the callback hears a failure.
     */
    @SuppressWarnings("MissingPermission")
    public static void requestLocation(Context context, boolean acceptLastKnown, LocationCallback callback) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onFailure(new SecurityException("location permission not granted"));
            return;
        }
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            callback.onFailure(new IllegalStateException("no location service"));
            return;
        }
        if (acceptLastKnown) {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                callback.onLocationReceived(best);
                return;
            }
        }
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null) {
            callback.onFailure(new IllegalStateException("location is turned off"));
            return;
        }
        manager.requestSingleUpdate(provider, callback::onLocationReceived, Looper.getMainLooper());
    }
}
