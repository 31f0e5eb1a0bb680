/*
 * Header that shows a count label, or hides its content when there is nothing to count.
 */
package app.local.venue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import uk.co.com.belvonor.android.R;

public class ReportHeadHolder extends BaseBizView {
    private TextView countView;

    public ReportHeadHolder(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        countView = rootView.findViewById(R.id.text_tips);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_biz_comment_report_head;
    }

    @Override
    public void onClick(View v) {
    }

    public void bindCount(int count) {
        // A count of 0 or less hides the header. A count of 5 shows the label with "5" after it.
        if (count <= 0) {
            setContentVisible(false);
        } else {
            setContentVisible(true);
            countView.setText(String.format("探店报告 %s", String.valueOf(count)));
        }
    }
}
