/*
 * Binds a HeaderItemModel into a hand-inflated title row through
 * EvaluationTitleItemProvider.convert. It then reads back the texts and text colours of the title
 * and of the view beside it, through the generated ViewEvaluationTitleItemBinding.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belvonor.android.databinding.ViewEvaluationTitleItemBinding;
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import header.HeaderItemModel;
import kotlin.Pair;

/**
 * A section title row of the channel page shows its title and subtitle in the model's text colour.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTitleItemProviderTest {

    @Test
    public void titleRowShowsTheModelsTextsInItsColour() {
        Context context = RuntimeEnvironment.getApplication();
        EvaluationTitleItemProvider provider = new EvaluationTitleItemProvider();
        // The provider is used outside any adapter here, so its context field is set directly
        // before convert() uses it.
        provider.mContext = context;
        // Inflates with a FrameLayout as parent but does not attach to it, so the row gets layout
        // params without having a real parent.
        View row = LayoutInflater.from(context).inflate(provider.layout(), new FrameLayout(context), false);
        DataBindingViewHolder holder = new DataBindingViewHolder(row);

        // The arguments are title, subtitle, "#FF3366" and "#FFFFFF"; both texts are expected in
        // "#FF3366".
        HeaderItemModel model = new HeaderItemModel("热门评测", "每周更新", "#FF3366", "#FFFFFF");
        provider.convert(holder, new Pair<>(0, model), 0);
        ViewEvaluationTitleItemBinding binding = holder.getBinding();
        // Forces the pending data-binding values into the views now, so the text and colour reads
        // below see them.
        binding.executePendingBindings();

        assertEquals("热门评测", binding.titleTv.getText().toString());
        assertEquals(Color.parseColor("#FF3366"), binding.titleTv.getCurrentTextColor());
        // The subtitle is found as the second child of the title's parent, so this depends on the
        // order of views in the layout.
        TextView subtitle = (TextView) ((ViewGroup) binding.titleTv.getParent()).getChildAt(1);
        assertEquals("每周更新", subtitle.getText().toString());
        assertEquals(Color.parseColor("#FF3366"), subtitle.getCurrentTextColor());
    }
}
