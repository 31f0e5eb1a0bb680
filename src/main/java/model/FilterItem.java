package model;

import java.io.Serializable;

/**
 * A filter value (id and name) offered by the product filters.
 */
public class FilterItem implements Serializable {

    public String id;
    public String name;
}
