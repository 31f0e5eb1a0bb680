/*
 * Row holder for a horizontally scrolling strip of credit cards under a title, with a disclosure
 * line and a "more" button. The constructor finds the views and attaches a horizontal layout
 * manager, a CreditCardHorAdapter and a spacing decoration. The decoration reads dimensions from
 * the stored context, so that context must stay set for the life of the holder.
 */
package com.draleren.expressnews.home.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.home.adapter.CreditCardHorAdapter;

import uk.co.com.belvonor.android.R;

public class CreditCardViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    public RecyclerView cardList;
    public TextView disclosureText;
    public TextView moreButton;

    public Context context;


    public CreditCardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        titleText = itemView.findViewById(R.id.txt_title);
        cardList = itemView.findViewById(R.id.cy_credit_card);
        disclosureText = itemView.findViewById(R.id.txt_ad_disclosure);
        moreButton = itemView.findViewById(R.id.txt_more);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Each holder builds its own card adapter at construction, and the binding code fills it
        // later through cardList.
        CreditCardHorAdapter creditCardHorAdapter = new CreditCardHorAdapter(this.context);

        cardList.setLayoutManager(layoutManager);
        cardList.setAdapter(creditCardHorAdapter);
        cardList.addItemDecoration(new CardSpacingDecoration());
    }

    class CardSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Offsets are cleared first, then set by the card's place in the adapter.
            final int itemPosition = parent.getChildAdapterPosition(view);

            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            // The first card gets 15dp on the left and 14dp on the right, the last card gets 15dp
            // on the right, and the others get 14dp on the right. When there is only one card, the
            // first branch wins, so it ends with 14dp and not 15dp.
            if (itemPosition == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.dip15);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip14);
            } else if (parent.getAdapter() != null && itemPosition == parent.getAdapter().getItemCount() - 1) {
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip15);
            } else {
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip14);
            }
        }
    }
}
