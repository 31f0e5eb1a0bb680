/*
 * Cart line with its name and price as text and an integer quantity.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalCartProduct implements Serializable{
	public String price = "";

	public String name = "";

	public int num;
}
