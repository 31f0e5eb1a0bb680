/*
 * Makes a span of text a tappable, underlined link in the app's main colour. A tap starts the
 * coupon screen by class name, using the context given at construction.
 */
package prize;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import uk.co.com.belvonor.android.R;

/**
 * The "gift cards / coupons" link of a prize message: a tap opens the user's coupons.
 */
public class ClickableLinkSpan extends ClickableSpan {

    private final Context context;

    public ClickableLinkSpan(Context context, String text) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View widget) {
        context.startActivity(new Intent().setClassName(context, "com.draleren.expressnews.push.prizeadd.PrizeActivity"));
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Replaces the default link colour. The underline stays on so the span still reads as a
        // link.
        ds.setColor(context.getResources().getColor(R.color.dm_main));
        ds.setUnderlineText(true);
    }
}
