/*
 * Inflates the message list page through DataBindingUtil with no parent, runs its pending bindings
 * once, and checks that the included list layout, exposed as refreshRecycler, has no bindings left
 * pending. A single call on the outer binding is expected to flush the included one too.
 */
package com.belvonor.android.databinding;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.com.belvonor.android.R;

/**
 * The binding of the message list page runs the bindings of the list layout that it includes.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessageDetailListBindingTest {

    @Test
    public void executingThePageRunsTheIncludedListsBindings() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityMessageDetailListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.activity_message_detail_list, null, false);

        binding.executePendingBindings();

        assertFalse(binding.refreshRecycler.hasPendingBindings());
    }
}
