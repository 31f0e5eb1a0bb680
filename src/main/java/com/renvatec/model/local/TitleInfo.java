/*
 * Holds a single title string, null until set.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class TitleInfo implements Serializable {
    public String title;
}
