package com.quadedor.vv.baselibrary.utils;

/**
 * What kind of page class a ReportClassDescription describes.
 */
public enum ClassType {
    ACTIVITY,
    FRAGMENT,
    VIEW
}
