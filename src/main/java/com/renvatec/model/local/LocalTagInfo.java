/*
 * Tag with a numeric id, a name and an image URL; the strings are empty by default.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalTagInfo implements Serializable{
	public int id;
	public String tagName = "";
	public String tagImageUrl = "";
}
