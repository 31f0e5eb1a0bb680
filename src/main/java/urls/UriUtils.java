package urls;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Adds query parameters to a link.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The link with each parameter added to its query; parameters without a name or value are
     * left out, and an empty link stays as it is.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static String appendQuery(String url, Map<String, String> params) {
        return appendParams(url, params);
    }

    public static String appendQueryParams(String url, Map<String, String> params) {
        return appendParams(url, params);
    }
}
