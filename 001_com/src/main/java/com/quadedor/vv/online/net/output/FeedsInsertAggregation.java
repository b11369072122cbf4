/*
 * Response holder of four boxed values; each stays null when the JSON omits its key, so check for
 * null before unboxing.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class FeedsInsertAggregation {
    public Integer relation;
    public String process;
    public Boolean needInsert;
    public Integer playSeconds;
}
