/*
 * Horizontal strip of LocalPassInfo entries taken from one of a venue's lists. An integer mode
 * picks the list, the styling and what a click does. bindVenue sets the mode first, then hands the
 * chosen list to bindSubBranches. That method trims the list to maxCount, hides the view when the
 * list is empty, and either creates the adapter or refreshes the one it already has. Item clicks
 * come back through onVenueItemClick, which reads the current mode. Call setMaxCount before
 * binding for the limit to apply.
 */
package app.local.venue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.venue.BusinessSubBranchAdapter;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.LocalPassInfo;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class SubBranchHolder extends BaseBizView {
    private RecyclerView recyclerView;
    private View topLine;
    private View bottomLine;
    private TextView moreView;
    private TextView tipsView;
    private BusinessSubBranchAdapter adapter;
    // 0: sub branches, 1: nearby businesses, 2: top favourite businesses, 3: cooperation
    private int displayMode = 0;
    /**
     * A value of 0 or below leaves lists uncut, because bindSubBranches trims only when this is
     * positive.
     */
    private int maxCount;
    /**
     * One listener instance is handed to the adapter. It reads displayMode when the click happens,
     * not when the listener is created.
     */
    private ItemClickListener itemClickListener = (position, item) -> onVenueItemClick(position, item);

    public SubBranchHolder(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);

        tipsView = rootView.findViewById(R.id.text_tips);

        moreView = rootView.findViewById(R.id.text_more);
        moreView.setOnClickListener(this);

        topLine = rootView.findViewById(R.id.view_line_top);
        bottomLine = rootView.findViewById(R.id.view_line_bottom);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_sub_branch_layout;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // The one-argument form always binds the sub-branch list (flag 0).
        bindVenue(venue, 0);
    }

    @Override
    public void onClick(View v) {
        // The More link does something only in mode 3. In every other mode setDisplayMode hides
        // it.
        if (v == moreView && displayMode == 3) {
            Intent intent = new Intent(context, CooperationWebView.class);
            context.startActivity(intent);
        }
    }

    public void bindVenue(CyroTor venue, int flag) {
        // A null venue hides the view but leaves displayMode and the stored venue as they were.
        if (venue == null) {
            setContentVisible(false);
        } else {
            // The mode must be set before binding, because bindSubBranches reads it to set the
            // adapter's showMore. Flag 3 sets the mode and stores the venue but binds no list, so
            // the items shown before stay as they were.
            setDisplayMode(flag);
            this.venue = venue;
            if (flag == 0) {
                bindSubBranches(venue.subBranchList);
            } else if (flag == 1) {
                bindSubBranches(venue.nearbyBusiness);
            } else if (flag == 2) {
                bindSubBranches(venue.topFavBusiness);
            }
        }
    }

    /** At most count items are listed; 0 lists them all. */
    public void setMaxCount(int count) {
        maxCount = count;
    }

    public void bindSubBranches(ArrayList<LocalPassInfo> items) {
        // Copies the first maxCount items into a new list, so the caller's list is not changed.
        // For example, 8 items with maxCount 5 bind items 0 to 4.
        if (items != null && maxCount > 0 && items.size() > maxCount) {
            items = new ArrayList<>(items.subList(0, maxCount));
        }
        if (items == null || items.size() <= 0) {
            setContentVisible(false);
        } else {
            setContentVisible(true);
            // The adapter is created on the first non-empty bind. Later binds reuse it and call
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new BusinessSubBranchAdapter(context);
                adapter.setOnItemClickListener(itemClickListener);
                adapter.setShowMore(displayMode == 3);
                adapter.setItems(items);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setShowMore(displayMode == 3);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void onVenueItemClick(int position, Object item) {
        ArrayList<KeyValuePair> extras;
        String trackEvent;
        String whereEvent;
        if (displayMode == 3) {
            // In mode 3 only position -1 has an effect, opening the local home screen. The item
            // itself is ignored.
            if (position == -1) {
                Intent intent = new Intent(context, LocalHomeActivity.class);
                context.startActivity(intent);
            }
        } else if (item instanceof LocalPassInfo) {
            extras = new ArrayList<>();
            KeyValuePair extra = new KeyValuePair();
            // "bizchain" is the key for mode 0 and for any mode other than 1, 2 or 3. Modes 1 and
            // 2 overwrite it below.
            extra.key = "bizchain";
            if (displayMode == 1) {
                extra.key = "biznearby";
                trackEvent = "click-biz-biznearby";
                whereEvent = "local-biz-recommend";
            } else if (displayMode == 2) {
                extra.key = "bizhot";
                trackEvent = "click-biz-bizhot";
                whereEvent = "local-biz-recommend";
            } else {
                trackEvent = "click-biz-bizchain";
                whereEvent = "local-biz-leads";
            }
            LocalPassInfo passInfo = (LocalPassInfo) item;
            // Uses the English name when the main name is empty.
            String passName = TextUtils.isEmpty(passInfo.name) ? passInfo.nameEn : passInfo.name;
            // The value is the id followed by the name after removeSpecialChars and then
            // dashSegment.
            extra.value = passInfo.id + LocalBizUtils.dashSegment(LocalBizUtils.removeSpecialChars(passName), false);
            extras.add(extra);
            // Tracks against the venue last stored by bindVenue.
            LocalBizUtils.trackVenueDetail(context, trackEvent, venue, extras, whereEvent);
        }
    }

    /**
     * Both arguments are View visibility constants such as View.VISIBLE or View.GONE.
     */
    public void setLineVisibility(int top, int bottom) {
        topLine.setVisibility(top);
        bottomLine.setVisibility(bottom);
    }

    public void setTipsText(String text) {
        tipsView.setText(text);
    }

    /**
     * Mode 3 shows More and bold tips in the 66 colour. Any other mode hides More and uses the
     * regular 33 colour. The adapter picks up a mode change only on the next bindSubBranches.
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        if (mode == 3) {
            moreView.setVisibility(View.VISIBLE);
            tipsView.setTextColor(context.getResources().getColor(R.color.text_color_66));
            tipsView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            moreView.setVisibility(View.GONE);
            tipsView.setTextColor(context.getResources().getColor(R.color.text_color_33));
            tipsView.setTypeface(Typeface.DEFAULT);
        }
    }
}
