package com.renvatec.api.user;

import com.renvatec.api.BaseBean;

/**
 * Reply to user/cancel (account removal): only the result code and tip are read.
 */
public class CancelAccountResponse extends BaseBean {

    private static final long serialVersionUID = 1L;
}
