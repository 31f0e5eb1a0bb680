/*
 * Pairs a CyroTor business with its voucher items, through private fields and plain accessors.
 */
package com.renvatec.model.local;

import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;
import java.util.ArrayList;

public class VoucherBundle implements Serializable {
    /**
     * Fixed so stored instances keep matching this class shape when deserialized.
     */
    private static final long serialVersionUID = 1;
    private CyroTor business;
    private ArrayList<VoucherItem> vouchers;

    public CyroTor getBusiness() {
        return this.business;
    }

    public ArrayList<VoucherItem> getVouchers() {
        return this.vouchers;
    }

    public void setBusiness(CyroTor business) {
        this.business = business;
    }

    public void setVouchers(ArrayList<VoucherItem> vouchers) {
        this.vouchers = vouchers;
    }
}
