/*
 * Builds its views in code: a vertical root holding a header text over a horizontally scrolling
 * row of cards. setHeader changes only the header text. Each setData call clears and rebuilds
 * every card, so it can be called again with new data. A post whose id is "-2" becomes a text card
 * that opens the new-post editor, with a draft when tags are given, and then tells the listener.
 * Every other post becomes an image-and-title card that opens that post. The listener may be set
 * after setData, because a tap reads the field only when it happens.
 */
package db;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.library.utils.DensityUtils;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.PribeNex;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;
import image.ImageLoader;
import tag.TagItem;

import uk.co.com.belvonor.android.R;

/**
 * The posts shown on a deal's page: a header with their count over one row of post cards. A post
 * with id "-2" is the card that starts a new post; the listener hears its tap.
 */
public class PribeNexView {

    public interface OnClickCreatePribeNexListener {
        void onCreatePribeNexClick();
    }

    private final Activity activity;
    private final LinearLayout rootView;
    private final TextView headerView;
    private final LinearLayout cardsLayout;
    private OnClickCreatePribeNexListener createListener;

    public PribeNexView(Activity activity) {
        this.activity = activity;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        // pad is 15dp in pixels. The header gets half of it below, so it sits close to the cards.
        // The row gets it only on the left and bottom, so the last card's right margin ends the
        // row.
        int pad = DensityUtils.dp2px(15.0F);
        headerView = new TextView(activity);
        headerView.setPadding(pad, pad, pad, pad / 2);
        headerView.setTextSize(17);
        headerView.setTextColor(activity.getResources().getColor(R.color.color_333333));
        rootView.addView(headerView);
        // Horizontal scrolling lets any number of cards sit in one row, with the scroll bar
        // hidden.
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        scrollView.setHorizontalScrollBarEnabled(false);
        cardsLayout = new LinearLayout(activity);
        cardsLayout.setOrientation(LinearLayout.HORIZONTAL);
        cardsLayout.setPadding(pad, 0, 0, pad);
        scrollView.addView(cardsLayout);
        rootView.addView(scrollView);
    }

    public View getView() {
        return rootView;
    }

    public void setOnClickCreatePribeNexListener(OnClickCreatePribeNexListener listener) {
        this.createListener = listener;
    }

    /**
     * type 1 is the posts about this deal. title replaces the default header text when not empty;
     * chinese picks the header's language.
     */
    public void setHeader(int type, String title, boolean chinese, int count) {
        // A non-empty title wins over the default text. The count is added only when positive: 3
        // gives "Posts (3)", while 0 gives just "Posts".
        String text = !TextUtils.isEmpty(title) ? title : (chinese ? "晒单" : "Posts");
        headerView.setText(count > 0 ? text + " (" + count + ")" : text);
    }

    /** Shows the posts, or hides the block when show is false. keyWords are the tags a new post gets. */
    public void setData(ArrayList<PribeNex> posts, ArrayList<String> keyWords, int position, boolean show) {
        // Cards are removed before the visibility check, so hiding also drops the old cards, and a
        // null list leaves the block shown but empty.
        cardsLayout.removeAllViews();
        rootView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show || posts == null) {
            return;
        }
        // Cards are 120dp wide. Image cards hold a 120dp square image and the create card a
        // 120dp-high text, so both kinds line up in height.
        int side = DensityUtils.dp2px(120.0F);
        for (PribeNex post : posts) {
            LinearLayout card = new LinearLayout(activity);
            card.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(side, LinearLayout.LayoutParams.WRAP_CONTENT);
            cardParams.rightMargin = DensityUtils.dp2px(10.0F);
            TextView title = new TextView(activity);
            title.setMaxLines(2);
            title.setTextSize(12);
            title.setTextColor(activity.getResources().getColor(R.color.color_333333));
            // The id is compared as a string, so only exactly "-2" makes the create card. A null
            // id goes to the post branch.
            if ("-2".equals(post.getId())) {
                title.setText(R.string.local_post_create);
                title.setHeight(side);
                title.setGravity(android.view.Gravity.CENTER);
                title.setBackgroundColor(activity.getResources().getColor(R.color.dm_bg));
                card.addView(title);
                card.setOnClickListener(v -> {
                    PostDraft draft = null;
                    // With no keywords the draft stays null and the editor opens with no tag set.
                    if (keyWords != null && keyWords.size() > 0) {
                        // The editor takes one tag from a draft, the first, as PribeNexDetailsFragment hands it.
                        draft = new PostDraft();
                        draft.iPribeNexTag = new TagItem(keyWords.get(0));
                    }
                    // The editor is opened first, so the listener runs only after that navigation
                    // has been asked for.
                    DeepLinkRouter.openNewPostWithDraft(activity, draft, null, null);
                    if (createListener != null) {
                        createListener.onCreatePribeNexClick();
                    }
                });
            } else {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                card.addView(image, new LinearLayout.LayoutParams(side, side));
                // The first image stands for the post. With no images the url is null, and the
                // placeholder resource is also passed to ImageLoader.
                String url = post.getImages() != null && !post.getImages().isEmpty() ? post.getImages().get(0).getUrl() : null;
                ImageLoader.display(activity, R.drawable.deal_placeholder, image, url);
                title.setText(post.getTitle());
                card.addView(title);
                // The lambda captures this pass's post, so each card opens its own post.
                card.setOnClickListener(v -> DeepLinkRouter.openPribeNex(activity, post, null));
            }
            cardsLayout.addView(card, cardParams);
        }
    }
}
