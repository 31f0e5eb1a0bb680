/*
 * Binds saved drafts into recycler rows and runs a two-step delete on each row. bindItemViewHolder
 * resets each recycled row and fills its title, cover, source label and time through
 * bindDraftItem. It wires the row click to the inherited item listener and the delete button to
 * onDeleteButtonClick. The delete button's Integer tag holds its state: 0 for the normal 90dp
 * button, and 1 once it has widened to 180dp to ask for confirmation. Only a click in state 1
 * reaches the listener set through setOnItemDelListener.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.more.set.AppPrefs;

import java.util.ArrayList;

import app.db.UgcDraft;

import image.ImageLoader;
import datetime.DateFormatUtils;
import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class PribeNexDraftAdapter extends BaseRecyclerAdapter<UgcDraft> {

    /**
     * Receives (position, draft) on the confirming second click; while it is null, the second
     * click does nothing.
     */
    private BaseSubAdapter.ItemClickListener deleteListener;

    public PribeNexDraftAdapter(Context context, ArrayList<UgcDraft> draftList) {
        super(context, draftList);
    }

    /**
     * Forwards a row click to the inherited listener with no parent view and no clicked view,
     * passing the adapter position as both the position and the id.
     */
    private void dispatchItemClick(int pos, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, null, pos, pos);
        }
    }

    /**
     * Scrolls the row left by 90dp, which is the width the delete button gains when it grows from
     * 90dp to 180dp, so the whole widened button comes into view.
     */
    private static void scrollItemView(DraftViewHolder viewHolder) {

        viewHolder.itemView.scrollBy(DensityUtils.dpToPx(90.0F), 0);
    }

    // First click widens the button to ask for confirmation, second click deletes
    private void onDeleteButtonClick(DraftViewHolder viewHolder, int pos, UgcDraft draft, View view) {
        // A tag that isn't an Integer means bindItemViewHolder didn't set up the button, so the
        // click is ignored.
        Object viewTag = view.getTag();
        if (!(viewTag instanceof Integer)) {
            return;
        }
        int tag = (int)viewTag;
        if (tag == 0) {
            view.setTag(1);
            ((TextView) view).setText("确认删除");
            view.getLayoutParams().width = DensityUtils.dpToPx(180.0F);
            view.requestLayout();
            // Posted so the scroll runs after the layout requested above has applied the new
            // width.
            view.post(() -> scrollItemView(viewHolder));
        } else if (deleteListener != null) {
            deleteListener.onItemClick(pos, draft);
        }
    }

    /**
     * A non-empty title shows in black. Otherwise a "post" draft falls back to its trimmed
     * subtitle, and anything still empty shows the placeholder, both in gray. Example: a post with
     * an empty title and the subtitle "  shoes " shows "shoes" in gray.
     */
    private void bindDraftItem(DraftViewHolder viewHolder, UgcDraft draft) {
        String content = draft.getTitle();
        if (!TextUtils.isEmpty(content)) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.dm_black));
        } else {
            if ("post".equals(draft.getDataType())) {
                content = draft.getSubtitle();
                if (content != null) {
                    content = content.trim();
                }
            }
            if (TextUtils.isEmpty(content)) {
                content = "无标题";
            }
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.dm_gray));
        }
        viewHolder.titleView.setText(content);
        ImageLoader.load(context, R.drawable.dealmoonshow_d, viewHolder.imageView, draft.getImage());

        String from;
        // "guide" drafts split on platform: 0 gives the PC label and any other value gives the App
        // label. Every other data type gets the App show label.
        if (draft.getDataType().equals("guide")) {
            if (draft.getPlatform() == 0) {
                from = "PC长文章";
            } else {
                from = "App长文章";
            }
        } else {
            from = "App晒货";
        }

        viewHolder.fromView.setText(from);
        // The time format depends on the app-wide China news preference.
        viewHolder.timeView.setText(DateFormatUtils.formatTime(draft.getUpdateTime(), AppPrefs.isChinaNewsEnabled(context.getApplicationContext())));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.pribenex_draft_item;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // A null entry in the list stays as a hidden row rather than being removed.
        UgcDraft draft = dataList.get(pos);
        if (draft == null) {
            viewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        viewHolder.itemView.setVisibility(View.VISIBLE);
        DraftViewHolder draftViewHolder = (DraftViewHolder)viewHolder;
        bindDraftItem(draftViewHolder, draft);

        draftViewHolder.mainView.setOnClickListener(
            (View v) -> dispatchItemClick(pos, v)
        );

        // Rows are recycled, so a row that an earlier draft left in the confirm state or scrolled
        // open is reset to the 90dp button, tag 0 and scroll 0 before reuse.
        draftViewHolder.deleteButton.setText("删除");
        draftViewHolder.deleteButton.getLayoutParams().width = DensityUtils.dpToPx(90.0F);
        draftViewHolder.deleteButton.setTag(0);
        draftViewHolder.itemView.scrollTo(0, 0);

        // pos and draft are captured when the row is bound.
        draftViewHolder.deleteButton.setOnClickListener(
            (View v) -> onDeleteButtonClick(draftViewHolder, pos, draft, v)
        );
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new DraftViewHolder(view);
    }

    public void setOnItemDelListener(BaseSubAdapter.ItemClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Caches the row's child views once per inflated row, so binding doesn't repeat findViewById.
     */
    static class DraftViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final View mainView;
        final TextView titleView;
        final TextView timeView;
        final ImageView imageView;
        final TextView fromView;
        final TextView typeView;
        final TextView deleteButton;

        DraftViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            mainView = itemView.findViewById(R.id.draft_main_view);
            titleView = itemView.findViewById(R.id.draft_title);
            timeView = itemView.findViewById(R.id.draft_time);
            imageView = itemView.findViewById(R.id.draft_img);
            fromView = itemView.findViewById(R.id.draft_from);
            typeView = itemView.findViewById(R.id.draft_type);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }
    }
}
