/*
 * Hosts a single nested home list fragment inside its own container. The fragment reads a category
 * id from the arguments and logs a list view with that id on every resume. The nested fragment is
 * created lazily once and then re-attached each time this fragment's view is created. topSourceId
 * is carried across saved instance state with an empty-string default.
 */
package com.draleren.expressnews.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draleren.expressnews.local.main.home.LocalHomeNationalFragmentV2;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

public class LocalCategoryFragment extends Fragment implements View.OnClickListener{
    /**
     * Created on the first attach and kept for the life of this fragment, so view re-creation
     * re-attaches the same instance.
     */
    private LocalHomeNationalFragmentV2 homeFragment;
    private String topSourceId = "";
    private View rootView;
    private String sourceId;
    private String categoryId;

    /**
     * Adds the child when the container is empty and replaces the current one otherwise, so the
     * container holds exactly one child. commitAllowingStateLoss lets the commit run even after
     * state has been saved, at the cost of not restoring that commit.
     */
    private void attachHomeFragment() {
        if (homeFragment == null) {
            homeFragment = LocalHomeNationalFragmentV2.newInstance(sourceId);
            homeFragment.setSourceId(sourceId);
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment f = fragmentManager.findFragmentById(R.id.fragment_container);
        if (f == null) {
            fragmentTransaction.add(R.id.fragment_container, homeFragment);
        } else {
            fragmentTransaction.replace(R.id.fragment_container, homeFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the value written in onSaveInstanceState; the "" default covers a bundle that
        // lacks the key.
        if (savedInstanceState != null) {
            topSourceId = savedInstanceState.getString("topSourceId", "");
        }

        if (getArguments() != null) {
            // Read from the "mId" argument; without arguments categoryId stays null, and that null
            // is what gets logged.
            categoryId = getArguments().getString("mId", "");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null parent, the layout_* attributes on the layout's root are not applied when
        // inflating.
        rootView = inflater.inflate(R.layout.fragment_home_tab_localcategory, null);
        attachHomeFragment();

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the cached root view from any parent it is still attached to.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("topSourceId", topSourceId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen logs one more view event.
        new EventLogger(getActivity()).logHomeListView(categoryId);
    }
}
