package feed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Currency;
import java.util.Locale;

/**
 * A price a post can be tagged with (amount, unit, and how the tag shows), and the turning of a
 * currency code into the sign that goes before an amount.
 */
public class PriceFormatter implements Serializable {

    private String value;
    private String unit;
    private String title;
    private String logoUrl;

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * The sign of a currency code ("USD" gives "$", "GBP" "£"); a text that is no currency code is
     * returned as it is, and null as "".
     */
    public static String transformPrice(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return "";
        }
        try {
            return Currency.getInstance(currencyCode.trim().toUpperCase(Locale.US)).getSymbol(Locale.US);
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }
}
