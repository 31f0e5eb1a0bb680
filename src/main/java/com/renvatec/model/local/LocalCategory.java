/*
 * Named category that adds an alias, a scheme and recommended feed items to LocalNamedItem.
 */
package com.renvatec.model.local;

import java.util.ArrayList;

import feed.Scheme;

public class LocalCategory extends LocalNamedItem {

	public ArrayList<LocalFeedItem> recommendations;

	public String alias;

	public Scheme scheme;
}
