/*
 * Screen that lets the user pick deal categories and hands the choice back to the caller. onCreate
 * reads any preselected ids from the "category_ids" extra and marks the result as canceled. It
 * then loads the categories synchronously from the app's category manager, and the handler message
 * that follows builds the list adapter with those ids preselected. Confirming collects the
 * adapter's selected ids, maps them to Chinese names and returns both lists with RESULT_OK; any
 * other exit leaves the canceled result.
 */
package com.draleren.expressnews.push.rule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvonor.android.databinding.ActivitySelectCategoryBinding;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import de.DpUtils;

import java.util.ArrayList;
import java.util.List;

import com.renvatec.model.category.CategoryItem;
import com.renvatec.model.category.DealCategory;

import uk.co.com.belvonor.android.R;

import vi.CategorySelectAdapter;

public class SelectCategoryListActivity extends SlideBackAppCompatActivity {

    private ActivitySelectCategoryBinding binding;
    private ListView listView;
    private CategorySelectAdapter adapter;
    private List<CategoryItem> allCategories = new ArrayList<>();
    private ArrayList<String> selectedIds = new ArrayList<>();
    private ArrayList<String> selectedNames = new ArrayList<>();

    @Override
    protected void initView() {
        this.binding.backButton.setOnClickListener(this::onCancel);
        this.listView = this.binding.categoryListView;
        this.listView.setOnItemClickListener(this);
        this.binding.confirmButton.setOnClickListener(this::onConfirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ActivitySelectCategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // In immersive mode the title bar grows by the status bar height and gets the same amount
        // of top padding, so its content sits below the status bar.
        if (DpUtils.isImmersiveMode(this)) {
            ViewGroup.LayoutParams params = this.binding.titleBar.getLayoutParams();
            params.height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            this.binding.titleBar.setPadding(0, this.getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        // getStringArrayListExtra returns null when the extra is absent, so selectedIds may be
        // null here; it reaches the adapter unchanged.
        this.selectedIds = this.getIntent().getStringArrayListExtra("category_ids");

        // This is set before loading so that back, the cancel button and the left title all finish
        // with RESULT_CANCELED unless onConfirm replaces it.
        setResult(RESULT_CANCELED, null);
        startLoad(0);
    }

    private void startLoad(int what) {
        init(what);
        loadData(what);
    }

    private void onCancel(View view) {
        finish();
    }

    /**
     * Names are collected in allCategories order, not in selection order; for example, ids ["",
     * "x"] with categories All, x and y give the names of All and x.
     */
    private void onConfirm(View view) {
        this.selectedIds = this.adapter.getSelectedIds();
        this.selectedNames.clear();
        if (this.selectedIds != null && this.selectedIds.size() > 0) {
            for (CategoryItem categoryItem : allCategories) {
                if (this.selectedIds.contains(categoryItem.getCategory_id())) {
                    this.selectedNames.add(categoryItem.getCn());
                }
            }
        }
        Intent resultData = new Intent();
        resultData.putExtra("category_ids", this.selectedIds);
        resultData.putExtra("category_names", this.selectedNames);
        setResult(RESULT_OK, resultData);
        finish();
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    /**
     * This runs for any message and rebuilds the adapter from allCategories, so it must follow
     * loadData.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        this.adapter = new CategorySelectAdapter(SelectCategoryListActivity.this, 0, allCategories);
        this.adapter.setSelectedIds(this.selectedIds);
        this.listView.setAdapter(this.adapter);
    }


    @Override
    protected void loadData(int key) {
        // Loading is synchronous, so the list is complete before the handler message is sent.
        this.allCategories = this.loadCategories();
        this.handler.sendEmptyMessage(1);
    }

    private ArrayList<CategoryItem> loadCategories() {
        ArrayList<CategoryItem> items = new ArrayList<>();
        List<DealCategory> guideCategories = ((App) getApplication()).getCategoryManager().getCategories();
        for (DealCategory category : guideCategories) {
            // Only categories that pass shouldShowSubscribe are offered.
            if (category.shouldShowSubscribe()) {
                CategoryItem item = new CategoryItem();
                // The "New" category becomes the all item with an empty id, and that empty id is
                // what onConfirm returns for it.
                if (TextUtils.equals(category.getCategory_id(), "New")) {
                    item.setCn("全部");
                    item.setEn("All");
                    item.setCategory_id("");
                } else {
                    item.setCn(category.getName_ch());
                    item.setEn(category.getName_en());
                    item.setCategory_id(category.getCategory_id());
                }

                items.add(item);
            }
        }
        return items;
    }
}
