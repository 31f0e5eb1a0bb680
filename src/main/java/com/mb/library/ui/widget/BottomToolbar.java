/*
 * Builds the bottom action row in code: four small items, each an icon with a hidden badge dot
 * above a grey label, then a wider buy button with a title and a hidden smaller line. Every item
 * is stored in a SparseArray under its ITEM_ bit. Every setter looks the item up by that bit and
 * does nothing for a bit it does not know. A tap passes the item's bit to whichever listener is
 * set at that moment.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

/**
 * The action bar at the bottom of a detail screen. Each item has a bit of its own, so that a
 * screen names the items it shows by a mask: share, comment, like, favorite, and the wide buy
 * button with a title and an optional line under it. A tap on an item hands its bit to the
 * listener.
 */
public class BottomToolbar extends LinearLayout {
    /**
     * The bits are spaced four apart (1, 16, 256, 4096, 65536), so several can be OR-ed into one
     * mask for setVisibleItems.
     */
    public static final int ITEM_SHARE = 1;
    public static final int ITEM_COMMENT = 1 << 4;
    public static final int ITEM_LIKE = 1 << 8;
    public static final int ITEM_FAVORITE = 1 << 12;
    public static final int ITEM_BUY = 1 << 16;

    /**
     * Keyed by ITEM_ bit, with one Item per bit.
     */
    private final SparseArray<Item> items = new SparseArray<>();
    private OnItemClickListener itemClickListener;

    public BottomToolbar(Context context) {
        this(context, null);
    }

    public BottomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 8);
        setPadding(pad, pad / 2, pad, pad / 2);
        addSmallItem(ITEM_SHARE, R.string.common_a2_toolbar_share);
        addSmallItem(ITEM_COMMENT, R.string.common_a2_toolbar_comment);
        addSmallItem(ITEM_LIKE, R.string.common_a2_toolbar_like);
        addSmallItem(ITEM_FAVORITE, R.string.common_a2_toolbar_favorite);
        addBuyItem();
    }

    private void addSmallItem(int id, int label) {
        Context context = getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.common_a2_toolbar_icon);
        iconFrame.addView(icon);
        ImageView badge = new ImageView(context);
        badge.setImageResource(R.drawable.common_a2_badge_dot);
        badge.setVisibility(GONE);
        iconFrame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        view.addView(iconFrame);
        TextView text = new TextView(context);
        text.setTextSize(11);
        text.setTextColor(ContextCompat.getColor(context, R.color.common_a2_text_gray));
        text.setText(label);
        view.addView(text);
        // Width 0 with weight 1: the small items share the row's spare width equally.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        put(id, new Item(view, icon, text, null, badge));
    }

    private void addBuyItem() {
        Context context = getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(R.drawable.common_a2_toolbar_buy_bg);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(15);
        title.setText(R.string.common_a2_toolbar_buy);
        view.addView(title);
        TextView subtitle = new TextView(context);
        subtitle.setTextColor(Color.WHITE);
        subtitle.setTextSize(10);
        subtitle.setVisibility(GONE);
        view.addView(subtitle);
        // Weight 2 with a 40dp height: with all five items shown, the buy button takes twice a
        // small item's share of the width left after its 8dp margin.
        LayoutParams lp = new LayoutParams(0, DensityUtils.dp2px(context, 40), 2);
        lp.leftMargin = DensityUtils.dp2px(context, 8);
        addView(view, lp);
        // The buy item has no icon or badge, and it is the only item with a subtitle; setters
        // check these fields for null.
        put(ITEM_BUY, new Item(view, null, title, subtitle, null));
    }

    private void put(int id, Item item) {
        items.put(id, item);
        // The listener is read at tap time, so one set after construction still receives taps;
        // with none set, taps do nothing.
        item.view.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemClick(id);
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the items whose bits are set in the mask and hides the rest. */
    public void setVisibleItems(int mask) {
        for (int i = 0; i < items.size(); i++) {
            // For example, ITEM_SHARE | ITEM_BUY = 65537 shows share and buy and hides comment,
            // like and favorite. A hidden item also drops out of the weight split.
            items.valueAt(i).view.setVisibility((mask & items.keyAt(i)) != 0 ? VISIBLE : GONE);
        }
    }

    public void setItemVisibility(int id, int visibility) {
        Item item = items.get(id);
        if (item != null) item.view.setVisibility(visibility);
    }

    public void setItemText(int id, CharSequence text) {
        Item item = items.get(id);
        if (item != null) item.text.setText(text);
    }

    public void setItemTitle(int id, CharSequence title) {
        setItemTitle(id, title, null);
    }

    /** The title of an item and, on the buy button, the smaller line under it. */
    public void setItemTitle(int id, CharSequence title, CharSequence subtitle) {
        Item item = items.get(id);
        if (item == null) return;
        // For a small item the title replaces its label, and the subtitle argument is not used.
        item.text.setText(title);
        if (item.subtitle != null) {
            item.subtitle.setText(subtitle);
            // An empty or null subtitle hides the second line, so the title sits centred alone.
            item.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        }
    }

    public void setItemSelected(int id, boolean selected) {
        Item item = items.get(id);
        if (item == null) return;
        item.view.setSelected(selected);
        if (item.icon != null) item.icon.setSelected(selected);
        // Small items turn to the accent colour when selected and grey otherwise; the buy button's
        // text stays white either way.
        item.text.setTextColor(ContextCompat.getColor(getContext(),
                selected && item.subtitle == null ? R.color.common_a2_accent : item.subtitle == null ? R.color.common_a2_text_gray : android.R.color.white));
    }

    public void setItemChecked(int id, boolean checked) {
        // Checked is shown the same way as selected.
        setItemSelected(id, checked);
    }

    public void setItemEnabled(int id, boolean enabled) {
        Item item = items.get(id);
        if (item == null) return;
        item.view.setEnabled(enabled);
        // Disabled items stop taking clicks and fade to half opacity.
        item.view.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setItemIcon(int id, int iconRes) {
        Item item = items.get(id);
        // Only the small items have an icon; on the buy button this does nothing.
        if (item != null && item.icon != null) item.icon.setImageResource(iconRes);
    }

    public void setItemTextColor(int id, int color) {
        Item item = items.get(id);
        if (item != null) item.text.setTextColor(color);
    }

    /** The red dot on an item's icon. */
    public void setItemBadgeVisibility(int id, int visibility) {
        Item item = items.get(id);
        // Badges start hidden; only the small items have one.
        if (item != null && item.badge != null) item.badge.setVisibility(visibility);
    }

    /**
     * Holds the views a setter may touch: view is the clickable container, and text is the label
     * or the buy title.
     */
    private static class Item {
        final View view;
        final ImageView icon;
        final TextView text;
        final TextView subtitle;
        final ImageView badge;

        Item(View view, ImageView icon, TextView text, TextView subtitle, ImageView badge) {
            this.view = view;
            this.icon = icon;
            this.text = text;
            this.subtitle = subtitle;
            this.badge = badge;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int itemId);
    }

    /** A listener that names its hook after the toolbar. */
    public interface ItemClickListener extends OnItemClickListener {
        void onToolbarItemClick(int itemId);

        @Override
        default void onItemClick(int itemId) {
            // Taps arrive through onItemClick and are forwarded, so implementers write only
            // onToolbarItemClick.
            onToolbarItemClick(itemId);
        }
    }
}
