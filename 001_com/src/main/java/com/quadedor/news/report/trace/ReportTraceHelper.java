/*
 * Declares an empty final class with no members and no behavior.
 */
package com.quadedor.news.report.trace;

public final class ReportTraceHelper {
}
