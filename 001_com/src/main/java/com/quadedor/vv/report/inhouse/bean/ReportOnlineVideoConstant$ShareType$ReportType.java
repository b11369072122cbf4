/*
 * Empty annotation type; without @Retention it defaults to class-file retention.
 */
package com.quadedor.vv.report.inhouse.bean;

public @interface ReportOnlineVideoConstant$ShareType$ReportType {
}
