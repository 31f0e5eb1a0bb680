/*
 * Shows one album of background images in a two-column staggered grid and sets a picked image as
 * the profile background. Pages of 20 arrive through RxJava, and pageNumber holds the next page:
 * refresh resets it to 1 and each non-empty success advances it. Official images are confirmed in
 * a bottom sheet and their URL is sent to updateBackground. Other albums download the image off
 * the main thread, crop it and upload it, then send the uploaded URL. Replies reach onResponse or
 * onRequestFailed keyed by request code, and a successful update posts the new URL when present
 * and closes the activity.
 */
package com.draleren.expressnews.user.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import bus.EventBus;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.SpacesItemDecoration;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.draleren.expressnews.dataengine.user.model.PribeNexListResponse;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.other.MiscApi;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;
import com.renvatec.model.pribenex.PribeNexImage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import crop.ImageCropper;

import userevents.BgImageChangedEvent;

import com.draleren.expressnews.utils.AppExecutors;

import feed.ImageUploadRequest;
import feed.UploadResponse;

import image.ImageLoader;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import app.user.api.UserApiService;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.deeplink.DeepLinkRouter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import upload.DialogStyler;

import uk.co.com.belvonor.android.R;

public class UserAlbumFragment extends BaseSimpleFragment {
    /**
     * Inflated in onCreateView; the init methods look their views up in it.
     */
    private View rootView;
    /**
     * Default used when no arguments are set. onCreate replaces it with the album_type argument,
     * and the value is sent as the album type in every page request.
     */
    private String albumType = "official";

    /**
     * Set in onAttach. Methods that show dialogs or toasts, or start requests, check it for null
     * first.
     */
    private Activity activity;
    private SmartRefreshLayout refreshLayout;

    private UserAlbumAdapter albumAdapter;

    private UserApi userApi;
    /**
     * Next page to fetch, starting at 1. While a request is in flight it still holds the requested
     * page, which is how the result handlers tell a first page from a later one.
     */
    private int pageNumber = 1;

    /**
     * Holds every page subscription so onDestroyView can dispose of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Action for the empty view shown for the special error code. Opens the URL stored in
     * AppPrefs, and does nothing when none is stored.
     */
    private void onEmptyGuideClick(View view) {
        if (null == this.activity) {
            return;
        }

        String url = AppPrefs.getUserLevelUrl(this.activity);
        if (!TextUtils.isEmpty(url)) {
            DeepLinkRouter.openFallbackUrl(
                    "",
                    url,
                    this.activity
            );
        }
    }

    /**
     * Pull-to-refresh restarts from page 1, so the result replaces the adapter's items instead of
     * being appended.
     */
    private void onRefresh(RefreshLayout r) {
        this.pageNumber = 1;
        loadAlbum();
    }

    /**
     * Requests pageNumber as it stands, which the last successful page has already advanced.
     */
    private void onLoadMore(RefreshLayout r) {
        loadAlbum();
    }

    /**
     * Official images need no crop: the image URL goes straight to updateBackground. Its result
     * arrives in onResponse or onRequestFailed under the request code given here.
     */
    private void onConfirmTheme(PribeNexImage item, BottomSheetDialog dialog, View view) {
        showProgressDialog();
        userApi.updateBackground(
                item.getUrl(),
                this,
                "request_update_user_theme_picture"
        );
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void dismissDialog(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Runs on the UI thread after downloadImage. A non-empty path opens the cropper with request
     * code 4096, the same code onActivityResult checks. An empty path means the download failed,
     * and a toast is shown.
     */
    private void handleDownloadedImage(String filePath) {
        hideProgressDialog();

        if (!TextUtils.isEmpty(filePath)) {
            ImageCropper.startCrop(this, null, filePath, 1.32f, 0, 0, 4096);
        } else {
            if (null != this.activity) {
                ToastUtils.show("图片加载失败");
            }
        }
    }

    /**
     * Runs on an AppExecutors thread. The file name is the URL's hashCode as text, so the same URL
     * always maps to the same name.
     */
    private void downloadImage(PribeNexImage item) {
        if (null != this.activity) {
            final String fileName = String.valueOf(item.getUrl().hashCode());
            final String filePath = ImageLoader.saveToFile(this.activity, "", fileName, item.getUrl(), "image/jpeg");

            // The result is posted back to the UI thread because handleDownloadedImage hides a
            // dialog and starts the cropper.
            this.activity.runOnUiThread(
                    () -> handleDownloadedImage(filePath)
            );
        }
    }

    private void onPictureSelected(final PribeNexImage item) {
        // Items without a URL are ignored, since both paths below need one.
        if (null == item || TextUtils.isEmpty(item.getUrl())) {
            return;
        }

        // official pictures are set directly, user pictures are downloaded and cropped first
        if (TextUtils.equals(this.albumType, "official")) {
            if (null != this.activity) {
                final BottomSheetDialog dialog = new BottomSheetDialog(this.activity);
                final View rootView = LayoutInflater.from(this.activity)
                        .inflate(R.layout.bottom_sheet_set_user_profile_background, null, false);
                View btnConfirm = rootView.findViewById(R.id.btn_confirm);
                View btnCancel = rootView.findViewById(R.id.btn_cancel);
                btnConfirm.setOnClickListener(v -> onConfirmTheme(item, dialog, v));
                btnCancel.setOnClickListener(v -> dismissDialog(dialog, v));

                dialog.setContentView(rootView);
                dialog.show();
            }
        } else {
            // The dialog shown here is hidden in handleDownloadedImage once the download finishes.
            showProgressDialog();
            AppExecutors.execute(
                    () -> downloadImage(item)
            );
        }
    }

    /**
     * The type is stored in the arguments under album_type, which onCreate reads back, so it
     * survives fragment recreation.
     */
    public static UserAlbumFragment newInstance(String type) {
        UserAlbumFragment fragment = new UserAlbumFragment();
        Bundle args = new Bundle();
        args.putString("album_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Skipped when the fragment has no context. Requests 20 items for the current album type and
     * page on the io scheduler, and handles the result on the main thread.
     */
    private void loadAlbum() {
        if (null == getContext()) {
            return;
        }
        Disposable d = UserApiService.getInstance()
                .getBackgroundImages(this.albumType, this.pageNumber, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAlbumLoaded, this::onAlbumLoadFailed);

        // Kept so the request is cancelled if the view is destroyed before it completes.
        this.disposables.add(d);
    }

    private void reloadFirstPage() {
        this.pageNumber = 1;
        loadAlbum();
    }

    /**
     * Retry-button handler: shows the loading state, then reloads page 1 after 1500 ms.
     */
    private void retryLoad() {
        this.loadingBar.showLoading();
        this.loadingBar.postDelayed(
                this::reloadFirstPage,
                1500
        );
    }

    private void onAlbumLoaded(PribeNexListResponse response) throws Throwable {

        this.loadingBar.hideLoading();
        // A page-1 result first ends the refresh animation.
        if (this.pageNumber == 1) {
            refreshLayout.finishRefresh(100);
        }

        if (response.isSuccess()) {
            // An empty page ends paging. On page 1 the empty view is shown, and load-more is
            // finished and marked as having no more data.
            if (null == response.getData() || response.getData().size() == 0) {
                if (null != this.loadingBar && this.pageNumber == 1) {
                    this.loadingBar.showEmptyWithButtonVisibility(
                            R.drawable.icon_no_data_user_profile,
                            "暂无数据",
                            "",
                            View.GONE
                    );
                }

                refreshLayout.finishLoadMore(100, true, true);
                refreshLayout.setNoMoreData(true);

                return;
            }
            if (null != this.albumAdapter) {
                // Page 1 replaces the list and later pages append to it. pageNumber then moves on,
                // so after the first page it is 2 and the next load-more asks for page 2.
                if (this.pageNumber == 1) {
                    this.albumAdapter.setItems(
                            (ArrayList<PribeNexImage>) response.getData()
                    );
                } else {
                    this.albumAdapter.appendItems(
                            (ArrayList<PribeNexImage>) response.getData()
                    );
                }
            }

            refreshLayout.finishLoadMore(100, true, false);
            this.pageNumber += 1;
        } else {
            // A failed response ends load-more as failed and leaves pageNumber unchanged, so the
            // same page is requested again next time.
            refreshLayout.finishLoadMore(100, false, false);
            // This code gets an empty view with the server's error text and a button wired to
            // onEmptyGuideClick. Other codes show a toast, plus an error view with a reload hint
            // on page 1.
            if (response.getCode() == 1151001) {
                this.loadingBar.showEmptyWithAction(
                        R.drawable.icon_no_data_user_profile,
                        response.getError(),
                        "去社区指南",
                        this::onEmptyGuideClick
                );
            } else {
                // Nothing is shown when the error text is empty.
                if (null != this.activity && !TextUtils.isEmpty(response.getError())) {
                    ToastUtils.show(response.getError());

                    if (this.pageNumber == 1 && this.loadingBar != null) {
                        this.loadingBar.showError(
                                R.drawable.icon_no_data_default,
                                "",
                                this.getString(R.string.tips_click_to_reload)
                        );
                    }
                }
            }
        }
    }

    /**
     * Handles a thrown error rather than a failed response. Page 1 shows the reload error view,
     * while a later page only ends load-more as failed. pageNumber is untouched, so the failed
     * page is retried.
     */
    private void onAlbumLoadFailed(Throwable t) throws Throwable {
        t.printStackTrace();

        this.loadingBar.hideLoading();
        if (this.pageNumber == 1) {
            refreshLayout.finishRefresh(100, false, false);
            if (this.loadingBar != null) {
                this.loadingBar.showError(
                        R.drawable.icon_no_data_default,
                        "",
                        this.getString(R.string.tips_click_to_reload)
                );
            }
        } else {
            refreshLayout.finishLoadMore(100, false, false);
        }
    }

    /**
     * Sets the empty-state defaults and the retry handler, then shows loading until the first page
     * returns.
     */
    protected void initLoadingBar() {
        this.loadingBar = rootView.findViewById(R.id.loading_layout);
        if (null != this.loadingBar) {
            this.loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
            this.loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_user_profile));
            this.loadingBar.setEmptyButtonVisibility(View.GONE);
            this.loadingBar.setRetryButtonListener(this::retryLoad);
            this.loadingBar.showLoading();
        }
    }

    @Override
    public void onRequestFailed(final Object data, Object requestCode) {
        // Both request failures hide the progress dialog shown when that request started; other
        // codes are ignored.
        if ("request_upload_image".equals(requestCode)) {
            hideProgressDialog();
            ToastUtils.show("上传图片失败");
        } else if ("request_update_user_theme_picture".equals(requestCode)) {
            hideProgressDialog();
            ToastUtils.show("更换背景失败");
        }
    }

    protected void initContentView() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);

        JClassicsFooter footer = rootView.findViewById(R.id.smart_footer);
        if (null != this.activity) {
            footer.setFooterColor(
                    this.activity.getResources().getColor(R.color.dm_bg)
            );
        }

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        // The adapter is created only when the activity is known. Without it, onAlbumLoaded skips
        // filling the list.
        if (null != this.activity) {
            this.albumAdapter = new UserAlbumAdapter(this.activity, this::onPictureSelected);
            // Two vertical columns whose cell heights come from the adapter, with spacing taken
            // from the dip2 dimension.
            StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(slm);
            recyclerView.setAdapter(this.albumAdapter);
            recyclerView.addItemDecoration(
                    new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.dip2))
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4096 is the request code passed to startCrop in handleDownloadedImage; cancelled or
        // empty results are ignored.
        if (requestCode == 4096) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The crop output URI is read from the result extra. Its path is uploaded as a
                    // single file, and the reply comes back under request_upload_image.
                    Uri uri = data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                    if (uri != null) {
                        showProgressDialog();
                        final ArrayList<String> files = new ArrayList<>();
                        files.add(uri.getPath());
                        ImageUploadRequest imageUploadRequest = DialogStyler.buildUploadRequest(files);
                        MiscApi api = new MiscApi(activity);
                        api.uploadFile(imageUploadRequest, this, "request_upload_image");
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            this.albumType = bundle.getString("album_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {

        this.rootView = inflater.inflate(R.layout.fragment_user_album, container, false);
        return this.rootView;

    }

    @Override
    public void onDestroyView() {
        // Disposes of pending page requests so their handlers do not run against destroyed views.
        // clear leaves the container usable if a new view is created.
        this.disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built here because it needs the activity set in onAttach.
        userApi = new UserApi(this.activity);

        // The loading bar and the list must exist before loadAlbum, whose handlers use both.
        initLoadingBar();
        initContentView();

        loadAlbum();
    }

    @Override
    public void onResponse(Object data, Object requestCode) {
        // The last two steps of the background flow: an upload reply triggers updateBackground
        // with the uploaded URL, and a theme reply ends the flow.
        if ("request_update_user_theme_picture".equals(requestCode)) {
            hideProgressDialog();

            if (!(data instanceof UserInfoResponse)) {
                return;
            }
            UserInfoResponse response = (UserInfoResponse) data;
            if (response.isSuccess()) {
                // The new URL is posted only when present, but any successful update closes the
                // activity.
                if (null != response.getResponseData() &&
                        null != response.getResponseData().getUserInfo() &&
                        !TextUtils.isEmpty(response.getResponseData().getUserInfo().getBgImgUrl())) {
                    EventBus.getInstance().post(
                            new BgImageChangedEvent(response.getResponseData().getUserInfo().getBgImgUrl())
                    );
                }

                if (null != this.activity) {
                    this.activity.finish();
                }
            } else {
                if (null != this.activity) {
                    ToastUtils.show(response.getTips());
                }
            }
        } else if ("request_upload_image".equals(requestCode)) {
            hideProgressDialog();

            if (!(data instanceof UploadResponse)) {
                return;
            }

            UploadResponse response = (UploadResponse) data;
            if (null != response.getResponseData()
                    && null != response.getResponseData().getImageurls()
                    && response.getResponseData().getImageurls().length > 0) {
                // Only the first returned URL is used, matching the single file uploaded in
                // onActivityResult.
                String url = response.getResponseData().getImageurls()[0];
                if (!TextUtils.isEmpty(url)) {
                    // Shown again because the upload reply just hid the progress dialog.
                    showProgressDialog();
                    userApi.updateBackground(
                            url,
                            this,
                            "request_update_user_theme_picture"
                    );
                } else {
                    ToastUtils.show("上传图片失败");
                }
            }
        }
    }
}
