package com.renvatec.model.local;

import java.io.Serializable;

/**
 * One line of a local order.
 */
public class OrderEntry implements Serializable {
}
