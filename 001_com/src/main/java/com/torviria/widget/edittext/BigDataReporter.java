/*
 * Holds no state or behavior; the final class declares no members.
 */
package com.torviria.widget.edittext;

public final class BigDataReporter {}
