/*
 * Hosts one SPVoteDialogFragment. onCreate reads the vote groups and the user's earlier votes from
 * SharedDataStore and picks the group at the intent's index. It then adds the fragment, built from
 * the intent's deal id, vote status, selection limit, coupon and event id.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.dealdetail.fragment.SPVoteDialogFragment;
import com.mb.library.utils.SharedDataStore;
import com.renvatec.model.deal.SpGroup;
import com.renvatec.model.deal.VoteInfo;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.com.belvonor.android.R;

/**
 * The product vote of a deal, one vote group at a time: the detail page hands the groups (and the
 * user's earlier votes) over in SharedDataStore and names the group to show.
 */
public class SPVoteDialogActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_vote_dialog);
        // On recreation the fragment manager restores the fragment added earlier, so returning
        // here keeps a second copy from being stacked on it.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        ArrayList<SpGroup> groups = (ArrayList<SpGroup>) SharedDataStore.getInstance().get("spGroups");
        int index = intent.getIntExtra("currListViewsIndex", 0);
        // A missing group list or an out-of-range index closes the screen instead of throwing in
        // groups.get below; for example, index 3 with two groups stored.
        if (groups == null || index < 0 || index >= groups.size()) {
            finish();
            return;
        }
        HashMap<String, VoteInfo.SpGroup.SpVote> votes = null;
        String votesKey = intent.getStringExtra("mapSpVoteSps");
        if (votesKey != null) {
            votes = (HashMap<String, VoteInfo.SpGroup.SpVote>) SharedDataStore.getInstance().get(votesKey);
        }
        SPVoteDialogFragment fragment = SPVoteDialogFragment.newInstance(intent.getStringExtra("dealId"),
                intent.getIntExtra("voteStatus", 1), intent.getIntExtra("selectNum", 0),
                intent.getStringExtra("coupon"), intent.getIntExtra("mEventId", 0));
        // With no stored votes, or no key for them, the fragment gets an empty map rather than
        // null.
        fragment.setSpData(groups.get(index), votes != null ? votes : new HashMap<>());
        getSupportFragmentManager().beginTransaction().add(R.id.vote_container, fragment).commit();
    }
}
