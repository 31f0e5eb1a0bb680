package com.mb.library.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.singleproduct.SPCategoryRepository;
import com.draleren.expressnews.user.UserSession;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import auth.AuthTokenHelper;
import app.pribenex.PribeNexCategoryManager;
import category.CategoryManager;
import config.ApiConfig;
import uk.co.com.belvonor.android.R;

/**
 * The application. Holds the screen metrics read at start, the distribution channel, and the
 * app-wide flags and share tags that screens hand to each other.
 */
public class App extends Application {
    private static App instance;
    private Tracker tracker;

    public static boolean DEBUG;

    public static float density;
    public static float screenDensity;
    public static int screenWidth;
    public static int screenHeight;
    public static float u;
    public static float n;
    public static int v;
    public static int w;
    public static int o;

    /** "google_play" for this build; "dm_domestic" for the mainland China one. */
    public static String channel = "google_play";
    public static String flavor = channel;
    public static String appRegion = channel;
    public static String Q = channel;
    public static String buildInfo = channel;

    /** The API environment (persisted by AppPrefs.setEnvMode). */
    public static ApiConfig.EnvMode envMode = ApiConfig.EnvMode.RELEASE;

    public static boolean toastLogEnabled;
    public static boolean sysoutLogEnabled;

    public static boolean needRefresh;
    public static boolean forceRefresh;
    public static boolean notifyOnRefresh;
    public static boolean shouldNotifyRead;
    public static boolean cityChanged;
    public static boolean locationCityFound;
    public static boolean hasNewActivity;
    public static boolean hasNewMessage;
    public static boolean hasNewAlert;
    public static boolean activityBadgePending;
    public static boolean messageBadgePending;
    public static boolean alertBadgePending;
    public static boolean x;
    public static boolean B;

    public static String shareTag;
    public static String wxShareTag;
    public static String wechatShareTag;
    public static String currentShareTag;
    public static String shareTransaction;
    public static String shareTransactionId;
    public static String wxShareTransaction;
    public static String wechatShareTransaction;
    public static String wxTransaction;
    public static String weChatTransaction;
    public static String wxRequestId;
    public static String M;
    public static String N;
    public static String createPribeNexKey;
    public static String composeTraceId;
    public static String ugcSessionId;
    public static String publishSessionId;
    public static String postSessionId;
    public static String createSessionId;

    private String lastDealTime;
    private CategoryManager categoryManager;
    private PribeNexCategoryManager pribeNexCategoryManager;
    private SPCategoryRepository spCategoryRepository;

    static {
        // The refresh kernel brings no header of its own, and without one it ends a refresh that
        // the code starts (autoRefresh) before the refresh listener hears of it.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new JClassicsHeader(context));
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static Context n() {
        return getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        readScreenMetrics();
        refreshConfig();
    }

    /** Re-reads the server environment that the debug screen stores. */
    public void refreshConfig() {
        envMode = AppPrefs.getEnvMode(this);
    }

    private void readScreenMetrics() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = screenDensity = u = n = metrics.density;
        screenWidth = v = w = o = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public int dpToPxInt(int dp) {
        return (int) (dp * density);
    }

    /** The app's analytics tracker, made on first use. */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.analytics);
        }
        return tracker;
    }

    public String getToken() {
        return AuthTokenHelper.getToken(this);
    }

    public String getMemberId() {
        return UserSession.getUserId();
    }

    public void setLastDealTime(String lastDealTime) {
        this.lastDealTime = lastDealTime;
    }

    /** The deal categories as shown, in the user's order (the push settings pick from them). */
    public CategoryManager getCategoryListShow() {
        return getCategoryManager();
    }

    /** Once the privacy policy is accepted, the analytics that wait for it start. */
    public static void onPrivacyAccepted() {
        if (instance != null) {
            instance.getTracker();
        }
    }

    /** The main screen is gone: what it built on first use is dropped. */
    public synchronized void releaseResources() {
        categoryManager = null;
    }

    /** The Home screen's deal categories, built on first use. */
    public synchronized CategoryManager getCategoryManager() {
        if (categoryManager == null) {
            categoryManager = new CategoryManager(this);
        }
        return categoryManager;
    }

    /** The post categories (the Explore tab's header), read on first use. */
    public synchronized PribeNexCategoryManager getPribeNexCategoryManager() {
        if (pribeNexCategoryManager == null) {
            pribeNexCategoryManager = new PribeNexCategoryManager(this);
        }
        return pribeNexCategoryManager;
    }

    /** The goods categories cached from the server's SP config, read on first use. */
    public synchronized SPCategoryRepository getSpCategoryRepository() {
        if (spCategoryRepository == null) {
            spCategoryRepository = new SPCategoryRepository(this);
        }
        return spCategoryRepository;
    }
}
