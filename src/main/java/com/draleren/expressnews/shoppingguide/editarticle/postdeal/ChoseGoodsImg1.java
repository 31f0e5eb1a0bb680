/*
 * An activity that lets the user pick one image for a product, from candidate URLs carried by the
 * product in the intent plus an optional captured page image. When initView runs, it measures each
 * candidate on an io thread and adds a square tile for each one at least 250 pixels on both sides.
 * If none qualify, the captured image is shown as the only tile. Choosing a tile resolves a local
 * path and updates the product. In actionType 1 the product is saved as JSON and the ActivityStack
 * is finished; otherwise EditGoodActivity opens with request code 21281, and its OK result is
 * passed back.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.utils.LocationPermissionUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.venue.FlowLayout;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.guide.GuideGoods;
import com.renvatec.model.guide.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.shell.ActivityStack;
import storage.FileStore;
import image.ImageLoader;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import uk.co.com.belvonor.android.R;

public class ChoseGoodsImg1 extends BaseListAppCompatAct {
    /**
     * Subscriptions for io-thread work are collected here. It is created in onCreate, then
     * disposed and set to null in onDestroy.
     */
    private CompositeDisposable disposables;
    /**
     * Deserialized from the "articleProduct" extra; while it is null, tapping a grabbed tile or
     * the capture tile changes nothing.
     */
    private GuideGoods product;
    /**
     * Images that passed the size check; onCreate swaps in the product's own list, so new results
     * are appended to it, and an empty list at the end triggers the screenshot fallback.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Candidate URLs to measure; onCreate takes them from the product, and initView puts the
     * captured image at index 0.
     */
    private List<String> tempImgUrls = new ArrayList<>();
    private FlowLayout imageContainer;
    private RequestOptions requestOptions;
    private View loadingView;
    /**
     * Side length in pixels of each square tile, set in onCreate before any tile is built.
     */
    private float imageSize;

    private String captureImgUrl;
    /**
     * Images already attached to the product; in actionType 1, four or more of these with no
     * "http" entry block further picks.
     */
    private ArrayList<String> choseImgUrls = new ArrayList<>();

    /**
     * File name under FileStore.cacheDir where saveProduct writes the product JSON.
     */
    private final String goodsCacheKey = "dl_edie_article_goods_file";

    /**
     * Taken from the "actionFrom" extra; 1 returns the result to the editor stack, other values go
     * on to EditGoodActivity, and 0 and 2 also hide the done button.
     */
    private int actionType = 0;
    /**
     * Number of measured URLs delivered so far, compared against tempImgUrls to detect the end of
     * a pass.
     */
    private int loadedCount = 0;
    /**
     * Keeps the screenshot fallback toast to a single showing.
     */
    private boolean toastShown = false;
    /**
     * True between onResume and onPause; the completion toast is shown only while this is true.
     */
    private boolean resumed = false;

    private boolean canSelectMore = true;
    /**
     * From the "originalimages" extra; the image being replaced, which is removed from
     * choseImgUrls when a new one is chosen or done is pressed.
     */
    private String originalImgUrl;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        View done = findViewById(R.id.img_done);
        done.setOnClickListener(this);
        // In actionType 0 and 2 tapping a tile is the only way forward, so done is hidden but
        // keeps its layout space.
        done.setVisibility(actionType == 0 || actionType == 2 ? View.INVISIBLE : View.VISIBLE);

        TextView tvImgCount = (TextView) findViewById(R.id.chosed_img_count);
        loadingView = findViewById(R.id.loading_layout);
        if (choseImgUrls == null || choseImgUrls.size() < 4) {
            canSelectMore = true;
        } else {
            canSelectMore = false;
            for (String url : choseImgUrls) {
                if (url.startsWith("http")) {
                    canSelectMore = true;
                    break;
                }
            }
        }
        if (!canSelectMore) {
            tvImgCount.setText(AppPrefs.isChinaNewsEnabled(this) ? "配图已满 4 张，请删除后再来选择" : "The picture is full 4. Please delete and choose again");
        } else {
            tvImgCount.setText(actionType == 1 ? "选择 1 张抓取的图片作为爆料配图" : "选择 1 张抓取的图片作为商品配图");
        }
        imageContainer = (FlowLayout) findViewById(R.id.goodsimg_layout);
        // A 5 dp margin on each side of every child; at density 3 this is 15 px.
        int padingSize = (int) (5 * App.density);
        imageContainer.setChildMargins(padingSize, padingSize, padingSize, padingSize);
        // Clearing first means a repeated initView rebuilds the grid instead of appending
        // duplicate tiles.
        imageContainer.removeAllViews();

        // The captured image is inserted first, so it is measured and, if large enough, shown
        // before the grabbed images.
        if (!TextUtils.isEmpty(captureImgUrl)) {
            if (tempImgUrls == null) {
                tempImgUrls = new ArrayList<>();
            }
            tempImgUrls.add(0, captureImgUrl);
        }

        // With nothing to measure, the captured image is shown directly and no stream is started.
        if (tempImgUrls == null || tempImgUrls.size() <= 0) {
            addScreenshotView();
            return;
        }

        // The counter is reset for the new pass. Null URLs are dropped before streaming because
        // RxJava rejects null items, so every remaining URL produces exactly one callback.
        loadedCount = 0;
        tempImgUrls.removeAll(Collections.singleton(null));
        // URLs are measured one after another on an io thread, and each result is handled on the
        // main thread; an error ends the stream and is only printed.
        Disposable disposable = Observable.fromIterable(tempImgUrls)
                .map(imgurl -> {
                    return loadImageInfo(imgurl);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageInfo -> {
                    onImageInfoLoaded(imageInfo);
                }, Throwable::printStackTrace);
        // Registered so the stream is cancelled in onDestroy.
        disposables.add(disposable);
    }

    /**
     * Replaces any tiles with a single tile showing the captured image, and hides the loading
     * view.
     */
    private void addScreenshotView() {
        if (imageContainer.getChildCount() > 0) {
            imageContainer.removeAllViews();
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.screen_shoot_item_layout, null);
        ImageView imageView = rootView.findViewById(R.id.image_item);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.displayImage(this, R.drawable.deal_placeholder, imageView, captureImgUrl);
        // Width is a third of the screen after 40 dp of margins; for a 1080 px screen at density
        // 3, (1080 − 120) / 3 = 320 px.
        int dimen = (int) ((App.screenWidth - App.density * 10.0 * 4.0) / 3.0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                dimen, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageContainer.addView(rootView, layoutParams);
        // This tile goes through onImageChosen with captureImgUrl, not through ImageClickListener.
        imageView.setOnClickListener((v) -> {
            onImageChosen(v);
        });

        loadingView.setVisibility(View.GONE);
        // The toast appears at most once, and only when no grabbed image qualified.
        if (!toastShown && imageInfos.size() <= 0) {
            toastShown = true;
            ToastUtils.show("商品图片抓取失败，已自动截取页面图片");
        }
    }

    /**
     * For actionType 1 the chosen list becomes only the captured image, the product is saved and
     * returned, and the stack is finished; a null product still yields an empty OK result.
     * Otherwise the capture becomes the product image and EditGoodActivity opens with this
     * screen's extras.
     */
    private void onImageChosen(View v) {
        if (actionType == 1) {
            Intent intent = new Intent();
            if (product != null) {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(captureImgUrl);
                product.setChoseImgUrls(imgs);
                saveProduct(product);
                intent.putExtra("articleProduct", product);
            }
            setResult(RESULT_OK, intent);
            ActivityStack.getInstance().finishAll();
        } else {
            if (product != null) {
                product.setImgUrl(captureImgUrl);
                // The store is the host of the capture URI; for a plain file path, Uri.getHost
                // returns null.
                String host = Uri.parse(captureImgUrl).getHost();
                product.setStore(host);
                Bundle bundle = getIntent().getExtras();

                startActivityForResult(EditGoodActivity.createIntent(this, product, bundle), 21281);
            }
        }
    }

    /**
     * Main-thread handler for each measured URL. A result with no URL or a side under 250 is
     * counted but gets no tile.
     */
    private void onImageInfoLoaded(ImageInfo imageInfo) throws Throwable {
        if (imageInfo != null) {
            if (!TextUtils.isEmpty(imageInfo.imgurl)) {
                if (imageInfo.width >= 250 && imageInfo.height >= 250) {
                    imageInfos.add(imageInfo);
                    addImageView(imageInfo);
                }
            }
        }
        // Counted whether kept or not; e.g. with three URLs and one too small, the third callback
        // brings the count to 3 and closes the pass.
        loadedCount++;

        if (loadedCount >= tempImgUrls.size()) {
            // If nothing was kept, the captured image is shown; otherwise a completion toast is
            // shown only when the screen is in the foreground.
            if (imageInfos.size() <= 0) {
                addScreenshotView();
            } else if (resumed) {
                ToastUtils.show("抓取图片完成");
            }
        }
    }

    /**
     * Adds one square tile for a qualifying image. Types 0 and 2 use an always-clickable
     * LinearLayout; type 1 uses a RelativeLayout that is clickable only while canSelectMore holds.
     * Other types add nothing.
     */
    private void addImageView(ImageInfo imageInfo) {
        if (imageInfo == null) return;
        if (actionType == 0 || actionType == 2) {
            try {
                LinearLayout imgLayout = new LinearLayout(this);
                imgLayout.setGravity(Gravity.CENTER);
                int imgbgcolor = getResources().getColor(R.color.white);
                imgLayout.setBackgroundColor(imgbgcolor);

                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.load(this, imageView, imageInfo.imgurl, requestOptions);

                imgLayout.addView(imageView);
                imgLayout.setOnClickListener(new ImageClickListener(imageInfo.imgurl));

                imageContainer.addView(imgLayout, new ViewGroup.LayoutParams((int) imageSize, (int) imageSize));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even if building the tile threw, so the loading view hides as soon as the
                // grid has any child.
                if (imageContainer.getChildCount() > 0 && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        } else if (actionType == 1) {
            try {
                RelativeLayout imgLayout = new RelativeLayout(this);
                imgLayout.setGravity(Gravity.CENTER);
                int imgbgcolor = getResources().getColor(R.color.white);
                imgLayout.setBackgroundColor(imgbgcolor);

                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.load(this, imageView, imageInfo.imgurl, requestOptions);

                imgLayout.addView(imageView);

                if (canSelectMore) {
                    imgLayout.setOnClickListener(new ImageClickListener(imageInfo.imgurl));
                }

                imageContainer.addView(imgLayout, new ViewGroup.LayoutParams((int) imageSize, (int) imageSize));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (imageContainer.getChildCount() > 0 && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Expects a local path: ImageClickListener resolves remote URLs to their cached file first, so
     * a remote URL or a null product is ignored here.
     */
    private void onImageUrlChosen(String imagePath) {
        if (product == null || ImageLoader.isRemoteUrl(imagePath)) {
            return;
        }
        product.setImgUrl(imagePath);
        // For a local file path the parsed host is normally null, so the store is cleared in that
        // case.
        String host = Uri.parse(imagePath).getHost();
        product.setStore(host);
        // The new path is appended, and then the first copy of originalImgUrl is removed so that a
        // replacement keeps the count; e.g. [a, b] with original a and new c gives [a, b, c], then
        // [b, c].
        if (actionType == 1) {
            try {
                if (choseImgUrls == null) {
                    choseImgUrls = new ArrayList<>();
                }
                choseImgUrls.add(imagePath);
                product.setImgUrl(imagePath);
                if (!TextUtils.isEmpty(originalImgUrl)) {
                    int removeIndex = -1;
                    for (int i = 0; i < choseImgUrls.size(); i++) {
                        if (originalImgUrl.equals(choseImgUrls.get(i))) {
                            removeIndex = i;
                            break;
                        }
                    }
                    if (removeIndex >= 0) {
                        choseImgUrls.remove(removeIndex);
                    }
                }
                product.setChoseImgUrls(choseImgUrls);
                // lastUrl is set to the product URL before saving, matching what the done button
                // records.
                product.setLastUrl(product.getUrl());
                saveProduct(product);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(this, EditDisclosureActivity.class);
            setResult(RESULT_OK, intent);
            // This activity registered with the ActivityStack in onCreate, so finishAll reaches it
            // as well.
            ActivityStack.getInstance().finishAll();
        } else {
            product.setStore(host);

            Bundle bundle = getIntent().getExtras();
            startActivityForResult(EditGoodActivity.createIntent(this, product, bundle), 21281);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A RESULT_OK from EditGoodActivity for 21281 is passed on, and this screen closes.
        if (requestCode == 21281 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Runs on the io thread. It returns an ImageInfo with no URL when the URL is empty, no cached
     * file exists, or either side is under 250 px, and onImageInfoLoaded then skips it.
     */
    private ImageInfo loadImageInfo(String imgurl) {
        ImageInfo imageInfo = new ImageInfo();
        if (TextUtils.isEmpty(imgurl)) {
            return imageInfo;
        }

        String path = imgurl;
        // Both http and https URLs are read from the local cache under Pictures/belvonor, because
        // BitmapFactory only decodes files.
        if (imgurl.startsWith("http") || imgurl.startsWith("https")) {
            path = ImageLoader.getCachedPath(this, Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getPath() + File.separator + "belvonor", imgurl);
        }

        if (TextUtils.isEmpty(path)) {
            return imageInfo;
        }

        // inJustDecodeBounds reads only the header, so no bitmap is allocated. An unreadable file
        // leaves outWidth at -1, which fails the width check; e.g. 800×200 passes width but fails
        // height.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        if (width < 250) {
            return imageInfo;
        }
        int height = options.outHeight;
        if (height < 250) {
            return imageInfo;
        }

        // The original URL is stored, not the cache path, so the tile loads through ImageLoader by
        // URL.
        imageInfo.imgurl = imgurl;
        imageInfo.width = width;
        imageInfo.height = height;
        return imageInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_done) {
            Intent intent = new Intent();
            if (product != null) {
                if (!product.isSameUrl() && !TextUtils.isEmpty(originalImgUrl)) {
                    product.setImgUrl(originalImgUrl);
                    int removeIndex = -1;
                    // choseImgUrls may be null here, in which case nothing is removed.
                    for (int i = 0; choseImgUrls != null && i < choseImgUrls.size(); i++) {
                        if (originalImgUrl.equals(choseImgUrls.get(i))) {
                            removeIndex = i;
                            break;
                        }
                    }
                    if (removeIndex >= 0) {
                        choseImgUrls.remove(removeIndex);
                    }
                }
                product.setLastUrl(product.getUrl());
                product.setChoseImgUrls(choseImgUrls);
                saveProduct(product);
                intent.putExtra("articleProduct", product);
            }
            if (actionType == 1) {
                setResult(RESULT_OK, intent);
                ActivityStack.getInstance().finishAll();
            } else {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    // putExtras merges the incoming extras last, so an "articleProduct" key in
                    // them overwrites the product put above.
                    intent.putExtras(bundle);
                }
                intent.setClass(this, EditGoodActivity.class);
                startActivityForResult(intent, 21281);
            }
        } else if (id == R.id.chosed_img_next) {
            Intent intent = new Intent();
            if (product != null) {
                product.setChoseImgUrls(choseImgUrls);
                saveProduct(product);
                intent.putExtra("articleProduct", product);
            }
            setResult(RESULT_OK, intent);
            ActivityStack.getInstance().finishAll();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets ActivityStack.finishAll close this screen; onDestroy removes it
        // again.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.goods_imgs);
        if (SystemBarsKt.hasStatusBar(this)) {
            View header = findViewById(R.id.title_layout);
            // The header grows by the status bar height, and the top padding keeps its content
            // below the bar.
            header.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            header.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarLightMode(true);
        }

        disposables = new CompositeDisposable();

        // LinkedHashSet keeps request order and drops duplicates. The media permission is added
        // only on API 33+ when not yet granted, and a request is made only on API 23+ with a
        // non-empty set.
        Set<String> requestPermissions = new LinkedHashSet<>();
        LocationPermissionUtils.addPermissions(requestPermissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !LocationPermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
            requestPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!requestPermissions.isEmpty()) {
                int requestCode = 22000;
                requestPermissions(requestPermissions.toArray(new String[0]), requestCode);
            }
        }

        if (getIntent().hasExtra("actionFrom")) {
            actionType = getIntent().getIntExtra("actionFrom", 0);
        }
        if (getIntent().hasExtra("articleProduct")) {
            product = (GuideGoods) getIntent().getSerializableExtra("articleProduct");
        }

        if (getIntent().hasExtra("originalimages")) {
            originalImgUrl = getIntent().getStringExtra("originalimages");
        }

        if (product != null) {
            tempImgUrls = product.getTempImgUrls();
            imageInfos = product.getImageUrlList();
            choseImgUrls = product.getChoseImgUrls();
        }

        // An explicit "choseImgUrls" extra overrides the list read from the product just above and
        // is written back into the product.
        if (getIntent().hasExtra("choseImgUrls")) {
            choseImgUrls = (ArrayList<String>) getIntent().getSerializableExtra("choseImgUrls");
            if (choseImgUrls != null && product != null) {
                product.setChoseImgUrls(choseImgUrls);
            }
        }

        if (getIntent().hasExtra("key.screen.shoot.capture.cache")) {
            captureImgUrl = getIntent().getStringExtra("key.screen.shoot.capture.cache");
        }

        // Same width as the screenshot tile: (screen width − 40 dp) / 3, e.g. 320 px for 1080 px
        // at density 3.
        imageSize = (App.screenWidth - 2 * 5 * App.density * 4.f) / 3.f;

        // The placeholder covers loading, error and null-URL states, and override decodes at tile
        // size to save memory.
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .override((int) imageSize);
        initPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending measurements and lookups so their callbacks no longer touch
        // the views.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 22000) {
            // Only the media permission's result is checked. Denying it cancels the screen.
            boolean mediaGranted = grantResults.length > 0;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissions[i])) {
                    mediaGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (mediaGranted) {
                // Storage directories are set up only after the media permission is granted.
                FileStore.initDirs();
            } else {
                ToastUtils.show(getString(R.string.select_media_permission_deny));
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * One listener per tile, bound to that tile's URL; it resolves a remote URL to a cached file
     * path before choosing it.
     */
    class ImageClickListener implements View.OnClickListener {
        final String imgUrl;

        ImageClickListener(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Emits the cached path when one exists and then completes; with no cached file only
         * completion fires, so the dialog closes and nothing is chosen.
         */
        private void fetchImagePath(ObservableEmitter<String> emitter) throws Throwable {
            String path = ImageLoader.getCachedPath(ChoseGoodsImg1.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "belvonor", imgUrl);
            if (path != null) {
                emitter.onNext(path);
            }
            emitter.onComplete();
        }

        private void onImageFetched(String path) throws Throwable {
            onImageUrlChosen(path);
            dismissProgressDialog();
        }

        private void onImageFetchFailed(Throwable throwable) throws Throwable {
            dismissProgressDialog();
        }

        @Override
        public void onClick(View view) {
            try {
                if (product == null) return;

                // Remote URLs show a progress dialog while the path is resolved off the main
                // thread; local paths are chosen at once.
                if (ImageLoader.isRemoteUrl(imgUrl)) {
                    showProgressDialog();

                    Disposable disposable = Observable.create(this::fetchImagePath)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onImageFetched, this::onImageFetchFailed,
                                    ChoseGoodsImg1.this::dismissProgressDialog);
                    disposables.add(disposable);
                } else {
                    onImageUrlChosen(imgUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only actionType 1 persists the product, as fastjson JSON bytes in the platform default
     * charset, under goodsCacheKey; for other types this does nothing.
     */
    private void saveProduct(GuideGoods product) {
        if (actionType == 1) {
            String json = JSON.toJSONString(product);
            if (!TextUtils.isEmpty(json)) {
                FileStore.writeBytes(FileStore.cacheDir, goodsCacheKey, json.getBytes());
            }
        }
    }
}
