/*
 * Shows a preview of an article draft (cover image, title, image and word counts) and lets the
 * user change its topic tags, location, cover and, in the old editor, brand tags. The host passes
 * flags through newInstance or the setters and the draft through setArticle. The draft is bound in
 * onViewCreated if it is already set, otherwise in setArticle once the views exist. Picker
 * activities report back through onActivityResult, and each result is written into the shared
 * PostDraft, usually followed by a GuideHolder post on the event bus. A new cover is uploaded
 * through MiscApi, and its remote URL is mapped back to the local file in the host-supplied
 * imageUrlMap.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.utils.MessageUtils2;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddBrandLayout;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddLocLayout;
import com.draleren.expressnews.pribenex.compose.post.PribeNexAddTagLayout;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.guide.ContentBlock;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNexImage;

import callback.EmptyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import upload.DialogStyler;

import feed.ImageUploadRequest;
import feed.UploadResponse;

import bus.EventBus;

import location.LocationHelper;

import app.guide.flags.FlagPair;
import app.guide.flags.GuideHolder;

import app.dialog.ActionPopup;

import tag.TagItem;

import brand.BrandTag;
import image.ImageLoader;

import imaging.ImageUtils;

import com.renvatec.api.other.MiscApi;

import uk.co.com.belvonor.android.R;

public class EditArticlePreviewFragment extends BaseSimpleFragment {

    private ImageView coverImage;
    private TextView titleText;
    private TextView contentInfoText;
    private PribeNexAddBrandLayout brandLayout;
    private PribeNexAddTagLayout topicLayout;
    private PribeNexAddLocLayout locationLayout;
    /**
     * The draft object handed in by setArticle, kept by reference so every edit here lands in the
     * host's object; null until setArticle runs.
     */
    private PostDraft article;
    /**
     * Filled only in bindArticle, from a local cover file's location data, when the location
     * layout allows reading it; otherwise it stays null.
     */
    private Coordinates coordinates;
    private View addBrandDivider;
    private View addImageLayout;
    private View editMoreLayout;

    /**
     * These defaults match the fallbacks read from the arguments bundle in onViewCreated.
     */
    private boolean geoCanEdit = true;
    private boolean forceShowNearby = false;
    private boolean newEditor = true;

    /**
     * Maps an uploaded image URL to the local file path it came from; onCoverPicked adds entries
     * and replaceLocalImageUrls reads them. It is supplied by the host through setImageUrlMap.
     */
    private HashMap<String, String> imageUrlMap;

    /**
     * The flags go into the arguments bundle rather than fields, so a recreated fragment gets them
     * back in onViewCreated.
     */
    public static EditArticlePreviewFragment newInstance(boolean geoCanEdit, boolean forceShowNearby, boolean newEditor) {
        EditArticlePreviewFragment f = new EditArticlePreviewFragment();
        Bundle args = new Bundle();
        args.putBoolean("geoCanEdit", geoCanEdit);
        args.putBoolean("forceShowNearby", forceShowNearby);
        args.putBoolean("newEditor", newEditor);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preview_article_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        // The location layout is released before the superclass tears down the view; the null
        // check covers a view that was never created.
        if (locationLayout != null) locationLayout.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle values override the field defaults; the setters keep the bundle in step, so these
        // reads see the latest values.
        Bundle args = getArguments();
        if (args != null) {
            geoCanEdit = args.getBoolean("geoCanEdit", true);
            forceShowNearby = args.getBoolean("forceShowNearby", false);
            newEditor = args.getBoolean("newEditor", true);
        }

        coverImage = view.findViewById(R.id.cover_img);

        titleText = view.findViewById(androidx.media.R.id.title);

        contentInfoText = view.findViewById(R.id.content_info);

        addBrandDivider = view.findViewById(R.id.add_brand_divider);

        brandLayout = view.findViewById(R.id.add_brand);
        topicLayout = view.findViewById(R.id.add_topic);
        locationLayout = view.findViewById(R.id.add_location);

        addImageLayout = view.findViewById(R.id.add_img_layout);
        editMoreLayout = view.findViewById(R.id.edit_article_more);

        brandLayout.setFragment(this);
        topicLayout.setFragment(this);
        locationLayout.setFragment(this);

        locationLayout.setCanEdit(geoCanEdit);

        Context context = this.getContext();
        if (context != null) {
            boolean isAccurateGeoInfo = UgcUtils.isPostPositionEnabled(context);

            Coordinates coordinates = AppPrefs.getCurrentCoordinates(context);
            // A location request is made only when no coordinates are stored; the result comes
            // back to this fragment through onLocationReceived.
            if (coordinates == null) {
                LocationHelper.requestLocation(context, true, this);
            }
            // Nearby addresses are shown if either the caller forces them or post positions are
            // enabled; the single bar evaluates both sides.
            locationLayout.setShowNearby(forceShowNearby | isAccurateGeoInfo);

            // Every address the user picks in the layout is copied into the draft through
            // saveGeoAddress.
            locationLayout.setLocationListener(address -> onLocationSelected(address));
        }

        //老的编辑器显示品牌
        if (!newEditor) {
            brandLayout.setVisibility(View.VISIBLE);
            addBrandDivider.setVisibility(View.VISIBLE);
        } else {
            brandLayout.setVisibility(View.GONE);
            addBrandDivider.setVisibility(View.GONE);
        }

        // This covers setArticle having been called before the view existed, when it could only
        // store the draft.
        if (article != null) {
            bindArticle(article);
        }

        // Only the new editor makes the cover tappable; showCoverMenu then picks between opening
        // the picker and the change/delete popup.
        if (newEditor) {
            coverImage.setOnClickListener(v -> showCoverMenu(v));
        }

        // The progress dialog must exist before onCoverPicked shows it during an upload.
        initProgressDialog();
    }

    /**
     * This can be called before or after the view exists: the layout is touched only if present,
     * and the bundle keeps the value for onViewCreated.
     */
    public void setForceShowNearby(boolean forceShowNearby) {
        if (locationLayout != null) locationLayout.setShowNearby(forceShowNearby);

        this.forceShowNearby = forceShowNearby;
        Bundle args = getArguments();
        if (args != null) {
            args.putBoolean("forceShowNearby", forceShowNearby);
        }
    }

    public void setArticle(PostDraft article) {
        this.article = article;
        if (forceShowNearby && locationLayout != null) {
            locationLayout.setShowNearby(true);
        }
        // A non-null coverImage means onViewCreated has run; before that, binding waits for
        // onViewCreated.
        if (coverImage != null) {
            bindArticle(article);
        }
    }

    private void bindArticle(PostDraft article) {
        Context context = getContext();
        // A context is needed for the string resources; when the fragment is detached, nothing is
        // bound.
        if (article == null || context == null) return;

        String coverImagePath = article.coverImageUrl;
        GeoAddress geoAddressInfo = article.getGeoAddressInfo();

        // Coordinates are read only for a local path, for example "/sdcard/a.jpg", not for a path
        // starting with "http", and only when the layout allows reading image location.
        if (!TextUtils.isEmpty(coverImagePath) && !coverImagePath.startsWith("http")) {
            if (locationLayout.canReadImageLocation()) {
                coordinates = ImageUtils.getCoordinates(coverImagePath);
                locationLayout.setGpsLocation(coordinates);
            }
        }
        // When the location cannot be edited, an existing address turns on the nearby display
        // before it is selected.
        if (geoAddressInfo != null) {
            if (!geoCanEdit) {
                locationLayout.setShowNearby(true);
            }
            locationLayout.setSelectedAddress(-1, geoAddressInfo);
        }

        updateCoverImage(coverImagePath);
        titleText.setText(article.title);
        contentInfoText.setText(buildContentInfo(context, article));

        // Brand tags are bound only for the old editor, matching the brand layout's visibility set
        // in onViewCreated.
        if (!newEditor) {
            brandLayout.setTagList(article.getBrandTags());
        }

        topicLayout.replaceTags(article.getTopicTags(), true);

        locationLayout.setSelectedAddress(-1, article.getGeoAddressInfo());
    }

    private void updateCoverImage(String imagePath) {
        ImageLoader.loadImage(
                coverImage.getContext(), R.drawable.deal_placeholder, coverImage, imagePath
        );

        // New editor: with no cover the add-image prompt shows; with a cover the edit-more row
        // shows. The old editor hides both. showCoverMenu relies on the prompt's visibility to
        // tell whether a cover exists.
        boolean hasCover = !TextUtils.isEmpty(imagePath);
        if (newEditor) {
            if (!hasCover) {
                editMoreLayout.setVisibility(View.GONE);
                addImageLayout.setVisibility(View.VISIBLE);
            } else {
                editMoreLayout.setVisibility(View.VISIBLE);
                addImageLayout.setVisibility(View.GONE);
            }
        } else {
            editMoreLayout.setVisibility(View.GONE);
            addImageLayout.setVisibility(View.GONE);
        }

        // The cover state is broadcast on every update, including when the cover is cleared.
        EventBus.getInstance().post(new FlagPair(false, hasCover));
    }

    /**
     * Handles the result for request 2121, started by openCoverPicker. An empty "imagepath" extra
     * shows a toast and uploads nothing.
     */
    private void onCoverPicked(Intent data) {
        if (data == null) return;
        String filePath = data.getStringExtra("imagepath");
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showText("选取的封面图片丢失啦");
            return;
        }

        MiscApi miscApi = new MiscApi(getContext());
        // The dialog stays up for the whole upload. It is dismissed on error and at the end of
        // onSuccess.
        setLoadingMessage("图片上传中...");
        showProgressDialog();

        // The list holds one entry, so a valid response must carry exactly one URL.
        ArrayList<String> imageList = new ArrayList();
        imageList.add(filePath);

        ImageUploadRequest map = DialogStyler.buildUploadRequest(imageList);
        miscApi.uploadFile(map, new EmptyCallback() {
            @Override
            public void onError(Object errorData, Object attachedData) {
                dismissProgressDialog();
                MessageUtils2.showMessage("图片上传失败");

            }

            @Override
            public void onSuccess(Object responseData, Object attachedData) {
                if (responseData instanceof UploadResponse) {
                    UploadResponse uploadResponse = (UploadResponse) responseData;
                    if (uploadResponse.isSuccess() && uploadResponse.getResponseData() != null) {
                        String[] imageUrlsKey = uploadResponse.getResponseData().getImageurls();
                        // The result is used only when the URL count equals the list size. For
                        // example, one URL is accepted, while zero or two are ignored with no
                        // message. The preview shows the local file, the draft stores the remote
                        // URL, and the map links the two.
                        if (imageUrlsKey != null && imageUrlsKey.length == imageList.size()) {
                            updateCoverImage(filePath);
                            article.coverImageUrl = imageUrlsKey[0];
                            EventBus.getInstance().post(new GuideHolder(article));
                            imageUrlMap.put(imageUrlsKey[0], filePath);
                        }
                    } else {
                        MessageUtils2.showMessage("图片上传失败");


                    }
                }
                // The dialog is dismissed here on every success path, including a response that is
                // not an UploadResponse.
                dismissProgressDialog();

            }
        }, null);
    }

    /**
     * The layout is updated only if the view exists; otherwise onViewCreated applies the stored
     * value.
     */
    public void setGeoCanEdit(boolean geoCanEdit) {
        if (locationLayout != null) locationLayout.setCanEdit(geoCanEdit);

        this.geoCanEdit = geoCanEdit;
        // The bundle is updated too, so a recreated view starts with the new value.
        Bundle args = getArguments();
        if (args != null) {
            args.putBoolean("geoCanEdit", geoCanEdit);
        }
    }

    /**
     * The map is kept by reference, so entries added in onCoverPicked are visible to the host.
     */
    public void setImageUrlMap(HashMap<String, String> imageUrlMap) {
        this.imageUrlMap = imageUrlMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored. Request 2121 comes from
        // openCoverPicker; codes 3, 4 and 5 are routed by the same check.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 3) {
                onTopicResult(data);
            } else if (requestCode == 4) {
                // A missing index extra falls back to -1.
                int index = data.getIntExtra("extra_geo_address_index", -1);
                GeoAddress geoAddress = (GeoAddress) data.getSerializableExtra("extra_geo_address");
                setGeoAddress(index, geoAddress);
            } else if (requestCode == 5) {
                onBrandResult(data);
            } else if (requestCode == 2121) {
                onCoverPicked(data);
            }
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        super.onLocationReceived(location);
        locationLayout.setGpsLocation(coordinates);
    }

    @Override
    protected void startLocating() {
        // The current address is cleared from both the layout and the draft, and the change
        // broadcast, before the superclass starts locating.
        setGeoAddress(-1, null);
        super.startLocating();
    }

    /**
     * Copies the layout's current selection into the draft. Unlike setGeoAddress, it posts no bus
     * event.
     */
    public void saveGeoAddress() {
        if (article != null) {
            article.setGeoAddressInfo(locationLayout.getSelectedAddressInfo());
        }
    }

    private void onLocationSelected(GeoAddress geoAddress) {
        saveGeoAddress();
    }

    /**
     * The layout gets the index and address when the view exists; the draft is updated and
     * broadcast only when one is set.
     */
    private void setGeoAddress(int index, GeoAddress addressInfo) {
        if (locationLayout != null) {
            locationLayout.setSelectedAddress(index, addressInfo);
        }
        if (article != null) {
            article.setGeoAddressInfo(addressInfo);
            EventBus.getInstance().post(new GuideHolder(article));
        }
    }

    /**
     * Images are sent to the picker as JSON under "image_list" after uploaded URLs are swapped
     * back to local paths. The extra is left out when the draft has no images, and the result
     * returns under request 2121.
     */
    private void openCoverPicker() {
        Intent intent = new Intent(getContext(), ArticleCoverPickerActivity.class);

        ArrayList<PribeNexImage> list = article.getImages();
        if (list != null && !list.isEmpty()) {
            replaceLocalImageUrls(list);
            intent.putExtra("image_list", JSON.toJSONString(list));
        }

        startActivityForResult(intent, 2121);
    }

    //已上传图片的链接换回本地路径
    private void replaceLocalImageUrls(List<PribeNexImage> list) {
        if (imageUrlMap != null && !imageUrlMap.isEmpty()) {
            for (PribeNexImage image : list) {
                String imageUrl = image.getUrl();
                if (imageUrl.startsWith("http") && !imageUrl.endsWith(".gif")) {
                    String localUrl = imageUrlMap.get(image.getUrl());
                    if (!TextUtils.isEmpty(localUrl)) {
                        image.setUrl(localUrl);
                    }
                }
            }
        }
    }

    /**
     * Passing null shows the add-image prompt and broadcasts hasCover false; the draft then loses
     * its cover URL and the change is posted.
     */
    private void clearCover() {
        updateCoverImage(null);
        article.coverImageUrl = null;
        EventBus.getInstance().post(new GuideHolder(article));
    }

    private void showCoverMenu(View v) {
        // In the new editor a visible add-image prompt means there is no cover, so the picker
        // opens directly; otherwise a change/delete popup is shown, placed with the navigation bar
        // taken into account.
        if (addImageLayout.getVisibility() == View.VISIBLE) {
            openCoverPicker();
        } else {
            new ActionPopup(v.getContext())
                    .addItem("更换图片", view -> onChangeCoverClick(view))
                    .addItem("删除图片", view -> onDeleteCoverClick(view))
                    .show(
                            this.getView(),
                            SystemBarsKt.hasNavigationBar(EditArticlePreviewFragment.this.getActivity())
                    );
        }
    }

    private void onChangeCoverClick(View v) {
        openCoverPicker();
    }

    private void onDeleteCoverClick(View v) {
        clearCover();
    }

    /**
     * The new editor takes its counts from the draft. The old editor counts a block as one image
     * if either sdcardUrl or url is non-empty, and adds up the characters of each non-empty
     * content. For example, blocks {url}, {content "hello"} and {sdcardUrl, content "hi"} give 2
     * images and 7 words.
     */
    private String buildContentInfo(Context context, PostDraft article) {
        int imageNumber = 0;
        int wordNumber = 0;
        if (newEditor) {
            imageNumber = article.getImageCount();
            wordNumber = article.getContentTextCount();
        } else {
            for (ContentBlock item : article.getItems()) {
                if (!TextUtils.isEmpty(item.sdcardUrl) || !TextUtils.isEmpty(item.url)) {
                    imageNumber++;
                }
                if (!TextUtils.isEmpty(item.content)) {
                    wordNumber += item.content.length();
                }
            }
        }
        return context.getResources().getString(R.string.article_preview_content_info, imageNumber, wordNumber);
    }

    /**
     * Tags arrive as JSON in "tag_list"; unparsable JSON gives null, which empties the draft's
     * tags. An existing tag list is cleared and refilled in place so other holders of it see the
     * change; a new list is set only when the draft had none.
     */
    private void onTopicResult(Intent data) {
        List<TagItem> tagList = parseTopicTags(data.getStringExtra("tag_list"));
        topicLayout.setTagList(tagList);

        if (article != null) {
            ArrayList<TagItem> articleTags = article.getTopicTags();
            if (tagList != null) {
                if (articleTags != null) {
                    articleTags.clear();
                    articleTags.addAll(tagList);
                } else {
                    articleTags = new ArrayList<>(tagList);
                    article.setTopicTags(articleTags);
                }
            } else {
                if (articleTags != null) {
                    articleTags.clear();
                }
            }
            EventBus.getInstance().post(new GuideHolder(article));
        }
    }

    private List<TagItem> parseTopicTags(String tagJson) {
        List<TagItem> topicList = null;
        try {
            topicList = JSON.parseArray(tagJson, TagItem.class);
        } catch (Exception ex) {
            // invalid json yields no tags
        }
        return topicList;
    }

    /**
     * Works like onTopicResult for the "brand_list" extra, but posts no GuideHolder after changing
     * the draft.
     */
    private void onBrandResult(Intent data) {
        List<BrandTag> list = JSON.parseArray(data.getStringExtra("brand_list"), BrandTag.class);
        brandLayout.setTagList(list);

        if (article != null) {
            ArrayList<BrandTag> articleTags = article.getBrandTags();
            if (list != null) {
                if (articleTags != null) {
                    articleTags.clear();
                    articleTags.addAll(list);
                } else {
                    articleTags = new ArrayList<>(list);
                    article.setBrandTags(articleTags);
                }
            } else {
                if (articleTags != null) {
                    articleTags.clear();
                }
            }
        }
    }

    @Override
    protected void showProgressDialog() {
        // The dialog cannot be cancelled, so it stays up until the upload callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen view is logged on each resume, with category "guide" and source "dm".
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.source = "dm";
        GaTracker.instance.trackScreenWithDimensions("dm-guide-compose-next", event);
    }

}
