/*
 * Builds a numbered list of invite rules at runtime, with an optional extra tip below it.
 * showRules is the single entry point. For each non-null rule it creates a horizontal row that
 * holds a sequence label and a vertical column. The column holds the rule text plus its child
 * rules, lettered a to z, and the row is added to rulesContainer with a 12dp top margin. Both
 * fields come from the inflated layout in bindViews, so they must be bound before showRules runs.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.dataengine.user.model.InviteInfo2;
import com.draleren.expressnews.local.LocalBaseView;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.com.belvonor.android.R;

public class InviteTaskTipsView extends LocalBaseView {

    /**
     * Parent of every generated rule row; it is hidden when there are no rules to show.
     */
    private LinearLayout rulesContainer;
    /**
     * Shows extraTips, or is hidden when that text is empty.
     */
    private TextView extraTipsView;

    InviteTaskTipsView(Context context) {
        super(context);

        bindViews();
    }

    /**
     * Looks its children up in rootView, which is why the constructor calls it only after
     * super(context) has run.
     */
    private void bindViews() {
        rulesContainer = rootView.findViewById(R.id.rules_container);
        extraTipsView = rootView.findViewById(R.id.text_extra_tips);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_invite_task_tips;
    }

    /**
     * Rows are added to rulesContainer without removing any that are already there, so each call
     * appends to the list. Null entries in rules or in child rules are skipped without using up a
     * number or a letter.
     */
    public void showRules(ArrayList<InviteInfo2.InviteRule> rules, String extraTips) {
        if (rules == null || rules.size() == 0) {
            rulesContainer.setVisibility(View.GONE);
        } else {
            rulesContainer.setVisibility(View.VISIBLE);

            // Counts only the rules that are rendered. For rules [A, null, B], A is labelled 1.
            // and B is labelled 2., because the increment at the end of the loop is never reached
            // after the null check's continue.
            int itemIndex = 1;
            for (InviteInfo2.InviteRule i : rules) {
                if (i == null) {
                    continue;
                }

                LinearLayout ruleItemContainer = new LinearLayout(context);
                ruleItemContainer.setOrientation(LinearLayout.HORIZONTAL);

                TextView seqView = new TextView(context);
                seqView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                seqView.setTextSize(14);
                seqView.setText(itemIndex + ". ");
                LinearLayout.LayoutParams seqParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                ruleItemContainer.addView(seqView, seqParams);

                // Column that stacks the rule text and its lettered child rows, so those rows line
                // up under the text rather than under the number.
                LinearLayout childContainer = new LinearLayout(context);
                childContainer.setOrientation(LinearLayout.VERTICAL);

                TextView ruleView = new TextView(context);
                ruleView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                ruleView.setTextSize(14);
                ruleView.setText(i.getRule());
                LinearLayout.LayoutParams ruleParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                childContainer.addView(ruleView, ruleParams);

                ArrayList<InviteInfo2.InviteRule> childRules = i.getChildRules();
                // Child rows use 13sp text against 14sp for the parent rule, plus a 3dp top
                // margin, which nests them visually under it.
                if (childRules != null && childRules.size() > 0) {
                    // child rules are numbered with the letters a to z
                    byte charu = 97;
                    Iterator<InviteInfo2.InviteRule> it = childRules.iterator();
                    while(it.hasNext()) {
                        InviteInfo2.InviteRule itemR = it.next();
                        if (itemR == null) {
                            continue;
                        }

                        LinearLayout itemRuleItemContainer = new LinearLayout(context);
                        ruleItemContainer.setOrientation(LinearLayout.HORIZONTAL);

                        TextView itemSeqView = new TextView(context);
                        itemSeqView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                        itemSeqView.setTextSize(14);
                        // Casting the byte to char turns 97 into the label a, 98 into b, and so
                        // on.
                        itemSeqView.setText((char)charu + ". ");
                        LinearLayout.LayoutParams itemSeqParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        itemRuleItemContainer.addView(itemSeqView, itemSeqParams);

                        TextView itemRuleView = new TextView(context);
                        itemRuleView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                        itemRuleView.setTextSize(13);
                        itemRuleView.setText(itemR.getRule());
                        LinearLayout.LayoutParams ruleItemParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        itemRuleItemContainer.addView(itemRuleView, ruleItemParams);

                        LinearLayout.LayoutParams itemContainerParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        itemContainerParams.topMargin = DensityUtils.dpToPx(context, 3);
                        childContainer.addView(itemRuleItemContainer, itemContainerParams);

                        // Stops after the row labelled z (122), so at most 26 non-null child rules
                        // are shown and any further ones are dropped. The check comes before the
                        // increment, so the byte never goes past 122.
                        if (charu == 122) {
                            break;
                        }

                        charu += 1;
                    }
                }

                LinearLayout.LayoutParams childContainerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                ruleItemContainer.addView(childContainer, childContainerParams);

                LinearLayout.LayoutParams ruleContainerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                ruleContainerParams.topMargin = DensityUtils.dpToPx(context, 12);
                rulesContainer.addView(ruleItemContainer, ruleContainerParams);

                itemIndex += 1;
            }
        }

        // TextUtils.isEmpty treats both null and an empty string as empty, so either one hides the
        // tip view.
        if (!TextUtils.isEmpty(extraTips)) {
            extraTipsView.setVisibility(View.VISIBLE);
            extraTipsView.setText(extraTips);
        } else {
            extraTipsView.setVisibility(View.GONE);
        }
    }

}
