package editor;

import android.app.Activity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatec.model.guide.PostDraft;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

/**
 * The list header of the article editor: the cover (or the prompt to add one), the title field
 * with its remaining-characters count, and the menu that inserts blocks before the first item.
 * Its clickable views carry the tag -1, the editor's index for the cover.
 */
public class HeaderHelper {

    private final Activity activity;
    private final View headerView;
    private final RelativeLayout parentLayout;
    private final LinearLayout imageContainer;
    private final View addImageView;
    private final ImageView coverImage;
    private final EditText titleEdit;
    private final TextView titleCountView;
    private PostDraft article;

    public HeaderHelper(Activity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        headerView = LayoutInflater.from(activity).inflate(R.layout.edit_article_header, null, false);
        parentLayout = headerView.findViewById(R.id.edit_header_parent);
        imageContainer = headerView.findViewById(R.id.edit_header_image_container);
        addImageView = headerView.findViewById(R.id.add_img_layout);
        coverImage = headerView.findViewById(R.id.edit_header_img);
        titleEdit = headerView.findViewById(R.id.edit_article_title);
        titleCountView = headerView.findViewById(R.id.edit_article_title_count);
        View titleView = headerView.findViewById(R.id.edit_article_title_view);
        View menuView = headerView.findViewById(R.id.edit_article_menu);
        for (View v : new View[]{addImageView, coverImage, titleEdit, titleView, menuView}) {
            v.setTag(-1);
            v.setOnClickListener(clickListener);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    public LinearLayout getImageContainer() {
        return imageContainer;
    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    public EditText getTitleEdit() {
        return titleEdit;
    }

    public void addTitleWatcher(TextWatcher watcher) {
        titleEdit.addTextChangedListener(watcher);
    }

    /** Shows the article's title; the cover follows on refresh. */
    public void bindArticle(PostDraft article) {
        this.article = article;
        String title = article != null ? article.title : null;
        if (!TextUtils.equals(titleEdit.getText(), title == null ? "" : title)) {
            titleEdit.setText(title);
        }
        refresh();
    }

    /** Shows the cover when the article has one (a local path or a url), else the add prompt. */
    public void refresh() {
        String cover = article != null ? article.coverImageUrl : null;
        if (TextUtils.isEmpty(cover)) {
            coverImage.setVisibility(View.GONE);
            addImageView.setVisibility(View.VISIBLE);
        } else {
            addImageView.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, R.drawable.image_placeholder_f6f5f4, coverImage, cover);
        }
    }

    /** The count shows only while the keyboard is up. */
    public void setKeyboardVisible(boolean visible) {
        titleCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** remaining below 0 means the title is too long, and shows in the alert colour. */
    public void updateTitleCount(int remaining, boolean keyboardShown) {
        titleCountView.setText(String.valueOf(remaining));
        titleCountView.setTextColor(activity.getResources().getColor(remaining < 0 ? R.color.dm_main : R.color.text_color_99));
        setKeyboardVisible(keyboardShown);
    }
}
