/*
 * Handles a tap on a like button for one PribeNex item shown in a RecyclerView row. A logged-out
 * user is sent to LoginActivity. Otherwise the tap requests the opposite of the current like
 * state, from PribeNexDataManager for posts or ArticleKtDataManager for anything else, and a
 * pending flag drops further taps while a result is awaited. On success updateLikeState changes
 * the model, posts an EventBus event and redraws the counter in whichever known holder layout the
 * row uses. The "explore", "follow" and "nearby" sources also send an analytics event on every
 * tap.
 */
package app.pribenex;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.norvalix.PostApi;

import com.belvonor.android.databinding.GriditemSubPribenexItemBinding;
import com.belvonor.android.databinding.ViewCommonArticleHItemBinding;
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBinding;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.ugc.ArticleKtDataManager;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;
import com.renvatec.model.pribenex.PribeNex;

import postevents.MoonShowLikeEvent;

import showevents.MoonShowChangeEvent;

import bus.EventBus;

import callback.RequestCallback;

import analytics.EventLogger;

public class PribeNexLikeClickListener implements View.OnClickListener {
    private final PribeNex pribeNex;
    private final RecyclerView.ViewHolder holder;
    private final Context context;
    /**
     * True only while a like request is being observed; both callbacks clear it.
     */
    private boolean pending;
    private PostApi likeService;

    /**
     * Chooses the analytics: "detail" enables trackLikeEvent, and three feed values enable the
     * click event in onClick.
     */
    private final String source;

    /**
     * Both data managers are created on first use and reused for later taps.
     */
    private PribeNexDataManager pribeNexDataManager;

    private ArticleKtDataManager articleDataManager;

    public PribeNexLikeClickListener(Context context, PribeNex pribeNex, RecyclerView.ViewHolder holder, String source) {
        this.pribeNex = pribeNex;
        this.holder = holder;
        this.context = context;
        this.source = source;

    }

    /**
     * Applies the confirmed state. The count moves by one but never drops below zero, so liking at
     * 4 gives 5 and unliking at 0 stays 0. Posts get a MoonShowLikeEvent and anything else a
     * MoonShowChangeEvent, each keyed by context.hashCode().
     */
    private void updateLikeState(boolean like) {
        pending = false;
        pribeNex.setIsLike(like);
        pribeNex.setLikeNum(Math.max(pribeNex.getLikeNum() + (like ? 1 : -1), 0));
        if (pribeNex.isPost()) {
            EventBus.getInstance().post(new MoonShowLikeEvent(context.hashCode(), pribeNex));
        } else {
            EventBus.getInstance().post(new MoonShowChangeEvent(context.hashCode(), pribeNex));
        }

        // At zero likes, the NormalItemViewHolder and article bindings show a "Like" label
        // (Chinese when the app language is Chinese), while grid layouts show empty text. A holder
        // of any other type gets no view update.
        if (holder instanceof NormalItemViewHolder) {
            ((NormalItemViewHolder) holder).likeView.setChecked(pribeNex.getIsLike());
            if (pribeNex.getLikeNum() > 0) {
                ((NormalItemViewHolder) holder).likeView.setText(String.valueOf(pribeNex.getLikeNum()));
            } else {
                ((NormalItemViewHolder) holder).likeView.setText(AppPrefs.isChineseLanguage() ?  "喜欢" : "Like");
            }
        } else if (holder instanceof PostGridViewHolder) {
            ((PostGridViewHolder) holder).likeView.setChecked(pribeNex.getIsLike());
            if (pribeNex.getLikeNum() > 0) {
                ((PostGridViewHolder) holder).likeView.setText(String.valueOf(pribeNex.getLikeNum()));
            } else {
                ((PostGridViewHolder) holder).likeView.setText("");
            }
        }else if (holder instanceof DataBindingViewHolder) {
            DataBindingViewHolder dataBindingViewHolder = (DataBindingViewHolder) holder;
            ViewDataBinding dataBindingViewHolderBinding = dataBindingViewHolder.getBinding();
            if (dataBindingViewHolderBinding instanceof ViewCommonArticleHItemBinding) {
                ViewCommonArticleHItemBinding binding = (ViewCommonArticleHItemBinding) dataBindingViewHolderBinding;
                binding.tvPraiseCount.setChecked(pribeNex.getIsLike());
                if (pribeNex.getLikeNum() > 0) {
                    binding.tvPraiseCount.setText(String.valueOf(pribeNex.getLikeNum()));
                } else {
                    binding.tvPraiseCount.setText(AppPrefs.isChineseLanguage() ?  "喜欢" : "Like");
                }

            } else if (dataBindingViewHolderBinding instanceof ViewCommonArticleStaggeredItemBinding) {
                ViewCommonArticleStaggeredItemBinding binding = (ViewCommonArticleStaggeredItemBinding) dataBindingViewHolderBinding;
                binding.tvPraiseCount.setChecked(pribeNex.getIsLike());
                if (pribeNex.getLikeNum() > 0) {
                    binding.tvPraiseCount.setText(String.valueOf(pribeNex.getLikeNum()));
                } else {
                    binding.tvPraiseCount.setText(AppPrefs.isChineseLanguage() ?  "喜欢" : "Like");
                }
            }

        } else if (holder instanceof ViewBindingViewHolder) {
            ViewBindingViewHolder bindingViewHolder = (ViewBindingViewHolder<?>) holder;
            ViewBinding binding = bindingViewHolder.getBinding();
            if (binding instanceof GriditemSubPribenexItemBinding) {
                // Read after the clamp above, so it is never negative.
                int like_num = pribeNex.getLikeNum();
                GriditemSubPribenexItemBinding gridBinding = (GriditemSubPribenexItemBinding) binding;
                // Uses the like argument, which equals pribeNex.getIsLike() after the setter
                // above.
                gridBinding.pribenexLike.setChecked(like);
                if (like_num > 0) {
                    gridBinding.pribenexLike.setText(String.valueOf(like_num));
                } else {
                    gridBinding.pribenexLike.setText("");
                }
            }

        }
    }

    /**
     * Only the "detail" source logs; for other sources this does nothing.
     */
    private void trackLikeEvent(String event, String type, String from, String postId) {
        if ("detail".equals(source)) {
            EventLogger eventLogger = new EventLogger(null);
            eventLogger.logUgcEvent(event, type, postId, source, from, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (UserSession.isLoggedIn()) {
            // A tap during an outstanding request is dropped.
            if (pending) {
                return ;
            }
            if (likeService == null) {
                likeService = new PostApi(context);
            }

            // The requested state is fixed here and captured by the callbacks, so success applies
            // exactly this value.
            boolean like = !pribeNex.getIsLike();
            String id = pribeNex.getId();

            LiveData ret;

            if (pribeNex.isPost()) {
                if (pribeNexDataManager == null) {
                    // context must be a ViewModelStoreOwner, or this cast throws
                    // ClassCastException.
                    pribeNexDataManager = ApiServiceFactory.create((ViewModelStoreOwner) context, PribeNexDataManager.class);
                }
                ret = like ? pribeNexDataManager.addLike(id) : pribeNexDataManager.deleteLike(id);
            } else {
                if (articleDataManager == null) {
                    articleDataManager = ApiServiceFactory.create((ViewModelStoreOwner) context, ArticleKtDataManager.class);
                }
                ret = like ? articleDataManager.addLike(id) : articleDataManager.deleteLike(id);
            }

            // Without a LifecycleOwner context no callback is attached, so pending stays false and
            // the model and views are not updated here.
            if (context instanceof LifecycleOwner) {
                pending = true;
                ret.observe((LifecycleOwner) context, new RequestCallbackWrapperForJava<Object>(null, null, new RequestCallback<Object>() {
                    @Override
                    public boolean onFailure(int code, @NonNull String msg) {
                        pending = false;
                        // Failure leaves the model unchanged and shows a toast for the failed like
                        // or unlike.
                        ToastUtils.show(like ? "点赞失败" : "取消点赞失败");
                        return true;
                    }

                    @Override
                    public void onSuccess(Object ret) {
                        pending = false;
                        updateLikeState(like);
                    }
                }));
            }

            // Logged when the like request is issued, before its result, and only for likes.
            if (like) {
                trackLikeEvent("ugc_like", pribeNex.contentType, "", pribeNex.getId());
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }

        // Runs outside the login check, so it fires on logged-out taps too. The outer test limits
        // source to three values, so the default branch handles "nearby".
        if ("explore".equals(source) || "follow".equals(source) || "nearby".equals(source)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            event.module = "ugc";
            switch (source) {
                case "explore":
                    GaTracker.instance.trackEventWithDimensions("dm-ugc-click", "click-dm-ugc-home-feed-like", EventLabelBuilder.build("ugchome"), event);
                    break;
                case "follow":
                    GaTracker.instance.trackEventWithDimensions("dm-ugc-click", "click-dm-ugc-follow-feed-like", EventLabelBuilder.build("ugcfollow"), event);
                    break;
                default:
                    GaTracker.instance.trackEventWithDimensions("dm-ugc-click", "click-dm-ugc-nearby-feed-like", EventLabelBuilder.build("ugcnearby"), event);
                    break;
            }
        }
    }

}
