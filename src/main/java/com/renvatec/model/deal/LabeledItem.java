/*
 * Public-field pair of a type string and a name, both null initially.
 */
package com.renvatec.model.deal;

import java.io.Serializable;

public class LabeledItem implements Serializable {

    public String type;
    public String name;
}
