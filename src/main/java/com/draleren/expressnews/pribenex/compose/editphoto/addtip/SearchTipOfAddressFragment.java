/*
 * Reuses the address search of SearchAddressFragment as a tag picker. newInstance builds the
 * parent's arguments with false as the last flag. The fragment's own search box is hidden. A
 * picked address is recorded through TagConverter.sendTag, converted with toLabelLinkView, and
 * returned with RESULT_OK before the host activity finishes.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressFragment;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.pribenex.GeoAddress;

import java.util.ArrayList;

/**
 * The place tab of the tag search: the host's search box drives it, and a picked place goes back
 * to the host's caller as a location tag under "extra_moon_show_tip".
 */
public class SearchTipOfAddressFragment extends SearchAddressFragment {

    public static SearchTipOfAddressFragment newInstance(String fromPage, String keyword, @Nullable ArrayList<GeoAddress> nearbyList,
                                                         @Nullable Coordinates location, int selectIndex) {
        SearchTipOfAddressFragment fragment = new SearchTipOfAddressFragment();
        fragment.setArguments(buildArguments(fromPage, keyword, nearbyList, location, selectIndex, false));
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // searchEdit comes from the parent class. It is hidden once the parent's view setup is
        // done.
        searchEdit.setVisibility(View.GONE);
    }

    @Override
    protected void onAddressPicked(int index, @Nullable GeoAddress address) {
        // A null pick is ignored and the screen stays open.
        if (address == null) {
            return;
        }
        // The tag is sent before the result is set and the host finishes.
        TagConverter.sendTag(address, requireContext());
        Intent data = new Intent();
        data.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(address));
        Activity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
