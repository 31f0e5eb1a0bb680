/*
 * Extends Deal with a store name and builds itself from a DealEntry by copying selected fields one
 * by one.
 */
package com.renvatec.model.deal;

public class StoreDeal extends Deal {

    private static final long serialVersionUID = 1L;

    public String store = "";

    /**
     * Copies only the listed fields; everything else keeps Deal's defaults, such as an empty
     * categories list and forbidComment "off". A null entry returns null. References such as
     * category, vote and appOnly are assigned directly, so the new object shares them with the
     * source.
     */
    public static StoreDeal fromDeal(DealEntry deal) {
        if (deal == null) {
            return null;
        }
        StoreDeal simpleDeal = new StoreDeal();
        simpleDeal.dealId = deal.dealId;
        simpleDeal.collectionId = deal.collectionId;
        simpleDeal.fullTitle = deal.fullTitle;
        simpleDeal.title = deal.title;
        simpleDeal.titleEx = deal.titleEx;
        simpleDeal.subTitle = deal.subTitle;
        simpleDeal.referUrl = deal.referUrl;
        simpleDeal.imgUrl = deal.imgUrl;
        simpleDeal.buyUrl = deal.buyUrl;
        simpleDeal.isExpired = deal.isExpired;
        simpleDeal.time = deal.time;
        simpleDeal.firstPublishedTime = deal.firstPublishedTime;
        try {
            // nComment arrives as a string here; "12" becomes 12, while text that fails to parse
            // leaves the default 0 in place.
            simpleDeal.nComment = Integer.parseInt(deal.nComment);
        } catch (Exception e) {
            // keep the default when the value is not a number
        }
        simpleDeal.category = deal.category;
        simpleDeal.isFav = deal.isFav;
        simpleDeal.shareUserCount = deal.shareUserCount;
        try {
            // Same rule for favNums: a value that does not parse keeps 0.
            simpleDeal.favNums = Integer.parseInt(deal.favNums);
        } catch (Exception e) {
            // keep the default when the value is not a number
        }
        simpleDeal.commentDisabled = deal.commentDisabled;
        simpleDeal.vote = deal.vote;
        simpleDeal.type = deal.type;
        simpleDeal.store = deal.store;
        simpleDeal.storeId = deal.storeId;
        simpleDeal.hot = deal.hot;
        simpleDeal.isLike = deal.isLike;
        simpleDeal.likeNums = deal.likeNums;
        simpleDeal.expirationTime = deal.expirationTime;
        simpleDeal.price = deal.price;
        simpleDeal.listPrice = deal.listPrice;
        simpleDeal.isExclusive = deal.isExclusive;
        simpleDeal.appOnly = deal.appOnly;
        simpleDeal.deal_haitao = deal.getDeal_haitao();
        return simpleDeal;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

}
