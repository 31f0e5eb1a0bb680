/*
 * Base for venue views: keeps the bound CyroTor for subclasses, while bindVenue and onClick do
 * nothing here, so subclasses override both.
 */
package app.local.venue;

import android.content.Context;
import android.view.View;

import com.draleren.expressnews.local.BaseLocalView;
import com.renvatec.model.deal.CyroTor;

public class BaseBizView extends BaseLocalView implements View.OnClickListener {
    protected CyroTor venue;
    public BaseBizView(Context context) {
        super(context);
    }

    public void bindVenue(CyroTor venue) {

    }

    @Override
    public void onClick(View view) {

    }
}
