/*
 * Empty class marked @Keep so shrinking leaves it in place.
 */
package com.quadedor.vv.report.inhouse.bean;

import androidx.annotation.Keep;

@Keep
public class ReportOnlineVideoConstant {
}
