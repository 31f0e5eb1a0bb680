/*
 * Card that shows a block of description text and hides itself when the text is null or empty.
 * setDesc is the only method that changes its visibility or content, and it depends on the text
 * view the constructor looked up.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.local.venue.BaseBizView;

import uk.co.com.belvonor.android.R;

public class LawyerIntroCard extends BaseBizView {
    private TextView descView;

    LawyerIntroCard(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        descView = rootView.findViewById(R.id.text_desc);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lawyer_introduction_desc;
    }

    @Override
    public void onClick(View v) {

    }

    public void setDesc(String descText) {
        if (TextUtils.isEmpty(descText)) {
            setContentVisible(false);
            return;
        }

        setContentVisible(true);
        descView.setText(descText);
    }
}
