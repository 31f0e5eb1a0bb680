/*
 * Holds the toast background drawable's integer resource ID; the class cannot be instantiated.
 */
package com.blankj.utilcode;

public final class R$drawable {
    private R$drawable() {
    }

    public static final int utils_toast_bg = 0x7f0808b3;
}
