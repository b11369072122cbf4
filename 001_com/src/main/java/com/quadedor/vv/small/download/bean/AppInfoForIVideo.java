/*
 * Data holder describing an installable app: identity, display title and icon, download and
 * deep-link URLs, size, and version info. Note that versionCode is a string while
 * deepLinkSupportVersionCode is an int.
 */
package com.quadedor.vv.small.download.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class AppInfoForIVideo {
    public int deepLinkSupportVersionCode;
    public String deepLinkUrl;
    public String downloadUrl;
    public String iconUrl;
    public String id;
    public String packageName;
    public long size;
    public String title;
    public String versionCode;
    public String versionName;
}
