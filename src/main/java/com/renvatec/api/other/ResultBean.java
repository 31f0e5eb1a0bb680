/*
 * Overrides the result accessors so that getResult and setResult read and write a field declared
 * in this subclass.
 */
package com.renvatec.api.other;

import com.renvatec.api.BaseBean;

public class ResultBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private ResultInfo result;

    @Override
    public ResultInfo getResult() {
        return result;
    }

    @Override
    public void setResult(ResultInfo result) {
        this.result = result;
    }
}
