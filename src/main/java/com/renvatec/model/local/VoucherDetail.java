/*
 * Terms of a voucher: available date and time text, a currency rule, service rules, combos and
 * recommended links.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoucherDetail implements Serializable {
    private static final long serialVersionUID = 1;
    public String availableDate;
    public String availableTime;
    public ArrayList<LocalProductGroup> combos;
    public String currencyRule;
    public ArrayList<LocalLink> recommends;
    public List<String> serviceRule;

    /**
     * Only these three strings get empty defaults; combos, recommends and serviceRule stay null.
     */
    public VoucherDetail() {
        this.availableDate = "";
        this.availableTime = "";
        this.currencyRule = "";
    }
}
