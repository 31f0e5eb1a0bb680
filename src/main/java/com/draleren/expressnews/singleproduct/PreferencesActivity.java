/*
 * Runs a three-page flow in which the user picks genders, categories and tags, then sends the
 * picks to the server. onCreate builds a ViewPager2 whose adapter creates page fragments on
 * demand. It then requests the options through AdviseLabelApi. onRequestSuccess stores the reply
 * in preferenceData and pushes it into pages that already exist via fillPages, while pages created
 * later read preferenceData in createFragment, so the order of the two does not matter. The step
 * button moves forward a page, and on the last page it calls savePreferences, which gathers picks
 * from the fragments and finishes with RESULT_OK once the save succeeds.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.sku.AdviseLabelApi;
import com.renvatec.api.sku.SkuInfoResponse;

import java.util.ArrayList;

import app.deal.model.FilterOption;
import app.deal.model.SubjectFilter;

import uk.co.com.belvonor.android.R;

public class PreferencesActivity extends BaseSimpleAppCompatAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product_preferences);

        // The placeholder view is given the status bar's height so content drawn under the
        // immersive status bar starts below it.
        if (SystemBarsKt.hasStatusBar(this)) {
            findViewById(R.id.status_bar_place_holder).getLayoutParams().height = getStatusBarHeight();
            setImmersiveStatusBar(true);
        }

        pager = (ViewPager2) findViewById(R.id.preferences_pager);
        final TextView skipButton = (TextView) findViewById(R.id.btn_skip);
        stepButton = (Button) findViewById(R.id.btn_step);
        indicators[0] = findViewById(R.id.indicator1);
        indicators[1] = findViewById(R.id.indicator2);
        indicators[2] = findViewById(R.id.indicator3);

        skipButton.setOnClickListener(this::onSkipClick);
        stepButton.setOnClickListener(this::onNextClick);

        // Positions 0, 1 and 2 map to the gender, category and tag pages. If the options have not
        // arrived yet, the page starts empty and fillPages fills it later.
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    PreferencesGenderFragment fragment = new PreferencesGenderFragment();
                    if (preferenceData != null) {
                        fragment.setGenders(preferenceData.getGender());
                    }
                    return fragment;
                } else if (position == 1) {
                    PreferencesCategoriesFragment fragment = PreferencesCategoriesFragment.newInstance("category");
                    if (preferenceData != null) {
                        fragment.setItems(preferenceData.getCategories());
                    }
                    return fragment;
                } else {
                    PreferencesCategoriesFragment fragment = PreferencesCategoriesFragment.newInstance("tags");
                    if (preferenceData != null) {
                        fragment.setItems(preferenceData.getLabels());
                    }
                    return fragment;
                }
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });

        // Highlights only the indicator matching the page and relabels the step button. With three
        // indicators, position 2 shows the finish text and positions 0 and 1 show next.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicators.length; i++) {
                    if (i == position) {
                        indicators[i].setSelected(true);
                    } else {
                        indicators[i].setSelected(false);
                    }
                }
                if (position == indicators.length - 1) {
                    stepButton.setText(getString(R.string.pribenex_finish));
                } else {
                    stepButton.setText(getString(R.string.pribenex_next));
                }
            }
        });
        // With a limit of 2, every page is within range of any current page, so the adapter
        // creates all three fragments, which fillPages and savePreferences then look up by tag.
        pager.setOffscreenPageLimit(2);
        // Sets the first-page indicator state directly, matching the pager's starting position.
        indicators[0].setSelected(true);
        indicators[1].setSelected(false);
        indicators[2].setSelected(false);

        initTitleView();

        // Runs after the adapter is set, so a reply can find already-created fragments through
        // fillPages.
        this.loadPreferences();
    }

    /**
     * Null until the options request succeeds, and read by both createFragment and fillPages.
     */
    private SubjectFilter preferenceData;
    private ViewPager2 pager;
    private Button stepButton;
    /**
     * Its length of 3 equals getItemCount and serves as the page count in goToNextPage and
     * onPageSelected.
     */
    private final View[] indicators = new View[3];

    private void loadPreferences() {
        showProgressDialog();
        AdviseLabelApi api = new AdviseLabelApi(this);
        // The reply comes back to onRequestSuccess or onRequestFailed on this activity, tagged
        // with REQ_GET_PREF.
        api.getAdviseLabels(this, REQ_GET_PREF);
    }

    private void onSkipClick(View view) {
        this.closeActivity();
    }

    private void onNextClick(View view) {
        this.goToNextPage();
    }

    private void goToNextPage() {
        // The bound is 3 - 1 = 2, so pages 0 and 1 advance one page, while page 2 saves instead.
        if (pager.getCurrentItem() < 0 + indicators.length - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            this.savePreferences();
        }
    }

    /**
     * Both requests dismiss the progress dialog, but only a failed save shows a toast.
     */
    private void onRequestError(Object request_code) {
        dismissProgressDialog();

        if (REQ_GET_PREF.equals(request_code)) {
        } else if (REQ_SAVE_PREF.equals(request_code)) {
            ToastUtils.show(getString(R.string.single_product_preferences_save_failed));
        }
    }

    @Override
    public void onRequestFailed(Object reqData, Object request_code) {
        // Posts the handling to the UI thread before it touches the dialog or shows a toast.
        runOnUiThread(() -> onRequestError(request_code));
    }

    private final static String REQ_GET_PREF = "request_preferences_labels";
    private final static String REQ_SAVE_PREF = "request_preferences_save";

    /**
     * Snapshot of the user's real picks taken in savePreferences and stored only after the save
     * succeeds.
     */
    private final ArrayList<FilterOption> selectedItems = new ArrayList<>();

    @Override
    public void onRequestSuccess(Object reqData, Object request_code) {
        dismissProgressDialog();

        if (REQ_GET_PREF.equals(request_code)) {
            // A reply of any other type leaves preferenceData and the pages unchanged.
            if (reqData instanceof SkuInfoResponse) {
                preferenceData = ((SkuInfoResponse) reqData).getResponseData();
                this.fillPages();
            }
        } else if (REQ_SAVE_PREF.equals(request_code)) {
            // Flags every saved option as selected before storing, so the stored list reads back
            // as chosen.
            for (FilterOption filterOption : selectedItems) {
                if (filterOption != null) {
                    filterOption.setSelected(true);
                }
            }
            AppPrefs.setSpLikeLabels(selectedItems);
            ToastUtils.show("已保存，可在抢好货首页中再次修改偏好");
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    private void savePreferences() {
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default is the
        // position, so "f0", "f1" and "f2" are the gender, category and tag pages. A page not
        // found is skipped.
        ArrayList items = new ArrayList<>();
        FragmentManager manager = getSupportFragmentManager();
        Fragment genderFragment = manager.findFragmentByTag("f0");
        if (genderFragment instanceof PreferencesGenderFragment) {
            PreferencesGenderFragment gf = (PreferencesGenderFragment) genderFragment;
            if (gf.getSelectedItems() != null) {
                items.addAll(gf.getSelectedItems());
            }
        }
        Fragment fragment1 = manager.findFragmentByTag("f1");
        if (fragment1 instanceof PreferencesCategoriesFragment) {
            PreferencesCategoriesFragment fragment = (PreferencesCategoriesFragment) fragment1;
            items.addAll(fragment.getSelectedItems());
        }
        Fragment fragment2 = manager.findFragmentByTag("f2");
        if (fragment2 instanceof PreferencesCategoriesFragment) {
            PreferencesCategoriesFragment fragment = (PreferencesCategoriesFragment) fragment2;
            items.addAll(fragment.getSelectedItems());
        }

        // Copied before the placeholder below is added, so the placeholder never reaches
        // selectedItems or AppPrefs.
        selectedItems.clear();
        selectedItems.addAll(items);

        // if no items selected, add item with id=-1, type=6
        if (items.isEmpty()) {
            FilterOption item = new FilterOption();
            item.setId(-1);
            item.setType(6);
            items.add(item);
        }

        showProgressDialog();
        AdviseLabelApi api = new AdviseLabelApi(this);
        api.setAdviseLabels(items, this, REQ_SAVE_PREF);
    }

    private void closeActivity() {
        this.finish();
    }

    /**
     * Fills only fragments that already exist, since later ones read preferenceData when the
     * adapter creates them.
     */
    private void fillPages() {
        if (preferenceData == null) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        Fragment genderFragment = manager.findFragmentByTag("f0");
        if (genderFragment instanceof PreferencesGenderFragment) {
            PreferencesGenderFragment gf = (PreferencesGenderFragment) genderFragment;
            gf.setGenders(preferenceData.getGender());
        }

        Fragment fragment1 = manager.findFragmentByTag("f1");
        if (fragment1 instanceof PreferencesCategoriesFragment) {
            PreferencesCategoriesFragment fragment = (PreferencesCategoriesFragment) fragment1;
            fragment.setItems(preferenceData.getCategories());
        }

        Fragment fragment2 = manager.findFragmentByTag("f2");
        if (fragment2 instanceof PreferencesCategoriesFragment) {
            PreferencesCategoriesFragment fragment = (PreferencesCategoriesFragment) fragment2;
            fragment.setItems(preferenceData.getLabels());
        }
    }
}
