/*
 * Shows deals for one category, passed in the Intent as a Parcelable DealCategory. The category's
 * name is the title and a DealListFragment is the content. categoryName is read before
 * initPage(0), and initTitleView uses it as the centre text.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.home.DealListFragment;
import com.renvatec.model.category.DealCategory;

import uk.co.com.belvonor.android.R;

public class TagCategActivity extends SlideBackAppCompatActivity {

    FragmentManager fragmentManager;
    DealListFragment dealListFragment;
    private String categoryName;

    @Override
    protected void initTitleView() {
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        topTitleView.setCenterText(categoryName);
    }

    @Override
    public void onLeftTitleClick(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tagcategoryactivity);

        Parcelable parcelable = getIntent().getParcelableExtra("category");

        DealCategory category = null;

        // If the extra is missing or of another type, category and categoryName stay null, and the
        // fragment is then created with a null category.
        if (parcelable instanceof DealCategory) {
            category = (DealCategory) parcelable;

            categoryName = category.getName_ch();
        }

        initPage(0);

        fragmentManager = getSupportFragmentManager();
        dealListFragment = (DealListFragment) fragmentManager.findFragmentById(R.id.content_frame);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A fragment already in content_frame, for example one restored after recreation, is shown
        // instead of added again, so there is never a second copy.
        if (dealListFragment == null) {
            dealListFragment = DealListFragment.newInstance(category);
            transaction.add(R.id.content_frame, dealListFragment);
        } else {
            transaction.show(dealListFragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
