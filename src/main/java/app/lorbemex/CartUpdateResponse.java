package app.lorbemex;

import com.renvatec.api.CommonResponse;

/**
 * Reply of mall/cartupdategoods: success or the error.
 */
public class CartUpdateResponse extends CommonResponse {
    private static final long serialVersionUID = 1L;
}
