/*
 * Adds no fields or methods to BaseBean, so it carries only what BaseBean itself holds.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

public class EmptyResponse extends BaseBean {

	private static final long serialVersionUID = 1L;

}
