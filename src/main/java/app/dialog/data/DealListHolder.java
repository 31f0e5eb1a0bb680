/*
 * Snapshots a list of deals together with its construction time in milliseconds.
 */
package app.dialog.data;

import java.util.ArrayList;
import java.util.List;

import com.renvatec.model.deal.DealImpLogBean;

public class DealListHolder {
    private List<DealImpLogBean> deals = new ArrayList<>();
    private long timestamp;

    /**
     * Copies the elements into its own list, so later changes to the argument do not appear here;
     * a null argument throws from addAll.
     */
    public DealListHolder(List<DealImpLogBean> deals) {
        this.deals.clear();
        this.deals.addAll(deals);
        this.timestamp = System.currentTimeMillis();
    }

    public List<DealImpLogBean> getDeals() {
        return this.deals;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
