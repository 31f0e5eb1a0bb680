package disclosure;

import com.renvatec.model.deal.Deal;

import store.AffiliateModel;

import java.util.ArrayList;

/**
 * A deal tip sent in by a user: a Deal with the review states of the tip and the post it became.
 */
public class DisclosureItem extends Deal {

    private static final long serialVersionUID = 1L;

    /** Review state of the tip: pass, reviewed, block, nonreviewed, index or user. */
    public String disclosureState;

    /** State of the deal the tip became ("published" once it is out). */
    public String cnState;

    /** The tip's own id. */
    public String id;

    /** Other tips that are hot now, shown under this one. */
    public ArrayList<DisclosureItem> hotDis;

    /** Id of the post the tip became, "0" when none. */
    public String resId;

    /** "cherrypick" for a tip the editors recommend. */
    public String grade;

    /** A tip of a deal that has not started yet. */
    public boolean preNotice;

    private AffiliateModel store;

    public boolean isPreNotice() {
        return preNotice;
    }

    public AffiliateModel getStore() {
        return store;
    }

    public void setStore(AffiliateModel store) {
        this.store = store;
    }
}
