/*
 * Debug screen that lists device identifiers so they can be read and copied. onCreate inflates the
 * view binding, sizes the title area for the status bar, stores the activity as context, and calls
 * init(0). initTitleBar takes the title bar from the binding. initView builds a RecyclerView whose
 * adapter shares idList, then loadDeviceIds fills that list. Tapping a row copies its ID through
 * DebugModeIdAdapter.
 */
package com.draleren.expressnews.more.debug;

import adid.IdUtils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.ActivityDebugModeIdBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.user.IdInfo;

import device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class DebugModeIdActivity extends SlideBackAppCompatActivity {
    private ActivityDebugModeIdBinding binding;
    private DebugModeIdAdapter idAdapter;

    /**
     * Shared by reference with the adapter. Rows appear once entries are added here and the
     * adapter is notified.
     */
    private List<IdInfo> idList = new ArrayList<>();

    private Context context;

    RecyclerView recyclerView;

    @Override
    protected void initTitleBar() {
        // Reads binding, which onCreate sets before init(0).
        titleBar = binding.titleBar;
        titleBar.setCenterText("Debug Menu Id");
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        recyclerView = binding.recyclerView;

        int padding = getResources().getDimensionPixelSize(R.dimen.pad10);

        // The adapter, layout manager, divider and ID lookups all use context, which onCreate
        // assigns before init(0).
        idAdapter = new DebugModeIdAdapter(context, idList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DmDividerItemDecoration dividerItemDecoration = new DmDividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        // Only a bottom margin of pad10 is set on each divider.
        dividerItemDecoration.setMargins(0, 0, 0, padding);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(idAdapter);

        loadDeviceIds();
    }

    /**
     * Appends two rows in a fixed order, udid then idfa, and notifies the adapter. A second call
     * would append both again rather than replace them.
     */
    private void loadDeviceIds() {
        IdInfo uuid = new IdInfo();
        uuid.setIdName("udid：");
        uuid.setId(DeviceInfo.getUdid(context));
        idList.add(uuid);

        IdInfo idfa = new IdInfo();
        idfa.setIdName("idfa：");
        idfa.setId(IdUtils.getIdfa(context));
        idList.add(idfa);

        idAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDebugModeIdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (SystemBarsKt.hasStatusBar(this)) {
            final View rootView = binding.topTitleLayout;
            rootView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            rootView.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        // Must stay before init(0), because initView and loadDeviceIds read context.
        context = this;

        init(0);
    }
}
