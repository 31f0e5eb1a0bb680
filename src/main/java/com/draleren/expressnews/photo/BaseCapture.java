/*
 * Renders a data bean into an off-screen inflated layout, waits for its image loads and extra
 * tasks, then reports to a callback. It also offers helpers that draw views into bitmaps and write
 * them to .jpg-named files in a capture folder. capture posts the work to the main looper. There,
 * captureOnMain inflates, binds and counts pending work in pendingCount. CaptureRequestListener
 * and runTask decrement the count, and at zero finishCapture runs the onPrepare hook and completes
 * with an empty path. Saving is a separate path: saveBitmap writes on AppExecutors and completes
 * or fails back on the main looper. complete and fail also wake a thread blocked in captureSync.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.DeviceInfo;
import com.draleren.expressnews.utils.AppExecutors;
import image.ImageLoader;
import app.logging.CrashLogger;
import app.media.ImageSaver;
import storage.FileStore;
import uk.co.com.belvonor.android.R;
import urls.UriUtils;

/**
 * T is the bean type each subclass validates, binds and builds image items from.
 */
public abstract class BaseCapture<T> {
    private final CaptureCallback<T> callback;
    final protected Context context;
    final protected Handler handler;
    /**
     * A zero-length array used only as a monitor: captureSync waits on it and notifyWaiters wakes
     * it.
     */
    private final Object lock = new byte[0];
    protected final String captureDir;
    protected View contentView;
    /**
     * Set only by complete; fail leaves it unchanged, so a failed captureSync returns the earlier
     * value, null on a fresh instance.
     */
    private String result;
    /**
     * Outstanding image loads plus tasks for the current capture. It is raised in captureOnMain
     * and lowered by CaptureRequestListener and by runTask's posted callback; reaching zero ends
     * the capture.
     */
    int pendingCount;

    public interface CaptureCallback<T> {
        void onResult(BaseCapture<T> baseCapture, String path);

        void onFailure();

    }

    public BaseCapture(Context context, CaptureCallback<T> callback) {
        this.context = context;
        // Capture steps, task completions and save results are posted here, keeping view work on
        // the main thread.
        handler = new Handler(Looper.getMainLooper());

        this.callback = callback;
        //create dir
        captureDir = FileStore.getStorageDir(context) + File.separator + "capture" + File.separator;
        FileStore.ensureDir(captureDir);
    }

    protected abstract boolean isValid(T bean);

    public abstract View getCaptureView();

    /***
     * for inflate view
     *
     * @return layout id
     */
    protected abstract int getLayoutId(T bean);

    protected abstract void bindViews(T bean);

    protected abstract List<ImageItem> buildItems(T bean);

    /**
     * 创建view
     */
    private void inflateView(ViewGroup root, T bean) {
        // attachToRoot is false, so root only supplies layout parameters and the view is not added
        // to it.
        View view = LayoutInflater.from(context).inflate(getLayoutId(bean), root, false);
        // With no parent nothing else lays the view out, so it is sized here against the screen.
        if (root == null) {
            measureView(view, App.screenWidth, App.screenHeight);
        }
        this.contentView = view;
    }

    /**
     * The base version reacts only to zero; subclasses override it to defer or extend the finish.
     */
    protected void onPendingChanged(int pendingCount) {

        if (pendingCount == 0) {
            handler.post(this::finishCapture);
        }
    }

    private void captureOnMain(Object bean) {
        if (bean == null) {
            fail("null bean");
            return;
        }
        if (!isValid((T) bean)) {
            fail("invalid capture bean got");
            return;
        }
        // Inflation must come before bindViews and buildItems, which look up child views inside
        // contentView.
        getOrInflateView(null, (T) bean);
        bindViews((T) bean);

        // Each image item and each task is one pending unit: two images and one task give
        // pendingCount 3, and the capture finishes after three decrements.
        List<ImageItem> items = buildItems((T) bean);
        List<CaptureTask> tasks = buildTasks((T) bean);
        if (items != null) {
            pendingCount += items.size();
        }
        if (tasks != null) {
            pendingCount += tasks.size();
        }

        // Nothing to wait for, so it finishes now. A non-null but empty item list also takes this
        // path, and then no built task is started.
        if (pendingCount == 0 || (items != null && items.isEmpty())) {
            onPendingChanged(0);
            return;
        }
        CaptureRequestListener listener = new CaptureRequestListener(this);

        // Placeholder, error and fallback share one drawable, so a failed or null URL still leaves
        // a drawable in the ImageView.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder).fallback(R.drawable.deal_placeholder);
        if (items != null) {
            for (ImageItem item : items) {
                ImageLoader.loadWithListener(context, item.imageView, item.url, options, listener);
            }
        }
        if (tasks != null) {
            for (CaptureTask task : tasks) {
                // runTask posts its decrement back to the handler, so the counter changes on the
                // main looper rather than on the executor thread.
                AppExecutors.execute(() -> {
                    runTask(task);
                });
            }
        }

    }

    /**
     * notify empty result
     */
    private void notifyEmptyResult() {
        // The capture pass itself produces no file; saved paths arrive later through onSaved.
        complete("");
    }

    private void runTask(CaptureTask task) {
        // If run throws, the decrement is never posted and the count never reaches zero.
        task.run();
        handler.post(() -> {
            onPendingChanged(--pendingCount);
        });
    }

    /**
     * 子任务
     */
    public interface CaptureTask {
        void run();
    }

    /**
     * The default is no tasks; subclasses return work that must end before the capture completes.
     */
    protected List<CaptureTask> buildTasks(T bean) {
        return null;
    }

    public View getOrInflateView(ViewGroup root, T bean) {
        // Inflates once; later calls return the same view whatever bean or root is passed.
        if (contentView == null) {
            inflateView(root, bean);
        }
        return contentView;
    }

    protected void clearDrawingCache(View view) {
        if (view != null) {
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
        }
    }

    //view 绘制
    public static Bitmap captureView(View view, Bitmap.Config config) {
        return createViewBitmap(view, config, false);
    }

    private void onSaved(String path) {
        // A null or empty path from saveToFile counts as a failed save.
        if (!TextUtils.isEmpty(path)) {
            complete(path);

        } else {
            fail("save failed");
        }
    }

    private void measureView(View view, int width, int height) {

        view.layout(0, 0, width, height);
        // Width is fixed to the given value and height is unspecified, so the view takes its
        // content height, which the next layout call applies.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Leaves the drawing cache enabled for the cache path of createViewBitmap;
        // clearDrawingCache turns it off again.
        view.setDrawingCacheEnabled(true);
    }

    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * With cache true and a view that is not a ScrollView, it copies the drawing cache when
     * available. Otherwise it draws the view into a new bitmap of its measured width. A ScrollView
     * uses its first child's height, so hidden content is included: a 1080px wide ScrollView whose
     * child is 4000px tall gives 1080x4000. It returns null for a null view or zero height.
     */
    public static Bitmap createViewBitmap(View view, Bitmap.Config config, boolean cache) {
        if (view == null) {
            return null;
        }
        boolean isScrollView = view instanceof ScrollView;
        if (cache && !isScrollView) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            if (bitmap != null) {
                return Bitmap.createBitmap(bitmap);
            }
        }
        int h = view.getMeasuredHeight();
        if (isScrollView) {
            h = ((ScrollView) view).getChildAt(0).getHeight();
        }

        if (h == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), h, config);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Notifies the callback, logs the reason through CrashLogger and wakes captureSync.
     */
    public void fail(String reason) {
        if (callback != null) {
            callback.onFailure();
        }
        CrashLogger.logThrowable(new Throwable("capture failed,reason:" + reason));
        notifyWaiters();
    }

    /**
     * Hands the path to the callback, stores it for captureSync, then wakes any waiter.
     */
    public void complete(String path) {
        if (callback != null) {
            callback.onResult(this, path);
        }
        this.result = path;
        notifyWaiters();
    }

    /**
     * Hook run on the main looper just before the empty-path completion, after every image load
     * has succeeded or failed.
     */
    protected void onPrepare() {

    }

    public void saveBitmap(Bitmap bitmap) {
        saveBitmapInBackground(bitmap, false);
    }

    /**
     * When shouldRecycle is true the bitmap is recycled after writing, so the caller must not use
     * it afterwards.
     */
    public void saveBitmapInBackground(Bitmap bitmap, boolean shouldRecycle) {
        AppExecutors.execute(() -> writeBitmap(bitmap, shouldRecycle));
    }

    /**
     * Must be called off the main thread: the work is posted to the main looper and this thread
     * blocks until complete or fail. The lock is held while posting, and notifyWaiters needs that
     * lock, so the wake-up cannot come before wait starts. An interrupt returns the current result
     * early.
     */
    public String captureSync(T bean) {
        synchronized (lock) {
            capture(bean);
            try {
                lock.wait();
            } catch (InterruptedException ignore) {

            }
        }

        return result;
    }

    private void writeBitmap(Bitmap bitmap, boolean shouldRecycle) {
        String path = saveToFile(bitmap, shouldRecycle);
        handler.post(() -> onSaved(path));
    }

    public String saveToFile(Bitmap bitmap, boolean shouldRecycle) {
        // A null or recycled bitmap gives null, which onSaved treats as failure.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        String result = ImageSaver.saveBitmap(context, bitmap, newFileName(), captureDir);
        if (shouldRecycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }

    public void capture(T bean) {
        handler.post(() -> captureOnMain(bean));
    }

    protected void finishCapture() {
        onPrepare();
        handler.post(this::notifyEmptyResult);
    }

    public void release() {
        clearDrawingCache(contentView);
        clearDrawingCache(getContentView());
        clearDrawingCache(getCaptureView());
    }

    protected String buildShareUrl(String referUrl, String prefix, String id) {
        // Only the first occurrence of the host is rewritten, before the tracking parameters are
        // added.
        if (referUrl != null && referUrl.contains("shopnews-cn.example")) {
            referUrl = referUrl.replaceFirst("shopnews-cn.example", "shopnews.example");
        }
        Map<String, String> params = new HashMap<>();
        params.put("utm_source", "image");
        params.put("utm_medium", "social");
        params.put("utm_campaign", "android_image_share");
        // For prefix deal and id 123 this is deal_123.
        params.put("utm_content", prefix + "_" + id);
        return UriUtils.appendParams(referUrl, params);
    }

    protected String buildShareUrlWithTag(String referUrl, String prefix, String dealId) {
        if (referUrl != null && referUrl.contains("shopnews-cn.example")) {
            referUrl = referUrl.replaceFirst("shopnews-cn.example", "shopnews.example");
        }

        Map<String, String> params = new HashMap<>();
        params.put("utm_source", "image");
        params.put("utm_medium", "social");
        params.put("utm_campaign", "android_image_share");
        params.put("s", "android_image_share");
        // Unlike buildShareUrl, this adds an s parameter and appends the device id, giving
        // deal_123 followed by an underscore and the id.
        params.put("utm_content", prefix + "_" + dealId + "_" + DeviceInfo.getDeviceId(App.getInstance()));

        return UriUtils.appendParams(referUrl, params);
    }


    public View getContentView() {
        return contentView;
    }

    protected <D extends ViewDataBinding> D getBinding() {
        // Needs contentView to be inflated; the caller chooses the binding type.
        return DataBindingUtil.bind(contentView);
    }

    public String newFileName() {
        // The name is the current time in milliseconds plus .jpg, so two saves in the same
        // millisecond share a name in captureDir.
        return System.currentTimeMillis() + ".jpg";
    }
}
