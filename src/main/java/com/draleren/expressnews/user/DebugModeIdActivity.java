/*
 * Lists device identifiers for debugging, one row per id, in a RecyclerView. onCreate inflates the
 * view binding and adjusts the title bar for immersive mode, and initTitleBar and initViews both
 * read views from that binding. initViews attaches a DebugModeIdAdapter backed by idList, then
 * loadIds appends entries to that same list and notifies the adapter.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.ActivityDebugModeIdBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DmDividerItemDecoration;

import de.DpUtils;

import h5.IdfaUtil;

import b7.DeviceId;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

import com.draleren.expressnews.user.IdInfo;

public class DebugModeIdActivity extends SlideBackAppCompatActivity {
    RecyclerView recyclerView;
    private DebugModeIdAdapter adapter;
    private Context context;
    /**
     * The same list instance is handed to the adapter, so entries added here appear once the
     * adapter is notified.
     */
    private List<IdInfo> idList = new ArrayList<>();
    private ActivityDebugModeIdBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebugModeIdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //沉浸式用户需要让其自动移到出status后面
        if (DpUtils.isImmersive(this)) {
            View titleLayout = binding.topTitleLayout;
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setFullScreenStatusBar(true);
        }
        // initViews and loadIds read this field when they build the adapter and fetch ids.
        context = this;
        setTitleBarStyle(0);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void initTitleBar() {
        titleBar = binding.titleBar;
        titleBar.setCenterText("Debug Menu Id");
        titleBar.setLeftImageRes(2131232687);
    }

    @Override
    protected void initViews() {
        recyclerView = binding.recyclerView;

        // The pad10 dimension is used as the bottom inset under each row's divider.
        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.pad10);
        adapter = new DebugModeIdAdapter(context, idList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(context, LinearLayout.VERTICAL);
        itemDecoration.setInsets(0, 0, 0, bottomPadding);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        loadIds();
    }

    /**
     * Appends two entries without clearing the list first, so each call adds two more rows.
     */
    private void loadIds() {
        IdInfo idInfo = new IdInfo();
        idInfo.setIdName("udid：");
        idInfo.setId(DeviceId.getUdid(context));
        idList.add(idInfo);

        IdInfo idfa = new IdInfo();
        idfa.setIdName("idfa：");
        idfa.setId(IdfaUtil.getIdfa(context));
        idList.add(idfa);

        adapter.notifyDataSetChanged();
    }

}
