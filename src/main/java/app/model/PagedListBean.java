/*
 * Concrete BaseBeanV2 type whose payload is a SuggestionModel list.
 */
package app.model;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;

public class PagedListBean extends BaseBeanV2<ArrayList<SuggestionModel>> {
}
