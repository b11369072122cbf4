package com.quadedor.vv.aggregation.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.quadedor.vv.export.R;

/**
 * Dialog opened from the collect tip of an aggregate page: it tells that the aggregate was
 * collected and where collected items are kept. The status says which kind of aggregate it was
 * (2 a collection, 5 a topic, 6 and 7 the other aggregate types); all share the same dialog.
 */
public class AggregationDialogHelper {

    private AggregationDialogHelper() {
    }

    public static void showDialog(Activity activity, int status) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.collect_success)
                .setMessage(R.string.collect_hint)
                .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** As showDialog. */
    public static void show(Activity activity, int status) {
        showDialog(activity, status);
    }

    /** As show(Activity, int) for a context that is an activity; other contexts show nothing. */
    public static void show(android.content.Context context, int status) {
        if (context instanceof Activity) {
            show((Activity) context, status);
        }
    }
}
