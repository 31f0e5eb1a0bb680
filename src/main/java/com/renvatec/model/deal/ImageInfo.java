package com.renvatec.model.deal;

/**
 * Single image URL; CyroTor.licenseList uses it as its element type.
 */
public class ImageInfo  {
    public String imageUrl;
}
