/*
 * Builds in code a clickable, vertical, two-line header for a RecyclerView: a vote summary line
 * and a follow label. bind fills the summary from a VoteDetail and setFollowed sets the label, and
 * neither touches the other's line, so callers update each one as its state changes. A tap
 * anywhere on the header goes to the listener set through setOnViewClickListener, if one is set.
 */
package aa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.VoteDetail;

import uk.co.com.belvonor.android.R;

/**
 * The head of a deal's product vote: how many users and votes it has, and whether the user follows
 * its result. A tap on it is handed to the view click listener.
 */
public class VoteHeaderHelper {

    public interface OnViewClickListener {
        void onViewClick();
    }

    private final Activity activity;
    private final LinearLayout rootView;
    private final TextView summaryView;
    private final TextView followView;
    /**
     * May be null; until it is set, taps on the header do nothing.
     */
    private OnViewClickListener listener;

    public VoteHeaderHelper(Activity activity, RecyclerView parent) {
        this.activity = activity;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = activity.getResources().getDimensionPixelOffset(R.dimen.pad10);
        rootView.setPadding(padding, padding, padding, padding);
        summaryView = new TextView(activity);
        summaryView.setTextColor(activity.getResources().getColor(R.color.text_color_33));
        followView = new TextView(activity);
        followView.setTextColor(activity.getResources().getColor(R.color.text_color_33));
        rootView.addView(summaryView);
        rootView.addView(followView);
        // The listener is on the root layout, so a tap on either line or on the padding fires it.
        rootView.setOnClickListener(this::onClick);
    }

    private void onClick(View v) {
        if (listener != null) {
            listener.onViewClick();
        }
    }

    public View getView() {
        return rootView;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null vote blanks the summary but leaves the follow line as it was.
     */
    public void bind(int eventId, VoteDetail vote) {
        if (vote == null) {
            summaryView.setText("");
            return;
        }
        // The user count and the total vote count fill the format's two arguments in that order.
        summaryView.setText(activity.getString(R.string.vote_header_summary, vote.getVoteUserNum(), vote.getAllVoteNum()));
    }

    public void setFollowed(boolean followed) {
        // setText(int) takes a string resource id, so the label comes from the current locale's
        // resources.
        followView.setText(followed ? R.string.vote_followed : R.string.vote_follow);
    }
}
