/*
 * Lists WeChat contacts in a vertical RecyclerView that does not scroll itself, and hides the
 * content when there are none. bindVenue takes the contacts from a venue, while bindWxInfos takes
 * a bare list with no venue. Both call updateAdapter, which creates and attaches the adapter on
 * the first call. Later calls update that same adapter and call notifyDataSetChanged.
 */
package app.local.venue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.venue.LocalWXShowAdapter;
import com.renvatec.model.deal.ContactInfo;
import com.renvatec.model.deal.CyroTor;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class WxShowView extends BaseBizView {
    private RecyclerView recyclerView;
    private LocalWXShowAdapter adapter;
    private View topLine;
    private View bottomLine;

    public WxShowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // canScrollVertically returns false, so the rows cannot be scrolled inside this view.
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);

        topLine = rootView.findViewById(R.id.view_line_top);
        bottomLine = rootView.findViewById(R.id.view_line_bottom);
    }

    private void updateAdapter(ArrayList<ContactInfo> wechatInfos, CyroTor venue) {
        // On the first call the data is set before setAdapter, so no change notification is
        // needed.
        if (adapter == null) {
            adapter = new LocalWXShowAdapter(context);
            adapter.setVenue(venue);
            adapter.setWechatList(wechatInfos);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setVenue(venue);
            adapter.setWechatList(wechatInfos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_local_wx_show;
    }

    @Override
    public void bindVenue(CyroTor venue) {
        // A null venue, a null contact list and an empty contact list all hide the content.
        if (venue == null || venue.wechatInfos == null || venue.wechatInfos.size() <= 0) {
            setContentVisible(false);
            return;
        }

        setContentVisible(true);

        updateAdapter(venue.wechatInfos, venue);
    }

    public void bindWxInfos(ArrayList<ContactInfo> wxInfos) {
        if (wxInfos == null || wxInfos.size() <= 0) {
            setContentVisible(false);
            return;
        }

        setContentVisible(true);

        // Passes a null venue, which also replaces any venue an earlier bindVenue gave the
        // adapter.
        updateAdapter(wxInfos, null);
    }

    /**
     * Takes View visibility constants such as View.VISIBLE or View.GONE for the two divider lines.
     */
    public void setLineVisibility(int topLineVisibility, int bottomLineVisibility) {
        topLine.setVisibility(topLineVisibility);
        bottomLine.setVisibility(bottomLineVisibility);
    }
}
