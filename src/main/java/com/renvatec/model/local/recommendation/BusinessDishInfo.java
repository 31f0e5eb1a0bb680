/*
 * Serializable pair of one BusinessInfo and one DishInfo, read and written only through plain
 * getters and setters; both references start null and are stored exactly as passed.
 */
package com.renvatec.model.local.recommendation;

import java.io.Serializable;

public class BusinessDishInfo implements Serializable {

    private BusinessInfo businessInfo;
    private DishInfo dishInfo;

    public BusinessInfo getBusinessInfo(){
        return businessInfo;
    }

    public DishInfo getDishInfo(){
        return dishInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo){
        this.businessInfo = businessInfo;
    }

    public void setDishInfo(DishInfo dishInfo){
        this.dishInfo = dishInfo;
    }
}
