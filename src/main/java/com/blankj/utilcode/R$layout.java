/*
 * Holds the toast view layout's integer resource ID as a static constant.
 */
package com.blankj.utilcode;

public final class R$layout {
    private R$layout() {
    }

    public static final int utils_toast_view = 0x7f0c04ce;
}
