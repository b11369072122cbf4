/*
 * Supplies an ExposeOption whose four expose-area margins are always zero and whose report option
 * is read from ExposeConfig.viewConfig when the instance is created.
 */
package com.vivo.expose.root;

import expose.ExposeConfig;

public class DefaultExposeOption implements ExposeOption {
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    /**
     * This holds the same object as ExposeConfig.viewConfig at creation time. ReportOption has
     * setters, so changes made through either reference reach both while they still point to that
     * object.
     */
    private ReportOption reportItemOption = ExposeConfig.viewConfig;

    @Override
    public int getExposeMarginBottom() {
        return marginBottom;
    }

    @Override
    public int getExposeMarginLeft() {
        return marginLeft;
    }

    @Override
    public int getExposeMarginRight() {
        return marginRight;
    }

    @Override
    public int getExposeMarginTop() {
        return marginTop;
    }

    @Override
    public ReportOption getReportItemOption() {
        return reportItemOption;
    }
}
