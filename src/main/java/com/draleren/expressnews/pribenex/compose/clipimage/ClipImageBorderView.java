/*
 * Draws a crop frame over its whole area: four translucent dark rectangles cover everything
 * outside a centred clip rectangle, then an outline is stroked around that rectangle. The
 * rectangle's width is the view width minus horizontalPadding on each side, and the owning layout
 * sets that padding in pixels. Its height equals the width unless hasRatio is set. All geometry is
 * recomputed from the current size on every onDraw.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View
{
	private int horizontalPadding;
	private int verticalOffset;
	private int clipWidth;
	private int borderColor = Color.parseColor("#FFFFFF");
	private int borderWidth = 1;
	/**
	 * 一个矩形范围画笔
	 * */
	private Paint paint;
	private boolean hasRatio = false;
	private int ratioWidth = 0;
	private int ratioHeight = 0;

	public ClipImageBorderView(Context context)
	{
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Converts the 1 dp default into pixels, so at a display density of 3 the stroke becomes 3
		// px.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				borderWidth, getResources().getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 裁剪框宽度为视图宽度减去两侧边距
		clipWidth = getWidth() - horizontalPadding * 2;
		if(!hasRatio){
			// Centres a square vertically; for a 1080 x 1920 view with 40 px padding, clipWidth is
			// 1000 and the offset is (1920 - 1000) / 2 = 460.
			verticalOffset = (getHeight() - clipWidth) / 2;
		} else {
			// The height follows ratioWidth:ratioHeight in integer arithmetic; with clipWidth 1000
			// and a 4:3 ratio it is 1000 / 4 * 3 = 750, giving an offset of (1920 - 750) / 2 =
			// 585.
			verticalOffset = (getHeight() - clipWidth/ratioWidth*ratioHeight) / 2;
		}
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);
		// 左边范围
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		// 右边范围
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(),
				paint);
		// 上边范围
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalOffset,
				paint);
		// 下边范围
		canvas.drawRect(horizontalPadding, getHeight() - verticalOffset, getWidth() - horizontalPadding,
				getHeight(), paint);
		// 画外边框
		paint.setColor(borderColor);
		// Switching to STROKE after the fills is required, or the border would paint a solid
		// rectangle over the clip area.
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalOffset,
				getWidth() - horizontalPadding, getHeight() - verticalOffset, paint);
	}

	/**
	 * Takes pixels and only affects the next draw, because this setter does not invalidate the
	 * view.
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}
}
