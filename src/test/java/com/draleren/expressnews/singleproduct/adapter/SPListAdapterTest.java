/*
 * Two cases for SPListAdapter. First, an adapter given products with the countdown on is swapped
 * out of its RecyclerView, and the main looper is run five seconds ahead. Its elapsed seconds must
 * still read 0. Second, an adapter built with a null list and then given an empty list with the
 * countdown on must report no rows.
 */
package com.draleren.expressnews.singleproduct.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.deal.model.SingleProductDetail;

/**
 * A countdown grid counts the seconds since its products came, while it is the grid's list.
 */
@RunWith(RobolectricTestRunner.class)
public class SPListAdapterTest {

    @Test
    public void replacedCountdownListStopsCounting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        SPListAdapter first = new SPListAdapter(activity, new ArrayList<>());
        grid.setAdapter(first);
        ArrayList<SingleProductDetail> products = new ArrayList<>();
        products.add(new SingleProductDetail());
        // true switches the countdown on; the 0 is passed as given.
        first.setDataWithCountdown(products, true, 0);

        // Replacing the adapter takes the first one off the grid before any time passes.
        grid.setAdapter(new SPListAdapter(activity, new ArrayList<>()));
        // idleFor moves the looper's clock five seconds and runs whatever falls due, so any ticks
        // the first adapter posted would run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // A reading of 0 after five simulated seconds means no tick counted for the replaced
        // adapter.
        assertEquals(0, first.getElapsedSeconds());
    }

    @Test
    public void emptyAggregateShowsNoProducts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is null at construction; the setter below supplies the data that the count
        // reads.
        SPListAdapter adapter = new SPListAdapter(activity, null);

        adapter.setDataWithCountdown(new ArrayList<>(), true, 0);

        assertEquals(0, adapter.getItemCount());
    }
}
