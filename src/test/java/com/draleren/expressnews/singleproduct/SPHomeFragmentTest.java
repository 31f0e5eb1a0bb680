package com.draleren.expressnews.singleproduct;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.more.set.AppPrefs;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import app.deal.model.HomeSection;
import uk.co.com.belvonor.android.R;

/**
 * Job 12, the Goods tab: added the way MainActivity switches to tab 1, it asks the server for the
 * home order, keeps its sections and shows them: subjects with their titles, hot brands by name.
 */
@RunWith(RobolectricTestRunner.class)
public class SPHomeFragmentTest {

    public static class Host extends BaseActivity {
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, 8000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void goodsTabLoadsTheHomeOrder() throws Exception {
        AppPrefs.setApiDomain(ApiServer.start());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SPHomeFragment fragment = new SPHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        long end = System.currentTimeMillis() + 10000;
        while (fragment.getSections().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<String> types = new ArrayList<>();
        for (HomeSection section : fragment.getSections()) types.add(section.getType());
        assertTrue(types.toString(), types.contains(HomeSection.TYPE_HOTBRAND) && types.contains(HomeSection.TYPE_HOTSTORE));

        RecyclerView list = fragment.requireView().findViewById(R.id.sp_home_list);
        assertTrue(list.getLayoutManager() instanceof VirtualLayoutManager);
        end = System.currentTimeMillis() + 10000;
        while (!shows(list, "声屿") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shows(list, "降噪耳机专题"));
        assertTrue(shows(list, "声屿"));
        fragment.onTabReselected();
    }
}
