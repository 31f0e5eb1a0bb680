/*
 * Shows a transparent dialog built from the new-function layout, with a done button that dismisses
 * it. updateLayout sizes a spacer and places the done button from a top offset and a padding, then
 * calls show itself, so callers use updateLayout rather than show.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mb.library.app.App;

import uk.co.com.belvonor.android.R;

public class NewFunctionDialog extends Dialog {

    private ImageView doneButton;
    private RelativeLayout layoutRoot;
    private Context context;
    private View spaceView;


    public NewFunctionDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initViews();
    }


    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_article_newfunction_dialog, null);
        layoutRoot = (RelativeLayout) view.findViewById(R.id.edit_article_newf_layout);
        doneButton = (ImageView) view.findViewById(R.id.newf_done);
        spaceView = view.findViewById(R.id.newf_layout_space);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.setContentView(view);
    }

    /**
     * fh is the top plus the padding on both sides. The spacer gets App.w minus fh plus half the
     * padding, and the done button gets fh as its top margin. For top 100 and padding 20: fh =
     * 140, sp = 10, spacer height App.w - 130, button margin 140. Any exception is printed, and
     * the dialog may then stay hidden.
     */
    public void updateLayout(int top, int padding) {
        int fh = top + padding * 2;
        int sp = padding / 2;

        int new_h;

        try {
            // Fill the space below the highlighted area, then place the done button under it
            new_h = App.w - fh + sp;
            LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, new_h);

            spaceParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            spaceParams.height = new_h;
            spaceView.setLayoutParams(spaceParams);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Centered horizontally in the RelativeLayout and pushed down by fh.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, fh, 0, 0);
            doneButton.setLayoutParams(lp);

            show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
