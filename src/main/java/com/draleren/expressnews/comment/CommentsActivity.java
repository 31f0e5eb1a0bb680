/*
 * Hosts one comments fragment chosen by the launching intent's type and routes page-scoped events
 * from the app event bus to it. onCreate sets the layout and status bar, initView finds or creates
 * the fragment, and subscribeEvents starts listening; onDestroy disposes that subscription. Every
 * event is matched against instanceId, the value handed to each fragment at creation, so this
 * screen ignores events meant for another page. Detail objects reach the fragments through
 * SharedDataStore keys carried in the intent, and selected activity results are forwarded to the
 * fragment.
 */
package com.draleren.expressnews.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dialog.data.FlaggedDialog;
import app.dialog.data.PlainDialog;
import app.dialog.data.SimpleDialog;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.SharedDataStore;
import com.mb.library.utils.StatusBarUtils;
import com.draleren.expressnews.comment.fragment.LocalBusinessCommentsFragment;
import com.draleren.expressnews.comment.fragment.LocalCommentsFragment;
import com.draleren.expressnews.comment.fragment.LocalEventCommentsFragment;
import com.draleren.expressnews.comment.fragment.SpCommentsFragment;
import com.draleren.expressnews.comment.fragment.UgcCommentsFragment;
import com.draleren.expressnews.dealdetail.DealCommentsFragment;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.local.ProductDetail;

import fbshare.FacebookShareHelper;
import disclosure.DisclosureItem;
import io.reactivex.rxjava3.disposables.Disposable;
import page.ClosePageEvent;
import bus.EventBus;
import app.deal.model.ExtendedSpDetail;

import uk.co.com.belvonor.android.R;

public class CommentsActivity extends SlideBackAppCompatActivity {

    private static final String TAG = "CommentsActivity";

    private Disposable commentSubscription;

    private Fragment currentFragment;

    private CommentDialogHandler commentFragment;

    /**
     * Set from this object's hashCode in the constructor and passed to each fragment it creates;
     * events whose page id differs are ignored.
     */
    private int instanceId;

    public CommentsActivity() {
        super();
        instanceId = hashCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comments_list_activity);

        if (SystemBarsKt.hasStatusBar(this)) {
            StatusBarUtils.setTransparentStatusBar(this);
            setLightStatusBar(true);
        }

        initView();

        subscribeEvents();
    }

    private void subscribeEvents() {
        // Events are delivered on the main thread, so handlers may touch views and call finish.
        commentSubscription = EventBus.getInstance().toObservable()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onEvent(event), error -> {
                    // In RxJava an error ends the stream, so once this is printed no further
                    // events reach this screen.
                    error.printStackTrace();
                });
    }

    /**
     * Plain dialogs disable slide-back and simple dialogs enable it again; flagged dialogs go to
     * the comment fragment, and a close event finishes the activity.
     */
    private void onEvent(Object event) throws Throwable {
        if (event instanceof PlainDialog) {
            if (((PlainDialog) event).getPageId() == instanceId) {
                setSlideBackEnabled(false);
            }
        }
        else if (event instanceof SimpleDialog) {
            if (((SimpleDialog) event).getPageId() == instanceId) {
                setSlideBackEnabled(true);
            }
        }
        else if (event instanceof FlaggedDialog) {
            FlaggedDialog dialog = (FlaggedDialog) event;
            // Ignored when the fragment does not implement CommentDialogHandler; otherwise the
            // enabled flag picks onEnabled, and when it is false the dialog's index goes to
            // onIndexSelected.
            if (dialog.getPageId() == instanceId && commentFragment != null) {
                if (dialog.getEnabled()) {
                    commentFragment.onEnabled();
                } else {
                    commentFragment.onIndexSelected(dialog.getIndex());
                }
            }
        }
        else if (event instanceof ClosePageEvent) {
            if (((ClosePageEvent) event).getPageId() == instanceId) {
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A fragment already held under TAG is shown instead of a second one being created.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);

        if (fragment == null) {
            fragment = createFragment();
            // No fragment means the intent lacked the needed extras or had an unknown type, so the
            // screen closes without committing.
            if (fragment == null) {
                finish();
                return;
            }
            ft.replace(R.id.fragment_container, fragment, TAG);
        } else {
            ft.show(fragment);
        }
        // Committed allowing state loss, so the commit does not throw if state has already been
        // saved.
        ft.commitAllowingStateLoss();

        currentFragment = fragment;

        if (fragment instanceof CommentDialogHandler) {
            commentFragment = (CommentDialogHandler) fragment;
        }
    }

    private Fragment createFragment() {
        Intent intent = getIntent();
        final String type = intent.getStringExtra("type");
        // The id is read from dealId first and from resId only when that is empty.
        String resId = intent.getStringExtra("dealId");
        if (TextUtils.isEmpty(resId)){
            resId = intent.getStringExtra("resId");
        }
        final String commentId = intent.getStringExtra("commentId");

        // && binds tighter than ||, so this rejects a missing type, or both ids missing; a
        // commentId alone is enough, for example type post with only a commentId passes.
        if ( TextUtils.isEmpty(type)
                || TextUtils.isEmpty(resId) && TextUtils.isEmpty(commentId) ) {
            System.out.println("enter commentList with type:" + type + ",resId:" + resId + ",commentId:" + commentId);
            return null;
        }

        Fragment fragment = null;
        int instanceId = this.instanceId;
        Bundle rawData = intent.getExtras();
        // An unmatched type leaves fragment null, which initView treats as failure.
        switch (type) {
            case "deal":

                // Deal comments pass true as the fourth argument, where the disclosure case passes
                // false, and take isSpDeal from the intent.
                DealCommentsFragment commentsFragment = DealCommentsFragment.newInstance(resId, commentId, instanceId, true, intent.getBooleanExtra("isSpDeal", false),rawData);

                // The extra holds a SharedDataStore key, not the object; the stored value is cast
                // to StoreDeal.
                if (intent.hasExtra("Deal.Detail")){
                    String dealDetail =intent.getStringExtra("Deal.Detail");
                    StoreDeal storeDeal = (StoreDeal) SharedDataStore.getInstance().get(dealDetail);
                    commentsFragment.setDataBean(storeDeal);
                }

                fragment = commentsFragment;
                break;
            case "guide":
            case "post":
                // Both guide and post use the same fragment, which is told which one through the
                // type argument.
                fragment = UgcCommentsFragment.newInstance(resId, type, commentId, instanceId,rawData);
                break;
            case "sp":
                String spId = intent.getStringExtra("spId");
                boolean isSpDeal = intent.getBooleanExtra("isSpDeal", false);
                // An sp deal reuses the deal comments fragment and spId is not passed; otherwise
                // the sp fragment gets spId and optional detail data.
                if (isSpDeal) {
                    fragment = DealCommentsFragment.newInstance(resId, commentId, instanceId, true, isSpDeal,rawData);
                } else {
                    SpCommentsFragment spCommentsFragment = SpCommentsFragment.newInstance(resId, spId, commentId, instanceId,rawData);
                    if (intent.hasExtra("Sp.Detail")){
                        String spDataBeanStr = intent.getStringExtra("Sp.Detail");
                        ExtendedSpDetail dataBean = (ExtendedSpDetail) SharedDataStore.getInstance().get(spDataBeanStr);
                        spCommentsFragment.setDataBean(dataBean);
                    }
                    fragment = spCommentsFragment;
                }
                break;
            case "disclosure":

                DealCommentsFragment disclosureCommentsFragment = DealCommentsFragment.newInstance(resId, commentId, instanceId, false, false,rawData);

                if (intent.hasExtra("Disclosure.Detail")){
                    String dealDetail =intent.getStringExtra("Disclosure.Detail");
                    DisclosureItem disclosureItem = (DisclosureItem) SharedDataStore.getInstance().get(dealDetail);
                    disclosureCommentsFragment.setDataBean(disclosureItem);
                }

                fragment = disclosureCommentsFragment;
                break;
            case "local":

                // Unlike the other cases, the local fragment receives null instead of the intent
                // extras.
                LocalCommentsFragment localCommentsFragment = LocalCommentsFragment.newInstance(resId, commentId, instanceId,null);
                if (intent.hasExtra("Local.Deal")){
                    String productDetailStr = intent.getStringExtra("Local.Deal");
                    ProductDetail dataBean = (ProductDetail) SharedDataStore.getInstance().get(productDetailStr);
                    localCommentsFragment.setDataBean(dataBean);
                }

                fragment = localCommentsFragment;
                break;
            case "local_event":
                fragment = LocalEventCommentsFragment.newInstance(resId, commentId, instanceId,rawData);
                break;
            case "local_business":
                fragment = LocalBusinessCommentsFragment.newInstance(resId, commentId, instanceId,rawData);
                break;

        }

        return fragment;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook share helper; only request codes 10103 and 10104 with
        // RESULT_OK also reach the fragment.
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy ends event delivery to this screen.
        Disposable subscription = commentSubscription;
        if (subscription != null) {
            subscription.dispose();
            commentSubscription = null;
        }
        super.onDestroy();
    }
}
