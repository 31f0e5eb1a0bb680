/*
 * Wraps the activity_user_collection layout: a title bar with a back button, a tab indicator with
 * a ViewPager2, and an edit bar with select-all, move, remove and cancel controls. Both inflate
 * methods build the view tree and pass it to bind. bind finds each of the eleven required children
 * by id and returns a binding that holds them plus the LinearLayout root, or throws naming the
 * first id it could not find.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

/**
 * ViewBinding wrapper of {@code R.layout.activity_user_collection}.
 */
public final class ActivityUserCollectionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final LinearLayout editBar;

    @NonNull
    public final TextView moveButton;

    @NonNull
    public final TextView pickerTitle;

    @NonNull
    public final TextView removeButton;

    /**
     * An ImageView, not a CheckBox, so it keeps no checked state of its own; whatever state it
     * shows is kept by the caller.
     */
    @NonNull
    public final ImageView selectAllCheckbox;

    @NonNull
    public final TextView selectAllText;

    @NonNull
    public final MagicIndicator tabLayout;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded.
     */
    private ActivityUserCollectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
            @NonNull TextView cancelButton, @NonNull LinearLayout editBar, @NonNull TextView moveButton,
            @NonNull TextView pickerTitle, @NonNull TextView removeButton, @NonNull ImageView selectAllCheckbox,
            @NonNull TextView selectAllText, @NonNull MagicIndicator tabLayout, @NonNull RelativeLayout titleBar,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.cancelButton = cancelButton;
        this.editBar = editBar;
        this.moveButton = moveButton;
        this.pickerTitle = pickerTitle;
        this.removeButton = removeButton;
        this.selectAllCheckbox = selectAllCheckbox;
        this.selectAllText = selectAllText;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserCollectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build the root's layout params from it;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_user_collection, parent, false);
        if (attachToParent) {
            // parent is @Nullable, so attachToParent true with a null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserCollectionBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the absent view.
        // For example, a layout lacking move_button breaks at the fourth check with id equal to
        // R.id.move_button.
        missingId: {
            id = R.id.back_button;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when nothing matches.
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.cancel_button;
            TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) break missingId;
            id = R.id.edit_bar;
            LinearLayout editBar = ViewBindings.findChildViewById(rootView, id);
            if (editBar == null) break missingId;
            id = R.id.move_button;
            TextView moveButton = ViewBindings.findChildViewById(rootView, id);
            if (moveButton == null) break missingId;
            id = R.id.picker_title;
            TextView pickerTitle = ViewBindings.findChildViewById(rootView, id);
            if (pickerTitle == null) break missingId;
            id = R.id.remove_button;
            TextView removeButton = ViewBindings.findChildViewById(rootView, id);
            if (removeButton == null) break missingId;
            id = R.id.select_all_checkbox;
            ImageView selectAllCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (selectAllCheckbox == null) break missingId;
            id = R.id.select_all_text;
            TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
            if (selectAllText == null) break missingId;
            id = R.id.tab_layout;
            MagicIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) break missingId;
            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) break missingId;
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) break missingId;
            // The cast requires the layout root to be a LinearLayout; any other root throws
            // ClassCastException even when every id was found.
            return new ActivityUserCollectionBinding((LinearLayout) rootView, backButton, cancelButton, editBar,
                    moveButton, pickerTitle, removeButton, selectAllCheckbox, selectAllText, tabLayout, titleBar,
                    viewPager);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
