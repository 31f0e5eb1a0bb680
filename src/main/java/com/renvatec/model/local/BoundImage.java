/*
 * An image URL with a bound flag and a scheme; the URL starts empty and the flag false.
 */
package com.renvatec.model.local;

import feed.Scheme;

import java.io.Serializable;

public class BoundImage implements Serializable {
    public String imageUrl = "";
    public boolean bound = false;
    public Scheme scheme;
}
