package overseas;

import java.io.Serializable;

/**
 * A line of an overseas deal's price summary or shipping options.
 */
public class PaymentItem implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
