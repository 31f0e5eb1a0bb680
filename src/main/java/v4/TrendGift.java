package v4;

import java.io.Serializable;

/**
 * A gift-idea banner page: its picture.
 */
public class TrendGift implements Serializable {

    public String image;
}
