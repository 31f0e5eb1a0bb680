/*
 * Shows one related deal as a horizontal row holding its title, inflated from
 * relate_sub_deal_layout into the view itself. Every constructor runs init, which has to come
 * before bindDeal because init finds the title view. bindDeal hides the row for a null deal and
 * otherwise shows it with the deal's title.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renvatec.model.deal.DealEntry;

import uk.co.com.belvonor.android.R;

public class RelateSubDealView extends LinearLayout {

    private TextView titleView;

    public RelateSubDealView(Context context) {
        super(context);
        init(null);
    }

    public RelateSubDealView(Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RelateSubDealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {
        setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.relate_sub_deal_layout, this);
        titleView = findViewById(R.id.item_name);
    }

    public void bindDeal(DealEntry deal) {
        if (deal == null) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            titleView.setText(deal.title);
        }
    }


}
