package tip;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the views that show image tips (a post's pictures) and the listeners that show or hide
 * those tips. A listener registered while views are bound is told to show each of them; one that
 * unregisters is told to hide them. A view bound later is shown to every registered listener.
 */
public class TipHelper {

    public interface TipVisibilityListener {
        void onShow(View view);

        void onHide(View view);
    }

    private final List<View> views = new ArrayList<>();
    private final List<TipVisibilityListener> listeners = new ArrayList<>();

    public void bind(View view) {
        if (view == null || views.contains(view)) {
            return;
        }
        views.add(view);
        for (TipVisibilityListener listener : listeners) {
            listener.onShow(view);
        }
    }

    public void register(TipVisibilityListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        for (View view : views) {
            listener.onShow(view);
        }
    }

    public void unregister(TipVisibilityListener listener) {
        if (listener == null || !listeners.remove(listener)) {
            return;
        }
        for (View view : views) {
            listener.onHide(view);
        }
    }
}
