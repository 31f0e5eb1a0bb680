package richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the expression codes of comment text ("[name]") as their pictures. Only codes in the
 * expression table are replaced; the table is not part of this build, so it starts empty and
 * text comes back unchanged.
 */
public class RichTextHelper {

    private static final Pattern EXPRESSION_CODE = Pattern.compile("\\[[^\\[\\]]+]");

    private static RichTextHelper instance;

    private final Context context;
    private final Map<String, Integer> expressions = new HashMap<>();

    private RichTextHelper(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Adapters call this from their constructors, before they hold a context: the app's serves.
            instance = new RichTextHelper(context != null ? context.getApplicationContext() : com.mb.library.app.App.getAppContext());
        }
    }

    public static RichTextHelper getInstance() {
        return instance;
    }

    /**
     * Pictures are drawn imageSize pixels square, or at the text size when imageSize is not
     * positive.
     */
    public CharSequence format(CharSequence text, int imageSize, int textSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int size = imageSize > 0 ? imageSize : textSize;
        Matcher matcher = EXPRESSION_CODE.matcher(builder);
        while (matcher.find()) {
            Integer res = expressions.get(matcher.group());
            if (res == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, res);
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public boolean containsExpression(String text) {
        if (text == null) {
            return false;
        }
        Matcher matcher = EXPRESSION_CODE.matcher(text);
        while (matcher.find()) {
            if (expressions.containsKey(matcher.group())) {
                return true;
            }
        }
        return false;
    }
}
