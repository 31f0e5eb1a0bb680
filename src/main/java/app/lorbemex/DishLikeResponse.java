package app.lorbemex;

import com.renvatec.api.CommonResponse;

/**
 * Reply of businessdish/like and businessdish/likecancel: success or the error.
 */
public class DishLikeResponse extends CommonResponse {
    private static final long serialVersionUID = 1L;
}
