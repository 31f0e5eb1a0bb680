package v4;

import java.io.Serializable;

import app.deal.model.SingleProductDetail;

/**
 * One product entry of a promo block: its id, Chinese title and the product itself.
 */
public class SpEntityItem implements Serializable {

    public String id;
    public String titleCn;
    public SingleProductDetail spEntity;
}
