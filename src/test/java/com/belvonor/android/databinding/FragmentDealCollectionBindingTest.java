/*
 * Inflates the deal collection layout as a plain view, then binds that view and checks that
 * getRoot returns the same instance, not a new one. The FrameLayout parent only supplies layout
 * params; with attach set to false the view stays detached.
 */
package com.belvonor.android.databinding;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * The binding of the deal collection page hands back the root it was bound to.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentDealCollectionBindingTest {

    @Test
    public void getRootReturnsTheBoundRoot() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_deal_collection, new FrameLayout(context), false);

        FragmentDealCollectionBinding binding = FragmentDealCollectionBinding.bind(root);

        assertSame(root, binding.getRoot());
    }
}
