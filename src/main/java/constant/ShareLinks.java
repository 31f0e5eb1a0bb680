package constant;

import share.ShareTextUtils;

/**
 * The app's link that closes a shared text, for the primary and the secondary region.
 */
public final class ShareLinks {

    public static final String primary = ShareTextUtils.DOWNLOAD_URL;
    public static final String secondary = ShareTextUtils.DOWNLOAD_URL;

    private ShareLinks() {
    }
}
