/*
 * Drives repeated auto-scrolling on the handler's thread: scheduleNext posts a delayed message,
 * and each delivery asks the listener to scroll and then posts the next one, so one call keeps the
 * cycle going.
 */
package com.draleren.expressnews.banner;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

public class AutoScrollHandler extends Handler {

    AutoScrollListener listener;
    boolean enabled = true;
    long defaultDelay;
    SparseIntArray delays;

    public AutoScrollHandler(AutoScrollListener listener,long defaultDelay) {
        this.listener = listener;
        this.defaultDelay = defaultDelay;
    }

    /**
     * A per-index delay wins only when it is present and above zero; a missing entry reads as -1,
     * so it and a zero both fall back to defaultDelay.
     */
    private long getDelay(int currentIndex) {
        long delay = defaultDelay;
        if (null != delays) {
            long value = delays.get(currentIndex,-1);
            if (value > 0){
                delay = value;
            }
        }
        return delay;
    }

    public void scheduleNext(int currentIndex){
        sendEmptyMessageDelayed(0x15444,getDelay(currentIndex));
    }

    @Override
    public void handleMessage(Message msg) {
        if (0x15444 == msg.what) {
            if (null != listener) {
                // The index is read before scrolling, so the next wait is keyed by the page just
                // left: on index 2 the following delay comes from delays entry 2.
                int pos = listener.getCurrentIndex();
                listener.onAutoScroll();
                scheduleNext(pos);
            }
        }
    }

    public interface AutoScrollListener {
        void onAutoScroll();
        int getCurrentIndex();
    }

}
