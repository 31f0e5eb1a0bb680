package com.draleren.expressnews.comment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import uk.co.com.belvonor.android.R;

/**
 * The thumb of a comment's like button: lit when the comment is liked, with a short pop when the
 * like comes from a tap.
 */
public class GoodIconView extends AppCompatImageView {

    public GoodIconView(Context context) {
        this(context, null);
    }

    public GoodIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.appkotlin_good_icon);
        }
    }

    public void setLiked(boolean liked, boolean animate) {
        setSelected(liked);
        if (animate && liked) {
            setScaleX(1.3f);
            setScaleY(1.3f);
            animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }
}
