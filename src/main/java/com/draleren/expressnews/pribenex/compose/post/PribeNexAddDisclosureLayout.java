/*
 * Holds the disclosure's link, its chosen category, a checkbox and an edit state, and draws the
 * link and category texts from those fields. Tapping the link starts the store browser from the
 * weakly held activity. Tapping the category opens a single-choice dialog over the loaded
 * categories, or asks the host to reload them when none are loaded. The setters for the link, the
 * category and the edit form only store values, so a caller must call refreshViews afterwards; a
 * pick in the dialog redraws at once. State 2 disables all three controls and blocks both taps.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity;
import com.renvatec.model.category.DealCategory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import model.DisclosureForm;
import uk.co.com.belvonor.android.R;

/**
 * Row in the compose screen that sends the post's deal on as a disclosure: a box to tick, the
 * deal link (picked in the store browser, whose result comes back to the host with request code
 * 10010) and the disclosure category.
 */
public class PribeNexAddDisclosureLayout extends LinearLayout {
    private WeakReference<Activity> activityRef;
    /**
     * Runs on a category tap while no categories are loaded; when null, that tap does nothing.
     */
    private Runnable reloadCategoryListener;
    private final ArrayList<DealCategory> categories = new ArrayList<>();
    private DealCategory selectedCategory;
    private String link;
    // 0 nothing filled in, 1 filled in and ticked, 2 the post's published disclosure (read only)
    private int textState;

    private CheckBox checkBox;
    private TextView linkText;
    private TextView categoryText;

    public PribeNexAddDisclosureLayout(Context context) {
        super(context);
        init();
    }

    public PribeNexAddDisclosureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PribeNexAddDisclosureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View.inflate(getContext(), R.layout.pribenex_add_disclosure, this);
        checkBox = findViewById(R.id.disclosure_check);
        linkText = findViewById(R.id.disclosure_link);
        categoryText = findViewById(R.id.disclosure_category);
        linkText.setOnClickListener(this::onLinkClick);
        categoryText.setOnClickListener(this::onCategoryClick);
        refreshViews();
    }

    private void onLinkClick(View v) {
        // No browser opens when setActivity was never called, when the activity is gone, or when
        // the row is read only.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || textState == 2) {
            return;
        }
        Intent intent = new Intent(activity, StoreWebViewActivity.class);
        intent.putExtra("actionFrom", 3);
        // The browser's result goes to the activity's onActivityResult, not to this view, so the
        // host has to pass the link back through setLink and then call refreshViews.
        activity.startActivityForResult(intent, 10010);
    }

    private void onCategoryClick(View v) {
        if (textState == 2) {
            return;
        }
        // Categories load with the screen; when that failed, tapping loads them again.
        if (categories.isEmpty()) {
            if (reloadCategoryListener != null) {
                reloadCategoryListener.run();
            }
            return;
        }
        // The dialog entries follow the list order, so the tapped index maps straight back through
        // categories.get(which).
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName_ch();
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> {
                    setSelectedCategory(categories.get(which));
                    refreshViews();
                })
                .show();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setReloadCategoryListener(Runnable listener) {
        reloadCategoryListener = listener;
    }

    public void setCheckBoxListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Copies the given entries without redrawing; a null list makes addAll throw.
     */
    public void setDisclosureCategories(ArrayList<DealCategory> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
    }

    /** A published disclosure can't be sent again, so only a visible row not in state 2 counts. */
    public boolean isDisclosureEnabled() {
        return getVisibility() == VISIBLE && textState != 2;
    }

    public boolean isItemChecked() {
        return checkBox.isChecked();
    }

    public void setCheckBoxChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public DealCategory getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(DealCategory category) {
        selectedCategory = category;
    }

    /**
     * Takes the link and the category from a saved form without redrawing; the form must not be
     * null.
     */
    public void setEditDisclosure(DisclosureForm form) {
        link = form.getOriginalUrl();
        selectedCategory = form.getDisCategory();
    }

    /**
     * Only state 2 disables the controls. Passing 2 also ticks the box, which fires any listener
     * set through setCheckBoxListener, so setting the listener first lets the host see that tick.
     * Leaving state 2 enables the controls again but does not untick the box.
     */
    public void setTextStateChange(int state) {
        textState = state;
        boolean editable = state != 2;
        checkBox.setEnabled(editable);
        linkText.setEnabled(editable);
        categoryText.setEnabled(editable);
        if (state == 2) {
            checkBox.setChecked(true);
        }
    }

    public void refreshViews() {
        // A null or empty link shows the add-link prompt, and a missing category shows the
        // choose-category prompt.
        linkText.setText(TextUtils.isEmpty(link) ? getContext().getString(R.string.disclosure_add_link) : link);
        categoryText.setText(selectedCategory == null ? getContext().getString(R.string.disclosure_choose_category)
                : selectedCategory.getName_ch());
    }
}
