/*
 * Base item with an id, tag and name; LocalCategory extends it.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalNamedItem implements Serializable{

	public int id;
	public String tag;
	public String name;
}
