package i4;

import com.renvatec.api.ApiResponse;

/**
 * The answer of the single-product count request: how many products the chosen filters leave.
 */
public class SearchCountResponse extends ApiResponse<Integer> {
}
