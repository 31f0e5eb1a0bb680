package i4;

import com.renvatec.api.ApiResponse;

import g5.GuessLikeResponse;

/**
 * A single-product list request's answer: one page of products.
 */
public class GuessLikeListResponse extends ApiResponse<GuessLikeResponse> {

    public GuessLikeListResponse(GuessLikeResponse page) {
        setSuccess(true);
        setData(page);
    }
}
