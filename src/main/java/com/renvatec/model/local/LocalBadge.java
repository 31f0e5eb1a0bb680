/*
 * Holds a badge's title, empty by default, and an icon-visibility flag.
 */
package com.renvatec.model.local;

import java.io.Serializable;

// 标签
public class LocalBadge implements Serializable{

	public boolean showIcon;
	public String title = "";
}
