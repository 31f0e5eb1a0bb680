/*
 * Runs the article editor screen: it builds the working draft from a stored database row, a draft
 * passed in the intent, a public-test draft or a new empty draft, and can also fetch the server
 * copy by id. It then switches one content frame between an editing fragment (the legacy one or
 * the web one, chosen by useNewEditor) and a preview fragment. The fields article, syncedArticle
 * and originalArticle are shared by all paths: fragment callbacks and bus events replace article,
 * copyArticleFields carries the shared metadata across, and detectChanges compares article with
 * the originalArticle snapshot to decide how exiting behaves. Publishing checks counts and limits,
 * sends goods titles to an emoji check, saves the row in state 1 and enqueues
 * ArticlePostSendService. onCreate must call readIntentExtras, then loadPublicTestDraft, then
 * initArticleFromIntent, then init, because each step reads fields the one before it sets.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.ActionPopup;
import app.dialog.AlertDialogHelper;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.StatusBarUtils;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.ContentBlock;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.UgcEditConstraint;

import io.reactivex.rxjava3.schedulers.Schedulers;
import brand.BrandTag;
import bus.RxBus;
import model.GoodsTitleCheckResult;
import config.FeatureFlags;
import app.constants.ContentKeys;
import app.database.UgcDraftDao;
import storage.DraftRepository;
import editor.ArticleDraftDialog;
import app.db.UgcDraft;
import app.guide.flags.BooleanFlag;
import app.guide.flags.FlagPair;
import app.guide.flags.GuideHolder;
import app.guide.flags.ResetEditorEvent;
import com.draleren.expressnews.utils.AppExecutors;
import ac.TagHistoryStore;
import app.logging.CrashLogger;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import network.NetworkUtils;
import io.reactivex.rxjava3.core.Observable;
import app.deeplink.DeepLinkRouter;
import storage.FileStore;
import app.sync.UgcDbSync;
import tag.TagItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import uk.co.com.belvonor.android.R;

/**
 * 编辑文章页面
 */
public class EditArticleActivity extends SlideBackAppCompatActivity {

    /**
     * Set as the default uncaught-exception handler in onCreate. It holds the activity through a
     * SoftReference so the static handler does not keep a finished screen alive. On any uncaught
     * exception it logs the throwable, saves a temporary draft if the activity is still reachable,
     * and then kills its own process and exits, so nothing runs after it.
     */
    private static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private final SoftReference<EditArticleActivity> activityRef;

        public CrashHandler(EditArticleActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void uncaughtException(Thread t, Throwable ex) {
            CrashLogger.logThrowable(ex);
            EditArticleActivity activity = activityRef.get();
            if (null != activity) {
                // Passing true takes the synchronous saveTempDraft path, so the database write
                // finishes on the crashing thread before the process is killed.
                activity.saveFromWebFragment(true);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
    /**
     * Every Rx subscription in the activity is added here and disposed in onDestroy, so network
     * and bus callbacks cannot reach a destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Cloned snapshot of the draft as loaded. detectChanges compares against it, and persistDraft
     * copies its version into the saved row when it is set.
     */
    private PostDraft originalArticle;
    /**
     * Working draft. Fragment callbacks, auto-save ticks and GuideHolder bus events replace the
     * whole object, so do not cache references to it.
     */
    private PostDraft article;

    private EditArticleFragment editFragment;
    private EditArticleWebFragment webFragment;
    private EditArticlePreviewFragment previewFragment;

    /**
     * 文章来源
     */
    private int source = 0;

    /**
     * 回到Activity时要发送的广播
     */
    private String resultData = null;

    /**
     * Bundle from the caller. It supplies picLimit, wordLimit and geo settings in readIntentExtras
     * and is sent back unchanged in the send intent.
     */
    private Bundle passthroughData = null;
    /**
     * Server article id. A non-empty value forces source to 2 in readIntentExtras and makes
     * onCreate call loadArticleById.
     */
    private String articleId;
    /**
     * 公测id
     */
    private String publicTestId;
    /**
     * 最少图片数
     */
    private int picLimit = 0;
    /**
     * 最少字数
     */
    private int wordLimit = 5;
    /**
     * Results of the last countImages and countWords calls. Both reset to zero on each call, and
     * whether cover and title are counted depends on the flag passed, so read them only right
     * after recounting.
     */
    private int picCount = 0;
    private int wordCount = 0;
    /**
     * 是否可以发布
     */
    private boolean canPublish = false;
    private TextView closeText;
    private TextView titleText;
    private ImageView closeImage;
    /**
     * nextButton and noClickNextText occupy the same spot. setNextButtonVisible shows exactly one
     * of them.
     */
    private TextView nextButton;
    private TextView noClickNextText;
    private AlertDialogHelper actionDialog;
    /**
     * Set by detectChanges and the exit handlers. When true, exiting finishes without a save
     * prompt.
     */
    private boolean isEmptyDraft = true;

    /**
     * 即将退出的动作，1：预览，2：关闭
     */
    private int pendingExitAction = 0;
    /**
     * 预览模式
     */
    private boolean previewMode = false;

    /**
     * True while the toolbar button reads 完成 after updateNextButtonLabel(true). In that state a
     * legacy-editor click only hides the keyboard instead of opening the preview.
     */
    private boolean nextStepPending = false;
    private View titleLayout;

    /**
     * Sent with geoRelationId to getGeoInfo. It is overwritten from the passthrough bundle, with 2
     * as the default there too.
     */
    private int geoRelationType = 2;
    private boolean geoCanEdit = true;
    /**
     * When non-empty, loadRelatedData requests geo info for this id; otherwise it falls back to
     * the user's geo info, and only for source 0.
     */
    private String geoRelationId;
    /**
     * Passed to EditArticlePreviewFragment.newInstance, so it only affects a preview fragment
     * created after it is set.
     */
    private boolean geoChanged = false;
    /**
     * Default handler that was installed before CrashHandler replaced it; onDestroy puts it back.
     */
    private Thread.UncaughtExceptionHandler previousExceptionHandler;
    private String rejectReason;
    /**
     * Hash of the article's fastjson string, taken for a local state-5 draft on load and again on
     * each BooleanFlag event. submitArticle compares against it: if the JSON is unchanged the
     * hashes match and the resubmit check is used instead of a full send.
     */
    private int draftHash;
    /**
     * The initial value comes from FeatureFlags, but loading any draft overwrites it with draft
     * version > 1. Version 2 selects the web fragment and version 1 the legacy fragment.
     */
    private boolean useNewEditor = FeatureFlags.useNewEditor;
    /**
     * Creation time of a loaded row. Zero means unknown, and persistDraft then uses the current
     * time.
     */
    private long createTime = 0;
    /**
     * Holder object that is never replaced, only written field by field. It carries the shared
     * metadata (cover, ids, tags, geo, constraints, version and so on) between the article
     * returned by the web fragment and the one shown in preview.
     */
    private final PostDraft syncedArticle = new PostDraft();
    /**
     * 是否编辑过web的文章
     */
    private boolean webHasEdit = false;
    /**
     * 是否编辑过preview的文章
     */
    private boolean previewHasEdit = false;
    /**
     * Shared with both the web and preview fragments through setImageUrlMap. onDestroy deletes
     * every value in it as a temp image.
     */
    private final HashMap<String, String> tempImagePaths = new HashMap<>();
    /**
     * Set by detectChanges: true when only tags, topics, brands or geo differ, false when cover or
     * body content differs. On exit, true saves directly and false shows the leave dialog.
     */
    private boolean hasDraftChanges = false;
    /**
     * Null when not running. startAutoSaveTimer only creates a timer while this is null, so
     * cancelAutoSaveTimer must reset it to null.
     */
    private CountDownTimer autoSaveTimer;

    /**
     * Called from the background executor in persistDraft, so the database insert stays off the
     * main thread on the asynchronous path.
     */
    private void saveDraftEntity(UgcDraft draft) {
        AppDatabase.getInstance(this).ugcDraftDao().insert(draft);
    }

    /**
     * Cancel button of actionDialog. What it does depends on pendingExitAction.
     */
    private void onCloseButtonClick(View v) {
        handleCloseAction();
    }

    private void onCloseTextClick(View v) {
        onBackPressed();
    }

    private void onCloseImageClick(View v) {
        onBackPressed();
    }

    /**
     * Handles the resubmit check only. Data 0 falls back to the full send. Any other code deletes
     * the local draft and posts BooleanFlag(true), and onRxEvent finishes on that. A non-success
     * or null-data response only dismisses the progress dialog.
     */
    private void onPublishResponse(BaseBeanV2<Integer> result) throws Throwable {
        Integer code = result.getData();
        if (result.isSuccess() && code != null) {
            if (code == 0) {
                sendAndFinish();
            } else {
                DeepLinkRouter.openMainTab(this);
                AppDatabase.getInstance(this).ugcDraftDao().deleteByUuid(article.getDraftId());
                ToastUtils.showTextWithGravity("发布成功", Gravity.CENTER);

                RxBus.getDefault().post(new BooleanFlag(true));
            }
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * A failed resubmit check does not stop publishing: it falls back to the full save-and-send
     * path.
     */
    private void onPublishError(Throwable e) throws Throwable {
        sendAndFinish();
    }

    /**
     * sendAndFinish posts this with a 100 ms delay after opening the main tab in the legacy
     * editor.
     */
    private void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Removes the local row when the draft has an id, passes an http cover URL to
     * FileStore.deleteFile, and finishes with RESULT_OK even though nothing was saved.
     */
    private void discardDraftAndFinish() {
        if (!TextUtils.isEmpty(article.getDraftId())) {
            AppDatabase.getInstance(this).ugcDraftDao().deleteByUuid(article.getDraftId());
        }
        String coverImageUrl = article.coverImageUrl;
        if (!TextUtils.isEmpty(coverImageUrl) && coverImageUrl.startsWith("http")) {
            FileStore.deleteFile(coverImageUrl);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs the exit chosen earlier: 1 comes from the preview hint dialog and 2 from the leave
     * dialog. Any other value only dismisses the dialog.
     */
    private void handleCloseAction() {
        actionDialog.dismiss();
        switch (pendingExitAction) {
            case 1:
                // A draft flagged saveDraft == FALSE may not be kept, so the user is asked to
                // confirm discarding instead of having it saved.
                if (!canSaveDraft()) {
                    ConfirmDialog dialog = new ConfirmDialog(this) {
                        @Override
                        public void onPositive() {
                            discardDraftAndFinish();
                        }

                        @Override
                        public void onNegative() {
                        }
                    };
                    dialog.setContentText("要放弃本次修改吗?");
                    dialog.setPositiveText("确定");
                    dialog.setNegativeText("取消");
                    dialog.showDialog();
                    return;
                }
                persistCurrentDraft();
                LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(EditArticleActivity.this);
                // Callers with a non-zero source get save_edit_article, carrying the public-test
                // id and resultData. Source 0 gets cancel_edit_article instead.
                if (source != 0) {
                    Intent intent = new Intent("save_edit_article");
                    if (null != article && !TextUtils.isEmpty(article.getPublicTestId())) {
                        intent.putExtra("edit.Article.PublicTestid.finish", article.getPublicTestId());
                    }
                    intent.putExtra("bc.request.result.data", resultData);
                    mBroadcastManager.sendBroadcast(intent);
                } else {
                    mBroadcastManager.sendBroadcast(new Intent("cancel_edit_article"));
                }
                this.setResult(RESULT_OK);
                finish();
                break;
            // The draft is saved synchronously in state 0 before finishing, so the row exists when
            // the caller resumes.
            case 2:
                persistCurrentDraft();
                setResult(android.app.Activity.RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Publish gates, in order: content limits, network, legacy-only in-progress upload tasks, and
     * a remote emoji check on goods titles. Each failing gate returns after a toast or silently.
     */
    private void onPublishClick(View v) {
        actionDialog.dismiss();
        // canPublish is only a field, so it is recomputed here from fresh counts rather than
        // trusted from an earlier call.
        updateValidationState();
        if (!canPublish) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showTextWithGravity(getString(R.string.ugc_send_hint_no_network), Gravity.CENTER);
            // When offline, a sync record is saved and publishing stops here; the draft itself is
            // not saved on this path.
            UgcDbSync.saveRecord(this, 1, 1, 0);
            return;
        }
        if (!useNewEditor) {
            // Counts this user's rows in states 1 or 3. Any match blocks a new legacy upload.
            int c = AppDatabase.getInstance(this).ugcDraftDao().countByStates(UserSession.getUserId(), 1, 3);
            if (c > 0) {
                ToastUtils.showTextWithGravity(getString(R.string.ugc_send_hint_task_in_progress), Gravity.CENTER);
                return;
            }
        }
        // 检查商品标题内是否包含表情
        StringBuilder sb = new StringBuilder();
        // All goods titles are joined into one string so a single checkEmoji request covers them.
        // With no goods titles the article is submitted at once without a progress dialog.
        List<ContentBlock> items = article.getItems();
        if (items != null) {
            for (ContentBlock item : items) {
                if ("goods".equals(item.type) && item.goods != null && item.goods.getTitle() != null) {
                    sb.append(item.goods.getTitle());
                }
            }
        }
        if (sb.length() == 0) {
            submitArticle();
        } else {
            showProgressDialog();
            Disposable d = UgcApi2.getInstance()
                    .checkEmoji(sb.toString(), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTitleValidated, this::onNetworkError);
            disposables.add(d);
        }
    }

    /**
     * Bound to both ok and continue. Only after a preview exit attempt (pendingExitAction 1) does
     * it broadcast articleContinue and return to the editing fragment; otherwise it just closes
     * the dialog.
     */
    private void onPreviewBackClick(View v) {
        actionDialog.dismiss();
        if (pendingExitAction == 1) {
            LocalBroadcastManager.getInstance(EditArticleActivity.this)
                    .sendBroadcast(new Intent(ContentKeys.articleContinue));
            showPageFragment(false);
        }
    }

    /**
     * Type 2 keeps the configured geoCanEdit. Type 3 with data forces the address to be editable
     * and marks it changed. Without a preview fragment only the flags change, and newInstance
     * picks them up when preview opens later.
     */
    private void applyGeoAddress(GeoAddress data, int geoRelationType) {
        article.setGeoAddressInfo(data);
        if (previewFragment != null) {
            if (geoRelationType == 2) {
                previewFragment.setGeoCanEdit(geoCanEdit);
            } else if (geoRelationType == 3 && data != null) {
                previewFragment.setGeoCanEdit(true);
                previewFragment.setForceShowNearby(true);
                this.geoChanged = true;
                this.geoCanEdit = true;
            }
            previewFragment.setArticle(article);
        } else {
            if (geoRelationType == 3 && data != null) {
                this.geoCanEdit = true;
                this.geoChanged = true;
            }
        }
    }

    /**
     * Handles the server copy fetched by articleId. If a local draft was already loaded (source 1)
     * and the server state code is 10, the user picks which copy to keep. Otherwise a state-10
     * server copy becomes the snapshot and is bound, and for any other state an existing local
     * article is bound in its place.
     */
    private void onArticleLoaded(BaseBeanV2<PostDraft> response) {
        if (response.isSuccess() && response.getData() != null) {
            PostDraft net_article = response.getData();
            int articleIntState = net_article.getStateCode();
            if (source == 1
                    && article != null && articleIntState == 10) {
                // 线上文章与本地草稿冲突，由用户选择保留哪一份
                ArticleDraftDialog conflictDialog = new ArticleDraftDialog(this);
                conflictDialog.bind(net_article, article);
                // Effectively-final copy so the lambda can capture the server draft.
                PostDraft remoteArticle = net_article;
                conflictDialog.setConfirmListener(v -> onConfirmGuideClick(remoteArticle, v));
                conflictDialog.setCancelListener(this::onCancelClick);
                conflictDialog.show();
            } else {
                if (articleIntState == 10) {
                    // The snapshot is a separate clone so later edits to the bound draft do not
                    // change what detectChanges compares against.
                    originalArticle = net_article.clone();
                } else if (article != null) {
                    net_article = article;
                }
                bindArticle(net_article);
                showPageFragment(false);
            }
        } else {
            onLoadFailed(response.getError());
        }
    }

    /**
     * Falls back to the locally loaded draft. Only when there is none does it show the error, or a
     * default message for null or empty, and close.
     */
    private void onLoadFailed(String error) {
        PostDraft fallback = article;
        if (fallback != null) {
            bindArticle(fallback);
            showPageFragment(false);
        } else {
            ToastUtils.show(TextUtils.isEmpty(error) ? "数据出错，退出编辑" : error);
            finish();
        }
    }

    private void loadArticleById() {
        UgcDataEngine engine = new UgcDataEngine(this);
        Disposable d = engine.getEditorArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onArticleLoaded, this::onArticleLoadError);
        disposables.add(d);
    }

    /**
     * The argument chooses the endpoint: 2 queries by geoRelationId, passing the geoRelationType
     * field, and anything else queries by user id. The same argument is passed on to onGeoResult.
     * Errors are only printed.
     */
    private void loadRelatedContent(int geoRelationType) {
        Observable<BaseBeanV2<GeoAddress>> observable;
        if (2 == geoRelationType) {
            observable = UgcApi2.getInstance().getGeoInfo(geoRelationId, this.geoRelationType, null);
        } else {
            observable = UgcApi2.getInstance().getGeoInfoByUser(UserSession.getUserId());
        }
        Disposable d = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onGeoResult(geoRelationType, v), Throwable::printStackTrace);
        disposables.add(d);
    }

    /**
     * Saves in state 0 and finishes. The isSave extra is the inverse of useNewEditor, so a
     * new-editor save reports false.
     */
    private void saveAndReturnResult() {
        persistCurrentDraft();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("isSave", !useNewEditor);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * 真正的保存操作
     */
    private void persistCurrentDraft() {
        saveDraft(0);
        if (useNewEditor) {
            Intent intent = new Intent();
            ArticlePostSendService.enqueue(this, intent);
        }
    }

    /**
     * Writes a state-6 row, which persistDraft stores under the fixed temp_guide dataId, and only
     * when hasContent finds something worth keeping.
     */
    private void saveTempDraft(boolean sync) {
        if (hasContent()) {
            persistDraft(6, sync);
        }
    }

    /**
     * For a non-blocking new-editor save it first asks the web fragment for its current content,
     * and the save happens in onWebSyncResult on the executor. Otherwise it saves the current
     * article, synchronously when sync is true.
     */
    private void saveFromWebFragment(boolean sync) {
        if (useNewEditor && !sync) {
            if (webFragment != null) {
                webFragment.fetchArticle(this::onWebSyncResult);
            }
        } else {
            saveTempDraft(sync);
        }
    }

    /**
     * A null result is ignored. The shared metadata is copied from syncedArticle onto the
     * fragment's draft before saving, so fields the web content does not carry are kept.
     */
    private void onWebSyncResult(PostDraft draft) {
        if (draft != null) {
            article = draft;
            copyArticleFields(syncedArticle, draft);
            saveTempDraft(false);
        }
    }

    private void saveDraft(int state) {
        persistDraft(state, true);
    }

    /**
     * The draft id is the existing draftId, else the server id, else a generated one. Times are
     * stamped, constraints applied, and the row built. With sync the insert runs on the calling
     * thread and failure shows a toast. Without sync the insert goes to the executor and no result
     * is reported.
     */
    private void persistDraft(int state, boolean sync) {
        if (previewFragment != null) {
            previewFragment.saveGeoAddress();
        }
        boolean success = false;
        if (article != null) {
            long currentTime = System.currentTimeMillis();
            if (TextUtils.isEmpty(article.getDraftId())) {
                String articleId = article.getId();
                if (TextUtils.isEmpty(articleId)) {
                    articleId = UgcDraft.generateDraftId(false);
                }
                article.setDraftId(articleId);
            }
            article.setPublishedTime(currentTime);
            article.setModifyTime(currentTime);
            // A new draft has createTime 0, so creation is stamped with the same current time as
            // modification. A loaded row keeps its original creation time.
            article.setCreateTime(this.createTime > 0 ? this.createTime : currentTime);
            if (!TextUtils.isEmpty(publicTestId)) {
                article.setPublicTestId(publicTestId);
            }
            applyConstraints(article);
            UgcDraft draft = new UgcDraft();
            draft.setAuthorId(UserSession.getUserId());
            draft.setState(state);
            draft.setDataId(article.getDraftId());
            if (useNewEditor) {
                article.setVersion(2);
            }
            UgcDraft.fillDraftEntity(draft, article);
            // Every temporary save shares one dataId, so a later temp save replaces the earlier
            // one rather than adding rows.
            if (state == 6) {
                // 预存草稿使用固定的 dataId
                draft.setDataId("temp_guide");
            } else if (useNewEditor && state == 0) {
                draft.setSubState(1);
            }
            // A loaded draft keeps the version of its snapshot. Only a draft without one gets 2 or
            // 1 from the current editor mode.
            if (null != originalArticle) {
                draft.setVersion(originalArticle.getVersion());
            } else {
                draft.setVersion(useNewEditor ? 2 : 1);
            }
            if (sync) {
                long ret = AppDatabase.getInstance(this).ugcDraftDao().insert(draft);
                success = ret > 0;
            } else {
                AppExecutors.getExecutor().execute(() -> saveDraftEntity(draft));
                return;
            }
        }
        // Also reached when article is null, so a failed insert and a missing draft show the same
        // toast.
        if (!success) {
            ToastUtils.show("保存文章失败");
        }
    }

    /**
     * The update runs on the executor and is skipped when the draft has no id yet, since the row
     * is keyed by it.
     */
    private void markDraftState(int state) {
        if (article != null && !TextUtils.isEmpty(article.getDraftId())) {
            AppExecutors.getExecutor().execute(() -> updateDraftStatusInDb(state));
        }
    }

    /**
     * Runs only in the new editor, outside preview, and when no timer exists. The countdown lasts
     * 43200000 ms (twelve hours) with a tick every 5 s. Each tick silently pulls content from the
     * web fragment into article; the database write happens later in onPause.
     */
    private void startAutoSaveTimer() {
        if (useNewEditor && autoSaveTimer == null && !previewMode) {
            autoSaveTimer = new CountDownTimer(43200000, 5_000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (webFragment != null) {
                        webFragment.fetchArticleSilently(this::applyDraft, true);
                    }
                }

                private void applyDraft(PostDraft draft) {
                    if (null != draft) {
                        article = draft;
                        // Same metadata restore as onWebSyncResult, so each tick's fresh draft
                        // keeps ids, tags and geo.
                        copyArticleFields(syncedArticle, article);
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            autoSaveTimer.start();
        }
    }

    /**
     * Only an explicit Boolean.FALSE blocks saving. A null article or a null flag both allow it.
     */
    private boolean canSaveDraft() {
        return ((article == null) || !Boolean.FALSE.equals(article.getSaveDraft()));
    }

    /**
     * Clears superseded re-edit rows first. In the new editor, an article whose JSON hash still
     * matches draftHash goes to resubmitResult instead: for example, tapping publish again with no
     * edits after a BooleanFlag event asks the server rather than sending twice.
     */
    private void submitArticle() {
        removeDeletedDraft();
        if (useNewEditor) {
            showProgressDialog();
        }
        if (useNewEditor) {
            int draftHash = JSON.toJSONString(article).hashCode();
            if (draftHash == this.draftHash) {
                Disposable disposable = UgcApi2.getInstance().resubmitResult(article.getDraftId())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPublishResponse, this::onPublishError);
                disposables.add(disposable);
                return;
            }
        }
        sendAndFinish();
    }

    /**
     * Resetting to null lets onResume or a switch back to editing create a fresh timer.
     */
    private void cancelAutoSaveTimer() {
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
            autoSaveTimer = null;
        }
    }

    /**
     * Saves in state 1 synchronously, adds the tags to the history store, and hands a result
     * intent with passthrough data, resultData and the public-test id to the send service. The
     * legacy editor opens the main tab and finishes 100 ms later. The new editor stays open until
     * a BooleanFlag event arrives.
     */
    private void sendAndFinish() {
        saveDraft(1);
        TagHistoryStore.save(this, article.getTags());
        Intent resultIntent = new Intent();
        if (passthroughData != null) {
            resultIntent.putExtra("key_passthrough_data", passthroughData);
        }
        if (resultData != null) {
            resultIntent.putExtra("bc.request.result.data", resultData);
        }

        if (!TextUtils.isEmpty(article.getPublicTestId())) {
            resultIntent.putExtra("edit.Article.PublicTestid.finish", article.getPublicTestId());
        }
        ArticlePostSendService.enqueue(this, resultIntent);
        if (!useNewEditor) {
            DeepLinkRouter.openMainTab(this);
            handler.postDelayed(this::finishWithOk, 100);
        }
    }

    /**
     * 对新旧编辑下  “下一步”按钮状态更新
     *
     * @return 是否可以完成发布，即是否显示“下一步”按钮
     */
    private boolean refreshNextButtonState() {
        // New editor: visibility follows webHasEdit from the last FlagPair event. Legacy: needs a
        // cover, a title and at least five body characters, with the title not counted. For
        // example, title "Test" with body "abcd" gives 4 and keeps the button hidden.
        if (useNewEditor) {
            setNextButtonVisible(webHasEdit);
            return webHasEdit;
        } else {
            if (article == null) {
                return false;
            }
            countImages(false);
            countWords(false);
            boolean canGoto = !TextUtils.isEmpty(article.coverImageUrl)
                    && !TextUtils.isEmpty(article.title)
                    && picCount >= 0 && wordCount >= 5;
            setNextButtonVisible(canGoto);
            return canGoto;
        }
    }

    private void showPageFragment(boolean isPreview) {
        switchFragment(isPreview, article);
    }

    /**
     * 根据规则检查文章内容是否满足发布要求，结果直接写到{@link #canPublish}字段
     */
    private void updateValidationState() {
        // Counts exclude cover and title. For example, with picLimit 3 and wordLimit 5, two body
        // images fail even when the text is long enough.
        countImages(false);
        countWords(false);
        canPublish = (picCount >= picLimit && wordCount >= wordLimit)
                && article != null
                && !TextUtils.isEmpty(article.coverImageUrl)
                && !TextUtils.isEmpty(article.title);
    }

    /**
     * Preview: copies the shared metadata from syncedArticle onto the article, shows the preview
     * fragment with the article and image map, hides both editors and stops auto-save. Editing:
     * the new editor copies metadata into syncedArticle and shows the web fragment, the legacy
     * editor shows its fragment, and the preview saves its geo address before hiding. Auto-save
     * then restarts. previewMode is only updated after the commit, and the toolbar refresh reads
     * it.
     */
    private void switchFragment(boolean showPreview, PostDraft article) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (showPreview) {
            copyArticleFields(syncedArticle, article);
            if (previewFragment == null) {
                // Looking the fragment up by tag reuses the instance the FragmentManager restored
                // after recreation, instead of adding a second one.
                String tag = EditArticlePreviewFragment.class.getSimpleName();
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment instanceof EditArticlePreviewFragment) {
                    previewFragment = (EditArticlePreviewFragment) fragment;
                } else {
                    previewFragment = EditArticlePreviewFragment.newInstance(geoCanEdit, geoChanged, useNewEditor);
                    transaction.add(R.id.content_frame, previewFragment, tag);
                }
            }
            transaction.show(previewFragment);
            previewFragment.setArticle(article);
            previewFragment.setGeoCanEdit(geoCanEdit);
            previewFragment.setImageUrlMap(tempImagePaths);
            if (editFragment != null) {
                transaction.hide(editFragment);
            }
            if (webFragment != null) {
                transaction.hide(webFragment);
            }
            cancelAutoSaveTimer();
        } else {
            if (useNewEditor) {
                copyArticleFields(article, syncedArticle);
                if (webFragment == null) {
                    // The web fragment is registered under EditArticleFragment's tag, the same tag
                    // the legacy branch uses; the instanceof check decides which type is reused.
                    String tag = EditArticleFragment.class.getSimpleName();
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment instanceof EditArticleWebFragment) {
                        webFragment = (EditArticleWebFragment) fragment;
                    } else {
                        webFragment = EditArticleWebFragment.newInstance(source, rejectReason, articleId);
                        transaction.add(R.id.content_frame, webFragment, tag);
                    }
                }
                transaction.show(webFragment);
                webFragment.setImageUrlMap(tempImagePaths);
                webFragment.setArticle(article);
            } else {
                if (editFragment == null) {
                    String tag = EditArticleFragment.class.getSimpleName();
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    if (fragment instanceof EditArticleFragment) {
                        editFragment = (EditArticleFragment) fragment;
                    } else {
                        editFragment = EditArticleFragment.newInstance(source, rejectReason, articleId);
                        transaction.add(R.id.content_frame, editFragment, tag);
                    }
                }
                transaction.show(editFragment);
                editFragment.setArticle(article);
                editFragment.setPublicTestId(publicTestId);
            }
            if (previewFragment != null) {
                previewFragment.saveGeoAddress();
                transaction.hide(previewFragment);
            }
            startAutoSaveTimer();
        }
        // Allowing state loss lets this run from async callbacks that may arrive after
        // onSaveInstanceState.
        transaction.commitAllowingStateLoss();
        previewMode = showPreview;
        refreshToolbar();
    }

    /**
     * Only for a server-backed article (non-empty id) whose saveDraft is explicitly FALSE; the
     * database scan runs on the executor.
     */
    private void removeDeletedDraft() {
        // 注意这里的 Boolean.FALSE.equals() 和之外的 !  的区分
        if (article != null && !TextUtils.isEmpty(article.getId()) && Boolean.FALSE.equals(article.getSaveDraft())) {
            AppExecutors.getExecutor().execute(this::removeReeditDrafts);
        }
    }

    /**
     * 新编辑器下，在两份文章数据之间同步公共字段
     */
    private void copyArticleFields(PostDraft source, PostDraft target) {
        // Does nothing in the legacy editor or when either side is null. Fields are assigned by
        // reference, and title and body are not copied.
        if (source == null || target == null || !useNewEditor) {
            return;
        }
        target.coverImageUrl = source.coverImageUrl;
        target.setId(source.getId());
        target.setPublicTestId(source.getPublicTestId());
        target.setPublishedTime(source.getPublishedTime());
        target.setDraftId(source.getDraftId());
        target.setTags(source.getTags());
        target.setTopicTags(source.getTopicTags());
        target.setBrandTags(source.getBrandTags());
        target.setUuid(source.getUuid());
        target.setUgcEditConstraintData(source.getUgcEditConstraintData());
        target.setGeoAddressInfo(source.getGeoAddressInfo());
        target.setSaveDraft(source.getSaveDraft());
        target.setVersion(source.getVersion());
        target.setStateCode(source.getStateCode());
        target.setAffiliateTags(source.getAffiliateTags());
        target.setPlatform(source.getPlatform());
    }

    /**
     * Legacy back handling. A draft that may not be saved gets a discard popup. Otherwise
     * detectChanges decides: an empty draft is marked state 0 and cancelled, a content change
     * shows the leave dialog, and a change only to tags, topics, brands or geo is saved directly.
     */
    private void handleExitRequest() {
        if (!canSaveDraft()) {
            new ActionPopup(EditArticleActivity.this)
                    .setTitle("将退出编辑，是否放弃本次修改?")
                    .addItem("放弃并退出", this::onDiscardExitClick)
                    .show(titleLayout, SystemBarsKt.hasNavigationBar(this));
            return;
        }
        detectChanges();
        // A public-test draft with any cover, title, images, tags, items, topics or brands always
        // counts as non-empty with a content change, so it gets the leave dialog.
        if (null != article && !TextUtils.isEmpty(article.getPublicTestId())) {
            boolean empty = TextUtils.isEmpty(article.coverImageUrl)
                    && TextUtils.isEmpty(article.title)
                    && (article.getTempImages() == null || article.getTempImages().size() <= 0)
                    && (article.getTags() == null || article.getTags().size() <= 0)
                    && (article.getItems() == null || article.getItems().size() <= 0)
                    && (article.getTopicTags() == null || article.getTopicTags().size() <= 0)
                    && (article.getBrandTags() == null || article.getBrandTags().size() <= 0);
            if (!empty) {
                isEmptyDraft = false;
                hasDraftChanges = false;
            }
        }

        if (isEmptyDraft) {
            markDraftState(0);
            setResult(RESULT_CANCELED);
            finish();
        } else {
            if (!hasDraftChanges) {
                pendingExitAction = 2;
                actionDialog.setTitle("关闭编辑器");
                actionDialog.setMessage("你的文章将会保存至草稿箱，确定要离开吗？");
                actionDialog.setCancelText("保存并离开");
                actionDialog.setContinueText("继续编辑");
                actionDialog.applyOkStyle();
                actionDialog.show();
            } else {
                // These counts include cover and title. A draft with only a changed tag and no
                // pictures or text finishes with RESULT_OK but is not saved and has no isSave
                // extra.
                countImages(true);
                countWords(true);
                Intent resultIntent = new Intent();
                if (picCount > 0 || wordCount > 0) {
                    persistCurrentDraft();
                    resultIntent.putExtra("isSave", !useNewEditor);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    /**
     * Creates a constraint from the current limits only when the draft has none, then reads the
     * limits back from the draft. This means a stored constraint overrides passthrough limits: for
     * example, a passthrough wordLimit of 100 becomes 50 if the draft stores 50.
     */
    private void applyConstraints(PostDraft targetDraft) {
        if (targetDraft != null) {
            UgcEditConstraint constraintData = targetDraft.getUgcEditConstraintData();
            if (constraintData == null) {
                constraintData = new UgcEditConstraint();
                targetDraft.setUgcEditConstraintData(constraintData);
                constraintData.setWordLimit(wordLimit);
                constraintData.setPicLimit(picLimit);
                constraintData.setGeoCanEdit(geoCanEdit);
            }
            if (!TextUtils.isEmpty(publicTestId)) {
                targetDraft.setPublicTestId(publicTestId);
            }
            picLimit = constraintData.getPicLimit();
            wordLimit = constraintData.getWordLimit();
        }
    }

    /**
     * In preview, a failed validation shows a hint dialog and a pass shows the publish/save popup;
     * both set pendingExitAction to 1 first. In editing, the legacy editor opens the preview
     * directly, while the new editor waits for the web fragment's content and switches in
     * onWebArticleLoaded.
     */
    private void onNextButtonClick(View v) {
        if (previewMode) {
            updateValidationState();
            pendingExitAction = 1;
            if (!canPublish) {
                actionDialog.setTitle("提示");
                if (TextUtils.isEmpty(publicTestId)) {
                    // Picks a message from the limits. For example, picLimit 0 and wordLimit 5
                    // takes the word-only text, and picLimit 3 and wordLimit 0 takes the
                    // picture-only text.
                    if (picLimit > 0 && wordLimit > 0) {
                        actionDialog.setMessage("你的文章已经有" + picCount + "张图片" + wordCount + "个文字，距离至少" + picLimit + "张图片，" + wordLimit + "字的目标已不远，请继续编辑，达到目标就可以提交审核啦！");
                    } else if (wordLimit > 0) {
                        actionDialog.setMessage("你的文章已经有" + wordCount + "个文字，距离" + wordLimit + "字的目标已不远，请继续编辑，达到目标就可以提交审核啦！");
                    } else {
                        actionDialog.setMessage("你的文章已经有" + picCount + "张图片，距离至少" + picLimit + "张图片的目标已不远，请继续编辑，达到目标就可以提交审核啦！");
                    }
                } else {
                    actionDialog.setMessage("众测报告需满足：正文至少" + wordLimit + "个字，正文至少" + picLimit + "张图，达到要求才可提交审核哦！");
                }
                // The label follows canSaveDraft. The cancel button runs handleCloseAction, which
                // either saves or asks before discarding.
                actionDialog.setCancelText(canSaveDraft() ? "保存草稿" : "放弃修改");
                actionDialog.setContinueText("继续编辑");
                actionDialog.applyOkStyle();
                actionDialog.show();
            } else {
                new ActionPopup(EditArticleActivity.this)
                        .addItem("发布文章", (view) -> onPublishClick(view))
                        .addItem(canSaveDraft() ? "保存草稿" : "放弃修改", (view) -> onSaveExitClick(view))
                        .show(titleLayout, SystemBarsKt.hasNavigationBar(EditArticleActivity.this));
            }
        } else {
            if (!useNewEditor) {
                if (!nextStepPending) {
                    showPageFragment(true);
                } else {
                    KeyboardUtils.hideSoftInput(this);
                }
            } else {
                KeyboardUtils.hideSoftInput(this);
                setLoadingMessage("");
                showProgressDialog();
                // The progress dialog shown above is dismissed in onWebArticleLoaded.
                webFragment.fetchArticle(this::onWebArticleLoaded);
            }
        }
    }

    /**
     * Tag 0 adopts the server copy and makes a new snapshot from it. Any other integer keeps the
     * local article. A click with a non-Integer tag does nothing and leaves the dialog's choice
     * unapplied.
     */
    private void onConfirmGuideClick(PostDraft draft, View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            int index = (Integer) tag;
            if (index == 0) {
                article = draft;
                originalArticle = draft.clone();
            }
            bindArticle(article);
            showPageFragment(false);
        }
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * Binding the draft decides the editor mode from its version, applies its constraints, pushes
     * it to whichever fragments exist, copies its metadata into syncedArticle, refreshes the
     * button and requests geo data.
     */
    private void bindArticle(PostDraft data) {
        this.article = data;
        useNewEditor = data.getVersion() > 1;
        applyConstraints(article);
        if (editFragment != null) {
            editFragment.setArticle(article);
        }
        if (webFragment != null) {
            webFragment.setArticle(article);
        }
        if (previewFragment != null) {
            previewFragment.setArticle(article);
        }
        copyArticleFields(article, syncedArticle);
        refreshNextButtonState();
        loadRelatedData();
    }

    /**
     * Geo data is fetched by relation id when one was supplied, else by user only for new articles
     * (source 0). Loaded drafts without an id fetch nothing.
     */
    private void loadRelatedData() {
        if (article == null) {
            return;
        }
        if (!TextUtils.isEmpty(geoRelationId)) {
            loadRelatedContent(2);
        } else if (source == 0) {
            loadRelatedContent(3);
        }
    }

    /**
     * The cover adds one only when includeCover is set. New-editor drafts report their own image
     * count. Legacy drafts count items with a local or remote URL: for example, cover plus two
     * image items and one text item gives 3 with the cover, 2 without.
     */
    private void countImages(boolean includeCover) {
        picCount = 0;
        if (article == null) {
            return;
        }
        if (includeCover && !TextUtils.isEmpty(article.coverImageUrl)) {
            picCount = 1;
        }
        if (useNewEditor) {
            picCount += article.getImageCount();
        } else {
            // The legacy path iterates getItems directly, so it expects a non-null item list
            // there.
            for (ContentBlock item : article.getItems()) {
                if (!TextUtils.isEmpty(item.sdcardUrl) || !TextUtils.isEmpty(item.url)) {
                    picCount++;
                }
            }
        }
    }

    /**
     * Uses String.length, which counts UTF-16 code units, so an emoji outside the basic plane adds
     * two. A title "Hi" plus a body "abc" gives 5 with the title and 3 without.
     */
    private void countWords(boolean includeTitle) {
        wordCount = 0;
        if (article == null) {
            return;
        }
        if (includeTitle && !TextUtils.isEmpty(article.title)) {
            wordCount += article.title.length();
        }
        if (useNewEditor) {
            wordCount += article.getContentTextCount();
        } else {
            for (ContentBlock item : article.getItems()) {
                if (!TextUtils.isEmpty(item.content)) {
                    wordCount += item.content.length();
                }
            }
        }
    }

    /**
     * Returns early when a draft is already set, for example by loadPublicTestDraft. Source 2
     * loads the row by articleId, an "article" extra supplies a UgcDraft, and otherwise a new
     * draft is built.
     */
    private void initArticleFromIntent(Intent intent) {
        if (article != null) {
            return;
        }
        if (source == 2) {
            UgcDraft draftData = AppDatabase.getInstance(this)
                    .ugcDraftDao().findByUuid(UserSession.getUserId(), articleId);
            if (draftData != null) {
                // Switching to source 1 makes onArticleLoaded offer the local/server conflict
                // dialog once the server copy arrives.
                source = 1;
                PostDraft guideArticle = (PostDraft) draftData.getDataObject();
                this.article = guideArticle;

                if (this.article != null) {
                    if (article.getCreateTime() == null) {
                        article.setCreateTime(draftData.getCreateTime());
                    }
                    if (article.getModifyTime() == null) {
                        article.setModifyTime(draftData.getUpdateTime());
                    }
                    this.useNewEditor = draftData.getVersion() > 1;
                    createTime = draftData.getCreateTime();
                    originalArticle = article.clone();
                    copyArticleFields(article, syncedArticle);
                }
            }
        } else if (intent.hasExtra("article")) {
            source = 1;
            UgcDraft draftData = (UgcDraft) intent.getSerializableExtra("article");
            if (draftData != null) {
                this.article = (PostDraft) draftData.getDataObject();
                this.useNewEditor = draftData.getVersion() > 1;
                createTime = draftData.getCreateTime();
                // A draft that is not local carries a server id; setting articleId here makes
                // onCreate also fetch the server copy.
                if (!draftData.isLocalDraft()) {
                    articleId = draftData.getDataId();
                }
                if (null != article) {
                    if (article.getCreateTime() == null) {
                        article.setCreateTime(draftData.getCreateTime());
                    }
                    if (article.getModifyTime() == null) {
                        article.setModifyTime(draftData.getUpdateTime());
                    }
                }

                // The hash is only recorded for local state-5 rows, so only they can take the
                // resubmit-check path in submitArticle.
                if (draftData.isLocalDraft() && draftData.getState() == 5) {
                    draftHash = JSON.toJSONString(this.article).hashCode();
                }
            }
            if (null != this.article) {
                if (null != this.article.getUgcEditConstraintData()) {
                    UgcEditConstraint constraintData = this.article.getUgcEditConstraintData();
                    picLimit = constraintData.getPicLimit();
                    wordLimit = constraintData.getWordLimit();
                    geoCanEdit = constraintData.isGeoCanEdit();
                }
                publicTestId = this.article.getPublicTestId();
                originalArticle = article.clone();
                // The row's state is updated to 6 on the executor once the draft is open in the
                // editor.
                markDraftState(6);
            }
        } else {
            article = new PostDraft();
            article.setVersion(useNewEditor ? 2 : 1);
            // Preselected topic and brand tags from the intent only apply to new articles from
            // source 0.
            if (source == 0) {
                if (intent.hasExtra("pribeNexTag")) {
                    ArrayList<TagItem> topicTags = new ArrayList<>();
                    TagItem item = (TagItem) intent.getSerializableExtra("pribeNexTag");
                    topicTags.add(item);
                    article.setTopicTags(topicTags);
                }
                if (intent.hasExtra("brand")) {
                    ArrayList<BrandTag> brands = new ArrayList<>();
                    BrandTag item = (BrandTag) intent.getSerializableExtra("brand");
                    brands.add(item);
                    article.setBrandTags(brands);
                }

            }
            originalArticle = article.clone();
        }

        if (this.useNewEditor) {
            copyArticleFields(article, syncedArticle);
        }
    }

    /**
     * Looks up a draft for publicTestId in the "guide" store and adopts it only when no articleId
     * was given or the ids match. Adopting it sets createTime, editor mode, snapshot, constraints
     * and synced metadata before initArticleFromIntent runs, so that method's early return keeps
     * this draft.
     */
    private boolean loadPublicTestDraft() {
        if (!TextUtils.isEmpty(publicTestId)) {
            UgcDraft testDraft = DraftRepository.find(publicTestId, "guide", this);
            if (testDraft != null && testDraft.getDataObject() != null) {
                createTime = testDraft.getCreateTime();
                PostDraft picarticle = (PostDraft) testDraft.getDataObject();
                if (TextUtils.isEmpty(articleId) || articleId.equals(picarticle.getId())) {
                    this.article = picarticle;
                    this.useNewEditor = picarticle.getVersion() > 1;
                    originalArticle = article.clone();
                    applyConstraints(article);
                    copyArticleFields(article, syncedArticle);
                }
                if (article != null) {
                    this.originalArticle = article.clone();
                    markDraftState(6);
                }
            }
        }
        return false;
    }

    /**
     * For source 1 with a snapshot, body changes (cover; title and items in legacy; the hasEdit
     * flag in the new editor) return with hasDraftChanges false, and tag, topic, brand or geo
     * changes return with it true. No difference makes the draft empty. Other sources judge
     * emptiness by counts including cover and title.
     */
    private void detectChanges() {
        if (source == 1 && originalArticle != null && article != null) {
            ArrayList<TagItem> originalTags = originalArticle.getTags();
            ArrayList<ContentBlock> originalItems = originalArticle.getItems();
            ArrayList<TagItem> articleTags = article.getTags();
            ArrayList<ContentBlock> articleItems = article.getItems();
            // The variables named original here hold the current article's lists and the new ones
            // hold the snapshot's. The comparisons only test equality, so the swap does not change
            // results.
            List<TagItem> originalMoshowTags = article.getTopicTags();
            List<BrandTag> originalBrandTags = article.getBrandTags();
            List<TagItem> newPribeNexTags = originalArticle.getTopicTags();
            List<BrandTag> newBrandTags = originalArticle.getBrandTags();
            if (!TextUtils.equals(originalArticle.coverImageUrl, article.coverImageUrl)) {
                isEmptyDraft = false;
                hasDraftChanges = false;
                return;
            }

            if (!useNewEditor) {
                if (!TextUtils.equals(originalArticle.title, article.title)) {
                    isEmptyDraft = false;
                    hasDraftChanges = false;
                    return;
                }
                if (originalItems.size() != articleItems.size()) {
                    isEmptyDraft = false;
                    hasDraftChanges = false;
                    return;
                }

                for (int x = 0; x < originalItems.size(); x++) {
                    if (!originalItems.get(x).type.equals(articleItems.get(x).type)) {
                        isEmptyDraft = false;
                        hasDraftChanges = false;
                        return;
                    }

                    if (!TextUtils.equals(originalItems.get(x).content, articleItems.get(x).content)) {
                        isEmptyDraft = false;
                        hasDraftChanges = false;
                        return;
                    }

                    if (!TextUtils.equals(originalItems.get(x).sdcardUrl, articleItems.get(x).sdcardUrl)) {
                        isEmptyDraft = false;
                        hasDraftChanges = false;
                        return;
                    }

                    if (originalItems.get(x).width != articleItems.get(x).width) {
                        isEmptyDraft = false;
                        hasDraftChanges = false;
                        return;
                    }

                    if (originalItems.get(x).height != articleItems.get(x).height) {
                        isEmptyDraft = false;
                        hasDraftChanges = false;
                        return;
                    }

                    // goods and post are compared by reference with !=, not equals, so two
                    // distinct but equal objects count as a change.
                    if (originalItems.get(x).goods != articleItems.get(x).goods) {
                        isEmptyDraft = false;
                        hasDraftChanges = false;
                        return;
                    }

                    if (originalItems.get(x).post != articleItems.get(x).post) {
                        isEmptyDraft = false;
                        hasDraftChanges = false;
                        return;
                    }
                }
            } else {
                if (Boolean.TRUE.equals(article.getHasEdit())) {
                    isEmptyDraft = false;
                    hasDraftChanges = false;
                    return;
                }
            }

            if (originalTags.size() != articleTags.size()) {
                isEmptyDraft = false;
                hasDraftChanges = true;
                return;
            }

            for (int x = 0; x < articleTags.size(); x++) {
                if (!articleTags.get(x).getTitle().equals(originalTags.get(x).getTitle())) {
                    isEmptyDraft = false;
                    hasDraftChanges = true;
                    return;
                }
            }

            if (originalMoshowTags.size() != newPribeNexTags.size()) {
                isEmptyDraft = false;
                hasDraftChanges = true;
                return;
            }
            for (int x = 0; x < originalMoshowTags.size(); x++) {
                if (!originalMoshowTags.get(x).getTitle().equals(newPribeNexTags.get(x).getTitle())) {
                    isEmptyDraft = false;
                    hasDraftChanges = true;
                    return;
                }
            }

            if (originalBrandTags.size() != newBrandTags.size()) {
                isEmptyDraft = false;
                hasDraftChanges = true;
                return;
            }
            for (int x = 0; x < originalBrandTags.size(); x++) {
                if (!originalBrandTags.get(x).getTitle().equals(newBrandTags.get(x).getTitle())) {
                    isEmptyDraft = false;
                    hasDraftChanges = true;
                    return;
                }
            }

            GeoAddress originGeoAddress = originalArticle.getGeoAddressInfo();
            GeoAddress articleAddress = article.getGeoAddressInfo();
            // Checking both directions covers null on either side: an address added where the
            // snapshot had none, or one removed, both count as a change.
            if ((articleAddress != null && !articleAddress.equals(originGeoAddress))
                    || (originGeoAddress != null && !originGeoAddress.equals(articleAddress))) {
                isEmptyDraft = false;
                hasDraftChanges = true;
                return;
            }

            isEmptyDraft = true;
        } else if (source == 1 && originalArticle == null && article != null) {
            isEmptyDraft = false;
        } else if (source != 1) {
            countImages(true);
            countWords(true);
            // With no pictures and no text, the draft is still non-empty when it has items and
            // non-empty content. For example, items present but empty content gives true.
            if (picCount <= 0 && wordCount <= 0) {
                isEmptyDraft = article == null
                        || article.getItems() == null
                        || article.getItems().isEmpty()
                        || TextUtils.isEmpty(article.getContent());
            } else {
                isEmptyDraft = false;
            }
        }

    }

    private void setNextButtonVisible(boolean show) {
        if (show) {
            nextButton.setVisibility(View.VISIBLE);
            noClickNextText.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.GONE);
            noClickNextText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any local cover path, any tag list, topic, brand or geo address makes a temp save
     * worthwhile, as do title, content or items in legacy and the hasEdit flag in the new editor.
     * A draft whose only data is an http cover returns false.
     */
    private boolean hasContent() {
        if (article == null) {
            return false;
        } else {
            ArrayList<TagItem> articleTags = article.getTags();
            ArrayList<ContentBlock> articleItems = article.getItems();
            List<TagItem> pribeNexTags = article.getTopicTags();
            List<BrandTag> brandTags = article.getBrandTags();
            if (!TextUtils.isEmpty(article.coverImageUrl)) {
                if (!article.coverImageUrl.startsWith("http")) {
                    return true;
                }
            }

            if (!useNewEditor) {
                if (!TextUtils.isEmpty(article.title)) {
                    return true;
                }

                if (!TextUtils.isEmpty(article.getContent())) {
                    return true;
                }
                if (articleItems != null && !articleItems.isEmpty()) {
                    return true;
                }
            } else {
                if (Boolean.TRUE.equals(article.getHasEdit())) {
                    return true;
                }
            }

            if (articleTags != null && !articleTags.isEmpty()) {
                return true;
            }
            if (pribeNexTags != null && !pribeNexTags.isEmpty()) {
                return true;
            }
            if (brandTags != null && !brandTags.isEmpty()) {
                return true;
            }

            GeoAddress address = article.getGeoAddressInfo();
            return address != null;
        }

    }

    /**
     * In preview, visibility follows previewHasEdit. When editing, done switches the button to 完成
     * and sets nextStepPending; otherwise it restores 下一步 and reapplies the normal visibility
     * rules.
     */
    private void updateNextButtonLabel(boolean done) {
        if (previewMode) {
            setNextButtonVisible(previewHasEdit);
        } else if (done) {
            nextStepPending = true;
            nextButton.setText("完成");
            nextButton.setVisibility(View.VISIBLE);
            noClickNextText.setVisibility(View.GONE);
        } else {
            nextStepPending = false;
            nextButton.setText("下一步");
            refreshNextButtonState();
        }

    }

    /**
     * Runs on the executor and reads the draft id when it runs, not when it was scheduled.
     */
    private void updateDraftStatusInDb(int state) {
        AppDatabase.getInstance(this).ugcDraftDao()
                .updateStateByUuid(article.getDraftId(), state);
    }

    /**
     * A failure while building the views is only printed, so the loading bar, progress dialog and
     * bus subscription are still set up. Bus events are delivered on the main thread to onRxEvent.
     */
    @Override
    protected void init(int screenOrientation) {
        try {
            initTopView();
            initBottomView();
            initContentView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initLoadingBar();
        initProgressDialog();
        refreshTopView();

        Disposable d = RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRxEvent, Throwable::printStackTrace);
        disposables.add(d);
    }

    @Override
    protected void initProgressDialog() {
        super.initProgressDialog();
        // Not cancelable, so the user cannot dismiss it while a fetch or publish is still running.
        progressDialog.setCancelable(false);
    }

    private void refreshToolbar() {
        refreshTopView();
    }

    /**
     * Runs on the executor. Among this user's rows in states 5, 2 or 0, it deletes re-edit guide
     * rows whose saveDraft is FALSE and whose server id equals the current article's.
     */
    private void removeReeditDrafts() {
        UgcDraftDao draftDao = AppDatabase.getInstance(this).ugcDraftDao();
        List<UgcDraft> uploadDrafts = draftDao.findByStates(UserSession.getUserId(), 5, 2, 0);
        if (uploadDrafts != null) {
            for (UgcDraft deletingDraft : uploadDrafts) {
                if (deletingDraft.isIsReedit() && deletingDraft.getDataType().equals("guide")) {
                    PostDraft reeditDraft = (PostDraft) deletingDraft.getDataObject();
                    if (Boolean.FALSE.equals(reeditDraft.getSaveDraft()) && article.getId().equals(reeditDraft.getId())) {
                        draftDao.deleteById(deletingDraft.getId());
                    }
                }
            }
        }
    }


    /**
     * 丢弃草稿
     */
    private void onDiscardExitClick(View v) {
        discardDraftAndFinish();
    }

    /**
     * 保存草稿
     */
    private void onSaveExitClick(View v) {
        handleCloseAction();
    }

    /**
     * 通过webFragment拿到article，执行切换preview
     */
    private void onWebArticleLoaded(PostDraft article) {
        // A null draft still replaces article but leaves the editor on screen.
        dismissProgressDialog();
        this.article = article;
        if (article != null) {
            showPageFragment(true);
        }
    }

    @Override
    public void onSlideBackComplete() {
        onBackPressed();

    }

    /**
     * Preview goes back to editing instead of exiting. The new editor first fetches the latest web
     * content, and the exit decision is made in onWebBackResult.
     */
    @Override
    public void onBackPressed() {
        if (previewMode) {
            showPageFragment(false);
            return;
        }
        if (!useNewEditor) {
            handleExitRequest();
        } else {
            confirmWebBack();
        }
    }

    /**
     * FlagPair updates the edit flag for the current mode (always true in legacy preview) and
     * passes its primary value as the done state. GuideHolder replaces the draft. BooleanFlag
     * records the current hash so an unchanged republish uses the resubmit check, and finishes
     * when enabled.
     */
    private void onRxEvent(Object object) throws Throwable {
        if (object instanceof FlagPair) {
            FlagPair flagPair = ((FlagPair) object);
            if (!previewMode) {
                webHasEdit = flagPair.getSecondary();
            } else {
                if (useNewEditor) {
                    previewHasEdit = flagPair.getSecondary();
                } else {
                    previewHasEdit = true;
                }
            }
            updateNextButtonLabel(flagPair.getPrimary());
        } else if (object instanceof GuideHolder) {
            this.article = ((GuideHolder) object).getGuide();
            if (!useNewEditor) {
                updateNextButtonLabel(false);
                if (editFragment != null) {
                    editFragment.setArticle(article);
                }
            } else {
                copyArticleFields(article, syncedArticle);
            }
        } else if (object instanceof ResetEditorEvent) {
            dismissProgressDialog();
        } else if (object instanceof BooleanFlag) {
            dismissProgressDialog();
            draftHash = JSON.toJSONString(article).hashCode();
            if (((BooleanFlag) object).getEnabled()) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * A non-success response is reported as a network problem, the same as a request error.
     */
    private void onTitleValidated(GoodsTitleCheckResult goodsTitleCheckResult) throws Throwable {
        dismissProgressDialog();
        if (goodsTitleCheckResult.isSuccess()) {
            // 标题中不包含Emoji
            if (goodsTitleCheckResult.getData().getTitle() == 0) {
                submitArticle();
            } else {
                ToastUtils.show("商品标题中不能添加表情，请检查后重新发布");
            }
        } else {
            ToastUtils.show("网络不可用，请稍后再试");
        }
    }

    private void onNetworkError(Throwable throwable) throws Throwable {
        dismissProgressDialog();
        ToastUtils.show("网络不可用，请稍后再试");
    }

    /**
     * Deletes by the fixed temp_guide key that persistDraft gives state-6 rows. onResume runs it,
     * so a temp save from onPause is dropped once the screen is back.
     */
    private void clearTempGuide() {
        AppDatabase.getInstance(this).ugcDraftDao().deleteByUuid("temp_guide");
    }

    private void onArticleLoadError(Throwable throwable) throws Throwable {
        onLoadFailed(null);
    }

    /**
     * Failed responses are ignored and the current address is left unchanged.
     */
    private void onGeoResult(int geoType, BaseBeanV2<GeoAddress> result) throws Throwable {
        if (result.isSuccess()) {
            applyGeoAddress(result.getData(), geoType);
        }
    }

    /**
     * Assumes the web fragment exists, which switchFragment ensures once the new editor has shown
     * its editing page.
     */
    private void confirmWebBack() {
        webFragment.fetchArticle(this::onWebBackResult);
    }

    /**
     * New-editor counterpart of handleExitRequest, run after the latest web content arrives. It
     * differs in two places: an empty new article whose fragment allows discarding is still saved,
     * and a content change with hasDraftChanges true is always saved instead of depending on
     * counts.
     */
    private void onWebBackResult(PostDraft draft) {
        article = draft;
        copyArticleFields(syncedArticle, article);
        if (!canSaveDraft()) {
            new ActionPopup(EditArticleActivity.this)
                    .setTitle("将退出编辑，是否放弃本次修改?")
                    .addItem("放弃并退出", this::onDiscardGuideClick)
                    .show(titleLayout, SystemBarsKt.hasNavigationBar(this));
            return;
        }
        detectChanges();
        if (null != article && !TextUtils.isEmpty(article.getPublicTestId())) {
            boolean empty = TextUtils.isEmpty(article.coverImageUrl)
                    && TextUtils.isEmpty(article.title)
                    && TextUtils.isEmpty(article.getContent())
                    && (article.getTags() == null || article.getTags().size() <= 0)
                    && (article.getTopicTags() == null || article.getTopicTags().size() <= 0)
                    && (article.getBrandTags() == null || article.getBrandTags().size() <= 0)
                    && article.getGeoAddressInfo() == null;
            if (!empty) {
                isEmptyDraft = false;
                hasDraftChanges = false;
            }
        }

        if (isEmptyDraft) {
            if (source == 0 && webFragment.canDiscard()) {
                countImages(true);
                countWords(true);
                // With no pictures and no text the mode flag is turned off first, so
                // persistCurrentDraft skips the send service and the result's isSave extra becomes
                // true.
                if (picCount == 0 && wordCount == 0) {
                    this.useNewEditor = false;
                }
                saveAndReturnResult();
            } else {
                markDraftState(0);
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            if (!hasDraftChanges) {
                pendingExitAction = 2;
                actionDialog.setTitle("关闭编辑器");
                actionDialog.setMessage("你的文章将会保存至草稿箱，确定要离开吗？");
                actionDialog.setCancelText("保存并离开");
                actionDialog.setContinueText("继续编辑");
                actionDialog.applyOkStyle();
                actionDialog.show();
            } else {
                saveAndReturnResult();
            }
        }
    }

    private void onDiscardGuideClick(View v) {
        discardDraftAndFinish();
    }

    /**
     * 根据是否预览模式设置标题栏
     */
    @Override
    protected void setupTopTitle() {
        //判断是否是预览模式
        if (previewMode) {
            titleText.setText("发布文章");
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("完成");
            noClickNextText.setVisibility(View.GONE);
            noClickNextText.setText("完成");
            closeText.setText("继续编辑");
            closeText.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            // In new-editor preview this overrides the forced-visible state just set, so the
            // button only appears once the preview reports an edit.
            if (useNewEditor) {
                setNextButtonVisible(previewHasEdit);
            }

        } else {
            titleText.setText("写文章");
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText("下一步");
            noClickNextText.setVisibility(View.GONE);
            noClickNextText.setText("下一步");
            closeText.setText("关闭");
            closeText.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            // Recomputes visibility after the defaults above force the button visible.
            refreshNextButtonState();
        }
    }

    /**
     * Toolbar Event
     */
    @Override
    protected void initTopView() {
        // The cancel button runs handleCloseAction, ok and continue return to editing.
        actionDialog = new AlertDialogHelper(this)
                .setCancelListener(this::onCloseButtonClick)
                .setOkListener(this::onPreviewBackClick)
                .setContinueListener(this::onPreviewBackClick);
        // 点击事件
        closeText = findViewById(R.id.edit_article_close);
        closeText.setOnClickListener(this::onCloseTextClick);

        closeImage = findViewById(R.id.edit_article_closeimg);
        closeImage.setOnClickListener(this::onCloseImageClick);

        titleText = findViewById(R.id.article_title);
        nextButton = findViewById(R.id.edit_article_next);
        nextButton.setOnClickListener(this::onNextButtonClick);
        noClickNextText = findViewById(R.id.no_click_next);
        // When the new editor has an article id, fragment creation is left to onCreate, which
        // shows the page after init and then fetches the article.
        if (!useNewEditor || TextUtils.isEmpty(articleId)) {
            showPageFragment(previewMode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_article_activity_layout);
        View rootView = getWindow().getDecorView();
        rootView.setBackgroundColor(0xFFFFFFFF);
        if (SystemBarsKt.hasStatusBar(this)) {
            StatusBarUtils.setTransparentStatusBar(this);
            titleLayout = findViewById(R.id.edit_article_title_layout);
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            // The title bar is made taller by the status-bar height and padded by the same amount,
            // so its content sits below the transparent status bar.
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }
        if (savedInstanceState != null) {
            // The preview flag from the saved state is read here and can then be overridden by the
            // intent in readIntentExtras.
            previewMode = savedInstanceState.getBoolean("isPreview", false);
        }
        setSlideBackEnabled(false);
        setSlideFinishEnabled(false);
        // Must run before loadPublicTestDraft, which looks drafts up in this store.
        DraftRepository.init(this, "guide");
        Intent myIntent = getIntent();
        readIntentExtras(myIntent);
        loadPublicTestDraft();
        initArticleFromIntent(myIntent);
        init(0);
        // In the new editor a non-cancelable progress dialog is shown from start-up; the bus
        // events and callbacks that dismiss it are the only way out.
        if (useNewEditor) {
            setLoadingMessage("");
            progressDialog.setCancelable(false);
            showProgressDialog();
        }
        if (!TextUtils.isEmpty(articleId)) {
            // A null article is passed to the fragments on purpose; onArticleLoaded or
            // onLoadFailed binds the real one.
            switchFragment(previewMode, null);
            // 1.切换页面，2.请求待编辑文章数据
            loadArticleById();
        }
        loadRelatedData();
        // The previous handler is kept so onDestroy can restore it once CrashHandler is no longer
        // needed.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            CrashLogger.logThrowable(new Throwable("article editor get sdk :" + Build.VERSION.SDK_INT));
        }
    }

    /**
     * 读取 Intent 参数
     */
    private void readIntentExtras(Intent myIntent) {
        if (myIntent.hasExtra("bc.request.src.key")) {
            resultData = myIntent.getStringExtra("bc.request.src.key");
        }
        //判断文章来源
        if (myIntent.hasExtra("articleFrom")) {
            source = myIntent.getIntExtra("articleFrom", 0);
        }

        if (myIntent.hasExtra("isPreview")) {
            previewMode = myIntent.getBooleanExtra("isPreview", false);
        }
        if (myIntent.hasExtra("articleId")) {
            articleId = myIntent.getStringExtra("articleId");
        }
        if (myIntent.hasExtra("publicTestId")) {
            publicTestId = myIntent.getStringExtra("publicTestId");
        }

        // An article id always wins over articleFrom and makes the source 2.
        if (!TextUtils.isEmpty(articleId)) {
            source = 2;
        }
        //穿透参数
        if (myIntent.hasExtra("key_passthrough_data")) {
            passthroughData = myIntent.getBundleExtra("key_passthrough_data");
        }
        if (myIntent.hasExtra("bc.request.src.key")) {
            resultData = myIntent.getStringExtra("bc.request.src.key");
        }
        rejectReason = myIntent.getStringExtra("reject_reason");
        //判断传递过来的bundle是否为空
        if (passthroughData != null) {
            //图片数量最多为30
            if (passthroughData.containsKey("picLimit")) {
                picLimit = passthroughData.getInt("picLimit");
                // The picture limit is clamped: a passthrough value of 45 becomes 30.
                if (picLimit > 30) {
                    picLimit = 30;
                }
            }
            //字数要求
            if (passthroughData.containsKey("wordLimit")) {
                wordLimit = passthroughData.getInt("wordLimit");
            }

            if (passthroughData.containsKey("geoRelationId")) {
                Object geoRelationObj = passthroughData.get("geoRelationId");
                // toString accepts an id stored as any type, but the key must map to a non-null
                // value.
                geoRelationId = geoRelationObj.toString();
                geoRelationType = passthroughData.getInt("geoRelationType", 2);
                geoCanEdit = passthroughData.getBoolean("geoCanEdit", true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a pause that is not a finish saves here, without blocking the main thread;
        // finishing paths have already saved or discarded.
        if (!isFinishing()) {
            saveFromWebFragment(false);
        }
        // The timer stops while paused and onResume starts it again.
        cancelAutoSaveTimer();
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Preview mode is saved so onCreate and onRestoreInstanceState can reopen the same page.
        outState.putBoolean("isPreview", previewMode);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        previewMode = savedInstanceState.getBoolean("isPreview", false);
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending callbacks before the handler and temp files are torn down.
        disposables.dispose();
        //恢复原异常处理器
        if (previousExceptionHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);
        }
        if (!tempImagePaths.isEmpty()) {
            for (String path : tempImagePaths.values()) {
                // Deletes every temp image collected by the fragments, then clears the map so
                // nothing is deleted twice.
                FileStore.deleteTempImage(this, path);
            }
            tempImagePaths.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the toolbar button to 下一步 each time the screen returns, before temp cleanup and
        // the auto-save restart.
        updateNextButtonLabel(false);
        AppExecutors.runOnMain(this::clearTempGuide);
        startAutoSaveTimer();
    }
}
