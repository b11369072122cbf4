/*
 * Extends the basic immersive response with click handling, download status fan-out and reporting
 * for one ad model. The constructor creates and attaches an AdDownloadHelper. It installs a
 * listener that forwards each download callback to the listeners registered by key through
 * addDownloadListener, so they can be added or removed at any time after construction. dealClick
 * notifies the immersive listener and builds a ClickEventContext from the immersive and feed
 * params. It dispatches that context through DeepLinkUtil, then sends click reports and queues the
 * model's click reporter URLs. Most commodity, coupon, live and download-control methods return
 * fixed neutral values or do nothing in this class.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.api.IInterceptJumper;
import com.vivo.adsdk.ads.api.bean.DownloadBtnInfo;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveBarrageUtil;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveDataReportUtil;
import com.vivo.adsdk.ads.interaction.CustomizedDownloadListener;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ClickEventContext;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ReportUtils;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DefaultImmersiveAdResponseV2 extends DefaultImmersiveAdResponse implements IImmersiveAdResponseV2 {
    protected Context mContext;
    protected AdDownloadHelper mAdDownloadHelper;
    protected List<AdDownloadHelper> mAdDownloadHelpers = new ArrayList<>();
    /**
     * Hides the superclass field of the same name. The constructor assigns both from the same
     * argument, so inherited getters and the methods here read one model.
     */
    protected final ADModel mADModel;
    /**
     * Created with an empty argument and not reassigned in this class. dealClick reads the module
     * ID and package name from it, so its null check only matters if a subclass clears the field.
     */
    protected FeedAdParams mFeedAdParams = new FeedAdParams("");
    /**
     * Field initializers run after the super constructor and before the constructor body, so the
     * tag exists when the download helper is built. hashCode is the identity hash here, tying the
     * tag to this instance.
     */
    protected String mPageTag = "adsdk-" + hashCode();
    protected ImmersiveListenerV2 mImmersiveListener;
    protected ImmersiveParams mImmersiveParams;
    /**
     * Keyed by a caller-chosen string. A ConcurrentHashMap lets the download callbacks iterate
     * while other threads add or remove entries, without ConcurrentModificationException.
     */
    protected ConcurrentHashMap<String, IDownloadListener> downloadListeners = new ConcurrentHashMap<>();

    /**
     * The style, commodity, coupon and live getters that follow return fixed neutral values (-1, 0
     * or empty strings) in this class.
     */
    public int getAdStyle() {
        return -1;
    }

    @Override
    public String getCommodityCategory() {
        return "";
    }

    @Override
    public int getCommodityEffectiveMinPrice() {
        return 0;
    }

    @Override
    public String getCommodityName() {
        return "";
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
    public int getCouponAmount() {
        return 0;
    }

    @Override
    public String getCouponExpireTime() {
        return "";
    }

    @Override
    public String getCouponStartTime() {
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
    public int getLiveWatchCount() {
        return 0;
    }

    public int getMaterialMode() {
        return -1;
    }

    /**
     * Returns null, unlike getCommodityImgList, which returns an empty list, so callers must
     * null-check this one.
     */
    public List<String> getImgUrls() {
        return null;
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public boolean hasCoupon() {
        return false;
    }

    /**
     * The download control methods are no-ops here, even though the constructor creates and
     * attaches a download helper.
     */
    @Override
    public void startAdDownload() {
    }

    @Override
    public void cancelAdDowload() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pauseAdDowload() {
    }

    @Override
    public void resumeAdDownload() {
    }

    public boolean isAppAd() {
        return false;
    }

    /**
     * The boolean goes straight to the AdDownloadHelper constructor and is not kept by this class.
     * The fan-out listener is set before attach(), so the helper already has its callback when it
     * is attached.
     */
    public DefaultImmersiveAdResponseV2(Context context, ADModel aDModel, ImmersiveListenerV2 immersiveListenerV2, ImmersiveParams immersiveParams, boolean z) {
        super(aDModel);
        this.mContext = context;
        this.mADModel = aDModel;
        this.mImmersiveListener = immersiveListenerV2;
        this.mImmersiveParams = immersiveParams;
        this.mAdDownloadHelper = new AdDownloadHelper(this.mADModel, this.mContext, z, this.mPageTag, true);
        this.mAdDownloadHelper.setImmersiveParams(immersiveParams);
        // Forwards download status changes to every registered listener
        this.mAdDownloadHelper.setDownloadListener(new IDownloadListener() {
            @Override
            public void onPackageStatusChange(int i, int i2, DownloadData downloadData) {
                // Walks the current map entries on each callback; a listener registered later
                // receives only subsequent events.
                for (Map.Entry<String, IDownloadListener> value : downloadListeners.entrySet()) {
                    value.getValue().onPackageStatusChange(i, i2, downloadData);
                }
            }

            @Override
            public void syncPackageStatus(int i, String str, int i2) {
                for (Map.Entry<String, IDownloadListener> value : downloadListeners.entrySet()) {
                    value.getValue().syncPackageStatus(i, str, i2);
                }
            }
        });
        this.mAdDownloadHelper.attach();
    }

    public String getAdTagText() {
        return DataProcessUtil.getAdTagText(this.mADModel);
    }

    /**
     * The button colour comes only from the app info. A null model or missing app info gives an
     * empty string.
     */
    public String getBtnRgb() {
        if (this.mADModel == null) {
            return "";
        }
        ADAppInfo aDAppInfo = this.mADModel.getAppInfo();
        return aDAppInfo != null ? aDAppInfo.getBottomButtonRgb() : "";
    }

    /**
     * Prefers the original ground picture over the video ground picture. Returns an empty string
     * when neither is set or app info is missing.
     */
    public String getHeadFigureUrl() {
        if (this.mADModel == null || this.mADModel.getAppInfo() == null) {
            return "";
        }
        ADAppInfo aDAppInfo = this.mADModel.getAppInfo();
        if (!TextUtils.isEmpty(aDAppInfo.getOriginGroundPic())) {
            return aDAppInfo.getOriginGroundPic();
        }
        return !TextUtils.isEmpty(aDAppInfo.getVideoGroundPic()) ? aDAppInfo.getVideoGroundPic() : "";
    }

    @Override
    public void reportAdExpose(int i, int i2, HashMap<String, String> hashMap) {
        ImmersiveDataReportUtil.adViewExposure(this.mADModel, i, i2, hashMap);
    }

    @Override
    public void registerView(ViewGroup viewGroup, List<View> list, List<View> list2, FrameLayout.LayoutParams layoutParams) {
    }

    @Override
    public void registerView(ViewGroup viewGroup, Map<View, Integer> map, Map<View, Integer> map2, ViewGroup viewGroup2) {
    }

    @Override
    public void setCustomizedDownloadListener(CustomizedDownloadListener customizedDownloadListener) {
    }

    /**
     * Returns a zero-length array, so callers must check the length before indexing.
     */
    @Override
    public int[] getVideoDimensions() {
        return new int[0];
    }

    /**
     * Empty or null keys and null listeners are ignored. Adding under an existing key replaces the
     * earlier listener, so each key maps to at most one listener.
     */
    @Override
    public void addDownloadListener(String str, IDownloadListener iDownloadListener) {
        if (!TextUtils.isEmpty(str) && iDownloadListener != null) {
            this.downloadListeners.put(str, iDownloadListener);
        }
    }

    @Override
    public void removeDownloadListener(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.downloadListeners.remove(str);
        }
    }

    /**
     * Does nothing when the model has no package name. With no dismiss action, the app is opened
     * at once. Otherwise the launch is wrapped in a SafeRunnable and handed to the dismiss action
     * instead of being run here.
     */
    public void openApp() {
        final String pkgName = ADModelUtil.getPkgName(this.mADModel);
        if (!TextUtils.isEmpty(pkgName)) {
            if (this.mImmersiveParams == null || this.mImmersiveParams.getActionDismiss() == null) {
                CommonHelper.openAppSafely(VAdContext.getGAppContext(), pkgName);
                return;
            }
            this.mImmersiveParams.getActionDismiss().doActionDismiss(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    CommonHelper.openAppSafely(VAdContext.getGAppContext(), pkgName);
                }
            }), 100, BuryPort.getADModel(this.mADModel));
        }
    }

    /**
     * The immersive listener is notified first, with the current time, before any navigation or
     * reporting takes place.
     */
    @Override
    public void dealClick(View view) {
        BackUrlInfo backUrlInfo;
        IActionDismiss iActionDismiss;
        IActionSwitch iActionSwitch;
        IInterceptJumper iInterceptJumper;
        DownloadBtnInfo downloadBtnInfo;
        ImmersiveListenerV2 immersiveListenerV2 = this.mImmersiveListener;
        int i = 0;
        if (immersiveListenerV2 != null) {
            immersiveListenerV2.onClickAd(view, false, System.currentTimeMillis());
        }
        // When there are no immersive params, every optional handler in the click context stays
        // null. DeepLinkUtil then works from the model, context and feed values alone.
        if (this.mImmersiveParams != null) {
            backUrlInfo = this.mImmersiveParams.getBackUrlInfo();
            IActionDismiss actionDismiss = this.mImmersiveParams.getActionDismiss();
            IActionSwitch actionSwitch = this.mImmersiveParams.getActionSwitch();
            iInterceptJumper = this.mImmersiveParams.getInterceptJumper();
            iActionDismiss = actionDismiss;
            iActionSwitch = actionSwitch;
            downloadBtnInfo = this.mImmersiveParams.getDownloadBtnInfo();
        } else {
            iActionSwitch = null;
            iInterceptJumper = null;
            iActionDismiss = null;
            downloadBtnInfo = null;
            backUrlInfo = null;
        }
        ClickEventContext clickEventContext = new ClickEventContext(this.mADModel);
        clickEventContext.setContext(this.mContext);
        clickEventContext.setBackUrlInfo(backUrlInfo);
        if (this.mFeedAdParams != null) {
            clickEventContext.setModuleId(this.mFeedAdParams.getModuleId());
            clickEventContext.setPackageName(this.mFeedAdParams.getPackageName());
        }
        clickEventContext.setAdArea(true);
        // The request ID is set only when a model is present.
        if (this.mADModel != null) {
            clickEventContext.setReqId(this.mADModel.getReqId());
        }
        clickEventContext.setActionDismiss(iActionDismiss);
        clickEventContext.setActionSwitch(iActionSwitch);
        clickEventContext.setInterceptJumper(iInterceptJumper);
        clickEventContext.setDownloadBtnInfo(downloadBtnInfo);
        clickEventContext.setClickView(view);
        DeepLinkUtil.dealFeedAdClick(1, clickEventContext);
        // The click report carries the news extension parameter derived from the model.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("news_ext_param", DataReportUtil.getNewsExtParam(this.mADModel));
        DataReportUtil.clickAd(this.mContext, "", this.mADModel, "1", "", System.currentTimeMillis(), hashMap);
        DataReportUtil.reportReceiveMedia(this.mADModel, 2);
        // Marking the ad clicked and queuing the reporter URLs happen only when a model exists,
        // since both read it.
        if (this.mADModel != null) {
            ADModelUtil.setClicked(this.mADModel);
            // Each reporter fetched for this click is stamped with the model's position ID and
            // material UUID before the list is queued. For example, three reporter URLs all carry
            // the same two IDs.
            ArrayList<ReporterInfo> reporterRequestFromUrlType = this.mADModel.getReporterRequestFromUrlType(3, 0, System.currentTimeMillis());
            if (reporterRequestFromUrlType != null) {
                while (true) {
                    int i2 = i;
                    if (i2 >= reporterRequestFromUrlType.size()) {
                        break;
                    }
                    ReporterInfo reporterInfo = reporterRequestFromUrlType.get(i2);
                    reporterInfo.setSubPuuid(this.mADModel.getPositionID());
                    reporterInfo.setMaterialId(this.mADModel.getMaterialUUID());
                    i = i2 + 1;
                }
            }
            ReportUtils.sendReporterInQueue(reporterRequestFromUrlType);
        }
    }

    public List<String> getBarrageList() {
        return ImmersiveBarrageUtil.getBarrageList(this.mADModel);
    }

    /**
     * The product, coupon and live-room getters each return a fresh empty JSONObject on every
     * call, never null.
     */
    @Override
    public JSONObject getProduct() {
        return new JSONObject();
    }

    @Override
    public JSONObject getCoupon() {
        return new JSONObject();
    }

    @Override
    public JSONObject getLiveRoom() {
        return new JSONObject();
    }

    @Override
    public List<String> getCommodityImgList() {
        return new ArrayList<>();
    }
}
