/*
 * Titled and described group of cart products; the product list starts as null.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalProductGroup implements Serializable{
	public String title = "";

	public String desc = "";

	public ArrayList<LocalCartProduct> products;
}
