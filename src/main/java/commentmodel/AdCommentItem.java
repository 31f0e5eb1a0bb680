package commentmodel;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A native ad row (type 8) placed between the comment groups of a list.
 */
public class AdCommentItem extends CommentItem {

    private transient NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
