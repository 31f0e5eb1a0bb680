/*
 * Builds a vertical panel from view_user_task_details and fills it through bindTask. The panel
 * holds the task description, one TextView per task step that has a target above zero, a rules
 * link and a contact line. Step lines are rebuilt on each bind, and the rules link opens rulePage
 * in an outside viewer through an ACTION_VIEW intent.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleren.expressnews.dataengine.user.model.TaskProgress;

import uk.co.com.belvonor.android.R;

/**
 * The new user's task on the reward page: what to do, how far each step has come, the rules page
 * and how to reach the team.
 */
public class UserTaskDetails extends LinearLayout {

    private final LinearLayout stepsLayout;
    private final TextView descriptionText;
    private final TextView ruleText;
    private final TextView connectUsText;

    public UserTaskDetails(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_user_task_details, this, true);
        descriptionText = findViewById(R.id.txt_task_description);
        stepsLayout = findViewById(R.id.layout_task_steps);
        ruleText = findViewById(R.id.txt_task_rule);
        connectUsText = findViewById(R.id.txt_task_connect_us);
    }

    public void bindTask(TaskProgress task, String rulePage, String connectUs) {
        // Clears the step lines of the previous bind first so that a second bind does not stack
        // them. With a null task the list stays empty and the earlier description text stays as it
        // was.
        stepsLayout.removeAllViews();
        if (task != null) {
            descriptionText.setText(task.getDescription());
            // Steps appear in the order of these calls: views, shares, ugc, disclosures,
            // favorites, contributions.
            addStep(R.string.user_task_view, task.getViewNum(), task.getNeedViewNum());
            addStep(R.string.user_task_share, task.getShareNum(), task.getNeedShareNum());
            addStep(R.string.user_task_ugc, task.getUgcContentNum(), task.getNeedUgcContentNum());
            addStep(R.string.user_task_disclosure, task.getDisclosureNum(), task.getNeedDisclosureNum());
            addStep(R.string.user_task_favorite, task.getFavoriteNum(), task.getNeedFavoriteNum());
            addStep(R.string.user_task_contribution, task.getCurrentContributionNum(), task.getNeedContributionNum());
        }
        if (TextUtils.isEmpty(rulePage)) {
            ruleText.setVisibility(View.GONE);
        } else {
            ruleText.setVisibility(View.VISIBLE);
            // The click listener is set only on this branch; a hidden rule line keeps any older
            // listener, but a view that is gone takes no taps.
            ruleText.setOnClickListener(v -> openRulePage(rulePage));
        }
        connectUsText.setVisibility(TextUtils.isEmpty(connectUs) ? View.GONE : View.VISIBLE);
        connectUsText.setText(connectUs);
    }

    /** A step the task does not ask for (needed 0) is left out. */
    private void addStep(int labelRes, int done, int needed) {
        if (needed <= 0) {
            return;
        }
        TextView step = new TextView(getContext());
        // Done is capped at needed, so done 7 with needed 5 shows 5 and 5.
        step.setText(getContext().getString(labelRes, Math.min(done, needed), needed));
        stepsLayout.addView(step);
    }

    private void openRulePage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the view's context start the activity even when that context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
