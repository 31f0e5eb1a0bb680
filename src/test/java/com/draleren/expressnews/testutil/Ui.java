package com.draleren.expressnews.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests read off a screen, and how they wait for the app's background work. */
public final class Ui {
    private Ui() {
    }

    /** The texts that the view and its children show, laid out on a 1080 x 4000 screen. */
    public static String texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return shadowOf(root).innerText();
    }

    public static boolean shows(View root, String text) {
        return texts(root).contains(text);
    }

    /** Runs the main looper until done holds, for 20 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    public static boolean waitFor(View root, String text) throws InterruptedException {
        waitFor(() -> shows(root, text));
        return shows(root, text);
    }

    /** The first view, in the order of the view tree, whose text is text; null when none is. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
