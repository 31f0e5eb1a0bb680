package g5;

import app.deal.model.SingleProductDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A product category with the first products in it, shown as a titled horizontal list.
 */
public class SpCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public List<SingleProductDetail> spList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<SingleProductDetail> getSpList() {
        return spList;
    }
}
