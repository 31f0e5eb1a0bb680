/*
 * Shows a tab strip of local categories above a horizontal list of the selected category's
 * recommendations, and logs tab and item clicks. setData fills the tabs with category aliases and
 * shows the first category. Tab clicks from the navigator go to onTabSelected, which swaps the
 * adapter's items and moves the indicator. Item clicks go to onItemClicked, which either routes
 * the selected tab's "more" scheme or logs a click on the item. The categories list and
 * selectedIndex are the state these paths share, and every event is built by trackEvent.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.DeepLinkRouter;
import app.local.venue.LocalBizUtils;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.LocalCategory;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

/*
 * 本地App首页，您可能感兴趣的结构
 */
public class LocalHomeRecommendView extends FrameLayout {

    /**
     * Kept from init for inflating, deep-link routing and analytics calls.
     */
    private Context context;
    private LocalHomeRecommendAdapter adapter;
    private LocalHomeNavigator navigator;
    private RecyclerView recyclerView;
    private MagicIndicator magicIndicator;
    /**
     * Assigned only by a non-empty setData, so it stays null until then, and an empty setData
     * leaves the previous list in place.
     */
    private ArrayList<LocalCategory> categories;
    /**
     * Read each time an event is built, so a setPGN call affects every later event.
     */
    private String pgn = "localhome";
    /**
     * Index into categories of the shown tab: reset to 0 by setData and set by tab clicks, then
     * read for the "more" entry and for venue tracking.
     */
    private int selectedIndex = 0;

    public LocalHomeRecommendView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * All three constructors use this. It wires navigator tab clicks to onTabSelected and adapter
     * item clicks to onItemClicked.
     */
    private void init(Context context) {
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.view_local_home_recommend, this);
        magicIndicator = layout.findViewById(R.id.magic_indicator);
        navigator = new LocalHomeNavigator(this.context);
        navigator.setOnItemClickListener((adapterPosition, data) ->
                onTabSelected(adapterPosition, data));
        magicIndicator.setNavigator(navigator);

        recyclerView = layout.findViewById(R.id.recycler_view);
        // Lays items out in a horizontal row and reports no vertical scrolling.
        LinearLayoutManager manager = new LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);

        adapter = new LocalHomeRecommendAdapter(this.context);
        adapter.setOnItemClickListener((adapterPosition, data) ->
                onItemClicked(adapterPosition, data));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Tab clicks before setData are ignored. The list is scrolled to its start before the items
     * are swapped, so the new tab opens at its first item. For example, tapping tab 2 sets
     * selectedIndex to 2, shows categories[2].recommendations and logs "click-rcmd-tab-local-home"
     * with that alias as the tab.
     */
    private void onTabSelected(int index, Object data) {
        if(categories == null)
            return;
        selectedIndex = index;
        scrollListToTop();
        LocalCategory category = categories.get(index);
        adapter.setItems(category.recommendations);
        adapter.notifyDataSetChanged();
        // Selecting the page and then scrolling it with a zero offset moves the indicator straight
        // onto the tab, because no pager drives it.
        magicIndicator.onPageSelected(index);
        magicIndicator.onPageScrolled(index, 0f, 0);
        trackEvent("click-rcmd-tab-local-home", category.alias, null);
    }

    private void onItemClicked(int index, Object data) {
        // index -1 is the "more" entry of the selected tab
        if(index == -1) {
            // When the category has no scheme, nothing is routed and no event is logged.
            LocalCategory category = categories.get(selectedIndex);
            if(category.scheme != null) {
                // A local "/feed/category" target gets a bundle with the business filter flag set
                // to true. Any other scheme is routed with no extras.
                if(category.scheme.isMatchTargetUri("local", "/feed/category")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key.business.filter.checked", true);
                    DeepLinkRouter.routeRequestWithBundle(context, category.scheme, bundle);
                }
                else {
                    DeepLinkRouter.routeRequest(context, category.scheme);
                }

                trackEvent("view-rcmd-entry-more-local-home", category.alias, null);
            }
        }
        else if(data instanceof CyroTor) {
            trackVenueClick((CyroTor) data);
        }
    }

    /**
     * init always installs a layout manager, so the fallback branch only covers the case where
     * none is set.
     */
    private void scrollListToTop() {
        if(recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
        else {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Logs "bid" and a "bname" made of the cleaned name, a hyphen and the cleaned English name.
     * The tab value falls back to an empty string when selectedIndex is out of range.
     */
    private void trackVenueClick(CyroTor venue) {
        ArrayList<KeyValuePair> event = new ArrayList<>();
        KeyValuePair kvpId = new KeyValuePair();
        kvpId.key = "bid";
        kvpId.value = venue.getId();
        event.add(kvpId);
        KeyValuePair kvpName = new KeyValuePair();
        kvpName.key = "bname";
        kvpName.value = LocalBizUtils.removeSpecialChars(venue.getName()) + "-" + LocalBizUtils.removeSpecialChars(venue.getNameEn());
        event.add(kvpName);
        String selectedTab = "";
        if(categories != null && selectedIndex < categories.size()) {
            selectedTab = categories.get(selectedIndex).alias;
        }
        trackEvent("click-rcmd-biz-local-home", selectedTab, event);
    }

    /**
     * The version argument carries the tab alias and is sent under the key "tab". The extra pairs
     * go after it in the event list, while pgn goes in a separate param list.
     */
    private void trackEvent(String action, String version, ArrayList<KeyValuePair> data) {
        ArrayList<KeyValuePair> event = new ArrayList<>();
        KeyValuePair tabPos = new KeyValuePair();
        tabPos.key = "tab";
        tabPos.value = LocalBizUtils.removeSpecialChars(version);
        event.add(tabPos);
        if(data != null) {
            event.addAll(data);
        }
        ArrayList<KeyValuePair> param = new ArrayList<>();
        KeyValuePair session = new KeyValuePair();
        session.key = "pgn";
        session.value = pgn;
        param.add(session);
        String cityId = LocalBizUtils.getCityName(context);
        LocalBizUtils.trackCategoryEvent(context, action, cityId, "local-biz-recommend", event, param);
    }

    /**
     * Null or empty input hides the view and returns. Otherwise the tabs are rebuilt and the first
     * tab is shown, and no event is logged. For example, three categories give tabs [a0, a1, a2]
     * and a list of categories[0].recommendations.
     */
    public void setData(ArrayList<LocalCategory> categories) {
        if(categories != null && categories.size() > 0) {
            this.categories = categories;
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(GONE);
            return;
        }

        final int count = categories.size();
        String[] tabs = new String[count];
        for (int i = 0; i < count; i++) {
            tabs[i] = categories.get(i).alias;
        }

        scrollListToTop();
        selectedIndex = 0;
        navigator.setData(tabs);
        adapter.setItems(categories.get(selectedIndex).recommendations);
        adapter.notifyDataSetChanged();
        magicIndicator.onPageSelected(selectedIndex);
        magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
    }

    public void setPGN(String pgn) {
        this.pgn = pgn;
    }

    /**
     * Every constructor finishes with init so the child views exist.
     */
    public LocalHomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalHomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
