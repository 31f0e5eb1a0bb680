/*
 * Reads the venues once in onCreate, lists them, and opens a map app for the one tapped.
 * readVenues uses the key from the "venue" extra and falls back to the "key_venue_list" key only
 * when that is empty; it keeps only the CyroTor objects it finds in SharedDataStore. If none are
 * found, the activity finishes before setting a layout. geoUri builds the URI sent with
 * ACTION_VIEW, and openInMaps shows a toast when no app can handle it.
 */
package com.draleren.expressnews.local.localmap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.ListRowAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.SharedDataStore;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.CyroTor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.com.belvonor.android.R;

/**
 * The places of a business, deal or event (map/open, "see map" and "go there" buttons). The
 * callers put the venue under SharedDataStore and pass only its key: "venue" names one CyroTor,
 * "key_venue_list" a list of them. Each place shows its name and address; tapping it hands its
 * position to the device's map app.
 */
public class LocalMapActivity extends SlideBackAppCompatActivity {

    private final ArrayList<CyroTor> venues = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readVenues();
        // Finishing before setContentView means an unknown key, or a key that holds no venue,
        // closes the screen without showing anything.
        if (venues.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_local_map);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ListRowAdapter<>(R.layout.item_local_map_venue, venues, this::bindVenue));
    }

    private void readVenues() {
        String venueKey = getIntent().getStringExtra("venue");
        String listKey = getIntent().getStringExtra("key_venue_list");
        // The single-venue key takes priority: when both extras are set, the list key is never
        // read.
        if (!TextUtils.isEmpty(venueKey)) {
            Object venue = SharedDataStore.getInstance().get(venueKey);
            if (venue instanceof CyroTor) {
                venues.add((CyroTor) venue);
            }
        } else if (!TextUtils.isEmpty(listKey)) {
            Object list = SharedDataStore.getInstance().get(listKey);
            if (list instanceof List) {
                // Elements of any other type are skipped without notice, so the list can end up
                // empty and the screen closes.
                for (Object venue : (List<?>) list) {
                    if (venue instanceof CyroTor) {
                        venues.add((CyroTor) venue);
                    }
                }
            }
        }
    }

    /** geo:lat,lon?q=lat,lon(name) when the place has a position, else a search for its address. */
    static Uri geoUri(CyroTor venue) {
        Coordinates c = venue.getCoordinates();
        String label = !TextUtils.isEmpty(venue.getName()) ? venue.getName() : venue.getAddress();
        // A position of exactly 0,0 counts as no position; a non-zero value in either coordinate
        // is enough.
        if (c != null && (c.getLat() != 0 || c.getLon() != 0)) {
            // Locale.US keeps the decimal point a dot, and %f gives six decimals, so 51.5 and
            // -0.12 become "51.500000,-0.120000".
            String at = String.format(Locale.US, "%f,%f", c.getLat(), c.getLon());
            // The label falls back to the address when the name is empty; a name of "Cafe" gives
            // geo:51.500000,-0.120000?q= followed by the encoded "51.500000,-0.120000(Cafe)".
            return Uri.parse("geo:" + at + "?q=" + Uri.encode(at + (TextUtils.isEmpty(label) ? "" : "(" + label + ")")));
        }
        // With no usable position, geo:0,0 plus a query asks the map app to search for the
        // address; a null address gives an empty query.
        return Uri.parse("geo:0,0?q=" + Uri.encode(venue.getAddress() == null ? "" : venue.getAddress()));
    }

    private void openInMaps(CyroTor venue) {
        try {
            // The system picks the app that handles the geo URI; when there is none, the catch
            // shows a toast instead of letting the activity crash.
            startActivity(new Intent(Intent.ACTION_VIEW, geoUri(venue)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getString(R.string.local_map_no_app));
        }
    }

    private void bindVenue(View row, CyroTor venue) {
        TextView name = row.findViewById(R.id.venue_name);
        name.setText(venue.getName());
        // An empty name hides its line instead of leaving a blank gap; this is set on every bind
        // because rows are recycled.
        name.setVisibility(TextUtils.isEmpty(venue.getName()) ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.venue_address)).setText(venue.getAddress());
        // The go button and the whole row do the same thing.
        row.findViewById(R.id.venue_go).setOnClickListener(v -> openInMaps(venue));
        row.setOnClickListener(v -> openInMaps(venue));
    }
}
