/*
 * Pairs a vote with a selected flag beside the id passed to BaseDialog; neither can change after
 * construction.
 */
package app.dialog.data;

import com.renvatec.model.deal.VoteInfo;

public class VoteDialog extends BaseDialog {
    private VoteInfo vote;
    private boolean selected;

    public VoteDialog(int id, VoteInfo vote, boolean selected) {
        super(id);
        this.vote = vote;
        this.selected = selected;
    }

    public VoteInfo getVote() {
        return this.vote;
    }

    public boolean getSelected() {
        return this.selected;
    }
}
