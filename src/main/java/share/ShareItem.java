package share;

import com.mb.library.ui.widget.ShareMenu.SharePlatform;

/**
 * One entry of the share popup: its icon, the title under it and the platform a tap picks.
 */
public class ShareItem {
    public int iconRes;
    public String title;
    public SharePlatform platform;
}
