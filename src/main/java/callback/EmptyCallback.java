package callback;

import android.content.Context;

/**
 * A ResponseCallback that ignores every reply; callers override only the steps they need.
 */
public class EmptyCallback implements ResponseCallback {

    protected final Context context;
    protected final boolean autoHideLoading;

    public EmptyCallback() {
        this(null, false);
    }

    public EmptyCallback(Context context) {
        this(context, false);
    }

    public EmptyCallback(Context context, boolean autoHideLoading) {
        this.context = context;
        this.autoHideLoading = autoHideLoading;
    }
}
