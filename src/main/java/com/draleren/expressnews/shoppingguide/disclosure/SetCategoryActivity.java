/*
 * A screen that lists deal categories for the user to pick one, and returns the choice to the
 * caller. onCreate reads the category list and the current selection from intent extras, puts a
 * synthetic "all" entry first, and then calls initPage. initViews builds the title and the list
 * from those fields, and a tap returns the chosen category as a result and closes the screen.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.draleren.expressnews.home.DealCategoryAdapter;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.category.DealCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class SetCategoryActivity extends BaseListAppCompatAct {

	private List<DealCategory> categories = new ArrayList<DealCategory>();

	private TextView categoryNameView;

	/**
	 * The current choice, read from the intent; it is replaced by the tapped item before the
	 * result is sent.
	 */
	DealCategory selectedCategory;

	@Override
	protected void initViews() {
		findViewById(R.id.subcategory_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		categoryNameView = (TextView)findViewById(R.id.category_name);
		// A null selection and the "all" entry both show the generic heading. Otherwise the
		// category's Chinese or English name is shown, depending on the app preference.
		if (selectedCategory != null && !"all".equals(selectedCategory.getCategory_id())) {
			categoryNameView.setText(AppPrefs.isChinaNewsEnabled(this) ? selectedCategory.getName_ch() : selectedCategory.getName_en());
		} else {
			categoryNameView.setText(AppPrefs.isChinaNewsEnabled(this) ? "查看分类" : "All");
		}
		ListView listView = (ListView) findViewById(R.id.subcategory_listview);
		listView.setDividerHeight(0);
		DealCategoryAdapter adapter = new DealCategoryAdapter(this, 0, categories, selectedCategory);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				int hc = listView.getHeaderViewsCount();
				// Header rows are subtracted so the tapped row maps to its index in categories,
				// which also contains the leading "all" entry.
				selectedCategory = categories.get(i - hc);
				Intent intent = new Intent();
				if (selectedCategory != null)
				intent.putExtra("mDealCategorySelected", (Serializable) selectedCategory);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_listview);
		if (SystemBarsKt.hasStatusBar(this)) {
			View titleBar = findViewById(R.id.title_bar);
			// When a status bar is present, the title bar is made taller by the status bar height
			// and padded by the same amount, so its content sits below the status bar.
			titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
			setImmersiveStatusBar(true);
		}

		ArrayList<DealCategory> list = null;
		if(getIntent().hasExtra("mCategoryDatas")) {
			list = (ArrayList<DealCategory>)getIntent().getSerializableExtra("mCategoryDatas");
		}
		if(getIntent().hasExtra("mDealCategorySelected")) {
			selectedCategory = (DealCategory) getIntent().getSerializableExtra("mDealCategorySelected");
		}
		// The synthetic entry has the id "all", which initViews treats as "no specific category".
		DealCategory all = new DealCategory();
		all.setCategory_id("all");
		all.setName_ch("全部");
		all.setName_en("all");
		categories.add(0, all);
		if(list!=null && list.size()>0){
			categories.addAll(list);
			// The received list is cleared after its entries are copied into categories.
			list.clear();
		}

		try {
			initPage(0);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
