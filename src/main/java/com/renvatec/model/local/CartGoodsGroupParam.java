/*
 * Describes one goods group of an order as request data. It pairs the group's id with the goods
 * chosen in it. Each entry gives a goods id, a quantity and a version number.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One goods group of an order built from the cart: the group's id and its selected goods.
 */
public class CartGoodsGroupParam implements Serializable {
    private int goodsGroupId;
    private ArrayList<GoodsParam> goods;

    public int getGoodsGroupId() {
        return goodsGroupId;
    }

    public void setGoodsGroupId(int goodsGroupId) {
        this.goodsGroupId = goodsGroupId;
    }

    public ArrayList<GoodsParam> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsParam> goods) {
        this.goods = goods;
    }

    /**
     * One chosen item of the group. The class only carries the values and does not check the
     * quantity or version.
     */
    public static class GoodsParam implements Serializable {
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
