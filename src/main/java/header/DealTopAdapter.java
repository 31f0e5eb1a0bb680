/*
 * Inflates the event header layout once and fills its text rows from a ProductDetail. getView
 * hands the inflated view to the host. setOnClickListener gives one listener to both the
 * address-more row and the add-to-calendar row, so that listener must tell them apart by view id.
 * bindData can be called again to refresh the texts.
 */
package header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvatec.model.local.LocalDetail;
import com.renvatec.model.local.ProductDetail;

import datetime.DateFormatUtils;
import uk.co.com.belvonor.android.R;

/**
 * Header of a local event's detail: title, price, time and address. The address and the
 * calendar rows hand their clicks to the listener set on it.
 */
public class DealTopAdapter {
    private final View view;

    public DealTopAdapter(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.local_event_header, null, false);
    }

    public View getView() {
        return view;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.findViewById(R.id.item_address_more).setOnClickListener(listener);
        view.findViewById(R.id.item_add_to_calendar).setOnClickListener(listener);
    }

    public void bindData(ProductDetail detail) {
        setText(R.id.item_title, detail.title);
        setText(R.id.item_price, detail.price);
        // Time and address come only from the local event; when detail.local or its event is null,
        // those rows keep whatever text they had.
        LocalDetail event = detail.local == null ? null : detail.local.getLocalEvent();
        if (event != null) {
            setText(R.id.item_time, DateFormatUtils.formatTimeRange(event.getStartTime(), event.getEndTime(), event.getTimezone()));
            setText(R.id.item_address, event.getAddress());
        }
    }

    private void setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
