package purchase;

import com.renvatec.model.pribenex.PribeNex;

/**
 * A buy link tapped in a page, posted on the EventBus for the screen whose context hash is id.
 */
public class BuyLinkInfo extends PribeNex.ImmediateBuyInfo {
    public final int id;

    public BuyLinkInfo(int id) {
        this.id = id;
    }
}
