/*
 * Behaves as a stretchable pager that announces touches on the event bus: a press posts a
 * ShowStateEvent with false, and a release or cancel posts one with true. Both carry the
 * configured event id, and the touch is then dispatched normally.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uis.stretch.StretchPager;

import events.ShowStateEvent;

import bus.EventBus;

public class BizHeaderViewPager extends StretchPager {
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
    /**
     * Stays 0 until setEventId is called.
     */
    private int eventId;
    public BizHeaderViewPager(@NonNull Context context) {
        super(context);
    }

    public BizHeaderViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getInstance().post(new ShowStateEvent(eventId, false));
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getInstance().post(new ShowStateEvent(eventId, true));
        }
        // Posting never consumes the event, so paging behaves as in the parent class.
        return super.dispatchTouchEvent(ev);
    }
}
