/*
 * Binds the response wrapper BaseBeanV2 to SearchResult as its payload type, adding nothing.
 */
package com.renvatec.model.local;

import com.renvatec.api.BaseBeanV2;

public class SearchResultResponse extends BaseBeanV2<SearchResult> {
}
