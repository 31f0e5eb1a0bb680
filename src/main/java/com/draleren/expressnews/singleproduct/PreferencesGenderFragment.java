/*
 * Lets the user pick male, female or both on two cards, and reports the picks as FilterOptions.
 * setGenders stores the server list, and initGenderItems splits it into maleItem (id 1) and
 * femaleItem (any other id), fills missing entries with defaults, and restores the icon states and
 * selectedMap from the items' selected flags. setGenders can come before or after the view exists,
 * so onCreateView and setGenders both run initGenderItems only once the icons are bound. A card
 * click toggles its icon and, when an item exists, that item's flag and map entry.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.mb.library.ui.activity.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.deal.model.FilterOption;
import app.deal.model.GenderItem;

import uk.co.com.belvonor.android.R;

public class PreferencesGenderFragment extends BaseSimpleFragment {

  private ImageView maleIcon;
  private ImageView femaleIcon;
  private GenderItem maleItem;
  private GenderItem femaleItem;
  private ArrayList<GenderItem> genders;
  /**
   * Keyed by gender id. getSelectedItems adds its values to a FilterOption list, so GenderItem is
   * a FilterOption.
   */
  private final HashMap<Integer, GenderItem> selectedMap = new HashMap<>();

  @Nullable
  @Override
  public View onCreateView(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState
  ) {
    View view = inflater.inflate(R.layout.fragment_single_prodct_preferences_gender, container, false);
    final CardView cardMale = (CardView) view.findViewById(R.id.card_gender_male);
    final CardView cardFemale = (CardView) view.findViewById(R.id.card_gender_female);
    maleIcon = view.findViewById(R.id.image_gender_male);
    femaleIcon = view.findViewById(R.id.image_gender_female);
    // Cleared so that re-creating the view reseeds the selection only from the items' current
    // flags.
    selectedMap.clear();
    if (maleItem != null && maleItem.getSelected()) {
      maleIcon.setSelected(true);
      selectedMap.put(maleItem.getId(), maleItem);
    }
    if (femaleItem != null && femaleItem.getSelected()) {
      femaleIcon.setSelected(true);
      selectedMap.put(femaleItem.getId(), femaleItem);
    }
    cardMale.setOnClickListener(this::onMaleClick);
    cardFemale.setOnClickListener(this::onFemaleClick);
    // Skipped for a null list here. An empty list still runs initGenderItems and creates the
    // defaults.
    if (genders != null) {
      initGenderItems();
    }
    return view;
  }

  private void onMaleClick(View view) {
    // The icon's state decides the toggle. While maleItem is null, only the icon changes and
    // nothing is reported as selected.
    if (maleIcon.isSelected()) {
      maleIcon.setSelected(false);
      if (maleItem != null)  {
        maleItem.setSelected(false);
        selectedMap.remove(maleItem.getId());
      }
    } else {
      maleIcon.setSelected(true);
      if (maleItem != null) {
        maleItem.setSelected(true);
        selectedMap.put(maleItem.getId(), maleItem);
      }
    }
  }

  private void onFemaleClick(View view) {
    if (femaleIcon.isSelected()) {
      femaleIcon.setSelected(false);
      if (femaleItem != null) {
        femaleItem.setSelected(false);
        selectedMap.remove(femaleItem.getId());
      }
    } else {
      femaleIcon.setSelected(true);
      if (femaleItem != null) {
        femaleItem.setSelected(true);
        selectedMap.put(femaleItem.getId(), femaleItem);
      }
    }
  }

  private void initGenderItems() {
    if (genders == null) {
      return;
    }
    for (GenderItem item : genders) {
      if (item == null) {
        continue;
      }
      // Id 1 is male and any other id is female, and a later match replaces an earlier one. For
      // example, ids [2, 3] leave femaleItem as id 3 and maleItem as the default below.
      if (item.getId() == 1) {
        maleItem = item;
      } else {
        femaleItem = item;
      }
    }
    // A gender missing from the list gets a locally built item, so both cards always have an item
    // after this runs.
    if (maleItem == null) {
      maleItem = new GenderItem();
      maleItem.setId(1);
      maleItem.setType(0);
      maleItem.setName(getString(R.string.gender_male));
    }
    if (femaleItem == null) {
      femaleItem = new GenderItem();
      femaleItem.setId(2);
      femaleItem.setType(0);
      femaleItem.setName(getString(R.string.gender_female));
    }
    // Restores the icon and map from the flags, since the caller reset both before calling.
    if (maleItem.getSelected()) {
      maleIcon.setSelected(true);
      selectedMap.put(maleItem.getId(), maleItem);
    }
    if (femaleItem.getSelected()) {
      femaleIcon.setSelected(true);
      selectedMap.put(femaleItem.getId(), femaleItem);
    }
  }

  public ArrayList<FilterOption> getSelectedItems() {
    ArrayList<FilterOption> list = new ArrayList<>();
    for (HashMap.Entry<Integer, GenderItem> entry : selectedMap.entrySet()) {
      list.add(entry.getValue());
    }
    return list;
  }

  /**
   * Drops the previous items and selection so none survive a new list. If the view does not exist
   * yet, onCreateView applies the list instead.
   */
  public void setGenders(ArrayList<GenderItem> genders) {
    this.genders = genders;
    maleItem = null;
    femaleItem = null;
    selectedMap.clear();
    if (getView() != null) {
      // view is created
      maleIcon.setSelected(false);
      femaleIcon.setSelected(false);
      initGenderItems();
    }
  }
}
