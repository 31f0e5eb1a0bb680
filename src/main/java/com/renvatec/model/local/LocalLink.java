/*
 * Wraps a single URL string that defaults to empty.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalLink implements Serializable{
	public String url = "";
}
