/*
 * Tracks one expose root across beginExpose and endExpose. beginExpose stores the option, marks
 * the root exposed, signals the reporter and can ask for a refresh. endExpose ends the root's view
 * exposure, reports each type in the report-types list with the root's report option, and clears
 * the exposed flag. getReportTypes returns the live list that endExpose walks.
 */
package com.vivo.expose.root;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.expose.ExposeHelper;
import app.expose.ExposeReporter;

import com.vivo.expose.model.ExposeInfo;

import java.util.ArrayList;
import java.util.List;

public class ExposeRootTracker {
    @NonNull
    private ExposeRoot root;
    @Nullable
    private ExposeOption option;
    private List<ExposeInfo> reportTypes = new ArrayList<>();
    private boolean exposed = false;

    public ExposeRootTracker(@NonNull ExposeRoot exposeRoot) {
        root = exposeRoot;
    }

    /**
     * 当前的曝光控制配置
     * @return 如果返回为空表示此时无效
     */
    @Nullable
    public ExposeOption getExposeOption() {
        // endExpose does not clear this, so the option from the last beginExpose is still returned
        // after the expose ends.
        return option;
    }

    public List<ExposeInfo> getReportTypes() {
        return reportTypes;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void endExpose() {
        // The root is cast to View, so a root that is not a View throws ClassCastException here.
        ExposeHelper.endViewExpose(((View)root));
        // With an empty list the report option is never fetched and nothing is reported.
        if (reportTypes.size() != 0) {
            ReportOption reportOption = ExposeHelper.getReportOption(root);
            for (ExposeInfo type : reportTypes) {
                ExposeReporter.reportExpose(null, type, reportOption, true);
            }
        }

        RootDebugLog.logAttach(root);
        exposed = false;
    }

    public void beginExpose(@Nullable ExposeOption option, boolean invalidate) {
        this.option = option;
        exposed = true;

        RootDebugLog.logDetach(root);
        ExposeReporter.onExposeBegin();

        if (invalidate) {
            ExposeHelper.refreshExpose(root);
        }
    }
}
