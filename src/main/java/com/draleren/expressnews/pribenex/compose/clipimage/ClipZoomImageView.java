/*
 * Positions a picture under a square clip box. fitToClipBox finds the smallest scale at which the
 * picture covers the box and centers it there. onScale zooms around the pinch focus but never
 * below that scale, and one-finger moves pan. The matrix is the only transform, and each change to
 * it is followed by setImageMatrix. horizontalPadding counts only from the next fit, which happens
 * on a changed layout or a new drawable.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image under the clip box: it starts scaled to cover the square box and can be moved and
 * pinched, never smaller than the box.
 */
public class ClipZoomImageView extends AppCompatImageView {
	/**
	 * Holds only scaling and translation, with no rotation, so its MSCALE_X value is the current
	 * zoom.
	 */
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private int horizontalPadding;
	/**
	 * Stays 1 until the first fit, then is recomputed on every fit.
	 */
	private float minScale = 1f;
	/**
	 * The last pointer position, used to turn each move into a pan delta.
	 */
	private float lastX;
	private float lastY;

	public ClipZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale();
				float factor = detector.getScaleFactor();
				// Clamps the zoom. Example: at scale 1.2 with minScale 1.0, a factor of 0.5 would
				// give 0.6, so the factor becomes 1.0/1.2 ≈ 0.833 and the result is exactly 1.0.
				if (scale * factor < minScale) {
					factor = minScale / scale;
				}
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A refit resets any zoom and pan, so it runs only when the bounds really changed.
		if (changed) {
			fitToClipBox();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToClipBox();
	}

	private void fitToClipBox() {
		Drawable d = getDrawable();
		// Skips the fit when there is no drawable, when the view is not laid out yet, or when the
		// drawable has no intrinsic size.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int box = getWidth() - horizontalPadding * 2;
		// Example: width 1080 with padding 40 gives a box of 1000. A 2000×1500 image gives
		// max(0.5, 0.667) = 0.667, so its height fills the box and its width of about 1333
		// overflows it.
		minScale = Math.max(box / (float) d.getIntrinsicWidth(), box / (float) d.getIntrinsicHeight());
		matrix.reset();
		matrix.postScale(minScale, minScale);
		// This centers the image in the view. In the example above, with a view height of 1200,
		// the offsets are (1080−1333)/2 ≈ −127 and (1200−1000)/2 = 100.
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * minScale) / 2,
				(getHeight() - d.getIntrinsicHeight() * minScale) / 2);
		setImageMatrix(matrix);
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Pans only with one finger and while no pinch is in progress. The last position
				// is still updated, so the next pan starts from where the finger is now.
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					setImageMatrix(matrix);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When a finger lifts, tracking moves to the other of the first two pointers, so
				// the next move does not jump by the gap between the fingers.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
			default:
				break;
		}
		// Claims every event, so the later moves of a gesture keep arriving here.
		return true;
	}
}
