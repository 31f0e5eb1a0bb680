/*
 * Checks the skin picker: the name label follows the ViewPager2 page, and clicking the set-skin
 * area stores the page index through AppPrefs and flips the state view to checked with its in-use
 * label.
 */
package com.draleren.expressnews.more.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import uk.co.com.belvonor.android.R;

/**
 * Skin setting: the skin on the page in view is applied, saved and marked as in use.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeSkinActivityTest {

    @Test
    public void theSkinInViewIsAppliedAndSaved() {
        ChangeSkinActivity activity = Robolectric.buildActivity(ChangeSkinActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        CheckedTextView state = activity.findViewById(R.id.skin_state_text);
        // names[i] is the expected label of page i, and page 0 is the one shown on open.
        String[] names = activity.getResources().getStringArray(R.array.skin_all_name);
        assertEquals(names[0], ((TextView) activity.findViewById(R.id.current_skin_name)).getText().toString());

        // Jumping without animation and then draining the main looper lets the page-change
        // callback run before the label is read again.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(names[1], ((TextView) activity.findViewById(R.id.current_skin_name)).getText().toString());
        // Page 1 is in view, so the click is expected to save index 1, the index of names[1].
        activity.findViewById(R.id.set_skin_layout).performClick();

        assertEquals(1, AppPrefs.getSelectedSkin(activity));
        assertTrue(state.isChecked());
        assertEquals("使用中", state.getText().toString());
    }
}
