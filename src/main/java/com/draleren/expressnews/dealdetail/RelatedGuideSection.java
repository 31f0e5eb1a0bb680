/*
 * Builds a grid section of related posts and guides for a detail page and keeps it hidden until
 * data arrives. The guides list is handed to RelatedPribenexAdapter by reference, so updateGuides
 * refills that same list and calls notifyDataSetChanged rather than building a new adapter. The
 * header text follows the China news setting.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class RelatedGuideSection {

    private final Context context;
    private final ArrayList<GuidePost> guides = new ArrayList<>();
    private RelatedPribenexAdapter adapter;
    private View relatedLayout;
    private View rootView;

    public RelatedGuideSection(Activity activity, String sourcePage) {
        this.context = activity;
        initView(sourcePage);
    }

    private void initView(String sourcePage) {
        rootView = LayoutInflater.from(context).inflate(R.layout.pribenex_relativeguide_layout_listview, null);
        View seeAllGuideLayout = rootView.findViewById(R.id.see_all_guide_layout);
        // The see-all row is always hidden in this section.
        seeAllGuideLayout.setVisibility(View.GONE);
        relatedLayout = rootView.findViewById(R.id.relationguide_layout);
        relatedLayout.setVisibility(View.GONE);
        TextView infoTextView = rootView.findViewById(R.id.text_info);
        boolean isChinaNewsEnabled = AppPrefs.isChinaNewsEnabled(context);
        String infoTitle = isChinaNewsEnabled ? "相关晒货与攻略" : "Post and Guides";
        infoTextView.setText(infoTitle);

        GridView gridView = rootView.findViewById(R.id.grid_view);
        // The cast holds because context is the Activity given to the constructor.
        adapter = new RelatedPribenexAdapter((Activity) context, guides, sourcePage);
        gridView.setAdapter(adapter);
    }

    public View getRootView() {
        return rootView;
    }

    public void updateGuides(ArrayList<GuidePost> guides) {
        // Null or empty input only hides the layout; items from the previous update stay in the
        // shared list.
        if (guides != null && guides.size() > 0) {
            relatedLayout.setVisibility(View.VISIBLE);

            this.guides.clear();
            this.guides.addAll(guides);
            adapter.notifyDataSetChanged();
        } else {
            relatedLayout.setVisibility(View.GONE);
        }
    }
}
