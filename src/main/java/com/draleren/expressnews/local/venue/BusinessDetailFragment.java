/*
 * Fragment that loads a single business and fills both its own header views and a fixed list of
 * section views from the result. newInstance stores the ids in the arguments, onCreate copies them
 * into fields, and onViewCreated builds the sections, attaches their views and sends the info
 * request with this fragment as the callback. onSuccess stores the venue, fills the header, passes
 * the venue to each section and posts it with this page's position. The call, map and recommend
 * buttons are live from the start, but each does nothing until onSuccess has stored a venue.
 */
package com.draleren.expressnews.local.venue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.venue.recommendation.SelectRecommendationActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.mb.library.utils.SharedDataStore;
import com.renvatec.model.deal.CyroTor;

import java.util.ArrayList;
import java.util.List;

import app.cyrotor.VenueHolder;
import app.local.venue.BaseBizView;
import app.lorbemex.LocalRequestApi;
import app.lorbemex.VenueResponse;
import bus.RxBus;
import callback.ResponseCallback;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * The business page of BusinessDetailActivity: business/info for the business (businessId) or for
 * the business of a local deal (localId); its logo, name, hours, address and phone, with buttons to
 * call, see the map and recommend a dish, then its header (photos, tags, notice), vouchers,
 * packages, introduction, services, dishes, guides and cases. The loaded venue goes out as a
 * VenueHolder with this page's position, so the activity knows which business it shows.
 */
public class BusinessDetailFragment extends Fragment implements ResponseCallback {

    /**
     * Both businessId and localId go into the info request as they are, and either may be null.
     */
    private String businessId;
    private String localId;
    /**
     * Passed through unchanged as the last argument of the request.
     */
    private String visibility;
    /**
     * Used only to tag the VenueHolder event, so listeners can tell which page loaded.
     */
    private int position;
    /**
     * Null until a successful reply. It is also set back to null when a reply carries no data,
     * which disables the three action buttons again.
     */
    private CyroTor venue;
    /**
     * Cleared at the start of each onViewCreated, so a re-created view gets new section objects
     * instead of twice as many.
     */
    private final List<BaseBizView> sections = new ArrayList<>();

    public static BusinessDetailFragment newInstance(String businessId, String localId, String visibility, int position) {
        BusinessDetailFragment fragment = new BusinessDetailFragment();
        Bundle args = new Bundle();
        args.putString("businessId", businessId);
        args.putString("localId", localId);
        args.putString("visibility", visibility);
        args.putInt("position", position);
        // Values are kept in the arguments Bundle rather than only in fields, so the framework can
        // restore them when it re-creates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when the fragment was made without newInstance.
        Bundle args = requireArguments();
        businessId = args.getString("businessId");
        localId = args.getString("localId");
        visibility = args.getString("visibility");
        // getInt falls back to 0 when no position was stored.
        position = args.getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_business_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.back_button).setOnClickListener(v -> requireActivity().finish());
        view.findViewById(R.id.business_call_view).setOnClickListener(v -> call());
        view.findViewById(R.id.business_go_view).setOnClickListener(v -> openMap());
        view.findViewById(R.id.business_recommend_view).setOnClickListener(v -> recommend());
        VenueStrategyView guides = new VenueStrategyView(requireContext());
        // Guides and cases are the same view class and differ only by mode, 0 or 1.
        guides.setMode(0);
        VenueStrategyView cases = new VenueStrategyView(requireContext());
        cases.setMode(1);
        // The add order that follows is the on-screen order, and onSuccess binds the sections in
        // that same order.
        sections.clear();
        sections.add(new BusinessHeaderView(requireContext()));
        sections.add(new BusinessVoucherView(requireContext()));
        sections.add(new DiscountPackageView(requireContext()));
        sections.add(new VenueIntroView(requireContext()));
        sections.add(new VenueServiceView(requireContext()));
        sections.add(new BusinessRecommendView(requireContext()));
        sections.add(guides);
        sections.add(cases);
        ViewGroup holder = view.findViewById(R.id.business_sections);
        // Every section's view is attached before the request goes out, so a fast reply always
        // finds views to bind.
        for (BaseBizView section : sections) {
            holder.addView(section.getView());
        }
        // The reply comes back to onSuccess with a null tag.
        new LocalRequestApi(requireContext()).queryBusinessInfo(localId, businessId, this, null, visibility);
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        View view = getView();
        // The reply can arrive after the view is gone. A null getView, or a result of another
        // type, is ignored.
        if (view == null || !(result instanceof VenueResponse)) {
            return;
        }
        VenueResponse.VenueResponseData data = ((VenueResponse) result).getResponseData();
        venue = data != null ? data.getData() : null;
        // Only the name changes to the not-found text. business_actions is made visible only at
        // the end of a successful bind, so here it keeps whatever visibility it had.
        if (venue == null) {
            ((TextView) view.findViewById(R.id.business_name)).setText(R.string.local_business_not_found);
            return;
        }
        ((TextView) view.findViewById(R.id.business_name)).setText(venue.getName());
        ((TextView) view.findViewById(R.id.business_hours)).setText(venue.getHours());
        ((TextView) view.findViewById(R.id.business_address)).setText(venue.getAddress());
        ((TextView) view.findViewById(R.id.business_phone)).setText(venue.getPhone());
        ImageLoader.display(requireContext(), R.drawable.image_placeholder_f6f5f4, (ImageView) view.findViewById(R.id.business_logo), venue.getLogo());
        view.findViewById(R.id.business_actions).setVisibility(View.VISIBLE);
        // All sections receive the same venue object.
        for (BaseBizView section : sections) {
            section.bindVenue(venue);
        }
        // Posted only after every section is bound, and never in the not-found case.
        RxBus.getDefault().post(new VenueHolder(position, venue));
    }

    private void call() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. An
        // empty phone number does nothing.
        if (venue != null && !TextUtils.isEmpty(venue.getPhone())) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + venue.getPhone())));
        }
    }

    private void openMap() {
        if (venue != null) {
            // The venue object goes through the shared store under "venue". The intent extra
            // carries only the key string "venue", so the map screen has to look the object up in
            // the store.
            SharedDataStore.getInstance().put("venue", venue);
            startActivity(new Intent(requireContext(), LocalMapActivity.class).putExtra("venue", "venue"));
        }
    }

    private void recommend() {
        if (venue == null) {
            return;
        }
        // A user who is not logged in is sent to the login screen, and the recommendation is not
        // resumed after that in this code.
        if (UserSession.isLoggedIn()) {
            Bundle bundle = new Bundle();
            // Marks the origin with the host activity's simple class name, for example
            // BusinessDetailActivity.
            bundle.putString("key.mark.from.activity", requireActivity().getClass().getSimpleName());
            SelectRecommendationActivity.start(requireActivity(), venue.getId(), bundle);
        } else {
            startActivity(new Intent(requireContext(), LoginActivity.class));
        }
    }
}
