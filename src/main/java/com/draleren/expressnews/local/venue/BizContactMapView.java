/*
 * Shows a venue's contact block: phone, distance, address with an embedded map and, for
 * lawyer-type venues, an email and WeChat row. bindVenue fills the text rows. When the venue has
 * usable coordinates and a FragmentManager was supplied, it also inflates a map layout and
 * requests the map asynchronously. onMapReady then hands the map to setupMap, which reads the
 * venue that bindVenue stored. Taps on the map or the directions row put the venue in
 * SharedDataStore and open LocalMapActivity, while the other rows open call, email or add-friend
 * helpers, each followed by a leads tracking event.
 */
package com.draleren.expressnews.local.venue;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mb.library.utils.SharedDataStore;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.renvatec.model.deal.CyroTor;
import com.yanzhenjie.permission.AndPermission;

import app.local.venue.LocalBizUtils;
import app.local.venue.BaseBizView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import uk.co.com.belvonor.android.R;

public class BizContactMapView extends BaseBizView implements OnMapReadyCallback {

    private TextView phoneText;
    private TextView distanceText;
    private View addressLayout;
    private TextView addressText;
    /**
     * May be null, and then bindVenue never embeds the map, so the address row stays text-only.
     */
    private FragmentManager fragmentManager;

    private View emailWxLine;
    private View emailWxLayout;
    private View emailLayout;
    private View wxLayout;
    private TextView emailText;
    private TextView wxText;
    private View centerLine;

    /**
     * initViews uses rootView straight after super(context), so rootView must be set once the base
     * constructor returns; bindVenue looks up the map fragment by id through the FragmentManager
     * passed here.
     */
    BizContactMapView(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
        initViews();
    }

    /**
     * The lint warning is suppressed because the my-location layer is enabled only after the
     * runtime check below, with either coarse or fine permission being enough. clear() drops
     * markers from any earlier setup before one marker is added; the camera centres at zoom 15
     * only when coordinates exist, while the icon is set either way.
     */
    @SuppressLint("MissingPermission")
    private void setupMap(GoogleMap map) {
        if (map == null) {
            return;
        }
        boolean hasPermission = AndPermission.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || AndPermission.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        map.setMyLocationEnabled(hasPermission);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setOnMapClickListener(latLng -> onMapClick(latLng));
        map.setOnMapLongClickListener(latLng -> onMapLongClick(latLng));
        map.clear();

        MarkerOptions options = new MarkerOptions();
        if (venue != null && venue.getCoordinates() != null) {
            LatLng mapCenter = new LatLng(venue.getCoordinates().getLat(), venue.getCoordinates().getLon());
            options.position(mapCenter);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, 15.0F));
        }
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_business_map_location));
        map.addMarker(options).showInfoWindow();
    }

    /**
     * Only the call, directions, email and WeChat rows get click listeners here; the text views
     * are filled later by bindVenue.
     */
    private void initViews() {
        RelativeLayout callView = rootView.findViewById(R.id.business_call_view);
        phoneText = rootView.findViewById(R.id.business_phone_number);
        RelativeLayout goView = rootView.findViewById(R.id.business_go_view);
        distanceText = rootView.findViewById(R.id.text_business_go);
        addressLayout = rootView.findViewById(R.id.layout_address_map);
        addressText = rootView.findViewById(R.id.text_address_map);
        callView.setOnClickListener(this);
        goView.setOnClickListener(this);

        emailWxLine = rootView.findViewById(R.id.view_line_email_wx);
        centerLine = rootView.findViewById(R.id.view_line_center);
        emailWxLayout = rootView.findViewById(R.id.layout_email_wx);
        emailLayout = rootView.findViewById(R.id.layout_email);
        emailLayout.setOnClickListener(this);
        wxLayout = rootView.findViewById(R.id.layout_wx);
        wxLayout.setOnClickListener(this);

        emailText = rootView.findViewById(R.id.text_email);
        wxText = rootView.findViewById(R.id.text_wx);
    }

    /**
     * The intent extra holds only the key string "venue"; the venue object itself is put into
     * SharedDataStore under that key before LocalMapActivity starts.
     */
    private void onMapClick(LatLng latLng) {
        if (venue != null) {
            Intent intent = new Intent(context, LocalMapActivity.class);

            SharedDataStore.getInstance().put("venue", venue);
            intent.putExtra("venue","venue");
            context.startActivity(intent);

            LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-map",venue,"");
        }
    }

    /**
     * Offers a copy menu for the shown address, anchored to the address row; nothing happens while
     * the address text is empty.
     */
    private void onMapLongClick(LatLng latLng) {
        if (!TextUtils.isEmpty(addressText.getText().toString())) {
            LocalBizUtils.showCopyMenu(context, addressText.getText().toString(), addressLayout);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        setupMap(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_map_view;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // A null venue hides the whole block and leaves any previously bound venue in place, since
        // the method returns before assigning it.
        if(venue == null) {
            setVisible(false);
            return;
        }
        this.venue = venue;
        setVisible(true);
        // An empty phone shows a fixed placeholder instead, but the call row keeps its click
        // listener.
        if(!TextUtils.isEmpty(venue.getPhone())) {
            phoneText.setText(venue.getPhone());
        } else {
            phoneText.setText("暂无电话");
        }
        if (!TextUtils.isEmpty(venue.getDistance())) {
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(venue.getDistance());
        } else {
            distanceText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(venue.getAddress())) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(venue.getAddress());
            // Coordinates count as present unless both are exactly zero, so (51.5, 0) embeds a map
            // and (0, 0) does not. getMapAsync later leads to onMapReady; any exception while
            // inflating or finding the fragment is caught and ignored, so binding carries on with
            // the remaining rows.
            if(venue.getCoordinates() != null && (venue.getCoordinates().getLat() != 0
                    || venue.getCoordinates().getLon() != 0) && fragmentManager != null) {
                FrameLayout layoutMapContent = rootView.findViewById(R.id.layout_map_content);
                try {
                    LayoutInflater.from(context).inflate(R.layout.business_map_view_map, layoutMapContent);
                    Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_biz_map);
                    if (fragment instanceof SupportMapFragment) {
                        ((SupportMapFragment) fragment).getMapAsync(this);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // Example: email set and WeChat info null gives a visible block with only the email row
        // and no centre divider; the divider needs both values present.
        if(venue.isLawyerType()) {
            if(TextUtils.isEmpty(venue.email) && venue.mBizWechatInfo == null) {
                emailWxLayout.setVisibility(View.GONE);
                emailWxLine.setVisibility(View.GONE);
            }else {
                emailWxLayout.setVisibility(View.VISIBLE);
                emailWxLine.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(venue.email)) {
                    emailLayout.setVisibility(View.GONE);
                }else {
                    emailLayout.setVisibility(View.VISIBLE);
                    emailText.setText(venue.email);
                }
                if(venue.mBizWechatInfo == null) {
                    wxLayout.setVisibility(View.GONE);
                }else {
                    wxLayout.setVisibility(View.VISIBLE);
                    wxText.setText(venue.mBizWechatInfo.wechatId);
                }
                if(TextUtils.isEmpty(venue.email) || venue.mBizWechatInfo == null) {
                    centerLine.setVisibility(View.GONE);
                }else {
                    centerLine.setVisibility(View.VISIBLE);
                }
            }
        }else {
            emailWxLayout.setVisibility(View.GONE);
            emailWxLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a non-null venue is bound, because every branch below reads its
        // fields.
        if (venue == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.business_call_view:
                // The phone is passed as stored, which can be empty when the placeholder text is
                // showing.
                LocalBizUtils.showCallMenu(context, venue.getPhone(), rootView);
                LocalBizUtils.trackVenueLeadsEvent(context,"click-biz-tel",venue,"");
                break;
            case R.id.business_go_view:
                // This is the same hand-off as a map tap: the venue goes into SharedDataStore
                // under "venue" before LocalMapActivity starts.
                Intent intent = new Intent(context, LocalMapActivity.class);

                SharedDataStore.getInstance().put("venue", venue);
                intent.putExtra("venue","venue");
                context.startActivity(intent);

                // Inside this case the id is always business_go_view, so click-biz-nav is the
                // event that gets tracked.
                if (v.getId() == R.id.business_go_view) {
                    LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-nav", venue, "");
                } else {
                    LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-map", venue, "");
                }
                break;
            case R.id.layout_email:
                LocalBizUtils.sendEmail(context, venue.email, "", "");
                LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-email", venue, "");
                break;
            case R.id.layout_wx:
                // The WeChat row is visible only when mBizWechatInfo was non-null at bind time;
                // the wechat-biz event is tracked only when its type equals "biz".
                LocalBizUtils.showAddFriendDialog(context, venue.mBizWechatInfo.wechatId);
                if(TextUtils.equals(venue.mBizWechatInfo.type, "biz")) {
                    LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-wechat-biz", venue, "");
                }
                break;
        }
    }
}
