package app.lorbemex;

import com.renvatec.api.CommonResponse;

/**
 * Reply of businessdish/commit and businessdish/commitlist: success or the error.
 */
public class DishCommitResponse extends CommonResponse {
    private static final long serialVersionUID = 1L;
}
