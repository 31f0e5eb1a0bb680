/*
 * Stacks a zoomable image view beneath the crop frame view, both filling the layout, and gives the
 * two the same horizontal padding so the frame matches the image's clip bounds. Padding is given
 * in dp and converted to pixels before it reaches either child. Images are passed straight to the
 * zoom view.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout
{
	private ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;

	/**
	 * padding图片缩放到裁剪框外(dp)
	 */
	private int horizontalPadding = 0;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// Order matters here: the border view is added second so it draws on top of the image.
		this.addView(zoomImageView, lp);
		this.addView(borderView, lp);

		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				horizontalPadding, getResources().getDisplayMetrics());
		// With the default of 0 dp, both children start with zero padding until
		// setHorizontalPadding is called.
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 对外公布设置边距的方法
	 */
	public void setHorizontalPadding(int dpValue)
	{
		// Converts the dp value to px and passes it to both children.
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, getResources().getDisplayMetrics());
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 对外公布设置Bitmap的方法
	 */
	public void setImageBitmap(Bitmap bitmap)
	{
		zoomImageView.setImageBitmap(bitmap);
	}
	
    public void setImageDrawable(Drawable drawable){
    	zoomImageView.setImageDrawable(drawable);
    }
}
