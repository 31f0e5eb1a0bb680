/*
 * Holds one collection entry: a content type and id pair, plus an order number. Equality and
 * hashing ignore the order number, so the same item at different positions compares equal. Gson's
 * SerializedName lets either the primary or the alternate JSON key fill each pair field.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class CollectionItem implements Serializable {

    /**
     * Written as contentType; a dataType key is also accepted when reading.
     */
    @SerializedName(value = "contentType", alternate = "dataType")
    public String dataType;
    @SerializedName(value = "contentId", alternate = "collectionId")
    public String collectionId;
    private Integer orderNum;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CollectionItem that = (CollectionItem) o;
        // Requires dataType and collectionId to be non-null on this object; null fields on the
        // other object just give false.
        return dataType.equals(that.dataType) && collectionId.equals(that.collectionId);
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getDataType() {
        return dataType;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataType, collectionId);
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }
}
