/*
 * Draws a background bitmap that slowly spins, scaled up to cover the view and centred in it. The
 * bitmap comes from the first attribute of the Level styleable, or a built-in drawable by default.
 * onLayout derives the scale from the view size, and onDraw applies rotation, scale and centring
 * on every frame. A looping 20-second animator that starts on attach and is cancelled on detach
 * drives the rotation angle.
 */
package com.draleren.expressnews.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import uk.co.com.belvonor.android.R;

public class UserLevelUpBgView extends View {

    private Bitmap bitmap;
    private Paint paint;
    private int viewWidth, viewHeight;
    private float scale;

    private float rotation = 0f;
    private Matrix matrix = new Matrix();
    private ValueAnimator animator;

    public UserLevelUpBgView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public UserLevelUpBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public UserLevelUpBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                com.belvonor.android.R.styleable.Level,
                defStyleAttr,
                defStyleRes
        );
        // Index 0 is the first attribute of the Level styleable; when it is absent the default
        // drawable is used.
        int resId = array.getResourceId(0, R.drawable.ic_user_level_up_bg);
        array.recycle();
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void onAnimationUpdate(ValueAnimator va) {
        // Stores the frame's angle for onDraw and requests a redraw.
        this.rotation = (float) va.getAnimatedValue();
        invalidate();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public void startAnimation() {
        // Built only once and reused, so repeated attach and detach restart the same animator
        // instead of stacking update listeners.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.addUpdateListener(this::onAnimationUpdate);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            // Linear from 0 to 360 degrees over 20 s, which is 18 degrees per second; restarting
            // at 0 shows no jump, since 360 and 0 are the same angle.
            animator.setDuration(20000L);
        }
        animator.start();
    }

    @Override
    protected void finalize() throws Throwable {
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.finalize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // Centres the scaled bitmap; it is at least as large as the view, so x and y are zero or
        // negative and the overflow is cropped evenly. Example: a 1080 px wide view with a 540 px
        // bitmap at scale 2.36 gives x = (1080 − 1274.4) / 2 ≈ −97.
        float x = (viewWidth - bw * scale) / 2f;
        float y = (viewHeight - bh * scale) / 2f;

        matrix.reset();
        // Order matters: it rotates about the bitmap's own centre in unscaled coordinates, then
        // scales, then moves into place.
        matrix.postRotate(
                rotation,
                (float) (bitmap.getWidth() >> 1),
                (float) (bitmap.getHeight() >> 1)
        );
        matrix.postScale(scale, scale);
        matrix.postTranslate(x, y);

        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getWidth();
        viewHeight = getHeight();
        float scaleX = (float) viewWidth / (float) bitmap.getWidth();
        float scaleY = (float) viewHeight / (float) bitmap.getHeight();
        // The larger factor makes the bitmap cover both axes, and 1.18 enlarges it a further 18%.
        // Example: a 1080×600 view with a 540×540 bitmap gives scaleX 2, scaleY ≈ 1.11, scale 2 ×
        // 1.18 = 2.36.
        scale = Math.max(scaleX, scaleY) * 1.18f;
    }
}
