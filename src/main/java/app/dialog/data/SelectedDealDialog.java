/*
 * Carries a deal and whether it is selected, beside the id passed to BaseDialog; neither value
 * changes after construction.
 */
package app.dialog.data;

import com.renvatec.model.deal.Deal;

public class SelectedDealDialog extends BaseDialog {
    private Deal deal;
    private boolean selected;

    public SelectedDealDialog(int id, Deal deal, boolean selected) {
        super(id);
        this.deal = deal;
        this.selected = selected;
    }

    public Deal getDeal() {
        return this.deal;
    }

    public boolean getSelected() {
        return this.selected;
    }
}
