/*
 * Runs the screen for writing or re-editing an image post: a draggable horizontal list of images
 * with tips, a title, content text holding mention and tag spans, topic tags, a location, up to
 * ten linked deals and an optional disclosure form. Start-up fills the screen from intent extras,
 * from a server fetch by post id, or from a stored local draft, and bindPribeNex copies a loaded
 * PribeNex into the views. The lists tipImages and editInfos hold the images and their local edit
 * data, and most handlers change them together. Publishing validates the input, writes a pending
 * draft row synchronously, queues ArticlePostSendService and finishes. Pausing writes an editing
 * snapshot in the background, and an uncaught exception writes one synchronously before the
 * process is killed.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.FeatureConfig;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.LocationPermissionUtils;
import com.mb.library.utils.StatusBarUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.PribeNexSearchTipActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagConverter;
import com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser;
import com.draleren.expressnews.pribenex.tipview.PribeNexImageInfo;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.ResponseInfo;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.GuideGoods;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;
import com.renvatec.model.pribenex.PribeNexLink;
import com.renvatec.model.pribenex.PribeNexTip;
import com.renvatec.model.pribenex.RejectInfo;
import com.renvatec.model.pribenex.UgcEditConstraint;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import bus.RxBus;
import callback.RequestCallback;
import app.logging.CrashLogger;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.utils.DensityUtils;
import model.DisclosureForm;
import app.feed.Disclosure;
import app.disclosure.DisclosureApi;
import app.disclosure.DisclosureCategoriesResponse;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import app.database.UgcDraftDao;
import app.db.UgcDraft;
import events.TipEvent;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.utils.AppExecutors;
import storage.FileStore;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.norvalix.ArticleItem;
import app.norvalix.BrandItem;
import app.norvalix.LinkItem;
import app.norvalix.LocationItem;
import app.norvalix.MentionItem;
import app.norvalix.PostItem;
import app.norvalix.ProductItem;
import app.norvalix.TextItem;
import app.norvalix.UserItem;
import network.NetworkUtils;
import app.dialog.ActionPopup;
import app.dialog.AlertDialogHelper;
import pribenex.PrizeTagInfo;
import app.deal.model.SingleProductDetail;
import storage.DraftRepository;
import app.deeplink.DeepLinkRouter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.sync.UgcDbSync;
import com.renvatec.model.guide.PostDraft;
import tag.TagItem;
import ac.TagHistoryStore;
import user.UserInfo;
import watermark.CategorySaver;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import uk.co.com.belvonor.android.R;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;

/**
 * Implements the image adapter's action listener, so taps on an image, its delete control and the
 * add slot come back to onItemClick, onDeleteClick and onAddClick.
 */
public class PribeNexPostActivity extends PribeNexBaseActivity implements PostImagesAdapter.PostImageActionListener {
    private static final String logTag = "PribeNexPostActivity";
    private View toolbarLayout;
    private AppCompatCheckedTextView atUserCheck;
    private AppCompatCheckedTextView addTagCheck;
    private TextView backText;
    private TextView centerText;
    private AppCompatCheckedTextView rightText;
    private TextView titleRemainCount;
    private RecyclerViewDragDropManager dragManager;
    /**
     * Holds the drag-and-drop wrapper around PostImagesAdapter, not the inner adapter, so every
     * notify call here goes through the wrapper.
     */
    private RecyclerView.Adapter imageAdapter;
    /**
     * Assigned twice during setup: initDealViews stores the vertical deal-list manager here, then
     * initImageList replaces it with the horizontal image-list manager.
     */
    private RecyclerView.LayoutManager layoutManager;
    private View rightButton;
    private UgcEditText contentEdit;
    private PribeNexAddTagLayout tagLayout;
    private PribeNexAddLocLayout locationLayout;
    private PribeNexAddDisclosureLayout disclosureLayout;
    private EditText titleEdit;
    private View titleBar;
    /**
     * Server id of the post from the "id" extra; when it is non-empty the post is fetched by id
     * and, on publish, local re-edit drafts for it are deleted.
     */
    private String postId;
    private RecyclerView imageRecycler;
    private Activity thisActivity;
    private View dragTipsView;
    private PribeNexDataManager dataManager;
    /**
     * Reward information loaded by loadDealEntry; it stays null until that request succeeds, and
     * the coin hint dialog then shows no message.
     */
    private PrizeTagInfo dealEntry;
    /**
     * Draft row this screen was opened from, or a fresh row that only carries the starting deal;
     * buildAndSavePribeNex copies its extra id, extra id type and, when it was stored, its create
     * time into each saved row.
     */
    private UgcDraft draftEntity;
    /**
     * True when an already published post is being changed; it decides whether images keep server
     * ids, whether a delete list is saved and how the tip editor receives images.
     */
    private boolean isReedit;
    private String geoRelationId;
    private String wordTips;
    /**
     * Minimum image count for publishing; intent values are clamped to 1..9, while bindPribeNex
     * takes the stored constraint value as is.
     */
    private int picLimit = 1;
    /**
     * Minimum length of the trimmed content text needed to publish, checked both when the publish
     * button is styled and again when publishing.
     */
    private int wordLimit = 5;

    private int geoRelationType = 2;
    private boolean geoCanEdit = true;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Local edit results for images picked or edited here; in a new post their positions follow
     * tipImages, while in re-edit mode they are matched to an image by file path in
     * indexOfEditInfo.
     */
    private final ArrayList<ActivityPribeNexAddTip.ImageEditInfo> editInfos = new ArrayList<>();
    /**
     * Server ids of published images the user removed or replaced; it is saved with a re-edit so
     * those images can be dropped, and it survives recreation through the saved state.
     */
    private final List<Integer> deletePhotoIds = new ArrayList<>();
    /**
     * Default handler that was in place before this screen installed its own; onDestroy puts it
     * back.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private PribeNex pribeNex;
    private View addDealLayout;
    private View addDealEmptyLayout;
    AddDealSubAdapter dealAdapter;
    private AppCompatCheckedTextView addDealTitle;
    private CheckableImageButton addDealIcon;
    final ArrayList<DealEntry> selectedDeals = new ArrayList<>();
    final ArrayList<String> selectedDealIds = new ArrayList<>();
    /**
     * False until the first onResume has focused the title field, so that only the first resume
     * moves focus there.
     */
    private boolean initialFocusDone = false;
    private String publicTestId;
    /**
     * View to focus and show the keyboard for on the next resume, set after a mention or tag
     * picker returns or is cancelled.
     */
    private View pendingFocusView;
    /**
     * Position of the image opened in the tip editor, or -1; readTipsFromIntent uses it to replace
     * that one image instead of appending or clearing.
     */
    private int clickedTipIndex = -1;
    private boolean showWatermark = false;
    /**
     * Backing list of the image adapter; its order is the order in which images are saved and
     * shown.
     */
    private final ArrayList<PribeNexImageInfo> tipImages = new ArrayList<>();

    private ImageView addDealTipsIcon;

    private View blockReasonLayout;

    // Saves the current post as a draft before the process is killed by an uncaught exception
    private static class WeakActivityExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * A soft reference, so the handler installed as the process-wide default does not keep
         * this activity strongly reachable after it is gone.
         */
        private final SoftReference<PribeNexPostActivity> activityRef;

        public WeakActivityExceptionHandler(PribeNexPostActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
            // The throwable is logged first because every path below ends by killing the process.
            CrashLogger.logThrowable(e);
            PribeNexPostActivity activity = activityRef.get();
            // With no activity left or nothing typed, there is nothing to keep, so the process is
            // killed right away without writing a draft.
            if (activity == null || !activity.hasContent()) {
                Process.killProcess(Process.myPid());
                System.exit(0);
                return;
            }
            // Writes the editing snapshot synchronously through savePribeNex, so the row is in the
            // database before the process is killed on the next line.
            activity.savePribeNex(UgcDraft.STATE_EDITING);
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Reads a JSON array stored as a string under key; it returns null both when the key is absent
     * and when parsing fails, so callers cannot tell the two apart.
     */
    private <T> List<T> parseListFromBundle(Bundle bundle, String key, Class<T> clazz) {
        if (!bundle.containsKey(key)) {
            return null;
        }
        String json = bundle.getString(key);
        List<T> result = null;
        try {
            result = JSON.parseArray(json, clazz);
        } catch (Exception exception) {
            //
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        // Resize mode makes the window shrink when the keyboard opens, which the visible-frame
        // check in setupKeyboardListener relies on to detect the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_pribenex_post);
        // With a visible status bar the title bar grows by the status bar height and gets the same
        // top padding, so its contents sit below the transparent bar.
        if (SystemBarsKt.hasStatusBar(this)) {
            StatusBarUtils.setTransparentStatusBar(this);
            titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = getStatusBarHeight()
                    + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarLightMode(true);
        }
        DraftRepository.init(this, "post");
        initLoadingView(0);
        // The views this touches (tag, location and content views, loading bar) are found in
        // initViews, which must therefore have run before this call.
        parseIntentExtras(getIntent());
        subscribeEvents();
        // The previous default handler is saved before the new one is installed so that onDestroy
        // can restore it.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new WeakActivityExceptionHandler(this));
    }

    /**
     * Merges the image and edit-info lists carried by the new intent, gives ids to images that
     * have none, then refreshes the list and the publish button state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogKt.logDebugWithTag("onNewIntent : " + intent, logTag);
        super.onNewIntent(intent);
        setIntent(intent);
        handleReturnIntent(intent);
        assignTipIds();
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        updatePublishEnabled();
    }

    @Override
    protected void onResetLocation() {
        // The location view drops its selected address before the base class resets its own
        // location state.
        locationLayout.setSelectedAddress(-1, null);
        super.onResetLocation();
    }

    /**
     * Sets up the empty state for a post that could not be loaded; the retry button triggers
     * retryLoad, which refetches the post by id after a short delay.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setEmptyTextViewText("该晒货已丢失");
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonListener(() -> retryLoad());
    }

    /**
     * Turns the editor's display text back into the stored format: each mention whose display name
     * occurs in the text has every occurrence replaced by its stored form, and its link id is
     * added to idCollector once per mention item; returns null when there is no editor or text.
     */
    private String buildDescriptionText(@Nullable List<String> idCollector) {
        if (contentEdit == null || contentEdit.getText() == null) {
            return null;
        }
        CharSequence text = contentEdit.getText();
        String sourceText = text.toString();
        List<MentionItem> list = contentEdit.getMatchDataList();
        for (MentionItem item : list) {
            if (sourceText.contains(item.getMatchName())) {
                sourceText = sourceText.replace(item.getMatchName(), item.getMatchNewName());
                if (idCollector != null) {
                    idCollector.add(item.getLinkId());
                }
            }
        }
        return sourceText;
    }

    private void handleReturnIntent(Intent intent) {
        // The flag is false only when an image was opened in the tip editor of a new post; then
        // the returned list is the whole image list, so the current lists are cleared first, while
        // in all other cases images are appended or swapped in place.
        readTipsFromIntent(intent, clickedTipIndex == -1 || isReedit);
        // The GPS position shown by the location view comes from the first edit info, so it is
        // refreshed after the lists change.
        locationLayout.setGpsLocation(getGpsLocation());
        this.clickedTipIndex = -1;
    }

    /**
     * Wires the mention and tag toolbar only for users whose id, parsed as an integer, reaches the
     * level from AppPrefs; a non-numeric id parses as 0, and users below the level never see the
     * toolbar.
     */
    private void initContentEditor() {
        String uid = UserSession.getUserId();
        int uidInt = 0;
        try {
            uidInt = Integer.parseInt(uid.trim());
        } catch (Exception ignored) {
            //
        }
        if (uidInt < AppPrefs.getUgcUserAtLevel(this)) {
            toolbarLayout.setVisibility(View.GONE);
        } else {
            // The mention and tag toolbar is shown only while the content field has focus.
            contentEdit.setOnFocusChangeListener((v, hasFocus) -> toolbarLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE));
            contentEdit.setContentChangeListener(new UgcEditText.ContentChangeListener() {
                @Override
                public void onContentChanged(CharSequence s) {

                }

                @Override
                public void onCharAdded(char addAtTextChar) {
                    // Typing '@' opens the user search with code 101, whose result handler first
                    // sends a backspace to remove that typed '@'; once five users are mentioned
                    // the search is not opened.
                    if (addAtTextChar == '@') {
                        if (contentEdit.getMatchAtUserCount() >= 5) {
                            return;
                        }
                        Intent intent = new Intent(thisActivity, ActivitySearchAtUser.class);
                        intent.putExtra("key_can_at_any_user", true);
                        startActivityForResult(intent, 101);
                    }
                }

                @Override
                public void onAtUserCountChanged(int atUserCount) {
                    // The mention toggle is shown checked once five users are mentioned, the most
                    // that openAtUserSearch allows.
                    atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);
                }
            });
            contentEdit.setTagClickListener(new UgcEditText.TagClickListener() {
                @Override
                public void onTagClick(MentionItem item) {
                    // Tapping a non-user tag whose extra is a link opens the product editor with
                    // code 104; the link's source data is cast to SingleProductDetail, so this
                    // path expects a product link.
                    if (!(item instanceof UserItem) && item.getExtra() instanceof PribeNexLink) {
                        PribeNexLink link = (PribeNexLink) item.getExtra();
                        GuideGoods goods = GuideGoods.fromSp((SingleProductDetail) link.getSourceData());
                        final Intent intent = EditGoodActivity.createReeditIntent(PribeNexPostActivity.this, goods, true, pribeNex != null ? pribeNex.getId() : null, false, null);
                        startActivityForResult(intent, 104);
                    }
                }

                @Override
                public void onTagDelete(MentionItem item) {
                    // Deleting a tag span from the text also removes its link, so the link is not
                    // saved with the post.
                    if (item.getExtra() instanceof PribeNexLink) {
                        removeTipLink((PribeNexLink) item.getExtra());
                    }
                }
            });
            setupKeyboardListener();
        }
    }

    /**
     * Builds the horizontal image list with long-press dragging; the adapter's move callback goes
     * to onImageMoved, which keeps editInfos in the same order as tipImages.
     */
    private void initImageList() {
        imageRecycler = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        dragManager = new RecyclerViewDragDropManager();
        dragManager.setInitiateOnLongPress(true);
        dragManager.setInitiateOnMove(false);
        final PostImagesAdapter wrapped = new PostImagesAdapter(this, tipImages, (fromPos, toPos) -> onImageMoved(fromPos, toPos));
        wrapped.setListener(this);
        imageAdapter = dragManager.createWrappedAdapter(wrapped);
        DraggableItemAnimator animator = new DraggableItemAnimator();
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.setItemAnimator(animator);
        imageRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing rule: the first item gets a 15dp left inset, every other item 10dp, and
                // the last item also gets a 15dp right inset; adding 0.5 rounds to the nearest
                // pixel, so at density 3 the 10dp gap is (int) 30.5 = 30 pixels.
                int pos = parent.getChildAdapterPosition(view);
                if (pos != 0) {
                    outRect.left = (int) (App.density * 10 + 0.5);
                    if (pos == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = (int) (App.density * 15 + 0.5);
                    }
                } else {
                    outRect.left = (int) (App.density * 15 + 0.5);
                }
            }
        });
        // The drag manager is attached only after the layout manager, wrapped adapter and animator
        // are all set on the recycler view.
        dragManager.attachRecyclerView(imageRecycler);
    }

    /**
     * Sets up the deal section: the add row, an extra add row shown below existing deals, and a
     * vertical list whose adapter shares the selectedDeals list.
     */
    @SuppressLint("StringFormatMatches")
    private void initDealViews() {
        addDealTipsIcon = findViewById(R.id.ic_add_deal_tips);
        addDealTipsIcon.setOnClickListener(this::onDealCoinHintClicked);
        addDealLayout = findViewById(R.id.add_deal_layout);
        addDealLayout.setOnClickListener(this::onAddDealLayoutClick);
        addDealIcon = addDealLayout.findViewById(androidx.media.R.id.icon);
        addDealTitle = addDealLayout.findViewById(androidx.media.R.id.title);
        addDealEmptyLayout = findViewById(R.id.ll_add_deal);
        addDealEmptyLayout.setOnClickListener(this::onAddDealClick);
        addDealEmptyLayout.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycle_view_deal);
        layoutManager = new LinearLayoutManager(thisActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Only the first deal gets a top inset, and only while fewer than ten deals are
                // picked; every deal gets a 14dp bottom inset.
                if (selectedDeals.size() < 10 && pos == 0) {
                    outRect.top = DensityUtils.dp2px(14.0F);
                }
                outRect.bottom = DensityUtils.dp2px(14.0F);
            }
        });
        dealAdapter = new AddDealSubAdapter(thisActivity, new LinearLayoutHelper());
        // Tapping a deal asks for confirmation through RemoveItemDialog instead of removing it at
        // once.
        dealAdapter.setOnItemClickListener((position, data) -> confirmDeleteTip(position, data));
        // The adapter is given selectedDeals itself, so code that changes that list must call
        // notifyDataSetChanged afterwards, as setDeals and the deal result handler do.
        dealAdapter.setData(selectedDeals);
        recyclerView.setAdapter(dealAdapter);
    }

    /**
     * Takes the images passed in the launching intent, reads the re-edit flag, and binds a draft
     * from the "pribenex" extra only when no images were passed, because bindPribeNex clears the
     * image list.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        handleReturnIntent(intent);
        isReedit = intent.getBooleanExtra("isedit", false);
        if (tipImages.size() == 0) {
            draftEntity = (UgcDraft) intent.getSerializableExtra("pribenex");
            if (draftEntity != null) {
                pribeNex = (PribeNex) draftEntity.getDataObject();
            }
            if (pribeNex != null) {
                if (pribeNex.getDeletePhotoList() != null) {
                    deletePhotoIds.addAll(pribeNex.getDeletePhotoList());
                }
            }
            bindPribeNex();
        }
        assignTipIds();
        // The data manager is created here and loadDealEntry depends on it, so these two lines
        // must stay in this order.
        dataManager = ApiServiceFactory.create(this, PribeNexDataManager.class);
        loadDealEntry();
    }

    /**
     * The order of setup calls matters: the content editor must exist before initContentEditor,
     * and the deal adapter and image adapter must exist before initFromIntent, because binding a
     * post calls setDeals and notifies the image adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        backText = findViewById(R.id.back_text);
        centerText = findViewById(R.id.center_text);
        rightText = findViewById(R.id.right_text);
        backText.setOnClickListener((View v) -> onBackConfirm(v));
        rightButton = findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this::onRightTitleClick);
        titleRemainCount = findViewById(R.id.title_remain_count);
        titleEdit = findViewById(R.id.edit_title);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each title change refreshes the remaining-character counter and the publish
                // button, which can require a title when the disclosure box is checked.
                updateTitleCount(s.toString());
                updatePublishEnabled();
            }
        });
        updateTitleCount(null);
        contentEdit = findViewById(R.id.edit_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePublishEnabled();
            }
        });
        disclosureLayout = findViewById(R.id.add_disclosure);
        // With the disclosure feature off, the disclosure section and its divider are hidden and
        // none of its listeners are set.
        if (FeatureConfig.isDisclosureEnabled(this)) {
            disclosureLayout.setVisibility(View.VISIBLE);
            disclosureLayout.setActivity(this);
            disclosureLayout.setReloadCategoryListener(this::loadDisclosureCategories);
            disclosureLayout.setCheckBoxListener(this::onDisclosureCheckChanged);
        } else {
            disclosureLayout.setVisibility(View.GONE);
            findViewById(R.id.divider3).setVisibility(View.GONE);
        }
        tagLayout = findViewById(R.id.add_tag);
        tagLayout.setActivity(this);
        final boolean showNearby = UgcUtils.isPostPositionEnabled(this);
        locationLayout = findViewById(R.id.add_location);
        locationLayout.setActivity(this);
        locationLayout.setShowNearby(showNearby);
        blockReasonLayout = findViewById(R.id.post_block_reason_layout);
        findViewById(R.id.close_post_block_reason).setOnClickListener(this::hideBlockReason);
        locationLayout.setCanEdit(geoCanEdit);
        locationLayout.setAutoLocate(true);
        toolbarLayout = findViewById(R.id.layout_add);
        atUserCheck = findViewById(R.id.at_user);
        atUserCheck.setOnClickListener(this::onAtUserClick);
        addTagCheck = findViewById(R.id.txt_add_tag);
        addTagCheck.setOnClickListener(this::onAddTagClick);
        findViewById(R.id.txt_add_sp).setOnClickListener(this::onAddSpClick);
        findViewById(R.id.txt_add_oc).setOnClickListener(this::onAddOcClick);
        initContentEditor();
        dragTipsView = findViewById(R.id.drag_swap_tips);
        initDealViews();
        initImageList();
        initFromIntent();
        loadDisclosureCategories();
        // The drag hint shows once: the first time it is shown the preference flips to false, and
        // the hint is hidden again after five seconds.
        SharedPreferences prefs = getSharedPreferences("addTips", MODE_PRIVATE);
        boolean showDragTips = prefs.getBoolean("dragTips", true);
        dragTipsView.setVisibility(showDragTips ? View.VISIBLE : View.GONE);
        if (showDragTips) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("dragTips", false);
            editor.apply();
            mainHandler.postDelayed(() -> hideDragTips(), 5000);
        }
    }

    private void hideDragTips() {
        dragTipsView.setVisibility(View.GONE);
    }

    /**
     * Shows how many of 30 title characters are left: a 12-character title shows 18, a
     * 35-character one shows -5; at zero or below the counter turns bold and switches color.
     */
    private void updateTitleCount(String title) {
        int remain = 30 - (title != null ? title.length() : 0);
        titleRemainCount.setText(String.valueOf(remain));
        Paint paint = titleRemainCount.getPaint();
        if (remain > 0) {
            titleRemainCount.setTextColor(-5921371);
            paint.setFakeBoldText(false);
        } else {
            titleRemainCount.setTextColor(-55206);
            paint.setFakeBoldText(true);
        }
    }

    /**
     * Applies the launch extras in order: tag list, tag from the draft extra, server post id, the
     * passthrough bundle with limits, geo relation and starting deal; when nothing identifies a
     * post, the user's own geo info is loaded.
     */
    private void parseIntentExtras(Intent intent) {
        String tags = intent.getStringExtra("tag_list");
        if (!TextUtils.isEmpty(tags)) {
            tagLayout.setTagList(parseTagList(tags));
        }
        // The tag list and any tag carried in the draft extra are applied before the post or draft
        // is bound. bindPribeNex may set tags again later.
        PostDraft draft = (PostDraft) intent.getSerializableExtra("flagtagintent");
        if (draft != null) {
            if (draft.iPribeNexTag != null) {
                tagLayout.addTag(draft.iPribeNexTag);
            }
        }
        if (intent.hasExtra("id")) {
            postId = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(postId)) {
                // A non-empty post id puts the loading bar into its loading state and starts the
                // server fetch; onPribeNexLoaded or onPribeNexLoadError ends it.
                loadingBar.setLoadingState(1);
                loadPribeNexByType(1);
            }
        }
        if (intent.hasExtra("key_passthrough_data")) {
            Bundle passThroughData = intent.getBundleExtra("key_passthrough_data");
            wordTips = passThroughData.getString("wordTips");
            if (passThroughData.containsKey("picLimit")) {
                picLimit = passThroughData.getInt("picLimit");
                // The image limit is clamped into 1..9: a passed value of 12 becomes 9, and 0
                // becomes 1.
                if (picLimit > 9) {
                    picLimit = 9;
                } else if (picLimit < 1) {
                    picLimit = 1;
                }
            }
            if (passThroughData.containsKey("wordLimit")) {
                wordLimit = passThroughData.getInt("wordLimit");
            }
            if (passThroughData.containsKey("publicTestId")) {
                // The value is read with get and converted with toString, so a number or a string
                // under this key both work.
                publicTestId = passThroughData.get("publicTestId").toString();
            }
            if (!TextUtils.isEmpty(wordTips)) {
                contentEdit.setHint(wordTips);
            }
            // update content for re-edit
            if (isReedit && TextUtils.isEmpty(postId) && !TextUtils.isEmpty(publicTestId)) {
                // get draft entity
                draftEntity = DraftRepository.findDraft(publicTestId, "post", this);
                if (draftEntity != null) {
                    // get moon show content
                    pribeNex = (PribeNex) draftEntity.getDataObject();
                    if (pribeNex != null) {
                        isReedit = draftEntity.isIsReedit();
                        if (pribeNex.getDeletePhotoList() != null) {
                            deletePhotoIds.addAll(pribeNex.getDeletePhotoList());
                        }
                    }
                    bindPribeNex();
                }
            }
            // A geo relation loads the linked address (type 2) and applies the passed edit
            // permission to the location view.
            if (passThroughData.containsKey("geoRelationId")) {
                geoRelationId = passThroughData.get("geoRelationId").toString();
                geoRelationType = passThroughData.getInt("geoRelationType", 2);
                geoCanEdit = passThroughData.getBoolean("geoCanEdit", true);
                locationLayout.setShowNearby(true);
                locationLayout.setCanEdit(geoCanEdit);
                loadPribeNexByType(2);
            }
            if (passThroughData.containsKey("extra_deal")) {
                DealEntry deal = (DealEntry) passThroughData.getSerializable("extra_deal");
                List<DealEntry> list = new ArrayList<>();
                list.add(deal);
                setDeals(list);
                // A fresh draft entity holds the starting deal as extra id and type, so
                // buildAndSavePribeNex copies it into every saved draft.
                draftEntity = new UgcDraft();
                draftEntity.setExtraIdType(1);
                draftEntity.setExtraId(deal.dealId);
            }
        }
        // The fallback loads the user's geo info (type 3) only when there is no post id, no geo
        // relation and no bound post.
        if (TextUtils.isEmpty(postId) && TextUtils.isEmpty(geoRelationId) && pribeNex == null) {
            loadPribeNexByType(3);
        }
    }

    /**
     * Type 1 fetches the post by postId; types 2 and 3 load geo information; any other type does
     * nothing; each request runs on the io scheduler, delivers on the main thread and is tracked
     * in disposables, which onDestroy clears.
     */
    @Override
    protected void loadPribeNexByType(int type) {
        if (type == 1) {
            disposables.add(UgcApi2.getInstance().getPostById(postId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPribeNexLoaded, this::onPribeNexLoadError));
        } else if (type == 2 || type == 3) {
            loadGeoInfo(type);
        }
    }

    private void loadGeoInfo(int type) {
        // Type 2 asks for the address tied to geoRelationId; any other type asks for the current
        // user's address.
        Observable<BaseBeanV2<GeoAddress>> call = 2 == type ? UgcApi2.getInstance().getGeoInfo(geoRelationId, geoRelationType, null)
                : UgcApi2.getInstance().getGeoInfoByUser(UserSession.getUserId());
        Disposable disposable = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onGeoInfoLoaded(type, response), this::onGeoInfoLoadError);
        disposables.add(disposable);
    }

    /**
     * A response that is not successful is handled like a network error, through onRequestFailed.
     */
    private void onGeoInfoLoaded(int type, BaseBeanV2 response) throws Throwable {
        if (response.isSuccess()) {
            onGeoAddressLoaded((GeoAddress) response.getData(), type);
        } else {
            onRequestFailed(null, null);
        }
    }

    private void onGeoInfoLoadError(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    /**
     * The loaded address becomes the selection; for the user's own address (type 3) the location
     * is also made editable and nearby places are shown.
     */
    private void onGeoAddressLoaded(GeoAddress address, int type) {
        locationLayout.setSelectedAddress(-1, address);
        if (type == 3 && address != null) {
            locationLayout.setShowNearby(true);
            locationLayout.setCanEdit(true);
        }
    }

    /**
     * A successful fetch puts the screen into re-edit mode, hides the loading state and binds the
     * post; an empty or failed response shows the load-failure state instead.
     */
    private void onPribeNexLoaded(BaseBeanV2 response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            pribeNex = (PribeNex) response.getData();
            // isReedit must be true before bindPribeNex runs so images are bound with their server
            // ids and orders.
            isReedit = true;
            onLoadFinished(1, true);
            bindPribeNex();
        } else {
            onLoadFinished(0, false);
        }
    }

    private void onPribeNexLoadError(Throwable throwable) throws Throwable {
        onLoadFinished(0, false);
    }

    /**
     * Runs on an executor: among this user's drafts in states 5, 2 and 0, it deletes re-edit
     * "post" drafts whose post id equals postId, so stale local copies of the post being
     * republished go away; postId must be non-empty, as deleteDraftIfNeeded checks.
     */
    private void deleteLocalDraft() {
        UgcDraftDao dao = AppDatabase.getInstance(this).ugcDraftDao();
        List<UgcDraft> list = dao.findByStates(UserSession.getUserId(), 5, 2, 0);
        if (list != null) {
            for (UgcDraft draft : list) {
                if (draft.isIsReedit() && draft.getDataType().equals("post")) {
                    PribeNex dataObject = (PribeNex) draft.getDataObject();
                    if (postId.equals(dataObject.getId())) {
                        dao.deleteById(draft.getId());
                    }
                }
            }
        }
    }

    /**
     * True when any part of the post has been entered; since && binds tighter than ||, the tag
     * check requires a non-null, non-empty tag list.
     */
    private boolean hasContent() {
        return !TextUtils.isEmpty(titleEdit.getText().toString())
                || !TextUtils.isEmpty(contentEdit.getText().toString())
                || tagLayout.getTagList() != null && !tagLayout.getTagList().isEmpty()
                || !tipImages.isEmpty()
                || !selectedDeals.isEmpty()
                || locationLayout.getSelectedAddressInfo() != null;
    }

    /**
     * Returns true at the first usable image: a server image whose id is set and not queued for
     * deletion, or a local file that exists and is not empty; a server image failing the id check
     * is logged and then also tried as a local file.
     */
    private boolean hasValidImage() {
        for (PribeNexImageInfo info : tipImages) {
            String imagePath = info.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                if (info.isNeturl() || imagePath.startsWith("http")) {
                    Integer id = info.getId();
                    if (id != null && !deletePhotoIds.contains(id)) {
                        return true;
                    }
                    CrashLogger.logThrowable(new Throwable("PribeNexPost hasValidImage get unexpected tip:" + JSON.toJSONString(info)
                            + ",deleteList:" + JSON.toJSONString(deletePhotoIds)));
                }
                File file = new File(imagePath);
                if (file.exists() && file.length() > 0L) {
                    return true;
                }
            }
        }
        // Before returning false, the log records the image lists, delete list, re-edit flag,
        // storage permission and the contents of the image directory.
        String[] files = new File(FileStore.IMAGE_DIR).list();
        CrashLogger.logThrowable(new Throwable(new StringBuilder()
                .append("PribeNexPost hasValidImage failed to get valid image,imageList:").append(JSON.toJSONString(tipImages))
                .append(",deleteList:").append(JSON.toJSONString(deletePhotoIds)).append(",editImageList:")
                .append(JSON.toJSONString(editInfos)).append(",reedit:").append(isReedit).append(",permission:")
                .append(LocationPermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")).append(",files:")
                .append(files != null ? JSON.toJSONString(files) : "null").append(",path:").append(FileStore.IMAGE_DIR).toString()));
        return false;
    }

    /**
     * Deletes the "temp_post" row written by editing snapshots; onResume runs this on an executor
     * each time the screen comes back.
     */
    private void clearTempPost() {
        AppDatabase.getInstance(this).ugcDraftDao().deleteByUuid("temp_post");
    }

    /**
     * Gives each image without an id a local id: the current time is masked to 31 bits with the
     * low 8 bits cleared, then 1, 2, 3… are added, so if the masked base is 512000 the first two
     * images without ids get 512001 and 512002.
     */
    private void assignTipIds() {
        int baseId = (int) (System.currentTimeMillis() & 0x7FFFFF00L);
        int index = 0;
        for (PribeNexImageInfo info : tipImages) {
            if (info.getId() == null) {
                info.setId(baseId + (++index));
            }
        }
    }

    /**
     * Walks backwards so that removing an entry does not shift the entries still to be checked;
     * when anything was removed, one log entry records the source data.
     */
    private void removeEmptyImages(String source) {
        if (tipImages.size() > 0) {
            boolean removed = false;
            for (int i = tipImages.size() - 1; i > -1; i--) {
                if (TextUtils.isEmpty(tipImages.get(i).getImagePath())) {
                    tipImages.remove(i);
                    removed = true;
                }
            }
            if (removed) {
                CrashLogger.logThrowable(new Throwable("pribenex post get invalid data:" + source));
            }
        }
    }

    /**
     * Handles results by request code: 3 tags, 4 location, 100 and 101 mentioned users, 103 picked
     * tips, 102 deals, 104 an edited product, 10010 a disclosure link, 105 posts to link; any
     * other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 3) {
                String tagList = data.getStringExtra("tag_list");
                tagLayout.setTagList(parseTagList(tagList));
            } else if (requestCode == 4) {
                locationLayout.setSelectedAddress(data.getIntExtra("extra_geo_address_index", -1),
                        (GeoAddress) data.getSerializableExtra("extra_geo_address"));
            } else if (requestCode == 100) {
                UserInfo user = (UserInfo) data.getSerializableExtra("extra_select_user");
                insertAtUser(user);
            } else if (requestCode == 101) {
                // For code 101 the user typed '@' in the content to open the search, so that
                // character is deleted before the mention is inserted.
                sendBackspace();
                UserInfo user = (UserInfo) data.getSerializableExtra("extra_select_user");
                insertAtUser(user);
            } else if (requestCode == 103) {
                PribeNexTip tip = (PribeNexTip) data.getSerializableExtra("extra_moon_show_tip");
                if (tip == null) {
                    // When no tip object is returned, the "product" extra is converted into a tip
                    // instead.
                    tip = TagConverter.toLabelLinkView(data.getSerializableExtra("product"));
                }
                PribeNexLink link = tip.getLabelLinkView();
                insertTipLink(link, false);
            } else if (requestCode == 102) {
                DealEntry deal = (DealEntry) data.getSerializableExtra("deal_detail");
                if (deal != null) {
                    // A new deal is put at the top of the displayed list and its id is added to
                    // the ids passed to the deal chooser as already picked.
                    selectedDealIds.add(deal.dealId);
                    selectedDeals.add(0, deal);
                    dealAdapter.notifyDataSetChanged();
                    refreshDealViews();
                }
            } else if (requestCode == 104) {
                Serializable sp = data.getSerializableExtra("product");
                if (sp != null) {
                    PribeNexLink link = TagConverter.toLabelLinkView(sp).getLabelLinkView();
                    applyDealTipLink(link);
                }
            } else if (requestCode == 10010) {
                String link = data.getStringExtra("disclosure.link");
                System.out.println("disclosure.link: " + link);
                if (disclosureLayout != null) {
                    disclosureLayout.setLink(link);
                    disclosureLayout.setCheckBoxChecked(true);
                    disclosureLayout.refreshViews();
                    disclosureLayout.setTextStateChange(1);
                }
            } else if (requestCode == 105) {
                String extra = data.getStringExtra("extra_ugc_list");
                List<GuidePost> list = null;
                try {
                    list = JSON.parseArray(extra, GuidePost.class);
                } catch (Exception ignored) {
                    // ignored
                }
                if (list != null) {
                    for (GuidePost post : list) {
                        PribeNexLink link = TagConverter.toLabelLinkView(post).getLabelLinkView();
                        insertTipLink(link, true);
                    }
                }
            }
        } else {
            // When a mention or tag picker is cancelled, focus returns to the content field on the
            // next resume.
            if (requestCode == 100
                    || requestCode == 101
                    || requestCode == 103
                    || requestCode == 105) {
                pendingFocusView = contentEdit;
            }
        }
    }

    private static void dismissDialog(AlertDialogHelper dialogHelper, View v) {
        dialogHelper.dismiss();
    }

    /**
     * Removes an image after the user confirms: server images are queued in the delete list, the
     * list and adapter are updated, and the matching edit info loses its temporary files.
     */
    private void deleteTip(AlertDialogHelper dialogHelper, PribeNexImageInfo item, View v) {
        dialogHelper.dismiss();
        if (item.isNeturl()) {
            deletePhotoIds.add(item.getId());
        }
        int index = tipImages.indexOf(item);
        tipImages.remove(index);
        imageAdapter.notifyItemRemoved(index);
        updatePublishEnabled();
        if (isReedit) {
            // In re-edit mode the edit info is found by file path; otherwise the image's list
            // index is used, since the two lists line up in that mode.
            index = indexOfEditInfo(item);
        }
        if (index > -1 && index < editInfos.size()) {
            final ActivityPribeNexAddTip.ImageEditInfo info = editInfos.get(index);
            FileStore.deleteFile(this, info.mFilteredPath);
            FileStore.deleteFile(this, info.mNewPath);
            editInfos.remove(index);
            // Removing an edit info can change which one comes first, so the GPS position shown by
            // the location view is recomputed.
            Coordinates location = getGpsLocation();
            locationLayout.setGpsLocation(location);
        }
    }

    /**
     * Builds a new PribeNex from the current views and stores it as a draft with the given state;
     * the loaded post (this.pribeNex) supplies the draft id, server id, constraints and previous
     * disclosure; saveLocal chooses a synchronous insert or one on an executor.
     */
    @SuppressLint("NewApi")
    private boolean buildAndSavePribeNex(int state, boolean checkDisclose, boolean saveLocal) {
        PribeNex pribeNex = new PribeNex();
        pribeNex.setShowWatermark(showWatermark);
        pribeNex.setTitle(titleEdit.getText().toString());
        List<String> idList = new ArrayList<>();
        // The description is converted to its stored form first because that pass collects the ids
        // of the mentions still in the text.
        String description = buildDescriptionText(idList);
        pribeNex.setNewDescription(description);
        List<PribeNexLink> linkList = new ArrayList<>();
        List<PribeNexLink> tipLinks = contentEdit.getTipLinks();
        for (PribeNexLink link : tipLinks) {
            // Only links whose id still appears among the text's mentions are saved, so tags
            // deleted from the text are dropped.
            if (idList.contains(link.getLinkId())) {
                linkList.add(link);
            }
        }
        pribeNex.setLinks(linkList);
        ArrayList<TagItem> tags = tagLayout.getTagList();
        if (tags != null) {
            // Tags without an id are still saved, but the whole tag list is logged.
            boolean hasInvalid = tags.stream()
                    .anyMatch(it -> TextUtils.isEmpty(it.getId()));
            if (hasInvalid) {
                CrashLogger.logThrowable(new Throwable("PribeNexPost savePribeNex get empty id for tag:" + JSON.toJSONString(tags)));
            }
        }
        pribeNex.setTopicTags(tags);
        ArrayList<PribeNexImage> imageList = new ArrayList<>();
        for (PribeNexImageInfo pictureInfo : tipImages) {
            String path = pictureInfo.getImagePath();
            if (!TextUtils.isEmpty(path)) {
                PribeNexImage imageItem = new PribeNexImage();
                imageItem.setTips(pictureInfo.getTipInfoList());
                imageItem.setUrl(path);
                imageItem.setViewOrder(pictureInfo.getViewOrder());
                imageItem.setId(pictureInfo.getId());
                imageItem.setWidth(pictureInfo.getWidth());
                imageItem.setHeight(pictureInfo.getHeight());
                imageItem.setLat(pictureInfo.getLat());
                imageItem.setLon(pictureInfo.getLon());
                imageList.add(imageItem);
                // A local image whose file is missing or empty is logged and its just-added entry
                // is removed, so only images with readable files or remote URLs reach the draft.
                if (!pictureInfo.isNeturl() && !path.startsWith("http")) {
                    File file = new File(path);
                    if (!file.exists() || file.length() <= 0) {
                        CrashLogger.logThrowable(new Throwable("PribeNexPost savePribeNex get invalid file:" +
                                ",path:" + path +
                                ",exist:" + file.exists() +
                                ",size:" + file.length() +
                                ",permission:" + LocationPermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                        ));
                        imageList.remove(imageList.size() - 1);
                    }
                }
            } else {
                CrashLogger.logThrowable(new Throwable("PribeNexPost savePribeNex get empty path for:" + JSON.toJSONString(pictureInfo)));
            }
        }
        pribeNex.setImages(imageList);
        pribeNex.setPublishedTime(System.currentTimeMillis());
        // A saved draft keeps the loaded post's draft id, so repeated saves refer to the same
        // draft; without one a new draft id is generated.
        if (this.pribeNex == null || TextUtils.isEmpty(this.pribeNex.getDraftId())) {
            pribeNex.setDraftId(UgcDraft.generateDraftId(true));
        } else {
            pribeNex.setDraftId(this.pribeNex.getDraftId());
        }
        // Re-edits carry the server id and the delete list; new posts save a null delete list.
        if (isReedit) {
            if (this.pribeNex != null && this.pribeNex.getId() != null) {
                pribeNex.setId(this.pribeNex.getId());
            }
            pribeNex.setDeletePhotoList(deletePhotoIds);
        } else {
            pribeNex.setDeletePhotoList(null);
        }
        // Constraints come from the loaded post when there is one, otherwise from the limits and
        // tips read from the intent.
        if (this.pribeNex != null) {
            pribeNex.setPublicTestId(this.pribeNex.getPublicTestId());
            pribeNex.setUgcEditConstraintData(this.pribeNex.getUgcEditConstraintData());
        } else {
            pribeNex.setPublicTestId(publicTestId);
            UgcEditConstraint constraint = new UgcEditConstraint();
            constraint.setPicLimit(picLimit);
            constraint.setWordLimit(wordLimit);
            constraint.setWordTips(wordTips);
            constraint.setGeoCanEdit(geoCanEdit);
            pribeNex.setUgcEditConstraintData(constraint);
        }
        pribeNex.setGeoAddressInfo(locationLayout.getSelectedAddressInfo());
        pribeNex.setDeals(selectedDeals);
        UgcDraft draftEntity = new UgcDraft();
        draftEntity.setAuthorId(UserSession.getUserId());
        draftEntity.setIsReedit(isReedit);
        draftEntity.setState(state);
        if (checkDisclose) {
            boolean updateDisclosure = true;
            if (isReedit) {
                // a re-edited post only gets a new disclosure if it had none before
                updateDisclosure = this.pribeNex != null && this.pribeNex.getDisclosure() == null;
            }
            // A disclosure form is built only when disclosure is enabled and, for state 1, its box
            // is checked; for example, a re-edited post that already has a disclosure never gets a
            // new form here.
            updateDisclosure &= disclosureLayout.isDisclosureEnabled() && (state != 1 || disclosureLayout.isItemChecked());
            // For states other than 1, the previous disclosure is carried over unchanged.
            if (this.pribeNex != null && state != 1) {
                pribeNex.setDisclosure(this.pribeNex.getDisclosure());
            }
            if (updateDisclosure) {
                DisclosureForm form = new DisclosureForm();
                form.setType("post");
                form.setOriginalUrl(disclosureLayout.getLink());

                if (disclosureLayout.getSelectedCategory() != null) {
                    form.setCategoryId(disclosureLayout.getSelectedCategory().getId());
                }
                form.setDisCategory(disclosureLayout.getSelectedCategory());
                form.setItemChecked(disclosureLayout.isItemChecked());
                pribeNex.setEditDisclosure(form);
            }
        }
        UgcDraft.fillDraftEntity(draftEntity, pribeNex);
        // Editing snapshots all use the data id "temp_post", the row that clearTempPost deletes.
        if (state == UgcDraft.STATE_EDITING) {
            draftEntity.setDataId("temp_post");
        }
        if (this.draftEntity != null) {
            draftEntity.setExtraId(this.draftEntity.getExtraId());
            draftEntity.setExtraIdType(this.draftEntity.getExtraIdType());
            // The create time is copied only when the source draft has already been stored, which
            // its positive id shows.
            if (this.draftEntity.getId() > 0) {
                draftEntity.setCreateTime(this.draftEntity.getCreateTime());
            }
        }
        boolean success = true;
        // A synchronous insert reports failure with a toast and a log entry; the background path
        // ignores the insert result, so the method then returns true.
        if (saveLocal) {
            success = AppDatabase.getInstance(PribeNexPostActivity.this).ugcDraftDao().insert(draftEntity) > 0;
            if (!success) {
                ToastUtils.show("保存失败");
                CrashLogger.logThrowable(new Throwable("PribeNexPost savePribeNex save sp failed,state:" + state));
            }
        } else {
            UgcDraft finalDraft = draftEntity;
            AppExecutors.execute(() -> saveDraftEntity(finalDraft));
        }
        return success;
    }

    private void saveDraftEntity(UgcDraft drafts) {
        AppDatabase.getInstance(PribeNexPostActivity.this).ugcDraftDao().insert(drafts);
    }

    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Chosen after the disclosure check returned a warning: publishing continues without creating
     * a disclosure form.
     */
    private void onContinuePublish(DialogInterface dialog, int which) {
        dialog.dismiss();
        checkAndPublish(rightButton, false);
    }

    /**
     * A response code of 0 publishes with the disclosure; any other code shows its message with a
     * choice to continue without it; when the response itself is not successful nothing happens.
     */
    private void onPublishResult(BaseBeanV2 response) throws Throwable {
        if (response.isSuccess()) {
            ResponseInfo responseInfo = (ResponseInfo) response.getData();
            if (responseInfo != null) {
                if (responseInfo.getCode() == 0) {
                    checkAndPublish(rightButton, true);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Custom_AlertDialog_Light_Theme);
                    dialog.setMessage(responseInfo.getMsg());
                    dialog.setPositiveButton("继续发布", this::onContinuePublish);
                    dialog.setNegativeButton("取消", (dialog1, which) -> onCancelDialog(dialog1, which));
                    dialog.create().show();
                }
            }
        }
    }

    private void onPublishError(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    /**
     * With the disclosure box checked, the input is validated and the link is checked by the
     * server before publishing; otherwise publishing starts directly with disclosure handling on.
     */
    @Override
    public void onRightTitleClick(View view) {
        if (disclosureLayout != null && disclosureLayout.isDisclosureEnabled() && disclosureLayout.isItemChecked()) {
            if (checkPublishable()) {
                publishDisclosure(disclosureLayout.getLink());
            }
        } else {
            onPublishClicked(view);
        }
    }

    /**
     * Checks run in this order and each failure stops with a toast: image count, disclosure title,
     * link and category (only when checkDisclose and the box is checked), word count, a usable
     * image, network, and no other upload in states 1 or 3.
     */
    private void checkAndPublish(View view, boolean checkDisclose) {
        GaTracker.instance.trackEvent("dm-ugc-click", "click-dm-ugc-compose-publishbutton");
        if (tipImages.size() < picLimit) {
            ToastUtils.show(getString(R.string.hint_not_less_photos_cn, picLimit), Gravity.CENTER);
            return;
        }
        if (checkDisclose && disclosureLayout != null && disclosureLayout.isDisclosureEnabled() && disclosureLayout.isItemChecked()) {
            if (titleEdit.getText().toString().trim().length() < 1) {
                ToastUtils.show("请输\u2f0a标题", Gravity.CENTER);
                return;
            } else if (TextUtils.isEmpty(disclosureLayout.getLink())) {
                ToastUtils.show("请输\u2f0a爆料链接", Gravity.CENTER);
                return;
            } else if (disclosureLayout.getSelectedCategory() == null) {
                ToastUtils.show("请选择爆料分类", Gravity.CENTER);
                return;
            }
        }
        if (contentEdit != null && contentEdit.getText() != null) {
            // The length is taken after trimming, so with a limit of 5 the content "  abcd "
            // counts 4 and is refused.
            int wordCount = contentEdit.getText().toString().trim().length();
            if (wordCount < wordLimit) {
                ToastUtils.show(getString(R.string.hint_not_less_words_cn, wordLimit), Gravity.CENTER);
                GaTracker.instance.trackScreen("PribeNex-PostCompose-WrongContent5");
                return;
            }
        }
        if (!hasValidImage()) {
            ToastUtils.show(getString(R.string.post_send_hint_no_image));
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(getString(R.string.ugc_send_hint_no_network), Gravity.CENTER);
            // An attempt made offline is recorded through UgcDbSync before returning.
            UgcDbSync.saveRecord(thisActivity, 0, 1, 0);
            return;
        }
        if (AppDatabase.getInstance(this).ugcDraftDao().countByStates(UserSession.getUserId(), 1, 3) > 0) {
            ToastUtils.showRes(R.string.ugc_send_hint_task_in_progress);
            return;
        }
        // After validation, tags go to history, temporary edit files without a filtered copy are
        // kept, server-copy drafts are deleted, and the pending draft is written synchronously
        // before the send service is queued.
        TagHistoryStore.saveTags(this, tagLayout.getTagList());
        deleteTempFiles(false);
        deleteDraftIfNeeded();
        buildAndSavePribeNex(UgcDraft.STATE_PENDING, checkDisclose, true);
        ArticlePostSendService.enqueue(this, new Intent());
        DeepLinkRouter.openMainTab(this);
        notifyPhotoFinished();
    }

    /**
     * Broadcasts "finish_photo" locally so other screens listening for it can close, then finishes
     * this one.
     */
    private void notifyPhotoFinished() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_photo"));
        finish();
    }

    /**
     * Runs the same input checks as checkAndPublish up to the usable-image test, without the
     * network and upload checks and without saving anything.
     */
    private boolean checkPublishable() {
        if (tipImages.size() < picLimit) {
            ToastUtils.show(getString(R.string.hint_not_less_photos_cn, picLimit), Gravity.CENTER);
            return false;
        }
        if (disclosureLayout != null && disclosureLayout.isDisclosureEnabled() && disclosureLayout.isItemChecked()) {
            if (titleEdit.getText().toString().trim().length() < 1) {
                ToastUtils.show("请输\u2f0a标题", Gravity.CENTER);
                return false;
            } else if (TextUtils.isEmpty(disclosureLayout.getLink())) {
                ToastUtils.show("请输\u2f0a爆料链接", Gravity.CENTER);
                return false;
            } else if (disclosureLayout.getSelectedCategory() == null) {
                ToastUtils.show("请选择爆料分类", Gravity.CENTER);
                return false;
            }
        }
        if (contentEdit != null && contentEdit.getText() != null) {
            int wordCount = contentEdit.getText().toString().trim().length();
            if (wordCount < wordLimit) {
                ToastUtils.show(getString(R.string.hint_not_less_words_cn, wordLimit), Gravity.CENTER);
                GaTracker.instance.trackScreen("PribeNex-PostCompose-WrongContent5");
                return false;
            }
        }
        if (!hasValidImage()) {
            ToastUtils.show(getString(R.string.post_send_hint_no_image));
            return false;
        }
        return true;
    }

    private void publishDisclosure(String link) {
        disposables.add(UgcApi2.getInstance().checkDisclosure(link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPublishResult, this::onPublishError));
    }

    /**
     * Infers the keyboard from the visible window frame: when its bottom reaches the screen height
     * the toolbar is hidden, and when it is higher and the content has focus the toolbar is shown.
     */
    private void setupKeyboardListener() {
        final View contentView = findViewById(R.id.content_layout);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int statusBarHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visibleArea = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleArea);
                if (statusBarHeight < 0) {
                    statusBarHeight = DensityUtils.getStatusBarHeight(thisActivity);
                }
                int delta = App.screenHeight - visibleArea.bottom;
                if (delta == 0) {
                    toolbarLayout.setVisibility(View.GONE);
                } else if (delta > 0 && contentEdit.isFocused()) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sends only a key-down delete event to the content field, which removes the character before
     * the cursor.
     */
    private void sendBackspace() {
        contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Ten deals is the cap: at ten the add row is disabled; the extra add row below the list shows
     * only for one to nine deals, so 0 hides it, 3 shows it and 10 hides it.
     */
    final void refreshDealViews() {
        final boolean hasDeals = !selectedDeals.isEmpty();
        addDealIcon.setChecked(hasDeals);
        addDealTitle.setChecked(hasDeals);
        addDealLayout.setEnabled(selectedDeals.size() < 10);
        addDealEmptyLayout.setVisibility(!selectedDeals.isEmpty() && selectedDeals.size() < 10 ? View.VISIBLE : View.GONE);
    }

    /**
     * The categories are delivered to onDataCallback with the "extra_disclosure_category" key.
     */
    private void loadDisclosureCategories() {
        DisclosureApi api = new DisclosureApi(thisActivity);
        api.categories(this, "extra_disclosure_category");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume focuses the title; later resumes focus the view a picker left behind
        // and open the keyboard.
        if (!initialFocusDone) {
            titleEdit.requestFocus();
            initialFocusDone = true;
        } else if (pendingFocusView != null) {
            pendingFocusView.requestFocus();
            pendingFocusView = null;
            KeyboardUtils.showKeyboard(this);
        }
        GaTracker.instance.trackScreen("dm-ugc-compose-prepublish");
        // Each resume deletes the editing snapshot that onPause may have written.
        AppExecutors.execute(this::clearTempPost);
    }

    private void reloadPribeNex() {
        loadPribeNexByType(1);
    }

    /**
     * Listens to all bus events on the main thread; only TipEvent objects are handled, and the
     * subscription is cleared with the others in onDestroy.
     */
    private void subscribeEvents() {
        Disposable disposableEvent = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe((bean) -> onTipEvent(bean), Throwable::printStackTrace);
        disposables.add(disposableEvent);
    }

    private void onTipEvent(Object object) throws Throwable {
        if (object instanceof TipEvent) {
            onSpTagUpdated((TipEvent) object);
        }
    }

    /**
     * Marks the publish button ready from the same rule as updatePublishEnabled, but the title
     * requirement follows the passed flag instead of the disclosure state.
     */
    private void updatePublishState(boolean checkTitle) {
        if (contentEdit == null || contentEdit.getText() == null) {
            return;
        }
        String content = contentEdit.getText().toString();
        // Ready means at least picLimit images and at least wordLimit trimmed characters; with
        // limits 1 and 5, one image and "hello" pass.
        boolean enabled = tipImages.size() >= picLimit && content.trim().length() >= wordLimit;
        if (checkTitle) {
            EditText titleEdit = this.titleEdit;
            if (titleEdit == null) {
                return;
            }
            String title = titleEdit.getText().toString();
            enabled = enabled && !TextUtils.isEmpty(title);
        }
        rightText.setChecked(enabled);
    }

    private void onPublishClicked(View view) {
        checkAndPublish(view, true);
    }

    private void onDisclosureCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        updatePublishState(isChecked);
    }

    /**
     * Offers an exit popup; a re-edit can only discard changes, while a new post with content can
     * also be saved as a draft, and the save label is null otherwise.
     */
    private void onBackConfirm(View view) {
        KeyboardUtils.hideKeyboard(this);
        String popupTitle;
        String discardLabel;
        if (isReedit) {
            popupTitle = "将退出编辑，是否放弃本次修改?";
            discardLabel = "放弃并退出";
        } else {
            popupTitle = "将退出编辑，是否保存草稿?";
            discardLabel = "不保存退出";
        }
        new ActionPopup(this)
                .setTitle(popupTitle)
                .addItem(!isReedit && hasContent() ? "保存草稿" : null, this::onSaveAndExit)
                .addItem(discardLabel, this::onDiscardExit)
                .show(titleBar, SystemBarsKt.hasNavigationBar(this));
    }

    private void onAtUserClick(View view) {
        openAtUserSearch();
    }

    /**
     * Opens the user search with code 100 unless five users are already mentioned, in which case a
     * toast is shown instead.
     */
    private void openAtUserSearch() {
        GaTracker tracker = GaTracker.instance;
        tracker.trackEvent("dm-ugcpic-click", "click-dm-ugcpicpost-at");
        if (contentEdit.getMatchAtUserCount() >= 5) {
            ToastUtils.show("最多仅允许@5个好友哦~");
            return;
        }
        Intent intent = new Intent(thisActivity, ActivitySearchAtUser.class);
        intent.putExtra("key_can_at_any_user", true);
        startActivityForResult(intent, 100);
    }

    private void onAddTagClick(View view) {
        openSearchTip();
    }

    private void onAddSpClick(View view) {
        openGoodsList();
    }

    private void onAddOcClick(View view) {
        openUgcList();
    }

    /**
     * Only when the draft row was written does it delete temporary files, return a result marked
     * as saved and close the screen.
     */
    private void onSaveAndExit(View view) {
        if (savePribeNex(UgcDraft.STATE_DRAFT)) {
            deleteTempFiles(false);
            Intent data = new Intent();
            data.putExtra("isSave", true);
            setResult(Activity.RESULT_OK, data);
            notifyPhotoFinished();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    private boolean savePribeNex(int state) {
        return buildAndSavePribeNex(state, true, true);
    }

    /**
     * On exit both temporary paths of every edit info are deleted; otherwise only the new path is
     * deleted, and only for edit infos that have a filtered path.
     */
    private void deleteTempFiles(boolean exit) {
        if (this.editInfos != null && this.editInfos.size() > 0) {
            for (ActivityPribeNexAddTip.ImageEditInfo info : this.editInfos) {
                if (exit) {
                    FileStore.deleteFile(this, info.mNewPath);
                    FileStore.deleteFile(this, info.mFilteredPath);
                } else if (!TextUtils.isEmpty(info.mFilteredPath)) {
                    FileStore.deleteFile(this, info.mNewPath);
                }
            }
        }
    }

    /**
     * Runs deleteLocalDraft on an executor only when the post has a server id.
     */
    private void deleteDraftIfNeeded() {
        if (!TextUtils.isEmpty(postId)) {
            AppExecutors.getExecutor().execute(() -> deleteLocalDraft());
        }
    }

    /**
     * For a new post the draft row is kept and its state set to 0; for a re-edit the row is
     * deleted along with the local image files, while remote images are left alone.
     */
    private void deleteDraftAsync() {
        UgcDraftDao dao = AppDatabase.getInstance(this).ugcDraftDao();
        if (!isReedit) {
            dao.updateStateByUuid(pribeNex.getDraftId(), 0);
        } else {
            dao.deleteByUuid(pribeNex.getDraftId());
            for (PribeNexImageInfo image : tipImages) {
                if (!image.isNeturl()) {
                    FileStore.deleteFile(this, image.getImagePath());
                }
            }
        }
    }

    /**
     * With a selection the selected text is deleted; otherwise the tag's text, built from its id
     * and name, is removed and the cursor is put back when it still fits; the link is then removed
     * by equality from the editor's link list.
     */
    private void removeTipLink(PribeNexLink link) {
        if (link == null) {
            return;
        }
        if (contentEdit.hasSelection()) {
            contentEdit.deleteSelection();
        } else {
            int cursorPos = contentEdit.getSelectionStart();
            String text = contentEdit.getEditableText().toString();
            final String name = link.getName();
            final String keyword = getString(R.string.sp_tag_in_edit, link.getLinkId(), name);
            text = text.replace(keyword, "");
            contentEdit.setFormatText(text);
            if (cursorPos >= 0 && cursorPos <= text.length()) {
                contentEdit.setSelection(cursorPos);
            }
        }
        List<PribeNexLink> links = contentEdit.getTipLinks();
        if (links != null) {
            links.remove(link);
        }
    }

    /**
     * Deletes or resets the stored draft in the background when there is one, removes all
     * temporary files and closes the screen with a cancelled result.
     */
    private void onDiscardExit(View view) {
        if (pribeNex != null && !TextUtils.isEmpty(pribeNex.getDraftId())) {
            AppExecutors.getExecutor().execute(() -> deleteDraftAsync());
        }
        deleteTempFiles(true);
        setResult(RESULT_CANCELED);
        notifyPhotoFinished();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        onBackConfirm(backText);
    }

    /**
     * Releases the drag manager first, then detaches the adapter and animator from the recycler
     * view and releases the wrapper adapter.
     */
    private void releaseViews() {
        if (dragManager != null) {
            dragManager.release();
            dragManager = null;
        }
        if (imageRecycler != null) {
            imageRecycler.setItemAnimator(null);
            imageRecycler.setAdapter(null);
            imageRecycler = null;
        }
        if (imageAdapter != null) {
            WrapperAdapterUtils.releaseAll(imageAdapter);
            imageAdapter = null;
        }
        this.layoutManager = null;
    }

    @Override
    public void onLeftTitleClick(View v) {
        super.onLeftTitleClick(v);
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseViews();
        disposables.clear();
        locationLayout.release();
        // Puts back the exception handler saved in onCreate so the crash handler no longer refers
        // to this screen.
        if (defaultExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
        }
        CategorySaver.setShowWatermark(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any drag in progress before the screen is paused.
        if (dragManager != null) {
            dragManager.cancelDrag();
        }
        // While the screen stays alive and has content, an editing snapshot is written in the
        // background; when finishing, the exit path has already handled saving.
        if (!isFinishing() && hasContent()) {
            buildAndSavePribeNex(UgcDraft.STATE_EDITING, true, false);
        }
    }

    @Override
    protected void applyTitlesCn() {
        super.applyTitlesCn();
        rightText.setText(String.format(" %s ", getString(R.string.pribenex_post)));
        centerText.setText(String.format(" %s ", getString(R.string.pribenex_post_title)));
    }

    @Override
    protected void applyTitlesEn() {
        super.applyTitlesEn();
        centerText.setText(String.format(" %s ", getString(R.string.pribenex_post_title_en)));
        rightText.setText(String.format(" %s ", getString(R.string.pribenex_post_en)));
    }

    /**
     * Copies the loaded post into the screen: constraints, images, title, text with tags, topic
     * tags, location, deals, reject notice and disclosure form; ids and the publish button are
     * updated even when there is no post.
     */
    private void bindPribeNex() {
        if (pribeNex != null) {
            showWatermark = pribeNex.isShowWatermark();
            if (draftEntity != null) {
                // The source draft row is marked as editing on an executor.
                AppExecutors.getExecutor().execute(() -> {
                    updateDraftState();
                });
            }
            // The image and edit lists are cleared first, so binding replaces any images already
            // shown.
            tipImages.clear();
            editInfos.clear();
            UgcEditConstraint constraint = pribeNex.getUgcEditConstraintData();
            if (constraint != null) {
                picLimit = constraint.getPicLimit();
                wordLimit = constraint.getWordLimit();
                wordTips = constraint.getWordTips();
                if (!TextUtils.isEmpty(wordTips)) {
                    contentEdit.setHint(wordTips);
                }
                geoCanEdit = constraint.isGeoCanEdit();
                locationLayout.setCanEdit(geoCanEdit);
            }
            List<PribeNexImage> imageList = pribeNex.getImages();
            for (PribeNexImage image : imageList) {
                PribeNexImageInfo imageInfo = new PribeNexImageInfo();
                String path = image.getUrl();
                imageInfo.setImagePath(path);
                imageInfo.setTipInfoList(image.getTips());
                // An image with an http path, or any image during a re-edit, keeps its server id
                // and view order; an http image in a draft also switches the screen into re-edit
                // mode.
                if (isReedit || (path != null && path.startsWith("http"))) {
                    imageInfo.setNeturl(path != null && path.startsWith("http"));
                    imageInfo.setId(image.getId());
                    imageInfo.setViewOrder(image.getViewOrder());
                    this.isReedit = true;
                }
                imageInfo.setWidth(image.getWidth());
                imageInfo.setHeight(image.getHeight());
                imageInfo.setId(image.getId());
                imageInfo.setLat(image.getLat());
                imageInfo.setLon(image.getLon());
                tipImages.add(imageInfo);
            }
            // Images still without an id get local ids before the list is refreshed.
            assignTipIds();
            if (imageAdapter != null) {
                imageAdapter.notifyDataSetChanged();
            }
            removeEmptyImages(JSON.toJSONString(pribeNex));
            titleEdit.setText(pribeNex.getTitle());
            // Stored text with links is parsed into spans, stored text without links is set as
            // plain text, and older posts with a description and mentioned users are converted
            // first and then parsed.
            if (!TextUtils.isEmpty(pribeNex.getNewDescription())) {
                if (pribeNex.getLinks() != null && pribeNex.getLinks().size() > 0) {
                    applyFormatText(pribeNex.getNewDescription(), pribeNex.getLinks());
                } else {
                    contentEdit.setFormatText(pribeNex.getNewDescription());
                }
            } else if (pribeNex.getAtUsers() != null && !TextUtils.isEmpty(pribeNex.getDescription())) {
                convertAtUsers();
                applyFormatText(pribeNex.getNewDescription(), pribeNex.getLinks());
            }
            atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);
            tagLayout.replaceTags(pribeNex.getTopicTags(), true);
            if (!geoCanEdit) {
                locationLayout.setShowNearby(true);
            }
            locationLayout.setSelectedAddress(-1, pribeNex.getGeoAddressInfo());
            setDeals(pribeNex.getDeals());
            RejectInfo reject = pribeNex.reject;
            String rejectInfo = reject != null && reject.isNeedSendRejectNotice() ? pribeNex.reject.getRejectReason() : null;
            if (!TextUtils.isEmpty(rejectInfo)) {
                String content = "未通过审核原因：" + rejectInfo;
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                // The fixed prefix is 8 characters long, so indices 0..8 are bold and the reason
                // after it is colored.
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(-3238563), 8, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView rejectText = findViewById(R.id.post_block_reason);
                rejectText.setText(builder);
                blockReasonLayout.setVisibility(View.VISIBLE);
            } else {
                blockReasonLayout.setVisibility(View.GONE);
            }
            // When the post asks to hide the disclosure, the section and divider are hidden;
            // otherwise the form comes from the saved edit form or, failing that, is built from
            // the published disclosure.
            if (pribeNex.isAppHideDealDisclosure()) {
                disclosureLayout.setVisibility(View.GONE);
                findViewById(R.id.divider3).setVisibility(View.GONE);
            } else {
                disclosureLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.divider3).setVisibility(View.VISIBLE);
                DisclosureForm disclosureForm = pribeNex.getEditDisclosure();
                if (disclosureForm == null) {
                    if (pribeNex.getDisclosure() != null) {
                        Disclosure disclosureInfo = pribeNex.getDisclosure();
                        disclosureForm = new DisclosureForm();
                        disclosureForm.setDisCategory(disclosureInfo.getDisCategory());
                        disclosureForm.setOriginalUrl(disclosureInfo.originalUrl);
                    }
                }
                if (disclosureForm != null) {
                    disclosureLayout.setEditDisclosure(disclosureForm);
                    disclosureLayout.refreshViews();
                    // The text state is 2 for a form built from the published disclosure, 1 or 0
                    // from the saved checkbox for an edit form, and 0 when there is no form at
                    // all.
                    int textState = 2;
                    if (pribeNex.getEditDisclosure() != null) {
                        disclosureLayout.setSelectedCategory(disclosureForm.getDisCategory());
                        boolean isItemChecked = Boolean.TRUE.equals(disclosureForm.getItemChecked());
                        disclosureLayout.setCheckBoxChecked(isItemChecked);
                        textState = isItemChecked ? 1 : 0;
                    }
                    disclosureLayout.setTextStateChange(textState);
                } else {
                    disclosureLayout.setTextStateChange(0);
                }
            }
        } else {
            blockReasonLayout.setVisibility(View.GONE);
        }
        assignTipIds();
        updatePublishEnabled();
    }

    private void updatePublishEnabled() {
        if (contentEdit == null || contentEdit.getText() == null) {
            return;
        }
        String content = contentEdit.getText().toString();
        boolean enabled = tipImages.size() >= picLimit && content.trim().length() >= wordLimit;
        if (disclosureLayout != null && disclosureLayout.isDisclosureEnabled() && disclosureLayout.isItemChecked()) {
            EditText titleEdit = this.titleEdit;
            if (titleEdit == null) {
                return;
            }
            String title = titleEdit.getText().toString();
            enabled = enabled && !TextUtils.isEmpty(title);
        }
        rightText.setChecked(enabled);
    }

    private void convertAtUsers() {
        String description = pribeNex.getDescription();
        List<PribeNexLink> links = new ArrayList<>();
        List<UserItem> users = pribeNex.getAtUsers();
        // Each "@name" becomes the user's tag text. Duplicate users produce one link because
        // contains relies on PribeNexLink equality.
        for (UserItem user : users) {
            user.setType("user");
            String oldName = "@" + user.getName();
            String newName = user.getMatchNewName();
            description = description.replace(oldName, newName);
            PribeNexLink link = new PribeNexLink();
            link.setLinkId(user.getLinkId());
            link.setName(user.getName());
            link.setType("user");
            if (!links.contains(link)) {
                links.add(link);
            }
        }
        pribeNex.setNewDescription(description);
        pribeNex.setLinks(links);
        pribeNex.setDescription("");
        pribeNex.setAtUsers(null);
    }

    /**
     * Replaces every stored tag found by the pattern (group 1 name, 2 type, 3 id) with a display
     * label and a colored span, then hands the editor the mention items, the links and the text;
     * an unknown type keeps the plain name as a text item.
     */
    private void applyFormatText(String formatText, List<PribeNexLink> links) {
        Matcher m = UgcUtils.SP_TAG_PATTERN.matcher(formatText);
        SpannableStringBuilder ssb = new SpannableStringBuilder(formatText);
        ssb.clearSpans();
        List<MentionItem> matchDataList = new ArrayList<>();
        int indexOffset = 0;
        while (m.find()) {
            String matchText = m.group(0);
            String matchName = m.group(1);
            String type = m.group(2);
            String id = m.group(3);
            String displayName;
            MentionItem item;
            switch (type) {
                default:
                    displayName = matchName;
                    item = new TextItem();
                    item.setLinkId(id);
                    item.setName(matchName);
                    item.setType(type);
                    break;
                case "post":
                    displayName = "[晒货]" + "[id:" + id + "]" + matchName;
                    item = new PostItem();
                    item.setLinkId(id);
                    item.setName(matchName);
                    break;
                case "sp":
                    displayName = "[单品]" + "[id:" + id + "]" + matchName;
                    item = new ProductItem();
                    item.setLinkId(id);
                    item.setName(matchName);
                    break;
                case "article":
                    displayName = "[文章]" + "[id:" + id + "]" + matchName;
                    item = new ArticleItem();
                    item.setLinkId(id);
                    item.setName(matchName);
                    break;
                case "user":
                    // For users the '@' is removed from both the label and the item name.
                    displayName = "[用户]" + matchName.replace("@", "");
                    item = new UserItem(true);
                    item.setLinkId(id);
                    item.setName(matchName.replace("@", ""));
                    break;
                case "link":
                    displayName = "[链接]" + "[id:" + id + "]" + matchName;
                    item = new LinkItem();
                    item.setLinkId(id);
                    item.setName(matchName);
                    break;
                case "brand":
                    displayName = "[品牌]" + matchName;
                    item = new BrandItem();
                    item.setLinkId(id);
                    item.setName(matchName);
                    break;
                case "location":
                    displayName = "[位置]" + matchName;
                    item = new LocationItem();
                    item.setLinkId(id);
                    item.setName(matchName);
                    break;
            }
            // An item equal to one already collected is added once, but its text is still
            // replaced; a new item takes the saved link with the same id and type as its extra.
            if (!matchDataList.contains(item)) {
                if (pribeNex != null) {
                    List<PribeNexLink> savedLinks = pribeNex.getLinks();
                    if (savedLinks != null) {
                        for (PribeNexLink link : savedLinks) {
                            if (TextUtils.equals(link.getLinkId(), id) && TextUtils.equals(link.getType(), type)) {
                                item.setExtra(link);
                                break;
                            }
                        }
                    }
                }
                matchDataList.add(item);
            }
            // Match positions refer to the original string while the builder has already changed
            // length, so indexOffset holds the total change: replacing a 20-character match at 10
            // with a 12-character label gives -8, and a later match at 40 is edited at 32.
            ssb.replace(m.start(0) + indexOffset,
                    m.end(0) + indexOffset,
                    displayName);
            int spanStart = m.start(0) + indexOffset;
            int spanEnd = spanStart + displayName.length();
            indexOffset += displayName.length() - matchText.length();
            // The span only sets color and removes the underline; its click handler does nothing.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(thisActivity.getResources().getColor(R.color.color_2092EA));
                    ds.setUnderlineText(false);//去掉下划线
                }
            }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentEdit.setMatchDataList(matchDataList);
        contentEdit.setTipLinks(links);
        contentEdit.setFormatText(ssb);
    }

    /**
     * Confirms removal of the deal at that position through RemoveItemDialog.
     */
    private void confirmDeleteTip(int position, Object extra) {
        ConfirmDialog confirmDialog = new RemoveItemDialog(this, thisActivity, position, extra);
        confirmDialog.setTitleVisibility(View.GONE);
        confirmDialog.setMessage("确定要删除吗？");
        confirmDialog.show();
    }

    /**
     * The observer is tied to this activity's lifecycle; the coin hint icon shows only when the
     * entry says so, and an error hides it and is reported as handled.
     */
    private void loadDealEntry() {
        dataManager.getEncourageData("deal").observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<PrizeTagInfo>() {
            @Override
            public void onSuccess(PrizeTagInfo entry) {
                dealEntry = entry;
                addDealTipsIcon.setVisibility(dealEntry != null && dealEntry.isShowEntry() ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onError(int code, String errMsg) {
                addDealTipsIcon.setVisibility(View.GONE);
                return true;
            }
        }));
    }

    @Override
    public void onDeleteClick(PribeNexImageInfo item, int position) {
        openTipActionsFor(item);
    }

    @Override
    public void onItemClick(PribeNexImageInfo item, int position) {
        dismissAllPopups();
        new ActionPopup(this)
                .addItem("编辑", view -> onEditTipClicked(item, view))
                .addItem("删除", view -> onDeleteTipClicked(item, view))
                .show(titleBar, SystemBarsKt.hasNavigationBar(this));
    }

    /**
     * Ignored while a re-edited post has not loaded yet; otherwise opens the photo picker for the
     * free slots out of nine, for example five when four images are shown, after passing on the
     * watermark setting.
     */
    @Override
    public void onAddClick() {
        if (isReedit && pribeNex == null) {
            return;
        }
        clickedTipIndex = -1;
        int remain = 9 - tipImages.size();
        Bundle data = new Bundle();
        if (pribeNex != null) {
            data.putString("id", pribeNex.getId());
        }
        CategorySaver.setShowWatermark(showWatermark);
        DeepLinkRouter.openPhotoWallPicker(this, remain, data);
    }

    /**
     * A server image without a cached copy cannot be edited yet, so a toast is shown instead of
     * opening the editor.
     */
    private void onEditTipClicked(PribeNexImageInfo item, View view) {
        if (item.isNeturl() && TextUtils.isEmpty(item.getCacheUrl())) {
            ToastUtils.show("正在下载原图，请稍候...");
        } else {
            openTipEditor(item);
        }
    }

    private void onDeleteTipClicked(PribeNexImageInfo item, View view) {
        openTipActionsFor(item);
    }

    /**
     * Asks for confirmation; OK removes the image through deleteTip and cancel only closes the
     * dialog.
     */
    public void openTipActionsFor(PribeNexImageInfo item) {
        if (item != null) {
            final AlertDialogHelper dialogHelper = new AlertDialogHelper(this);
            dialogHelper.hideTitle();
            dialogHelper.applyOkStyle();
            dialogHelper
                    .setCancelListener(v -> dismissDialog(dialogHelper, v))
                    .setOkListener(v -> deleteTip(dialogHelper, item, v))
                    .setMessage(getLocalizedString(R.string.pribenex_hint_addtip_want_delete_photo, R.string.pribenex_hint_addtip_want_delete_photo_en))
                    .setOkText(getOkText())
                    .setCancelText(getCancelText())
                    .show();
        }
    }

    /**
     * The message depends on the reward info: a per-day maximum of 0 uses a message with the coins
     * per item only, otherwise one with both numbers; without reward info no message is set.
     */
    private void onDealCoinHintClicked(View v) {
        ConfirmDialog confirmDialog = new PostActivityDialog(this, thisActivity, "one");
        confirmDialog.setTitle("添加折扣得金币");
        if (dealEntry != null) {
            if (dealEntry.getMaxPerDay() == 0) {
                confirmDialog.setMessage(getString(R.string.dialog_content_prize, dealEntry.getCoinPerItem()));
            } else {
                confirmDialog.setMessage(getString(R.string.dialog_content_prize2, dealEntry.getCoinPerItem(), dealEntry.getMaxPerDay()));
            }
        }
        confirmDialog.setConfirmText("我知道了");
        confirmDialog.show();
    }

    private void onAddDealClick(View v) {
        openDealList();
    }

    private void onAddDealLayoutClick(View v) {
        openDealList();
    }

    /**
     * Replaces both deal lists; null or an empty list leaves them empty, and the adapter and add
     * rows are refreshed either way.
     */
    private void setDeals(List<DealEntry> deals) {
        selectedDealIds.clear();
        selectedDeals.clear();
        if (deals != null && deals.size() > 0) {
            for (DealEntry deal : deals) {
                selectedDealIds.add(deal.dealId);
            }
            selectedDeals.addAll(deals);
        }
        dealAdapter.notifyDataSetChanged();
        refreshDealViews();
    }

    /**
     * Repeated taps are filtered by isClickAllowed; the chooser gets the ids already picked and
     * replies with code 102.
     */
    private void openDealList() {
        if (!UgcUtils.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(thisActivity, ChoiceDealListActivity.class);
        intent.putExtra("ids", selectedDealIds);
        startActivityForResult(intent, 102);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Updates the stored draft, swaps the old tag for the edited product (found by link equality,
     * so no second tag is added), and updates the matching tips in every image and edit info.
     */
    private void applyDealTipLink(PribeNexLink link) {
        updateDraftForTip(link);
        List<PribeNexLink> tipLinks = contentEdit.getTipLinks();
        // Lookup uses PribeNexLink equality, so an edited product replaces its old tag instead of
        // adding a second one.
        int pos = tipLinks.indexOf(link);
        if (pos >= 0) {
            PribeNexLink old = tipLinks.get(pos);
            removeTipLink(old);
        }
        insertTipLink(link, false);
        for (PribeNexImageInfo info : tipImages) {
            UgcUtils.syncTipLinksInTips(info.getTipInfoList(), link, true);
        }
        for (ActivityPribeNexAddTip.ImageEditInfo info : editInfos) {
            UgcUtils.syncTipLinksInTips(info.mPribeNexTipList, link, true);
        }
    }

    private void updateDraftForTip(PribeNexLink link) {
        // Only local drafts that were never published and have a draft row are changed; the copy
        // is updated and stored as an editing draft.
        if (TextUtils.isEmpty(postId) && draftEntity != null && pribeNex != null && TextUtils.isEmpty(pribeNex.getId())) {
            // The JSON round trip edits a detached copy, so this.pribeNex stays unchanged while
            // the stored draft is updated.
            PribeNex another = JSON.parseObject(JSON.toJSONString(pribeNex), PribeNex.class);
            boolean update = UgcUtils.updateTipLinkInPribeNex(this, another, link, true);
            if (update) {
                draftEntity.setState(UgcDraft.STATE_EDITING);
                draftEntity.setDataObject(another);
                AppDatabase.getInstance(this).ugcDraftDao().update(draftEntity);
            }
        }
    }

    /**
     * Matches an image to its edit info by path: a server image uses its cached copy, a local one
     * its own path, compared with each edit info's new and filtered paths; returns -1 for an empty
     * path or no match.
     */
    private int indexOfEditInfo(PribeNexImageInfo tipInfo) {
        String path;
        if (tipInfo.isNeturl()) {
            path = tipInfo.getCacheUrl();
        } else {
            path = tipInfo.getImagePath();
        }
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        for (int i = 0; i < editInfos.size(); ++i) {
            ActivityPribeNexAddTip.ImageEditInfo info = editInfos.get(i);
            if (path.equals(info.mNewPath) || path.equals(info.mFilteredPath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the loading view and refetches the post by id after 1.5 seconds.
     */
    private void retryLoad() {
        loadingBar.showLoading();
        loadingBar.postDelayed(() -> reloadPribeNex(), 1500);
    }

    /**
     * Handles product updates (event type 3): the matching old link is changed in place so the
     * editor's list keeps the same object, items pointing to the updated link take the old object
     * and its new name, and the tag text is rewritten.
     */
    private void onSpTagUpdated(TipEvent event) {
        int type = event.getType();
        if (type == 3) {
            PribeNexLink link = TagConverter.toLabelLinkView(event.getData()).getLabelLinkView();
            updateDraftForTip(link);
            List<PribeNexLink> links = contentEdit.getTipLinks();
            if (links == null || links.isEmpty()) {
                return;
            }
            int index = links.indexOf(link);
            if (index >= 0) {
                PribeNexLink old = links.get(index);
                String oldName = old.getName();
                String oldText = getString(R.string.sp_tag_in_edit, old.getLinkId(), oldName);
                String newName = link.getContentTipName();
                String newText = getString(R.string.sp_tag_in_edit, link.getLinkId(), newName);
                old.setName(link.getContentTipName());
                old.setExtendInfo(link.getExtendInfo());
                old.setSubType(link.getSubType());
                old.setSourceData(link.getSourceData());
                List<MentionItem> items = contentEdit.getMatchDataList();
                for (MentionItem item : items) {
                    if (item instanceof ProductItem) {
                        if (link.equals(item.getExtra())) {
                            item.setExtra(old);
                            item.setName(old.getName());
                        }
                    }
                }
                String text = contentEdit.getEditableText().toString();
                text = text.replace(oldText, newText);
                contentEdit.setFormatText(text);
            }
        }
    }

    /**
     * Inserts a user mention whose item and link share the user's id and name, updates the
     * five-user toggle and returns focus to the content on resume.
     */
    private void insertAtUser(UserInfo user) {
        if (user != null) {
            MentionItem item = new UserItem(true);
            item.setLinkId(user.getId());
            item.setName(user.getName());
            item.setType("user");
            PribeNexLink link = new PribeNexLink();
            link.setLinkId(user.getId());
            link.setName(user.getName());
            link.setType("user");
            link.setSourceData(user);
            item.setExtra(link);
            contentEdit.insertMention("[用户]", item, link);
            atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);
            pendingFocusView = contentEdit;
        }
    }

    /**
     * Inserts a tag for a picked link after removing '#' from its name; product, article, link and
     * post tags add the id to their label, products use their content tip name, and any other
     * type, including "user", throws.
     */
    private void insertTipLink(PribeNexLink link, boolean addSpace) {
        String name = link.getName().replace("#", "");
        link.setName(name);
        String mark = "";
        MentionItem item;
        switch (link.getType()) {
            case "sp":
                mark = "[单品]";
                item = new ProductItem();
                mark += "[id:" + link.getLinkId() + "]";
                name = link.getContentTipName();
                link.setName(name);
                break;
            case "brand":
                mark = "[品牌]";
                item = new BrandItem();
                break;
            case "article":
                mark = "[文章]";
                item = new ArticleItem();
                mark += "[id:" + link.getLinkId() + "]";
                break;
            case "location":
                mark = "[位置]";
                item = new LocationItem();
                break;
            case "link":
                mark = "[链接]";
                item = new LinkItem();
                mark += "[id:" + link.getLinkId() + "]";
                break;
            case "post":
                mark = "[晒货]";
                item = new PostItem();
                mark += "[id:" + link.getLinkId() + "]";
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + link.getType());
        }
        item.setLinkId(link.getLinkId());
        item.setName(name);
        item.setExtra(link);
        contentEdit.insertTag(mark, item, link, addSpace);
        pendingFocusView = contentEdit;

    }

    /**
     * Opens the store page with code 103 and the product ids already tagged in the text.
     */
    private void openGoodsList() {
        Intent intent = new Intent(this, StoreWebViewActivity.class);
        intent.putExtra("from_page", "page_type_text");
        intent.putStringArrayListExtra("spIds", collectSpIds());
        intent.putExtra("actionFrom", 2);
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Opens tag search with code 103, the same code as the goods list, so both results take the
     * same path.
     */
    private void openSearchTip() {
        Intent intent = new Intent(this, PribeNexSearchTipActivity.class);
        intent.putExtra("from_page", "page_type_text");
        intent.putStringArrayListExtra("spIds", collectSpIds());
        startActivityForResult(intent, 103);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void openUgcList() {
        Intent intent = new Intent(this, SelectUgcListActivity.class);
        startActivityForResult(intent, 105);
    }

    /**
     * Returns null when the JSON cannot be parsed, which clears the tag view when passed to
     * setTagList.
     */
    private List<TagItem> parseTagList(String text) {
        try {
            return JSON.parseArray(text, TagItem.class);
        } catch (Exception exception) {
            return null;
        }
    }

    private void hideBlockReason(View v) {
        blockReasonLayout.setVisibility(View.GONE);
    }

    /**
     * Collects the ids of mention items of type "sp" in the text, passed to pickers as products
     * already tagged.
     */
    private ArrayList<String> collectSpIds() {
        ArrayList<String> list = new ArrayList<>();
        List<MentionItem> spitems = contentEdit.getMatchDataList();
        if (spitems != null) {
            for (MentionItem item : spitems) {
                if ("sp".equals(item.getType())) {
                    list.add(item.getLinkId());
                }
            }
        }
        return list;
    }

    /**
     * Runs on an executor from bindPribeNex and marks the source draft row as being edited.
     */
    private void updateDraftState() {
        UgcDraftDao dao = AppDatabase.getInstance(this).ugcDraftDao();
        dao.updateStateById(draftEntity.getId(), UgcDraft.STATE_EDITING);
    }

    /**
     * Merges image data from an intent: when an image was opened for editing during a re-edit,
     * only that image is replaced; otherwise new images are appended, after the lists were cleared
     * when the flag is false.
     */
    private void readTipsFromIntent(Intent intent, boolean overwriteDupIfReedit) {
        if (!overwriteDupIfReedit) {
            tipImages.clear();
            editInfos.clear();
        }
        String list = intent.getStringExtra("tip_image_list");
        if (!TextUtils.isEmpty(list)) {
            try {
                List<PribeNexImageInfo> newList = JSON.parseArray(list, PribeNexImageInfo.class);
                if (newList != null && !newList.isEmpty()) {
                    if (isReedit) {
                        if (clickedTipIndex > -1) {
                            // The replaced server image is queued for deletion once, its edit info
                            // is dropped, and the returned image takes its place as a new local
                            // image with no id, no order and no remote flag.
                            PribeNexImageInfo image = tipImages.remove(clickedTipIndex);
                            if (image.isNeturl() && !deletePhotoIds.contains(image.getId())) {
                                deletePhotoIds.add(image.getId());
                            }
                            int index = indexOfEditInfo(image);
                            if (index > -1) {
                                editInfos.remove(index);
                            }
                            image = newList.get(0);
                            image.setId(null);
                            image.setViewOrder(null);
                            image.setNeturl(false);
                            tipImages.add(clickedTipIndex, image);
                        } else {
                            tipImages.addAll(newList);
                        }
                    } else {
                        tipImages.addAll(newList);
                    }
                }
            } catch (Exception e) {
                CrashLogger.logThrowable(new Throwable("PribeNexPost parse intent get e: " + e));
            }
        }
        // The watermark flag is always overwritten, defaulting to false when the intent lacks it.
        showWatermark = intent.getBooleanExtra("show_watermark", false);
        String editInfo = intent.getStringExtra("tip_image_edit_info_list");
        if (!TextUtils.isEmpty(editInfo)) {
            try {
                List<ActivityPribeNexAddTip.ImageEditInfo> parsedInfos = JSON.parseArray(editInfo, ActivityPribeNexAddTip.ImageEditInfo.class);
                if (parsedInfos != null && !parsedInfos.isEmpty()) {
                    editInfos.addAll(parsedInfos);
                }
            } catch (Exception e) {
                CrashLogger.logThrowable(new Throwable("PribeNexPost parse intent get e: " + e));
            }
        }
        // Images with empty paths are removed after the merge, logged with the raw list text.
        removeEmptyImages(list);
    }

    /**
     * Edit infos are reordered only when they line up one-to-one with the images; moving 0 to 2 in
     * [A,B,C] gives [B,C,A], and the GPS shown is then that of the new first edit info.
     */
    private void onImageMoved(int fromPos, int toPos) {
        if (editInfos.size() == tipImages.size()) {
            ActivityPribeNexAddTip.ImageEditInfo editInfo = editInfos.remove(fromPos);
            editInfos.add(toPos, editInfo);
            Coordinates location = getGpsLocation();
            locationLayout.setGpsLocation(location);
        }
        if (dragTipsView.getVisibility() == View.VISIBLE) {
            dragTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * The position of the first edit info stands for the post's GPS position; without edit infos
     * it is null.
     */
    private Coordinates getGpsLocation() {
        if (editInfos.size() > 0) {
            return editInfos.get(0).mGpsLocation;
        }
        return null;
    }

    /**
     * In re-edit mode the editor gets only the tapped image and, when found, its edit info; for a
     * new post it gets both full lists with the tapped position; the extra keys match those read
     * back by readTipsFromIntent.
     */
    private void openTipEditor(PribeNexImageInfo item) {
        clickedTipIndex = tipImages.indexOf(item);
        Intent intent = new Intent(thisActivity, ActivityPribeNexAddTip.class);

        if (isReedit) {
            int index = indexOfEditInfo(item);
            List<PribeNexImageInfo> images = new ArrayList<>(1);
            images.add(item);
            intent.putExtra("tip_image_list", JSON.toJSONString(images));
            if (index > -1) {
                List<ActivityPribeNexAddTip.ImageEditInfo> list = new ArrayList<>(1);
                list.add(editInfos.get(index));
                intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(list));
                intent.putExtra("show_watermark", showWatermark);
            }
        } else {
            intent.putExtra("tip_image_list", JSON.toJSONString(tipImages));
            intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(editInfos));
            intent.putExtra("show_watermark", showWatermark);
        }
        intent.putExtra("tip_image_click_pos", clickedTipIndex);
        if (pribeNex != null) {
            intent.putExtra("id", pribeNex.getId());
        }
        intent.putExtra("isedit", isReedit);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Restores the state written by onSaveInstanceState using the same keys; a missing or
     * unreadable deal list clears the deals.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        List<DealEntry> deals = parseListFromBundle(savedInstanceState, "extra_deal_list", DealEntry.class);
        setDeals(deals);
        if (savedInstanceState.containsKey("extra_delete_id_list")) {
            ArrayList<Integer> list = savedInstanceState.getIntegerArrayList("extra_delete_id_list");
            if (list != null) {
                deletePhotoIds.clear();
                deletePhotoIds.addAll(list);
            }
        }
        List<TagItem> topics = parseListFromBundle(savedInstanceState, "extra_topic_list", TagItem.class);
        if (topics != null) {
            tagLayout.setTagList(topics);
        }
        if (savedInstanceState.containsKey("extra_geo_info")) {
            GeoAddress locationInfo = (GeoAddress) savedInstanceState.getSerializable("extra_geo_info");
            locationLayout.setSelectedAddress(-1, locationInfo);
        }
        List<PribeNexImageInfo> images = parseListFromBundle(savedInstanceState, "tip_image_list", PribeNexImageInfo.class);
        if (images != null) {
            tipImages.clear();
            tipImages.addAll(images);
            imageAdapter.notifyDataSetChanged();
        }
        showWatermark = savedInstanceState.getBoolean("show_watermark", false);
        List<ActivityPribeNexAddTip.ImageEditInfo> editInfoList = parseListFromBundle(savedInstanceState, "tip_image_edit_info_list", ActivityPribeNexAddTip.ImageEditInfo.class);
        editInfos.clear();
        if (editInfoList != null) {
            editInfos.addAll(editInfoList);
        }
        String desc = savedInstanceState.getString("extra_new_desc");
        // The description was saved in stored form, so applyFormatText rebuilds the tag spans from
        // it and the saved links.
        applyFormatText(desc, parseListFromBundle(savedInstanceState, "extra_tip_link_list", PribeNexLink.class));
    }

    /**
     * Saves the screen state under keys that onRestoreInstanceState reads; the description is
     * saved in stored form without collecting ids, and the delete list cast holds because the
     * field is created as an ArrayList.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_deal_list", JSON.toJSONString(selectedDeals));
        outState.putIntegerArrayList("extra_delete_id_list", (ArrayList<Integer>) deletePhotoIds);
        outState.putString("extra_topic_list", JSON.toJSONString(tagLayout.getTagList()));
        GeoAddress locationInfo = locationLayout.getSelectedAddressInfo();
        if (locationInfo != null) {
            outState.putSerializable("extra_geo_info", locationInfo);
        }
        outState.putString("tip_image_list", JSON.toJSONString(tipImages));
        outState.putString("tip_image_edit_info_list", JSON.toJSONString(editInfos));
        outState.putBoolean("show_watermark", showWatermark);
        outState.putString("extra_new_desc", buildDescriptionText(null));
        outState.putString("extra_tip_link_list", JSON.toJSONString(contentEdit.getTipLinks()));
    }

    /**
     * After the base class handles the update, the location view gets the first edit info's GPS
     * position, not the location passed in.
     */
    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        Coordinates locationInfo = getGpsLocation();
        locationLayout.setGpsLocation(locationInfo);
    }

    /**
     * Only responses tagged with the disclosure category key are handled; the list is passed to
     * the disclosure view when every level of the response is present.
     */
    @Override
    public void onDataCallback(Object response, Object extra) {
        if ("extra_disclosure_category".equals(extra)) {
            DisclosureCategoriesResponse categoriesResponse = (DisclosureCategoriesResponse) response;
            if (categoriesResponse != null
                    && categoriesResponse.getResponseData() != null
                    && categoriesResponse.getResponseData().getData() != null) {
                if (disclosureLayout != null) {
                    disclosureLayout.setDisclosureCategories(categoriesResponse.getResponseData().getData());
                }
            }
        }
    }
}
