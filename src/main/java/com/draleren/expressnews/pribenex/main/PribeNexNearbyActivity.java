/*
 * Opens with a GeoAddress extra, shows it as the title, and hosts a PribeNexNearbyFragment built
 * from the same address and from an eventId equal to this activity's hashCode. The fragment and
 * the activity talk through AppEventBus. Events tagged with that eventId carry either the loaded
 * place, which replaces the title, or a scale value that sets the title's opacity. The bus
 * subscription lasts from onCreate until onDestroy.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.AppEventBus;
import com.renvatec.model.pribenex.GeoAddress;

import app.dialog.data.ScaledDialog;
import app.pribenex.PribeNexItem;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import uk.co.com.belvonor.android.R;

/**
 * The posts at one place (a post's location, a business, an address): the place's header and
 * feed come from PribeNexNearbyFragment; the title shows the place once its info has loaded.
 */
public class PribeNexNearbyActivity extends SlideBackAppCompatActivity {

    private TextView titleView;
    /**
     * Lets onEvent pick this screen's events out of the shared bus; events with any other id are
     * ignored.
     */
    private int eventId;
    private Disposable eventDisposable;

    public static Intent newIntent(Context context, GeoAddress geoAddress) {
        Intent intent = new Intent(context, PribeNexNearbyActivity.class);
        intent.putExtra("geoAddressInfo", geoAddress);
        return intent;
    }

    public static Intent createIntent(Context context, GeoAddress geoAddress) {
        return newIntent(context, geoAddress);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_nearby_converge_activity);
        titleView = findViewById(R.id.title_text);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        // Must be set before the fragment is created, because newInstanceByGeo hands this same
        // value to the fragment.
        eventId = hashCode();

        GeoAddress geoAddress = (GeoAddress) getIntent().getSerializableExtra("geoAddressInfo");
        // Without an address there is nothing to show, so the screen closes at once before any
        // subscription or fragment is made.
        if (geoAddress == null) {
            finish();
            return;
        }
        showTitle(geoAddress);
        // Events are delivered on the main thread because onEvent changes views. An error is
        // printed and, as in RxJava, ends the subscription.
        eventDisposable = AppEventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // a new one is added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, PribeNexNearbyFragment.newInstanceByGeo(geoAddress, eventId, getIntent().getStringExtra("contentType")))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The scale is clamped to 0..1 before it is used as alpha: 1.4 gives 1, -0.2 gives 0, and 0.5
     * gives half opacity.
     */
    private void onEvent(Object event) {
        if (event instanceof PribeNexItem && ((PribeNexItem) event).getEventId() == eventId) {
            GeoAddress loaded = ((PribeNexItem) event).getPribeNex();
            if (loaded != null) {
                showTitle(loaded);
            }
        } else if (event instanceof ScaledDialog && ((ScaledDialog) event).getEventId() == eventId) {
            // The title fades in as the place's header scrolls away.
            titleView.setAlpha(Math.max(0f, Math.min(1f, ((ScaledDialog) event).getScale())));
        }
    }

    /**
     * Falls back to the relation name when the display name is null or empty.
     */
    private void showTitle(GeoAddress geoAddress) {
        String name = geoAddress.getDisplayName();
        if (TextUtils.isEmpty(name)) {
            name = geoAddress.getRelationName();
        }
        titleView.setText(name);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early for a missing address.
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        super.onDestroy();
    }
}
