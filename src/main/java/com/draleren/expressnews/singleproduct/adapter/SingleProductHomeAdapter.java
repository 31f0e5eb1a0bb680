/*
 * Feeds a RecyclerView home page of single products: an optional row of quick-hot categories, then
 * one row per kept section, then a sort and filter title row and a flat list of recommended
 * products. getItemCount and getItemViewType derive this layout from the three backing lists, and
 * each bind method maps an adapter position back into its list by subtracting the rows before it.
 * Callers supply data through setQuickHotItems, setSeenProducts, setSections and set or
 * appendRecommendProducts, and setSeenProducts must come before setSections for a viewed row to be
 * kept. Horizontal product rows write exposure records that are queued in recordMap and
 * pendingRecords, deduplicated by product id until the next setSections, and sent through
 * TrackSender when a row stops scrolling or flushRecords runs. Taps send analytics events and open
 * screens through DealNavigator, new activities or the SortListener.
 */
package com.draleren.expressnews.singleproduct.adapter;

import com.google.android.gms.analytics.Tracker;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.DealImpLogBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryDetailActivity;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryListActivity;
import com.draleren.expressnews.singleproduct.SPContentListActivity;
import com.draleren.expressnews.singleproduct.SingleProTagActivity;

import kd.AppLogger;
import util.NetworkUtil;
import com.mb.library.utils.RecyclerUtils;

import model.AggregateSection;
import app.deal.model.Category;
import model.SectionData;
import app.deal.model.SingleProductDetail;
import app.deal.model.SubjectInfo;
import model.TagAggregate;

import navigation.DealNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

import com.draleren.expressnews.kotlin.utils.StringUtils;

import rd.SlideBackHelper;

import uk.co.com.belvonor.android.R;

import tracking.TrackSender;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

import image.ImageLoader;
import image.ImageUrlUtils;


import datetime.DateFormatUtils;

public class SingleProductHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Categories for the single horizontal row at position 0. When this list is empty that row is
     * absent and every later position shifts down by one, which is why each bind method subtracts
     * one only when the list is non-empty.
     */
    private final List<Category> quickHotItems = new ArrayList<>();
    /**
     * Sections as kept by setSections after filtering. Index i here is adapter position i, or i +
     * 1 when the quick-hot row exists.
     */
    private final ArrayList<SectionData> sections = new ArrayList<>();
    private final int itemPadding;
    /**
     * Only checked for emptiness in bindRecommendTitle, where it picks the selected or default
     * filter icon.
     */
    private StringBuffer filterKeyword;
    /**
     * sortType picks the extra info line under each recommended product: view count for "hot",
     * publish time for "new". sortOrder is the label and arrow shown in the sort control.
     */
    private String sortType = "", sortOrder = "";
    private final Tracker tracker;
    /**
     * Source for the viewed row. setSeenProducts replaces it wholesale, and setSections reads it
     * to decide whether a "seen" section is kept.
     */
    private ArrayList<SingleProductDetail> seenProducts = new ArrayList<>();
    /**
     * Backing list for the flat product rows after the title row. getRecommendProducts returns
     * this same list, so changes made through it are not followed by a notify.
     */
    private final ArrayList<SingleProductDetail> recommendProducts = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Product ids from kept personalized sections, rebuilt by setSections. openSpTagList passes
     * them to the tag list screen for type_like.
     */
    private final ArrayList<String> likedSpIds = new ArrayList<>();
    /**
     * Seconds since the last setSections, advanced by countDownTimer on each tick and handed to
     * each aggregate row's adapter when it binds.
     */
    private int elapsedSeconds = 0;
    private SortListener sortListener;
    /**
     * Set by setSections and consumed by the next personalized bind, which then scrolls that row's
     * list back to its first item.
     */
    private boolean pendingScrollReset = false;
    private SlideBackHelper slideBackListener;
    /**
     * Exposure records ready to send. uploadRecords clears the list it is given, so passing this
     * list empties it after each send.
     */
    private final List<DealImpLogBean> pendingRecords = new ArrayList<>();
    /**
     * Records that became fully visible during a scroll, waiting for recordVisibleSp. That method
     * keeps a record only if at least 1000 ms passed between queueing and confirmation.
     */
    private final HashMap<String, DealImpLogBean> recordMap = new HashMap<>();
    /**
     * Product ids already reported since the last setSections. addExposureRecord and
     * recordVisibleSp both skip ids in this list, so a product is reported at most once per
     * section load across all rows.
     */
    private final List<String> reportedIds = new ArrayList<>();
    private TrackSender trackSender;
    /**
     * First record of the last batch sent. uploadRecords uses it to skip a batch whose first
     * record has the same id, position and creation time.
     */
    private DealImpLogBean lastRecord;

    public SingleProductHomeAdapter(Context context, Tracker tracker) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tracker = tracker;
        // Read once here and handed to every SPRecycleAndMoreViewHolder created in
        // onCreateViewHolder.
        this.itemPadding = context.getResources().getDimensionPixelOffset(R.dimen.pad15);
    }

    /************************* View Click *****************************/
    private void onAggregateTitleClick(AggregateSection aggregateData, View v) {
        // Taps on the title or the more control of a content aggregate, including the
        // post-aggregate variants below, all send the same event and open the content list with
        // the aggregate id.
        trackClick("click-dm-sphome-today-aggregatesp-more");
        Intent intent = new Intent(context, SPContentListActivity.class);
        intent.putExtra("aggId", aggregateData.getId());
        context.startActivity(intent);
    }

    private void onPostAggregateTitleClick(AggregateSection aggregateData, View v) {
        trackClick("click-dm-sphome-today-aggregatesp-more");
        Intent intent = new Intent(context, SPContentListActivity.class);
        intent.putExtra("aggId", aggregateData.getId());
        context.startActivity(intent);
    }

    private void onAggregateMoreClick(AggregateSection aggregateData, View v) {
        trackClick("click-dm-sphome-today-aggregatesp-more");
        Intent intent = new Intent(context, SPContentListActivity.class);
        intent.putExtra("aggId", aggregateData.getId());
        context.startActivity(intent);
    }

    private void onPostAggregateMoreClick(AggregateSection aggregateData, View v) {
        trackClick("click-dm-sphome-today-aggregatesp-more");
        Intent intent = new Intent(context, SPContentListActivity.class);
        intent.putExtra("aggId", aggregateData.getId());
        context.startActivity(intent);
    }

    private void onAggregateItemClick(AggregateSection aggregateData, int position) {
        // position indexes the aggregate's spList as reported by the inner adapter.
        // trackAggregateSpClick then opens that product's detail page.
        trackClick("click-dm-sphome-today-aggregatesp");
        trackAggregateSpClick(aggregateData.getSpList().get(position), position, aggregateData.getAggregateInfo());
    }

    /**
     * Only sends the event; this handler does no navigation.
     */
    private void onPostAggregateItemClick(int position) {
        trackClick("click-dm-sphome-today-aggregatesp");
    }

    /**
     * Title and more taps on a tag row open the category list. They pass the tag group's id as
     * text, its title and subtitle, and the row kind from bindTagSection ("tag", "hotStore",
     * "hotBrand" or "hotCategory") as the type.
     */
    private void onHashtagTitleClick(TagAggregate tagData, String tagType, View v) {
        trackClick("click-dm-sphome-today-hashtag-more");
        Intent intent = new Intent(context, BrandStoreCategoryListActivity.class);
        intent.putExtra("aggId", String.valueOf(tagData.getId()));
        intent.putExtra("title", tagData.getTitle());
        intent.putExtra("subTitle", tagData.getSubTitle());
        intent.putExtra("type", tagType);
        context.startActivity(intent);
    }

    private void onHashtagMoreClick(TagAggregate tagData, String tagType, View v) {
        trackClick("click-dm-sphome-today-hashtag-more");
        Intent intent = new Intent(context, BrandStoreCategoryListActivity.class);
        intent.putExtra("aggId", String.valueOf(tagData.getId()));
        intent.putExtra("title", tagData.getTitle());
        intent.putExtra("subTitle", tagData.getSubTitle());
        intent.putExtra("type", tagType);
        context.startActivity(intent);
    }

    /**
     * Sends the title event, then opens the liked-products list with the ids collected by
     * setSections.
     */
    private void onPersonalizedTitleClick(View v) {
        trackClick("click-dm-sphome-today-personalizedsp-title");
        openSpTagList("type_like");
    }

    /**
     * Sends no title event, unlike the personalized title. openSpTagList still sends the
     * viewed-more event for type_seen.
     */
    private void onViewedTitleClick(View v) {
        openSpTagList("type_seen");
    }

    /**
     * Delegates to the listener set by setSortViewOnClickListener, which has to be set before the
     * title row is tapped.
     */
    private void onFilterClick(View v) {
        sortListener.onFilterClick();
    }

    private void onSortClick(View v) {
        sortListener.onSortClick();
    }

    /**
     * position indexes tagData.getTags(). The chosen tag's name, id and type are forwarded to the
     * detail screen.
     */
    private void onHashtagItemClick(TagAggregate tagData, AdapterView<?> parent, View view, int position, long id) {
        trackClick("click-dm-sphome-today-hashtag");
        String resId = tagData.getTags().get(position).getResId();
        String resTitle = tagData.getTags().get(position).getResName();
        String resType = tagData.getTags().get(position).getResType();
        Intent brandIntent = new Intent(context, BrandStoreCategoryDetailActivity.class);
        brandIntent.putExtra("name", resTitle);
        brandIntent.putExtra("ids", resId);
        brandIntent.putExtra("type", resType);
        context.startActivity(brandIntent);
    }

    /**
     * position indexes quickHotItems, the list last given to the row's adapter in bindQuickHotNew.
     */
    private void onQuickHotItemClick(AdapterView<?> parent, View view, int position, long id) {
        sortListener.onCategoryClick(quickHotItems.get(position));
    }

    /**
     * Row tap for subject-like sections. A hot section sends an event and opens its scheme. A
     * trending section opens the trending screen without an event. A plain subject sends an event
     * with its title as the description, then opens the subject.
     */
    private void onHotTopicClick(boolean isHotSp, SubjectInfo subject, SectionData sectionData, View v) {
        if (isHotSp) {
            trackClick("click-dm-sphome-today-hottopictitle");
            DealNavigator.openScheme(context, subject.getScheme());
        } else {
            if ("soaring".equals(sectionData.getType())) {
                DealNavigator.openTrending(context);
            } else {
                trackClickWithDesc("click-dm-sphome-today-topictitle", "", subject.getTitle());
                DealNavigator.openSubject(context, subject);
            }
        }
    }

    /**
     * position is the zero-based index in recommendProducts and is reported one-based, so the
     * first product is sent as "1".
     */
    private void onRecommendItemClick(SingleProductDetail product, int position, View v) {
        trackClick("click-dm-sphome-today-recommendsp-spdetail");
        DealNavigator.openSpDetail(context, product.spId, "sphome", "recommendsp", String.valueOf(position + 1));
    }
    /************************* View Bind *****************************/

    private void bindQuickHotNew(QuickHotNewViewHolder holder) {
        if (quickHotItems.size() > 0) {
            holder.categoryList.setVisibility(View.VISIBLE);
            // scrollToStart is set by setQuickHotItems and cleared on first use. A recycled row
            // therefore keeps its scroll offset on ordinary rebinds but returns to the start after
            // new categories arrive.
            if (scrollToStart) {
                holder.categoryList.scrollToPosition(0);
                scrollToStart = false;
            }
            // The adapter is created in QuickHotNewViewHolder, so this cast matches every holder
            // of this view type. Items and the click listener are reset on each bind.
            BrandStoreCategoryAdapter categoryAdapter = (BrandStoreCategoryAdapter) holder.categoryList.getAdapter();
            categoryAdapter.replaceItems(quickHotItems);
            categoryAdapter.setOnItemClickListener((parent, view, position, id) -> onQuickHotItemClick(parent, view, position, id));
        }
    }

    private void bindSubject(SubjectViewHolder holder, int position) {
        // Only adapter position 1 hides the gap. With a quick-hot row that is the first section;
        // without one it is the second.
        if (position == 1) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }

        // Converts the adapter position to a sections index. For example, with a quick-hot row,
        // position 3 reads sections[2].
        int realPosition = position;
        if (quickHotItems.size() > 0) {
            realPosition = realPosition - 1;
        }

        SectionData sectionData = sections.get(realPosition);
        SubjectInfo subject = null;
        boolean isHotSp = false;
        String tag = "";
        // The section type picks the subject and an exposure tag. Hot sections use "hottopicsp"
        // and trending uses "sp_trending". Plain subjects keep an empty tag, which makes both
        // scroll callbacks below return before logging anything.
        if ("hotSingleProduct".equals(sectionData.getType())) {
            isHotSp = true;
            tag = "hottopicsp";
            subject = sectionData.getHotSingleProduct();
        } else {
            if ("soaring".equals(sectionData.getType())) {
                tag = "sp_trending";
                subject = sectionData.getSoaring();
            } else {
                subject = sectionData.getSubject();
            }
        }

        // A recycled holder may have shown a subject before, so both the visibility and the click
        // listener are reset.
        if (subject == null) {
            holder.mainView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        ArrayList<SingleProductDetail> spList = subject.spList;
        // Effectively final copies for capture by the listeners below, since isHotSp, subject and
        // tag are reassigned above.
        boolean finalIsHotSp = isHotSp;
        SubjectInfo finalSubject = subject;
        String finalTag = tag;
        // Holders are reused across sections, so old listeners are removed first. Otherwise each
        // rebind would add another listener, and every exposure would be logged once per listener.
        holder.productList.clearOnScrollListeners();
        holder.productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // When scrolling stops, every fully visible product is logged at once and the batch is
            // sent. For example, items 2 to 4 fully visible in a 10-item list give records at
            // positions 3, 4 and 5, skipping ids already reported.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
                    return;
                }
                if (TextUtils.isEmpty(finalTag)) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (!(layoutManager instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager l = (LinearLayoutManager) layoutManager;
                    int firstPos = l.findFirstCompletelyVisibleItemPosition();
                    int lastPos = l.findLastCompletelyVisibleItemPosition();
                    // The completely-visible lookups return -1 when no item is fully visible. The
                    // first is raised to 0 and the last is capped at the list end, so with -1 the
                    // loop does not run.
                    firstPos = Math.max(0, firstPos);
                    lastPos = Math.min(lastPos, spList.size() - 1);
                    for (int i = firstPos; i <= lastPos; i++) {
                        SingleProductDetail spItem = spList.get(i);
                        if (spItem == null) {
                            continue;
                        }
                        addExposureRecord(i + 1, spItem.spId, finalTag, spItem.dealId);
                    }
                    // Also sends records that recordVisibleSp confirmed earlier, since they sit in
                    // the same pendingRecords list.
                    uploadRecords(pendingRecords);
                }
            }

            // During a scroll, an item that becomes fully visible on the leading edge is queued
            // with a timestamp. The item at the trailing edge is confirmed only if it was queued
            // at least a second earlier.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
                    return;
                }
                if (TextUtils.isEmpty(finalTag)) {
                    return;
                }
                // SubjectViewHolder installs a horizontal LinearLayoutManager, so this cast
                // matches the manager these rows are built with.
                LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (l == null) {
                    return;
                }
                int firstVisibleItemPosition = l.findFirstCompletelyVisibleItemPosition();
                int lastCompletePos = l.findLastCompletelyVisibleItemPosition();
                int firstPos = l.findFirstVisibleItemPosition();
                int lastPos = l.findLastVisibleItemPosition();
                // With no fully visible item there is nothing to queue or confirm.
                if (lastCompletePos < 0) {
                    return;
                }
                AppLogger.debug(dx + "  " + firstVisibleItemPosition + "   " + lastCompletePos);

                // dx > 0 moves content toward later items. The last fully visible item is the new
                // arrival, and the first, possibly partial, visible item is the one leaving.
                if (dx > 0) {
                    // lastCompletePos, firstCompletePos, lastVisiblePos and firstVisiblePos are
                    // adapter fields shared by every subject and personalized row. A change is
                    // therefore detected against the value last written by whichever row scrolled
                    // most recently.
                    if (SingleProductHomeAdapter.this.lastCompletePos != lastCompletePos) {
                        SingleProductHomeAdapter.this.lastCompletePos = lastCompletePos;
                        // Positions in the record are one-based. For example, fully visible index
                        // 4 is queued as position 5.
                        if (SingleProductHomeAdapter.this.lastCompletePos < spList.size()) {
                            SingleProductDetail spItem = spList.get(SingleProductHomeAdapter.this.lastCompletePos);
                            if (spItem != null) {
                                queueRecord(SingleProductHomeAdapter.this.lastCompletePos + 1, spItem.spId, finalTag, spItem.dealId);
                            }
                        }
                    }
                    // The item at the left edge is scrolling away. recordVisibleSp moves it to
                    // pendingRecords only if it was queued at least 1000 ms earlier, and drops it
                    // from recordMap either way.
                    if (SingleProductHomeAdapter.this.firstVisiblePos != firstPos) {
                        SingleProductHomeAdapter.this.firstVisiblePos = firstPos;
                        if (SingleProductHomeAdapter.this.firstVisiblePos >= 0&&SingleProductHomeAdapter.this.firstVisiblePos<spList.size()) {
                            SingleProductDetail spItem = spList.get(SingleProductHomeAdapter.this.firstVisiblePos);
                            if (spItem != null) {
                                recordVisibleSp(spItem.spId);
                            }
                        }
                    }
                } else {
                    // For dx <= 0 the roles swap: the first fully visible item is the arrival, and
                    // the last visible item is the one leaving.
                    if (SingleProductHomeAdapter.this.firstCompletePos != firstVisibleItemPosition) {
                        SingleProductHomeAdapter.this.firstCompletePos = firstVisibleItemPosition;
                        if (SingleProductHomeAdapter.this.firstCompletePos >= 0&&SingleProductHomeAdapter.this.firstCompletePos <spList.size()) {
                            SingleProductDetail spItem = spList.get(SingleProductHomeAdapter.this.firstCompletePos);
                            if (spItem != null) {
                                queueRecord(SingleProductHomeAdapter.this.firstCompletePos + 1, spItem.spId, finalTag, spItem.dealId);
                            }
                        }
                    }
                    if (SingleProductHomeAdapter.this.lastVisiblePos != lastPos) {
                        SingleProductHomeAdapter.this.lastVisiblePos = lastPos;
                        if (SingleProductHomeAdapter.this.lastVisiblePos >= 0&&SingleProductHomeAdapter.this.lastVisiblePos<spList.size()){
                            SingleProductDetail spItem = spList.get(SingleProductHomeAdapter.this.lastVisiblePos);
                            if (spItem != null) {
                                recordVisibleSp(spItem.spId);
                            }
                        }
                    }
                }
            }
        });
        holder.titleText.setText(subject.getTitle());
        holder.subtitleText.setText(subject.getSubTitle());
        // The inner adapter is built in SubjectViewHolder. Type and track source are set on each
        // bind because one holder can show hot, plain and trending sections in turn.
        HorizontalSPsAdapter adapter = (HorizontalSPsAdapter) holder.productList.getAdapter();
        if (adapter != null) {
            adapter.setItems(spList);
            if (finalIsHotSp) {
                adapter.setType("type_hot");
                adapter.setTrackSource("sphome", "hottopicsp");
            } else {
                adapter.setType("type_subject_list");
                adapter.setTrackSource("sphome", "topicsp");
                // Trending rows first get the plain-subject type and track source, then only the
                // type is overwritten, so they keep the "topicsp" source.
                if ("soaring".equals(sectionData.getType())) {
                    adapter.setType("type_sp_trending");
                }
            }
            SubjectInfo finalSubject1 = subject;
            boolean finalIsHotSp1 = isHotSp;
            adapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                @Override
                public void onMoreClick(String type) {
                    // The more tap mirrors onHotTopicClick. Hot opens the scheme, trending opens
                    // the trending screen without an event, and plain subjects send an event and
                    // open the subject.
                    if (finalIsHotSp1) {
                        trackClick("click-dm-sphome-today-hottopicsp-more");
                        DealNavigator.openScheme(context, finalSubject1.getScheme());
                    } else {
                        if ("soaring".equals(sectionData.getType())) {
                            DealNavigator.openTrending(context);
                        } else {
                            trackClick("click-dm-sphome-today-topicsp-more");
                            DealNavigator.openSubject(context, finalSubject1);
                        }
                    }
                }

                @Override
                public void onItemClick(String type, String title, int pos) {
                    if (finalIsHotSp1) {
                        // Hot rows report a per-item event with a one-based position, so pos 0
                        // sends the key ending in "-1". Other rows send one fixed event.
                        trackClick("click-dm-sphome-today-hottopicsp-" + (pos + 1));
                    } else {
                        trackClick("click-dm-sphome-today-topicsp");
                    }
                }
            });
        }

        // The product list is shown only when the show type is not "cover" and the list has items.
        // Otherwise a cover image is loaded from a URL resized to 600 by 600.
        if (!"cover".equals(subject.showType) && subject.getSpList() != null && subject.getSpList().size() != 0) {
            holder.productList.setVisibility(View.VISIBLE);
            holder.coverImage.setVisibility(View.GONE);
        } else {
            holder.productList.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
            String coverUrl = ImageUrlUtils.buildSizeUrl(subject.getCoverUrl(), 600, 600, 3, true);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, holder.coverImage, coverUrl);
        }
        boolean finalIsHotSp2 = isHotSp;
        // The whole row is tappable. mainView was hidden in the holder constructor and becomes
        // visible only here, after a subject is found.
        holder.itemView.setOnClickListener(v -> onHotTopicClick(finalIsHotSp2, finalSubject, sectionData, v));
        holder.mainView.setVisibility(View.VISIBLE);
    }

    private void bindViewedSp(SpDetailItemViewHolder holder, int position) {
        // Same position-1 gap rule as bindSubject.
        if (position == 1) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }
        // Fixed Chinese title for the viewed row; openSpTagList passes the same text as the list
        // screen's name.
        holder.titleText.setText("我看过的");
        holder.titleLayout.setOnClickListener(this::onViewedTitleClick);
        HorizontalSPsAdapter adapter = (HorizontalSPsAdapter) holder.productList.getAdapter();

        if (adapter != null) {
            adapter.setTrackSource("sphome", "viewedSp");
            adapter.setType("type_seen");
            // The viewed row reads seenProducts, not its section's data, so the section only
            // decides whether the row exists.
            adapter.setItems(seenProducts);
            // More taps forward the inner adapter's type to openSpTagList, which sends the
            // viewed-more event only for type_seen.
            adapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                @Override
                public void onMoreClick(String type) {
                    openSpTagList(type);
                }

                @Override
                public void onItemClick(String type, String spId, int pos) {
                    // Item taps send an event only when the inner adapter reports type_seen.
                    if (type.equals("type_seen")) {
                        trackClick("click-dm-sphome-today-viewedsp-spdetail");
                    }
                }
            });
        }
    }

    private void bindPersonalized(SpDetailItemViewHolder holder, int position) {
        // Same gap rule as the other section rows.
        if (position == 1) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }

        int realPosition = position;
        if (quickHotItems.size() > 0) {
            realPosition = realPosition - 1;
        }

        SectionData sectionData = sections.get(realPosition);
        SubjectInfo personalized = sectionData.getPersonalized();
        // A missing personalized block returns early and leaves the holder as last bound.
        // setSections only keeps personalized sections that have products.
        if (personalized == null) {
            return;
        }
        holder.titleText.setText(personalized.getTitle());
        holder.titleLayout.setOnClickListener(this::onPersonalizedTitleClick);
        ArrayList<SingleProductDetail> spList = personalized.spList;
        // Same exposure scheme as bindSubject, but with the fixed tag "personalizedsp" and no
        // empty-tag early return, so personalized rows always log.
        holder.productList.clearOnScrollListeners();
        holder.productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                             super.onScrollStateChanged(recyclerView, newState);
                                             if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
                                                 return;
                                             }
                                             if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                                 RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                                 if (!(layoutManager instanceof LinearLayoutManager)) {
                                                     return;
                                                 }
                                                 LinearLayoutManager l = (LinearLayoutManager) layoutManager;
                                                 int firstPos = l.findFirstCompletelyVisibleItemPosition();
                                                 int lastPos = l.findLastCompletelyVisibleItemPosition();
                                                 firstPos = Math.max(0, firstPos);
                                                 // Clamped as in the subject row: the first index at
                                                 // 0, the last at the final index, and no loop when
                                                 // nothing is fully visible.
                                                 lastPos = Math.min(lastPos, spList.size() - 1);
                                                 for (int i = firstPos; i <= lastPos; i++) {
                                                     SingleProductDetail spItem = spList.get(i);
                                                     if (spItem == null) {
                                                         continue;
                                                     }
                                                     addExposureRecord(i + 1, spItem.spId, "personalizedsp", spItem.dealId);
                                                 }
                                                 uploadRecords(pendingRecords);
                                             }
                                         }

                                         @Override
                                         public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                             super.onScrolled(recyclerView, dx, dy);
                                             if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
                                                 return;
                                             }
                                             LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
                                             if (l == null) {
                                                 return;
                                             }
                                             int firstVisibleItemPosition = l.findFirstCompletelyVisibleItemPosition();
                                             int lastCompletePos = l.findLastCompletelyVisibleItemPosition();
                                             int firstPos = l.findFirstVisibleItemPosition();
                                             int lastPos = l.findLastVisibleItemPosition();
                                             if (lastCompletePos < 0) {
                                                 return;
                                             }
                                             AppLogger.debug(dx + "  " + firstVisibleItemPosition + "   " + lastCompletePos);

                                             // Shares the four edge-position fields with the
                                             // subject rows, so the leading-edge and trailing-edge
                                             // rules of bindSubject apply unchanged.
                                             if (dx > 0) {
                                                 if (SingleProductHomeAdapter.this.lastCompletePos != lastCompletePos) {
                                                     SingleProductHomeAdapter.this.lastCompletePos = lastCompletePos;
                                                     if (SingleProductHomeAdapter.this.lastCompletePos < spList.size()) {
                                                         SingleProductDetail spItem = spList.get(SingleProductHomeAdapter.this.lastCompletePos);
                                                         if (spItem != null) {
                                                             queueRecord(SingleProductHomeAdapter.this.lastCompletePos + 1, spItem.spId, "personalizedsp", spItem.dealId);
                                                         }
                                                     }
                                                 }
                                                 if (SingleProductHomeAdapter.this.firstVisiblePos != firstPos) {
                                                     SingleProductHomeAdapter.this.firstVisiblePos = firstPos;
                                                     if (SingleProductHomeAdapter.this.firstVisiblePos >= 0&&SingleProductHomeAdapter.this.firstVisiblePos<spList.size()) {
                                                         SingleProductDetail spItem = spList.get(SingleProductHomeAdapter.this.firstVisiblePos);
                                                         if (spItem != null) {
                                                             recordVisibleSp(spItem.spId);
                                                         }
                                                     }
                                                 }
                                             } else {
                                                 if (SingleProductHomeAdapter.this.firstCompletePos != firstVisibleItemPosition) {
                                                     SingleProductHomeAdapter.this.firstCompletePos = firstVisibleItemPosition;
                                                     if (SingleProductHomeAdapter.this.firstCompletePos >= 0&&SingleProductHomeAdapter.this.firstCompletePos <spList.size()) {
                                                         SingleProductDetail spItem = spList.get(SingleProductHomeAdapter.this.firstCompletePos);
                                                         if (spItem != null) {
                                                             queueRecord(SingleProductHomeAdapter.this.firstCompletePos + 1, spItem.spId, "personalizedsp", spItem.dealId);
                                                         }
                                                     }
                                                 }
                                                 if (SingleProductHomeAdapter.this.lastVisiblePos != lastPos) {
                                                     SingleProductHomeAdapter.this.lastVisiblePos = lastPos;
                                                     if (SingleProductHomeAdapter.this.lastVisiblePos >= 0&&SingleProductHomeAdapter.this.lastVisiblePos<spList.size()){
                                                         SingleProductDetail spItem = spList.get(SingleProductHomeAdapter.this.lastVisiblePos);
                                                         if (spItem != null) {
                                                             recordVisibleSp(spItem.spId);
                                                         }
                                                     }
                                                 }
                                             }
                                         }
                                     }
        );
        // The inner adapter comes from SpDetailItemViewHolder. Track source, type and items are
        // reset on each bind.
        HorizontalSPsAdapter adapter = (HorizontalSPsAdapter) holder.productList.getAdapter();
        if (adapter != null) {
            adapter.setTrackSource("sphome", "personalizedsp");
            adapter.setType("type_like");
            adapter.setItems(spList);
            adapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                @Override
                public void onMoreClick(String type) {
                    trackClick("click-dm-sphome-today-personalizedsp-more");
                    openSpTagList("type_like");
                }

                @Override
                public void onItemClick(String type, String title, int pos) {
                    if (type.equals("type_like")) {
                        // Reports a one-based position; the third item sends the key ending in
                        // "-3".
                        trackClick("click-dm-sphome-today-personalizedsp-" + (pos + 1));
                    }
                }
            });
        }
        // One-shot reset after new sections arrive, so a recycled personalized row does not keep
        // the old scroll offset.
        if (pendingScrollReset) {
            pendingScrollReset = false;
            RecyclerUtils.scrollToPosition(holder.productList, 0);
        }

        // With no products the content area collapses to height 0; otherwise it wraps its content.
        // Both branches set the height because holders are reused.
        if (personalized != null && (personalized.spList != null && personalized.spList.size() > 0)) {
            ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.contentLayout.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = holder.contentLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = 0;
                holder.contentLayout.setLayoutParams(layoutParams);
            }
        }
    }

    private void bindAggregate(SPRecycleAndMoreViewHolder holder, int position) {
        if (position == 1) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }

        // Maps the adapter position to a sections index, as in bindSubject.
        int realPosition = position;
        if (quickHotItems.size() > 0) {
            realPosition = realPosition - 1;
        }

        SectionData sectionData = sections.get(realPosition);
        AggregateSection contentAgg = sectionData.getContentAgg();
        // A null aggregate returns early and leaves the holder as last bound, including its click
        // listeners.
        if (contentAgg == null) {
            return;
        }
        holder.titleText.setText(contentAgg.getTitle());
        // The more label fills the txt_more_num format with the aggregate's product count.
        holder.moreText.setText(String.format(context.getResources().getString(R.string.txt_more_num), String.valueOf(contentAgg.getSpCount())));
        holder.titleLayout.setOnClickListener(v -> onAggregateTitleClick(contentAgg, v));
        holder.moreLayout.setOnClickListener(v -> onAggregateMoreClick(contentAgg, v));

        // A new inner adapter is created on every bind, so nothing carries over from the section
        // this holder showed before.
        SingleProductListAdapter adapter = new SingleProductListAdapter(context, new ArrayList<>());
        holder.recyclerView.setAdapter(adapter);
        adapter.setDisplayMode(2);
        adapter.setAggregateInfo(contentAgg.getAggregateInfo());
        // Passes a copy of the product list together with elapsedSeconds, the seconds counted
        // since the last setSections.
        adapter.setData(new ArrayList<>(contentAgg.getSpList()), true, elapsedSeconds);
        // The listener's value is an index into the aggregate's list, which onAggregateItemClick
        // uses to open that product.
        adapter.setTrackerListener(value -> onAggregateItemClick(contentAgg, value));
    }

    private void bindPostAggregate(SPRecycleAndMoreViewHolder holder, int position) {
        if (position == 1) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }

        int realPosition = position;
        if (quickHotItems.size() > 0) {
            realPosition = realPosition - 1;
        }

        SectionData sectionData = sections.get(realPosition);
        AggregateSection contentPostAgg = sectionData.getContentPostAgg();
        // Same structure as bindAggregate, except the inner adapter is SubjectPribeNexSpAdapter
        // and item taps only send an event.
        if (contentPostAgg == null) {
            return;
        }
        holder.titleText.setText(contentPostAgg.getTitle());
        holder.moreText.setText(String.format(context.getResources().getString(R.string.txt_more_num), String.valueOf(contentPostAgg.getSpCount())));
        holder.titleLayout.setOnClickListener(v -> onPostAggregateTitleClick(contentPostAgg, v));
        holder.moreLayout.setOnClickListener(v -> onPostAggregateMoreClick(contentPostAgg, v));

        SubjectPribeNexSpAdapter adapter = new SubjectPribeNexSpAdapter(context, new ArrayList<>());
        holder.recyclerView.setAdapter(adapter);
        // Source tags pass the page and section names to the inner adapter for its own reporting.
        adapter.setSourceTags("sphome", "spaggregatesp");
        adapter.setItems(contentPostAgg.getSpList());
        adapter.setTrackerListener(value -> onPostAggregateItemClick(value));
    }

    private void bindRecommendTitle(RecommendTitleViewHolder holder, int position) {
        // Both branches show the same fixed label; only the icon reflects whether a filter keyword
        // is set.
        if (!TextUtils.isEmpty(filterKeyword)) {
            holder.filterText.setText("修改偏好");
            holder.filterIcon.setImageResource(R.drawable.sp_cate_list_filter_selected);
        } else {
            holder.filterText.setText("修改偏好");
            holder.filterIcon.setImageResource(R.drawable.sp_cate_list_filter_default);
        }

        // Clears any arrow left from a previous bind before one is chosen.
        holder.sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Two fixed price-order values get an ascending or descending arrow and a shared price
        // label. Any other value is shown as it is, including the initial empty string, which
        // replaces the label set in the holder's constructor.
        switch (sortOrder) {
            case "价格升序":
                holder.sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_sp_category_asc, 0);
                holder.sortText.setText("价格");
                break;

            case "价格降序":
                holder.sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_sp_category_desc, 0);
                holder.sortText.setText("价格");
                break;

            default:
                holder.sortText.setText(sortOrder);
        }


        // Both taps go to the SortListener, which the host must have set.
        holder.filterLayout.setOnClickListener(v -> onFilterClick(v));
        holder.sortLayout.setOnClickListener(v -> onSortClick(v));

    }

    private void bindProduct(SingleProductViewHolder holder, int position) {
        // Converts the adapter position to a recommendProducts index by removing the quick-hot
        // row, all section rows and the title row. For example, with a quick-hot row, 3 sections
        // and position 5: 5 - 1 - 3 - 1 = 0.
        int arrayPos = position;
        if (quickHotItems.size() > 0) {
            arrayPos = arrayPos - 1;
        }
        if (sections.size() > 0) {
            arrayPos = arrayPos - sections.size();
        }
        // title占一个位置
        arrayPos = arrayPos - 1;

        // Positions outside the product list return early and leave the holder as last bound.
        if (arrayPos < 0 || arrayPos >= recommendProducts.size()) {
            return;
        }

        SingleProductDetail singleProduct = recommendProducts.get(arrayPos);

        // With a discount, the discount price and its currency are shown, plus the original price
        // when present. Without one, only the original price is shown, and the price line is
        // hidden if that is empty too.
        holder.priceText.setVisibility(View.VISIBLE);
        AwardImageHelper.bindAwards(holder.awardImage, singleProduct.awards);
        // The image URL is rebuilt for a width of 480, and award badges are drawn by
        // AwardImageHelper.
        String imageUrl = ImageUrlUtils.buildWidthUrl(singleProduct.imgUrl, 480, 2);
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, holder.productImage, imageUrl);

        String originalPrice = singleProduct.originalPrice;
        String discountPrice = singleProduct.discountPrice;
        if (TextUtils.isEmpty(discountPrice)) {
            holder.originalPriceText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(originalPrice)) {
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(singleProduct.originalCurrencyType + originalPrice);
            } else {
                holder.priceText.setVisibility(View.GONE);
            }
        } else {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(singleProduct.discountCurrencyType + discountPrice);
            if (!TextUtils.isEmpty(originalPrice)) {
                holder.originalPriceText.setVisibility(View.VISIBLE);
                holder.originalPriceText.setText(singleProduct.originalCurrencyType + originalPrice);
            } else {
                holder.originalPriceText.setVisibility(View.GONE);
            }
        }
        holder.titleText.setText(singleProduct.getDisplayTitle());
        // Description visibility is decided in pairs. An even index looks ahead to the next
        // product and an odd index looks back; the line shows if either of the two has a discount
        // description.
        holder.descriptionText.setVisibility(View.GONE);
        // discountLabelShown is set when an even item decides to show its line. The very next bind
        // then shows its line without checking and clears the flag, so this relies on the partner
        // item being bound straight after.
        if (discountLabelShown) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            discountLabelShown = false;
        } else {
            // Example: index 4 has an empty description and index 5 has one. Index 4 sets the flag
            // and shows its line; index 5 reads the flag and shows too.
            if (arrayPos % 2 == 0 && recommendProducts.size() > arrayPos + 1) {
                SingleProductDetail nextProduct = recommendProducts.get(arrayPos + 1);
                if (TextUtils.isEmpty(singleProduct.discountDescCn) && TextUtils.isEmpty(nextProduct.discountDescCn)) {
                    holder.descriptionText.setVisibility(View.GONE);
                    discountLabelShown = false;
                } else {
                    discountLabelShown = true;
                    holder.descriptionText.setVisibility(View.VISIBLE);
                }
            } else if (arrayPos - 1 >= 0 && recommendProducts.size() > arrayPos - 1) {
                SingleProductDetail previousProduct = recommendProducts.get(arrayPos - 1);
                if (TextUtils.isEmpty(singleProduct.discountDescCn) && TextUtils.isEmpty(previousProduct.discountDescCn)) {
                    holder.descriptionText.setVisibility(View.GONE);
                    discountLabelShown = false;
                } else {
                    discountLabelShown = true;
                    holder.descriptionText.setVisibility(View.VISIBLE);
                }
            }
        }
        holder.descriptionText.setText(singleProduct.discountDescCn);
        holder.storeText.setText(singleProduct.storeName);

        // "hot" sorting shows the view count, hidden at 100 views or fewer. "new" sorting shows
        // the publish time. Any other sort hides the line.
        if (TextUtils.equals(sortType, "hot")) {
            holder.viewInfoText.setText(formatViewCount(singleProduct.viewNum) + "人感兴趣");
            if (singleProduct.viewNum <= 100) {
                holder.viewInfoText.setVisibility(View.GONE);
            } else {
                holder.viewInfoText.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.equals(sortType, "new")) {
                holder.viewInfoText.setVisibility(View.VISIBLE);
                DateFormatUtils.setPublishedTime(holder.viewInfoText, singleProduct.publishedTime, context);
            } else {
                holder.viewInfoText.setVisibility(View.GONE);
            }
        }

        int finalArrayPos = arrayPos;
        // Captures the zero-based index; onRecommendItemClick reports it one-based.
        holder.itemView.setOnClickListener(j -> onRecommendItemClick(singleProduct, finalArrayPos, j));
    }

    /**
     * Carries the show decision from an even product to the product bound next; bindProduct sets
     * and clears it.
     */
    boolean discountLabelShown = false;

    // 为标签类Section绑定数据和适配器
    private void bindTagSection(SPRecycleAndMoreViewHolder holder, int position, String who) {
        // Same position-1 gap rule as the other section rows.
        if (position == 1) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }
        int realPosition = position;
        if (quickHotItems.size() > 0) {
            realPosition = realPosition - 1;
        }
        SectionData sectionData = sections.get(realPosition);

        // who selects which tag group to read; an unknown value falls back to the tag aggregate.
        TagAggregate tagData = null;
        switch (who) {
            case "tag":
                tagData = sectionData.getTagAgg();
                break;
            case "hotStore":
                tagData = sectionData.getHotStore();
                break;
            case "hotBrand":
                tagData = sectionData.getHotBrand();
                break;
            case "hotCategory":
                tagData = sectionData.getHotCategory();
                break;
            default:
                tagData = sectionData.getTagAgg();
                break;
        }

        // A missing tag group returns early and leaves the holder as last bound.
        if (tagData == null) {
            return;
        }

        holder.titleText.setText(tagData.getTitle());

        // The subtitle is hidden first and shown only when non-empty, which resets state left by a
        // recycled holder.
        holder.subtitleText.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(tagData.getSubTitle())) {
            holder.subtitleText.setVisibility(View.VISIBLE);
            holder.subtitleText.setText(tagData.getSubTitle());
        }

        String tagTotal = tagData.getTagTotal();
        // An empty or "0" total shows the plain more string. Otherwise the total fills
        // txt_more_num, for example "12".
        if (TextUtils.isEmpty(tagTotal) || "0".equals(tagTotal)) {
            holder.moreText.setText(context.getResources().getString(R.string.more));
        } else {
            holder.moreText.setText(String.format(context.getResources().getString(R.string.txt_more_num), tagTotal));
        }
        TagAggregate finalTagData = tagData;
        holder.titleLayout.setOnClickListener(v -> onHashtagTitleClick(finalTagData, who, v));
        holder.moreLayout.setOnClickListener(v -> onHashtagMoreClick(finalTagData, who, v));

        // A fresh tag adapter is installed on each bind, and its click listener resolves taps
        // through onHashtagItemClick.
        BrandStoreTagAdapter sectionHashtagAdapter = new BrandStoreTagAdapter(context, new ArrayList<>());
        holder.recyclerView.setAdapter(sectionHashtagAdapter);

        sectionHashtagAdapter.setTags(tagData.getTags());

        sectionHashtagAdapter.setOnItemClickListener((parent, view, position1, id) -> onHashtagItemClick(finalTagData, parent, view, position1, id));
    }

    /**
     * Opens the aggregate product detail with a one-based position and the aggregate info as the
     * last argument. The click event itself is sent by the caller.
     */
    private void trackAggregateSpClick(SingleProductDetail spItem, int position, String type) {
        DealNavigator.openAggregateSpDetail(context, spItem.spId, "sphome", "aggragatesp", String.valueOf(position + 1), type);
    }

    /**
     * Sends the click with an event object carrying a title and a description; the subject click
     * passes an empty title.
     */
    private void trackClickWithDesc(String clickKey, String title, String description) {
        AnalyticsEvent eventParams = new AnalyticsEvent();
        eventParams.description = description;
        eventParams.title = title;
        EventTracker.sendEventWithParams(tracker, "dm-sp-click", clickKey, "sphome", eventParams);
    }

    /**
     * Confirms a product queued by queueRecord. If it stayed queued at least 1000 ms, it becomes a
     * pending record and its id is marked reported. Example: queued at t=5000 and confirmed at
     * t=5800 is dropped, but confirmed at t=6200 is kept. The entry leaves recordMap in both
     * cases, and ids with no queued entry are ignored.
     */
    private void recordVisibleSp(String reportKey) {
        if (TextUtils.isEmpty(reportKey) || reportedIds.contains(reportKey)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        DealImpLogBean exposureRecord = recordMap.get(reportKey);
        if (exposureRecord != null) {
            if (currentTime - exposureRecord.getCreateTime() >= 1000) {
                pendingRecords.add(exposureRecord);
                reportedIds.add(reportKey);
            }
            recordMap.remove(reportKey);
        }
    }

    /**
     * Edge positions last seen by the horizontal scroll listeners. They start at 0 and are not
     * reset by setSections.
     */
    private int lastCompletePos;
    private int firstCompletePos;
    private int lastVisiblePos;
    private int firstVisiblePos;
    /**
     * Counts seconds since the last setSections. It is recreated there and cancelled by destroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Starts true so the first quick-hot bind scrolls to the start; cleared after use.
     */
    boolean scrollToStart = true;

    // 根据type创建具体的ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 501 and 512 share the subject holder. 505 and 506 share the detail-row holder with
        // different type strings. Six section codes share SPRecycleAndMoreViewHolder. These codes
        // must match getItemViewType.
        switch (viewType) {
            case 500:
                return new QuickHotNewViewHolder(inflater.inflate(R.layout.item_recommend_subject_first, parent, false));
            case 501:
            case 512:
                return new SubjectViewHolder(inflater.inflate(R.layout.item_single_product_recommend_subject, parent, false));
            case 505:
                return new SpDetailItemViewHolder(inflater.inflate(R.layout.item_sp_detail_product_each, parent, false), context, tracker, null, "type_new");
            case 506:
                return new SpDetailItemViewHolder(inflater.inflate(R.layout.item_sp_detail_product_each, parent, false), context, tracker, null, "type_like");

            case 502:
            case 503:
            case 504:
            case 507:
            case 508:
            case 509:
                return new SPRecycleAndMoreViewHolder(context, inflater.inflate(R.layout.item_sp_recycle_and_more, parent, false), itemPadding);
            case 510:
                return new RecommendTitleViewHolder(inflater.inflate(R.layout.item_single_product_title, parent, false));
            case 511:
                return new SingleProductViewHolder(inflater.inflate(R.layout.item_single_product_recommend, parent, false));

            // Type 0, returned for null or unrecognised sections, gets an empty plain View that is
            // never bound.
            default:
                return new NullViewHolder(new View(context));
        }
    }

    // 根据类型绑定到已创建的ViewHolder上
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same code getItemViewType returns; code 0 has no branch and is left
        // unbound.
        int type = getItemViewType(position);
        if (type == 500) {
            bindQuickHotNew((QuickHotNewViewHolder) holder);
        } else if (type == 501) {
            bindSubject((SubjectViewHolder) holder, position);
        } else if (type == 512) {
            bindSubject((SubjectViewHolder) holder, position);
        } else if (type == 502) {
            bindTagSection((SPRecycleAndMoreViewHolder) holder, position, "tag");
        } else if (type == 507) {
            bindTagSection((SPRecycleAndMoreViewHolder) holder, position, "hotBrand");
        } else if (type == 509) {
            bindTagSection((SPRecycleAndMoreViewHolder) holder, position, "hotCategory");
        } else if (type == 508) {
            bindTagSection((SPRecycleAndMoreViewHolder) holder, position, "hotStore");
        } else if (type == 503) {
            bindAggregate((SPRecycleAndMoreViewHolder) holder, position);
        } else if (type == 504) {
            bindPostAggregate((SPRecycleAndMoreViewHolder) holder, position);
        } else if (type == 505) {
            bindViewedSp((SpDetailItemViewHolder) holder, position);
        } else if (type == 506) {
            bindPersonalized((SpDetailItemViewHolder) holder, position);
        } else if (type == 510) {
            bindRecommendTitle((RecommendTitleViewHolder) holder, position);
        } else if (type == 511) {
            bindProduct((SingleProductViewHolder) holder, position);
        }
    }

    /**
     * Walks the blocks in display order: index moves past the quick-hot row, then past all
     * sections, and position is checked against each block. Example with a quick-hot row and 3
     * sections: 0 gives 500, 1 to 3 depend on each section's type, 4 gives 510, and 5 and up give
     * 511.
     */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        if (quickHotItems.size() > 0) {
            if (position == index) {
                return 500;
            }
            index++;
        }
        if (sections.size() > 0) {
            int count = sections.size();
            if (position >= index&&(position < index + count)) {
                SectionData sectionData = sections.get(position - index);
                if (sectionData == null) {
                    return 0;
                }
                String type = sectionData.getType();
                // Hot sections share the subject code. Trending gets its own code but the same
                // holder.
                if ("subject".equals(type) || "hotSingleProduct".equals(type)) {
                    return 501;
                }
                if ("soaring".equals(type)) {
                    return 512;
                }
                if ("contentAgg".equals(type)) {
                    return 503;
                }
                if ("contentPostAgg".equals(type)) {
                    return 504;
                }

                if ("tagAgg".equals(type)) {
                    return 502;
                }

                if ("hotBrand".equals(type)) {
                    return 507;
                }

                if ("hotStore".equals(type)) {
                    return 508;
                }

                if ("hotCategory".equals(type)) {
                    return 509;
                }

                if ("seen".equals(type)) {
                    return 505;
                }

                if ("personalized".equals(type)) {
                    return 506;
                }
                // Unrecognised section types map to 0 and render as an empty view.
                return 0;
            }
            index += count;
        }

        if (position == index) {
            return 510;
        }

        // Any position past the title row and below getItemCount is a product row.
        if (position > index && position < getItemCount()) {
            return 511;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The title row is always counted, so an adapter with no data still has one row. Example:
        // categories present, 3 sections and 10 products give 1 + 3 + 1 + 10 = 15.
        int itemsCount = 0;
        if (quickHotItems.size() > 0) {
            itemsCount += 1;
        }
        if (sections.size() > 0) {
            itemsCount += sections.size();
        }
        itemsCount += 1;
        if (recommendProducts.size() > 0) {
            itemsCount += recommendProducts.size();
        }

        return itemsCount;
    }

    /**
     * Appends to the existing products and refreshes the whole list.
     */
    public void appendRecommendProducts(ArrayList<SingleProductDetail> products) {
        recommendProducts.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * Clears first, so appendRecommendProducts does the single refresh.
     */
    public void setRecommendProducts(ArrayList<SingleProductDetail> products) {
        recommendProducts.clear();
        appendRecommendProducts(products);
    }

    public ArrayList<SingleProductDetail> getRecommendProducts() {
        return recommendProducts;
    }

    /**
     * Only the title row is refreshed. Its position equals getLeadingItemCount, for example 4 with
     * a quick-hot row and 3 sections.
     */
    public void setFilterKeyword(StringBuffer filterKeyword) {
        this.filterKeyword = filterKeyword;
        notifyItemChanged(getLeadingItemCount());
    }

    /**
     * Stores the caller's list itself, not a copy. A "seen" section already dropped by setSections
     * is not restored by this call.
     */
    public void setSeenProducts(ArrayList<SingleProductDetail> products) {
        seenProducts = products;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to handle the filter and sort controls and taps on quick-hot
     * categories.
     */
    public interface SortListener {
        void onFilterClick();

        void onSortClick();

        void onCategoryClick(Category category);
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        View gapView;
        ConstraintLayout mainView;
        RoundedImageView coverImage;
        TextView titleText;
        TextView subtitleText;
        CustomHorizontalRecyclerView productList;

        /**
         * A non-static inner class, so it can read context and slideBackListener. It builds the
         * horizontal product list and its adapter once per holder, and bindSubject reuses them.
         */
        public SubjectViewHolder(View itemView) {
            super(itemView);
            gapView = itemView.findViewById(R.id.view_gap);
            mainView = itemView.findViewById(R.id.subject_main_view);
            // Hidden until bindSubject finds a subject for this row.
            mainView.setVisibility(View.GONE);
            coverImage = itemView.findViewById(R.id.subject_cover);
            titleText = itemView.findViewById(R.id.subject_title);
            subtitleText = itemView.findViewById(R.id.subject_subtitle);
            productList = itemView.findViewById(R.id.subject_products);
            // Nested scrolling is turned off on the horizontal list.
            productList.setNestedScrollingEnabled(false);
            if (slideBackListener != null) {
                productList.setSlideBackCompatibleViewTouchListener(slideBackListener);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            CustomItemDecoration itemDecoration = new CustomItemDecoration(
                    context.getResources().getDimensionPixelSize(R.dimen.pad10));
            HorizontalSPsAdapter adapter = new HorizontalSPsAdapter(context, null);
            productList.setLayoutManager(layoutManager);
            productList.setAdapter(adapter);
            productList.addItemDecoration(itemDecoration);
        }
    }

    public class QuickHotNewViewHolder extends RecyclerView.ViewHolder {
        CustomHorizontalRecyclerView categoryList;

        /**
         * Builds the category row once; bindQuickHotNew later casts its adapter back to
         * BrandStoreCategoryAdapter.
         */
        public QuickHotNewViewHolder(View itemView) {
            super(itemView);

            categoryList = itemView.findViewById(R.id.subject_category);
            categoryList.setNestedScrollingEnabled(false);
            if (slideBackListener != null) {
                categoryList.setSlideBackCompatibleViewTouchListener(slideBackListener);
            }

            WrapContentLinearLayoutManager layoutManager =
                    new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            CustomItemDecoration itemDecoration = new CustomItemDecoration(
                    context.getResources().getDimensionPixelSize(R.dimen.pad10));
            BrandStoreCategoryAdapter adapter = new BrandStoreCategoryAdapter(context, new ArrayList<>());
            categoryList.setLayoutManager(layoutManager);
            categoryList.setAdapter(adapter);
            categoryList.addItemDecoration(itemDecoration);
        }
    }

    public static class NullViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for type 0 rows, wrapping an empty View.
         */
        public NullViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores a record for a product that just became fully visible, keyed by the record's id,
     * which recordVisibleSp looks up by product id. A later queue with the same key replaces the
     * earlier record and its time. Nothing is sent until recordVisibleSp confirms it.
     */
    private void queueRecord(int position, String id, String tag, String dealId) {
        DealImpLogBean record = createRecord(position, id, tag, dealId);
        record.setCreateTime(System.currentTimeMillis());
        recordMap.put(record.getId(), record);
    }

    /**
     * Values of 10000 or more are shown in units of ten thousand with a suffix, using integer
     * division. So 25300 becomes 2 plus the suffix, and 9999 stays "9999".
     */
    private String formatViewCount(int viewNum) {
        if (viewNum >= 10000) {
            return viewNum / 10000 + "万+";
        }
        return String.valueOf(viewNum);
    }

    public static class RecommendTitleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout filterLayout;
        ImageView filterIcon;
        TextView filterText;
        LinearLayout sortLayout;
        TextView sortText;

        /**
         * Only looks up views; bindRecommendTitle sets the texts, icons and listeners.
         */
        public RecommendTitleViewHolder(View itemView) {
            super(itemView);
            LinearLayout topLayout = itemView.findViewById(R.id.rl_filter_sort);
            filterLayout = itemView.findViewById(R.id.sp_category_filter);
            filterIcon = itemView.findViewById(R.id.img_filter_category);
            filterText = itemView.findViewById(R.id.tv_filter_category);
            sortLayout = itemView.findViewById(R.id.sp_category_sort);
            sortText = itemView.findViewById(R.id.tv_sort_category);
            // Initial sort label, which the first bind replaces with sortOrder.
            sortText.setText("推荐");
        }
    }

    private static class SingleProductViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView productImage;
        ImageView awardImage;
        TextView priceText;
        TextView originalPriceText;
        TextView titleText;
        TextView descriptionText;
        TextView storeText;
        TextView viewInfoText;

        public SingleProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.singleproduct_img);
            awardImage = itemView.findViewById(R.id.imgAward);
            priceText = itemView.findViewById(R.id.product_price);
            originalPriceText = itemView.findViewById(R.id.product_original_price);
            titleText = itemView.findViewById(R.id.product_title);
            descriptionText = itemView.findViewById(R.id.product_description);
            storeText = itemView.findViewById(R.id.singleproduct_store);
            viewInfoText = itemView.findViewById(R.id.singleproduct_view_num_time);
        }
    }


    /**
     * Serialises the whole list with fastjson, parses the text again as an org.json JSONArray for
     * TrackSender, and clears the list. Null or empty lists are ignored.
     */
    public void uploadRecords(List<DealImpLogBean> records) {
        if (records == null || records.size() == 0) {
            return;
        }
        // If the first record matches the last sent first record in position, creation time and
        // id, the batch is skipped and the list is left as it is.
        if (lastRecord != null &&
                lastRecord.getPosition() == records.get(0).getPosition() &&
                lastRecord.getCreateTime() == records.get(0).getCreateTime() &&
                TextUtils.equals(lastRecord.getId(), records.get(0).getId())) {
            return;
        }
        lastRecord = records.get(0);
        JSONArray array = null;
        try {
            // With circular reference detection off, repeated objects are written out in full
            // rather than as references.
            array = new JSONArray(JSON.toJSONString(records, SerializerFeature.DisableCircularReferenceDetect));
        } catch (Exception e) {
            e.printStackTrace();

        }
        records.clear();
        // TrackSender is created on the first send and reused afterwards.
        if (trackSender == null) {
            trackSender = new TrackSender(context);
        }
        trackSender.send(array, null, null);
    }

    /**
     * Adds a record straight to pendingRecords without the time check; the idle callbacks use
     * this. Empty ids and ids already reported are skipped.
     */
    public void addExposureRecord(int position, String trackKey, String type, String dealId) {
        AppLogger.debug(trackKey + "   " + reportedIds.toString());
        if (TextUtils.isEmpty(trackKey) || reportedIds.contains(trackKey)) {
            return;
        }
        DealImpLogBean record = createRecord(position, trackKey, type, dealId);
        pendingRecords.add(record);
        reportedIds.add(trackKey);
    }

    /**
     * Builds a record with fixed source fields and the one-based position. Its tracking map holds
     * the position type and the dealId, and the record is stamped with the current time.
     */
    private DealImpLogBean createRecord(int position, String trackKey, String tag, String dealId) {
        HashMap<String, Object> trackingTag = new HashMap<>();
        trackingTag.put("position_type", "h");
        DealImpLogBean record = null;
        trackingTag.put("dealId", dealId);
        record = new DealImpLogBean(trackKey, "sp", "", "", tag, "sphome", position, "", false, "sphome",
                null, null, "feed_list", trackingTag);
        record.setCreateTime(System.currentTimeMillis());
        return record;
    }

    /**
     * Sends whatever sits in pendingRecords, including confirmations not yet sent by an idle
     * callback. Records still waiting in recordMap are not included.
     */
    public void flushRecords() {
        uploadRecords(pendingRecords);
    }

    /**
     * Copies the new categories, arms scrollToStart so the row returns to its start on the next
     * bind, and refreshes position 0.
     */
    public void setQuickHotItems(List<Category> newItems) {
        quickHotItems.clear();
        quickHotItems.addAll(newItems);
        scrollToStart = true;
        notifyItemChanged(0);
    }

    /**
     * Only the title row is refreshed, so product rows pick up the new sortType when they are next
     * bound.
     */
    public void setSortType(String sortType, String type) {
        this.sortType = sortType;
        this.sortOrder = type;
        notifyItemChanged(getLeadingItemCount());
    }

    /**
     * Resets all exposure state, so products can be reported again under the new sections, and
     * arms the personalized scroll reset.
     */
    public void setSections(ArrayList<SectionData> newSections) {
        sections.clear();
        likedSpIds.clear();
        pendingScrollReset = true;
        pendingRecords.clear();
        recordMap.clear();
        reportedIds.clear();
        // "seen" sections are kept only if seenProducts is non-empty at this moment.
        // "personalized" sections are kept only with products, and their ids fill likedSpIds.
        // Every other type is kept as is, including unknown types, which render as empty rows.
        for (SectionData sectionData : newSections) {
            if ("seen".equals(sectionData.getType())) {
                if (seenProducts != null && seenProducts.size() > 0) {
                    sections.add(sectionData);
                }
            } else if ("personalized".equals(sectionData.getType())) {
                if (sectionData.getPersonalized() != null &&
                        sectionData.getPersonalized().spList != null &&
                        sectionData.getPersonalized().spList.size() > 0) {
                    sections.add(sectionData);
                    for (SingleProductDetail item : sectionData.getPersonalized().spList) {
                        likedSpIds.add(item.spId);
                    }
                }
            } else {
                sections.add(sectionData);
            }
        }
        // The seconds counter restarts from 0. The old timer is cancelled, and a new one ticking
        // every 1000 ms over a span of 365 days is started.
        elapsedSeconds = 0;
        if (countDownTimer != null) {
            // The old timer's onFinish is empty, so calling it adds nothing beyond the cancel.
            countDownTimer.onFinish();
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(365L * 24 * 60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                elapsedSeconds++;
            }

            @Override
            public void onFinish() {
            }
        }.start();
        notifyDataSetChanged();
    }

    /**
     * Stops the seconds counter; the fragment calls this when its view, and so this adapter, goes.
     */
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public ArrayList<SectionData> getSections() {
        return sections;
    }

    /**
     * Counts the rows before the recommend title, which makes the result also the title row's
     * position.
     */
    public int getLeadingItemCount() {
        int size = 0;
        if (quickHotItems.size() > 0) {
            size += 1;
        }
        if (sections.size() > 0) {
            size += sections.size();
        }
        return size;
    }

    /**
     * Required before any filter, sort or quick-hot category tap, since those handlers call the
     * listener directly.
     */
    public void setSortViewOnClickListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    public boolean hasQuickHotItems() {
        return quickHotItems.size() > 0;
    }

    /**
     * type_like passes the liked ids collected by setSections, and type_seen sends the viewed-more
     * event. Any other type opens the screen with no extras.
     */
    private void openSpTagList(String type) {
        Intent intent;
        intent = new Intent(context, SingleProTagActivity.class);
        switch (type) {
            case "type_like":
                intent.putExtra("mCategoryId", "Like");
                intent.putExtra("name", "您可能喜欢的商品");
                intent.putStringArrayListExtra("spIds", likedSpIds);
                break;
            case "type_seen":
                trackClick("click-dm-sphome-today-viewedsp-more");
                intent.putExtra("mCategoryId", "Seen");
                intent.putExtra("name", "我看过的");
                break;
        }
        context.startActivity(intent);
    }

    /**
     * Every click event uses the same category and the "sphome" label; only the action key
     * changes.
     */
    private void trackClick(String eventActionKey) {
        EventTracker.sendEvent(tracker, "dm-sp-click", eventActionKey, "sphome");
    }
}
