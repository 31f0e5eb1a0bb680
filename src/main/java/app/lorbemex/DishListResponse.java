/*
 * Adds nothing to BaseBean but a fixed serialVersionUID for serialization.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

/**
 * Reply of businessdish/list.
 */
public class DishListResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
}
