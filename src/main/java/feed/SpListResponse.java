package feed;

import java.io.Serializable;
import java.util.List;

import app.deal.model.SingleProductDetail;

/**
 * The products that a deal chart shows above its deals.
 */
public class SpListResponse implements Serializable {

    private List<SingleProductDetail> spList;

    public List<SingleProductDetail> getSpList() {
        return spList;
    }

    public void setSpList(List<SingleProductDetail> spList) {
        this.spList = spList;
    }
}
