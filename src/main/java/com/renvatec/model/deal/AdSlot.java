/*
 * Holds one ad slot and the items it shows, as a Serializable bean of get/set pairs with no logic
 * of its own; an AdSlot keeps its items in objList, and each AdSlotItem carries its own type, a
 * SingleProductDetail and a Scheme.
 */
package com.renvatec.model.deal;

import app.deal.model.SingleProductDetail;
import feed.Scheme;

import java.io.Serializable;
import java.util.List;

public class AdSlot implements Serializable {
    private int adSlotId;
    private int id;
    private String type;
    private String title;
    private Scheme scheme;
    private int position;
    /**
     * Items of the slot; the setter stores the given list reference as-is and the getter returns
     * it, so callers share the same list.
     */
    private List<AdSlotItem> objList;

    public int getAdSlotId() {
        return adSlotId;
    }

    public int getId() {
        return id;
    }

    public List<AdSlotItem> getObjList() {
        return objList;
    }

    public int getPosition() {
        return position;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAdSlotId(int adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObjList(List<AdSlotItem> objList) {
        this.objList = objList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing AdSlot; its spEntity
     * and scheme values must also be Serializable at runtime for Java serialization of a slot to
     * succeed.
     */
    public static class AdSlotItem implements Serializable {
        private String type;

        private SingleProductDetail spEntity;
        private Scheme scheme;

        public Scheme getScheme() {
            return scheme;
        }

        public SingleProductDetail getSpEntity() {
            return spEntity;
        }

        public String getType() {
            return type;
        }

        public void setScheme(Scheme scheme) {
            this.scheme = scheme;
        }

        public void setSpEntity(SingleProductDetail spEntity) {
            this.spEntity = spEntity;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
