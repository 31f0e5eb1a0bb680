/*
 * Runs the compose screen for a photo post: the user picks images, adds a title, text with
 * @-mentions, tags and a location, then saves a draft or publishes. Images and their tip edit
 * records live in two lists, `images` and `tipEditInfos`, and deletes, moves and lookups assume
 * they line up index by index. The lists are filled from intents sent back by the photo picker and
 * tip editor, from a draft or a post fetched by id, and from pass-through limits. Publishing and
 * saving both go through `saveDraft`, which writes a `DraftEntity` row; publishing then starts
 * `ArticlePostSendService` to send what was queued. Network loads are added to `disposables` and
 * cleared in `onDestroy`, so late results never reach released views.
 */
package com.draleren.expressnews.pribenex.compose.post;

import app.norvalix.UserItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.NetworkUtil;

import com.renvatec.api.ApiResponse;
import com.renvatec.model.deal.Coordinates;
import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.renvatec.model.deal.ImageInfo;
import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Model.PribeNex.PribeNexDetail;
import com.renvatec.model.pribenex.UgcEditConstraint;
import com.alibaba.fastjson.JSON;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.LocationUtils;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.PribeNexNetUtil;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser;
import com.draleren.expressnews.pribenex.tipview.ImageTipItem;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import de.DpUtils;
import de.ActivityResultHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import tags.FlagTagInfo;
import hi.ActionSheetDialog;
import hk.ToastUtil;
import hh.DealNavigator;
import storage.FileUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.AppLogger;

import mi.AppUtils;

import of.DraftEntity;

import oh.DraftStore;

import pe.LocaleUtil;

import r4.PribeNexTag;

import com.mb.library.ui.widget.ConfirmDialog;

import t4.MenuItem;

import uh.TagHistory;

import uk.co.com.belvonor.android.R;


import io.reactivex.rxjava3.core.Observable;

import x3.PribeNexResult;

import xf.PribeNexApi;

import xj.UserManager;

import ye.DensityUtil;

import ze.EventTracker;

/**
 * Acts as the listener for the image strip's adapter, so taps, long presses and the add-photo cell
 * on the horizontal list all come back to this screen.
 */
public class ActivityPribeNexPost extends PribeNexBaseActivity implements PostImagesAdapter.OnImageActionListener {

    /**
     * Log tag built from the simple class name, used for the `onNewIntent` debug line.
     */
    private static final String TAG = ActivityPribeNexPost.class.getSimpleName();

    // view that should regain focus on the next resume
    private View pendingFocusView;

    /**
     * Relation id taken from the pass-through bundle. When it is set, the location comes from
     * `getRelationGeoAddress` (load type 2) instead of the user's own address.
     */
    private String geoRelationId;

    /**
     * Location picker row. It holds the selected address that `saveDraft` reads, and it is given
     * the first local image's GPS position whenever the image set changes.
     */
    private PribeNexAddLocLayout locationLayout;

    private View blockReasonLayout;
    private EditText titleEdit;
    private UgcEditText contentEdit;
    private TextView centerText;
    private TextView backText;
    private TextView rightText;
    private TextView titleRemainCount;
    private PribeNexAddTagLayout tagLayout;
    private View atLayout;
    private AppCompatCheckedTextView atUserView;
    /**
     * Post being edited or restored, from the intent, a fetched post or a stored draft. Null when
     * composing from scratch; then `saveDraft` builds the edit constraints from the fields below.
     */
    private PribeNexDetail pribeNex;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter wrappedAdapter;
    private View dragSwapTips;
    /**
     * Reset to false by the add-photo cell. While true, tapping a tip does not open the tip
     * editor.
     */
    private boolean tipEditorBlocked;

    /**
     * True when an existing post is being re-edited. It switches the exit menu to discard/cancel
     * only, sends the post id and deleted photo ids on save, and changes how `onDeleteConfirmed`
     * finds an image's tip record.
     */
    private boolean isEdit;
    /**
     * False until the first resume, so only the first resume focuses the title field. Later
     * resumes restore `pendingFocusView` instead.
     */
    private boolean titleFocused = false;
    /**
     * Images shown in the strip, in display order. The adapter is built on this same list, so any
     * change here needs a matching adapter notify.
     */
    private final ArrayList<ImageTipItem> images = new ArrayList<>();
    /**
     * Tip editor records for local images. Outside edit mode they run parallel to `images`. Some
     * code acts only when the two sizes match.
     */
    private final ArrayList<ActivityPribeNexAddTip.ImageEditInfo> tipEditInfos = new ArrayList<>();
    /**
     * Ids of network images removed during a re-edit. They are sent as the delete list when saving
     * in edit mode.
     */
    private final List<Integer> deletedPhotoIds = new ArrayList<>();
    private RecyclerViewDragDropManager dragManager;
    /**
     * Index of the image whose tips are being edited, or -1 after the add-photo cell.
     * `onNewIntentData` reads it to decide whether returned images replace the lists or are
     * appended, then resets it to -1.
     */
    private int clickPosition;

    /**
     * Minimum number of images needed to publish. The pass-through bundle can raise it, capped at
     * 9, and a loaded constraint can override it.
     */
    private int picLimit = 1;
    /**
     * Minimum trimmed character count of the content needed to publish.
     */
    private int wordLimit = 5;

    private String pribeNexId;

    private String wordTips;

    /**
     * Relation type passed to `getRelationGeoAddress`. It defaults to 2 unless the pass-through
     * bundle supplies one.
     */
    private int geoRelationType = 2;
    private String publicTestId;

    /**
     * Whether the location row stays editable. It comes from the pass-through bundle or the loaded
     * constraint, and it is written back into new constraints by `saveDraft`.
     */
    private boolean geoCanEdit = true;
    /**
     * Holds every running network subscription so `onDestroy` can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Negative-button handler for the delete-photo dialog. It only closes the dialog and leaves
     * the image in place.
     */
    private static void dismissDialog(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    protected void onClearLocation() {
        // Clears the address in the picker with index -1 and no data before the base class handles
        // its own location state.
        this.locationLayout.setGeoAddress(-1, null);
        super.onClearLocation();
    }

    @Override
    public void onTipLongClick(ImageTipItem item, int position) {
        this.showDeleteTipDialog(item);
    }

    @Override
    public void onTipClick(ImageTipItem item, int position) {
        // The keyboard is hidden even when the editor then refuses to open, so the tap always
        // closes the keyboard.
        this.hideKeyboard();
        if (!this.tipEditorBlocked) {
            // The editor receives both lists and the clicked index. It only opens when every image
            // has a tip record, so indices between the two lists agree.
            if (this.tipEditInfos.size() == this.images.size()) {
                this.openTipEditor(item);
            }
        }
    }

    @Override
    public void onAddPhotoClick() {
        // Re-enables tip editing and marks the next returning intent as an append, so picked
        // photos are added to the current lists instead of replacing them.
        this.tipEditorBlocked = false;
        this.clickPosition = -1;
        // Asks the picker for the free slots left out of 9. With 4 images already chosen it is
        // asked for 5 more.
        DealNavigator.openPhotoPicker(this, 9 - this.images.size(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled. Request code 3 returns a tag list as
        // JSON, 4 returns an address with its index, and 100 returns the user picked for an
        // @-mention.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 3: {
                    String tagListJson = data.getStringExtra("tag_list");
                    this.tagLayout.setTagList(this.parseTagList(tagListJson));
                    break;
                }
                case 4:
                    int idx = data.getIntExtra("extra_geo_address_index", -1);
                    GeoAddressInfo geoAddr = (GeoAddressInfo) data.getSerializableExtra("extra_geo_address");
                    this.locationLayout.setGeoAddress(idx, geoAddr);
                    break;
                case 100: {
                    UserItem u = (UserItem) data.getSerializableExtra("extra_select_user");
                    this.onAtUserSelected(u);
                    break;
                }
            }
        } else if (requestCode == 100) {
            this.pendingFocusView = this.contentEdit;
        }
    }

    private void onLoadPribeNexError(Throwable throwable) throws Throwable {
        // A failed post fetch switches the loading bar to state 0 with the flag false, which is
        // also the branch taken for a failed response in `onDraftLoaded`.
        this.setLoadState(0, false);
    }

    /**
     * Shared result handler for both address loads. On success, `type` tells `applyGeoInfo`
     * whether this was the user's own address (3) or a relation address (2).
     */
    private void onLoadPribeNexResult(int type, PribeNexResult result) throws Throwable {
        if (result.isSuccess()) {
            this.applyGeoInfo(result.getData(), type);
        } else {
            this.handleLoadFailure(null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key opens the same exit menu as the title bar's back text, anchored to
        // that view, so leaving never skips the save or discard choice.
        this.showExitDialog(this.backText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.at_user) {
            EventTracker.trackEvent(this.context, "dm-ugcpic-click", "click-dm-ugcpicpost-at");
            // Mentions are capped at 5. At the cap, a toast is shown and no key event is sent.
            if (this.contentEdit.getMatchAtUserCount() >= 5) {
                ToastUtil.show("最多仅允许@5个好友哦~");
            } else {
                // A key event is passed to the content editor so its own input handling runs.
                // `onCharAdded` then sees the character and opens the user search.
                this.contentEdit.dispatchKeyEvent(new KeyEvent(0, 77));
            }
        } else if (id == R.id.back_text) {
            this.showExitDialog(view);
        } else if (id == R.id.right_text) {
            this.onRightTitleClick(view);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the soft input mode before the layout is inflated, so the mode is in effect when
        // the editor fields first take focus.
        getWindow().setSoftInputMode(16);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        this.setContentView(R.layout.pribenex_activity_post);
        if (DpUtils.isPad(this)) {
            this.getWindow().getDecorView().setSystemUiVisibility(8192);
        }
        this.setupTitleBar(0);
        // Reads tags, ids, limits and relation data from the launch intent. It calls into the tag,
        // location and content views, so those must already be bound at this point.
        this.readIntentExtras(this.getIntent());
    }

    @Override
    protected void onDestroy() {
        // Views and adapters are released first, then pending loads are cancelled and the location
        // row is released, all before the base class tears down.
        this.releaseResources();
        this.disposables.clear();
        this.locationLayout.release();
        super.onDestroy();
    }

    private void onDeleteConfirmed(ConfirmDialog dialog, ImageTipItem item, View view) {
        dialog.dismiss();
        // Only network images need a server-side delete, so only their ids are recorded. Local
        // images are just dropped from the lists.
        if (item.isNeturl()) {
            this.deletedPhotoIds.add(item.getId());
        }
        int index = this.images.indexOf(item);
        this.images.remove(index);
        // The removal is reported against the same index that `indexOf` found, so the adapter's
        // animation matches the list.
        this.wrappedAdapter.notifyItemRemoved(index);
        // outside edit mode the tip edit infos run parallel to the images
        int tipIndex = index;
        // In edit mode the lists no longer line up: network images have no tip record. A local
        // image's record is found by matching its path against either the new or the filtered
        // path; a network image keeps -1 and no record is touched.
        if (this.isEdit) {
            tipIndex = -1;
            if (!item.isNeturl()) {
                String deletePath = item.getImagePath();
                for (int tipIdx = 0; tipIdx < this.tipEditInfos.size(); tipIdx++) {
                    ActivityPribeNexAddTip.ImageEditInfo tipEditInfo = this.tipEditInfos.get(tipIdx);
                    if (deletePath.equals(tipEditInfo.mNewPath) || deletePath.equals(tipEditInfo.mFilteredPath)) {
                        tipIndex = tipIdx;
                        break;
                    }
                }
            }
        }

        // The bounds check covers both the -1 not-found case and a tip list shorter than the image
        // list. Both files of the record are deleted, and the location row is refreshed because
        // the first record may have changed.
        if (tipIndex > -1 && tipIndex < this.tipEditInfos.size()) {
            ActivityPribeNexAddTip.ImageEditInfo tipEditInfo = this.tipEditInfos.get(tipIndex);
            FileUtils.delete(this, tipEditInfo.mFilteredPath);
            FileUtils.delete(this, tipEditInfo.mNewPath);
            this.tipEditInfos.remove(tipIndex);
            Coordinates currLoc = this.getFirstGpsLocation();
            this.locationLayout.setCurrentLocation(currLoc);
        }
    }

    @Override
    public void onLeftTitleClick(View view) {
        super.onLeftTitleClick(view);
        // The base handler runs first, then the screen always closes without the exit menu.
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent newInt) {
        AppLogger.debug(ActivityPribeNexPost.TAG, "onNewIntent : " + newInt);
        super.onNewIntent(newInt);
        // The new intent replaces the stored one, so later `getIntent` calls see the images
        // returned by the picker or tip editor.
        this.setIntent(newInt);
        this.onNewIntentData(newInt);
        // Returned images that still lack ids get new ones before the adapter rebinds the whole
        // list.
        this.refreshImageIndices();
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.dragManager != null) {
            // A drag still in progress when the screen is paused is cancelled, so it does not
            // finish in the background.
            this.dragManager.cancelDrag();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume puts focus on the title. Later ones restore the view saved by the
        // @-user flow and show the keyboard again, then clear the saved view so it only applies
        // once.
        if (!this.titleFocused) {
            this.titleEdit.requestFocus();
            this.titleFocused = true;
        } else if (this.pendingFocusView != null) {
            this.pendingFocusView.requestFocus();
            this.pendingFocusView = null;
            ActivityResultHelper.showSoftInput(this);
        }
        EventTracker.trackPageView(this.context, "dm-ugc-compose-prepublish", null);
    }

    private void onContentFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            // The @ bar is visible only while the content field has focus. The keyboard listener
            // also hides it when the keyboard closes.
            this.atLayout.setVisibility(View.VISIBLE);
        } else {
            this.atLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRightTitleClick(View view) {
        this.onPublishClick(view);
    }

    private void onPublishClick(View view) {
        EventTracker.trackEvent(this.context, "dm-ugc-click", "click-dm-ugc-compose-publishbutton");
        // Checks run in order: image count, then trimmed content length, then network, then no
        // send already running. The first failure shows a toast and stops. For example, with
        // `wordLimit` 5, the content "  abcd " trims to 4 characters and is rejected.
        if (this.images.size() < this.picLimit) {
            // A limit of exactly 1 uses a fixed escaped character in the message. Other limits use
            // their number.
            ToastUtil.showWithGravity(this.getString(R.string.hint_not_less_photos_cn, this.picLimit == 1 ? "\u4e00" : "" + this.picLimit), 17);
        } else {
            if (this.contentEdit.getText().toString().trim().length() < this.wordLimit) {
                ToastUtil.showWithGravity(this.getString(R.string.hint_not_less_words_cn, this.wordLimit), 17);
                EventTracker.trackPageView(this.context, "PribeNex-PostCompose-WrongContent5", null);
            } else {
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.showWithGravity(this.getString(R.string.ugc_send_hint_no_network), 17);
                    // Offline, the user sees the toast and a retry prompt, and nothing is saved.
                    PribeNexNetUtil.showRetry(this, 0, 1, 0);
                    return;
                }

                AppDatabase tbDb = AppDatabase.getInstance(this);
                // Any of this user's drafts counted with the states 1 and 3 blocks a new publish,
                // so a second post is not queued while a send is still pending.
                if (tbDb.draftDao().countByState(UserManager.getUserId(), 1, 3) > 0) {
                    ToastUtil.show(this.getString(R.string.ugc_send_hint_task_in_progress));
                    return;
                }

                // The order matters: tag history is stored, leftover editor files are trimmed, the
                // post is saved to the outbox with state 1, and only then is the send service
                // started, so the service finds the queued row.
                TagHistory.save(this, this.tagLayout.getTagList());
                this.deleteTempFiles(false);
                this.saveDraft("belvonor_outbox");
                ArticlePostSendService.start(this, new Intent());
                DealNavigator.openPribeNexList(this);
                this.finish();
                // Also sends the local "finish_photo" broadcast, so other screens listening for it
                // can close with this one.
                this.finishWithBroadcast();
            }
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        super.onLocationUpdated(location);
        // Each location update is ignored for the picker. The picker always gets the first local
        // image's GPS position, or null.
        this.locationLayout.setCurrentLocation(this.getFirstGpsLocation());
    }

    private void refreshImageIndices() {
        int baseIndex, localCount;
        // The mask keeps bits 8 to 30 of the clock, so the base is a non-negative int whose low
        // byte is zero. Numbering images from 1 upward then cannot overflow the int or run into
        // the next base for up to 255 images.
        baseIndex = (int) (System.currentTimeMillis() & 2147483392L);
        localCount = 0;
        Iterator iter = this.images.iterator();
        while (iter.hasNext()) {
            ImageTipItem imageTipItem = (ImageTipItem) iter.next();
            // Only images without an id get one, so ids from a server or a draft keep their
            // values. Example: with base 1000448 and two unnumbered images, they get 1000449 and
            // 1000450.
            if (imageTipItem.getId() == null) {
                localCount++;
                int changeIndex = localCount + baseIndex;
                imageTipItem.setId(changeIndex);
            }
        }
    }

    private void onLoadRetry() {
        // Retrying always reloads the post by id (type 1), not an address load.
        this.loadPostData(1);
    }

    private void retryLoad() {
        this.loadingBar.showLoading();
        // Shows the loading state right away and waits 1.5 s before the request is sent again.
        this.loadingBar.postDelayed(() -> ActivityPribeNexPost.this.onLoadRetry(), 1500L);
    }

    private void onImageMoved(int fromPosition, int toPosition) {
        int size = this.images.size();

        // The move is copied into the tip records only when both lists have the same size.
        // Otherwise their indices would not refer to the same images.
        if (this.tipEditInfos.size() == size) {
            ActivityPribeNexAddTip.ImageEditInfo editInfo = (ActivityPribeNexAddTip.ImageEditInfo) this.tipEditInfos.remove(fromPosition);
            this.tipEditInfos.add(toPosition, editInfo);
            Coordinates currLoc = this.getFirstGpsLocation();
            this.locationLayout.setCurrentLocation(currLoc);
        }

        // The first drag hides the one-time drag hint without waiting for its timer.
        if (this.dragSwapTips.getVisibility() == View.VISIBLE) {
            this.dragSwapTips.setVisibility(View.GONE);
        }
    }

    private void readInitialIntent() {
        Intent intent = this.getIntent();
        // False here means `images` and `tipEditInfos` are cleared before the intent's lists are
        // parsed.
        this.readTipsFromIntent(intent, false);

        this.isEdit = intent.getBooleanExtra("isedit", false);
        // Images already in the intent come from the picker or the tip editor, so there is no
        // draft to restore. Only an empty list triggers loading the post passed as "pribenex".
        if (this.images.size() == 0) {
            this.pribeNex = (PribeNexDetail) intent.getSerializableExtra("pribenex");
            if (this.pribeNex != null && !TextUtils.isEmpty(this.pribeNex.getDraftId())) {
                AppDatabase tbDb = AppDatabase.getInstance(this);
                // A draft opened for editing has its stored status set to 0, so it no longer
                // counts as a send in progress while it is being changed.
                tbDb.draftDao().updateDraftStatus(this.pribeNex.getDraftId(), 0);
            }

            // Fills the form from the post passed as "pribenex". If there is none, `restoreDraft`
            // only hides the rejection banner.
            this.restoreDraft();
        } else {
            Coordinates currLoc = this.getFirstGpsLocation();
            // When images came with the intent there is no draft to restore, so only the location
            // row is given the first image's GPS position.
            this.locationLayout.setCurrentLocation(currLoc);
        }

        this.refreshImageIndices();
    }

    private void setupRecyclerView() {
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Drags start on a long press, not on movement. The adapter is wrapped by the drag
        // manager, and the wrapper is what the list and the notify calls use.
        this.dragManager = new RecyclerViewDragDropManager();
        this.dragManager.setInitiateOnLongPress(true);
        this.dragManager.setInitiateOnMove(false);
        // The move callback keeps the tip records in step with the reordered images.
        PostImagesAdapter adapter = new PostImagesAdapter(this, this.images, (fromPosition, toPosition) -> this.onImageMoved(fromPosition, toPosition));
        adapter.setListener(this);
        this.wrappedAdapter = this.dragManager.createWrappedAdapter(adapter);
        DraggableItemAnimator animator = new DraggableItemAnimator();
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.wrappedAdapter);
        this.recyclerView.setItemAnimator(animator);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    // Spacing in dp is scaled by density and rounded by adding 0.5 before
                    // truncation. The first item gets 15 dp on the left, others 10 dp, and the
                    // last item also gets 15 dp on the right. At density 1.5, 15 dp becomes 23 px.
                    outRect.left = (int) ((double) (App.density * 15.0F) + 0.5D);
                } else {
                    outRect.left = (int) ((double) (App.density * 10.0F) + 0.5D);
                    int itemCount = parent.getAdapter().getItemCount();
                    if (pos == itemCount - 1) {
                        outRect.right = (int) ((double) (App.density * 15.0F) + 0.5D);
                    }
                }

            }
        });
        this.dragManager.attachRecyclerView(this.recyclerView);
    }

    private void setupContentEditor() {
        // The platform type string is parsed as an int. A parse failure leaves 0, which falls
        // below the minimum version and turns off @-mentions.
        String platformTypeStr = UserManager.getPlatformType(this);

        int platformType = 0;
        try {
            platformType = Integer.parseInt(platformTypeStr.trim());
        } catch (Exception ignored) {
        }

        // Below the minimum version the @ bar is hidden and no focus, content or keyboard
        // listeners are set, so typing '@' opens nothing.
        if (platformType < AppUtils.getMinVersionCode(this)) {
            this.atLayout.setVisibility(View.GONE);
        } else {
            this.contentEdit.setOnFocusChangeListener((view, hasFocus) -> this.onContentFocusChanged(view, hasFocus));
            this.contentEdit.setContentChangeListener(new UgcEditText.ContentChangeListener() {
                @Override
                public void onAtUserCountChanged(int atUserCount) {
                    // The @ button shows as checked once the mention cap of 5 is reached.
                    ActivityPribeNexPost.this.atUserView.setChecked(ActivityPribeNexPost.this.contentEdit.getMatchAtUserCount() >= 5);
                }

                @Override
                public void onContentChanged(CharSequence s) {
                }

                @Override
                public void onCharAdded(char c) {
                    // Typing '@' opens the user search with request code 100 unless 5 users are
                    // already mentioned. The result comes back in `onActivityResult`.
                    if (c == '@') {
                        if (ActivityPribeNexPost.this.contentEdit.getMatchAtUserCount() >= 5) {
                            return;
                        }

                        Intent intent = new Intent(ActivityPribeNexPost.this, ActivitySearchAtUser.class);
                        ActivityPribeNexPost.this.startActivityForResult(intent, 100);
                    }
                }
            });
            this.setupKeyboardListener();
        }

    }

    private void setupKeyboardListener() {
        View content = this.findViewById(com.huawei.updatesdk.R.id.content_layout);
        ViewTreeObserver viewTreeObserver = content.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int statusBarHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                ActivityPribeNexPost.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                if (this.statusBarHeight < 0) {
                    this.statusBarHeight = DensityUtil.getStatusBarHeight(ActivityPribeNexPost.this);
                }

                // Keyboard height is the screen height minus the bottom of the visible window
                // frame. Zero means the keyboard is closed and the @ bar is hidden. A positive
                // height shows the bar only while the content field has focus.
                int keyBoardHeight = App.screenHeight - rect.bottom;
                if (keyBoardHeight == 0) {
                    ActivityPribeNexPost.this.atLayout.setVisibility(View.GONE);
                } else if (keyBoardHeight > 0 && ActivityPribeNexPost.this.contentEdit.isFocused()) {
                    ActivityPribeNexPost.this.atLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    protected void initLoadingBar() {
        this.loadingBar = (CustomLoadingBar) this.findViewById(R.id.custom_loading_bar);
        this.loadingBar.setEmptyImageViewResource(2131232092);
        this.loadingBar.setEmptyTextViewText("\u8be5\u6652\u8d27\u5df2\u4e22\u5931");
        this.loadingBar.setEmptyButtonVisibility(8);
        // The loading bar's retry button waits and reloads the post by id through `retryLoad`.
        this.loadingBar.setRetryButtonListener(() -> this.retryLoad());
    }

    private void applyGeoInfo(GeoAddressInfo geoInfo, int type) {
        // The address is applied even when it is null, which clears the picker. Only a non-null
        // user address (type 3) also turns on nearby results and editing.
        this.locationLayout.setGeoAddress(-1, geoInfo);
        if (type == 3 && geoInfo != null) {
            this.locationLayout.setShowNearby(true);
            this.locationLayout.setCanEdit(true);
        }

    }

    private void loadGeoAddress(int type) {
        // Type 2 loads the address linked to the relation id and type. Every other type loads the
        // signed-in user's address.
        Observable<PribeNexResult> observable = 2 == type
                ? PribeNexApi.get(this).getRelationGeoAddress(this.geoRelationId, this.geoRelationType, null)
                : PribeNexApi.get(this).getUserGeoAddress(UserManager.getUserId());
        Disposable disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> this.onLoadPribeNexResult(type, result), throwable -> this.onLoadGeoDataError(throwable));
        this.disposables.add(disposable);
    }

    private List<PribeNexTag> parseTagList(String tagListJson) {
        List tagList;
        // Malformed JSON is caught and turned into null, so callers get null for both bad and
        // missing input.
        try {
            tagList = JSON.parseArray(tagListJson, PribeNexTag.class);
        } catch (Exception ignored) {
            tagList = null;
        }

        return tagList;
    }

    private void openTipEditor(ImageTipItem item) {
        // Stores which image was tapped, so the intent coming back from the editor replaces the
        // lists instead of appending to them.
        this.clickPosition = this.images.indexOf(item);
        Intent intent = new Intent(this, ActivityPribeNexAddTip.class);
        // Both lists are passed as JSON so the editor gets the same order and records that this
        // screen holds.
        intent.putExtra("tip_image_list", JSON.toJSONString(this.images));
        intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(this.tipEditInfos));
        intent.putExtra("tip_image_click_pos", this.clickPosition);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void onNewIntentData(Intent newInt) {
        // With `clickPosition` at -1, after the add-photo cell, the returned images are appended
        // to the current ones. After a tip edit the lists are replaced. The position is reset
        // afterwards for the next round.
        this.readTipsFromIntent(newInt, this.clickPosition == -1);
        Coordinates currLoc = this.getFirstGpsLocation();
        this.locationLayout.setCurrentLocation(currLoc);
        this.clickPosition = -1;
    }

    private void readIntentExtras(Intent intent) {
        String tagListStr = intent.getStringExtra("tag_list");
        if (!TextUtils.isEmpty(tagListStr)) {
            this.tagLayout.setTagList(this.parseTagList(tagListStr));
        }

        FlagTagInfo newTag = (FlagTagInfo) intent.getSerializableExtra("flagtagintent");
        if (newTag != null && newTag.iPribeNexTag != null) {
            this.tagLayout.addTag(newTag.iPribeNexTag);
        }

        // An "id" extra means an existing post is reopened: the loading bar shows progress and the
        // post is fetched with load type 1.
        if (intent.hasExtra("id")) {
            this.pribeNexId = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(this.pribeNexId)) {
                this.loadingBar.setLoadingState(1);
                this.loadPostData(1);
            }
        }

        if (intent.hasExtra("key_passthrough_data")) {
            Bundle bundle = intent.getBundleExtra("key_passthrough_data");
            this.wordTips = bundle.getString("wordTips");
            if (bundle.containsKey("picLimit")) {
                this.picLimit = bundle.getInt("picLimit");
                // The picture minimum is capped at 9, the most the picker can add.
                if (this.picLimit > 9) {
                    this.picLimit = 9;
                }
            }

            if (bundle.containsKey("wordLimit")) {
                this.wordLimit = bundle.getInt("wordLimit");
            }

            if (bundle.containsKey("publicTestId")) {
                // `toString` on the bundle value means a non-String id is still read as text.
                this.publicTestId = bundle.get("publicTestId").toString();
            }

            if (!TextUtils.isEmpty(this.wordTips)) {
                this.contentEdit.setHint(this.wordTips);
            }

            // A re-edit without a post id but with a test id restores the locally stored draft
            // under that id with the "post" key.
            if (this.isEdit && TextUtils.isEmpty(this.pribeNexId) && !TextUtils.isEmpty(this.publicTestId)) {
                DraftEntity draftEntity = DraftStore.load(this.publicTestId, "post", this);
                if (draftEntity != null) {
                    this.pribeNex = (PribeNexDetail) draftEntity.getDataObject();
                    this.restoreDraft();
                }
            }

            // A relation id turns on nearby results, applies the editable flag from the bundle,
            // and loads the relation's address with type 2.
            if (bundle.containsKey("geoRelationId")) {
                this.geoRelationId = bundle.get("geoRelationId").toString();
                this.geoRelationType = bundle.getInt("geoRelationType", 2);
                this.geoCanEdit = bundle.getBoolean("geoCanEdit", true);
                this.locationLayout.setShowNearby(true);
                this.locationLayout.setCanEdit(this.geoCanEdit);
                this.loadPostData(2);
            }
        }

        // When no post id, relation id or restored post is present, the user's own address is
        // loaded with type 3 as the default location.
        if ((TextUtils.isEmpty(this.pribeNexId)) && (TextUtils.isEmpty(this.geoRelationId)) && this.pribeNex == null) {
            this.loadPostData(3);
        }
    }

    private void readTipsFromIntent(Intent intent, boolean keepList) {
        // When `keepList` is true the parsed lists are appended to the existing ones. Otherwise
        // they replace them.
        if (!keepList) {
            this.images.clear();
            this.tipEditInfos.clear();
        }

        String tipInfosStr = intent.getStringExtra("tip_image_list");
        if (!TextUtils.isEmpty(tipInfosStr)) {
            try {
                List tipInfos = JSON.parseArray(tipInfosStr, ImageTipItem.class);
                if (tipInfos != null && tipInfos.size() > 0) {
                    this.images.addAll(tipInfos);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("PribeNexPost parse intent get e:" + e));
            }
        }

        String tipEditInfosStr = intent.getStringExtra("tip_image_edit_info_list");
        if (!TextUtils.isEmpty(tipEditInfosStr)) {
            try {
                List tipEditInfos = JSON.parseArray(tipEditInfosStr, ActivityPribeNexAddTip.ImageEditInfo.class);
                if (tipEditInfos != null && tipEditInfos.size() > 0) {
                    this.tipEditInfos.addAll(tipEditInfos);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("PribeNexPost parse intent get e:" + e));
            }
        }

        // Entries with empty paths are removed last. The raw image JSON goes with the log report.
        this.removeInvalidImages(tipInfosStr);
    }

    private void releaseResources() {
        // The drag manager is released before the adapter is detached. Each reference is set to
        // null, so a second call does nothing.
        if (this.dragManager != null) {
            this.dragManager.release();
            this.dragManager = null;
        }

        if (this.recyclerView != null) {
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.setAdapter(null);
            this.recyclerView = null;
        }

        if (this.wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(this.wrappedAdapter);
            this.wrappedAdapter = null;
        }

        this.layoutManager = null;
    }

    private void restoreDraft() {
        if (this.pribeNex != null) {
            // Limits, hint and location editability from the stored constraint override any values
            // read earlier from the pass-through bundle.
            UgcEditConstraint conf = this.pribeNex.getUgcEditConstraintData();
            if (conf != null) {
                this.picLimit = conf.getPicLimit();
                this.wordLimit = conf.getWordLimit();
                this.wordTips = conf.getWordTips();
                if (!TextUtils.isEmpty(this.wordTips)) {
                    this.contentEdit.setHint(this.wordTips);
                }

                this.geoCanEdit = conf.isGeoCanEdit();
                this.locationLayout.setCanEdit(this.geoCanEdit);
            }

            Iterator iterator = this.pribeNex.getImages().iterator();

            while (iterator.hasNext()) {
                ImageInfo imageInfo = (ImageInfo) iterator.next();
                ImageTipItem imageTipItem = new ImageTipItem();
                String url = imageInfo.getUrl();
                imageTipItem.setImagePath(url);
                imageTipItem.setTipInfoList(imageInfo.getTips());
                // Once any image has an http URL, `isEdit` becomes true. That image and all later
                // ones then keep their server id and view order and have their network flag set.
                if (this.isEdit || (url != null && url.startsWith("http"))) {
                    imageTipItem.setNeturl(url != null && url.startsWith("http"));
                    imageTipItem.setId(imageInfo.getId());
                    imageTipItem.setViewOrder(imageInfo.getViewOrder());
                    this.isEdit = true;
                }

                imageTipItem.setWidth(imageInfo.getWidth());
                imageTipItem.setHeight(imageInfo.getHeight());
                imageTipItem.setLat(imageInfo.getLat());
                imageTipItem.setLon(imageInfo.getLon());
                this.images.add(imageTipItem);
            }

            // Ids are assigned to images still without one before the adapter rebinds. The adapter
            // is null when this runs from `initViews`, before the list is set up.
            this.refreshImageIndices();
            if (this.wrappedAdapter != null) {
                this.wrappedAdapter.notifyDataSetChanged();
            }

            // Images without a path are removed before the text fields are filled. The whole post
            // JSON goes with the log report.
            this.removeInvalidImages(JSON.toJSONString(this.pribeNex));
            this.titleEdit.setText(this.pribeNex.getTitle());
            // Mention data is set before the text, so the editor can match the @ names already in
            // the description.
            this.contentEdit.setMatchUserList(this.pribeNex.getAtUsers());
            if (!TextUtils.isEmpty(this.pribeNex.getDescription())) {
                this.contentEdit.setText(this.pribeNex.getDescription());
            }

            this.atUserView.setChecked(this.contentEdit.getMatchAtUserCount() >= 5);
            this.tagLayout.setTags(this.pribeNex.getTags(), true);
            // A location that cannot be edited still shows the nearby view.
            if (!this.geoCanEdit) {
                this.locationLayout.setShowNearby(true);
            }

            this.locationLayout.setGeoAddress(-1, this.pribeNex.getGeoAddressInfo());
            String rejectReason = this.pribeNex.reject != null ? this.pribeNex.reject.getRejectReason() : null;
            if (!TextUtils.isEmpty(rejectReason)) {
                String text = "未通过审核原因：" + rejectReason;
                SpannableStringBuilder sb = new SpannableStringBuilder(text);
                // The first eight characters are exactly the fixed prefix, so the prefix is bold
                // and the colour span covers only the reason after it.
                sb.setSpan(new StyleSpan(1), 0, 8, 33);
                sb.setSpan(new ForegroundColorSpan(-3238563), 8, text.length(), 33);
                TextView tv = (TextView) this.findViewById(R.id.post_block_reason);
                tv.setText(sb);
                this.blockReasonLayout.setVisibility(View.VISIBLE);
            } else {
                this.blockReasonLayout.setVisibility(View.GONE);
            }
        } else {
            this.blockReasonLayout.setVisibility(View.GONE);
        }

        // Runs again on every path, including when there is no post, so images taken from the
        // intent also end up with ids.
        this.refreshImageIndices();
    }

    private void removeInvalidImages(String originJson) {
        if (this.images.size() > 0) {
            boolean hasInvalid = false;

            // The loop runs backward so that removing an entry does not shift the indices of
            // entries not yet checked.
            for (int i = this.images.size() - 1; i > -1; --i) {
                ImageTipItem item = (ImageTipItem) this.images.get(i);
                if (TextUtils.isEmpty(item.getImagePath())) {
                    this.images.remove(i);
                    hasInvalid = true;
                }
            }

            if (hasInvalid) {
                // A report is logged only when at least one entry was dropped.
                FirebaseCrashlytics.getInstance().recordException(new Throwable("pribenex post get invalid data:" + originJson));
            }
        }
    }

    private void onCloseBlockReason(View view) {
        this.blockReasonLayout.setVisibility(View.GONE);
    }

    private void hideDragTips() {
        this.dragSwapTips.setVisibility(View.GONE);
    }

    private void deleteTempFiles(boolean publish) {
        if (this.tipEditInfos != null && this.tipEditInfos.size() > 0) {
            Iterator iter = this.tipEditInfos.iterator();

            while (iter.hasNext()) {
                ActivityPribeNexAddTip.ImageEditInfo info = (ActivityPribeNexAddTip.ImageEditInfo) iter.next();
                // With `true`, used by the discard menu item, both files of every record are
                // deleted. With `false`, used on publish and draft save, only `mNewPath` is
                // deleted, and only when a filtered file exists.
                if (publish) {
                    FileUtils.delete(this, info.mNewPath);
                    FileUtils.delete(this, info.mFilteredPath);
                } else if (!TextUtils.isEmpty(info.mFilteredPath)) {
                    FileUtils.delete(this, info.mNewPath);
                }
            }
        }

    }

    /**
     * The location comes from the first tip record, not from the first image, so in edit mode with
     * network images first it may belong to a later image.
     */
    private Coordinates getFirstGpsLocation() {
        int localImageCount = this.tipEditInfos.size();
        if (localImageCount > 0) {
            ActivityPribeNexAddTip.ImageEditInfo editInfo = (ActivityPribeNexAddTip.ImageEditInfo) this.tipEditInfos.get(0);
            return editInfo.mGpsLocation;
        }

        return null;
    }

    private void updateTitleRemain(String titles) {
        // The remaining count is 30 minus the title length and can go negative. For example, 12
        // characters show 18 in the normal style. At 30 or more the count is shown bold in the
        // other colour.
        int remainCount = 30;
        if (titles != null) {
            remainCount -= titles.length();
        }

        this.titleRemainCount.setText(String.valueOf(remainCount));
        TextPaint textPaint = this.titleRemainCount.getPaint();
        if (remainCount > 0) {
            this.titleRemainCount.setTextColor(-5921371);
            textPaint.setFakeBoldText(false);
        } else {
            this.titleRemainCount.setTextColor(-55206);
            textPaint.setFakeBoldText(true);
        }

    }

    @SuppressLint({"NewApi"})
    private boolean saveDraft(String outBox) {
        boolean success = true;
        PribeNexDetail data = new PribeNexDetail();
        data.setTitle(this.titleEdit.getText().toString());
        data.setDescription(this.contentEdit.getText().toString());
        data.setTags(this.tagLayout.getTagList());
        ArrayList<ImageInfo> images = new ArrayList<>();
        Iterator localImagesIter = this.images.iterator();

        while (localImagesIter.hasNext()) {
            ImageTipItem item = (ImageTipItem) localImagesIter.next();
            String path = item.getImagePath();
            // Only images with a path become `ImageInfo` entries. An empty path is logged with the
            // item's JSON and skipped.
            if (!TextUtils.isEmpty(path)) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setTips(item.getTipInfoList());
                imageInfo.setUrl(path);
                imageInfo.setViewOrder(item.getViewOrder());
                imageInfo.setId(item.getId());
                imageInfo.setWidth(item.getWidth());
                imageInfo.setHeight(item.getHeight());
                imageInfo.setLat(item.getLat());
                imageInfo.setLon(item.getLon());
                images.add(imageInfo);
                // Local files that are missing or empty are left out of the saved draft
                // and logged. Network images are never checked on disk.
                if (!item.isNeturl() && !path.startsWith("http")) {
                    // A local file that is missing or empty is logged and the entry just added is
                    // removed again, so the stored draft lists only files that exist and have
                    // data.
                    File file = new File(path);
                    if (!file.exists() || file.length() <= 0L) {
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("PribeNexPost savePribeNex get invalid file:,path:" + path + ",exist:" + file.exists() + ",size:" + file.length()));
                        images.remove(images.size() - 1);
                    }
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("PribeNexPost savePribeNex get empty path for:" + JSON.toJSONString(item)));
            }
        }

        data.setImages(images);
        data.setPublishedTime(System.currentTimeMillis());
        // Reusing the loaded post's draft id keeps the draft identity of a reopened draft. New
        // posts get a new id.
        if (this.pribeNex != null && !TextUtils.isEmpty(this.pribeNex.getDraftId())) {
            data.setDraftId(this.pribeNex.getDraftId());
        } else {
            data.setDraftId(DraftEntity.generateDraftId(true));
        }

        if (this.isEdit) {
            // The server id and the deleted photo list are only sent for a re-edit. New posts send
            // a null delete list.
            if (this.pribeNex != null && this.pribeNex.getId() != null) {
                data.setId(this.pribeNex.getId());
            }

            data.setDeletePhotoList(this.deletedPhotoIds);
        } else {
            data.setDeletePhotoList(null);
        }

        if (this.pribeNex != null) {
            data.setPublicTestId(this.pribeNex.getPublicTestId());
            data.setUgcEditConstraintData(this.pribeNex.getUgcEditConstraintData());
        } else {
            // Without a loaded post, the constraints are built from the current limits, hint and
            // location flag, so reopening the draft applies the same rules.
            data.setPublicTestId(this.publicTestId);
            UgcEditConstraint conf = new UgcEditConstraint();
            conf.setPicLimit(this.picLimit);
            conf.setWordLimit(this.wordLimit);
            conf.setWordTips(this.wordTips);
            conf.setGeoCanEdit(this.geoCanEdit);
            data.setUgcEditConstraintData(conf);
        }

        data.setGeoAddressInfo(this.locationLayout.getSelectedAddressInfo());
        List<UserItem> matchUserList = this.contentEdit.getMatchUserList();
        if (matchUserList != null && matchUserList.size() > 0) {
            data.setAtUsers(matchUserList);
        }

        DraftEntity draft = new DraftEntity();
        draft.setAuthorId(UserManager.getUserId());
        draft.setIsReedit(this.isEdit);
        draft.setState(0);
        DraftEntity.fillDraftEntity(draft, data);
        // State 1 is set after `fillDraftEntity`, so an outbox save is always inserted with state
        // 1 whatever the fill step sets. Other boxes stay at 0.
        if (outBox.equals("belvonor_outbox")) {
            draft.setState(1);
        }

        AppDatabase tbDb = AppDatabase.getInstance(this);
        long rowId = tbDb.draftDao().insertDraft(draft);
        // A row id of zero or less counts as a failed insert. The user sees a toast, the failure
        // is logged with the box name, and callers get false.
        if (rowId <= 0L) {
            success = false;
        }

        if (!success) {
            ToastUtil.show("保存失败");
            FirebaseCrashlytics.getInstance().recordException(new Throwable("PribeNexPost savePribeNex save sp failed,box:" + outBox));
        }

        return success;
    }

    private void finishWithBroadcast() {
        // The local "finish_photo" broadcast goes out before the screen finishes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_photo"));
        this.finish();
    }

    private void showExitDialog(View anchor) {
        final ArrayList<MenuItem> menuItems = this.buildDialogItems(this.isEdit, this.getApplicationContext());
        ActionSheetDialog dialog = new ActionSheetDialog(this, menuItems) {
            @Override
            public void onItemSelected(int position) {
                // The item is looked up by its id, not its position, because the save item is
                // missing in edit mode. There, position 0 is discard.
                int id = ((MenuItem) menuItems.get(position)).getId();
                boolean canExit = true;
                if (id != 0) {
                    if (id == 2) {
                        this.dismiss();
                        return;
                    }
                    if (id != 1) {
                        return;
                    }
                } else {
                    // Saving to the draft box returns whether the insert worked. A failed save
                    // keeps the screen open.
                    canExit = ActivityPribeNexPost.this.saveDraft("belvonor_draft");
                }

                if (canExit) {
                    // Discard (id 1) deletes all editor files. A successful save keeps the
                    // filtered files the draft still needs.
                    ActivityPribeNexPost.this.deleteTempFiles(id == 1);
                    ActivityPribeNexPost.this.finishWithBroadcast();
                    ActivityPribeNexPost.this.finish();
                    ActivityPribeNexPost.this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
                }

            }
        };
        dialog.show(anchor);
    }

    private ArrayList<MenuItem> buildDialogItems(boolean isEdit, Context context) {
        ArrayList<MenuItem> items = new ArrayList<>();
        // Only new posts can be saved as drafts. A re-edit offers just discard and cancel.
        if (!isEdit) {
            MenuItem save = new MenuItem();
            save.setId(0);
            save.setTitlename(LocaleUtil.getText(context, "保存至草稿箱", "Save as Draft"));
            items.add(save);
        }

        MenuItem discard = new MenuItem();
        discard.setId(1);
        discard.setTitlename(LocaleUtil.getText(context, "放弃编辑", "Discard"));
        items.add(discard);
        MenuItem cancel = new MenuItem();
        cancel.setId(2);
        cancel.setTitlename(LocaleUtil.getText(context, "取消", "Cancel"));
        items.add(cancel);
        return items;
    }

    private void onDraftLoaded(ApiResponse apiResp) throws Throwable {
        if (apiResp.isSuccess() && apiResp.getData() != null) {
            // A successful response with data marks the screen as a re-edit, updates the loading
            // bar, and fills the form. Anything else shows the failure state.
            this.pribeNex = (PribeNexDetail) apiResp.getData();
            this.isEdit = true;
            this.setLoadState(1, true);
            this.restoreDraft();
        } else {
            this.setLoadState(0, false);
        }

    }

    private void onAtUserSelected(UserItem userItem) {
        if (userItem != null) {
            UserItem matchUser = new UserItem();
            // The mention stores the selected user's id as its link id and is typed "user". It is
            // inserted into the text after an "@".
            matchUser.setLinkId(userItem.getId());
            matchUser.setName(userItem.getName());
            matchUser.setType("user");
            this.contentEdit.insertMatchData("@", matchUser);
            this.atUserView.setChecked(this.contentEdit.getMatchAtUserCount() >= 5);
            // Focus goes back to the content field on the next resume, with the keyboard shown.
            this.pendingFocusView = this.contentEdit;
        }

    }

    private void onLoadGeoDataError(Throwable throwable) throws Throwable {
        // Address load errors are sent to the same failure handler as unsuccessful address
        // responses.
        this.handleLoadFailure(null, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.backText = (TextView) this.findViewById(R.id.back_text);
        this.centerText = (TextView) this.findViewById(R.id.center_text);
        this.rightText = (TextView) this.findViewById(R.id.right_text);
        this.backText.setOnClickListener(this);
        this.rightText.setOnClickListener(this);
        this.titleRemainCount = (TextView) this.findViewById(R.id.title_remain_count);
        this.titleEdit = (EditText) this.findViewById(R.id.edit_title);
        this.titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The remaining-character counter updates after every title edit. The call below
                // fills it in for an empty title at start.
                ActivityPribeNexPost.this.updateTitleRemain(editable.toString());
            }
        });
        this.updateTitleRemain(null);
        this.contentEdit = (UgcEditText) this.findViewById(R.id.edit_content);
        this.tagLayout = (PribeNexAddTagLayout) this.findViewById(R.id.add_tag);
        this.tagLayout.setActivity(this);
        boolean showNearby = LocationUtils.isLocationAvailable(this);
        this.locationLayout = (PribeNexAddLocLayout) this.findViewById(R.id.add_location);
        this.locationLayout.setActivity(this);
        this.locationLayout.setShowNearby(showNearby);
        this.blockReasonLayout = this.findViewById(R.id.post_block_reason_layout);
        this.findViewById(R.id.close_post_block_reason).setOnClickListener(view -> this.onCloseBlockReason(view));
        this.locationLayout.setCanEdit(this.geoCanEdit);
        this.atLayout = this.findViewById(R.id.at_layout);
        this.atUserView = (AppCompatCheckedTextView) this.findViewById(R.id.at_user);
        this.atUserView.setOnClickListener(this);
        // Editor listeners are set before the intent is read, and the intent is read before the
        // list is built, so the adapter starts with the full image list.
        this.setupContentEditor();
        this.dragSwapTips = this.findViewById(R.id.drag_swap_tips);
        this.readInitialIntent();
        this.setupRecyclerView();
        SharedPreferences sp = this.getSharedPreferences("addTips", 0);
        // The drag hint shows only while the "dragTips" preference is true. It is set to false as
        // soon as the hint appears, and the hint hides itself after 5 s.
        boolean showDragTips = sp.getBoolean("dragTips", true);
        this.dragSwapTips.setVisibility(showDragTips ? View.VISIBLE : View.GONE);
        if (showDragTips) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("dragTips", false);
            editor.apply();
            this.rootView.postDelayed(() -> this.hideDragTips(), 5000L);
        }

    }

    public void showDeleteTipDialog(ImageTipItem item) {
        // A null item opens no dialog.
        if (item != null) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setupViews();
            dialog.setupStyle();
            // Confirming removes the photo through `onDeleteConfirmed`. The message and button
            // texts come from the base class helpers.
            dialog.setNegativeListener(view -> dismissDialog(dialog, view)).setPositiveListener(view -> this.onDeleteConfirmed(dialog, item, view)).setMessage(bilingualText(R.string.pribenex_hint_addtip_want_delete_photo, R.string.pribenex_hint_addtip_want_delete_photo_en)).setCancelText(cancelText()).setConfirmText(confirmText()).show();
        }
    }

    @Override
    protected void loadPostData(int type) {
        // Type 1 fetches the post by id and fills the form from it. Types 2 and 3 load a relation
        // address or the user's address. Any other type does nothing.
        if (type == 1) {
            Disposable disposable = PribeNexApi.get(this).getPribeNex(this.pribeNexId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> this.onDraftLoaded(result), throwable -> this.onLoadPribeNexError(throwable));
            this.disposables.add(disposable);
        } else if (type == 2 || type == 3) {
            this.loadGeoAddress(type);
        }

    }

    @Override
    protected void applyChineseTexts() {
        super.applyChineseTexts();
        // Both title texts are padded with a space on each side, in both languages.
        this.rightText.setText(String.format(" %s ", this.getString(R.string.pribenex_post)));
        this.centerText.setText(String.format(" %s ", this.getString(R.string.pribenex_post_title)));
    }

    @Override
    protected void applyEnglishTexts() {
        super.applyEnglishTexts();
        this.centerText.setText(String.format(" %s ", this.getString(R.string.pribenex_post_title_en)));
        this.rightText.setText(String.format(" %s ", this.getString(R.string.pribenex_post_en)));
    }
}
