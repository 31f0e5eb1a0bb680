/*
 * A mutable bean of four strings, each with a getter and a setter.
 */
package com.renvatec.model.store;

import java.io.Serializable;

/**
 * A condition of a push rule: its type (keyword, store, category), value and label.
 */
public class RuleCfg implements Serializable {
    private String id;
    private String condLabel;
    /**
     * condType is kept as a free string, and nothing here checks it against the kinds of
     * condition. condVal is read according to it.
     */
    private String condType;
    private String condVal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCondLabel() {
        return condLabel;
    }

    public void setCondLabel(String condLabel) {
        this.condLabel = condLabel;
    }

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public String getCondVal() {
        return condVal;
    }

    public void setCondVal(String condVal) {
        this.condVal = condVal;
    }
}
