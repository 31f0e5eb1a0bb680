package localpay;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The goods a user picked for one order: the goods group they belong to, and each good's id,
 * quantity and version.
 */
public class PreorderRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goodsGroupId;
    private ArrayList<GoodsItem> goods;

    public String getGoodsGroupId() {
        return goodsGroupId;
    }

    public void setGoodsGroupId(String goodsGroupId) {
        this.goodsGroupId = goodsGroupId;
    }

    public ArrayList<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsItem> goods) {
        this.goods = goods;
    }

    public static class GoodsItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private int quantity;
        private int version;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
