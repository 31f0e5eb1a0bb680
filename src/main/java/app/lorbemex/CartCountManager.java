/*
 * Caches the cart item count in one shared instance and tells registered listeners when it
 * changes. refresh sends the count query through LocalRequestApi with this object as callback.
 * onSuccess stores a valid count and posts a notification to the main thread. fetched lets
 * refresh(false) skip repeat queries.
 */
package app.lorbemex;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import callback.ResponseCallback;

public class CartCountManager implements ResponseCallback {

    private static CartCountManager instance;

    /**
     * True only after a valid response; cleared on failure, at the start of every response and by
     * reset, so refresh(false) queries again.
     */
    private boolean fetched = false;

    private int count = 0;

    public static CartCountManager getInstance() {
        if (instance == null) {
            instance = new CartCountManager();
        }
        return instance;
    }

    public interface CartCountListener {
        void onCountChanged();
    }

    /**
     * Keyed by a caller-chosen string, so registering again with the same key replaces the earlier
     * listener.
     */
    private HashMap<String, CartCountListener> listeners = new HashMap<>();

    private CartCountManager() {

    }

    private void notifyListeners() {
        if (listeners != null) {
            for (Map.Entry<String, CartCountListener> entry : listeners.entrySet()) {
                entry.getValue().onCountChanged();
            }
        }
    }

    @Override
    public void onStart(Object tag) {

    }

    public void registerListener(@NonNull String key, @NonNull CartCountListener listener) {
        listeners.put(key, listener);
    }

    public void unregisterListener(@NonNull String key) {
        listeners.remove(key);
    }

    @Override
    public void onFailure(Object response, Object tag) {
        fetched = false;
    }

    @Override
    public void onComplete(Object response, Object tag) {

    }

    /**
     * Drops the count, the flag and every listener; a request already in flight can still set
     * count afterwards.
     */
    public void reset() {
        count = 0;
        fetched = false;
        if (listeners != null) {
            listeners.clear();
        }
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        // Cleared first, so a non-zero result code or unsuccessful data leaves it false and the
        // next refresh(false) retries.
        fetched = false;
        CartGoodsCountBean goodsBean = (CartGoodsCountBean) response;
        if (goodsBean.getResultCode() == 0) {
            CartGoodsCountBean.CartGoodsCountData data = goodsBean.getResponseData();
            if (data != null && data.isSuccess()) {
                fetched = true;
                count = data.getData();
                // Posted to the main looper so listeners run on the UI thread, whatever thread
                // delivered the response.
                new Handler(Looper.getMainLooper()).post(() -> notifyListeners());
            }
        }
    }

    public int getCount() {
        return count;
    }

    public void refresh(boolean force) {
        if (force || !fetched) {
            new LocalRequestApi(null).queryCartGoodsNum(this, null);
        }
    }
}
