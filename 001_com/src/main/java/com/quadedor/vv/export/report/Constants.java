package com.quadedor.vv.export.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Report constants of the export API. */
public class Constants {
    /** Marks a key of the public report params the host sets (VExport.putPublicParams). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PublicParamsKey {
    }
}
