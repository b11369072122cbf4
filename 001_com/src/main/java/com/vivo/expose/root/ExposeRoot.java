/*
 * Contract for an expose root: the report types to flush, an optional expose option, and an
 * enabled flag.
 */
package com.vivo.expose.root;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeInfo;

import java.util.List;

public interface ExposeRoot {

    @NonNull
    List<ExposeInfo> getReportTypesToReport();

    @Nullable
    ExposeOption getRootViewOption();

    boolean isEnable();
}
