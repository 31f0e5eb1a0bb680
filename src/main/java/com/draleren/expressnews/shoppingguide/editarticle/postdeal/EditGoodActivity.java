/*
 * Runs the screen for adding a product to a post or guide, or re-editing one already attached.
 * readIntentExtras fills the shared `product`, content type, region and re-edit flag before
 * initView binds the views. In re-edit mode, onCreate shows a blocking progress dialog and asks
 * SkuRemoteApi to check the product. onDoneClick copies the form into `product`, then either
 * collects it directly with a remote image or uploads a local image first. Each network answer
 * comes back through onRequestSuccess and is routed by its string tag ("check_sp", "upload",
 * "collect"). A successful collect ends in onCollected, which saves a JSON draft and finishes the
 * whole ActivityStack with the result.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deeplink.DeepLinkRouter;
import app.deal.model.SingleProductDetail;
import app.dialog.AlertDialogHelper;
import app.shell.ActivityStack;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.StatusBarUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.other.MiscApi;
import com.renvatec.api.sku.SkuDataBean;
import com.renvatec.api.sku.SkuRemoteApi;
import com.renvatec.model.guide.GuideGoods;

import java.util.ArrayList;

import image.ImageLoader;
import upload.DialogStyler;
import storage.FileStore;

import feed.ImageUploadRequest;
import feed.UploadResponse;

import com.mb.library.utils.AppEventBus;

import uk.co.com.belvonor.android.R;

import events.ProductCollectedEvent;

import storage.DraftRepository;

public class EditGoodActivity extends BaseListAppCompatAct {

    /**
     * The single model this screen edits. onSpLoaded, onCollected and loadDraft replace it
     * outright, and the image and done handlers change it in place.
     */
    private GuideGoods product;
    /**
     * Created lazily by checkSpInfo or collectProduct and disposed in onDestroy.
     */
    private SkuRemoteApi spApi;
    /**
     * Read from "extra_is_reedit". It switches the title, the back behaviour and link editability,
     * and collectProduct passes its negation to updateProduct.
     */
    private boolean isReedit = false;
    /**
     * Defaults to 2 when the extra is absent. createReeditIntent sets 3 for a deal post.
     */
    private int regionType;
    private String contentId;
    /**
     * Snapshot of the sp id taken before any server refresh, so onCollected can put it back on a
     * re-edited post.
     */
    private String spId;
    /**
     * Stays "post" unless "extra_content_type" is present. The factory methods set that extra to
     * either "post" or "guide".
     */
    private String contentType = "post";

    private TextView nameText;
    private EditText nameEdit;
    private EditText priceEdit;
    private TextView priceText;
    private ImageView goodsImage;
    private TextView linkText;
    private View removeImageView;
    private View imageHintView;

    private TextView priceLabel;
    private View priceLayout;
    private View priceDivider;

    /**
     * With no sp id there is nothing to check, so the progress shown by onCreate is hidden at
     * once. Otherwise the "check_sp" answer hides it later, in onSpLoaded or onRequestFailed.
     */
    private void checkSpInfo() {
        if (spApi == null) {
            spApi = new SkuRemoteApi();
        }
        String id = product.getSpId();
        if (!TextUtils.isEmpty(id)) {
            spApi.checkReplace(id, this, "check_sp");
        } else {
            hideProgress();
        }
    }

    private void collectWithImage(String image) {
        String[] imgs = {image};
        collectProduct(imgs);
    }

    /**
     * An empty product id sends a fresh collect request. Otherwise the existing sp is updated by
     * its sp id, together with the content type, id and region. Both calls use the "collect" tag,
     * so either answer reaches onCollected.
     */
    private void collectProduct(@NonNull String[] images) {
        if (spApi == null) {
            spApi = new SkuRemoteApi();
        }
        if (TextUtils.isEmpty(product.getId())) {
            spApi.collectProduct(product.getId(), null, product.getTitle(), getString(R.string.goods_currency_code), product.getPrice(), product.getUrl(), images, this, "collect");
        } else {
            spApi.updateProduct(product.getSpId(), product.getTitle(), getString(R.string.goods_currency_code), product.getPrice(), images, contentType, contentId, regionType, !isReedit, this, "collect");
        }
    }

    /**
     * Stores the product as "articleProduct" and copies every bundle extra. If the bundle's
     * actionFrom is 0, the content type is forced to "guide". Any other value, or a missing key,
     * leaves the type unset, so readIntentExtras keeps "post".
     */
    public static Intent createIntent(Context context, @NonNull GuideGoods product, @Nullable Bundle bundle) {
        Intent intent = new Intent(context, EditGoodActivity.class);
        intent.putExtra("articleProduct", product);
        if (bundle != null) {
            intent.putExtras(bundle);
            if (bundle.containsKey("actionFrom")) {
                if(bundle.getInt("actionFrom") == 0){
                    intent.putExtra("extra_content_type", "guide");
                }
            }

        }
        return intent;
    }

    /**
     * Overrides the type set by createIntent. A deal post gets region 3, a non-deal post gets 2,
     * and a guide gets 2. The re-edit flag is always set, so onCreate runs the sp check.
     */
    public static Intent createReeditIntent(Context context, @NonNull GuideGoods product, boolean isPost, @Nullable String contentId, boolean isDeal, @Nullable Bundle bundle) {
        Intent intent = createIntent(context, product, bundle);
        if (isPost) {
            intent.putExtra("extra_content_type", "post");
            intent.putExtra("extra_region_type", isDeal ? 3 : 2);
        } else {
            intent.putExtra("extra_content_type", "guide");
            intent.putExtra("extra_region_type", 2);
        }
        if (!TextUtils.isEmpty(contentId)) {
            intent.putExtra("extra_content_id", contentId);
        }
        intent.putExtra("extra_is_reedit", true);
        return intent;
    }

    /**
     * Finishes every activity registered on ActivityStack, not only this one.
     */
    private void onDiscardConfirm(AlertDialogHelper dialog, View v) {
        dialog.dismiss();
        ActivityStack.getInstance().finishAll();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    private static void onCancelDialog(AlertDialogHelper dialog, View v) {
        dialog.dismiss();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Shown only for a read-only DM product name; tapping explains that editing is forbidden.
     */
    private void onNameClick(View v) {
        ToastUtils.show(getString(R.string.dm_sp_edit_forbidden));
    }

    private void onPriceClick(View v) {
        ToastUtils.show(getString(R.string.dm_sp_edit_forbidden));
    }

    /**
     * Clearing the URL makes showImage show the add-cover background and lets onAddImageClick open
     * the picker again.
     */
    private void onRemoveImageClick(View v) {
        product.setImgUrl(null);
        showImage(null);
    }

    /**
     * Returning false lets the touch continue to child views after the keyboard is hidden.
     */
    private boolean onContentTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(this);
        }
        return false;
    }

    /**
     * The link is locked for DM products and for re-edits. Otherwise the store web view opens with
     * this screen's extras, minus the product, plus the current link text under "url".
     */
    private void onLinkClick(View v) {
        if (product != null && Boolean.TRUE.equals(product.getIsDmSp())) {
            ToastUtils.show(getString(R.string.dm_sp_edit_forbidden));
            return;
        }
        if (isReedit) {
            ToastUtils.show(getString(R.string.added_sp_url_edit_forbidden));
            return;
        }
        Intent intent = new Intent(this, StoreWebViewActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putSerializable("articleProduct", null);
            bundle.putString("url", linkText.getText().toString());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Copies the current price and currency onto the refreshed detail before rebuilding, so the
     * price the user sees survives the refresh. A null detail keeps the current product.
     */
    private void onSpLoaded(SingleProductDetail detail) {
        hideProgress();
        if (detail != null) {
            detail.setFinalPriceCode(product.getCurrencyCode());
            detail.setFinalPriceNum(product.getPrice());
            product = GuideGoods.fromSp(detail, "post".equals(contentType));
            bindGoodsInfo();
        }
    }

    /**
     * For a re-edited post, the spId captured at start overrides the one in the response. Re-edits
     * also post a ProductCollectedEvent and sync the product. The draft is then saved and the
     * whole stack finishes with RESULT_OK, carrying the product, the re-edit flag and the raw
     * detail under "product".
     */
    private void onCollected(SingleProductDetail detail) {
        hideProgress();
        if ("post".equals(contentType) && !TextUtils.isEmpty(spId) && isReedit) {
            detail.spId = spId;
        }

        if (isReedit) {
            ProductCollectedEvent event = new ProductCollectedEvent(contentType, regionType, detail);
            AppEventBus.getInstance().post(event);
            trackCollect(detail);
        }

        product = GuideGoods.fromSp(detail, "post".equals(contentType));
        saveDraft(product);

        Intent intent = new Intent();
        if (product != null) {
            intent.putExtra("articleProduct", product);
            intent.putExtra("extra_is_reedit", isReedit);
        }
        intent.putExtra("product", detail);
        ActivityStack.getInstance().finishAllWithResult(RESULT_OK, intent);
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * Must run before initView, because initView reads contentType and isReedit. A missing product
     * calls finish().
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("articleProduct")) {
            product = (GuideGoods) intent.getSerializableExtra("articleProduct");
        }
        if (product == null) {
            finish();
            return;
        }
        spId = product.getSpId();
        isReedit = intent.getBooleanExtra("extra_is_reedit", false);
        contentId = intent.getStringExtra("extra_content_id");
        if (intent.hasExtra("extra_content_type")) {
            contentType = intent.getStringExtra("extra_content_type");
        }
        regionType = intent.getIntExtra("extra_region_type", 2);
    }

    /**
     * Fills both the editable and the read-only copy of each field, then chooses which one is
     * visible. For a DM product the name is read-only. On a guide the price is also read-only, and
     * the whole price row hides when the price is empty; on a post the price stays editable. The
     * link is marked selected exactly when onLinkClick would refuse to open it.
     */
    private void bindGoodsInfo() {
        if (product == null) {
            return;
        }
        showImage(product.getImgUrl());
        nameEdit.setText(product.getTitle());
        nameText.setText(product.getTitle());
        priceEdit.setText(product.getPrice());
        priceText.setText(product.getPrice());
        priceEdit.clearFocus();
        linkText.setText(product.getUrl());

        boolean isDmSp = Boolean.TRUE.equals(product.getIsDmSp());
        if (isDmSp) {
            nameEdit.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);

            int visibility = View.GONE;
            if ("guide".equals(contentType)) {
                priceEdit.setVisibility(View.GONE);
                priceText.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(product.getPrice())) {
                    visibility = View.VISIBLE;
                }
                priceDivider.setVisibility(visibility);
                priceLayout.setVisibility(visibility);
                priceLabel.setVisibility(visibility);
            } else {
                priceEdit.setVisibility(View.VISIBLE);
                priceText.setVisibility(View.GONE);
            }
        } else {
            nameEdit.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);

            priceEdit.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);
        }

        linkText.setSelected(isDmSp || isReedit);
    }

    /**
     * An empty URL shows the add-cover background with no remove button; otherwise the image loads
     * over a placeholder. For a DM product, the remove button and hint are hidden in both cases,
     * so the image cannot be removed.
     */
    private void showImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            goodsImage.setImageBitmap(null);
            removeImageView.setVisibility(View.INVISIBLE);
            goodsImage.setBackgroundResource(R.drawable.ic_add_sp_cover);
        } else {
            ImageLoader.loadImage(this, R.drawable.image_placeholder_f6f5f4, goodsImage, imageUrl);
            removeImageView.setVisibility(View.VISIBLE);
            goodsImage.setBackgroundColor(Color.TRANSPARENT);
        }
        if (product != null && Boolean.TRUE.equals(product.getIsDmSp())) {
            removeImageView.setVisibility(View.INVISIBLE);
            imageHintView.setVisibility(View.GONE);
        }
    }

    private void trackCollect(SingleProductDetail detail) {
        // The second argument is true for posts, and the third is true only when the region is 2.
        DraftRepository.syncCollectedProduct(this, "post".equals(contentType), regionType == 2, contentId, detail);
    }

    /**
     * A failed "check_sp" only hides the progress and keeps the product as passed in. Upload and
     * collect failures also show a toast.
     */
    @Override
    public void onRequestFailed(Object object, Object tag) {
        hideProgress();
        if (!"check_sp".equals(tag)) {
            ToastUtils.show("采集单品失败");
        }
    }

    /**
     * An upload counts as successful only with a non-empty array of image URLs, which then goes to
     * collectProduct while the progress stays up. A collect needs non-null data. "check_sp"
     * accepts null data because onSpLoaded tolerates it. Every unmet case falls through to
     * onRequestFailed with the same tag.
     */
    @Override
    public void onRequestSuccess(Object object, Object tag) {
        if ("upload".equals(tag)) {
            boolean success = false;
            if (object instanceof UploadResponse) {
                UploadResponse response = (UploadResponse) object;
                if (response.isSuccess() && response.getResponseData() != null) {
                    String[] imgs = response.getResponseData().getImageurls();
                    if (imgs != null && imgs.length > 0) {
                        success = true;
                        collectProduct(imgs);
                    }
                }
            }
            if (!success) {
                onRequestFailed(object, tag);
            }
        } else if ("collect".equals(tag)) {
            boolean success = false;
            if (object instanceof SkuDataBean) {
                SkuDataBean response = (SkuDataBean) object;
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        success = true;
                        onCollected((SingleProductDetail) response.getData());
                    }
                }
            }
            if (!success) {
                onRequestFailed(object, tag);
            }
        } else if ("check_sp".equals(tag)) {
            boolean success = false;
            if (object instanceof SkuDataBean) {
                SkuDataBean response = (SkuDataBean) object;
                if (response.isSuccess()) {
                    success = true;
                    onSpLoaded((SingleProductDetail) response.getData());
                }
            }
            if (!success) {
                onRequestFailed(object, tag);
            }
        }
    }

    /**
     * The title depends on isReedit, which readIntentExtras sets. Ends by binding the current
     * product.
     */
    @Override
    protected void initView() {
        findViewById(R.id.goods_back).setOnClickListener(v -> onBackClick(v));
        TextView title = (TextView) findViewById(R.id.goods_title);
        title.setText(isReedit ? "编辑商品" : "添加商品");
        goodsImage = (ImageView) findViewById(R.id.goods_img);
        linkText = (TextView) findViewById(R.id.sp_link_text);
        nameEdit = (EditText) findViewById(R.id.sp_name);
        nameText = (TextView) findViewById(R.id.sp_name2);
        nameText.setOnClickListener(v -> onNameClick(v));
        priceEdit = (EditText) findViewById(R.id.price_text);
        priceText = (TextView) findViewById(R.id.price_text_2);
        priceText.setOnClickListener(v -> onPriceClick(v));
        priceLabel = (TextView) findViewById(R.id.price);
        if("guide".equals(contentType)){
            priceLabel.setText("价格");
        }
        priceDivider = findViewById(R.id.edit_price_divider);
        priceLayout = findViewById(R.id.edit_price_layout);
        removeImageView = findViewById(R.id.post_img_remove);
        removeImageView.setOnClickListener(v -> onRemoveImageClick(v));
        findViewById(R.id.content_layout).setOnTouchListener((v, ev) -> onContentTouch(v, ev));
        imageHintView = findViewById(R.id.goods_img_text);
        linkText.setOnClickListener(v -> onLinkClick(v));
        bindGoodsInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 21283 reloads the product from the draft file and rebinds it. Result 1 takes the
        // first entry of the "imagepath" list, or the single "imagepath" string as a fallback, and
        // stores it on the product so onDoneClick will see it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 21283) {
                loadDraft();
                bindGoodsInfo();
            } else if (requestCode == 1) {
                ArrayList<String> urls = data.getStringArrayListExtra("imagepath");
                String path;
                if (urls != null && urls.size() > 0) {
                    path = urls.get(0);
                } else {
                    path = data.getStringExtra("imagepath");
                }
                showImage(path);
                product.setImgUrl(path);
            }
        }
    }


    /**
     * Opens the picker only when no image is set, so an existing image must be removed first.
     */
    public void onAddImageClick(View v) {
        if (TextUtils.isEmpty(product.getImgUrl())) {
            DeepLinkRouter.openPhotoWallWithAction(this, 1, "articleedits", 1);
        }
    }

    /**
     * A first-time add asks for confirmation. In that dialog the cancel button ("leave") discards
     * via onDiscardConfirm and the ok button keeps editing. A re-edit closes the stack without
     * asking.
     */
    @Override
    public void onBackPressed() {
        if (!isReedit) {
            AlertDialogHelper dialog = new AlertDialogHelper(this);
            dialog.setCancelListener((v) -> onDiscardConfirm(dialog, v))
                    .setOkListener((v) -> onCancelDialog(dialog, v))
                    .setTitle("关闭编辑器")
                    .setMessage("返回后您的商品信息将不会被保存，确定要离开吗？")
                    .setCancelText("离开").setOkText("继续编辑").applyOkStyle();
            dialog.show();
        } else {
            ActivityStack.getInstance().finishAll();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.add_goods_layout);

        // The title bar grows by the status bar height and is padded by it. For example, a 72px
        // status bar and a 144px title bar dimension give a height of 216 and a top padding of 72.
        if (SystemBarsKt.hasStatusBar(this)) {
            StatusBarUtils.setTransparentStatusBar(this);

            View titleLayout = findViewById(R.id.title_bar);
            int hH = SystemBarsKt.getStatusBarHeight(this);
            titleLayout.getLayoutParams().height = hH + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, hH, 0, 0);
            setImmersiveStatusBar(true);
        }

        // Order matters: extras first, then views, then registering on ActivityStack so finishAll
        // includes this screen. A re-edit keeps a non-cancelable progress dialog up until the
        // "check_sp" answer arrives.
        readIntentExtras();
        initView();
        ActivityStack.getInstance().addActivity(this);
        if (isReedit) {
            setProgressCancelable(false);
            showProgress();
            checkSpInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (spApi != null) {
            spApi.dispose();
        }
        ActivityStack.getInstance().removeActivity(this);
    }


    /**
     * Validates the name and image, locks the UI with progress, and writes the trimmed form values
     * into the product. An http or https image is collected directly.
     */
    public void onDoneClick(View v) {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtils.show("请输入产品名后再提交");
            return;
        }
        if (product != null && TextUtils.isEmpty(product.getImgUrl())) {
            ToastUtils.show("请设置单品配图后再提交");
            return;
        }

        setProgressCancelable(false);
        showProgress();
        product.setTitle(nameEdit.getText().toString().trim());
        product.setPrice(priceEdit.getText().toString().trim());
        product.setUrl(linkText.getText().toString().trim());
        String image = product.getImgUrl();
        if (image.startsWith("http://") || image.startsWith("https://")) {
            collectWithImage(image);
        } else {
            // Local image: upload it first, collection continues in the "upload" callback
            ArrayList<String> images = new ArrayList<>();
            images.add(image);
            ImageUploadRequest requestModel = DialogStyler.buildUploadRequest(images);
            MiscApi api = new MiscApi(this);
            api.uploadFile(requestModel, this, "upload");
        }
    }

    /**
     * The single file name shared by saveDraft and loadDraft.
     */
    public final String draftFileName = "dl_edie_article_goods_file";

    /**
     * Serializes the product to JSON with fastjson and overwrites the draft file under
     * FileStore.rootDir. Empty JSON is not written.
     */
    public void saveDraft(GuideGoods product) {
        String postInfo = JSON.toJSONString(product);
        if (!TextUtils.isEmpty(postInfo)) {
            FileStore.writeBytes(FileStore.rootDir, draftFileName, postInfo.getBytes());
        }
    }

    /**
     * Decodes the file as UTF-8 and parses it back into the product. A missing file or empty text
     * leaves the product unchanged, and parse exceptions are printed while the old product is
     * kept.
     */
    private void loadDraft() {
        String info = null;
        byte[] bytes = FileStore.readBytes(FileStore.rootDir + draftFileName);
        try {
            if (bytes != null) {
                info = new String(bytes, "utf-8");
            }
            if (!TextUtils.isEmpty(info)) {
                product = JSON.parseObject(info, GuideGoods.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
