package editor;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvatec.model.guide.PostDraft;

import java.text.DateFormat;
import java.util.Date;

import uk.co.com.belvonor.android.R;

/**
 * Asks which copy of an article to edit when the published one and the local draft differ. The
 * confirm listener gets the tapped button, whose tag is 0 for the published copy and 1 for the
 * local draft; cancel leaves the editor.
 */
public class ArticleDraftDialog extends Dialog {

    private final View onlineButton;
    private final View localButton;
    private final View cancelButton;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ArticleDraftDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_article_draft);
        setCancelable(false);
        onlineButton = findViewById(R.id.article_draft_online);
        localButton = findViewById(R.id.article_draft_local);
        cancelButton = findViewById(R.id.article_draft_cancel);
        onlineButton.setTag(0);
        localButton.setTag(1);
        View.OnClickListener choose = v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        };
        onlineButton.setOnClickListener(choose);
        localButton.setOnClickListener(choose);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
    }

    /** Shows when each copy was last changed. */
    public void bind(PostDraft online, PostDraft local) {
        ((TextView) findViewById(R.id.article_draft_online_time)).setText(formatTime(online));
        ((TextView) findViewById(R.id.article_draft_local_time)).setText(formatTime(local));
    }

    private static String formatTime(PostDraft draft) {
        Long time = draft == null ? null : draft.getModifyTime();
        return time == null || time <= 0 ? "" : DateFormat.getDateTimeInstance().format(new Date(time));
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }
}
