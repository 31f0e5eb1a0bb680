package g5;

import java.io.Serializable;
import java.util.ArrayList;

import app.deal.model.SingleProductDetail;

/**
 * One page of single products: the products, the list's total count, and the page a list
 * without results points to.
 */
public class GuessLikeResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String total;
    private String noDataUrl;
    private ArrayList<SingleProductDetail> data;

    public GuessLikeResponse() {
    }

    public GuessLikeResponse(int total, String noDataUrl, ArrayList<SingleProductDetail> data) {
        this.total = String.valueOf(total);
        this.noDataUrl = noDataUrl;
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public String getNoDataUrl() {
        return noDataUrl;
    }

    public ArrayList<SingleProductDetail> getData() {
        return data;
    }
}
