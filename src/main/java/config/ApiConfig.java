package config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.draleren.expressnews.more.set.AppPrefs;

/**
 * Where the app's servers are. Every URL is built from the API domain setting
 * (AppPrefs.getApiDomain(), falling back to getDefaultApiDomain), so that the debug server screen,
 * or a test, can point the app at another host such as "127.0.0.1:8080". The scheme is http when
 * AppPrefs.isHttpsDisabled(), else https; a domain saved with its own scheme keeps it.
 */
public class ApiConfig {

    /**
     * Persisted by ordinal (AppPrefs.setEnvMode): RELEASE must stay first.
     */
    public enum EnvMode {
        RELEASE, DEBUG
    }

    private static final String DEFAULT_API_DOMAIN = "api2.shop.example";
    private static final String DEFAULT_WSAPP_API_DOMAIN = "wsapi.shop.example";
    private static final String SITE_DOMAIN = "shop.example";
    /** Legacy JSON endpoints (ApiRequest) live under this path: /dm/search/index and the like. */
    private static final String LEGACY_PATH = "/dm";

    public static String getDefaultApiDomain(boolean wsapp) {
        return wsapp ? DEFAULT_WSAPP_API_DOMAIN : DEFAULT_API_DOMAIN;
    }

    private static String toUrl(String domain, boolean httpsDisabled) {
        if (TextUtils.isEmpty(domain)) {
            domain = DEFAULT_API_DOMAIN;
        }
        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        if (domain.startsWith("http://") || domain.startsWith("https://")) {
            return domain;
        }
        return (httpsDisabled ? "http://" : "https://") + domain;
    }

    /** Scheme and host of the API server, without a trailing slash: "https://api2.shop.example". */
    public static String getBaseUrl(boolean httpsDisabled, boolean wsapp) {
        return toUrl(wsapp ? AppPrefs.getWsappApiDomain() : AppPrefs.getApiDomain(), httpsDisabled);
    }

    public static String getApiHost() {
        return getBaseUrl(AppPrefs.isHttpsDisabled(), false);
    }

    public static String getHost() {
        return getApiHost();
    }

    public static String getBaseUrl() {
        return getApiHost();
    }

    /** A path on the API server, e.g. getBaseUrl("/Guide"). */
    public static String getBaseUrl(String path) {
        return getApiHost() + path;
    }

    public static String getUrl(String path) {
        return getApiHost() + path;
    }

    /** Root that ApiRequest joins its endpoint names to. */
    public static String getLegacyUrl() {
        return getApiHost() + LEGACY_PATH;
    }

    /** Retrofit base URL of the "old interface" client, whose paths are absolute (/dm/...). */
    public static String getApiBaseUrl(boolean httpsDisabled, boolean wsapp) {
        return getBaseUrl(httpsDisabled, wsapp) + "/";
    }

    /** Retrofit base URL of the restful client. */
    public static String getApiUrl(boolean restful) {
        return getApiHost() + "/";
    }

    public static String getApiUrl() {
        return getApiUrl(true);
    }

    public static String getApi2Url() {
        return getApiUrl(true);
    }

    /** Impression logs go to the log domain when one is configured, else to the API server. */
    public static String getImpressionUrl() {
        String logDomain = AppPrefs.getLogDomain();
        if (TextUtils.isEmpty(logDomain)) {
            return getApiUrl(true);
        }
        return toUrl(logDomain, AppPrefs.isHttpsDisabled()) + "/";
    }

    public static String getWsApiHost(boolean https) {
        return getBaseUrl(!https || AppPrefs.isHttpsDisabled(), true);
    }

    public static String getWsapiUrl(boolean https) {
        return getWsApiHost(https) + "/";
    }

    public static String getDealDetailStyleUrl() {
        return getApiHost() + "/static/app/deal-detail.css";
    }

    public static String getGuideDetailStyleUrl() {
        return getApiHost() + "/static/app/guide-detail.css";
    }

    public static String getGuideDetailJsUrl() {
        return getApiHost() + "/static/app/guide-detail.js";
    }

    /** The style block that detail pages put in their HTML head. */
    public static String getHtmlStyle(Context context) {
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + getDealDetailStyleUrl() + "\"/>";
    }

    /**
     * Whether the host belongs to the app's own web site or API server; only these get the app's
     * token and version parameters.
     */
    public static boolean isOwnHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        if (host.equals(SITE_DOMAIN) || host.endsWith("." + SITE_DOMAIN)) {
            return true;
        }
        return host.equals(Uri.parse(getApiHost()).getHost())
                || host.equals(Uri.parse(getBaseUrl(true, true)).getHost());
    }

    public static boolean isSupportedHost(String host) {
        return isOwnHost(host);
    }

    public static boolean isAppHost(String host) {
        return isOwnHost(host);
    }
}
