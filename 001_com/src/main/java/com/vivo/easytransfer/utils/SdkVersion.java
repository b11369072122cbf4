/*
 * Holds the SDK version string as one shared constant.
 */
package com.vivo.easytransfer.utils;

public final class SdkVersion {
    public static final String sdkVersion = "1.2.2.0";
}
