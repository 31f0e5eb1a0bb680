package com.renvatec.model.product;

import java.io.Serializable;

/**
 * A goods entry of a local deal.
 */
public class ProductGoods implements Serializable {
}
