/*
 * Shows a short guide dialog with a "go" button, reports that it was shown, and dismisses it on
 * its own after five seconds. showAsync posts to the main looper. There, showToast cancels any
 * current toast, builds a fresh dialog that carries the listener, shows it at once with showNow,
 * and queues the timed dismiss on the shared static handler. Tapping go dismisses the dialog first
 * and then calls the listener.
 */
package com.quadedor.vv.small.detail.autoplay;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.ui.dialog.BaseDialogFragment;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

import utils.ToastUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.HashMap;
import java.util.Map;

public class AutoPlayGuidDialog extends BaseDialogFragment {
    private OnGoListener listener;

    /**
     * Shared by every instance. Each dialog that is shown queues one delayed dismiss on this
     * handler.
     */
    protected static Handler handler = new Handler();

    private static final int DELAY = 5000;

    @Override
    protected int getLayoutId() {
        return R.layout.auto_play_toast;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.AggregationGuidDialogAnimationStyle;
    }

    @Override
    protected boolean isDimAmountZero() {
        return true;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // If the go view is not found, no click handler is attached, and only the timed dismiss
        // closes the dialog from this class.
        TextView view = (TextView) findViewSafe(R.id.auto_play_toast_go);
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> onGoButtonClick(v));
    }

    private void onGoButtonClick(View v) {
        dismissSafely();
        if (listener != null) {
            listener.onGo();
        }
    }

    private static void dismissDelayed(AutoPlayGuidDialog dialog) {
        dialog.dismissSafely();
    }

    public void setListener(OnGoListener listener) {
        this.listener = listener;
    }

    /**
     * Builds and shows a new dialog instance on the main thread. This instance only serves as
     * the launcher and is never shown itself.
     */
    public void showAsync(FragmentManager fragmentManager, OnGoListener listener, OnlineVideo video) {
        new Handler(Looper.getMainLooper()).post(() -> showToast(listener, fragmentManager, video));
    }

    private void showToast(OnGoListener listener, FragmentManager fragmentManager, OnlineVideo video) {
        ToastUtils2.cancel();
        AutoPlayGuidDialog dialog = new AutoPlayGuidDialog();
        dialog.setListener(listener);
        // showNow runs the fragment transaction at once, so the dialog is already added when its
        // dismiss is scheduled.
        dialog.showNow(fragmentManager, "AutoPlayToast");

        reportToastShow(video);

        handler.postDelayed(() -> dismissDelayed(dialog), DELAY);
    }

    private void reportToastShow(OnlineVideo video) {
        // With no video nothing is reported, but the dialog is still shown and dismissed on
        // schedule.
        if (video == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("up_source", video.source);
        params.put("up_id", video.userId);

        // Sends the video's source and user id under a fixed event id, straight away rather than
        // queued.
        ReportFacade.onTraceImmediateEvent("004|028|02|203", params);
    }

    public interface OnGoListener {
        void onGo();
    }
}
