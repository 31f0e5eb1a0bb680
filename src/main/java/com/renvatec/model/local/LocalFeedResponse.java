package com.renvatec.model.local;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;

/**
 * Response envelope from BaseBeanV2, typed with a list of feed items.
 */
public class LocalFeedResponse extends BaseBeanV2<ArrayList<LocalFeedItem>>{
	
}
