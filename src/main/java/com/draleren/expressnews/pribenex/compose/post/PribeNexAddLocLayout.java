/*
 * Keeps the chosen address with its index in the nearby list, a GPS point and the nearby addresses
 * found around that point, and redraws through refresh after each change. setGpsLocation, or a
 * device fix when auto-locate is on and no point is set, starts a lookup of nearby addresses while
 * nearby display is on. The result replaces the list and rebuilds one tappable row per address.
 * Picking a nearby row, clearing, or calling setSelectedAddress stores the address and tells the
 * listener. When canEdit is off, the clear button and the nearby strip are hidden and the search
 * screen stays closed; release cancels the lookup and drops the listener and the host references.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.ActivitySearchGeoAddress;
import com.mb.library.utils.UgcUtils;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.pribenex.GeoAddress;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.rxjava3.disposables.Disposable;
import location.LocationCallback;
import location.LocationHelper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

/**
 * Row in the compose screens for the place a post or article is tied to. It shows the chosen
 * address, or the prompt and, when nearby places are shown, the addresses near the GPS location
 * (of the photo, or of the device with auto-locate) to pick with one tap. Tapping the row opens the
 * address search with those places; it answers the host with request code 4. An address that
 * cannot be edited (fixed by a relation) opens nothing and cannot be cleared.
 */
public class PribeNexAddLocLayout extends LinearLayout {

    public interface OnAddressChangedListener {
        void onAddressChanged(GeoAddress address);
    }

    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    private TextView titleView;
    private View clearView;
    private View nearbyScroll;
    private LinearLayout nearbyList;

    private GeoAddress selectedAddress;
    /**
     * -1 whenever no address is chosen or the address did not come from the nearby list; it is
     * sent to the search screen together with that list.
     */
    private int selectedIndex = -1;
    private Coordinates gpsLocation;
    private final ArrayList<GeoAddress> nearbyAddresses = new ArrayList<>();
    private boolean showNearby;
    private boolean canEdit = true;
    private boolean autoLocate;
    private OnAddressChangedListener addressListener;
    /**
     * The lookup in flight; it is disposed before each new one, so an older answer cannot replace
     * a newer list.
     */
    private Disposable nearbyRequest;

    public PribeNexAddLocLayout(Context context) {
        super(context);
        init();
    }

    public PribeNexAddLocLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.pribenex_add_location, this);
        titleView = findViewById(R.id.location_title);
        clearView = findViewById(R.id.location_clear);
        nearbyScroll = findViewById(R.id.location_nearby_scroll);
        nearbyList = findViewById(R.id.location_nearby_list);
        findViewById(R.id.location_row).setOnClickListener(v -> openAddressSearch());
        // Clearing goes through setSelectedAddress, so the listener also hears of a clear, as
        // null.
        clearView.setOnClickListener(v -> setSelectedAddress(-1, null));
        refresh();
    }

    private void openAddressSearch() {
        if (!canEdit || !UgcUtils.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(getContext(), ActivitySearchGeoAddress.class);
        // A copy of the list goes into the intent, so the search screen gets a snapshot of the
        // places known right now.
        intent.putExtra("extra_nearby_list", new ArrayList<>(nearbyAddresses));
        intent.putExtra("extra_nearby_location", selectedAddress);
        intent.putExtra("extra_select_index", selectedIndex);
        PribeNexAddTagLayout.startPicker(activityRef, fragmentRef, intent, 4);
    }

    private void refresh() {
        boolean hasAddress = selectedAddress != null;
        titleView.setText(hasAddress ? selectedAddress.getDisplayName() : getContext().getString(R.string.edit_article_add_location));
        // When the display name is null or empty, the relation name is shown instead.
        if (hasAddress && TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(selectedAddress.getRelationName());
        }
        clearView.setVisibility(hasAddress && canEdit ? VISIBLE : GONE);
        // The whole row hides when nearby display is off and nothing is chosen.
        setVisibility(showNearby || hasAddress ? VISIBLE : GONE);
        // For example, with nearby on, editing allowed, nothing chosen and three places loaded,
        // the strip shows; choosing one hides the strip and shows the clear button.
        boolean listNearby = showNearby && canEdit && !hasAddress && !nearbyAddresses.isEmpty();
        nearbyScroll.setVisibility(listNearby ? VISIBLE : GONE);
    }

    private void showNearbyAddresses(ArrayList<GeoAddress> addresses) {
        nearbyAddresses.clear();
        // The old rows are removed before the new ones are added, so repeated results never stack;
        // a null list leaves the strip empty.
        nearbyList.removeAllViews();
        if (addresses != null) {
            nearbyAddresses.addAll(addresses);
        }
        for (int i = 0; i < nearbyAddresses.size(); i++) {
            GeoAddress address = nearbyAddresses.get(i);
            TextView item = (TextView) View.inflate(getContext(), R.layout.pribenex_add_location_item, null);
            item.setText(address.getDisplayName());
            // A per-iteration copy of the index for the lambda; it becomes selectedIndex when the
            // row is tapped.
            int index = i;
            item.setOnClickListener(v -> setSelectedAddress(index, address));
            nearbyList.addView(item);
        }
        refresh();
    }

    private void loadNearbyAddresses() {
        if (nearbyRequest != null) {
            nearbyRequest.dispose();
        }
        // Because this return comes after the dispose, turning nearby off or lacking a point also
        // cancels any pending lookup.
        if (!showNearby || gpsLocation == null) {
            return;
        }
        // Results are handled on the main thread because they rebuild views. Only a successful
        // result replaces the list; errors are just printed, and the current list stays.
        nearbyRequest = UgcApi2.getInstance().getNearbyAddresses(1, 10, gpsLocation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        showNearbyAddresses(result.getData());
                    }
                }, Throwable::printStackTrace);
    }

    private void locateDevice() {
        LocationHelper.requestLocation(getContext(), true, new LocationCallback() {
            @Override
            public void onLocationResult(Location location) {
                // A point given while the fix was pending wins, since the device fix is dropped
                // once gpsLocation is set.
                if (gpsLocation == null && location != null) {
                    Coordinates coordinates = new Coordinates();
                    coordinates.setLat(location.getLatitude());
                    coordinates.setLon(location.getLongitude());
                    setGpsLocation(coordinates);
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void setShowNearby(boolean showNearby) {
        // Only a real change reloads, so setting the same value twice sends no second request.
        boolean changed = this.showNearby != showNearby;
        this.showNearby = showNearby;
        refresh();
        if (changed) {
            loadNearbyAddresses();
        }
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        refresh();
    }

    /** The device is located once when no GPS location has been given. */
    public void setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
        if (autoLocate && gpsLocation == null) {
            locateDevice();
        }
    }

    /** A photo's place is only offered while the address can still be changed. */
    public boolean canReadImageLocation() {
        return canEdit;
    }

    /** The place the nearby addresses are looked up around; null keeps the device's. */
    public void setGpsLocation(Coordinates location) {
        // A null point never clears one that is already set; it only asks for a device fix when
        // auto-locate is on and no point is known.
        if (location == null) {
            if (autoLocate && gpsLocation == null) {
                locateDevice();
            }
            return;
        }
        // Replacing the point reloads the nearby list, but the lookup returns without a request
        // while nearby display is off.
        gpsLocation = location;
        loadNearbyAddresses();
    }

    /** index is the place in the nearby list, -1 for an address from elsewhere; null clears. */
    public void setSelectedAddress(int index, GeoAddress address) {
        // A null address forces the index to -1 whatever index was passed, and the listener is
        // called even when the address did not change.
        selectedIndex = address == null ? -1 : index;
        selectedAddress = address;
        refresh();
        if (addressListener != null) {
            addressListener.onAddressChanged(address);
        }
    }

    public GeoAddress getSelectedAddressInfo() {
        return selectedAddress;
    }

    public void setLocationListener(OnAddressChangedListener listener) {
        addressListener = listener;
    }

    /** Ends the nearby lookup and lets go of the host. */
    public void release() {
        // Setting it to null after disposal keeps a second release from disposing it again.
        if (nearbyRequest != null) {
            nearbyRequest.dispose();
            nearbyRequest = null;
        }
        addressListener = null;
        activityRef = null;
        fragmentRef = null;
    }
}
