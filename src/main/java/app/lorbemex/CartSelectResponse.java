package app.lorbemex;

import com.renvatec.api.CommonResponse;

/**
 * Reply of mall/cartselectgoods and mall/cartselectallgoods: success or the error.
 */
public class CartSelectResponse extends CommonResponse {
    private static final long serialVersionUID = 1L;
}
