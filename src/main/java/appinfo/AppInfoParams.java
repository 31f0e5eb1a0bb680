package appinfo;

import android.content.Context;

/**
 * What a page asks to know about the app: the context to read it from, and whether the signed-in
 * user's data is to be included.
 */
public class AppInfoParams {

    private final Context context;
    private final boolean withUser;

    public AppInfoParams(Context context) {
        this(context, false);
    }

    public AppInfoParams(Context context, boolean withUser) {
        this.context = context;
        this.withUser = withUser;
    }

    public Context getContext() {
        return context;
    }

    public boolean isWithUser() {
        return withUser;
    }
}
