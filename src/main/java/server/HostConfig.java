package server;

import android.content.Context;

import config.ApiConfig;

/**
 * The API servers the debug server screen offers: the release server, test servers and a
 * custom one typed in. The host in force is ApiConfig's.
 */
public class HostConfig {

    public static String[] debugUrls = {};

    public static String customUrl;

    public static String getReleaseUrl() {
        return "https://" + ApiConfig.getDefaultApiDomain(false);
    }

    public static String getHostUrl(boolean httpsDisabled, boolean wsapp) {
        return ApiConfig.getBaseUrl(httpsDisabled, wsapp);
    }

    public static String getBaseUrl() {
        return ApiConfig.getBaseUrl();
    }

    public static String getSyncUrl(Context context) {
        return ApiConfig.getBaseUrl("/api/config/sync");
    }
}
