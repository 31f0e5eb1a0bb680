package share;

import sharemodel.SharePlatform;

/** Told which platform of the share popup was tapped. */
public interface OnSharePlatformClickListener {
    void onPlatformClick(SharePlatform platform);
}
