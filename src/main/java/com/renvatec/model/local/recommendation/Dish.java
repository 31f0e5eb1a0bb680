package com.renvatec.model.local.recommendation;

import java.io.Serializable;

/**
 * A dish name offered for a business. id -1 marks a name the user typed; prefixion and postfix
 * split a suggested name around the part that matched the input.
 */
public class Dish implements Serializable {
    public int id;
    public String name;
    public String prefixion;
    public String postfix;
    public boolean isNewTag;
}
