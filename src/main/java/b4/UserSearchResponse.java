package b4;

import com.renvatec.api.search.BeanSearch;

/**
 * Reply of search/search for the user type: its responseData's users.
 */
public class UserSearchResponse extends BeanSearch.SearchResultResponse {
}
