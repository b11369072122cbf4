/*
 * Result of the mini-package query: one nested SdkPackage with the app id, download URL, file
 * name, MD5 checksum, size, and version name and code.
 */
package com.quadedor.vv.small.download.output;

import androidx.annotation.Keep;

@Keep
public class MiniPackageOutput {
    public SdkPackage sdkPackage;

    @Keep
    public static class SdkPackage {
        public long appId;
        public String downloadUrl;
        public String fileName;
        public String iconUrl;
        public String md5;
        public String packageName;
        public long size;
        public String version;
        public int versionCode;
    }
}
