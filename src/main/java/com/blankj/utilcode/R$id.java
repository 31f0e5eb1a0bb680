/*
 * Holds integer view ID constants for the bottom, left, right and top icon views, with no
 * instances allowed.
 */
package com.blankj.utilcode;

public final class R$id {
    private R$id() {
    }

    public static final int utvBottomIconView = 0x7f091017;
    public static final int utvLeftIconView   = 0x7f091018;
    public static final int utvRightIconView  = 0x7f091019;
    public static final int utvTopIconView    = 0x7f09101a;
}
