/*
 * Span that replaces its text range with a rounded pill: an optional icon followed by a label,
 * drawn in its own colours at 12sp. The constructor fixes every dimension from the display
 * metrics, measures the label and scales the icon. getSize reports the total advance from those
 * values, and draw lays out the background, icon and text from the same fields, centred on the
 * host font box. Empty label text leaves every size at zero, so the span takes no width and draws
 * nothing.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class LabelSpan extends ReplacementSpan {

    private Context context;
    private String text;
    private float textSize;

    private float height;
    private float iconGap;
    private float cornerRadius;
    private float paddingStart;
    private int iconWidth;
    private int iconHeight;
    private float width;
    private float innerGap;
    private float paddingX;

    private int bgColorRes;
    private int textColorRes;
    private Bitmap iconBitmap;

    private Paint bgPaint;

    private Paint textPaint;

    private Paint bitmapPaint;

    public LabelSpan(Context context, int bgColorRes, String text, Bitmap iconBitmap) {
        this(context, bgColorRes, text, iconBitmap, R.color.color_436DA9);
    }

    public LabelSpan(Context context, int bgColorRes, String text, Bitmap iconBitmap, int textColorRes) {
        // On empty text the paints stay null and the width and icon sizes stay 0, so getSize
        // returns 0 and draw exits on its own empty check.
        if(TextUtils.isEmpty(text)) return;
        // Order matters: measuring needs textSize, paddingX and innerGap from initValues, and
        // initPaints needs the stored context and colour ids.
        initValues(context, bgColorRes, text, textColorRes);

        width = measureTextWidth(text);
        // Width covers the text bounds, both horizontal paddings, the inner gap and 2dp of slack;
        // the icon width is added separately wherever width is used.
        width += DensityUtils.dpToPx(2);

        initPaints();

        if (iconBitmap != null) {
            int bWidth = iconBitmap.getWidth();
            int bHeight = iconBitmap.getHeight();
            // Icons taller than 12dp are scaled to that height, keeping the aspect ratio; at
            // density 3 a 48x96 bitmap becomes round(36*48/96) = 18 by 36 px. Smaller icons keep
            // their own size, and the final bitmap's size replaces iconWidth and iconHeight.
            if (bHeight > iconHeight) {
                // 按图标高度等比缩放
                this.iconBitmap = Bitmap.createScaledBitmap(iconBitmap, Math.round((float) (iconHeight * bWidth) / bHeight), iconHeight, true);
            } else {
                this.iconBitmap = iconBitmap;
            }
            iconWidth = this.iconBitmap.getWidth();
            this.iconHeight = this.iconBitmap.getHeight();
        } else {
            // Without an icon, no horizontal space is reserved for it in sizing or drawing.
            this.iconWidth = 0;
            this.iconHeight = 0;
        }
    }

    private float measureTextWidth(String text) {

        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width() + paddingX * 2 + innerGap;
    }

    private void initValues(Context context, int bgColorRes, String text, int textColorRes) {
        this.context = context.getApplicationContext();
        this.bgColorRes = bgColorRes;
        this.text = text;

        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, dm);
        iconGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm);
        paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, dm);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, dm);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, dm);
        iconHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, dm));
        iconWidth = iconHeight;
        paddingX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, dm);
        innerGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, dm);
        this.textColorRes = textColorRes;
    }

    private void initPaints() {

        bgPaint = new Paint();
        bgPaint.setColor(context.getResources().getColor(bgColorRes));
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (TextUtils.isEmpty(this.text)) return;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centres the 20dp pill on the host font box: y + ascent is the top of the glyph box,
        // shifted by half the difference between the font height and the pill height.
        float bt = y + (fontHeight - height) / 2f + fontMetrics.ascent;
        float bl = x + paddingStart;
        // The background starts paddingStart after x and spans the label width plus the icon
        // width.
        RectF rect = new RectF(bl, bt, bl + width + iconWidth, bt + height);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, bgPaint);

        float it = bt + (height - iconHeight) / 2f;
        float il = bl + paddingX;
        if (iconBitmap != null) {
            RectF iRect = new RectF(il, it, il + iconWidth, it + iconHeight);
            canvas.drawBitmap(iconBitmap, null, iRect, bitmapPaint);
        }

        Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
        float textFontHeight = textFontMetrics.bottom - textFontMetrics.top;
        // Text is centre-aligned, so x is the middle of the measured text area, placed after the
        // left padding, the icon and the inner gap.
        float xOffset = (width - paddingX * 2 - innerGap) / 2 + iconWidth + il + innerGap;
        // Subtracting the negative top metric turns the centred line box into a baseline.
        float yOffset = bt + (height - textFontHeight) / 2f - textFontMetrics.top;
        canvas.drawText(this.text, xOffset, yOffset, textPaint);

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Advance is label width + icon width + paddingStart before the pill + iconGap after it;
        // fm is left untouched, so the host line height is unchanged.
        return (int) (width + iconGap + paddingStart + iconWidth);
    }


}
