/*
 * A BaseAdapter whose getCount is always zero, so a list bound to it shows no rows. getItem
 * returns null, and getView just hands back the recycled view it receives.
 */
package app.pribenex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class EmptyListAdapter extends BaseAdapter {

    public Context context;

    public EmptyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

}
