/*
 * Wraps a deal with a flag. The one-argument constructor leaves the flag false, and the
 * two-argument one takes it from the caller.
 */
package app.dialog.data;

import com.renvatec.model.deal.DealImpLogBean;

public class FlaggedDealWrapper {

    private DealImpLogBean deal;
    private boolean flagged;

    public FlaggedDealWrapper(DealImpLogBean deal) {
        this.flagged = false;
        this.deal = deal;
    }


    public DealImpLogBean getDeal() {
        return this.deal;
    }

    public boolean getFlagged() {
        return flagged;
    }

    public FlaggedDealWrapper(DealImpLogBean deal, boolean flagged) {
        this.deal = deal;
        this.flagged = flagged;
    }
}
