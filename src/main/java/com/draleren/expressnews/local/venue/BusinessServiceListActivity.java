/*
 * Shows a list of service tags passed in the launching intent. start puts the list under "data"
 * and slides the page up from the bottom. initView reads the list back and calls handleEmptyData
 * when it is missing or empty. Otherwise it fills a linear RecyclerView through
 * BusinessServiceListAdapter.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.slideback.TopSlideBackAppCompatActivity;
import com.renvatec.model.local.LocalTagInfo;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class BusinessServiceListActivity extends TopSlideBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_service_list);
        initView();
    }

    public static void start(Activity context, ArrayList<LocalTagInfo> data) {
        Intent intent = new Intent(context, BusinessServiceListActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);

        // The new page enters from the bottom; 0 gives the page being left no exit animation.
        context.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void initView() {
        ArrayList<LocalTagInfo> data = null;
        if (getIntent() != null) {
            // The cast relies on the extra having been put by start as an ArrayList of
            // LocalTagInfo.
            data = (ArrayList<LocalTagInfo>) getIntent().getSerializableExtra("data");
        }
        // The empty case returns before the back button and the list are wired up.
        if (data == null || data.size() <= 0) {
            handleEmptyData();
            return;
        }
        findViewById(R.id.title_back).setOnClickListener((view) -> onBackClick(view));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        BusinessServiceListAdapter adapter = new BusinessServiceListAdapter(this);
        adapter.setServices(data);
        recyclerView.setAdapter(adapter);
        attachScrollView(recyclerView);
    }

    private void onBackClick(View view) {
        closePage();
    }
}
