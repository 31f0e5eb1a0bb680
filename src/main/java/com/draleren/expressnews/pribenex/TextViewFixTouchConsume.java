/*
 * A TextView that can report its own touchHandled flag from onTouchEvent instead of the superclass
 * result, and that always reports it has no focusable content.
 */
package com.draleren.expressnews.pribenex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {
	boolean touchHandled;  
	boolean fixTouchEnabled = true; 
	public TextViewFixTouchConsume(Context context) {
		super(context);
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {

	    // Cleared before each event so a value from an earlier event does not carry over into this
	    // one.
	    touchHandled = false;
	    boolean retVal = super.onTouchEvent(event);

	    // When fixTouchEnabled is true, the superclass call still runs for its side effects, but
	    // its return value is ignored.
	    return fixTouchEnabled ? touchHandled : retVal;     
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
	} 

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs); 
	} 
	
	@Override
	public boolean hasFocusable() { 
		return false; 
	}
}
