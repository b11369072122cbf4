/*
 * Decides when a native ad's container counts as seen, then sends the exposure and click tracking
 * reports for it. When auto exposure is enabled, attachContainer installs a pre-draw listener. On
 * the container's first visible draw, that listener posts a check message to a main-thread handler
 * and installs a window-focus listener. checkExposure then re-posts itself every 100 ms until
 * enough of the container's area is on screen, and then calls reportExposure. Polling stops
 * through the shared exposed and destroyed flags, through destroy, or when window focus is lost.
 * The commodity, live and coupon getters return neutral defaults.
 */
package ad.bidding;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.ads.immersive.ImmersiveParams;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.biddingsdk.third.feed.ThirdNativeAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import thirdad.AdRequestInfo;

/**
 * Only adContainer and sourceTag are assigned in this class; adModel, adParams, positionId and
 * reportListener stay null unless set from outside it.
 */
public abstract class BaseNativeResponse implements NativeAdResponse {
    protected Context context;
    protected ADModel adModel;
    protected AdRequestInfo adParams;
    protected String positionId;
    protected com.vivo.biddingsdk.third.feed.ThirdFeedAdListener reportListener;
    protected String sourceTag = "";
    protected ThirdNativeAdContainer adContainer;
    /**
     * Touch and real coordinates are never changed here, so reports carry them as set from outside
     * or as UNKNOWN; the four ad corner values are filled by fillPositionBounds.
     */
    protected int touchX = UNKNOWN, touchY = UNKNOWN, realX = UNKNOWN, realY = UNKNOWN, adLeftTopX = UNKNOWN, adLeftTopY = UNKNOWN, adRightBottomX = UNKNOWN, adRightBottomY = UNKNOWN;
    /**
     * Set once by reportExposure; from then on the pre-draw, focus and polling paths stop
     * scheduling checks.
     */
    private boolean exposed = false;
    private boolean destroyed = false;
    /**
     * Bound to the main looper, so checkExposure reads view geometry on the UI thread whichever
     * thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == MSG_CHECK_EXPOSURE) {
                checkExposure();
            }
        }
    };

    /**
     * Compares the on-screen part of the view with its full size: a 200x100 view showing a 200x60
     * rect is 12000/20000 = 60%, which passes a 50% threshold. The == 100 test lets a fully
     * visible view pass a required value of 100.
     */
    private boolean isAreaVisible(View view, int requiredPercentage) {
        view.getGlobalVisibleRect(visibleRect);
        int visibleWidth = visibleRect.width();
        int visibleHeight = visibleRect.height();
        float totalArea = (float) view.getWidth() * view.getHeight();
        float viewWidth = view.getWidth();
        float viewHeight = view.getHeight();
        // A zero-sized view counts as not visible and never reaches the percentage division.
        if (viewWidth == 0 || viewHeight == 0) {
            return false;
        }
        float visiblePercentage = ((visibleWidth * visibleHeight) / totalArea) * 100;
        if (visiblePercentage > requiredPercentage || visiblePercentage == 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs only while the container is attached and shown, not destroyed and not yet exposed; if
     * any of these fails, polling just stops until a focus gain posts a new check.
     */
    private void checkExposure() {
        if (adContainer != null && adContainer.isAttachedToWindow() && adContainer.isShown() && !destroyed && !exposed) {
            // The default of 50 applies only without a media config; a configured value is
            // clamped, so 120 becomes 100 and -5 becomes 0.
            int minExposureArea = 50;
            MediaConfig mediaConfig = VivoADSdkConfig.getInstance().getMediaConfig();
            if (mediaConfig != null) {
                minExposureArea = mediaConfig.getExposureArea();
                minExposureArea = minExposureArea >= 0 ? minExposureArea : 0;
                minExposureArea = minExposureArea <= 100 ? minExposureArea : 100;
            }
            if (isAreaVisible(adContainer, minExposureArea)) {
                reportExposure();
            } else {
                // Re-checks in 100 ms, forming a polling loop that destroy or a focus loss breaks
                // by removing MSG_CHECK_EXPOSURE.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_EXPOSURE, 100);
                }
            }

        }
    }

    /**
     * Scratch rect reused by isAreaVisible on every check, so checks must stay on the handler's
     * thread.
     */
    private Rect visibleRect = new Rect();

    /**
     * Download, immersive and commerce hooks are no-ops here; getters return null, 0, "", a new
     * empty list or -1 for the coupon type.
     */
    @Override
    public void startDownload() {

    }

    @Override
    public void addDownloadListener(String id, IDownloadListener listener) {

    }

    @Override
    public String getPlacementId() {
        // Derived from adModel by DataProcessUtil rather than taken from adParams.
        return DataProcessUtil.getAdTagText(adModel);
    }

    @Override
    public JSONObject getProduct() {
        return null;
    }

    @Override
    public boolean hasCoupon() {
        return false;
    }

    @Override
    public JSONObject getCoupon() {
        return null;
    }

    @Override
    public int getCommodityEffectiveMinPrice() {
        return 0;
    }


    @Override
    public int getCommodityRegularPrice() {
        return 0;
    }

    @Override
    public int getCommoditySellNum() {
        return 0;
    }

    @Override
    public String getCommodityCategory() {
        return "";
    }

    @Override
    public List<String> getCommodityImgList() {
        return new ArrayList<>();
    }

    @Override
    public String getCommodityName() {
        return "";
    }

    @Override
    public int getLiveWatchCount() {
        return 0;
    }

    @Override
    public JSONObject getLiveRoom() {
        return null;
    }

    @Override
    public int getLiveAuthorFollowerCount() {
        return 0;
    }

    @Override
    public String getLiveAuthorNickName() {
        return "";
    }

    @Override
    public String getLiveAvatarUrl() {
        return "";
    }

    @Override
    public int getLiveRoomWatchCount() {
        return 0;
    }

    @Override
    public int getCouponAmount() {
        return 0;
    }

    @Override
    public String getCouponStartTime() {
        return "";
    }

    @Override
    public String getCouponExpireTime() {
        return "";
    }

    @Override
    public String getCouponThreshold() {
        return "";
    }

    @Override
    public int getCouponType() {
        return -1;
    }

    @Override
    public void registerImmersiveViews(ViewGroup containerView, Map<View, Integer> immersiveClickViews, Map<View, Integer> immersiveExposureViews, ImmersiveParams immersiveParams) {

    }

    /**
     * Setting destroyed first also blocks any later pre-draw or check from rescheduling; pending
     * checks and the observer's focus listener are then removed.
     */
    @Override
    public void destroy() {
        destroyed = true;
        if (handler != null) {
            handler.removeMessages(MSG_CHECK_EXPOSURE);
        }
        if (adContainer != null) {
            adContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(focusChangeListener);
        }
    }

    @Override
    public ADModel getADModel() {
        return adModel;
    }

    /**
     * Measures only while any of the four corners is still UNKNOWN, so the first complete
     * measurement is kept; each corner pair is updated only when DeviceInfo returns at least two
     * values.
     */
    public void fillPositionBounds() {
        if (adLeftTopX == UNKNOWN || adLeftTopY == UNKNOWN
                || adRightBottomX == UNKNOWN || adRightBottomY == UNKNOWN) {
            if (adContainer != null) {
                int[] leftTop = DeviceInfo.getLeftTop(adContainer);
                int[] rightBottom = DeviceInfo.getRightBottom(adContainer);
                if (leftTop != null && leftTop.length >= 2) {
                    this.adLeftTopX = leftTop[0];
                    this.adLeftTopY = leftTop[1];
                }
                if (rightBottom != null && rightBottom.length >= 2) {
                    this.adRightBottomX = rightBottom[0];
                    this.adRightBottomY = rightBottom[1];
                }
            }
        }
    }


    /**
     * Matches the request's DSP id against the position config's list as strings: with a list of
     * [101, 205] and a DSP id of "205" the result is true. Null list entries are skipped, and a
     * missing position id, config or list gives false.
     */
    protected boolean isCustomizedDownload() {
        if (adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            return false;
        }
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(adParams.getPositionId());
        if (positionConfig == null) {
            return false;
        }
        ArrayList<Integer> customizedDownloadDspIds = positionConfig.getCustomizedDownloadDsp();
        if (customizedDownloadDspIds == null || customizedDownloadDspIds.isEmpty()) {
            return false;
        }
        for (Integer dspId : customizedDownloadDspIds) {
            if (dspId != null && String.valueOf(dspId).equals(adParams.getDspId())) {
                return true;
            }
        }
        return false;
    }

    protected AdDownloadHelper downloadHelper;
    protected ImmersiveParams immersiveParams;

    /**
     * Without auto exposure no listener is installed, so exposure is reported only when
     * reportExposure is called directly.
     */
    public void attachContainer(ThirdNativeAdContainer adContainer) {
        this.adContainer = adContainer;
        if (adParams != null && adParams.isAutoExposure()) {
            try {
                this.adContainer.setOnPreDrawListener(preDrawListener);
            } catch (Exception e) {
                VOpenLog.w(TAG, "" + e.getMessage());
            }
        }
    }

    /**
     * On focus gain, restarts polling only if nothing is pending, which keeps a single message
     * chain; on focus loss it drops pending checks, so no exposure is counted while the window is
     * in the background.
     */
    private final ViewTreeObserver.OnWindowFocusChangeListener focusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (handler == null) {
                return;
            }
            if (hasFocus) {
                if (!exposed && !handler.hasMessages(MSG_CHECK_EXPOSURE)) {
                    handler.sendEmptyMessage(MSG_CHECK_EXPOSURE);
                }
            } else {
                handler.removeMessages(MSG_CHECK_EXPOSURE);
            }
        }
    };

    /**
     * Handed to the container together with the handler so the container can run the same exposure
     * check.
     */
    private final Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            checkExposure();
        }
    };

    /**
     * Waits for the container's first draw with a non-empty global visible rect and a loaded ad
     * model; it always returns true so drawing is never cancelled.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        private Rect rect = new Rect();

        @Override
        public boolean onPreDraw() {
            // Cleared first so a false result from getGlobalVisibleRect cannot reuse an earlier
            // call's bounds.
            rect.set(0, 0, 0, 0);
            if (adContainer != null && adContainer.isShown() && adContainer.getGlobalVisibleRect(rect) && adModel != null) {
                if (!exposed && !destroyed) {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_CHECK_EXPOSURE);
                    }
                    // The focus listener is both given to the container and added to its view tree
                    // observer, and destroy removes it from the observer.
                    adContainer.setExposureParams(handler, exposureRunnable);
                    adContainer.setOnWindowFocusChangeListener(focusChangeListener);
                    adContainer.getViewTreeObserver().addOnWindowFocusChangeListener(focusChangeListener);
                }
                // the listener is only needed until the container is first drawn visibly
                try {
                    // Removal is tried on the container's last root view and on its own observer,
                    // since the listener may sit on either.
                    View lastRootView = adContainer.getLastRootView();
                    if (lastRootView != null) {
                        lastRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    adContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception e) {
                    VOpenLog.w(TAG, "" + e.getMessage());
                }
            }
            return true;
        }
    };

    /**
     * Setting exposed before sending stops further polling; corner bounds are measured at that
     * moment and copied into every exposure reporter along with the position and material ids.
     */
    public void reportExposure() {
        if (adModel == null) {
            return;
        }
        exposed = true;
        fillPositionBounds();
        adModel.getAdMarkInfo().setExposured(true);
        ArrayList<ReporterInfo> report = adModel.getReporterRequestFromUrlType(
                2, 0);
        if (report != null) {
            for (int i = 0; i < report.size(); i++) {
                ReporterInfo info = report.get(i);
                // Null entries are skipped here, as in the click loop below.
                if (info == null) {
                    continue;
                }
                info.setTouchX(touchX);
                info.setTouchY(touchY);
                info.setRealX(realX);
                info.setRealY(realY);
                info.setAdLeftTopX(adLeftTopX);
                info.setAdLeftTopY(adLeftTopY);
                info.setAdRightBottomX(adRightBottomX);
                info.setAdRightBottomY(adRightBottomY);
                info.setSubPuuid(adModel.getPositionID());
                info.setMaterialId(adModel.getMaterialUUID());
            }
        }

        // With adParams present and SDK reporting off, the list goes to reportListener, and to no
        // one if that listener is null; otherwise, including when adParams is null, it is queued
        // through ReportUtils.
        if (adParams != null && !adParams.isSdkReport()) {
            if (reportListener != null) {
                reportListener.onAdReportMonitorUrl(report);
            }
        } else {
            ReportUtils.sendReporterInQueue(report);
        }
        // Besides the tracking URLs, a data-report exposure event is sent with the news extension
        // parameter.
        HashMap<String, String> params = new HashMap<>();
        params.put("news_ext_param", DataReportUtil.getNewsExtParam(adModel));

        DataReportUtil.adViewExposure(this.positionId, adModel, true, params);
    }

    /**
     * Mirrors reportExposure for click URLs with the real click time, but does not call
     * fillPositionBounds, so the corners are whatever an earlier exposure measured, or UNKNOWN.
     */
    public void reportClick(long realClickTime) {
        if (adModel != null) {
            ADModelUtil.setClicked(adModel);
            ArrayList<ReporterInfo> click = adModel.getReporterRequestFromUrlType(
                    3, 0, realClickTime);
            if (click != null) {
                for (int i = 0; i < click.size(); i++) {
                    ReporterInfo info = click.get(i);
                    if (info == null) {
                        continue;
                    }
                    info.setTouchX(touchX);
                    info.setTouchY(touchY);
                    info.setRealX(realX);
                    info.setRealY(realY);
                    info.setAdLeftTopX(adLeftTopX);
                    info.setAdLeftTopY(adLeftTopY);
                    info.setAdRightBottomX(adRightBottomX);
                    info.setAdRightBottomY(adRightBottomY);
                    info.setSubPuuid(adModel.getPositionID());
                    info.setMaterialId(adModel.getMaterialUUID());
                }
            }

            if (adParams != null && !adParams.isSdkReport()) {
                if (reportListener != null) {
                    reportListener.onAdReportMonitorUrl(click);
                }
            } else {
                ReportUtils.sendReporterInQueue(click);
            }
        }
    }


    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    private static final String TAG = "SimpleNativeResponse";

    // marks a coordinate that has not been measured yet
    private static final int UNKNOWN = -999;

    /**
     * Single message id used for posting, checking and removing pending exposure checks.
     */
    private static final int MSG_CHECK_EXPOSURE = 1;

}
