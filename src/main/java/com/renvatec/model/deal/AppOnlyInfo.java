/*
 * Holds a bilingual title and intro, Chinese and English, plus an on/off flag; DealEntry carries
 * it in appOnly. Every method only reads or writes its public field, so there are no defaults or
 * checks.
 */
package com.renvatec.model.deal;

import java.io.Serializable;

public class AppOnlyInfo implements Serializable {

    /**
     * The public field and the isEnabled() getter share a name; setEnabled writes this field.
     */
    public boolean isEnabled;

    public String cnTitle;

    public String enTitle;

    public String cnIntro;

    public String enIntro;

    public String getCnIntro() {
        return cnIntro;
    }

    public String getCnTitle() {
        return cnTitle;
    }

    public String getEnIntro() {
        return enIntro;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setCnIntro(String cnIntro) {
        this.cnIntro = cnIntro;
    }

    public void setCnTitle(String cnTitle) {
        this.cnTitle = cnTitle;
    }

    public void setEnIntro(String enIntro) {
        this.enIntro = enIntro;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
