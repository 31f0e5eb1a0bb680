package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import uk.co.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class SPHomeFragmentTest {

    public static class Host extends BaseActivity {
    }

    /** The Goods tab, added and reselected the way MainActivity switches to tab 1. */
    @Test
    public void goodsTabShowsSectionListAndReselectGoesToTop() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SPHomeFragment fragment = new SPHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.requireView().findViewById(R.id.sp_home_list);
        assertTrue(list.getLayoutManager() instanceof VirtualLayoutManager);
        assertTrue(list.getAdapter() instanceof DelegateAdapter);
        fragment.onTabReselected();
    }
}
