/*
 * Shows category shortcut tiles as a horizontally paged grid with a dot indicator. init binds the
 * indicator to the pager. Each setData call builds a new LocalHomeTagPagerAdapter, passing it pgn
 * and then the categories, and shows dots only when there is more than one page. setPGN must be
 * called before setData to reach the adapter that call creates.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelEntranceNavigator;
import com.renvatec.model.category.DealCategory;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
/*
 * 本地App首页，查找列表结构
 */
public class LocalHomeTagView extends FrameLayout {

    private Context context;
    private RedBookViewPager viewPager;
    private MagicIndicator indicator;
    private String pgn = "localhome";

    public LocalHomeTagView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.view_local_home_tag, this);
        viewPager = layout.findViewById(R.id.book_image_pager);
        // With looping off, paging stops at the first and last pages.
        viewPager.setLoopEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        indicator = layout.findViewById(R.id.magic_indicator);
        // Forwards the pager's scroll and selection events to the indicator so the dots follow the
        // pages.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Null or empty input hides the view and returns, keeping the previous adapter. Twelve
     * categories make pages of 5 and 7, so two dots are shown.
     */
    public void setData(ArrayList<DealCategory> categories) {
        if(categories != null && categories.size() > 0) {
            setVisibility(VISIBLE);
        }
        else {
            setVisibility(GONE);
            return;
        }

        LocalHomeTagPagerAdapter adapter = new LocalHomeTagPagerAdapter(context);
        adapter.setPGN(pgn);
        adapter.setCategories(categories);
        viewPager.setAdapter(adapter);
        // A single page needs no indicator, so it is hidden.
        if(adapter.getCount() <= 1) {
            indicator.setVisibility(GONE);
        }
        else {
            indicator.setVisibility(VISIBLE);

            // A new navigator is made on each call with one circle per page, and
            // notifyDataSetChanged makes it draw that count.
            ChannelEntranceNavigator navigator = new ChannelEntranceNavigator(context);
            indicator.setNavigator(navigator);
            navigator.setCircleCount(adapter.getCount());
            navigator.notifyDataSetChanged();
        }
    }

    /**
     * Only adapters created by later setData calls see the new value.
     */
    public void setPGN(String pgn) {
        this.pgn = pgn;
    }

    /**
     * Every constructor finishes with init so the pager and indicator exist.
     */
    public LocalHomeTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalHomeTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
