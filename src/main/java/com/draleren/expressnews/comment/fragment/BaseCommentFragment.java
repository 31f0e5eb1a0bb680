package com.draleren.expressnews.comment.fragment;

import app.local.venue.ItemActionListener;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionPopup;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;

import io.reactivex.rxjava3.schedulers.Schedulers;

import bus.EventBus;

import callback.EmptyCallback;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.CommentDataStore;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.LevelUpToast;
import com.mb.library.utils.RewardToast;
import com.draleren.expressnews.comment.CommentActions;
import com.draleren.expressnews.comment.CommentBundle;
import com.draleren.expressnews.comment.CommentInputView;
import com.draleren.expressnews.comment.CommentPopup;
import com.draleren.expressnews.comment.DealCmtSubAdapter;
import com.draleren.expressnews.comment.ReplyTargetHolder;
import com.draleren.expressnews.comment.ShareDealCommentActivity;
import com.draleren.expressnews.dealdetail.DealDetailState;
import com.draleren.expressnews.kotlin.repository.net.NetResult;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.comment.CommentDataManagerKt;
import com.renvatec.api.other.MiscApi;
import com.renvatec.model.comment.BeanComment;
import com.renvatec.model.comment.DealAndCommentDataBean;
import com.renvatec.model.deal.Deal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import commentapi.CommentListResponse;
import commentapi.CommentBean;

import callback.CommentListener;
import callback.ItemLongClickListener;

import app.logging.CrashLogger;

import event.CommentChangedEvent;
import event.CommentDeletedEvent;

import facebookresult.ShareResult;

import feed.ImageUploadRequest;
import feed.UploadResponse;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.norvalix.UserItem;

import commentmodel.Comment;
import commentmodel.CommentGroup;
import commentmodel.CommentItem;
import mention.AtUser;

import user.Author;
import share.ShareBean;

import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;

import report.LicenseAdapter;

import comment.data.CommentRepository;

import callback.RequestCallback;

import fbshare.FacebookShareHelper;

import reward.CommentReward;

import app.deeplink.DeepLinkRouter;

import io.reactivex.rxjava3.core.Observable;

import textutil.NumericUtils;

import analytics.EventLogger;

import upload.DialogStyler;

import uk.co.com.belvonor.android.R;

public abstract class BaseCommentFragment<T> extends BaseSimpleFragment implements CommentListener, ItemLongClickListener, CommentActions {
    /**
     * ShareMenu listener that forwards the chosen platform to onShareChannelSelected. That method
     * reports the channel name and then calls the matching abstract share method.
     */
    protected ShareMenu.OnShareItemListener onPopupClick = share_to -> {
        onShareChannelSelected(share_to);
    };

    /**
     * Most recent ad delivered to onNativeAdLoaded; a newer ad destroys the previous one before
     * replacing it, and onDestroyView destroys whatever is left.
     */
    protected NativeAd pendingNativeAd;
    /**
     * Only destroyed here, in onDestroyView, alongside pendingNativeAd.
     */
    protected NativeAd adNative;

    /**
     * Set in onCreate when the arguments carry a comment id. On such a page new posts default to
     * that id as parent, type 9 in-reply rows are added, and no feedback listener is installed on
     * the adapter.
     */
    protected boolean isDetail = false;
    /**
     * Captured in onPause. Together with shouldReload, it makes onResume post message 100001,
     * which reopens the input 200 ms later.
     */
    protected boolean wasInputVisible = false;
    /**
     * Page passed by loadFirstPage; it starts at 1.
     */
    protected int currentPage = 1;
    private T mDataBean;
    protected BubbleGuidePopup progressDialog2;

    /**
     * Created in onCreate, registered with LocalBroadcastManager right after, and unregistered in
     * onDestroy.
     */
    private BaseCommentFragment.ShareSuccessReceiver receiver;
    protected ShareMenu sharePopup;
    /**
     * Holds the same "WX"+time stamp written to App.wxShareTag when a WeChat share starts.
     * ShareSuccessReceiver acts only while the two still match, so a share started elsewhere does
     * not trigger this fragment.
     */
    protected String shareTag;
    private ActionPopup menuDialog;

    /**
     * From the "extra_type" argument. It drives isDeal, isSpComment and whether like counts are
     * shown; it is also passed to the input view.
     */
    protected String type;
    protected boolean isSpDeal;
    protected String resType;
    protected String resId;
    /**
     * When resType is "sp" and this is non-empty, comment requests use it in place of resId.
     */
    protected String spId;

    /**
     * A value above 0 adds the report entry to the long-press menu, and reportIfAllowed needs it
     * to be at least 0.
     */
    protected int complaintResType;
    protected String commentId;
    protected CommentInputView inputView;
    /**
     * Last long-pressed row. The menu's reply entry uses it as the reply target, and a successful
     * login with request code 20001 reports its comment.
     */
    protected CommentItem clickedItem;
    /**
     * Allows only one reply-page request at a time; clearRelatedLoading resets it on every result
     * or failure path.
     */
    protected boolean loadingRelated = false;

    /**
     * Only item types 1 and 3 yield a parent id, hint and draft tag; null means a new top-level
     * comment.
     */
    protected CommentItem replyTarget = null; // 回复哪个评论的
    /**
     * Set whenever the input is opened for writing and cleared on a successful post or a tap on
     * the input's top area. While set, errors, onResume and request code 101 reopen the input.
     */
    protected boolean shouldReload = false;
    private boolean pendingSubmit = false;
    /**
     * Set after submitComment dispatches a post and cleared when it succeeds or fails. While set,
     * onResume shows the posting dialog and keeps the input hidden.
     */
    private boolean waitingForLogin;

    private RewardToast mRewardDialog = null;
    /**
     * Drafts, one per tag from buildCommentTag; cleared in onDestroyView, so drafts do not outlive
     * the view.
     */
    private final ArrayList<DealDetailState> editStates = new ArrayList<>();

    protected View rootView;
    protected DealCmtSubAdapter adapter;
    protected EventLogger dealHelper;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    protected boolean loadingFirstPage = false;

    protected ShareBean shareBean = new ShareBean();

    /**
     * When true, likes, replies, copy, delete, complaint and row clicks all show the banned dialog
     * instead.
     */
    protected boolean isBanned = false;
    /**
     * Ids deleted from this fragment. shareComment marks matching comments as "user_trash" before
     * handing them to the share screen.
     */
    protected ArrayList<String> deletedIds = new ArrayList<>();

    protected CommentRepository commentRepository;
    /**
     * commentGroups and pinnedGroups hold top-level groups. syncLikeState updates both after a
     * like, and isEmptyList checks both.
     */
    protected final ArrayList<CommentGroup> commentGroups = new ArrayList<>();
    protected final ArrayList<CommentGroup> pinnedGroups = new ArrayList<>();
    /**
     * Row list searched by findCommentPosition and syncLikeAcrossItems.
     */
    protected final ArrayList<CommentItem> flatItems = new ArrayList<>();
    /**
     * Comments read by openCommentDetail.
     */
    protected final ArrayList<Comment> allComments = new ArrayList<>();
    /**
     * Extra rows that syncLikeAcrossItems also searches, in addition to flatItems.
     */
    protected final ArrayList<CommentItem> pendingItems = new ArrayList<>();
    /**
     * Holds every Rx subscription made here; cleared in onDestroyView so list results and events
     * stop arriving once the view is gone.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected CommentDataManagerKt commentDataManager;

    /**
     * From the arguments. EventBus events are compared against it so that only fragments sharing
     * the id react, and hashCode() marks the sender.
     */
    protected int eventId;

    /**
     * When false, row clicks do not open a reply, and the long-press menu leaves out reply, share
     * and report.
     */
    protected boolean canReply = true;
    /**
     * One like request LiveData per comment id. A new tap on the same comment removes the
     * observers of the older request, so only the latest request can roll the like back.
     */
    private final Map<String, LiveData<NetResult<Object>>> liveDataCache = new ArrayMap<>();

    /**
     * QQ share callback passed to ShareApi.handleResultData for request codes 10103 and 10104.
     * Only completion acts: it starts the menu's secondary share and tells progressDialog2.
     */
    protected final ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onStatus(int code) {}

        @Override
        public void onError(ShareError error) {}

        @Override
        public void onComplete(Object response) {
            ShareMenu menu = BaseCommentFragment.this.sharePopup;
            if (menu != null) {
                menu.startSecondaryShare();
            }
            BubbleGuidePopup popup = BaseCommentFragment.this.progressDialog2;
            if (popup != null) {
                popup.onShareSuccess();
            }
        }

        @Override
        public void onCancel() {}
    };

    /**
     * Facebook share callback with the same success handling as shareListener; error and cancel
     * are ignored.
     */
    protected final FacebookCallback<ShareResult> facebookCallback = new FacebookCallback<ShareResult>() {
        @Override
        public void onError(FacebookException error) {}

        @Override
        public void onSuccess(ShareResult result) {
            ShareMenu menu = BaseCommentFragment.this.sharePopup;
            if (menu != null) {
                menu.startSecondaryShare();
            }
            BubbleGuidePopup popup = BaseCommentFragment.this.progressDialog2;
            if (popup != null) {
                popup.onShareSuccess();
            }
        }

        @Override
        public void onCancel() {}
    };

    /**
     * Finds the input view inside the layout named by getRootViewId, or adds one that fills it.
     * The view always starts hidden. That id must point at a ResizeLayout, otherwise the cast
     * throws ClassCastException.
     */
    private void initInputView() {
        // Paints the whole window white behind the fragment's layout.
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }

        ViewGroup root = (ResizeLayout) rootView.findViewById(getRootViewId());
        inputView = findCommentInputView(root);

        if (inputView == null) {
            inputView = new CommentInputView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(inputView, params);
        }

        inputView.setFragment(this);
        inputView.setViewOnClickListener(v -> {
            onInputViewClick(v);
        });
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            return onEditorAction(v, actionId, event);
        });
        inputView.hide();
    }

    /**
     * Depth-first search in child order that returns the first CommentInputView found, or null
     * when the tree has none.
     */
    private CommentInputView findCommentInputView(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CommentInputView) return (CommentInputView) child;
            if (child instanceof ViewGroup) {
                CommentInputView result = findCommentInputView((ViewGroup) child);
                if (result != null) return result;
            }
        }
        return null;
    }

    /**
     * A click on input_top_empty closes the input through onInputTopClick, and btn_send posts;
     * clicks on any other id are ignored.
     */
    private void onInputViewClick(View view) {
        int id = view.getId();
        if (id == R.id.input_top_empty) {
            onInputTopClick();
        } else if (id == R.id.btn_send) {
            sendComment();
        }
    }

    /**
     * The keyboard's send action posts only when the trimmed text is non-empty, and returning true
     * consumes the action. Any other case returns false and leaves the event to the default
     * handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(inputView.getEditText().trim())) {
            sendComment();
            return true;
        }
        return false;
    }

    /**
     * Each case first reports a channel name to onShareChannel and then runs the share. The two
     * WeChat cases stamp shareTag and App.wxShareTag with the same value so that
     * ShareSuccessReceiver can recognise this share.
     */
    private void onShareChannelSelected(ShareMenu.SharePlatform share_to) {
        if (getDataBean() == null) {
            ToastUtils.show("数据未初始化...");
        }

        switch (share_to) {
            case WEIBO:
                onShareChannel("weibo");
                shareToWeibo();
                break;
            case WECHAT:
                onShareChannel("wechatfriend");
                // Both fields receive one value from a single assignment chain, so the receiver's
                // equality check holds until another share overwrites App.wxShareTag.
                shareTag = App.wxShareTag = "WX" + System.currentTimeMillis();
                shareToWechat(false);
                break;
            case WECHAT_TIMELINE:
                onShareChannel("wechat");
                shareTag = App.wxShareTag = "WX" + System.currentTimeMillis();
                shareToWechat(true);
                break;
            case QQZ:
                onShareChannel("qqzone");
                shareToQZone();
                break;
            case FACEBOOK:
                onShareChannel("facebook");
                shareToFacebook();
                break;
            case QQ:
                onShareChannel("qq");
                shareToQQ();
                break;
            case SMS:
                onShareChannel("message");
                shareBySms();
                break;
            case COPY:
                onShareChannel("copylink");
                copyLink();
                break;
            case EMAIL:
                onShareChannel("email");
                shareByEmail();
                break;
            case MORE:
                onShareChannel("more");
                shareMore();
                break;
            default:
                return;
        }
    }

    /**
     * Opens the input for replyTarget, or for a new comment, without forcing the second edit
     * state.
     */
    protected void showDefaultInput() {
        openReplyInput(false);
    }

    /**
     * Restores the draft saved for item's tag. With forceEdit, it switches to the second edit
     * state, index 1.
     */
    protected final void openInput(CommentItem item, String hint, boolean showOrderHint, boolean forceEdit) {
        DealDetailState state = findEditState(item);

        // With no saved draft, a new state is created and its second edit state is prefilled with
        // the user's email; an existing draft is only switched to index 1. Without forceEdit, a
        // missing draft reaches initWrite as null.
        if (forceEdit) {
            if (state == null) {
                state = new DealDetailState();
                state.mEditStateList[1].contactInfo = UserSession.getEmail();
            }
            state.mCurrentStateIndex = 1;
        }

        inputView.show();
        inputView.initWrite(hint, state, showOrderHint);
    }


    /**
     * A null item gives the tag "", so every new top-level comment shares one draft.
     */
    protected void openCommentInput(boolean showKeyboard) {
        openInput(null, "", false, showKeyboard);
    }

    /**
     * The boolean reaches openInput as forceEdit, which selects the second edit state.
     */
    protected void openReplyInput(boolean showKeyboard) {
        inputView.show();
        if (replyTarget != null) {
            String hint = "";
            boolean showOrderHint = false;
            // For type 1 the hint quotes the group's top comment, and for type 3 the reply itself.
            // For example, a reply by Ann reading "ok" gives dm_reply_with_at + "Ann" +
            // dm_colon_with_blank_place + "ok"; any other type leaves the hint empty.
            if (replyTarget.getType() == 1) {
                hint = replyTarget.getParent().topComment.author != null
                        ? replyTarget.getParent().topComment.author.name : "";
                hint = getString(R.string.dm_reply_with_at) + hint
                        + getString(R.string.dm_colon_with_blank_place)
                        + replyTarget.getParent().topComment.msg;
                // The order hint is offered only for top comments whose group carries an
                // OrderShow.
                showOrderHint = replyTarget.getParent() != null
                        && replyTarget.getParent().getOrderShow() != null;
            } else if (replyTarget.getType() == 3) {
                hint = getString(R.string.dm_reply_with_at) + replyTarget.getChild().author.name
                        + getString(R.string.dm_colon_with_blank_place)
                        + replyTarget.getChild().msg;
            }
            openInput(replyTarget, hint, showOrderHint, showKeyboard);
        } else {
            openCommentInput(showKeyboard);
        }
    }

    /**
     * Builds the parent id from the reply target, reads the active edit state, and posts it,
     * uploading images first when there are any.
     */
    private void submitComment() {
        String parentId = "";

        if (replyTarget != null) {
            if (replyTarget.getType() == 1) {
                parentId = replyTarget.getParent().topComment.id;
            } else if (replyTarget.getType() == 3) {
                parentId = replyTarget.getChild().id;
            }
        }

        // When no parent id comes from the reply target, a detail page falls back to its commentId
        // and a list page to "".
        if (TextUtils.isEmpty(parentId)) {
            parentId = isDetail ? commentId : "";
        }

        DealDetailState state = inputView.getCommentEditState();
        DealDetailState.EditState editState = state.mEditStateList[state.mCurrentStateIndex];

        // With attachments, the URLs come from the upload response before publishComment runs;
        // otherwise the comment is posted with null URLs.
        if (editState.images != null && !editState.images.isEmpty()) {
            publishWithImages(parentId, state, editState);
        } else {
            publishComment(parentId, null, state, editState);
        }

        // Set after the request is dispatched; publishComment's callbacks or onCommentError clear
        // it again.
        waitingForLogin = true;
    }

    /**
     * Copies the input's current state into the draft for item's tag, creating the entry if
     * needed.
     */
    private void saveEditState(CommentItem item, DealDetailState state) {
        String tag = buildCommentTag(item);
        // Types other than 1 and 3 have a null tag and keep no draft.
        if (tag == null) return;

        DealDetailState found = null;
        for (DealDetailState s : editStates) {
            if (s.mCommentTag.equals(tag)) {
                found = s;
                break;
            }
        }

        if (found == null) {
            found = new DealDetailState();
            found.mCommentTag = tag;
            editStates.add(found);
        }

        // The two edit states are copied as references, not duplicated, together with the index
        // and the two flags.
        found.mEditStateList[0] = state.mEditStateList[0];
        found.mEditStateList[1] = state.mEditStateList[1];
        found.mCurrentStateIndex = state.mCurrentStateIndex;
        found.mTranspond = state.mTranspond;
        found.mBought = state.mBought;
    }

    /**
     * Returns the draft for item's tag, or null when none is stored or the type has no tag.
     */
    protected final DealDetailState findEditState(CommentItem item) {
        String tag = buildCommentTag(item);
        if (tag == null) return null;

        for (DealDetailState state : editStates) {
            if (state.mCommentTag.equals(tag)) return state;
        }
        return null;
    }

    /**
     * Removes every entry with item's tag, so duplicates would be dropped as well.
     */
    private void removeEditState(CommentItem item) {
        String tag = buildCommentTag(item);
        if (tag == null) return;

        Iterator<DealDetailState> it = editStates.iterator();
        while (it.hasNext()) {
            if (it.next().mCommentTag.equals(tag)) {
                it.remove();
            }
        }
    }

    /**
     * Key under which the draft of a reply is kept; "" for a new top-level comment,
     * null for item types that have no draft.
     */
    protected String buildCommentTag(CommentItem item) {
        // For example, a type 1 row with pid 7 and top comment "42" gives "7,42,0", and a type 3
        // row with pid 7, group "42" and reply "99" gives "7,42,99".
        return item != null
                ? item.getType() == 1 ? item.getPid() + "," + item.getParent().topComment.id + ",0"
                : item.getType() == 3 ? item.getPid() + "," + item.getParent().id + "," + item.getChild().id : null : "";
    }

    /**
     * Hook that runs after the input is hidden by a top tap or keyboard hide, and after a
     * successful post.
     */
    protected void onInputStateChanged() {}

    /**
     * Adds the reply's authors and the current user through addReplyUser, saves the draft, then
     * continues to finishSend. Called from sendComment, and again after login when the request
     * code is 10004.
     */
    private void insertMentions() {
        if (replyTarget != null) {
            if (replyTarget.getType() == 1) {
                inputView.addReplyUser(replyTarget.getParent().topComment.author);
            } else if (replyTarget.getType() == 3) {
                Comment c = replyTarget.getChild();
                inputView.addReplyUser(c.author);
                if (c.replyComment != null) {
                    inputView.addReplyUser(c.replyComment.author);
                }
            }
            // The current user is added for every reply, after the replied authors.
            inputView.addReplyUser(UserSession.getUserInfo());
        }

        // The draft is saved before posting, so it survives if the post fails.
        DealDetailState state = inputView.getCommentEditState();
        saveEditState(replyTarget, state);

        finishSend();
    }

    /**
     * Closes the input from its top area. When the input is visible it also hides the keyboard and
     * stores false for the input-shown preference.
     */
    protected void onInputTopClick() {
        if (inputView.getVisibility() == View.VISIBLE) {
            KeyboardUtils.setSoftInputVisible(this, false);
            AppPrefs.setCommentInputShown(false);
        }
        resetInputAndRefresh();
        // Cleared so that onResume and later errors do not reopen the input.
        shouldReload = false;
    }

    /**
     * Hides the input, then saves its state under replyTarget's tag, so reopening the same target
     * restores the text.
     */
    private void resetInputAndRefresh() {
        inputView.hide();
        saveEditState(replyTarget, inputView.getCommentEditState());
        onInputStateChanged();
    }

    /**
     * Only the positive button acts, opening a new top-level comment input in the second edit
     * state.
     */
    private void onReloadConfirm(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            reloadFromServer(true);
        }
    }

    /**
     * Runs from initViews; it reopens the default input only while pendingSubmit is set.
     */
    private void resetReplyIfNeeded() {
        if (pendingSubmit) {
            replyTarget = null;
            shouldReload = true;
            wasInputVisible = true;
            showDefaultInput();
        }
    }

    public String getCommentType() {
        return type;
    }

    /**
     * Both checks compare the type argument; a null type gives false.
     */
    public boolean isDeal() {
        return "deal".equals(getCommentType());
    }

    public boolean isSpComment() {
        return "sp".equals(getCommentType());
    }

    public T getDataBean() {
        return mDataBean;
    }

    public void setDataBean(T dataBean) {
        mDataBean = dataBean;
    }

    /**
     * Uses the same parent choice as submitComment, but a reply target of another type returns ""
     * even on a detail page, because the commentId fallback applies only when there is no target.
     */
    public String getReplyTargetId() {
        String parentId = "";
        if (replyTarget != null) {
            if (replyTarget.getType() == 1) {
                parentId = replyTarget.getParent().topComment.id;
            } else if (replyTarget.getType() == 3) {
                parentId = replyTarget.getChild().id;
            }
        } else if (isDetail) {
            parentId = commentId;
        }
        return parentId;
    }

    public boolean isNotReplying() {
        return replyTarget == null;
    }

    /**
     * Rejects a post with no text and no images, then asks isSubmitAllowed. A logged-out user goes
     * to LoginActivity first; otherwise the progress dialog opens and insertMentions carries the
     * post on.
     */
    protected void sendComment() {
        String editText = inputView.getEditText();
        // The check uses the untrimmed text, unlike the keyboard send action.
        if (inputView.getImageList().isEmpty() && TextUtils.isEmpty(editText)) {
            ToastUtils.show(AppPrefs.isChinese() ? "评论内容不能为空，请重新输入" : "The commentary content cannot for empty!");
            return;
        } else {
            if (!isSubmitAllowed()) {
                return;
            } else {
                // Request code 10004 makes onActivityResult call insertMentions after a successful
                // login, so the post resumes without another tap.
                if (getContext() != null && !UserSession.isLoggedIn()) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 10004);
                    return;
                } else {
                    setLoadingMessage("发布评论...");
                    showProgressDialog();
                    insertMentions();
                }
            }
        }
    }

    /**
     * Consulted in onKeyboardHide; when it returns true, hiding the keyboard also closes and saves
     * the input.
     */
    protected boolean canSubmit() {
        return true;
    }

    /**
     * Hook checked by sendComment before the login check.
     */
    protected boolean isSubmitAllowed() {
        return true;
    }

    /**
     * Clears the input-shown preference and submits the comment.
     */
    protected void finishSend() {
        AppPrefs.setCommentInputShown(false);
        submitComment();
        // Runs as soon as the request is dispatched, before its result is known.
        onCommentSubmitted();
    }

    protected void onCommentSubmitted() {}

    /**
     * Shows the posting dialog; onResume posts this while a submitted comment is still waiting.
     */
    private void publishWithDialog() {
        setLoadingMessage("发布评论...");
        showProgressDialog();
    }

    /**
     * Clears and hides the input, then drops the current target's draft.
     */
    protected final void resetReplyState() {
        inputView.clearInput();
        inputView.hide();
        // Must run before replyTarget is nulled, because the draft tag is built from replyTarget.
        removeEditState(replyTarget);
        replyTarget = null;
    }

    /**
     * Copies the like flag and count onto stale only when the ids match. fresh.id must not be
     * null.
     */
    private void copyLikeState(@NonNull Comment fresh, @Nullable Comment stale) {
        if (stale != null && fresh.id.equals(stale.id)) {
            stale.setIsLike(fresh.getIsLike());
            stale.likeNum = fresh.likeNum;
        }
    }

    private void copyLikeStateToList(@NonNull Comment fresh, @Nullable List<Comment> list) {
        if (list == null) return;
        for (Comment c : list) {
            copyLikeState(fresh, c);
        }
    }

    /**
     * Walks each group's top comment, loaded replies and preview replies, updating every copy with
     * fresh's id.
     */
    private void syncLikeState(@NonNull List<CommentGroup> groups, @Nullable Comment fresh) {
        if (fresh == null) return;
        for (CommentGroup g : groups) {
            copyLikeState(fresh, g.topComment);
            copyLikeStateToList(fresh, g.related);
            copyLikeStateToList(fresh, g.topRelatedComments);
        }
    }

    /**
     * The long-press reply entry makes the long-pressed row the reply target and opens the input.
     */
    private void onReplyClick(View v) {
        if (isBanned) {
            showBannedDialog();
        } else {
            replyTarget = clickedItem;
            shouldReload = true;
            showDefaultInput();
        }
    }

    /**
     * A null list or null comment counts as absent; ids are compared with TextUtils.equals so that
     * null ids do not throw.
     */
    private boolean notInList(List<Comment> list, Comment c) {
        if (list == null || c == null) return true;
        for (Comment item : list) {
            if (item != null && TextUtils.equals(item.id, c.id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks the comment, and the comment it replies to, as "user_trash" when either was deleted
     * here, so the share screen sees the deletion.
     */
    private void shareComment(Comment comment, View v) {
        if (deletedIds.contains(comment.id)) {
            comment.state = "user_trash";
        }

        if (comment.replyComment != null && deletedIds.contains(comment.replyComment.id)) {
            comment.replyComment.state = "user_trash";
        }

        // The deal and comment reach ShareDealCommentActivity through the CommentDataStore
        // singleton rather than through Intent extras. The cast holds because the menu offers
        // sharing only when mDataBean is a Deal.
        CommentDataStore.getInstance().setData(new DealAndCommentDataBean((Deal) mDataBean, comment));
        Intent intent = new Intent(getContext(), ShareDealCommentActivity.class);
        startActivity(intent);
    }

    /**
     * Copies the message to the clipboard with a toast text; an empty message or a missing context
     * does nothing.
     */
    private void copyComment(String msg, View v) {
        if (isBanned) {
            showBannedDialog();
        } else if (getContext() != null && !TextUtils.isEmpty(msg)) {
            ClipboardUtils.copy(getContext(), msg, "已复制");
        }
    }

    /**
     * Reports right away when logged in; otherwise it opens login first.
     */
    private void onComplaintClick(String commentId, String content, View v) {
        if (isBanned) {
            showBannedDialog();
        } else if (UserSession.isLoggedIn()) {
            reportIfAllowed(commentId, content);
        } else {
            if (getContext() != null) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // After a successful login, onActivityResult with 20001 reports clickedItem's
                // comment.
                startActivityForResult(intent, 20001);
            }
        }
    }

    /**
     * Asks for confirmation through DeleteCommentDialog, whose confirm button shows the deleting
     * dialog and calls deleteComment.
     */
    private void confirmDelete(String commentId, View v) {
        if (isBanned) {
            showBannedDialog();
        } else {
            // The dialog keeps the fragment and the id and calls back into deleteComment on
            // confirm.
            ConfirmDialog dialog = new DeleteCommentDialog(this, getContext(), commentId);

            dialog.setTitleVisibility(View.GONE);
            dialog.setMessageText(getString(R.string.dm_tips_confirm_delete_comment));
            dialog.setConfirmText(getString(R.string.dm_delete));
            dialog.setCancelText(getString(R.string.str_cancel));
            dialog.showDialog();
        }
    }

    /**
     * Package-private so that DeleteCommentDialog can call it; the LiveData is observed with the
     * fragment's own lifecycle.
     */
    final void deleteComment(String commentId) {
        commentDataManager.deleteComment(resType, commentId).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            private void showDeleteFailed() {
                dismissProgressDialog();
                ToastUtils.show(getString(R.string.dm_delete_comment_failed));
            }

            @Override
            public boolean onError(int errorCode, @NonNull String message) {
                // The failure toast is posted to the UI thread only while the activity is alive
                // and not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(() -> showDeleteFailed());
                }
                return true;
            }

            @Override
            public void onSuccess(@Nullable Object body) {
                dismissProgressDialog();
                // Posts CommentDeletedEvent with this eventId and hashCode, so sibling fragments
                // reload while this one ignores its own event.
                EventBus.getInstance().post(new CommentDeletedEvent(eventId, hashCode()));
                // Recorded so that later shares of this comment mark it as trashed.
                deletedIds.add(commentId);
                ToastUtils.show(getString(R.string.dm_delete_comment_success));
            }
        }));
    }

    /**
     * The content's author id: the comment rows mark that author's comments.
     */
    protected void updateEditTag(String s) {
        // Does nothing before the adapter exists; otherwise it rebinds every row so the marks
        // change.
        if (adapter != null) {
            adapter.setCurrentUserId(s);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges one page of replies into the group of a load-more or top-comment row, then updates
     * the page counter and the loading state.
     */
    protected void onRelatedPageLoaded(int currentPageNum, BaseBeanV2<List<CommentBean>> response, CommentItem item, Object callTag) {
        List<CommentBean> list = response.getData();

        // Other row types skip the merge and only clear the loading state.
        if (item != null && (item.getType() == 4 || item.getType() == 1)) {

            CommentGroup parentGroup = item.getParent();

            if (parentGroup != null) {
                int size = 0;
                if (parentGroup.topRelatedComments != null) {
                    size = parentGroup.topRelatedComments.size();
                }

                parentGroup.hasMoreRelated = response.getHasMore();

                // On a list page's first request, a total no larger than the preview count means
                // nothing new, and the request just ends.
                if (!isDetail && currentPageNum == 1) {
                    // For example, 3 previews and a server total of 3 stop here, while a total of
                    // 8 goes on to fill the related list.
                    if (response.getTotal() <= size) {
                        clearRelatedLoading();
                        notifyRelatedChanged();
                        return;
                    }

                    // A root comment with at most 2 replies has its previews replaced by the
                    // response, and no related list is built.
                    if (response.getTotal() <= 2 && parentGroup.topComment.isRootComment()) {
                        parentGroup.topRelatedComments = new ArrayList<>();
                        if (response.getData() != null) {
                            parentGroup.topRelatedComments.addAll(response.getData());
                        }
                        parentGroup.currentPageNum = 1;
                        clearRelatedLoading();
                        notifyRelatedChanged();
                        return;
                    }
                }

                parentGroup.relatedTotal = response.getTotal();

                if (parentGroup.related == null) {
                    parentGroup.related = new ArrayList<>();
                }

                // The requested page is stored and then advanced below, so page 1 leaves
                // currentPageNum at 2 and the next load-more asks for page 2.
                parentGroup.currentPageNum = currentPageNum;

                // Page 1 replaces the list; later pages append only comments whose id is not
                // already present.
                if (currentPageNum == 1) {
                    parentGroup.related.clear();
                }

                if (list != null) {
                    for (Comment c : list) {
                        if (c != null && notInList(parentGroup.related, c)) {
                            parentGroup.related.add(c);
                        }
                    }
                }

                // The next load-more call passes this number as the page to fetch.
                parentGroup.currentPageNum++;
                notifyRelatedChanged();
            }
        }

        // Also reached after the merge, so the loading flag is cleared on every path.
        clearRelatedLoading();
    }

    /**
     * A successful page goes to the subclass with its call tag; a failure goes to onLoadFailed.
     */
    private void onCommentsPageLoaded(Object item, BaseBeanV2 result) throws Throwable {
        if (result.isSuccess()) {
            CommentListResponse response = (CommentListResponse) result.getData();
            onCommentsLoaded(response, item);
        } else {
            onLoadFailed(null, item);
        }
    }

    /**
     * Clears the flag and the adapter's loading parent id, so no thread stays marked as loading.
     */
    protected void clearRelatedLoading() {
        loadingRelated = false;
        if (adapter != null) {
            adapter.setLoadingParentId(null);
        }
    }

    /**
     * Opens a new top-level comment input through reloadFromServer, without forcing the second
     * edit state.
     */
    protected void refreshComments() {
        reloadFromServer(false);
    }

    /** Opens a new top-level comment input (forceEdit switches it to the second edit state). */
    protected void reloadFromServer(boolean forceEdit) {
        // Does nothing without a resource id. replyTarget is cleared first so that openReplyInput
        // takes the top-level branch.
        if (!TextUtils.isEmpty(resId)) {
            replyTarget = null;
            shouldReload = true;
            openReplyInput(forceEdit);
            onReplyStarted();
        }
    }

    /**
     * Sizes the status bar placeholder, builds the input, hooks its text watcher and hands over to
     * initLayout.
     */
    @Override
    protected void initViews() {
        int scrollId = getScrollViewId();

        // Only when the status bar is translucent and a placeholder id is given does the view get
        // the status bar height.
        if (scrollId > 0
                && getContext() != null
                && SystemBarsKt.isStatusBarTranslucent(getContext())) {
            View scrollView = rootView.findViewById(scrollId);
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
        }

        // The input has to exist before resetReplyIfNeeded, which may show it.
        initInputView();
        inputView.setType(type);
        inputView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing anywhere after position 0 cancels a pending submit.
                if (start > 0 && pendingSubmit) {
                    pendingSubmit = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Runs after the watcher is installed and before the subclass layout.
        resetReplyIfNeeded();
        initLayout();
    }

    /**
     * Uploads the draft images in parallel, then publishes with the returned URLs.
     */
    private void publishWithImages(String parentId, DealDetailState state, DealDetailState.EditState editState) {
        ImageUploadRequest request = DialogStyler.buildUploadRequest(editState.images);

        new MiscApi(getActivity()).uploadImagesInParallel(request, new EmptyCallback() {
            @Override
            public void onRequestSuccess(Object item, Object context) {
                if (item instanceof UploadResponse) {
                    UploadResponse response = (UploadResponse) item;
                    if (response.isSuccess() && response.getResponseData() != null) {
                        String[] urls = response.getResponseData().getImageurls();
                        // Publishes only when one URL came back per image; for example, 3 images
                        // with 2 URLs fall through to the error.
                        if (urls != null && urls.length == request.getImages().size()) {
                            publishComment(parentId, Arrays.asList(urls), state, editState);
                            return;
                        }
                    }
                }
                // Code 0 makes showCommentError stay silent, so this path only closes the dialog
                // and the loading bar.
                onCommentError(0, "发布评论失败");
            }

            @Override
            public void onRequestFailed(Object error, Object context) {
                onCommentError((Integer) error, "发布评论失败");
            }
        }, null);
    }

    /**
     * Sends the text, image URLs, parent id, mentions, the state's flags and whether the second
     * edit state is active.
     */
    private void publishComment(String parentId, List<String> imgUrls, DealDetailState state, DealDetailState.EditState editState) {
        List<AtUser> mentionList = new ArrayList<>();
        List<? extends UserItem> matchUsers = editState.atUsers;

        // Keeps only mentioned users whose match name still occurs in the text. For example, with
        // @Ann and @Bob picked and the text "hi @Ann", only Ann is sent.
        if (matchUsers != null) {
            for (UserItem item : matchUsers) {
                if (editState.text.contains(item.getMatchName())) {
                    AtUser user = new AtUser();
                    user.id = item.getLinkId();
                    user.name = item.getName();
                    mentionList.add(user);
                }
            }
        }

        // Observed with the view's lifecycle, so the callbacks stop once the view is destroyed.
        commentDataManager.addComment(resType, resId, editState.text, imgUrls, parentId,
                        mentionList, state.mTranspond, state.mBought, inputView.getReportErrorId(),
                        state.mCurrentStateIndex == 1, editState.extraInfo, editState.contactInfo)
                .observe(getViewLifecycleOwner(), new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<BeanComment>() {
                    @Override
                    public boolean onError(int errorCode, @NonNull String message) {
                        onCommentError(errorCode, message);
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable BeanComment comment) {
                        onCommentPublishSuccess(comment);
                        waitingForLogin = false;
                    }
                }));
    }

    /**
     * Closes the dialog and loading bar and clears waitingForLogin before reporting.
     */
    private void onCommentError(int errorCode, String message) {
        dismissProgressDialog();

        CustomLoadingBar bar = loadingBar;
        if (bar != null && bar.isLoading()) {
            loadingBar.hide();
        }

        waitingForLogin = false;

        // Code 1004 shows the message and opens login with 10004; after login, onActivityResult
        // calls insertMentions again to resend.
        if (errorCode == 1004) {
            ToastUtils.show(message);
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, 10004);
        } else {
            // Other codes go through showCommentError, and the input reopens while a reply is
            // pending.
            showCommentError(errorCode, message);
            if (shouldReload) {
                showDefaultInput();
            }
        }
    }

    /**
     * Closes the progress UI, then either reports a null response as an error or finishes the post
     * and shows any reward.
     */
    private void onCommentPublishSuccess(BeanComment response) {
        dismissProgressDialog();

        CustomLoadingBar bar = loadingBar;
        if (bar != null && bar.isLoading()) {
            loadingBar.hide();
        }

        // A null response shows an error toast and reopens the input while shouldReload is set.
        if (response != null) {
            Comment comment = response.getComment();
            shouldReload = false;

            String tag = getCommentTag(comment);
            onCommentPublished(tag);
            // Sibling fragments with the same eventId reload after a post as well as after a
            // delete.
            EventBus.getInstance().post(new CommentDeletedEvent(eventId, hashCode()));

            CommentReward reward = response.getReward();

            if (reward != null) {
                int point = reward.getScore();
                int vouchers = reward.getGold();

                if (getContext() != null) {
                    // A positive score or gold shows RewardToast; a reward with neither shows the
                    // plain success toast.
                    if (point > 0 || vouchers > 0) {
                        mRewardDialog = new RewardToast(getContext(), reward.getScore(), reward.getGold(), "评论奖励");
                        mRewardDialog.show(-1);
                    } else {
                        ToastUtils.show(AppPrefs.isChinese() ? "评论成功" : "success");
                    }
                }

                // 1.5 s later, a new level name for a logged-in user replaces the reward toast
                // with LevelUpToast; otherwise the reward toast is dismissed.
                try {
                    if (UserSession.isLoggedIn() && !TextUtils.isEmpty(reward.getNewLevelName())) {
                        handler.postDelayed(() -> { showRewardDialog(reward); }, 1500L);
                    } else if (mRewardDialog != null) {
                        handler.postDelayed(() -> { dismissRewardDialog(); }, 1500L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (getContext() != null) {
                    ToastUtils.show(AppPrefs.isChinese() ? "评论成功" : "success");
                }
            }
        } else {
            ToastUtils.show("评论出错");
            if (shouldReload) {
                showDefaultInput();
            }
        }
    }

    /**
     * Clears the subclass draft named by tag, deletes local image files that still exist, and
     * resets the input.
     */
    private void onCommentPublished(String s) {
        clearDraft(s);

        // Deleting the local images before clearing the list keeps the files from being attached
        // again.
        if (inputView.getImageList() != null) {
            for (String path : inputView.getImageList()) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            inputView.getImageList().clear();
        }

        // resetReplyState also removes this reply's draft and clears replyTarget, before the two
        // hooks run.
        KeyboardUtils.setSoftInputVisible(this, false);
        resetReplyState();
        onInputStateChanged();
        onCommentsChanged();
    }

    protected void onCommentsChanged() {}

    protected abstract void clearDraft(String s);

    /**
     * Dismisses the reward toast, then shows LevelUpToast on the list's root view only while the
     * activity is alive.
     */
    private void showRewardDialog(CommentReward reward) {
        if (mRewardDialog != null && mRewardDialog.isShowing()) {
            mRewardDialog.dismiss();
            mRewardDialog = null;
        }

        // The check runs 1.5 s after posting, when the activity may already be closing.
        if (getActivity() != null
                && !ActivityUtils.isDestroyed(getActivity())
                && !getActivity().isFinishing()) {
            new LevelUpToast(recyclerView.getRootView(), reward.getNewLevelName()).show();
        }
    }

    /**
     * The field is nulled even when the toast was not showing.
     */
    private void dismissRewardDialog() {
        if (mRewardDialog != null && mRewardDialog.isShowing()) {
            mRewardDialog.dismiss();
        }
        mRewardDialog = null;
    }

    /**
     * Shows a server error as a toast, or as a one-button dialog for certain codes.
     */
    private void showCommentError(int errorCode, String message) {
        Context context = getContext();

        // Code 0, an empty message or a missing context shows nothing.
        if (context == null
                || errorCode == 0
                || TextUtils.isEmpty(message)) {
            return;
        }

        boolean showAsDialog;
        // The listed codes get a titled dialog that stays until dismissed; all other codes get a
        // toast.
        switch (errorCode) {
            case 1160023:
            case 1160024:
            case 1160025:
            case 1160026:
            case 1160005:
            case 1160006:
            case 1160007:
            case 1160008:
            case 1160002:
            case 1160003:
            case 1160004:
            case 1160010:
            case 1160071:
                showAsDialog = true;
                break;
            default:
                showAsDialog = false;
                break;
        }

        // Chooses between the toast and the dialog from the flag set above.
        if (!showAsDialog) {
            ToastUtils.show(message);
        } else {
            ConfirmDialog dialog = new ConfirmDialog(context, "one") {
                @Override
                public void onCancelClick() {}

                @Override
                public void onConfirmClick() {}
            };

            dialog.setTitleText("评论失败");
            dialog.setMessageText(message);
            dialog.setConfirmText("我知道了");
            dialog.showDialog();
        }
    }

    /**
     * Shown for every action blocked by isBanned; the confirm button opens the community guide URL
     * from AppPrefs.
     */
    protected void showBannedDialog() {
        if (getContext() != null) {
            ConfirmDialog dialog = new ConfirmDialog(getContext()) {
                @Override
                public void onCancelClick() {}

                @Override
                public void onConfirmClick() {
                    if (BaseCommentFragment.this.getContext() != null) {
                        // The link opens only when a non-empty URL is stored.
                        String url = AppPrefs.getCommunityGuideUrl(BaseCommentFragment.this.getContext());
                        if (!TextUtils.isEmpty(url)) {
                            DeepLinkRouter.openUrl("", url, BaseCommentFragment.this.getContext());
                        }
                    }
                }
            };

            dialog.setTitleVisibility(View.GONE);
            dialog.setMessageText("亲爱的用户，该评论楼层因含有争吵谩骂、人身攻击、不实信息等违规内容已被锁，暂不开放互动，感谢理解！");
            dialog.setConfirmText("查看社区指南");
            dialog.setCancelText("关闭");
            dialog.setMessageTextSize(15.0F);
            dialog.setMessageTextColor(ContextCompat.getColor(getContext(), R.color.text_color_33));
            dialog.alignMessageLeft();
            dialog.setAutoDismiss(false);
            dialog.showDialog();
        }
    }

    /**
     * Returns the flatItems index of the type 1 row whose top comment has this id; reply rows are
     * not matched, and an empty id or no match gives -1.
     */
    protected int findCommentPosition(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < flatItems.size(); i++) {
            CommentItem item = flatItems.get(i);
            if (item.getType() == 1 && item.getParent() != null && item.getParent().topComment != null
                    && id.equals(item.getParent().topComment.id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * "12" gives 12, and null or "abc" gives 0, because Integer.parseInt throws
     * NumberFormatException for both. A row id of 0 later hides the reply, share and report menu
     * entries.
     */
    protected int parseIntOrZero(String s) {
        int n = 0;
        try {
            n = Integer.parseInt(s);
        } catch (NumberFormatException ignored) {}
        return n;
    }

    /**
     * Adds one type 3 row per child; a null list adds nothing.
     */
    protected void addChildItems(int pid, CommentGroup parent, List<Comment> children, List<CommentItem> list) {
        if (children != null && list != null) {
            for (Comment c : children) {
                list.add(new CommentItem(parseIntOrZero(c.id), pid, parent, c, 3));
            }
        }
    }

    /**
     * Expands each group into rows: a type 1 head, reply rows, and a type 4 load-more row when the
     * group has replies on the server.
     */
    protected List<CommentItem> buildFlatItems(int pid, ArrayList<CommentGroup> parents) {
        ArrayList<CommentItem> list = new ArrayList<>();

        if (parents != null) {
            int count = parents.size();

            for (int i = 0; i < count; i++) {
                CommentGroup parent = parents.get(i);

                if (parent != null) {
                    // 顶级评论
                    list.add(new CommentItem(parseIntOrZero(parent.id), pid, parent, null, 1));

                    // Before any reply page is merged, the in-reply row (detail pages only) and
                    // the previews are shown.
                    if (parent.currentPageNum == 1) {
                        if (parent.inreplyComment != null && isDetail) {
                            list.add(new CommentItem(0, pid, parent, parent.inreplyComment, 9));
                        }

                        addChildItems(pid, parent, parent.topRelatedComments, list);

                    } else if (parent.relatedTotal == 0) {
                        addChildItems(pid, parent, parent.topRelatedComments, list);
                    }

                    // 加载更多副评论
                    if (parent.relatedTotal > 0) {
                        addChildItems(pid, parent, parent.related, list);
                        list.add(new CommentItem(0, pid, parent, null, 4));
                    }
                }
            }
        }

        return list;
    }

    /**
     * Makes the shared dialog non-cancelable; any exception from show() is swallowed.
     */
    @Override
    protected void showProgressDialog() {
        try {
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception ignored) {}
    }

    /**
     * Opens the image gallery for comment, passing the page's state in a CommentBundle through
     * DeepLinkRouter.
     */
    private void openCommentDetail(String parentId, Comment comment, int pagerPosition) {
        if (getContext() == null) return;

        ArrayList<Comment> list = new ArrayList<>();

        if (!NumericUtils.isBlank(parentId) && parentId.equals(comment.id)) {
            list.addAll(allComments);
        } else {
            for (Comment c : allComments) {
                if (!comment.id.equals(c.id)) {
                    list.add(c);
                }

                if (!NumericUtils.isBlank(parentId) && parentId.equals(c.id)) {
                    list.add(comment);
                }
            }
        }

        // The bundle carries enough of this fragment's state for the gallery screen to post and
        // load in the same scope.
        CommentBundle bundle = new CommentBundle();
        bundle.pagerPosition = pagerPosition;
        bundle.isDetail = isDetail;
        bundle.isSpDeal = isSpDeal;
        bundle.mCommentId = commentId;
        bundle.mType = type;
        bundle.spId = spId;
        bundle.resId = resId;
        bundle.mEventId = eventId;
        DeepLinkRouter.openCommentGallery(getContext(), bundle, comment);
    }

    /**
     * Passes the keyboard height on to the input view so it can place itself.
     */
    @Override
    public void onKeyboardHeight(int keyboardHeight) {
        inputView.applyKeyboardHeight(keyboardHeight);
    }

    /**
     * Applies the like locally, then sends the request and undoes the change if the request fails.
     */
    @Override
    public void onLikeClick(int position, CommentItem item) {
        if (isBanned) {
            showBannedDialog();
        } else if (item != null) {
            Comment comment = item.getCommentView();
            if (comment != null) {

                boolean isLike = comment.getIsLike();
                boolean targetStatus = !isLike;

                applyLikeAndSync(item, targetStatus);

                // A pending request for the same comment loses its observers, so its error can no
                // longer undo the newer tap.
                LiveData<NetResult<Object>> liveData = liveDataCache.get(comment.id);
                if (liveData != null) {
                    liveData.removeObservers(this);
                    liveDataCache.remove(comment.id);
                }

                // Sends 1 to like and -1 to unlike.
                liveData = commentDataManager.setCommentLike(resType, comment.id, targetStatus ? 1 : -1);

                liveDataCache.put(comment.id, liveData);

                RequestCallbackWrapperForJava<Object> callbackWrapper = new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                    @Override
                    public boolean onError(int error, @NonNull String msg) {
                        onLikeError(item, targetStatus, position);
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable Object body) {
                    }
                });

                // Observed with the fragment's lifecycle; success needs no work because the UI
                // already shows the new state.
                liveData.observe(this, callbackWrapper);
            } else {
                // A row with no comment view is logged with its JSON.
                CrashLogger.logThrowable(new Throwable("Comments get error view:" + JSON.toJSONString(item)));
            }
        }
    }

    /**
     * Author id "0" shows an unsupported toast, and any other non-empty id opens that profile.
     */
    @Override
    public void onAuthorClick(int position, CommentItem item) {
        if (item != null) {
            Comment comment = item.getCommentView();
            if (comment != null) {
                Author author = comment.author;
                if (author != null) {
                    String id = author.getId();
                    if (getContext() != null) {
                        // The id test only runs while the fragment has a context.
                        if (TextUtils.equals(id, "0")) {
                            ToastUtils.show(getString(R.string.dm_comment_null_user_click_unsupported));
                        } else if (!TextUtils.isEmpty(id)) {
                            DeepLinkRouter.openUserProfile(getContext(), id);
                        }
                    }
                }
            }
            // The hook runs for any non-null row, even when no profile opened.
            onAvatarClicked();
        }
    }

    @Override
    public void onCommentContentClick(int position, CommentItem item) {}

    @Override
    public void onRepliesCollapsed(int position, CommentItem item) {}

    /**
     * Same handling as the QQ and Facebook callbacks.
     */
    @Override
    public void onShareSuccess() {
        if (sharePopup != null) {
            sharePopup.startSecondaryShare();
        }
        if (progressDialog2 != null) {
            progressDialog2.onShareSuccess();
        }
    }

    /**
     * Row clicks load more replies or start a reply, unless the user is banned.
     */
    @Override
    public void onCommentClick(int position, CommentItem item) {
        if (isBanned) {
            showBannedDialog();
            return;
        }
        if (item != null) {
            // The type 4 row loads the next reply page in pages of 10.
            if (item.getType() == 4) {
                // "load more" row of a thread
                if (!loadingRelated && item.getParent() != null) {
                    loadingRelated = true;
                    // currentPageNum was advanced by the previous merge, so this requests the next
                    // unseen page.
                    loadRelatedPage(item.getParent().currentPageNum, 10, item, "loading.related.comments");
                }
            } else if (item.getType() == 1 || item.getType() == 3) {
                // Type 1 and 3 rows become the reply target only when the page and the row both
                // allow replies.
                if (canReply && item.canReply()) {
                    replyTarget = item;
                    shouldReload = true;
                    showDefaultInput();
                }
                // Runs even when no reply was opened.
                onReplyStarted();
            }
        }
    }

    /**
     * Builds a menu for the long-pressed comment; type 4 and 9 rows give no comment and therefore
     * no menu.
     */
    @Override
    public void onItemLongClick(int position, View view, Object item) {
        try {
            if (!(item instanceof CommentItem)) {
                return;
            }
            // Stored for the reply entry and for reporting after login.
            int itemType = (clickedItem = (CommentItem) item).getType();
            Comment topComment;
            if (itemType == 1) {
                topComment = clickedItem.getParent().topComment;
            } else if (clickedItem.getType() == 3) {
                topComment = clickedItem.getChild();
            } else {
                topComment = null;
            }
            // A row id of 0 comes from an unparsable comment id, and such rows get no reply, share
            // or report entries.
            boolean hasId = clickedItem.id > 0;
            if (topComment != null) {
                String msg = topComment.msg;
                String id = topComment.id;
                menuDialog = new ActionPopup(getContext());
                StringBuilder builder = new StringBuilder();
                Author author = topComment.author;
                if (author != null && !TextUtils.isEmpty(author.name)) {
                    builder.append(topComment.author.name);
                    builder.append("：");
                }
                StringBuilder title = builder.append(msg);
                menuDialog.setTitle(title);
                // Delete is offered only on the logged-in user's own comments.
                if (topComment.author != null && UserSession.isLoggedIn()
                        && TextUtils.equals(topComment.author.id, UserSession.getUserId())) {
                    menuDialog.addItem("删除", v -> confirmDelete(id, v));
                }
                // Reply, share and report each need canReply and a positive row id; share also
                // needs a deal page and a comment that is not deleted.
                if (canReply && hasId) {
                    menuDialog.addItem("回复", v -> onReplyClick(v));
                }
                if (canReply && hasId && isDeal() && !topComment.isDeleted()) {
                    if (mDataBean instanceof Deal) {
                        menuDialog.addItem("分享评论", v -> shareComment(topComment, v));
                    } else {
                        ToastUtils.show("数据格式错误");
                    }
                }
                menuDialog.addItem("复制", v -> copyComment(msg, v));
                // Report also needs a complaint resource type above 0.
                if (canReply && hasId && complaintResType > 0) {
                    menuDialog.addItem("举报", v -> onComplaintClick(id, msg, v));
                }
                menuDialog.show(rootView, SystemBarsKt.hasNavigationBar(getActivity()));
            }
        } catch (Exception e) {
            // Any exception while building the menu is printed, and no menu is shown.
            e.printStackTrace();
        }
    }

    /**
     * Hook run after any author click with a non-null row.
     */
    protected void onAvatarClicked() {}

    /**
     * Hook run after a top-level input opens and after each reply-row click.
     */
    protected void onReplyStarted() {}

    /**
     * 同步同一条评论在其他 item 中的点赞状态
     */
    private void syncLikeAcrossItems(CommentItem item, boolean targetStatus) {
        // Searches a copy of flatItems plus pendingItems. It skips the tapped row and rows holding
        // the same Comment object, and updates other rows whose comment id matches without posting
        // an event.
        ArrayList<CommentItem> list = new ArrayList<>(flatItems);

        if (!pendingItems.isEmpty()) {
            list.addAll(pendingItems);
        }

        if (list.size() > 0) {
            for (CommentItem i : list) {
                if (i == item) continue;

                Comment itemComment;
                String itemId = "";

                // The source id is the group id for type 1 and the reply id for type 3; other
                // types keep "" and never match.
                if (item.getType() == 1) {
                    if (item.getParent() != null) {
                        itemComment = item.getParent().topComment;
                        itemId = item.getParent().id;
                    } else {
                        itemComment = null;
                    }
                } else if (item.getType() == 3 && item.getChild() != null) {
                    itemComment = item.getChild();
                    itemId = item.getChild().id;
                } else {
                    itemComment = null;
                }

                String iId = "";
                if (i.getType() == 1) {
                    if (i.getParent() != null) {
                        if (itemComment != null && itemComment == i.getParent().topComment) {
                            continue;
                        } else {
                            iId = i.getParent().id;
                        }
                    }
                } else if (i.getType() == 3) {
                    if (i.getChild() != null) {
                        if (itemComment != null && itemComment == i.getChild()) {
                            continue;
                        } else {
                            iId = i.getChild().id;
                        }
                    }
                }


                // Both ids must be non-empty, so rows of other types are never updated.
                if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(iId) && TextUtils.equals(itemId, iId)) {
                    applyLikeToItem(i, targetStatus, false);
                }
            }
        }
    }

    /**
     * Applies the opposite of targetStatus to undo a failed change, then rebinds that position.
     */
    private void applyLikeChange(CommentItem item, boolean targetStatus, int position) {
        applyLikeAndSync(item, !targetStatus);
        adapter.notifyItemChanged(position);
    }

    /**
     * Updates the tapped row first, so that syncLikeState copies the new flag and count from it
     * into pinned and normal groups.
     */
    private void applyLikeAndSync(CommentItem item, boolean targetStatus) {
        applyLikeToItem(item, targetStatus, true);
        syncLikeAcrossItems(item, targetStatus);

        Comment target = item.getCommentView();
        syncLikeState(pinnedGroups, target);
        syncLikeState(commentGroups, target);
    }

    private void onLikeError(CommentItem item, boolean targetStatus, int position) {
        // 恢复到初始点赞状态
        applyLikeChange(item, targetStatus, position);
        // The toast text depends on whether a like or an unlike failed.
        ToastUtils.show(targetStatus ? "点赞失败" : "取消点赞失败");
    }

    /**
     * Sets the flag and moves the count by one. An unlike never goes below 0: 0 stays 0, and 3
     * becomes 2.
     */
    private void applyLikeToItem(CommentItem item, boolean targetStatus, boolean notify) {
        Comment comment = item.getCommentView();
        if (comment != null) {
            // Only the tapped row posts a ReplyTargetHolder, with expanded set to the new like
            // state.
            if (notify) {
                ReplyTargetHolder holder = new ReplyTargetHolder();
                holder.setReplyTarget(item);
                holder.setExpanded(targetStatus);
                EventBus.getInstance().post(holder);
            }

            comment.setIsLike(targetStatus);
            if (targetStatus) {
                comment.likeNum += 1;
            } else {
                comment.likeNum = Math.max(comment.likeNum - 1, 0);
            }
        }
    }

    /** The ResizeLayout the input view lies over; some pages name it getInputViewId. */
    public int getRootViewId() {
        // Returns getInputViewId, so overriding either one sets the input's container.
        return getInputViewId();
    }

    public int getInputViewId() {
        return 0;
    }

    /**
     * Reports only with a context and a complaint resource type of at least 0.
     */
    protected void reportIfAllowed(String commentId, String content) {
        if (getContext() != null && complaintResType >= 0) {
            reportComment(complaintResType, commentId, content);
        }
    }

    /**
     * Opens the report dialog; the result toasts are centered and appear only while the fragment
     * is attached.
     */
    protected void reportComment(int complaintResType, String commentId, String content) {
        LicenseAdapter dialog = new LicenseAdapter(getContext(), complaintResType, commentId, content, new LicenseAdapter.Callback() {
            @Override
            public void onFailure() {
                if (BaseCommentFragment.this.getContext() != null) {
                    ToastUtils.show("举报失败，请稍候再试", Gravity.CENTER);
                }
            }

            @Override
            public void onSuccess() {
                if (BaseCommentFragment.this.getContext() != null) {
                    ToastUtils.show("已举报", Gravity.CENTER);
                }
            }
        });
        dialog.open();
    }

    /**
     * Fetches one page of replies under parentId on an IO thread, with the result delivered on the
     * main thread.
     */
    protected void loadRelatedComments(int parentId, int pageNum, int pageSize, CommentItem context, Boolean byCreateTime, Object callTag) {
        int resInt;
        try {
            // The sp id replaces resId for "sp" resources; an unparsable id sends 0 rather than
            // skipping the request.
            String resIdCopy = "sp".equals(resType) && !TextUtils.isEmpty(spId) ? spId : resId;
            resInt = Integer.parseInt(resIdCopy);
        } catch (Exception e) {
            resInt = 0;
        }

        String sortOrder = null;
        if (context != null) {
            // The group's sort order goes with the request.
            sortOrder = context.getParent().sortOrder;
        }

        Observable<BaseBeanV2<List<CommentBean>>> observable =
                commentRepository.getRelatedComments(pageNum, pageSize, resType, resInt, parentId, byCreateTime, sortOrder);

        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onRelatedPageResult(pageNum, context, callTag, result),
                        err -> onRelatedError(callTag, err)
                );
        // Kept in disposables so the result is dropped once the view is destroyed.
        disposables.add(disposable);
    }

    /**
     * Marks the thread as loading and requests a page of its replies.
     */
    protected void loadRelatedPage(int pageNum, int pageSize, CommentItem context, Object callTag) {
        // Creation-time order is requested only for groups with an OrderShow on a page with a
        // resource id; otherwise null leaves the order to the server.
        Boolean byCreateTime = context.getParent().getOrderShow() != null && !TextUtils.isEmpty(resId) ? Boolean.TRUE : null;

        adapter.setLoadingParentId(context.getParent().id);

        // A non-numeric group id sends no request and only clears the loading state.
        try {
            int parentId = Integer.parseInt(context.getParent().id);
            loadRelatedComments(parentId, pageNum, pageSize, context, byCreateTime, callTag);
        } catch (Exception ignored) {
            clearRelatedLoading();
        }
    }

    /**
     * Called after a group's reply list changes, so the subclass can rebuild its rows.
     */
    protected abstract void notifyRelatedChanged();

    /**
     * Loads a native ad for the given id with the default listener.
     */
    protected void loadAd(String commentId) {
        loadNativeAd(commentId, null);
    }

    /**
     * Does nothing without a context or an id; the default listener passes the ad to
     * onNativeAdLoaded tagged with the class name.
     */
    protected void loadNativeAd(String commentId, NativeAd.OnNativeAdLoadedListener listener) {
        if (getContext() == null || TextUtils.isEmpty(commentId)) return;

        String tag = this.getClass().getSimpleName();

        if (listener == null) {
            listener = ad -> onNativeAdLoaded(tag, ad);
        }

        NativeAdOptions config = new NativeAdOptions.Builder().setMediaAspectRatio(4).build();

        // Load failures are only logged.
        AdLoadHelperKt.loadAd(getContext(), commentId, config, listener, new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);
                LogKt.logDebug("Shopnest---- " + tag + " - AdMob onAdFailedToLoad: " + error.getMessage() + "\r\n");
            }
        });
    }

    /**
     * Destroys the previous ad before keeping the new one, then calls refreshAdView.
     */
    private void onNativeAdLoaded(String tag, NativeAd nativeAd) {
        LogKt.logDebug("Shopnest---- " + tag + " - AdMob onNativeAdLoaded");
        if (pendingNativeAd != null) {
            pendingNativeAd.destroy();
        }
        pendingNativeAd = nativeAd;
        refreshAdView();
    }

    /**
     * Uses the latest-list endpoint with creation-time order off.
     */
    protected void loadCommentsFirst(int pageNum, Object callTag) {
        requestComments(pageNum, callTag, Boolean.FALSE, true);
    }

    /**
     * Requests currentPage with the normal list tag and no ordering.
     */
    protected void loadFirstPage() {
        loadCommentPage(currentPage, "loading.normal.comments", null);
    }

    protected void loadCommentPage(int page, Object callTag, Boolean byCreateTime) {
        requestComments(page, callTag, byCreateTime, false);
    }

    /**
     * Requests pages of 20 comments; retry selects the latest-list endpoint.
     */
    protected void requestComments(int page, Object callTag, Boolean byCreateTime, boolean retry) {
        try {
            // The same sp id substitution as for replies. Here, a non-numeric id throws, nothing
            // is sent, and no callback reaches the subclass.
            String resIdCopy = "sp".equals(resType) && !TextUtils.isEmpty(spId) ? spId : resId;
            int resInt = Integer.parseInt(resIdCopy);

            Observable<BaseBeanV2<CommentListResponse>> observable;
            if (retry) {
                observable = commentRepository.getLatestCommentList(page, 20, resType, resInt, null, byCreateTime);
            } else {
                observable = commentRepository.getCommentList(page, 20, resType, resInt, null, byCreateTime);
            }

            Disposable disposable = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> onCommentsPageLoaded(callTag, result),
                            err -> onLoadError(callTag, err)
                    );
            disposables.add(disposable);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network errors are handled like a failed response.
     */
    private void onLoadError(Object item, Throwable t) throws Throwable {
        onLoadFailed(null, item);
    }

    /**
     * Only the reply-page tag needs work here, clearing the loading state.
     */
    @Override
    public void onLoadFailed(Object o, Object item) {
        if ("loading.related.comments".equals(item)) {
            clearRelatedLoading();
        }
    }

    /**
     * Merges a successful reply page; a failed one goes to onLoadFailed with the call tag.
     */
    private void onRelatedPageResult(int pageNum, CommentItem context, Object callTag, BaseBeanV2<List<CommentBean>> result) throws Throwable {
        if (result.isSuccess()) {
            onRelatedPageLoaded(pageNum, result, context, callTag);
        } else {
            onLoadFailed(null, callTag);
        }
    }

    /**
     * Reply-page network errors clear the loading state through onLoadFailed.
     */
    private void onRelatedError(Object item, Throwable t) throws Throwable {
        onLoadFailed(null, item);
    }

    /**
     * Closes and saves the visible input when the keyboard hides, if canSubmit allows it.
     */
    @Override
    public void onKeyboardHide() {
        if (canSubmit() && inputView.getVisibility() == View.VISIBLE) {
            resetInputAndRefresh();
        }
    }

    /**
     * Missing keys leave strings null, the flag false and the ints 0.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            resId = args.getString("extra_res_id");
            type = args.getString("extra_type");
            resType = args.getString("extra_res_type");
            isSpDeal = args.getBoolean("extra_is_sp_deal");
            complaintResType = args.getInt("extra_complaint_res_type");
            commentId = args.getString("extra_comment_id");
            eventId = args.getInt("extra_event_id");
        }
    }

    /**
     * Builds the adapter on a LinearLayoutHelper and wires image, long-press and feedback clicks
     * back into this fragment.
     */
    protected DealCmtSubAdapter createAdapter(ArrayList<CommentItem> list, ItemActionListener itemActionListener) {
        LayoutHelper callback = new LinearLayoutHelper();

        // The z-index is set only when a subclass supplies a sort id.
        if (getSortId() != null) {
            callback.setZIndex(getSortId());
        }

        DealCmtSubAdapter adapter = new DealCmtSubAdapter(getContext(), callback, list, this);
        adapter.setItemSpBuyListener(itemActionListener);

        adapter.setImageClickListener((parentId, comment, itemPosition) -> {
            openCommentDetail(parentId, comment, itemPosition);
        });

        adapter.pinned = true;
        adapter.setItemLongClickListener(this);
        adapter.putFooterText(0, "0");
        adapter.setShowPid(true);
        adapter.setDetailPage(isDetail);

        // The feedback listener is only installed off detail pages.
        if (!isDetail) {
            adapter.setOnFeedbackClickListener((position, item, view) -> {
                showReportDialog(position, item, view);
            });
        }

        // Like counts are hidden for the "local" and "local_event" types.
        adapter.setShowLikeCount(!"local".equals(type) && !"local_event".equals(type));

        return adapter;
    }

    /**
     * Null by default, which leaves the layout helper's z-index unset.
     */
    protected Integer getSortId() {
        return null;
    }

    /**
     * Only for deals with complaints enabled; confirming opens a new top-level input in the second
     * edit state through onReloadConfirm.
     */
    private void showReportDialog(int position, Object item, View v) {
        if (mDataBean instanceof Deal && !((Deal) mDataBean).complainDisabled) {
            new CommentPopup(getContext()).setOnConfirmListener((dialog2, which) -> {
                onReloadConfirm(dialog2, which);
            }).showPopup();
        }
    }

    /**
     * Called once from onViewCreated. Events arrive on the main thread, errors are printed, and
     * the subscription ends in onDestroyView.
     */
    protected void subscribeCommentEvents() {
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        o -> { onCommentEvent(o); },
                        Throwable::printStackTrace
                );
        disposables.add(disposable);
    }

    /**
     * Handles bus events for this eventId.
     */
    private void onCommentEvent(Object o) throws Throwable {
        if (o instanceof CommentDeletedEvent) {
            CommentDeletedEvent event = (CommentDeletedEvent) o;
            // Deletes and posts from other fragments with this eventId make the subclass reload,
            // and the sender's own events are ignored.
            if (event.getEventId() == eventId && event.getSenderHash() != hashCode()) {
                onCommentUpdated();
            }
        } else if (o instanceof CommentChangedEvent && ((CommentChangedEvent) o).getEventId() == eventId) {
            // Change events, including this fragment's own, refresh the input's login state.
            if (inputView != null) {
                inputView.refreshLoginState();
            }
        }
    }

    /**
     * Called when a sibling fragment with the same eventId deleted or posted a comment.
     */
    protected abstract void onCommentUpdated();

    /**
     * Empty when there are no normal groups and every pinned group has id "-100". For example,
     * pinned ids ["-100"] give 1 - 1 = 0, which counts as empty.
     */
    protected boolean isEmptyList() {
        boolean flag = false;
        if (commentGroups.isEmpty()) {
            if (pinnedGroups.isEmpty()) {
                flag = true;
            } else {
                int count = 0;

                for (CommentGroup group : pinnedGroups) {
                    if ("-100".equals(group.id)) {
                        count++;
                    }
                }

                if (pinnedGroups.size() - count <= 0) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Every result first goes to the Facebook helper and the input view, and the draft is saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookShareHelper.getInstance().dispatch(requestCode, resultCode, data);
        inputView.handleActivityResult(requestCode, resultCode, data);
        saveEditState(replyTarget, inputView.getCommentEditState());

        // 10004 is the login started by a post; any logged-in result resumes the post through
        // insertMentions, whatever the result code.
        if (requestCode == 10004) {
            EventBus.getInstance().post(new CommentChangedEvent(eventId, hashCode()));
            if (UserSession.isLoggedIn()) {
                insertMentions();
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            EventBus.getInstance().post(new CommentChangedEvent(eventId, hashCode()));
            if (shouldReload) {
                showDefaultInput();
            }
        } else if (requestCode == 20001 && resultCode == Activity.RESULT_OK && clickedItem != null) {
            EventBus.getInstance().post(new CommentChangedEvent(eventId, hashCode()));
            Comment comment;
            if (clickedItem.getType() == 1) {
                comment = clickedItem.getParent().topComment;
            } else if (clickedItem.getType() == 3) {
                comment = clickedItem.getChild();
            } else {
                comment = null;
            }

            if (comment != null) {
                reportIfAllowed(comment.id, comment.msg);
            }
        } else {
            // Request codes 10103 and 10104 carry QQ share results to shareListener.
            if (requestCode == 10103 || requestCode == 10104) {
                if (resultCode == Activity.RESULT_OK) {
                    ShareApi.handleResultData(data, shareListener);
                }
            } else if (requestCode == 10003) {
                EventBus.getInstance().post(new CommentChangedEvent(eventId, hashCode()));
            }
        }
    }

    /**
     * Acts only on the WeChat success action, and only while App.wxShareTag still equals this
     * fragment's shareTag.
     */
    private class ShareSuccessReceiver extends BroadcastReceiver {
        ShareSuccessReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.tencent.wxop.share.success".equals(intent.getAction())) {
                if (TextUtils.equals(shareTag, App.wxShareTag)) {
                    if (sharePopup != null) {
                        sharePopup.startSecondaryShare();
                    }

                    if (progressDialog2 != null) {
                        progressDialog2.onShareSuccess();
                    }
                }
            }
        }
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside the app reach it.
     */
    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.wxop.share.success");

        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        }
    }

    /**
     * Creates the logger and the two data helpers before onCreate and any view work uses them.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        dealHelper = new EventLogger(getContext());
        commentRepository = new CommentRepository();
        commentDataManager = new CommentDataManagerKt(context);
    }

    /**
     * The arguments must be read before isDetail is derived from commentId.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new ShareSuccessReceiver();
        registerShareReceiver();
        readArguments();
        isDetail = !TextUtils.isEmpty(commentId);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Final, so subclasses choose the layout only through getLayoutId.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * rootView is set first because initViews looks up the input view in it. The progress dialog
     * is ready before initData2 can show it.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onReady runs before the views are built, and the bus subscription comes last, after
        // initData2.
        rootView = view;
        onReady();
        initViews();
        initProgressDialog();
        initData2();
        subscribeCommentEvents();
    }

    /**
     * A pending reopen waits 200 ms through message 100001; otherwise the input simply unpauses.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (shouldReload && wasInputVisible) {
            handler.sendEmptyMessageDelayed(100001, 200L);
        } else {
            inputView.setPaused(false);
        }

        // A post still in flight shows the dialog again, keeps the input hidden and cancels the
        // reopen.
        if (waitingForLogin) {
            handler.post(() -> publishWithDialog());
            inputView.hide();
            handler.removeMessages(100001);
            inputView.setPaused(false);
        }

        onResumed();
    }

    protected void onResumed() {}

    /**
     * Saves the draft and records whether the input should reopen on resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        DealDetailState state = inputView.getCommentEditState();
        saveEditState(replyTarget, state);

        // A reopen that had not fired yet is cancelled but still counts as visible.
        if (handler.hasMessages(100001)) {
            handler.removeMessages(100001);
            wasInputVisible = true;
        } else {
            wasInputVisible = inputView.getVisibility() == View.VISIBLE;
        }

        inputView.setPaused(true);
    }

    protected void onRecyclerReady(RecyclerView recyclerView) {}

    @Override
    public void onDestroyView() {
        // Drafts, ads, subscriptions and cached like requests all go with the view.
        editStates.clear();

        if (pendingNativeAd != null) {
            pendingNativeAd.destroy();
        }

        if (adNative != null) {
            adNative.destroy();
        }

        // clear() disposes the current subscriptions and keeps the container usable for a new
        // view.
        disposables.clear();
        liveDataCache.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the share receiver and dismisses any input popup.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }

        if (inputView != null) {
            inputView.dismissPopup();
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Message 100001 from onResume shows the input if it is hidden and unpauses it.
        if (msg.what == 100001) {
            if (inputView.getVisibility() != View.VISIBLE) {
                showDefaultInput();
            }

            inputView.setPaused(false);
        }
    }

    /**
     * Builds one group per non-null comment; a null list returns null rather than an empty one.
     */
    protected List<CommentGroup> convertComments(List<CommentBean> comments) {
        List<CommentGroup> parents = null;

        if (comments != null) {
            parents = new ArrayList<>(comments.size());

            for (CommentBean comment : comments) {
                if (comment == null) continue;

                CommentGroup parent = new CommentGroup();
                parent.topComment = comment;
                parent.singleProductVo = comment.getSingleProduct();
                parent.inreplyComment = comment.replyComment;
                parent.relatedTotal = comment.relatedNum;
                parent.id = comment.id;

                // The preview replies are copied into a new list, so later changes do not touch
                // the bean's list.
                if (comment.getRelationComments() != null) {
                    parent.topRelatedComments = new ArrayList<>();
                    parent.topRelatedComments.addAll(comment.getRelationComments());
                }

                Boolean hasAnnounced = comment.getHasAnnounced();
                // An OrderShow is created only when the bean reports hasAnnounced.
                if (hasAnnounced != null) {
                    CommentGroup.OrderShow orderShow = new CommentGroup.OrderShow();
                    orderShow.setHasAnnounced(hasAnnounced);
                    orderShow.historyOrderShowLotteryURL = comment.getHistoryOrderShowLotteryURL();
                    parent.setOrderShow(orderShow);
                }

                parent.isWinner = comment.isWinner;
                parents.add(parent);
            }
        }

        return parents;
    }

    public abstract int getLayoutId();

    /** The status bar placeholder sized in initViews (0 for none); some pages name it getStatusBarPlaceholderId. */
    protected int getScrollViewId() {
        return getStatusBarPlaceholderId();
    }

    protected int getStatusBarPlaceholderId() {
        return 0;
    }

    /**
     * Called at the end of initViews.
     */
    protected abstract void initLayout();

    /**
     * Called from onViewCreated once the progress dialog is ready.
     */
    protected abstract void initData2();

    protected abstract void loadCommentData();

    /**
     * Receives the channel name before each share runs.
     */
    protected abstract void onShareChannel(String channel);

    protected abstract void shareToWeibo();

    /**
     * Its result is passed to clearDraft after a successful post.
     */
    protected abstract String getCommentTag(Comment comment);

    protected abstract void shareByEmail();

    protected abstract void shareToFacebook();

    protected abstract void shareMore();

    protected abstract void shareToQQ();

    protected abstract void shareToQZone();

    protected abstract void shareBySms();

    /**
     * true shares to the timeline and false to a chat.
     */
    protected abstract void shareToWechat(boolean isTimeline);

    protected abstract void copyLink();

    /**
     * Called after a new native ad replaces the old one.
     */
    public void refreshAdView() {}

    /**
     * Receives each successful comment page together with the tag given to requestComments.
     */
    protected abstract void onCommentsLoaded(CommentListResponse response, Object callTag);

    protected abstract void setupAdapter();
}
