/*
 * Blurs bitmaps with the RenderScript intrinsic blur behind the BlurEngine calls. init creates the
 * RenderScript context and the blur script once. prepare then builds input and output allocations
 * sized to one bitmap, after which setRadius and blur can run. release destroys whichever objects
 * exist and nulls them, so init can start over.
 */
package com.draleren.expressnews.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RenderScriptBlur implements BlurEngine{

	private RenderScript renderScript;
	private ScriptIntrinsicBlur blurScript;
	private Allocation inAllocation;
	private Allocation outAllocation;

	@Override
	public void init(Context context) {
		if (this.renderScript == null) {
			try {
				this.renderScript = RenderScript.create(context);
				this.blurScript = ScriptIntrinsicBlur.create(this.renderScript,
						Element.U8_4(this.renderScript));
			} catch (RSRuntimeException e) {
				// If either create call throws, release clears whatever was made, so prepare later
				// sees a null context and returns false.
				release();
			}
		}
	}

	@Override
	public boolean prepare(Bitmap input) {
		if (this.renderScript == null || this.blurScript == null) {
			return false;
		}
		this.inAllocation = Allocation.createFromBitmap(this.renderScript, input,
				Allocation.MipmapControl.MIPMAP_NONE, 1);
		// The output allocation takes the input's type, so it has the same size and pixel element
		// as the bitmap given to prepare.
		this.outAllocation = Allocation.createTyped(this.renderScript, this.inAllocation.getType());
		return true;
	}

	@Override
	public void blur(Bitmap inBitmap, Bitmap outBitmap) {
		// Needs init plus a prepare that returned true, since it uses the script and both
		// allocations those create.
		this.inAllocation.copyFrom(inBitmap);
		this.blurScript.setInput(this.inAllocation);
		this.blurScript.forEach(this.outAllocation);
		this.outAllocation.copyTo(outBitmap);
	}

	@Override
	public void setRadius(int radius) {
		this.blurScript.setRadius(radius);
	}

	@Override
	public void release() {
		if (this.inAllocation != null) {
			this.inAllocation.destroy();
			this.inAllocation = null;
		}
		if (this.outAllocation != null) {
			this.outAllocation.destroy();
			this.outAllocation = null;
		}
		if (this.blurScript != null) {
			this.blurScript.destroy();
			this.blurScript = null;
		}
		if (this.renderScript != null) {
			this.renderScript.destroy();
			this.renderScript = null;
		}
	}

}
