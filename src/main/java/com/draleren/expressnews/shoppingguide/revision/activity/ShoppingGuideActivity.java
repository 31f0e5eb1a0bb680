/*
 * Entry screen for the shopping guide that may instead forward to GeneralChannelActivity. onCreate
 * stores source_id, then checks a numeric id extra and then the firstId/thirdId extras. Either
 * check can redirect and finish the screen. Only when neither applies does it set the layout and
 * place GuideMainFragment, which receives the source id.
 */
package com.draleren.expressnews.shoppingguide.revision.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.shoppingguide.revision.fragment.GuideMainFragment;

import uk.co.com.belvonor.android.R;

import textutil.NumericUtils;

public class ShoppingGuideActivity extends SlideBackAppCompatActivity {

    private static final String fragmentTag = "ShoppingGuideActivity";
    private String sourceId = "";

    /**
     * Returns 0 for null, empty or unparseable text, and startWithParams treats 0 as absent.
     */
    private int parseIntSafe(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void initViews() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment findFragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (findFragment == null) {
            findFragment = GuideMainFragment.newInstance(sourceId);
            transaction.replace(R.id.fragment_layout, findFragment, fragmentTag);
        } else {
            transaction.show(findFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("source_id")) {
            sourceId = intent.getStringExtra("source_id");
        }
        if (intent.hasExtra("id")) {
            // The id arrives as a string. "42" opens GeneralChannelActivity for id 42 and closes
            // this screen, while "0" or non-numeric text falls through to the checks below.
            String idString = intent.getStringExtra("id");
            boolean isNumeric = false;
            if (TextUtils.isEmpty(idString) == false) {
                isNumeric = NumericUtils.isNumeric(idString);
            }
            if (isNumeric) {
                int id = Integer.parseInt(idString);
                if (id > 0) {
                    GeneralChannelActivity.startById(this, id);
                    finish();
                    return;
                }
            }
        }
        String pathFirstSlag = intent.getStringExtra("firstId");
        String thirdSlag = intent.getStringExtra("thirdId");
        // The guide itself is shown only when both firstId and thirdId are empty; secondId alone
        // does not trigger the redirect.
        if (TextUtils.isEmpty(pathFirstSlag) && TextUtils.isEmpty(thirdSlag)) {

            setContentView(R.layout.shopping_guide_main_activity_layout);
            initViews();
            setSlideBackEnabled(true);
        } else {
            String secondSlag = intent.getStringExtra("secondId");
            String type = intent.getStringExtra("type");
            int firstId = parseIntSafe(pathFirstSlag);
            int secondId = parseIntSafe(secondSlag);
            int thirdId = parseIntSafe(thirdSlag);
            // firstId goes in as the id, secondId as the child category and thirdId as the tag id.
            // For example, "12", "", "7" start with id 12 and tag 7. If all three parse to 0,
            // startWithParams starts nothing and this screen still finishes.
            GeneralChannelActivity.startWithParams(this, null, firstId,secondId,thirdId,type);
            finish();
        }
    }
}
