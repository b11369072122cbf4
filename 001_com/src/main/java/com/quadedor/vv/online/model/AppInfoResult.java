/*
 * Result data for an app lookup: display name, remark, icon URL and package name as public fields.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class AppInfoResult {
    public String appName;
    public String appRemark;
    public String iconUrl;
    public String pname;
}
