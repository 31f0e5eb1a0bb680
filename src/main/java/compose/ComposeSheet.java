package compose;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.draleren.expressnews.widget.OcCreatorPopup;

import uk.co.com.belvonor.android.R;

/**
 * The sheet of things to write (a post, an article, a deal disclosure); a choice closes it and is
 * handed to the listener.
 */
public class ComposeSheet extends PopupWindow {

    public ComposeSheet(Activity activity, OcCreatorPopup.OcCreatorActionListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.compose_sheet, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View content = getContentView();
        content.findViewById(R.id.compose_post).setOnClickListener(v -> {
            dismiss();
            listener.onPribeNexSelected();
        });
        content.findViewById(R.id.compose_article).setOnClickListener(v -> {
            dismiss();
            listener.onArticleSelected();
        });
        content.findViewById(R.id.compose_disclosure).setOnClickListener(v -> {
            dismiss();
            listener.onDisclosureSelected();
        });
    }

    /** Opens the sheet below the anchor, moved by x and y pixels. */
    public void show(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }
}
