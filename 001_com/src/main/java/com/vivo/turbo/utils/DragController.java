package com.vivo.turbo.utils;

import android.os.Build;
import android.text.TextUtils;

import app.util3.DeviceInfo2;

/** The device model sent with the web cache's requests. */
public class DragController {
    private static final DragController INSTANCE = new DragController();

    private DragController() {
    }

    public static DragController getInstance() {
        return INSTANCE;
    }

    /** The vendor product model (spaces removed), or the build model where there is none. */
    public String getModel() {
        String model = DeviceInfo2.getProductModel();
        return TextUtils.isEmpty(model) || "unknown".equals(model) ? Build.MODEL : model;
    }
}
