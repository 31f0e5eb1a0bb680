/*
 * A FrameLayout that shows one edited photo through a GPUImageView. An optional watermark with the
 * session user's name sits at the bottom-right of the photo's display area. setImageEditInfo must
 * be called before loadEditedImage or layoutWatermark, because both read its rectangles, ratio,
 * path and filter index. loadEditedImage decodes on an IO thread and hands the bitmap to
 * showBitmap on the main thread, which applies the saved filter when needed and reveals the image.
 * A load still running at detach is restarted on reattach, while clearView cancels it and frees
 * the GPU image and filter.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.AdapterPribeNexImageFilter;
import com.draleren.expressnews.user.UserSession;

import image.ImageLoader;

import io.reactivex.rxjava3.disposables.Disposable;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

public class AddTipImageView extends FrameLayout {

    /**
     * Supplies the image path, display and container rectangles, aspect ratio and filter index; it
     * is set from outside.
     */
    private ActivityPribeNexAddTip.ImageEditInfo imageEditInfo;
    private GPUImageView gpuImageView;
    private View                       watermarkView;
    /**
     * The in-flight decode; each new load disposes the previous one first.
     */
    private Disposable disposable;
    private TextView nickNameView;
    private int  position;
    /**
     * The last value passed to layoutWatermark, reused when a load restarts on attach.
     */
    private boolean watermarkShown = false;
    /**
     * Set on detach only when a load was still pending; onAttachedToWindow and clearView reset it.
     */
    private boolean reloadOnAttach = false;


    public AddTipImageView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.add_tip_image_view_layout, this);
        gpuImageView = findViewById(R.id.gpu_image);
        watermarkView = findViewById(R.id.ll_watermark);
        nickNameView = findViewById(R.id.tv_watermark_nick_name);
        String nickName = UserSession.getUserName();
        nickNameView.setText(nickName);
        int color = getResources().getColor(R.color.white);
        // Passes the red, green and blue parts of the white colour resource as the GPU background,
        // with alpha dropped; it shows where CENTER_INSIDE leaves space.
        gpuImageView.getGPUImage().setBackgroundColor(Color.red(color),Color.green(color),Color.blue(color));
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // Stays invisible until showBitmap has a decoded image to show.
        gpuImageView.setVisibility(INVISIBLE);
    }

    public AddTipImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddTipImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public void loadEditedImage(boolean showWatermark) {
        Point bitmapSize = new Point(imageEditInfo.mDisplayRect.width(), imageEditInfo.mDisplayRect.height());
        // Cap the decoded bitmap at 540px wide, keeping the edited aspect ratio
        if (bitmapSize.x > 540) {
            bitmapSize.x = 540;
            // Example: a 1080x810 display rect with mNewRatio 1.333 becomes 540 by round(540 /
            // 1.333) = 405.
            bitmapSize.y = Math.round(540.0F / imageEditInfo.mNewRatio);
        }
        // The watermark is placed right away, before the asynchronous decode finishes.
        layoutWatermark(showWatermark);
        // Index 0 means no filter. The flag is captured now, so it reflects imageEditInfo at call
        // time.
        boolean hasFilter = imageEditInfo.mFilterIndex != 0;
            // Disposing the previous load means only the latest request reaches showBitmap.
            if (disposable != null) {
                disposable.dispose();
            }
            // Decoding runs on the IO scheduler and showBitmap on the main thread; errors are only
            // printed, so the view keeps its previous state.
            disposable = Observable.just(imageEditInfo.mNewPath)
                    .map(item -> loadBitmap(bitmapSize, item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> showBitmap(hasFilter, result), Throwable::printStackTrace);
    }


    private Bitmap loadBitmap(Point bitmapSize, String item) throws Throwable {
            return   ImageLoader.decodeBitmap(getContext(),bitmapSize.x,bitmapSize.y,1,item);
    }

    private void showBitmap(boolean hasFilter, Bitmap result) throws Throwable {
        // A null bitmap leaves the view unchanged, including its visibility.
        if (result != null) {
            if (!hasFilter) {
                gpuImageView.setImage(result);
            } else {
                // The filtered path first destroys the current filter and deletes the old image.
                // It then sets the new bitmap and installs the filter that
                // AdapterPribeNexImageFilter returns for the saved index.
                releaseGpuImage(gpuImageView);
                gpuImageView.setImage(result);
                GPUImageFilter filter =  AdapterPribeNexImageFilter.getFilter(imageEditInfo.mFilterIndex,getContext());
                replaceFilter(gpuImageView,filter);
            }
            showGpuImage();
        }
    }


    public void clearView() {
        // Cleared so a later attach does not start a reload after the view was cleared.
        reloadOnAttach = false;
        if (disposable != null) {
            disposable.dispose();
        }
        releaseGpuImage(gpuImageView);
        removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before dispose(), since a disposed load would report isDisposed true and no
        // reload would happen.
        reloadOnAttach = disposable != null && !disposable.isDisposed();
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (reloadOnAttach) {
            reloadOnAttach = false;
            // Restarts the load with the last watermark setting; imageEditInfo must still be set.
            loadEditedImage(watermarkShown);
        }
    }

    public GPUImageView getGpuImageView() {
        return gpuImageView;
    }

    /**
     * Destroys the current filter. Two-input filters also have their bitmap recycled.
     */
    public static void clearFilter(GPUImageView gpuImageView) {
        GPUImageFilter lastFilter = gpuImageView.getFilter();
        if (lastFilter != null) {
            // The filter is destroyed first; a two-input filter then also recycles its second
            // bitmap.
            lastFilter.destroy();
            if (lastFilter instanceof jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter) {
                jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter bitmapFilter = (jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter) lastFilter;
                bitmapFilter.recycleBitmap();
            }
        }
    }

    /**
     * The filter is cleared before the GPUImage's image is deleted.
     */
    public static void releaseGpuImage(GPUImageView gpuImageView) {
        clearFilter(gpuImageView);
        GPUImage gpuImage = gpuImageView.getGPUImage();
        if (gpuImage != null) {
            gpuImage.deleteImage();
        }
    }

    public ActivityPribeNexAddTip.ImageEditInfo getImageEditInfo() {
        return imageEditInfo;
    }

    public void setImageEditInfo(ActivityPribeNexAddTip.ImageEditInfo imageEditInfo) {
        this.imageEditInfo = imageEditInfo;
    }

    /**
     * Destroys the current filter, recycling its bitmap if it takes two inputs, before installing
     * the new one.
     */
    public static void replaceFilter(GPUImageView gpuImageView, GPUImageFilter filter) {
        clearFilter(gpuImageView);
        gpuImageView.setFilter(filter);
    }

    public View getWatermarkView(){
        return watermarkView;
    }

    public void layoutWatermark(boolean showWatermark) {
        // The margins are the gaps between the photo's display rect and its container. With
        // right-bottom gravity, the watermark therefore lands at the photo's corner. Example:
        // container bottom 1920 and display bottom 1500 give bottomMargin 420.
        int marginBottom = imageEditInfo.mParentContainerRect.bottom - imageEditInfo.mDisplayRect.bottom;
        int marginRight = imageEditInfo.mParentContainerRect.right - imageEditInfo.mDisplayRect.right;
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin= marginBottom;
        layoutParams.rightMargin= marginRight;
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Fresh wrap-content params replace any the layout file gave the watermark.
        watermarkView.setLayoutParams(layoutParams);
        if(showWatermark){
            watermarkView.setVisibility(VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the hidden watermark takes no space in the frame.
            watermarkView.setVisibility(GONE);
        }
        // Remembered so that onAttachedToWindow reloads with the same watermark visibility.
        watermarkShown = showWatermark;
    }

    public void showGpuImage() {
        gpuImageView.setVisibility(VISIBLE);
    }

    /**
     * Goes through replaceFilter, so the previous filter is destroyed before the new one is set.
     */
    public void setFilter(GPUImageFilter filter) {
        replaceFilter(gpuImageView,filter);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
