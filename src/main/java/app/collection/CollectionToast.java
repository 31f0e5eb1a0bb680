/*
 * Shows a popup toast, 80% of the screen wide and 50 density-scaled pixels high, that holds a
 * title, a subtitle and a tappable container. It is anchored below a view and closes three seconds
 * later. showAt displays it and starts the countdown: a Timer task runs on the timer's own thread
 * and posts message 1 to a Handler, so dismiss runs on the handler's thread, not on the timer
 * thread. Taps go to an optional ToastClickListener.
 */
package app.collection;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.databinding.LayoutCollectionToastBinding;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CommonPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

public class CollectionToast extends CommonPopupWindow {
    private final TextView titleView;
    private final TextView subtitleView;
    private ToastClickListener clickListener;
    private final Timer timer;
    /**
     * Built with no looper argument, so it is bound to the looper of the thread that constructs
     * the toast; only message code 1 closes the popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1) dismiss();
        }
    };

    public CollectionToast(Activity activity) {
        super(activity);
        LayoutCollectionToastBinding binding = LayoutCollectionToastBinding.inflate(LayoutInflater.from(activity));
        titleView = binding.messageText;
        subtitleView = binding.nextText;
        binding.container.setOnClickListener(this::onButtonClick);

        // With a 1080-pixel screen the toast is 864 wide, and showAt shifts it 108 right, which
        // leaves 108 on each side when the anchor starts at the left edge.
        setWidth((int) (App.screenWidth * 0.8));
        setHeight((int) (50 * App.density));
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(null);
        setContentView(binding.getRoot());

        timer = new Timer();
    }

    private void onButtonClick(View v) {
        if(clickListener != null) clickListener.onClick();
    }

    /**
     * Each call queues another three-second task on the same Timer, so two calls post two dismiss
     * messages.
     */
    public void scheduleDismiss() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 3000);
    }

    public void setTitle(String title) {
        if(titleView != null) titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        if(subtitleView != null) subtitleView.setText(subtitle);
    }

    public void showAt(View anchor) {
        // The vertical offset of -50 is in raw pixels and is not scaled by density.
        showAsDropDown(anchor, (int) ( App.screenWidth * 0.1), -50);
        scheduleDismiss();
    }

    public void setToastClickListener(ToastClickListener l) {
        this.clickListener = l;
    }

    public interface ToastClickListener {
        void onClick();
    }

}
