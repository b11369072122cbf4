/*
 * Records an entrance exposure each time this layout is told it has become visible, using the data
 * reporter with an empty parameter map. Other visibility values are only logged.
 */
package com.vivo.mirafen.appletstore.cardrecommand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;

import java.util.HashMap;

public class RecommendMultiEntranceLayout extends LinearLayout {

    private static final String TAG = "RecommendMultiEntranceL";

    public RecommendMultiEntranceLayout(Context context) {
        super(context);
    }

    public RecommendMultiEntranceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendMultiEntranceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        AppLog.debugLegacy(TAG, "onVisibilityChanged visibility: " + visibility);
        // onVisibilityChanged also fires when an ancestor changes visibility, so the report
        // repeats each time this layout or a parent becomes visible again.
        if (visibility == View.VISIBLE) {
            VivoDataReporter.getInstance().reportEntrance(1, 0, "045|001|02|035", new HashMap<>());
        }
    }
}
