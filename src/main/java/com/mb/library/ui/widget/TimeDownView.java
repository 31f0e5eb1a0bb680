package com.mb.library.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss and counts it down once a second. start(0) shows zero and is
 * finished at once.
 */
public class TimeDownView extends AppCompatTextView {
    private CountDownTimer timer;
    private boolean finished = true;

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts counting down from millis, replacing any countdown already running. */
    public void start(long millis) {
        cancel();
        showTime(millis);
        if (millis <= 0) {
            finished = true;
            return;
        }
        finished = false;
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished = true;
                showTime(0);
            }
        };
        timer.start();
    }

    /** Shows the time left and counts down from it, as start(millis). */
    public void setRemainingTime(long millis) {
        start(millis);
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showTime(long millis) {
        long seconds = Math.max(0, millis / 1000L);
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }
}
