/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package hk;

import android.view.Gravity;
import android.widget.Toast;

import com.mb.library.app.App;

/**
 * Short messages to the user, shown over whatever screen is up.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showWithGravity(CharSequence text, int gravity) {
        Toast toast = Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT);
        // A CENTER toast gets a zero vertical offset; any other gravity keeps the toast's default
        // y offset.
        toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : toast.getYOffset());
        toast.show();
    }
}
