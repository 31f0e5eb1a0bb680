/*
 * Serializable share payload whose image type falls back from its own field to the attached
 * LocalImageBean.
 */
package com.renvatec.model.local.recommendation;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public BusinessInfo businessInfo;
    public String imageTypes;
    public LocalImageBean localImageBean;

    /**
     * Returns imageTypes when non-empty, otherwise the bean's inherited type; with no bean it
     * returns imageTypes unchanged, whether null or empty.
     */
    public String getImageTypes(){
        if(!TextUtils.isEmpty(imageTypes)){
            return imageTypes;
        }
        if(localImageBean != null){
            return localImageBean.getType();
        }
        return imageTypes;
    }
}
