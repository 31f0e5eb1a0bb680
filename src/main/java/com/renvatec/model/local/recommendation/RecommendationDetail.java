/*
 * Serializable detail record joining a LocalImageBean and a BusinessInfo. The DishInfo field and
 * its accessors are marked deprecated but still store and return the value.
 */
package com.renvatec.model.local.recommendation;

import java.io.Serializable;

public class RecommendationDetail implements Serializable {

    @Deprecated
    private DishInfo dishInfo;
    private LocalImageBean imageBean;
    private BusinessInfo businessInfo;

    public BusinessInfo getBusinessInfo(){
        return businessInfo;
    }

    @Deprecated
    public DishInfo getDishInfo() {
        return dishInfo;
    }

    public LocalImageBean getImageBean(){
        return imageBean;
    }

    public void setBusinessInfo(BusinessInfo businessInfo){
        this.businessInfo = businessInfo;
    }

    @Deprecated
    public void setDishInfo(DishInfo dishInfo) {
        this.dishInfo = dishInfo;
    }

    public void setImageBean(LocalImageBean imageBean){
        this.imageBean = imageBean;
    }
}
