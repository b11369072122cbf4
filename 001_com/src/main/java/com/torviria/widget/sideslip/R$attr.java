/*
 * Non-instantiable holder of the five attribute IDs that configure the side-slip editor mode;
 * R$styleable groups the same values.
 */
package com.torviria.widget.sideslip;

public final class R$attr {
    private R$attr() {
    }

    public static final int vSideSlipCheckMark = 2130970557;
    public static final int vSideSlipLeftPadding = 2130970558;
    public static final int vSideSlipLtr = 2130970559;
    public static final int vSideSlipRightPadding = 2130970560;
    public static final int vSideSlipTopPadding = 2130970561;
}
