package app.pribenex;

import app.dialog.data.BaseDialog;
import com.renvatec.model.pribenex.GeoAddress;

/**
 * Dialog item carrying a layout id and one GeoAddress, stored as given.
 */
public class PribeNexItem extends BaseDialog {

    private GeoAddress pribeNex;

    public GeoAddress getPribeNex() {
        return pribeNex;
    }

    public PribeNexItem(int layoutId, GeoAddress pribeNex) {
        super(layoutId);
        this.pribeNex = pribeNex;
    }
}
