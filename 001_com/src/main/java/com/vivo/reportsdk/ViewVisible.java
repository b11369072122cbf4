/*
 * Decides whether an ad view has been visible enough to count as an exposure. startTrack puts the
 * instance in a static synchronized list, after dropping others tracking the same view, and posts
 * a delayed message. Each tick measures visible area, shown state and alpha, and reports one
 * exposure through ReportSDK when all thresholds hold. It then reschedules after timeInterval,
 * until the instance leaves the list, the timeout passes, the view is collected or the exposure is
 * reported. An optional listener gets onTrack on each continuing tick, onExposureSuccess after the
 * report, and onStop when tracking ends.
 */
package com.vivo.reportsdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ViewVisible {
    private static final String TAG = "ViewVisible";

    private Context context;
    /**
     * Weak, so tracking does not keep the view alive. A cleared reference ends tracking on the
     * next tick and lets removePreViewability drop the instance.
     */
    private WeakReference<View> weakAdView;
    private HashMap<String, String> extra;
    /**
     * Threshold compared with >= against the integer percentage that calculatePercentage computes.
     */
    private int area;
    private int trackingTimeout;
    private int timeInterval;
    /**
     * Tracking stops once Utility.currentUnixTimestamp() exceeds this plus trackingTimeout. The
     * start is taken at construction, not at startTrack.
     */
    private long trackStartTime;
    private ADModel adModel;
    private ViewVisible self;
    private ExposureEventListener exposureEventListener;

    /**
     * Membership means still tracking. Each tick checks it, so removing an instance stops it at
     * its next message.
     */
    private static List<ViewVisible> syncViewVisibleList =
            Collections.synchronizedList(new ArrayList< ViewVisible >());
    private ViewStatus viewStatus;
    private boolean statusResult = false;
    /**
     * Set once the exposure is reported. It blocks a second report and ends tracking.
     */
    private boolean finalVisibleResult = false;

    /**
     * This constructor has no listener, so every callback is skipped.
     */
    public ViewVisible(final Context context, final View adView, final ADModel ADModel, final HashMap extra) {
        this.context = context;
        this.weakAdView = new WeakReference<>(adView);
        timeInterval = ExposureConfig.intervalTime;
        area = ExposureConfig.viewabilityArea;
        trackStartTime = Utility.currentUnixTimestamp();
        trackingTimeout = ExposureConfig.trackerTimeout;
        adModel = ADModel;
        self = this;
        this.extra = extra;
    }

    public ViewVisible(final Context context,
                       final View adView,
                       final ADModel adModel,
                       final ExposureEventListener exposureEventListener,
                       final HashMap<String, String> extra) {
        this.context = context;
        this.weakAdView = new WeakReference<>(adView);
        timeInterval = ExposureConfig.intervalTime;
        area = ExposureConfig.viewabilityArea;
        trackStartTime = Utility.currentUnixTimestamp();
        trackingTimeout = ExposureConfig.trackerTimeout;
        this.adModel = adModel;
        self = this;
        this.exposureEventListener = exposureEventListener;
        this.extra = extra;
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so instances must be
     * built on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what != 0) {
                return;
            }
            // Clears any other pending tick, so only one message chain runs even if startTrack was
            // called twice.
            handler.removeMessages(0);

            if (!finalVisibleResult && syncViewVisibleList.contains(self)) {
                setViewVisibleStatus();
                if (getViewVisibleStatus()) {
                    VADLog.d(TAG, "checked " + getWeakAdView().get() + " Exposure");
                    ReportSDK.getInstance().adReportExposure(adModel, extra);

                    finalVisibleResult = true;
                    if (exposureEventListener != null) {
                        try {
                            exposureEventListener.onExposureSuccess();
                        } catch (Exception e) {
                            VOpenLog.w(TAG, "warn: " + e.getMessage());
                        }
                    }
                }
            }

            // Tested after the visibility check, so the tick that reports an exposure also stops
            // tracking.
            if (!syncViewVisibleList.contains(self)
                    || Utility.currentUnixTimestamp() > trackStartTime + trackingTimeout
                    || weakAdView.get() == null
                    || finalVisibleResult) {
                VADLog.d(TAG, "in Handler stop track " + getWeakAdView().get() + " Exposure");
                stopTrack();
                return;
            }

            if (exposureEventListener != null) {
                try {
                    exposureEventListener.onTrack();
                } catch (Exception e) {
                    VOpenLog.w(TAG, "warn: " + e.getMessage());
                }
            }
            // Reached only when no stop condition holds.
            handler.sendEmptyMessageDelayed(0, timeInterval);
        }
    };

    /**
     * Clamps each edge of the global visible rect to the screen, then zeroes a dimension when the
     * view's on-screen span lies wholly outside it. For a 200×100 view with rect left -50, right
     * 150, top 0 and bottom 100, calWidth is 150 and calHeight is 100. The percentage is
     * 150*100*100/(200*100) = 75.
     */
    private void calculatePercentage(final View view) {
        if (view == null) {
            return;
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int maxWidth = dm.widthPixels;
        int maxHeight = dm.heightPixels;
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        viewStatus.setOriginSize(width + "*" + height);

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int left = Math.min(Math.max(rect.left, 0), maxWidth);
        int right = Math.min(Math.max(rect.right, 0), maxWidth);
        int top = Math.min(Math.max(rect.top, 0), maxHeight);
        int bottom = Math.min(Math.max(rect.bottom, 0), maxHeight);
        int calHeight = bottom - top;
        int calWidth = right - left;
        int[] loc = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
        view.getLocationOnScreen(loc);
        // Uses the on-screen position, apart from the rect: loc[0] = -300 with width 200 gives
        // -100 <= 0, so the width becomes 0.
        if (loc[0] >= maxWidth || (loc[0] + width) <= 0) {
            calWidth = 0;
        }

        if (loc[1] >= maxHeight || (loc[1] + height) <= 0) {
            calHeight = 0;
        }
        viewStatus.setVisibleSize(calWidth + "*" + calHeight);

        int[] loc1 = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
        view.getLocationInWindow(loc1);
        viewStatus.setOriginPoint(loc1[0] + "*" + loc1[1]);

        // Guards the division for views not yet measured. The integer division truncates, so 74.9
        // becomes 74.
        if (height == 0 || width == 0) {
            viewStatus.setPercentage(0);
        } else {
            viewStatus.setPercentage((calHeight * calWidth * 100) / (height * width));
        }
    }

    private boolean getViewVisibleStatus() {
        return statusResult;
    }

    /**
     * Stops every instance tracking v, and also any whose view has been collected. Matches are
     * gathered first, because stopTrack removes from the list being iterated.
     */
    public static void removePreViewability(final View v) {
        if (v == null) {
            return;
        }
        List<ViewVisible> removes = new ArrayList<ViewVisible>();
        for (ViewVisible viewModel : syncViewVisibleList) {
            View viewInViewVisible = viewModel.getWeakAdView().get();
            if (viewInViewVisible == null || v == viewInViewVisible) {
                removes.add(viewModel);
            }
        }
        for (ViewVisible r : removes) {
            r.stopTrack();
        }
    }

    /**
     * A fresh ViewStatus is made on each tick. If the view is gone, statusResult keeps its
     * previous value.
     */
    private void setViewVisibleStatus() {
        viewStatus = new ViewStatus();
        viewStatus.setCurrentTime(System.currentTimeMillis());
        View view = weakAdView.get();
        if (view == null) {
            return;
        }
        calculatePercentage(view);
        viewStatus.setAlpha(view.getAlpha());
        viewStatus.setShown(
                view.getVisibility() == View.VISIBLE && view.isShown() ? 1 : 0
        );

        // All three must hold: percentage at least area, VISIBLE and shown, and nonzero alpha.
        this.statusResult = viewStatus.getPercentage() >= area
                && viewStatus.getShown() == 1
                && viewStatus.getAlpha() > 0;
    }

    /**
     * Removing from the list is what halts a pending tick: the next message finds the instance
     * missing and takes the stop path.
     */
    private void stopTrack() {
        VADLog.d(TAG, "stopTrack " + getWeakAdView().get() + " Exposure");
        syncViewVisibleList.remove(self);
        ExposureEventListener exposureEventListener = this.exposureEventListener;
        if (exposureEventListener != null) {
            try {
                exposureEventListener.onStop();
            } catch (Exception e) {
                VOpenLog.w(TAG, "warn: " + e.getMessage());
            }
        }
    }

    public WeakReference<View> getWeakAdView() {
        return weakAdView;
    }

    /**
     * Replaces earlier trackers of the same view, so only one instance per view reports. The first
     * check runs after one timeInterval, not at once. With a null view, nothing is replaced and
     * the first tick stops tracking.
     */
    void startTrack() {
        VADLog.d(TAG, "startTrack " + getWeakAdView().get() + " Exposure");
        removePreViewability(getWeakAdView().get());
        syncViewVisibleList.add(self);
        handler.sendEmptyMessageDelayed(0, timeInterval);
    }
}
