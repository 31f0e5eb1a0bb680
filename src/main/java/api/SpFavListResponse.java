/*
 * A response bean for one page of favourite products, with a GuessLikeResponse payload set only
 * through the constructor.
 */
package api;

import com.renvatec.api.BaseBean;

import g5.GuessLikeResponse;

/**
 * The user's favourite single products, one page.
 */
public class SpFavListResponse extends BaseBean {

    private GuessLikeResponse responseData;

    public SpFavListResponse(GuessLikeResponse responseData) {
        this.responseData = responseData;
    }

    public GuessLikeResponse getResponseData() {
        return responseData;
    }
}
