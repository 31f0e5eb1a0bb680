/*
 * Sends the signed-in user's content drafts to the server one job at a time on a JobIntentService
 * worker thread: posts, old-format guides (version below 2) and newer PostDraft articles. When no
 * draft is pending, it instead resends the latest draft with sub-state 1 as a saved article.
 * onHandleWork marks the draft as sending, starts a request and then blocks on the shared lock.
 * The request runs either through callback APIs that report back to onSuccess, onFailure and
 * onProgress, or through RxJava chains on the io scheduler; each ending handler calls
 * lock.notify(). Handlers pass draft, share and refresh data along as extras on the job Intent.
 * Progress and results go out through LocalBroadcastManager, and toasts or result pages are shown
 * on the main thread.
 */
package com.draleren.expressnews.pribenex;

import image.TempImage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mb.library.utils.LocationPermissionUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.photo.BaseCapture;
import com.draleren.expressnews.photo.SharePhotoActivity;
import com.draleren.expressnews.push.PushUtils;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.other.MiscApi;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.ContentBlock;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;

import callback.EmptyCallback;
import callback.ResponseCallback;

import disclosure.DisclosureData;
import model.DisclosureForm;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import upload.DialogStyler;

import app.deeplink.DeepLinkRouter;

import feed.ImageUploadRequest;
import feed.UploadResponse;

import app.database.UgcDraftDao;

import app.db.UgcDraft;

import com.mb.library.utils.AppEventBus;

import reward.CommentReward;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.draleren.expressnews.utils.AppExecutors;

import app.logging.CrashLogger;

import app.sync.PribeNexCaptureView;
import app.sync.UgcDbSync;

import app.guide.flags.BooleanFlag;

import app.guide.api.GuideSubmitResponse;
import app.guide.api.ShoppingGuideApi;

import app.norvalix.GoldScoreResponse;
import app.norvalix.PostApi;
import app.norvalix.PostDetailResponse;

import storage.FileStore;

import imaging.ImageUtils;

import tag.TagItem;

import share.ShareBean;

public class ArticlePostSendService extends JobIntentService implements ResponseCallback {
    /**
     * Static and unsynchronized. It is set true by enqueue and onCreate and set false in
     * onDestroy, so code outside the service can read it to see whether a send job is queued or
     * running.
     */
    public static boolean isSending = false;

    /**
     * Both toast helpers are only reached through a Handler bound to the main looper, because
     * callbacks arrive on io threads.
     */
    private static void showFailureToast(String msg) {
        ToastUtils.showTextWithGravity(msg, Gravity.CENTER);
    }

    private static void showResultToast(String msg) {
        ToastUtils.showTextWithGravity(msg, Gravity.CENTER);
    }

    private static void showAlreadySubmittedToast() {
        ToastUtils.showTextWithGravity("保存失败，该草稿已提交发布", Gravity.CENTER);
    }

    private static void showOfflineSavedToast() {
        ToastUtils.show("保存线上草稿失败，已离线保存到当前设备");
    }

    /**
     * Rx error path of saveArticle during an outbox resend. The throwable is dropped, and the
     * draft goes to sub-state 2 while the waiting thread is woken.
     */
    private void onArticleSaveError(UgcDraftDao draftDao, @NonNull UgcDraft draft, Throwable ignored) throws Throwable{
        markResendFailed(draftDao, draft, true);
    }

    /**
     * Rx success path of saveArticle. Only a successful bean is treated as the saved server
     * article. Any other result marks the resend failed; in both cases the waiter in
     * resendOutboxDraft is released.
     */
    private void onArticleSaved(UgcDraftDao draftDao, @NonNull UgcDraft draft, BaseBeanV2 bean) throws Throwable{
        if(bean.isSuccess()) {
            GuidePost
                    post = (GuidePost) bean.getData();
            onResendSucceeded(post, draftDao, draft, true);
            return;
        }
        markResendFailed(draftDao, draft, true);
    }

    /**
     * Checks the server copy of the draft before overwriting it. The response data is a map keyed
     * by the draft uuid. Its value may already be a GuidePost or a raw Map, which is turned into a
     * GuidePost by a Gson round trip. If the article's stateCode shows it was already submitted,
     * the local draft adopts the server article and no save is sent. Otherwise the draft is saved.
     * An unsuccessful or empty response marks the resend failed.
     */
    private void onArticleInfoLoaded(@NonNull UgcDraft draft, UgcDraftDao draftDao, UgcDataEngine ugcDataEngine, PostDraft postDraft, BaseBeanV2 bean) throws Throwable{
        if(bean.isSuccess()) {
            Map<String, Object> data = (Map<String, Object>) bean.getData();
            if(data!=null && data.size()>0) {
                Object o = data.get(draft.getDataId());
                GuidePost article = null;
                if(o instanceof GuidePost) {
                    article = (GuidePost) o;
                } else if(o instanceof Map) {
                    // Lenient Gson turns the untyped Map into a GuidePost by re-serializing it to
                    // JSON first.
                    Gson gson = new GsonBuilder().setLenient().create();
                    Map<String, Object> map = (Map<String, Object>) o;
                    article = gson.fromJson(gson.toJson(map), GuidePost.class);
                }
                if(article!=null) {
                    // stateCode 4, 7 or anything above 10 is treated as already submitted. For
                    // example, stateCode 12 skips the save, while 5 falls through to saveArticle.
                    // A missing article also falls through to saveArticle.
                    if(article.stateCode==4 || article.stateCode>10 || article.stateCode==7) {
                        // notify is false, so the save_edit_article broadcast carries show_toast
                        // false, and the already-submitted toast is shown instead.
                        // onResendSucceeded still wakes the waiting thread.
                        onResendSucceeded(article, draftDao, draft, false);
                        new Handler(Looper.getMainLooper()).post(ArticlePostSendService::showAlreadySubmittedToast);
                        return;
                    }
                }
                saveArticle(ugcDataEngine, postDraft, draftDao, draft);
                return;
            }
        }

        markResendFailed(draftDao, draft, true);

    }

    private void onArticleInfoError(UgcDraftDao draftDao, @NonNull UgcDraft draft, Throwable ignored) throws Throwable{
        markResendFailed(draftDao, draft, true);
    }
    /**
     * Rx result of a re-edited post is handed to the shared onSuccess. The job Intent serves as
     * the extra there, so the same extras drive both the callback and Rx paths.
     */
    private void onPostEdited(Intent intent, PostDetailResponse postDetailResponse) throws Throwable {
        onSuccess(postDetailResponse, intent);
    }

    /**
     * A null error makes onFailure fall back to the failure toast and record.
     */
    private void onPostEditError(Intent intent, Throwable ignored) throws Throwable{
        onFailure( null, intent);
    }

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Monitor used to hand off between onHandleWork or resendOutboxDraft, which wait(), and the
     * async handlers, which notify(). A zero-length array serves as the monitor object.
     */
    private final Object lock = new byte[0];

    /**
     * Holds every Rx subscription the service starts. Clearing it in onDestroy disposes requests
     * that are still running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        isSending = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops late Rx callbacks from touching a destroyed service.
        disposables.clear();
        isSending = false;
    }


    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        AppDatabase database = AppDatabase.getInstance(this);
        UgcDraftDao draftDao = database.ugcDraftDao();
        // 获取待发送草稿
        UgcDraft draft = draftDao.findLatestByState(UserSession.getUserId(), UgcDraft.STATE_PENDING);
        // With no pending draft, this job is used to resend a draft from the outbox instead.
        if (draft == null) {
        	resendOutboxDraft(draftDao);
            return;
        }
        // 将该篇草稿设置为发送中状态
        draft.setState(UgcDraft.STATE_SENDING);
        // The state is written both to the in-memory draft and to the row. The row update matters
        // because the draft itself is serialized into the Intent below.
        draftDao.updateStateById(draft.getId(), UgcDraft.STATE_SENDING);
        // Resets sub-state 2 and sub-state 5 to 0 for every draft of the current user before the
        // new send starts.
        draftDao.updateSubState(UserSession.getUserId(), 2, 0);
        draftDao.updateSubState(UserSession.getUserId(), 5, 0);
        sendStateBroadcast(UgcDraft.STATE_SENDING, 0, null, null);

        // These extras are read by the result handlers. extra_draft_id selects the row to delete
        // or fail, extra_info_data supplies the draft for failure records and image caching, and
        // extra_reedit selects the refresh action.
        intent.putExtra("extra_reedit", draft.isIsReedit());
        intent.putExtra("extra_info_data", draft);
        intent.putExtra("extra_draft_id", draft.getId());
        // The request is started while holding the lock. A handler on another thread cannot enter
        // its synchronized(lock) block to notify until wait() releases the monitor, so a fast
        // result cannot be lost before the wait begins.
        synchronized (lock) {
            try {
                if ("post".equals(draft.getDataType())) {
                    if(draft.isIsReedit()) {
                        // With uploadImages true, local images are uploaded synchronously inside
                        // buildPostParams. An upload failure throws into the catch below, which
                        // fails the draft.
                        PostApi.PostDraft postDraft = buildPostParams(draft, true, intent);
                        Disposable disposable = new PribeNexDataManager().publishPost(postDraft)
                                .subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .subscribe(response -> onPostEdited(intent, response), error -> onPostEditError(intent, error));
                        disposables.add(disposable);
                    } else {
                        // Callback path: PostApi reports to this service's onSuccess, onFailure
                        // and onProgress with the Intent as the tag.
                        PostApi postApi = new PostApi(ArticlePostSendService.this);
                        PostApi.PostDraft postDraft = buildPostParams(draft,  false, intent);
                        // The flag is read later by addPribeNexExtras and showPostResultPage to
                        // decide whether to show the disclosure alert.
                        if(!draft.isIsReedit() && postDraft!=null && postDraft.getDisclosure()!=null){
                            intent.putExtra("create.post.with.disclosure", true);
                        }
                        postApi.createPostSimple(postDraft, ArticlePostSendService.this, intent);
                    }
                } else if (draft.getVersion() < 2) {
                    // 发表旧版本文章
                    ShoppingGuideApi shoppingGuideApi = new ShoppingGuideApi(ArticlePostSendService.this);
                    // Optional bundle from the caller. When present it is passed through to the
                    // API call, and it is logged through CrashLogger.
                    Bundle passthroughData  = intent.getBundleExtra("key_passthrough_data");
                    if(passthroughData==null) {
                        shoppingGuideApi.saveShoppingGuideWithoutExtras(buildGuideData(draft), ArticlePostSendService.this, intent);
                    } else {
                        CrashLogger.logThrowable(new Throwable("send old article get params:"+JSON.toJSONString(passthroughData)));
                        shoppingGuideApi.saveShoppingGuide(buildGuideData(draft), passthroughData, this, intent);
                    }
                } else {
                    // 发布新文章
                    Object dataObject = draft.getDataObject();
                    // A wrong data object ends the job without waiting. It is marked failed, the
                    // app event bus gets a false flag and the draft is logged, since no request
                    // was started that could notify.
                    if (!(dataObject instanceof PostDraft)) {
                        draftDao.updateStateById(draft.getId(), UgcDraft.STATE_FAILED);
                        sendStateBroadcast(UgcDraft.STATE_FAILED, 0, null, null);
                        AppEventBus.getInstance().post(new BooleanFlag(false));
                        CrashLogger.logThrowable(new Throwable("send post get error:"+JSON.toJSONString(draft)));
                        return;
                    }
                    PostDraft postDraft = (PostDraft) dataObject;
                    // The server identifies the article by the draft's data id. The following
                    // fields are cleared so they are not sent with the request.
                    postDraft.setUuid(draft.getDataId());
                    // 发送前清理不需要在接口传递的字段
                    postDraft.setDraftId(null);
                    postDraft.setTempImages(null);
                    postDraft.setItems(null);
                    postDraft.setUgcEditConstraintData(null);
                    postDraft.setTags(null);
                    UgcDataEngine ugcDataEngine = new UgcDataEngine(this);
                    Disposable disposable = ugcDataEngine.submitArticle(postDraft)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(response -> onArticleSubmitted(intent, response), error -> onArticleSubmitError(intent, error));
                    disposables.add(disposable);
                }
                // 等待发送结果
                lock.wait();
            } catch (Exception e) {
                CrashLogger.logThrowable(e);
                // 异常退出时，将状态改为发送失败
                draftDao.updateStateById(draft.getId(), 5);
                sendStateBroadcast(5, 0, intent, draft.getDataId());
            }
        }

    }

    /**
     * Opens the main tab first, then posts the success flag on the app event bus, then runs the
     * common success handling, which also releases the lock.
     */
    private void onArticleSubmitted(Intent intent, BaseBeanV2 response) throws Throwable{
        DeepLinkRouter.openMainTab(this);
        AppEventBus.getInstance().post(new BooleanFlag(response.isSuccess()));
        onSuccess(response, intent);
    }

    /**
     * Posts a false flag on the app event bus and goes through the common failure path.
     */
    private void onArticleSubmitError(Intent intent, Throwable ignored) throws Throwable{
        AppEventBus.getInstance().post(new BooleanFlag(false));
        onFailure(null, intent);
    }

    /**
     * 重发前，需要把旧的数据清理干净
     *
     * @param draftDao 数据库访问接口
     */
    private void resendOutboxDraft(@NonNull UgcDraftDao draftDao) {
        // Sub-state 1 marks an outbox draft waiting to be resent. Finding none is logged as an
        // error and the job ends.
        UgcDraft draft = draftDao.findLatestBySubState(UserSession.getUserId(), 1);
        if (draft == null) {
            CrashLogger.logThrowable(new Throwable("ArticlePostSendService failed to get outbox"));
            return;
        }
        Object dataObject = draft.getDataObject();
        if (!(dataObject instanceof PostDraft)) {
            return;
        }
        PostDraft postDraft = (PostDraft) dataObject;

        // Sub-state 3 is persisted before any request is made. It is replaced by 0 on success or 2
        // on failure.
        draft.setSubState(3);
        draftDao.update(draft);

        // The uuid is kept so the save updates the server copy; other server-assigned fields and
        // timestamps are cleared so none of the stale values go out with the resend.
        postDraft.setUuid(draft.getDataId());
        postDraft.setDraftId(null);
        postDraft.setTempImages(null);
        postDraft.setItems(null);
        postDraft.setUgcEditConstraintData(null);
        postDraft.setTags(null);
        postDraft.setModifyTime(null);
        postDraft.setCreateTime(null);
        postDraft.setPublishedTime(null);

        synchronized (lock) {
            try {
                UgcDataEngine ugcDataEngine = new UgcDataEngine(this);
                // A draft that is only local, or one whose saveDraft is explicitly FALSE, is saved
                // directly. A null saveDraft on a server draft goes through the state check in
                // uploadDraftWithImages first.
                if(draft.isLocalDraft() || Boolean.FALSE.equals(postDraft.getSaveDraft())) {
                    saveArticle(ugcDataEngine, postDraft, draftDao, draft);
                } else {
                    uploadDraftWithImages(ugcDataEngine, postDraft, draftDao, draft);
                }
                // 等待发送结果
                lock.wait();
            } catch (InterruptedException e) {
                // 异常退出时，将状态改为发送失败
                markResendFailed(draftDao, draft, false);
            }
        }
    }

    /**
     * Despite the name, this only fetches the server state of the draft by uuid.
     * onArticleInfoLoaded then decides whether to save.
     */
    private void uploadDraftWithImages(UgcDataEngine ugcDataEngine, PostDraft postDraft, UgcDraftDao draftDao, @NonNull UgcDraft draft){
        Disposable disposable = ugcDataEngine.getArticleInfoMaps(new String[]{draft.getDataId()})    // 使用草稿uuid
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> onArticleInfoLoaded(draft, draftDao, ugcDataEngine, postDraft, response), error -> onArticleInfoError(draftDao, draft, error));
        disposables.add(disposable);
    }

    /**
     * Rx save of the cleaned PostDraft. Its outcome goes to onArticleSaved or onArticleSaveError,
     * and both wake the resend waiter.
     */
    private void saveArticle(UgcDataEngine ugcDataEngine, PostDraft postDraft, UgcDraftDao draftDao, @NonNull UgcDraft draft) {
        Disposable disposable = ugcDataEngine.saveArticle(postDraft)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(response -> onArticleSaved(draftDao, draft, response), error -> onArticleSaveError(draftDao, draft, error));
        disposables.add(disposable);
    }

    /**
     * Persists sub-state 2 and always posts the offline-saved toast. The lock is notified only
     * when notify is true, meaning a resend thread is waiting.
     */
    private void markResendFailed(@NonNull UgcDraftDao draftDao, @NonNull UgcDraft draft, boolean notify) {
        draft.setSubState(2);
        draftDao.update(draft);
        if(notify) {
            synchronized (lock) {
                lock.notify();
            }
        }
        new Handler(Looper.getMainLooper()).post(ArticlePostSendService::showOfflineSavedToast);
    }

    private void onResendSucceeded(GuidePost article, @NonNull UgcDraftDao draftDao, @NonNull UgcDraft draft, boolean notify) {
        // Only the in-memory draft changes here. The database is updated through edittingDraft,
        // which is looked up again by uuid so that edits made during the resend are seen.
        draft.setSubState(0);
        UgcDraft edittingDraft = draftDao.findByUuid(UserSession.getUserId(), draft.getDataId());
        if(edittingDraft!=null) {
            // Equal update times mean the draft was not edited while the resend ran, so it takes
            // the server modify time and is marked clean (sub-state 0). An edited draft keeps its
            // sub-state.
            if(edittingDraft.getUpdateTime()==draft.getUpdateTime()) {
                edittingDraft.setUpdateTime(article.getModifyTime());
                edittingDraft.setSubState(0);
            }
            String articleId = article.getId();
            if(edittingDraft.getDataObject() instanceof PostDraft) {
                PostDraft dataObject = (PostDraft) edittingDraft.getDataObject();
                // After the save, the draft is tied to the server article: id, uuid and draftId
                // all become the returned article id, and dataId below follows them. The next
                // resend then targets that article.
                dataObject.setId(articleId);
                dataObject.setUuid(articleId);
                dataObject.setDraftId(articleId);
                edittingDraft.setDataObject(dataObject);
            }
            edittingDraft.setCreateTime(article.getCreateTime());
            edittingDraft.setDataId(articleId);
            edittingDraft.setPlatform(article.platform);
            draftDao.update(edittingDraft);
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("save_edit_article");
        // Tells receivers whether to show their own toast. It is false on the already-submitted
        // path, which shows its own toast.
        intent.putExtra("show_toast", notify);
        broadcastManager.sendBroadcast(intent);
        synchronized (lock) {
            // Notifies unconditionally, so both the save path and the already-submitted path
            // release the resend waiter.
            lock.notify();
        }
    }

    /**
     * Runs on the main thread and does nothing while the app is in the background. With a share
     * photo bean it opens either the disclosure alert or SharePhotoActivity. Without one, it shows
     * the disclosure alert or a success toast. The alert is chosen only when the disclosure flag
     * is set and AppPrefs.isSetAlertPostDisclosureSend() is false.
     */
    private void showPostResultPage(Bundle extras) {
        if(PushUtils.isAppInForeground(getApplicationContext())){
            if(extras!=null && extras.containsKey("key_share_photo_bean")){
                if(extras.containsKey("create.post.with.disclosure")
                        && extras.getBoolean("create.post.with.disclosure")
                        &&!AppPrefs.isSetAlertPostDisclosureSend()){
                    Intent intent = new Intent(ArticlePostSendService.this, AlertPostDisclosureActivity.class);
                    intent.putExtra("sharePhoto", true);
                    if(extras.containsKey("shareBean")){
                        intent.putExtra("key_share_bean", extras.getSerializable("shareBean"));
                    }
                    intent.putExtra("from_page", "page_type_send_post");
                    intent.putExtra("key_share_photo_bean", (GuidePost) extras.getSerializable("key_share_photo_bean"));
                    // NEW_TASK is required because the activity is started from a Service context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ArticlePostSendService.this.startActivity(intent);
                }else{
                    GuidePost photoBean = (GuidePost) extras.getSerializable("key_share_photo_bean");
                    Intent intent = new Intent(ArticlePostSendService.this, SharePhotoActivity.class);
                    if(extras.containsKey("shareBean")){
                        intent.putExtra("key_share_bean", extras.getSerializable("shareBean"));
                    }
                    intent.putExtra("from_page", "page_type_send_post");
                    intent.putExtra("key_share_photo_bean", photoBean);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ArticlePostSendService.this.startActivity(intent);
                }
            }else{
                if(extras.containsKey("create.post.with.disclosure")
                        && extras.getBoolean("create.post.with.disclosure")){
                    if(!AppPrefs.isSetAlertPostDisclosureSend()){
                        Intent intent = new Intent(ArticlePostSendService.this, AlertPostDisclosureActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ArticlePostSendService.this.startActivity(intent);
                    }else{
                        ToastUtils.showTextWithGravity("发布成功", Gravity.CENTER);
                    }
                }else{
                    ToastUtils.showTextWithGravity("发布成功", Gravity.CENTER);
                }
            }
        }
    }

    private void showResult(Intent intent) {
        showPostResultPage(intent.getExtras());
    }

    private void addArticleShareExtras(GuidePost postPribeNex, @NonNull Intent intent) {
        // The finish_edit_article broadcast is stored in the job Intent under refresh_notify.
        // onSuccess sends it after the draft is deleted, carrying the two test ids only when they
        // are non-empty.
        Intent refreshIntent = new Intent("finish_edit_article");
        String releaseTestId = intent.getStringExtra("edit.Article.PublicTestid.finish");
        if (! TextUtils.isEmpty(releaseTestId)) {
            refreshIntent.putExtra("edit.Article.PublicTestid.finish", releaseTestId);
        }
        String  martRelTestId = intent.getStringExtra("bc.request.result.data");
        if (!TextUtils.isEmpty(martRelTestId)) {
            refreshIntent.putExtra("bc.request.result.data", martRelTestId);
        }
        intent.putExtra("refresh_notify", refreshIntent);

        // Share data is attached only for shareable articles. saveSharePhoto renders the share
        // image first, and the extras then make showPostResultPage open the share screen.
        if (postPribeNex != null
                && postPribeNex.getCanShare()) {
            saveSharePhoto(postPribeNex);
            //新建一个share对象，传入给sharePhotoActivity
            ShareBean shareBean = new ShareBean();
            shareBean.setImgUrl("");
            shareBean.setTitle("我分享了一张文章的图片：");
            shareBean.setTabTitle(postPribeNex.getDescription());

            ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
            sharePlatform.setType("guide");
            sharePlatform.setGuideId(String.valueOf(postPribeNex.getId()));
            shareBean.setSharePlatform(sharePlatform);

            intent.putExtra("shareBean", shareBean);
            intent.putExtra("type", "article");
            intent.putExtra("pribenexId", postPribeNex.getId());
            intent.putExtra("key_share_photo_bean", UgcUtils.toGuideArticle(postPribeNex));
        }
    }

    private void addPribeNexExtras(GuidePost postPribeNex, Intent intent) {
        // The refresh broadcast carries the returned post. Its action depends on extra_reedit:
        // api_editmoonshow for edits and api_creatmoonshow for new posts.
        Intent refreshIntent = new Intent();
        refreshIntent.putExtra("mPribeNex", postPribeNex);
        if (intent.getBooleanExtra("extra_reedit", false)) {
            refreshIntent.setAction("api_editmoonshow");
        } else {
            refreshIntent.setAction("api_creatmoonshow");
            // For new posts the disclosure flag comes from the Intent set in onHandleWork, and a
            // disclosure on the returned post forces it to true.
            if(intent.hasExtra("create.post.with.disclosure")){
                refreshIntent.putExtra("create.post.with.disclosure"
                        , intent.getBooleanExtra("create.post.with.disclosure", false));
            }
            if(postPribeNex.getDisclosure()!=null) {
                refreshIntent.putExtra("create.post.with.disclosure", true);
            }
        }

        // Sharing also requires an author, whose name goes into the share title. The first image
        // supplies the share image url, and the title falls back to the description when it is
        // null.
        if (postPribeNex.getCanShare() && postPribeNex.getAuthor() != null) {
            saveSharePhoto(postPribeNex);
            //新建一个share对象，传入给sharePhotoActivity
            ShareBean shareBean = new ShareBean();
            if (postPribeNex.getImages() != null && postPribeNex.getImages().size() > 0) {
                shareBean.setImgUrl(((PribeNexImage) postPribeNex.getImages().get(0)).getUrl());
            } else {
                shareBean.setImgUrl("");
            }
            shareBean.setTitle("我分享了一张\"" + postPribeNex.getAuthor().getName() + "\"的晒货图片：");
            shareBean.setTabTitle(postPribeNex.getTitle()==null?postPribeNex.getDescription():postPribeNex.getTitle());
            shareBean.setUsername(postPribeNex.getAuthor().getName());
            shareBean.setWapUrl(postPribeNex.getUrl());
            ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
            sharePlatform.setType("post");
            sharePlatform.setPostId(postPribeNex.getId());
            shareBean.setSharePlatform(sharePlatform);
            intent.putExtra("shareBean", shareBean);
            intent.putExtra("pribenexId", postPribeNex.getId());
            intent.putExtra("type", "post");
            intent.putExtra("key_share_photo_bean", UgcUtils.toGuideArticle(postPribeNex));
        }
        intent.putExtra("refresh_notify",refreshIntent);
        // Runs after every handled post result, whether or not share data was added.
        FileStore.cleanUp();
    }

    /**
     * After a successful send, copies the draft's local images into the image cache. It returns
     * without caching unless LocationPermissionUtils.hasPermission() is true. Post drafts hold a
     * PribeNex and guide drafts a PostDraft. The loops run on the app executor, but the guide
     * cover is cached on the calling thread.
     */
    private void cacheSentImages(@NonNull Intent intent) {
        if(!LocationPermissionUtils.hasPermission()){
            return;
        }
        // extra_info_data is the draft serialized into the Intent by onHandleWork. The casts below
        // rely on dataType matching the stored object type.
        if(intent.hasExtra("extra_info_data")) {
            UgcDraft ugcDraft = (UgcDraft) intent.getSerializableExtra("extra_info_data");
            String dataType = ugcDraft.getDataType();
            if("post".equals(dataType)) {
                PribeNex pribeNex = (PribeNex)ugcDraft.getDataObject();
                if(pribeNex!=null && pribeNex.getImages()!=null) {
                    AppExecutors.getExecutor().execute(() -> cachePribeNexImages(pribeNex));
                }
            } else if("guide".equals(dataType)) {
                PostDraft postDraft = (PostDraft) ugcDraft.getDataObject();
                if(postDraft!=null) {
                    // The cover is cached on the calling thread before the block loop is handed to
                    // the executor.
                    cacheLocalImage(postDraft.coverImageUrl);
                    List<ContentBlock> blocks = postDraft.getItems();
                    if(blocks!=null) {
                        AppExecutors.getExecutor().execute(() -> cacheContentBlockImages(blocks));
                    }
                }
            }
        }
    }

    private void cachePribeNexImages(PribeNex pribeNex) {
        for(PribeNexImage image : pribeNex.getImages()) {
            cacheLocalImage(image.getUrl());
        }
    }

    private void cacheContentBlockImages(List<ContentBlock> blocks) {
        for(ContentBlock block : blocks) {
            cacheLocalImage(block.sdcardUrl);
        }
    }

    /**
     * 发送成功缓存原本的上传图片
     *
     * @param sdcardUrl 绝对路径
     */
    private void cacheLocalImage(String sdcardUrl) {
        // Only local files under FileStore.tempDirPath are cached. For example, an empty path or a
        // path starting with http is skipped, and so is a local file outside the temp directory.
        if(!TextUtils.isEmpty(sdcardUrl)
                && !sdcardUrl.startsWith("http")
                && sdcardUrl.startsWith(FileStore.tempDirPath)) {
            FileStore.cacheImage(this, sdcardUrl);
        }
    }

    /**
     * Single broadcast used for every state change. draftUuid and the Intent are optional:
     * progress updates pass neither. When an Intent is given, its passthrough bundle, test ids and
     * share extras are copied so receivers can act on the result.
     */
    private void sendStateBroadcast(int state, float progress, Intent intent, String draftUuid)  {
        Intent broadCastIntent = new Intent("article_post_send");
        broadCastIntent.putExtra("article_post_send_state", state);
        broadCastIntent.putExtra("article_post_send_progress", progress);
        if (draftUuid != null) {
            broadCastIntent.putExtra("article_post_send_uuid", draftUuid);
        }
        if (intent != null) {
            broadCastIntent.putExtra("key_passthrough_data",
                    intent.getBundleExtra("key_passthrough_data"));
            broadCastIntent.putExtra("bc.request.result.data", intent.getStringExtra("bc.request.result.data"));
            broadCastIntent.putExtra("edit.Article.PublicTestid.finish", intent.getStringExtra("edit.Article.PublicTestid.finish"));
            broadCastIntent.putExtra("shareBean", intent.getSerializableExtra("shareBean"));
            broadCastIntent.putExtra("pribenexId", intent.getStringExtra("pribenexId"));
            broadCastIntent.putExtra("type", intent.getStringExtra("type"));
        }

        localBroadcastManager.sendBroadcast(broadCastIntent);
    }

    public static void enqueue(Context context, Intent intent) {
        // Job id 10000 is the JobIntentService unique id for this work. isSending is set before
        // the service starts so callers see it at once.
        enqueueWork(context, ArticlePostSendService.class, 10000, intent);
        isSending = true;
    }

    @Override
    public void onProgress(Object progress) {
        // Upload progress from the API callbacks must be a Float, as the cast shows. It is
        // broadcast with the sending state.
        sendStateBroadcast(UgcDraft.STATE_SENDING, (Float) progress, null, null);
    }

    @Override
    public void onFailure(Object error, Object tag) {
        Intent intent = (Intent) tag;
        long draftId = intent.getLongExtra("extra_draft_id", 0L);
        if (draftId > 0) {
            AppDatabase database = AppDatabase.getInstance(this);
            UgcDraftDao draftDao = database.ugcDraftDao();
            draftDao.updateStateById(draftId, 5);
        }

        // 发送失败日志入库
        UgcDraft ugcDraft = (UgcDraft) intent.getSerializableExtra(("extra_info_data"));
        if (ugcDraft != null) {
            sendStateBroadcast(5, 0, intent, ugcDraft.getDataId());
        }
        // audit is 0 for post drafts and 1 for any other type. Only audit 1 shows the server-error
        // toast.
        int audit = TextUtils.equals(ugcDraft.getDataType(), "post")?0:1;
        UgcDbSync.saveRecord(this, audit, 2, 0);
        if(audit==1) new Handler(Looper.getMainLooper()).post(() -> showFailureToast("服务器异常，发布失败，草稿已保存，请稍后再试"));
        // 解锁，方便下一篇开始发送
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void onSuccess(Object response, Object extra) {
        Intent intent = (Intent) extra;
        boolean success = false;
        int audit = 0;
        if (response instanceof GoldScoreResponse) {
            success = handlePostResponse((GoldScoreResponse) response, intent);
        } else if (response instanceof GuideSubmitResponse) {
            success = handleGuideSubmitResponse((GuideSubmitResponse) response, intent);
        } else if (response instanceof PostDetailResponse) {
            success = handlePribeNexResponse((PostDetailResponse) response, intent);
        } else if (response instanceof BaseBeanV2) {
            BaseBeanV2 baseResponse = (BaseBeanV2) response;
            Object data = baseResponse.getData();
            if (baseResponse.isSuccess() && data instanceof GuidePost) {
                success = true;
                GuidePost postData = (GuidePost) data;
                addArticleShareExtras(postData, intent);
            }
        }

        long draftId = intent.getLongExtra("extra_draft_id", 0L);
        if (success) {
            AppDatabase database = AppDatabase.getInstance(this);
            UgcDraftDao draftDao = database.ugcDraftDao();
            // The sent draft row is removed only after a successful result. The broadcast and
            // result page read the extras the parser just added.
            draftDao.deleteById(draftId);
            sendStateBroadcast(UgcDraft.STATE_SENT, 0, intent, null);
            new Handler(Looper.getMainLooper()).post(() -> showResult(intent));
            // refresh_notify comes from the share-extra helpers, and refresh_notify2 holds a post
            // reward when there is one.
            if (intent.hasExtra("refresh_notify")) {
                Intent refreshIntent = intent.getParcelableExtra("refresh_notify");
                localBroadcastManager.sendBroadcast(refreshIntent);
            }
            if (intent.hasExtra("refresh_notify2")) {
                Intent refreshIntent = intent.getParcelableExtra("refresh_notify2");
                localBroadcastManager.sendBroadcast(refreshIntent);
            }
            cacheSentImages(intent);    // 发送成功，缓存本地图片
        } else {
            AppDatabase database = AppDatabase.getInstance(this);
            UgcDraftDao draftDao = database.ugcDraftDao();
            draftDao.updateStateById(draftId, UgcDraft.STATE_FAILED);
            sendStateBroadcast(UgcDraft.STATE_FAILED, 0, intent, null);
            // audit is 0 for post-style responses and 1 otherwise, matching onFailure. The server
            // result code is stored with record type 3 and pending records are uploaded.
            audit = (response instanceof GoldScoreResponse)||(response instanceof PostDetailResponse)?0:1;
            UgcDbSync.saveRecord(this, audit, 3,
                    (response instanceof BaseBean)? ((BaseBean)response).getResultCode():((BaseBeanV2)response).getCode());
            UgcDbSync.uploadPending(this);
            // The server message is preferred. An empty message falls back to a default chosen by
            // audit.
            String msg = (response instanceof BaseBean)? ((BaseBean)response).getTips():((BaseBeanV2)response).getError();
            if(TextUtils.isEmpty(msg)) msg = (audit==1?"服务器异常，发布失败，草稿已保存，请稍后再试":"发布失败");
            final String finalUserMessage = msg;
            new Handler(Looper.getMainLooper()).post(() -> showResultToast( finalUserMessage));

        }
        // 解锁，方便下一篇开始发送
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void onUploadResult(Object response, Object extra) {

    }

    /**
     * 处理文章发布后的结果
     *
     * @param editGuideRsp 确认发布结果
     * @param intent       发送线程的对应发送意图
     * @return 发送结果
     */

    private boolean handleGuideSubmitResponse(GuideSubmitResponse editGuideRsp, Intent intent) {
        boolean success = false;
        GuideSubmitResponse.GuideSubmitData responseData = editGuideRsp.getResponseData();
        // Success needs both a success flag and response data. A null article still counts as
        // success, and addArticleShareExtras then only adds the refresh intent.
        if (editGuideRsp.isSuccess() && responseData != null) {
            success = true;
            GuidePost guide = responseData.getArticle();
            addArticleShareExtras(guide, intent);
        }
        return success;
    }

    /**
     * 处理MoonShow编辑发布后的结果
     *
     * @param postResponse 确认发布结果
     * @param intent       发送线程的对应发送意图
     * @return 是否发送成功
     */

    private boolean handlePribeNexResponse(@NonNull PostDetailResponse postResponse, Intent intent) {
        boolean success = false;
        // Success needs a success flag and a post. The post's share and refresh extras are added
        // to the Intent.
        if (postResponse.isSuccess() && postResponse.getData() != null) {
            success = true;
            GuidePost guidePost = postResponse.getData();
            addPribeNexExtras(guidePost, intent);
        }
        return success;
    }

    /**
     * 处理MoonShow发布后的结果
     *
     * @param postResponse 确认发布结果
     * @param intent       发送线程的对应发送意图
     * @return 发送结果
     */
    private boolean handlePostResponse(@NonNull GoldScoreResponse postResponse, Intent intent) {
        boolean success = false;
        if (postResponse.isSuccess() && postResponse.getResponseData() != null) {
            // A success flag without a post is treated as failure. A reward in the response is
            // broadcast later through refresh_notify2 by onSuccess.
            GuidePost postPribeNex = postResponse.getResponseData().getPost();
            if (postPribeNex != null) {
                success = true;
                addPribeNexExtras(postPribeNex, intent);

                CommentReward rewaard = postResponse.getResponseData().getReward();
                if(rewaard!=null){
                    Intent refreshIntent = new Intent();
                    refreshIntent.setAction("api_create_pribenex_reward");
                    refreshIntent.putExtra("reward", rewaard);
                    intent.putExtra("refresh_notify2",refreshIntent);
                }
            }
        }
        return success;
    }

    private void saveSharePhoto(GuidePost postPribeNex) {
        // Answers come on the main thread, which the capture itself needs: wait for it off that thread.
        if (Looper.myLooper() == Looper.getMainLooper()) { AppExecutors.getExecutor().execute(() -> saveSharePhoto(postPribeNex)); return; }
        // The capture view is built on the application context and released right after the
        // synchronous capture.
        Context context = getApplicationContext();
        BaseCapture<PribeNex> baseCapture = new PribeNexCaptureView(context);
        baseCapture.captureSync(postPribeNex);
        baseCapture.release();
    }

    /**
     * 重组旧导购发表时的来自于文件的PostDraft
     *
     * @param draft 待发送的草稿信息
     * @return PostDraft
     */
    private PostDraft buildGuideData(UgcDraft draft) {
        // The cover comes first, followed by any content block images that have a local path but
        // no uploaded url. Index order follows the article.
        List<TempImage> newItems = new ArrayList<>();
        PostDraft guideData = (PostDraft) draft.getDataObject();
        // Must run before the cover path is shortened below, because the upload item needs the
        // full local path.
        TempImage item = buildUploadItem(guideData.coverImageUrl, null);
        if (item != null) {
            newItems.add(newItems.size(), item);
        }
        ArrayList<ContentBlock> blocks = guideData.getItems();
        if (blocks != null) {
            for (ContentBlock block : blocks) {
                item = buildUploadItem(block.sdcardUrl, block.url);
                if (item != null) {
                    newItems.add(newItems.size(), item);
                }
            }
        }
        guideData.setTempImages(newItems);
        guideData.setUuid(draft.getDataId());

        guideData.setUgcEditConstraintData(null);
        guideData.setPublishedTime(null);
        guideData.setReject(null);

        // A local cover path is replaced by its file name. For example, /sdcard/x/a.jpg leaves
        // coverImageUrl null and coverImage "a.jpg", which matches a TempImage built from that
        // file.
        if (!TextUtils.isEmpty(guideData.coverImageUrl) && !guideData.coverImageUrl.startsWith("http")) {
            File file = new File(guideData.coverImageUrl);
            guideData.coverImageUrl = null;
            guideData.coverImage = file.getName();
        }
        return guideData;
    }

    /**
     * 本地图片且无线上地址时生成待上传Item
     *
     * @param fileName 文件名/本地路径
     * @return 待上传Item
     */
    private TempImage buildUploadItem(String fileName, String urlOriginal) {
        TempImage item = null;
        if (!TextUtils.isEmpty(fileName)
                && !fileName.startsWith("http")
                && TextUtils.isEmpty(urlOriginal)) {
            item = TempImage.create(fileName, true);
        }
        return item;
    }

    /**
     * 重构发布文章请求参数
     *
     * @param draft        待发送的草稿信息
     * @param uploadImages 是否上传新图
     *
     * @return 重构的发布文章请求参数
     */
    private PostApi.PostDraft buildPostParams(@NonNull UgcDraft draft, boolean uploadImages, Object tag) throws Exception {
        // Builds the request from the PribeNex in the draft and returns null when there is no data
        // object. With uploadImages true, local images are uploaded here and hold their server
        // urls on return; an upload failure throws.
        if (draft == null || draft.getDataObject() == null) {
            return null;
        }
        // The PribeNex fields are copied into a new request object. Topic tags, the geo address
        // and the images are changed in place on the draft's own objects.
        PostApi.PostDraft postDraft = new PostApi.PostDraft();
        PribeNex pribeNex = (PribeNex) draft.getDataObject();

        // Re-edits address the existing post by id and pass the photos the user deleted.
        if (draft.isIsReedit()) {
            if (pribeNex != null && pribeNex.getId() != null) {
                postDraft.setId(pribeNex.getId());
            }
            postDraft.setDeletePhotoIds(pribeNex.getDeletePhotoList());
        }

        DisclosureForm disclosureForm = pribeNex.getEditDisclosure();
        if (disclosureForm != null) {
            DisclosureData disclosure = new DisclosureData();
            disclosure.setType(disclosureForm.getType());
            disclosure.setOriginalUrl(disclosureForm.getOriginalUrl());
            disclosure.setCategoryId(disclosureForm.getCategoryId());
            postDraft.setDisclosure(disclosure);
        }
        postDraft.setTitle(pribeNex.getTitle());
        postDraft.setNewDescription(pribeNex.getNewDescription());
        postDraft.setTags(pribeNex.getTags());
        List<TagItem> topicTags = pribeNex.getTopicTags();
        if(topicTags!=null) {
            for(TagItem item : topicTags) {
                // Topic tags with no type are sent as type "topic".
                if(TextUtils.isEmpty(item.getType())) {
                    item.setType("topic");
                }
            }
        }
        postDraft.setTopicTags(topicTags);

        postDraft.setPublicTestId(pribeNex.getPublicTestId());
        GeoAddress geoAddressInfo = pribeNex.getGeoAddressInfo();
        // relationType 100 is sent as 3. Other values pass through unchanged.
        if(geoAddressInfo!=null && geoAddressInfo.getRelationType() == 100){
            geoAddressInfo.setRelationType(3);
        }
        postDraft.setGeoAddressInfo(geoAddressInfo);
        ArrayList<PribeNexImage> images = pribeNex.getImages();
        if (images != null) {
            for (PribeNexImage image : images) {
                String fileName = image.getUrl();
                if (!TextUtils.isEmpty(fileName)) {
                    TempImage item = buildUploadItem(fileName, null);
                    if (item != null) {
                        // Missing dimensions are read from the file, and rotation 90 or 270 swaps
                        // them. For example, a 4000x3000 file rotated 90 is stored as width 3000
                        // and height 4000.
                        if(image.getWidth()==0 || image.getHeight()==0) {
                            int[] size = ImageUtils.getImageSize(fileName);
                            int rotation = ImageUtils.getRotation(fileName);
                            if (rotation==90 || rotation==270) {
                                image.setWidth(size[1]);
                                image.setHeight(size[0]);
                            } else {
                                image.setWidth(size[0]);
                                image.setHeight(size[1]);
                            }
                        }
                        image.setFileName((new File(fileName)).getName());
                        image.setId(null);
                        // In the callback path the local url is dropped, and the file travels with
                        // its TempImage item instead. In the upload path the url is kept so that
                        // uploadLocalImages can find the local files.
                        if(!uploadImages) {
                            image.setUrl(null);
                        }
                    }
                    // Images with a remote url are added with a null item.
                    postDraft.addImage(image, item);
                }
            }
        }

        if(uploadImages) {
            uploadLocalImages(postDraft.getImages(), tag);
        }

        postDraft.setUuid(draft.getDataId());
        postDraft.setLinks(pribeNex.getLinks());
        List<DealEntry> dealItems = pribeNex.getDeals();
        if (dealItems != null && !dealItems.isEmpty()) {
            List<Integer> dealIds = new ArrayList<>(dealItems.size());
            for (DealEntry dealItem : dealItems) {
                int intValue;
                try {
                    // Deal ids are parsed as integers. A non-numeric id becomes 0 and, like any
                    // non-positive id, is left out. For example, "123" is kept and "abc" is
                    // dropped.
                    intValue = Integer.parseInt(dealItem.dealId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    intValue = 0;
                }
                if (intValue > 0) {
                    dealIds.add(intValue);
                }
            }
            if (!dealIds.isEmpty()) {
                postDraft.setDealIds(dealIds);
            }
        }

        return postDraft;
    }

    /**
     * Written by the upload callback thread and read after the wait below. It is reset at the
     * start of each call.
     */
    private boolean uploadSucceeded;
    private void uploadLocalImages(List<PribeNexImage> images, Object tag) throws Exception {
        // With no images, or only remote ones, it returns without throwing.
        uploadSucceeded = false;
        if(images==null || images.isEmpty()) return;
        ArrayList<String> fileNames = new ArrayList<>();
        List<PribeNexImage> uploadedImages = new ArrayList<>();
        for(PribeNexImage image : images) {
            // Images whose url does not start with http are treated as local files. Their order is
            // kept so that the returned urls can be matched by index.
            if(!image.getUrl().startsWith("http")) {
                fileNames.add(image.getUrl());
                uploadedImages.add(image);
            }
        }

        if(uploadedImages.isEmpty()) return;

        // A local monitor, separate from the service lock, lets the worker thread wait for this
        // one upload while it already holds the service lock.
        byte[] bs = new byte[0];
        ImageUploadRequest request = DialogStyler.buildUploadRequest(fileNames);
        MiscApi miscApi = new MiscApi(ArticlePostSendService.this);
        synchronized (bs) {
            // Called while holding bs, so the callback's notify cannot run before bs.wait() below
            // releases it.
            miscApi.uploadImagesInParallel(request, new EmptyCallback() {
                @Override
                public void onProgress(Object progress) {
                    ArticlePostSendService.this.onProgress(progress);
                }

                @Override
                public void onUploadError(Object error, Object uploadTag) {
                    synchronized (bs) {
                        bs.notify();
                    }
                }

                @Override
                public void onUploadResult(Object result, Object uploadTag) {
                    if ((result instanceof UploadResponse) &&
                            ((UploadResponse) result).isSuccess() &&
                            ((UploadResponse) result).getResponseData() != null) {
                        String[] urls = ((UploadResponse) result).getResponseData().getImageurls();
                        // The result is accepted only if the server returned exactly one url per
                        // uploaded image. The urls are assigned in order, and the file name is
                        // cleared once an image has a remote url.
                        if(urls!=null && urls.length==uploadedImages.size()) {
                            uploadSucceeded = true;

                            for(int i=0,len=urls.length;i<len;i++) {
                                uploadedImages.get(i).setUrl(urls[i]);
                                uploadedImages.get(i).setFileName(null);
                            }
                        }
                    }

                    synchronized (bs) {
                        bs.notify();
                    }
                }
            },tag );

            try {
                // An interrupted wait is only printed. uploadSucceeded then decides the outcome.
                bs.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The thrown exception goes through buildPostParams to the catch in onHandleWork,
            // which marks the draft failed.
            if(!uploadSucceeded) {
                throw new Exception("uploadImageFailed");
            }
        }
    }

}
