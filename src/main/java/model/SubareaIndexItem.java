package model;

import java.io.Serializable;

/**
 * One sub-area entry of the disclosure index page.
 */
public class SubareaIndexItem implements Serializable {
}
