/*
 * Shows a header section that offers an entry for adding items to earn coins, driven by a
 * PrizeTagInfo. bindView looks up the entry and recent-title views and starts both hidden; bind
 * then shows the entry only when the info asks for it and wires its click to a confirmation dialog
 * built from the info's coin figures. The base section must have run bindView before bind or
 * setRecentTitleVisible is called, since both use the looked-up views.
 */
package app.tag.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mb.library.ui.widget.ConfirmDialog;
import com.draleren.expressnews.pribenex.detail.BaseDetailSection;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

import pribenex.PrizeTagInfo;

public class AddSpTagHeader extends BaseDetailSection<PrizeTagInfo> {

    private View addPrizeView;
    private View recentTitleView;
    private ItemClickListener listener;

    public AddSpTagHeader(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_add_sp_tag_header;
    }

    @Override
    protected void bindView(View root) {
        addPrizeView = root.findViewById(R.id.txt_add_prize);
        addPrizeView.setVisibility(View.GONE);

        recentTitleView = root.findViewById(R.id.recent_add_sp_title);
        recentTitleView.setVisibility(View.GONE);

        setVisible(true);
    }

    class PrizeDialog extends ConfirmDialog {

        PrizeDialog(Context c, String dialogId) {
            super(c, dialogId);
        }

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    }

    public void bind(PrizeTagInfo prizeInfo) {
        addPrizeView.setVisibility(prizeInfo != null && prizeInfo.isShowEntry() ? View.VISIBLE : View.GONE);

        // With null info the entry stays hidden and keeps whatever click listener it had before.
        if (prizeInfo != null) {
            addPrizeView.setOnClickListener(v -> showPrizeDialog(prizeInfo, v));
        }
        setVisible(true);
    }

    private void showPrizeDialog(PrizeTagInfo prizeInfo, View v) {
        ConfirmDialog dialog = new PrizeDialog(context, "one");
        dialog.setTitleText("添加商品得金币");

        // A daily maximum of 0 means no daily limit is shown.
        if (prizeInfo.getMaxPerDay() == 0) {
            dialog.setContentText(context.getString(R.string.dialog_content_sp_prize, prizeInfo.getCoinPerItem()));
        } else {
            // For example, 5 coins per item with a daily cap of 3 fills this string with both 5
            // and 3, while a cap of 0 takes the branch above with 5 alone.
            dialog.setContentText(context.getString(R.string.dialog_content_sp_prize2, prizeInfo.getCoinPerItem(), prizeInfo.getMaxPerDay()));
        }

        dialog.setConfirmText("我知道了");
        dialog.showDialog();
    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.listener = l;
    }

    public void setRecentTitleVisible(boolean visible) {
        recentTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
