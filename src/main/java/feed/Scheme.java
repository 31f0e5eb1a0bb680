package feed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * A deep link as the server sends it with feed items, banners and tags: the link itself and the
 * fields that tell where it came from.
 */
public class Scheme implements Serializable {

    public String scheme;
    public String schemeType;
    public String schemeUrl;
    public String schemeValue;
    public String schemeResType;
    public String bcReqSrcKey;

    /**
     * Whether the link points at the given host, and at the given path when one is given.
     */
    public boolean isMatchTargetUri(String host, String path) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        if (!TextUtils.equals(host, uri.getHost())) {
            return false;
        }
        return TextUtils.isEmpty(path) || TextUtils.equals(path, uri.getPath());
    }
}
