package com.renvatec.model.guide;

import java.io.Serializable;

/**
 * An image grabbed from a store page for a product: its address and its size in pixels.
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String imgurl;
    public int width;
    public int height;
}
