/*
 * Pairs one voucher with its descriptive detail, both null until set.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class VoucherItem implements Serializable {
    private static final long serialVersionUID = 1;
    public LocalVoucher voucher;
    public VoucherDetail voucherDesc;
}
