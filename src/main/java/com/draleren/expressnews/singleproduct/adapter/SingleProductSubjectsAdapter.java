/*
 * Binds a mixed list of subject nodes: nodes of data type 1 become subject headers with a product
 * count, a description and an optional horizontal strip of related posts, and nodes of data type 2
 * become product cards paired in rows. getItemViewType maps the node type to view type 31 or 32,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder routes to the header binding
 * or to bindProductItem. Each header bind records the parity of its position in oddPosition.
 * Product binds read that value, together with discountShown, to pair each card with its row
 * neighbour. Because this state is shared across binds, the result depends on a header being bound
 * before the products that follow it.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.slideback.NestedScrollableHost;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.PribeNexPost;
import app.deal.model.SingleProductDetail;
import app.deal.model.SpSubjectNode;
import app.deal.model.SubjectInfo;

import com.draleren.expressnews.more.set.AppPrefs;
import image.ImageLoader;
import image.ImageUrlUtils;
import datetime.DateFormatUtils;

import uk.co.com.belvonor.android.R;

public class SingleProductSubjectsAdapter extends BaseSubAdapter<SpSubjectNode> {

    /**
     * sortType selects the extra line under a card: "hot" shows interest counts, "new" shows the
     * published time, and any other value hides the line.
     */
    private String sortType = "";
    private boolean showTitles = false;
    public SingleProductSubjectsAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(context,helper);
        inflater = LayoutInflater.from(context);
        // The threshold is read from AppPrefs only once, here, so a changed preference applies
        // only to adapters created afterwards.
        hotThreshold = AppPrefs.getInterestNumShowThreshold(context);
    }
    private final LayoutInflater inflater;
    private final int hotThreshold;

    /**
     * Counts of 10000 and above are shown in units of ten thousand, rounded down, with a plus
     * sign: 25000 gives 2万+, while 9999 stays 9999.
     */
    private String formatViewCount(int viewCount) {
        if (viewCount >= 10000) {
            int wan = viewCount / 10000;
            return wan + "万+";
        }
        return String.valueOf(viewCount);
    }

    /**
     * Passes the raw adapter position, which counts header rows; getProductPosition converts it to
     * a product index.
     */
    private void notifyItemClick(int position, SingleProductDetail spDetail, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, spDetail);
        }
    }

    /**
     * Subtracts the header nodes that come before the position. For nodes header, product,
     * product, header, product, position 4 gives 4 minus 2 headers = 2, the zero-based product
     * index. A null list returns the position unchanged.
     */
    public int getProductPosition(int position) {
        int titleCount = 0;
        if(null != dataList) {
            for (int i = 0; i < position; i++) {
                if (1 == dataList.get(i).getDataType()) {
                    ++titleCount;
                }
            }
        }
        return position - titleCount;
    }

    public void bindProductItem(RecyclerView.ViewHolder holder, final int position) {
        final SingleProductListViewHolder pHolder = (SingleProductListViewHolder) holder;
        // A node without product detail collapses the card and skips all other binding.
        final SingleProductDetail spDetail = (dataList.get(position)).getSpDetail();
        if (spDetail == null) {
            pHolder.itemLayout.setVisibility(View.GONE);
            return;
        }

        AwardImageHelper.bindAwards(pHolder.awardImage, spDetail.awards);

        pHolder.itemLayout.setVisibility(View.VISIBLE);
        pHolder.discountDescText.setVisibility(View.GONE);
        // When the previous bind set discountShown, this card is the second of a pair whose first
        // card already showed the line. It shows the line too and clears the flag for the next
        // pair.
        if (discountShown) {
            //如果本身这个item可见，则直接显示
            pHolder.discountDescText.setVisibility(View.VISIBLE);
            discountShown = false;
        } else {
            // Covers groups whose header sat at an even position, known from the cached
            // isGroupCountSingle value "false" or, on first bind, from oddPosition being false.
            // Products then start at an odd position, so an odd position pairs with the next node
            // and an even one with the previous. Example: with the header at 0 and products at 1
            // and 2, position 1 looks at 2 and position 2 looks at 1.
            if (!"true".equals(spDetail.isGroupCountSingle) && (!TextUtils.isEmpty(spDetail.isGroupCountSingle) || !oddPosition)) {
                SingleProductDetail brotherProductItem = null;
                if (position % 2 == 0) {
                    if (position - 1 > 0 && dataList.size() > (position - 1)) {
                        brotherProductItem = (dataList.get(position - 1)).getSpDetail();
                    }
                } else {
                    if (dataList.size() > (position + 1) && dataList.get(position + 1) != null) {
                        brotherProductItem = (dataList.get(position + 1)).getSpDetail();
                    }
                }
                // The line is hidden only when neither this card nor its partner has discount
                // text. Otherwise it is shown, and discountShown tells the following bind to show
                // it as well.
                if (TextUtils.isEmpty(spDetail.discountDescCn) && (brotherProductItem == null || TextUtils.isEmpty(brotherProductItem.discountDescCn))) {
                    pHolder.discountDescText.setVisibility(View.GONE);
                    discountShown = false;
                } else {
                    discountShown = true;
                    pHolder.discountDescText.setVisibility(View.VISIBLE);
                }
            } else {
                // Groups whose header sat at an odd position start their products at an even
                // position, so the pairing flips: with the header at 3, product 4 looks at 5 and
                // product 5 looks at 4.
                SingleProductDetail brotherProductItem = null;
                if (position % 2 == 0) {
                    if (dataList.size() > (position + 1) && dataList.get(position + 1) != null) {
                        brotherProductItem = (dataList.get(position + 1)).getSpDetail();
                    }
                } else {
                    if (position - 1 > 0 && dataList.size() > (position - 1)) {
                        brotherProductItem = (dataList.get(position - 1)).getSpDetail();
                    }
                }
                if (TextUtils.isEmpty(spDetail.discountDescCn) && (brotherProductItem == null || TextUtils.isEmpty(brotherProductItem.discountDescCn))) {
                    pHolder.discountDescText.setVisibility(View.GONE);
                    discountShown = false;
                } else {
                    discountShown = true;
                    pHolder.discountDescText.setVisibility(View.VISIBLE);
                }
            }
        }

        // On the first bind, caches the group parity on the product as the string true or false.
        // Later rebinds then keep their pairing even after another header has changed oddPosition.
        if (TextUtils.isEmpty(spDetail.isGroupCountSingle)) {
            spDetail.isGroupCountSingle = oddPosition + "";
        }
        pHolder.discountDescText.setText(spDetail.discountDescCn);

        final String bigImgUrl = ImageUrlUtils.buildSizedUrl(spDetail.imgUrl, 480, 2);
        ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, pHolder.productImage, bigImgUrl);
        pHolder.statusText.setVisibility(View.GONE);
        final String originalPrice = spDetail.originalPrice;
        // Without a discount price, only the original price is shown with its currency type
        // prefixed, or no price at all. With a discount price, that becomes the main price, and
        // the original price goes into the list-price view when present.
        if (TextUtils.isEmpty(spDetail.discountPrice)) {
            pHolder.listPriceText.setVisibility(View.GONE);
            //没有折扣价，只显示原价
            if (!TextUtils.isEmpty(originalPrice)) {
                pHolder.priceText.setVisibility(View.VISIBLE);
                pHolder.priceText.setText(spDetail.originalCurrencyType + originalPrice);
            } else {
                pHolder.priceText.setVisibility(View.GONE);
            }
        } else {
            pHolder.priceText.setVisibility(View.VISIBLE);
            pHolder.priceText.setText(spDetail.discountCurrencyType + spDetail.discountPrice);
            if (!TextUtils.isEmpty(originalPrice)) {
                pHolder.listPriceText.setVisibility(View.VISIBLE);
                pHolder.listPriceText.setText(spDetail.originalCurrencyType + originalPrice);
            } else {
                pHolder.listPriceText.setVisibility(View.GONE);
            }
        }

        pHolder.descriptionText.setText(spDetail.getDisplayTitle());
        pHolder.storeText.setText(spDetail.storeName);
        pHolder.itemLayout.setOnClickListener(v -> notifyItemClick(position, spDetail, v));
        // For hot sorting, the count appears only when viewNum is strictly above the threshold:
        // with a threshold of 100, 100 views stays hidden and 101 is shown.
        if (TextUtils.equals(sortType, "hot")) {
            if (spDetail.viewNum > hotThreshold) {
                pHolder.viewNumText.setVisibility(View.VISIBLE);
                String viewCountText = formatViewCount(spDetail.viewNum) + "人感兴趣";
                pHolder.viewNumText.setText(viewCountText);
            } else {
                pHolder.viewNumText.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(sortType, "new")) {
            pHolder.viewNumText.setVisibility(View.VISIBLE);
            DateFormatUtils.setPublishedTime(pHolder.viewNumText, spDetail.publishedTime, context);
        } else {
            pHolder.viewNumText.setVisibility(View.GONE);
        }
    }

    public void setShowTitles(boolean showTitles) {
        this.showTitles = showTitles;
    }

    /**
     * Written by each header bind and read by the product binds that come after it.
     */
    boolean oddPosition = true; //判断是否为左侧
    boolean discountShown = false; // the previous item already showed the discount line for this row

    @Override
    public int getItemViewType(int position) {
        // Type 1 nodes map to header view type 31 and type 2 nodes to product view type 32; other
        // types fall back to the base class.
        if(dataList != null) {
            SpSubjectNode node = dataList.get(position);
            if(node.getDataType() == 1) {
                return 31;
            }else if(node.getDataType() == 2) {
                return 32;
            }
        }
        return super.getItemViewType(position);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 31:
                // Records the header's parity for the products bound after it: an even header
                // position stores false, an odd one stores true.
                oddPosition = (position % 2 == 0) ? false : true;
                SubjectTitleViewHolder titleViewHolder = (SubjectTitleViewHolder)holder;
                SubjectInfo subject = dataList.get(position).getSubjectInfo();
                titleViewHolder.titleText.setText(subject.getTitle());
                // String.format uses the default locale, which the SuppressLint on this method
                // accepts.
                titleViewHolder.spNumText.setText(String.format("共%d个商品", subject.getSpNum()));
                if(!TextUtils.isEmpty(subject.getDescription())) {
                    titleViewHolder.descText.setText(subject.getDescription());
                    titleViewHolder.descText.setVisibility(View.VISIBLE);
                }else {
                    titleViewHolder.descText.setVisibility(View.GONE);
                }
                //网格内的相关海报
                ArrayList<PribeNexPost> items = dataList.get(position).getSubjectPosts();
                // Both layouts are set on every bind, so a recycled header never keeps the other
                // state. With posts, the related strip replaces the plain title block; without
                // posts, the title block returns.
                if(items != null && items.size() > 0) {
                    titleViewHolder.relatedLayout.setVisibility(View.VISIBLE);
                    titleViewHolder.titleLayout.setVisibility(View.GONE);
                    // The holder constructor always installs a SubjectDetailPribeNexSpAdapter, so
                    // this cast matches.
                    RecyclerView.Adapter adapter = titleViewHolder.relatedRecycler.getAdapter();
                    if (adapter != null) {
                        ((SubjectDetailPribeNexSpAdapter) adapter).setPosts(items);
                    }
                }else {
                    titleViewHolder.relatedLayout.setVisibility(View.GONE);
                    titleViewHolder.titleLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 32:
                bindProductItem(holder, position);
                break;
            // Other view types get a product holder from onCreateViewHolder but are not bound
            // here.
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 31) {
            View view = inflater.inflate(R.layout.single_product_recycler_title_item, parent, false);
            return new SubjectTitleViewHolder(view);
        }else if(viewType == 32) {
            return new SingleProductListViewHolder(context, parent);
        }
        return new SingleProductListViewHolder(context, parent);
    }

    /**
     * Inner class, so it can reach the adapter's context. The horizontal layout manager, the item
     * decoration and an empty related-post adapter are set up once here. Rebinding then only swaps
     * the post list through setPosts and never stacks decorations.
     */
    class SubjectTitleViewHolder extends RecyclerView.ViewHolder{

        View gapView;
        TextView titleText;
        TextView spNumText;
        TextView descText;
        LinearLayout relatedLayout;
        LinearLayout titleLayout;
        NestedScrollableHost scrollHost;
        RecyclerView relatedRecycler;
        public SubjectTitleViewHolder(View itemView) {
            super(itemView);
            gapView = itemView.findViewById(R.id.view_gap);
            gapView.setBackgroundColor(Color.WHITE);
            titleText = itemView.findViewById(R.id.item_text);
            spNumText = itemView.findViewById(R.id.txtSpNum);
            descText = itemView.findViewById(R.id.txt_decripe);
            relatedLayout = itemView.findViewById(R.id.relate_sp_detail_layout);
            titleLayout = itemView.findViewById(R.id.layout_title);
            scrollHost = itemView.findViewById(R.id.nestedScroll);
            relatedRecycler = itemView.findViewById(R.id.relate_sbc_rc_view);

            // The scroll host is set to horizontal to match the horizontal related list inside it.
            scrollHost.setDefaultOrientation(RecyclerView.HORIZONTAL);
            relatedRecycler.setPadding(0,0,0,0);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            SubjectPribeNexSpDecoration decoration = new SubjectPribeNexSpDecoration(context.getResources().getDimensionPixelSize(R.dimen.pad10));
            relatedRecycler.setLayoutManager(layoutManager);
            relatedRecycler.addItemDecoration(decoration);
            SubjectDetailPribeNexSpAdapter adapter = new SubjectDetailPribeNexSpAdapter(context, new ArrayList<>());
            relatedRecycler.setAdapter(adapter);
        }
    }
}
