/*
 * Fills the picture area of a message row: one picture goes into a wide single layout, and two or
 * three go into a row layout. Each show call hides the layout it doesn't use, so a recycled row
 * never shows both. showPics picks a layout by count and sets no clicks, the show*Pics methods
 * take one click listener per picture, and the show*Images methods pass straight through to them.
 */
package viewhelper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

/**
 * The picture block of a message row (layout message_item_pics): one wide picture, two side by
 * side or three in a row, each with its own click.
 */
public class MessageItemHelper {
    private final View singleLayout;
    private final ImageView singlePic;
    private final View multiLayout;
    /**
     * The three row pictures from left to right; showRow fills them from index 0.
     */
    private final ImageView[] pics = new ImageView[3];

    public MessageItemHelper(View itemView) {
        singleLayout = itemView.findViewById(R.id.message_single_pic_layout);
        singlePic = itemView.findViewById(R.id.message_single_pic);
        multiLayout = itemView.findViewById(R.id.message_multi_pic_layout);
        pics[0] = itemView.findViewById(R.id.message_pic_1);
        pics[1] = itemView.findViewById(R.id.message_pic_2);
        pics[2] = itemView.findViewById(R.id.message_pic_3);
    }

    /** With the frame on, each picture gets a 1px line-coloured border; off, none. */
    public void setFrameEnabled(boolean enabled) {
        // Padding is in pixels, not dp: with a 1 px inset the background colour shows only as a
        // thin line around the image.
        int pad = enabled ? 1 : 0;
        for (ImageView pic : new ImageView[]{singlePic, pics[0], pics[1], pics[2]}) {
            if (enabled) {
                pic.setBackgroundResource(R.color.dm_line);
            } else {
                pic.setBackground(null);
            }
            pic.setPadding(pad, pad, pad, pad);
        }
    }

    /** Shows count pictures (0 to 3) without click handlers. */
    public void showPics(Context context, int count, String url1, String url2, String url3) {
        // Zero or a negative count hides both layouts, and any count above 3 shows three pictures,
        // so only url1 to url3 are ever used.
        if (count <= 0) {
            singleLayout.setVisibility(View.GONE);
            multiLayout.setVisibility(View.GONE);
        } else if (count == 1) {
            showSinglePic(context, url1, null);
        } else if (count == 2) {
            showTwoPics(context, url1, url2, null, null);
        } else {
            showThreePics(context, url1, url2, url3, null, null, null);
        }
    }

    /** An empty url hides the picture block. */
    public void showSinglePic(Context context, String url, View.OnClickListener listener) {
        // Hidden first, so the single picture never sits over a row left from an earlier bind.
        multiLayout.setVisibility(View.GONE);
        if (url == null || url.isEmpty()) {
            singleLayout.setVisibility(View.GONE);
            return;
        }
        singleLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, singlePic, url);
        // A null listener removes any click that a recycled row kept from before.
        singlePic.setOnClickListener(listener);
    }

    public void showTwoPics(Context context, String url1, String url2,
                            View.OnClickListener listener1, View.OnClickListener listener2) {
        // With two urls the third picture ends up gone, because showRow hides every slot past the
        // urls it is given.
        showRow(context, new String[]{url1, url2}, new View.OnClickListener[]{listener1, listener2});
    }

    public void showThreePics(Context context, String url1, String url2, String url3,
                              View.OnClickListener listener1, View.OnClickListener listener2,
                              View.OnClickListener listener3) {
        showRow(context, new String[]{url1, url2, url3}, new View.OnClickListener[]{listener1, listener2, listener3});
    }

    public void showOneImage(Context context, String url, View.OnClickListener listener) {
        showSinglePic(context, url, listener);
    }

    public void showTwoImages(Context context, String url1, String url2,
                              View.OnClickListener listener1, View.OnClickListener listener2) {
        showTwoPics(context, url1, url2, listener1, listener2);
    }

    public void showThreeImages(Context context, String url1, String url2, String url3,
                                View.OnClickListener listener1, View.OnClickListener listener2,
                                View.OnClickListener listener3) {
        showThreePics(context, url1, url2, url3, listener1, listener2, listener3);
    }

    private void showRow(Context context, String[] urls, View.OnClickListener[] listeners) {
        singleLayout.setVisibility(View.GONE);
        multiLayout.setVisibility(View.VISIBLE);
        // Runs over all three slots, so slots beyond urls.length are hidden. listeners must be at
        // least as long as urls, since each shown slot reads its listener by the same index.
        for (int i = 0; i < pics.length; i++) {
            if (i < urls.length) {
                pics[i].setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, pics[i], urls[i]);
                pics[i].setOnClickListener(listeners[i]);
            } else {
                pics[i].setVisibility(View.GONE);
            }
        }
    }
}
