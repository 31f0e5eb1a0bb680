/*
 * Renders a flat list of SingleProductDetail entries. An entry whose id is "-1" becomes a section
 * title row, and every other entry becomes a product card, optionally with a fan recommendation
 * header. getItemViewType picks the layout from the id, and onBindViewHolder recomputes that type
 * to choose the matching holder. Product cards show the image, title, discount text, current and
 * original prices, store name, and the recommending user with level, avatar and at most one medal.
 * Taps on the user, the product block and the reason text go to OnSpItemClickListener, which the
 * click methods call directly, so it must be set before the first tap.
 */
package com.draleren.expressnews.dealdetail.adapter;

import callbacks.OnSpItemClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import medal.AchievementMedal;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

import java.util.ArrayList;

import image.ImageLoader;
import image.ImageUrlUtils;

import app.deal.model.SingleProductDetail;

import uk.co.com.belvonor.android.R;

import user.AuthorInfo;

public class SPFanRecommendItemAdapter extends BaseSubAdapter {

    private OnSpItemClickListener listener;

    /**
     * Field initializers run after the BaseSubAdapter constructor returns, so these lines read the
     * inherited context only once super(context, layout) has stored it.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);

    private float density = App.screenDensity;
    private int pad30 = context.getResources().getDimensionPixelOffset(R.dimen.pad30);
    private int pad20 = context.getResources().getDimensionPixelOffset(R.dimen.pad20);
    private int pad40 = context.getResources().getDimensionPixelOffset(R.dimen.pad40);

    public SPFanRecommendItemAdapter(Context context, LayoutHelper layout) {
        super(context, layout);
    }

    /**
     * Sp and comment taps share this path; the type string "sp" or "comment" tells the listener
     * which part of the card was tapped.
     */
    private void dispatchClick(SingleProductDetail data, int position, String type) {
        listener.onSpItemClick(position, data, type);
    }

    /**
     * Only the user's id and the row position reach the listener, not the whole AuthorInfo.
     */
    private void onUserClick(int position, AuthorInfo userInfo, View view) {
        listener.onUserClick(position, userInfo.id);
    }

    private void onSpClick(SingleProductDetail data, int position, View view) {
        dispatchClick(data, position, "sp");
    }

    private void onCommentClick(SingleProductDetail data, int position, View view) {
        dispatchClick(data, position, "comment");
    }

    // Shows the icon of the first medal with approval status 3, if any.
    private void bindMedals(LinearLayout llMedals, ArrayList<AchievementMedal> medals) {
        // Clears icons left from an earlier bind of this recycled row before deciding whether to
        // add a new one.
        llMedals.removeAllViews();
        AchievementMedal medal = null;
        if (medals != null && medals.size() > 0) {
            // Non-matching entries reset medal to null, so it ends non-null only on a break. For
            // example, statuses [1, 3, 3] stop at index 1, while [1, 2] end with null and the
            // container is hidden.
            for (int i = 0; i < medals.size(); i++) {
                medal = medals.get(i);
                if (medal != null) {
                    if (medal.getApprovalStatus() == 3) {
                        break;
                    } else {
                        medal = null;
                    }
                }
            }
        }
        if (medal != null) {
            llMedals.setVisibility(View.VISIBLE);
            ImageView imgMd = new ImageView(context);
            // The icon is 15 dp square with a 4 dp left margin, scaled by screen density; at
            // density 2.0 that is a 30 px square with an 8 px margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) (15.0f * App.screenDensity),
                    (int) (15.0f * App.screenDensity));
            layoutParams.leftMargin = (int) (4 * App.screenDensity);
            llMedals.addView(imgMd, layoutParams);

            ImageLoader.loadImage(context, R.drawable.detail_refresh_press, imgMd, medal.miniIconUrl3x);
        } else {
            llMedals.setVisibility(View.GONE);
        }
    }

    private void bindPrice(ItemViewHolder viewHolder, SingleProductDetail data) {
        // A currency prefix is concatenated straight onto each price, so discountCurrencyType "$"
        // with discountPrice "5" shows "$5".
        String oStr = data.originalPrice;
        String dStr = data.discountPrice;
        // Without a discount, the main price shows the original price and the struck-through price
        // is GONE; if the original price is empty as well, the main price turns INVISIBLE.
        if (TextUtils.isEmpty(dStr)) {
            viewHolder.oldPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(oStr)) {
                viewHolder.priceText.setVisibility(View.VISIBLE);
                viewHolder.priceText.setText(data.originalCurrencyType + oStr);
            } else {
                viewHolder.priceText.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.priceText.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText(data.discountCurrencyType + dStr);
            // With a discount, an empty original price makes the struck-through view INVISIBLE
            // rather than GONE, so its space is kept.
            if (!TextUtils.isEmpty(oStr)) {
                viewHolder.oldPrice.setVisibility(View.VISIBLE);
                viewHolder.oldPrice.setText(data.originalCurrencyType + oStr);
            } else {
                viewHolder.oldPrice.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int index) {
        SingleProductDetail data = (SingleProductDetail) dataList.get(index);
        // An entry with id "-1" is a section title.
        if ("-1".equals(data.id)) {
            return 118;
        }
        return 119;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        // The type is recomputed from the same id test as in onCreateViewHolder, so each cast
        // below matches the holder built for this position.
        int type = getItemViewType(index);
        SingleProductDetail data = (SingleProductDetail) dataList.get(index);
        if (118 == type) {
            TitleViewHolder2 viewHolder = (TitleViewHolder2) holder;
            if (data != null) {
                // The bottom padding uses integer division, so pad30 of 30 px gives 30 px on top
                // and 10 px below.
                viewHolder.itemView.setPadding(0, pad30, 0, pad30 / 3);
                viewHolder.title.setText(data.titleCn);
                // Title rows use viewNum as the count shown in the fan_sp_num pattern.
                viewHolder.num.setText(String.format(context.getResources().getString(R.string.fan_sp_num), data.viewNum));
            }
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            if (data != null) {
                // Without fan info the whole top block is hidden; with fan info but no user, only
                // the user container is hidden and the reason text still shows.
                if (data.getFansRecommendInfo() != null) {
                    viewHolder.topLayout.setVisibility(View.VISIBLE);
                    viewHolder.reasonText.setText(data.getFansRecommendInfo().getRecommendReason());

                    if (data.getFansRecommendInfo().getUserInfo() != null) {
                        viewHolder.userContainer.setVisibility(View.VISIBLE);
                        AuthorInfo userInfo = data.getFansRecommendInfo().getUserInfo();
                        viewHolder.userName.setText(userInfo.getName());
                        viewHolder.userLevel.setText(String.valueOf(userInfo.getLevel()));
                        viewHolder.avatar.setUser(userInfo);
                        bindMedals(viewHolder.medalsLayout, userInfo.getMedals());

                        // Captures index as it is at bind time; a later insertion above this row
                        // is not reflected until the row is rebound.
                        viewHolder.userContainer.setOnClickListener(v -> onUserClick(index, userInfo, v));
                    } else {
                        viewHolder.userContainer.setVisibility(View.GONE);
                    }

                } else {
                    viewHolder.topLayout.setVisibility(View.GONE);
                }

                String imageUrl = ImageUrlUtils.getScaledUrl(data.imgUrl, 320,2);
                ImageLoader.loadImage(context, R.drawable.deal_placeholder, viewHolder.spImage, imageUrl);
                viewHolder.spName.setText(data.getDisplayTitle());
                // With a discount description, the title is capped at one line and pad20 in
                // height. Without one, it may take two lines between pad20 and pad40. setMinHeight
                // is called only in the second branch, so a holder recycled from such a row keeps
                // the pad20 minimum.
                if (!TextUtils.isEmpty(data.discountDescCn)) {
                    viewHolder.discountDesc.setText(data.discountDescCn);
                    viewHolder.discountDesc.setVisibility(View.VISIBLE);
                    viewHolder.spName.setMaxHeight(context.getResources().getDimensionPixelOffset(R.dimen.pad20));
                    viewHolder.spName.setMaxLines(1);
                } else {
                    viewHolder.discountDesc.setVisibility(View.GONE);
                    viewHolder.spName.setMinHeight(pad20);
                    viewHolder.spName.setMaxHeight(pad40);
                    viewHolder.spName.setMaxLines(2);
                }
                bindPrice(viewHolder, data);
                viewHolder.storeName.setText(data.storeName);
                viewHolder.spLayout.setOnClickListener(v -> onSpClick(data, index, v));
                viewHolder.reasonText.setOnClickListener(v -> onCommentClick(data, index, v));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Every type other than 118 gets the product card layout.
        if (viewType != 118) {
            View view = inflater.inflate(R.layout.item_sp_fan_recommend_layout, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            View titleView = inflater.inflate(R.layout.item_sp_list_title, parent, false);
            holder = new TitleViewHolder2(titleView);
        }

        return holder;
    }

    public void setOnDealSPItemClickListener(OnSpItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static because it reads no adapter state, unlike ItemViewHolder, which is declared as an
     * inner class.
     */
    static class TitleViewHolder2 extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView num;

        public TitleViewHolder2(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            num = itemView.findViewById(R.id.txtNum);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout topLayout;
        public UserNameInfoContainer userContainer;
        public AvatarWidget avatar;
        public TextView userName;
        public TextView userLevel;
        public LinearLayout medalsLayout;
        public TextView reasonText;
        public LinearLayout spLayout;
        public ImageView spImage;
        public TextView spName;

        public TextView discountDesc;
        public TextView priceText;
        public StrikeThroughTextView oldPrice;
        public TextView storeName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            topLayout = itemView.findViewById(R.id.ll_top);
            userContainer = itemView.findViewById(R.id.llUser);
            avatar  = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            userLevel = itemView.findViewById(R.id.user_level);
            medalsLayout = itemView.findViewById(R.id.item_medals_layout);
            reasonText = itemView.findViewById(R.id.txt_msg);
            spLayout = itemView.findViewById(R.id.ll_sp);
            spImage = itemView.findViewById(R.id.img_sp);
            spName = itemView.findViewById(R.id.txt_name);
            discountDesc = itemView.findViewById(R.id.txt_title_ex);
            priceText = itemView.findViewById(R.id.txt_price);
            oldPrice = itemView.findViewById(R.id.txt_price_old);
            storeName = itemView.findViewById(R.id.txt_store);
        }
    }
}
