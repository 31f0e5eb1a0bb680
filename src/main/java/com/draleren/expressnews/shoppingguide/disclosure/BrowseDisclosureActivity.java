/*
 * Shows one submitted deal disclosure, fetched by the id passed in the intent, as a read-only
 * form, and lets the user appeal a rejected one by email. loadData sends the info request with
 * this activity as callback and, in parallel, fetches the appeal reasons through Rx. onResponse
 * stores the disclosure and posts message 2, and the handler then fills labels, row visibility and
 * the image strip by the disclosure's type and state. Failures post message 6, which shows a
 * toast. Appeal reasons cached in appealTypes feed a bottom sheet, and the chosen reason goes into
 * the email built by sendReportEmail. Rx subscriptions collect in disposables until onDestroy
 * clears them.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.disclosure.DisclosureApi;
import app.disclosure.DisclosureInfoResponse;

import auth.AuthTokenHelper;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.utils.IntentHelper;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostImgAdapter;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.pribenex.PribeNexImage;

import appinfo.AppVersionUtils;
import device.DeviceInfo;

import app.dialog.AlertDialogHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import model.DisclosureForm;

import app.disclosure2.DisclosureRepository;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

public class BrowseDisclosureActivity extends BaseListAppCompatAct {

  DisclosureInfoResponse disclosureResponse;
  /**
   * Null until onResponse receives response data; handleMessage and sendReportEmail skip its
   * fields while it is null.
   */
  private DisclosureForm disclosure;

  private Activity activity;
  private ImageView backIcon;
  private TextView titleText;
  private LinearLayout rulesLayout;
  private TextView rulesText;
  private TextView linkLabel;
  private TextView linkText;
  private TextView storeNameLabel;
  private TextView storeNameText;
  private View discountLayout;
  private TextView discountLabel;
  private TextView discountText;
  private TextView reasonsLabel;
  private TextView reasonsText;
  private TextView imageLabel;
  private TextView imageTips;
  private RecyclerView imageRecycler;
  private EditPostImgAdapter imageAdapter;
  /**
   * Its cancel, ok and continue listeners are all this activity, so its buttons arrive in onClick:
   * ok only dismisses, cancel dismisses and finishes.
   */
  private AlertDialogHelper actionHelper;
  /**
   * Replaced by disclosure.getImages() in handleMessage; refreshImageModels turns it into
   * imageModels.
   */
  private ArrayList<String> imageUrls = new ArrayList<>();
  /**
   * Final and refilled in place by refreshImageModels rather than reassigned; the same list object
   * goes to the adapter's constructor and to each setData call.
   */
  private final ArrayList<PribeNexImage> imageModels = new ArrayList<>();
  /**
   * Stays empty without an "id" extra, and loadData returns early while it is empty, so nothing is
   * ever requested.
   */
  private String disclosureId = "";
  private final CompositeDisposable disposables = new CompositeDisposable();

  private PtrFrameLayout ptrLayout;
  private TextView blockReasonText;
  private CheckBox bugPriceCheck;
  private View categoryLayout;
  private TextView categoryText;
  private TextView appealText;
  /**
   * Null until a getAppealTypes call succeeds; openAppealDialog fetches again while it is null or
   * empty.
   */
  private ArrayList<String> appealTypes;
  private BottomSheetDialog appealDialog;
  /**
   * Set by selectAppealType and kept across dialog reopenings, so showAppealDialog re-marks the
   * matching chip; it is also written into the appeal email.
   */
  private String selectedAppealReason;

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      // Opens the rules page at the URL from AppPrefs, using a fixed Chinese page title.
      case R.id.disclosure_rules:
        DeepLinkRouter.openWebPage(activity, AppPrefs.getDisclosureRuleUrl(this), "爆料规则");
        break;
      case R.id.ok_btn:
        actionHelper.dismiss();
        break;
      case R.id.cancel_btn:
        actionHelper.dismiss();
        finish();

      default:
        break;

    }
  }

  /**
   * Builds a plain-text body: the post title and referUrl when a disclosure is loaded, the chosen
   * reason, blank lines, then a diagnostic block. Each diagnostic line starts with "\n /" and
   * holds app name, client info, device summary, build info, version name, version code, SDK level
   * and, when logged in, user id, name and account info. The body goes to
   * IntentHelper.buildEmailIntent with fixed strings and the str_mail_baoliao resource.
   */
  private void sendReportEmail() {
    StringBuilder sb = new StringBuilder();
    sb.append("爆料帖：");
    if (disclosure != null) {
      sb.append(disclosure.getTitle());
      sb.append("\n");
      sb.append(disclosure.referUrl);
    }
    sb.append("\n");
    sb.append("申诉原因：");
    if (!TextUtils.isEmpty(selectedAppealReason)) {
      sb.append(selectedAppealReason);
    }
    // The run of newlines leaves blank space between the user-facing part and the diagnostic
    // block.
    sb.append("\n");
    sb.append("\n");
    sb.append("\n");
    sb.append("\n");
    sb.append("\n");
    sb.append(getResources().getString(R.string.app_name_EN));
    sb.append("\n /").append(AuthTokenHelper.getClientInfo(this));
    sb.append("\n /").append(DeviceInfo.getSummary(this));
    sb.append("\n /").append(App.buildInfo);
    sb.append("\n /").append(AppVersionUtils.getVersionName(this));
    sb.append("\n /").append(AppVersionUtils.getVersionCode(this));
    sb.append("\n /").append(Build.VERSION.SDK_INT);
    if (UserSession.isLoggedIn()) {
      sb.append("\n /").append(UserSession.getUserId())
          .append("/").append(UserSession.getUserName())
          .append("/").append(AuthTokenHelper.getAccountInfo(this));
    }
    Intent intent = IntentHelper.buildEmailIntent("一键申诉", getResources().getString(R.string.str_mail_baoliao), "爆料申诉", sb.toString());
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.browse_disclosure_layout);
    // The title bar grows by the status bar height and is padded down by the same amount, so its
    // contents sit below the bar drawn over in immersive mode. For example, a 72px status bar and
    // a 144px title_bar_height give a 216px bar with 72px top padding.
    if (SystemBarsKt.hasStatusBar(this)) {
      View titleBar = findViewById(R.id.title_layout);
      LayoutParams lp = titleBar.getLayoutParams();
      lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
      titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
      setImmersiveStatusBar(true);
    }
    activity = this;
    // Any exception during setup is only printed; the screen stays open with whatever was set up
    // before it.
    try {
      if (getIntent().hasExtra("id")) {
        disclosureId = getIntent().getStringExtra("id");
      }
      actionHelper = new AlertDialogHelper(activity);
      actionHelper.setCancelListener(this);
      actionHelper.setOkListener(this);
      actionHelper.setContinueListener(this);
      initPage(0);
      // disclosure is set only by onResponse, so this starts the first load unless a response has
      // already arrived.
      if (disclosure == null) {
        loadData(0);
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  protected void initViews() {
    backIcon = (ImageView) findViewById(R.id.iv_back);
    backIcon.setOnClickListener(this);
    titleText = (TextView) findViewById(R.id.tv_title);
    titleText.setText(AppPrefs.isChinaNewsEnabled(this) ? "发布爆料" : "Release report");
    ptrLayout = findViewById(R.id.ptrlayout);
    rulesLayout = (LinearLayout) findViewById(R.id.disclosure_rules);
    rulesLayout.setOnClickListener(this);
    rulesText = (TextView) findViewById(R.id.disclosure_rules_text);
    linkLabel = (TextView) findViewById(R.id.disclosure_link);
    linkText = (TextView) findViewById(R.id.disclosure_link_text);
    storeNameLabel = (TextView) findViewById(R.id.store_name);
    storeNameText = (TextView) findViewById(R.id.store_name_text);
    discountLayout = findViewById(R.id.layout_store_discount);
    discountLabel = (TextView) findViewById(R.id.store_discount);
    discountText = (TextView) findViewById(R.id.store_discount_text);
    reasonsLabel = (TextView) findViewById(R.id.reasons);
    reasonsText = (TextView) findViewById(R.id.reasons_text);
    imageLabel = (TextView) findViewById(R.id.disclosure_img);
    imageTips = (TextView) findViewById(R.id.disclosure_img_tips);
    imageRecycler = findViewById(R.id.img_recyclerview);
    blockReasonText = findViewById(R.id.disclosure_block_reason);
    bugPriceCheck = findViewById(R.id.chk_bug_price);
    // The checkbox only displays the disclosure's bug-price flag; turning off clicks stops the
    // user from toggling it.
    bugPriceCheck.setClickable(false);
    // dp to px with +0.5 so the int cast rounds to nearest. At density 3.0, 5dp gives 15.5, which
    // becomes 15px, and 4dp gives 12.5, which becomes 12px.
    float density = getResources().getDisplayMetrics().density;
    float dp5 = 5.0f * density;
    dp5 = (dp5 + 0.5f);
    bugPriceCheck.setCompoundDrawablePadding((int) dp5);

    float dp4 = 4.0f * density;
    dp4 = (dp4 + 0.5f);
    // Adds the 4dp to the existing left padding and keeps the other sides.
    bugPriceCheck.setPadding(bugPriceCheck.getPaddingLeft() + (int) dp4, bugPriceCheck.getPaddingTop(),
        bugPriceCheck.getPaddingRight(), bugPriceCheck.getPaddingBottom());
    categoryLayout = findViewById(R.id.layout_category);
    categoryText = findViewById(R.id.category_text);
    appealText = findViewById(R.id.disclosure_appeal_text);
    appealText.setOnClickListener(v -> openAppealDialog(v));
    setupImageList();
    // A pull sets the inherited refreshing and pullToRefresh flags and reloads. The pull is
    // allowed only when the library's default check says the content can be pulled down.
    ptrLayout.setPtrHandler(
        new in.srain.cube.views.ptr.PtrHandler() {
          @Override
          public void onRefreshBegin(PtrFrameLayout frame) {
            refreshing = true;
            pullToRefresh = true;
            loadData(0);
          }

          @Override
          public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
          }
        });
  }

  /**
   * Horizontal strip of disclosure images with item clicks routed to this activity. imageUrls is
   * still empty here, so the strip starts empty until handleMessage refills it, using the same
   * setData mode value 2.
   */
  private void setupImageList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    imageRecycler.setLayoutManager(layoutManager);
    imageAdapter = new EditPostImgAdapter(this, imageModels);
    imageAdapter.setClickLis(this);
    refreshImageModels();
    imageAdapter.setData(2, imageModels);
    imageRecycler.setAdapter(imageAdapter);
  }

  /**
   * Does nothing for a null or empty original URL; otherwise DeepLinkRouter decides how to open
   * it.
   */
  private void openOriginalUrl(View v) {
    if (TextUtils.isEmpty(disclosure.getOriginalUrl())) {
      return;
    }
    DeepLinkRouter.openUrl(disclosure.getOriginalUrl(), this);
  }

  /**
   * The product-name and price labels set here are overwritten per disclosure type once
   * handleMessage processes message 2.
   */
  @Override
  protected void applyEnglishTexts() {
    rulesText.setText("View the disclosure rules");
    linkLabel.setText("Disclosure Link");
    storeNameLabel.setText("Product name");
    discountLabel.setText("Price");
    reasonsLabel.setText("Recommended reasons");
    imageLabel.setText("Fact illustrated");
    imageTips.setText("Please upload the clear product picture, and the shopping cart screenshot can also increase the chance to be selected");
  }

  @Override
  protected void applyChineseTexts() {
    rulesText.setText("查看爆料规则");
    linkLabel.setText("爆料链接");
    storeNameLabel.setText("产品名");
    discountLabel.setText("价格");
    reasonsLabel.setText("推荐理由");
    imageLabel.setText("爆料配图");
    imageTips.setText("请上传清晰产品图，购物车截图还可以增加入选几率");
  }

  /**
   * Message 2 means a disclosure response arrived and message 6 means the load failed; each ends
   * the pull-to-refresh animation.
   */
  @Override
  protected void handleMessage(Message msg) {
    switch (msg.what) {
      case 2:
        if (disclosure != null) {
          // Only the "block" state shows the appeal entry, plus the rejection reason when
          // blockDesc is non-empty.
          if (TextUtils.equals(disclosure.getDisclosureState(), "block")) {
            appealText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(disclosure.getBlockDesc())) {
              blockReasonText.setVisibility(View.VISIBLE);
              String reason = "未审核通过原因：" + disclosure.getBlockDesc();
              try {
                SpannableStringBuilder styledText = new SpannableStringBuilder(reason);
                // The fixed prefix "未审核通过原因：" is 8 characters, so 0..8 is bolded and 8..end is
                // coloured. A blockDesc of "abc" gives length 11 and colours 8..11.
                styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_help_yellow)), 8, reason.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                blockReasonText.setText(styledText);
              } catch (Resources.NotFoundException e) {
                e.printStackTrace();
              }
              blockReasonText.setVisibility(View.VISIBLE);
            } else {
              blockReasonText.setVisibility(View.GONE);
            }
          } else {
            blockReasonText.setVisibility(View.GONE);
            appealText.setVisibility(View.GONE);
          }
          // Both rows are hidden first so a refresh that changes type doesn't leave them visible
          // from an earlier load.
          bugPriceCheck.setVisibility(View.GONE);
          categoryLayout.setVisibility(View.GONE);
          // For activity and post types the category row shows only when a category exists. The
          // "sp" type always shows the checkbox and category row. Any other type uses combined
          // labels and keeps both hidden.
          if ("activity".equals(disclosure.getType()) ||
                  "post".equals(disclosure.getType())) {
            storeNameLabel.setText(AppPrefs.isChinaNewsEnabled(activity) ? "活动名称" : "Activity name");
            discountLabel.setText(AppPrefs.isChinaNewsEnabled(activity) ? "活动力度" : "Activity intensity");
            if (disclosure.getDiscloseCategory() != null) {
              categoryLayout.setVisibility(View.VISIBLE);
              categoryText.setText(disclosure.getDiscloseCategory().getName_ch());
            }
          } else if ("sp".equals(disclosure.getType())) {
            storeNameLabel.setText(AppPrefs.isChinaNewsEnabled(activity) ? "产品名" : "Product name");
            discountLabel.setText(AppPrefs.isChinaNewsEnabled(activity) ? "价格" : "Price");
            bugPriceCheck.setVisibility(View.VISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
            bugPriceCheck.setChecked(disclosure.getIsBugPrice());
            if (disclosure.getDiscloseCategory() != null) {
              categoryText.setText(disclosure.getDiscloseCategory().getName_ch());
            }
          } else {
            storeNameLabel.setText(AppPrefs.isChinaNewsEnabled(activity) ? "产品名 / 折扣标题" : "Product name / Deal Title");
            discountLabel.setText(AppPrefs.isChinaNewsEnabled(activity) ? "价格 / 折扣亮点" : "Price / Deal HighLight");
          }
          linkText.setText(disclosure.getOriginalUrl());
          linkText.setOnClickListener(view -> openOriginalUrl(view));
          storeNameText.setText(disclosure.getTitle());
          // The price or highlight row is hidden entirely when titleEx is empty, instead of
          // showing an empty value.
          if (!TextUtils.isEmpty(disclosure.getTitleEx())) {
            discountLayout.setVisibility(View.VISIBLE);
            discountText.setText(disclosure.getTitleEx());
          } else {
            discountLayout.setVisibility(View.GONE);
          }
          reasonsText.setText(disclosure.getDesc());
          // The URL list is replaced and the image models rebuilt from it, then
          // notifyDataSetChanged redraws the strip.
          imageUrls = disclosure.getImages();

          refreshImageModels();
          imageAdapter.setData(2, imageModels);
          imageAdapter.notifyDataSetChanged();
        }
        // Runs even when disclosure is null, so the refresh animation always stops after message
        // 2.
        ptrLayout.refreshComplete();
        break;
      case 6:
        ToastUtils.show("error");
        ptrLayout.refreshComplete();
        break;
    }
  }

  @Override
  protected void handleFailedMessage(Message msg) {
    // Routed to the same error message as onFailure, so every failure shows the same toast.
    handler.sendEmptyMessage(6);
  }

  @Override
  public void onFailure(Object error, Object tag) {
    // Clearing the busy flag lets the next pull or loadData call issue a new request.
    clearBusy();
    handler.sendEmptyMessage(6);
  }

  @Override
  protected void loadData(int loadType) {
    if (TextUtils.isEmpty(disclosureId)) {
      return;
    }
    if (isBusy()) {
      return;
    }
    markBusy();
    DisclosureApi api = new DisclosureApi(activity);
    api.info(disclosureId, this, null);
    Disposable disposable = DisclosureRepository.getInstance().getAppealTypes().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::loadAppealTypesResult, Throwable::printStackTrace);
    disposables.add(disposable);
  }

  /**
   * Stores the list only on success; on failure the earlier value is kept and errors are just
   * printed.
   */
  private void loadAppealTypesResult(BaseBeanV2 v) throws Throwable {
    if (v.isSuccess()) {
      appealTypes = (ArrayList<String>) v.getData();
    }
  }

  @Override
  public void onResponse(Object result, Object tag) {
    // The busy flag is cleared for every result. Results that are not a DisclosureInfoResponse are
    // otherwise ignored.
    clearBusy();

    if ((result instanceof DisclosureInfoResponse)) {
      disclosureResponse = (DisclosureInfoResponse) result;
      if (disclosureResponse.getResponseData() != null) {
        disclosure = disclosureResponse.getResponseData().getDisclosure();
        handler.sendEmptyMessage(2);
      } else {
        // show error message
        handler.sendEmptyMessage(6);
      }

    }
  }

  /**
   * Same as loadAppealTypesResult but then opens the sheet. It is used when the user tapped appeal
   * before the reasons had loaded.
   */
  private void showAppealAfterLoad(BaseBeanV2 v) throws Throwable {
    if (v.isSuccess()) {
      appealTypes = (ArrayList<String>) v.getData();
      showAppealDialog();
    }
  }

  /**
   * Uses cached reasons when present; otherwise fetches them and opens the sheet only if that
   * fetch succeeds.
   */
  private void openAppealDialog(View v) {
    if (appealTypes != null && appealTypes.size() > 0) {
      showAppealDialog();
    } else {
      Disposable disposable = DisclosureRepository.getInstance().getAppealTypes().subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::showAppealAfterLoad, Throwable::printStackTrace);
      disposables.add(disposable);
    }
  }

  private void dismissAppealDialog(View v) {
    appealDialog.dismiss();
  }

  /**
   * Builds a fresh BottomSheetDialog on each call and replaces appealDialog. Material's
   * design_bottom_sheet container is made transparent so the inflated layout's own background
   * shows.
   */
  private void showAppealDialog() {
    View sheetView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog_disclosure_appeal, null);
    appealDialog = new BottomSheetDialog(this);
    appealDialog.setContentView(sheetView);
    View view = appealDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
    if (view != null) {
      view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    sheetView.findViewById(R.id.image_close).setOnClickListener(v -> dismissAppealDialog(v));
    FlexboxLayout flexBoxLayout = sheetView.findViewById(R.id.flex_box);
    Button nextBtn = sheetView.findViewById(R.id.btn_next);
    // Adds one chip per reason to the flexbox, pre-selected when it equals the reason already
    // chosen.
    if (appealTypes != null) {
      LayoutInflater inflater = LayoutInflater.from(this);
      for (int i = 0, size = appealTypes.size(); i < size; ++i) {
        final String reason = appealTypes.get(i);
        TextView itemTextView = (TextView) inflater.inflate(R.layout.list_item_disclosure_appeal_types_layout, null);
        flexBoxLayout.addView(itemTextView);
        itemTextView.setSelected(!TextUtils.isEmpty(selectedAppealReason) && selectedAppealReason.equals(reason));
        itemTextView.setText(reason);
        itemTextView.setOnClickListener(v -> selectAppealType(reason, flexBoxLayout, v));
      }
    }
    // Next sends the email even with no reason chosen; the reason line is then left blank.
    nextBtn.setOnClickListener(v -> submitAppeal(v));
    appealDialog.show();
  }

  /**
   * Single selection: every chip in the flexbox is deselected except the tapped view.
   */
  private void selectAppealType(String reason, FlexboxLayout flexboxLayout, View v) {
    selectedAppealReason = reason;
    int count = flexboxLayout.getChildCount();
    for (int i = 0; i < count; ++i) {
      View view = flexboxLayout.getChildAt(i);
      view.setSelected(view == v);
    }
  }

  private void submitAppeal(View v) {
    appealDialog.dismiss();
    sendReportEmail();
  }

  @Override
  protected void onDestroy() {
    // Disposes pending Rx subscriptions so their callbacks don't reach a destroyed activity.
    disposables.clear();
    super.onDestroy();
  }

  /**
   * Clears and rebuilds the models from imageUrls in order, one PribeNexImage per URL, duplicates
   * included.
   */
  private void refreshImageModels() {
    imageModels.clear();
    for (String url : imageUrls) {
      PribeNexImage pribeNexImage = new PribeNexImage();
      pribeNexImage.setUrl(url);
      imageModels.add(pribeNexImage);
    }
  }

}
