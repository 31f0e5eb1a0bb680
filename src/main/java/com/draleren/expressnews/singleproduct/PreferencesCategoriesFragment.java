/*
 * Shows one page of selectable tags, either categories or tags depending on the type argument, and
 * tracks which options the user picked. setItems turns each FilterOption into a TagItem at the
 * same index and seeds selectedMap, keyed by option id, from options already flagged selected.
 * onTagSelected flips the tag at the tapped index and updates the map from the option at that
 * index. setItems works before or after the view exists, because onCreateView draws whatever tags
 * are held.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.HashMap;

import app.deal.model.FilterOption;

import tag.TagItem;

import uk.co.com.belvonor.android.R;

public class PreferencesCategoriesFragment extends BaseSimpleFragment {

  private String type = "category";
  private TagCloudLinkView tagCloud;
  private TextView tipsView;
  private ArrayList<TagItem> tags = new ArrayList<>();
  /**
   * Keyed by option id, so options sharing an id collapse to one entry.
   */
  private HashMap<Integer, FilterOption> selectedMap = new HashMap<>();
  /**
   * Index-aligned with tags, and onTagSelected relies on this to pair a tapped tag with its
   * option.
   */
  ArrayList<FilterOption> items;

  public static PreferencesCategoriesFragment newInstance(String type) {
    PreferencesCategoriesFragment fragment = new PreferencesCategoriesFragment();
    Bundle args = new Bundle();
    args.putString("type", type);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Builds a new list on each call, in HashMap iteration order rather than the order shown.
   */
  public ArrayList<FilterOption> getSelectedItems() {
    ArrayList<FilterOption> list = new ArrayList<>();
    for (HashMap.Entry<Integer, FilterOption> entry : selectedMap.entrySet()) {
      list.add(entry.getValue());
    }
    return list;
  }

  /**
   * A null list clears the tags and selection. Before the view exists, tagCloud is null and the
   * drawing happens in onCreateView.
   */
  public void setItems(ArrayList<FilterOption> items) {
    this.items = items;
    tags.clear();
    selectedMap.clear();
    if (items != null) {
      for (FilterOption item : items) {
        TagItem tag = new TagItem(String.valueOf(item.getId()), item.getName());
        tag.setSelected(item.getSelected());
        tags.add(tag);
        if (item.getSelected()) {
          selectedMap.put(item.getId(), item);
        }
      }
    }
    if (tagCloud != null) {
      this.tagCloud.setTags(tags);
      this.tagCloud.drawTags();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, type keeps its default of "category".
    if (getArguments() != null) {
      type = getArguments().getString("type");
    }
  }

  @Override
  @Nullable
  public View onCreateView(
    @NonNull LayoutInflater inflater,
    @Nullable ViewGroup container,
    @Nullable Bundle savedInstanceState
  ) {
    View view = inflater.inflate(R.layout.fragment_single_prodct_preferences_categories, container, false);
    tagCloud = (TagCloudLinkView) view.findViewById(R.id.tag_cloud);
    tipsView = (TextView) view.findViewById(R.id.tips_categories);
    // Any type other than "category" gets the tags tip.
    if ("category".equals(type)) {
      tipsView.setText(R.string.single_product_preferences_tips_categories);
    } else {
      tipsView.setText(R.string.single_product_preferences_tips_tags);
    }

    tagCloud.setShowFirstPadding(false);
    tagCloud.setTags(tags);
    tagCloud.drawTags();
    tagCloud.setOnTagSelectListener(this::onTagSelected);

    return view;
  }

  private void onTagSelected(TagCloudLinkView tagCloudLinkItem, TagItem itemData, int itemIndex) {
    // Ignores taps at an index outside the held tags.
    if (tags == null || itemIndex >= tags.size()) {
      return;
    }
    TagItem item = tags.get(itemIndex);
    item.setSelected(!item.isSelected());

    // For example, a tap at index 2 toggles tags[2] and adds or removes items[2] under its id.
    if (items != null && itemIndex < items.size()) {
      FilterOption option = items.get(itemIndex);
      if (item.isSelected()) {
        selectedMap.put(option.getId(), option);
      } else {
        selectedMap.remove(option.getId());
      }
    }
    // Redraws so the toggled tag shows its new state.
    tagCloud.drawTags();
  }
}
