/*
 * Draws a pulsing marker of three concentric filled circles with one shared Paint, which is
 * recolored before each circle. A ValueAnimator, built lazily in startAnimation, sweeps a value
 * from 0 to 1 and back without end. Each update stores that value and invalidates the view, and
 * onDraw interpolates the outer radius from it. Attaching to a window starts the pulse and
 * detaching cancels it. Colors, radii and the period are read from styled attributes once, at
 * construction.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

/**
 * Pulsing marker: an outer circle whose radius animates between a minimum and a maximum,
 * drawn under fixed middle and center circles.
 */
public class RedBookAnimationCircleView extends View  {
    private Paint paint;
    private ValueAnimator animator;
    private float animatedFraction;
    private float centerPosition;
    private int duration;
    private int centerColor, middleColor, outerColor;
    private float minRadius, maxRadius, centerRadius, middleRadius;

    public RedBookAnimationCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Each attribute falls back to a default when absent: 5 dp and 7 dp bound the outer pulse, the
     * middle circle is 4 dp, the center is 3 dp and the period is 500 ms. The TypedArray is
     * recycled before the Paint is built because nothing reads it afterwards.
     */
    private void initAttributes(Context context, AttributeSet attrs){
        TypedArray ta = context.obtainStyledAttributes(attrs, com.belvonor.android.R.styleable.RedBookAnimationCircleView);
        centerColor = ta.getColor(com.belvonor.android.R.styleable.RedBookAnimationCircleView_circleCenterColor, context.getResources().getColor(R.color.white));
        middleColor = ta.getColor(com.belvonor.android.R.styleable.RedBookAnimationCircleView_circleMiddleColor, 0xe6333333);
        outerColor = ta.getColor(com.belvonor.android.R.styleable.RedBookAnimationCircleView_circleOuterColor, 0xe6333333);
        minRadius = ta.getDimension(com.belvonor.android.R.styleable.RedBookAnimationCircleView_circleMinRadius, DensityUtils.dpToPx(5.0F));
        maxRadius = ta.getDimension(com.belvonor.android.R.styleable.RedBookAnimationCircleView_circleMaxRadius, DensityUtils.dpToPx(7.0F));
        middleRadius = ta.getDimension(com.belvonor.android.R.styleable.RedBookAnimationCircleView_circleMiddleRadius, DensityUtils.dpToPx(4.0F));
        centerRadius = ta.getDimension(com.belvonor.android.R.styleable.RedBookAnimationCircleView_circleCenterRadius, DensityUtils.dpToPx(3.0F));
        duration = ta.getInt(com.belvonor.android.R.styleable.RedBookAnimationCircleView_circleDuration, 500);
        ta.recycle();
        paint = new Paint();
        paint.setColor(outerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
    }

    /**
     * The value comes from ofFloat(0, 1) through an AccelerateInterpolator, so animatedFraction
     * stays between 0 and 1, and invalidate schedules the onDraw that uses it.
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        animatedFraction = (float) animation.getAnimatedValue();
        invalidate();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }


    @SuppressLint("WrongConstant")
    public void startAnimation() {
        // The animator is created only once and reused, so a cancel on detach followed by a start
        // on reattach runs the same instance again from its beginning.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.addUpdateListener(animation -> onAnimationUpdate(animation));
            animator.setInterpolator(new AccelerateInterpolator());
            // Infinite repeats in REVERSE mode make the outer circle grow over one duration and
            // shrink over the next.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(duration);
        }

        animator.start();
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
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Zero marks the center as not yet computed. It is taken from the smaller side on the
        // first draw with a nonzero size and is then kept, even if the view is later resized.
        if (centerPosition == 0.0F) {
            centerPosition = Math.min(getWidth(), getHeight()) * 0.5F;
        }


        paint.setColor(outerColor);
        // With the default radii, a fraction of 0.5 gives 5 + (7 - 5) * 0.5 = 6 dp. The outer
        // circle is drawn first so the middle and center circles paint over it.
        canvas.drawCircle(centerPosition, centerPosition, minRadius + (maxRadius - minRadius) * animatedFraction, paint);

        paint.setColor(middleColor);
        canvas.drawCircle(centerPosition, centerPosition, middleRadius, paint);

        paint.setColor(centerColor);
        canvas.drawCircle(centerPosition, centerPosition, centerRadius, paint);
    }
}
