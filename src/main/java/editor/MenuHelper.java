package editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import uk.co.com.belvonor.android.R;

/**
 * The content of the article editor's insert menu: subtitle, text, images, goods and post. A tap
 * closes the popup and hands the view to the listener, which inserts after the selected item.
 */
public class MenuHelper {

    private final View contentView;
    private final View guideView;
    private View.OnClickListener menuItemClickListener;
    private PopupWindow popup;

    public MenuHelper(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.edit_article_menu_popup, null, false);
        guideView = contentView.findViewById(R.id.edit_menu_guide);
        int[] ids = {R.id.edit_add_subtitle, R.id.edit_add_Content, R.id.edit_add_img, R.id.edit_add_good, R.id.edit_add_post};
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(this::onMenuItemClick);
        }
    }

    private void onMenuItemClick(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (menuItemClickListener != null) {
            menuItemClickListener.onClick(v);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnMenuItemClickListener(View.OnClickListener listener) {
        menuItemClickListener = listener;
    }

    public void attachPopup(PopupWindow popup) {
        this.popup = popup;
    }

    /** The guide line explains the menu the first time it opens by itself. */
    public void setShowGuide(boolean show) {
        guideView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
