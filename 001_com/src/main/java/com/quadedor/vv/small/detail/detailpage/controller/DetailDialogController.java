package com.quadedor.vv.small.detail.detailpage.controller;

/**
 * Whether a dialog of the detail page is showing now (back then closes the dialog first).
 */
public class DetailDialogController {
    public static volatile boolean isDialogShowing;
}
