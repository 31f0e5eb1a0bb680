package share;

import com.mb.library.ui.widget.ShareMenu.SharePlatform;

/** Told which platform of the share popup was tapped. */
public interface OnSharePlatformClickListener {
    void onPlatformClick(SharePlatform platform);
}
