package locale;

import android.content.Context;

import com.mb.library.utils.AppContextHolder;

import java.util.Locale;

/**
 * Picks the Chinese or the English text by the device's language.
 */
public class BilingualText {

    public static String get(Context context, String chinese, String english) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        return locale != null && "zh".equals(locale.getLanguage()) ? chinese : english;
    }

    public static String localized(String chinese, String english) {
        return get(AppContextHolder.get(), chinese, english);
    }
}
