package g5;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A single product as lists show it: id, image, title and its two prices with their currency
 * signs.
 */
public class BaseSpItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String spId = "";
    public String imgUrl = "";
    public String titleCn = "";
    public String titleEn = "";
    public String displayTitle;
    public String originalCurrencyType = "";
    public String originalPrice = "";
    public String discountCurrencyType = "";
    public String discountPrice = "";

    /** The server's display title, else the Chinese title, else the English one. */
    public String getDisplayTitle() {
        if (!TextUtils.isEmpty(displayTitle)) {
            return displayTitle;
        }
        return TextUtils.isEmpty(titleCn) ? titleEn : titleCn;
    }
}
