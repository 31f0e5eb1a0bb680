package dd;

import java.io.Serializable;

/**
 * A brand, store or tag of the product rankings, with how many products it has.
 */
public class HotBrand implements Serializable {

    public String id;
    public String name;
    public int spNum;
}
