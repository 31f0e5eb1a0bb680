/*
 * Wraps an image reply: ImageResponse holds one ImageInfo with a big image, a small image and an
 * int positionY. Each value has both a public field and an accessor pair, so code may read or
 * write it either way with the same effect; unset strings are null and positionY is 0.
 */
package com.renvatec.api.user;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class ImageResponse extends BaseBean {

    public ImageInfo getResponseData() {
        return responseData;
    }

    public void setResponseData(ImageInfo responseData) {
        this.responseData = responseData;
    }

    public ImageInfo responseData;

    public static class ImageInfo implements Serializable{
        public int positionY;

        public String getBigImage() {
            return bigImage;
        }

        public void setBigImage(String bigImage) {
            this.bigImage = bigImage;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String bigImage;
        public String smallImage;
    }

}
