/*
 * Builds a large parameter map describing the device, client, network, content filters, login and
 * ad bidding token, and sends it through HttpManager to "news/valid/infos" as an observable string
 * request. requestOperations builds the map at call time through buildRequestParams. That method
 * calls generateReqId and generateSequenceId, which also store the new ids in fields, and it
 * reports the request to OperationManager. getReqId and getSequenceId therefore return the ids of
 * the most recent build. setInterval changes the timeout value used by requests made after it.
 */
package app.operation;

import android.app.Application;
import android.os.Build;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.EncodeUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemvvm.BaseModel;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.hiboard.network.ObservableRequest;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.TimeNewsLimitManager;
import com.vivo.mirafen.operation.AdFilterManager;
import com.vivo.mirafen.operation.NewsExposureManager;
import com.vivo.mirafen.operation.OperationManager;
import com.vivo.mirafen.operation.utils.OperationUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;

import ads.ThirdAdManager;
import app.log.AppLog;
import app.util.AppUtils2;
import net.sydalor.SimpleCallback;
import settings.store.SettingsStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class OperationRequestModel extends BaseModel {
    /**
     * Timeout passed to setTimeout on every request, 300000 by default; setInterval replaces it.
     */
    private long intervalMillis = 300000;
    /**
     * Looked up once at construction and may be null, which is why each use falls back to an empty
     * string.
     */
    private IMainAppModuleService mainAppService;
    /**
     * Ids of the latest buildRequestParams call, both empty until the first request is built.
     */
    private String reqId = "";
    private String sequenceId = "";

    public OperationRequestModel(Application application) {
        super(application);
        this.mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    }

    private Map<String, Object> buildRequestParams(boolean isPhoneCardOpen, String preloadTokenStr) {
        Map<String, Object> params = new HashMap<>();
        params.put("imei", SystemPropertyUtil2.getImei(application));
        params.put("oaid", SystemPropertyUtil2.getOaid(application));
        params.put("vaid", SystemPropertyUtil2.getVaid(application));
        params.put("an", Build.VERSION.RELEASE);
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        // Version code and name come from the main-app service; "vc" on a later line repeats the
        // same version code.
        params.put("clientVersionCode", this.mainAppService != null ? this.mainAppService.getMirafenVersionCode() : "");
        params.put("clientVer", this.mainAppService != null ? this.mainAppService.getMirafenVersion() : "");
        params.put("build", SystemPropertyUtil2.getSystemProperty("ro.build.version.bbk", "unknow"));
        params.put("model", SystemPropertyUtil2.getMarketNameOrRelease());
        params.put("isMirafen", "true");
        params.put("clientPackage", "com.vivo.mirafen");
        params.put("appstoreVersion", String.valueOf(BaseUtils.getAppVersionCode(BaseModuleApplication.getApplication(), "com.evmerel.appstore")));
        params.put("vc", this.mainAppService != null ? this.mainAppService.getMirafenVersionCode() : "");
        params.put("screensize", BaseUtils.getScreenSizeText(BaseModuleApplication.getApplication()));
        params.put("netType", BaseUtils.getNetworkTypeIndex(BaseModuleApplication.getApplication()));
        params.put("connectType", BaseUtils.getConnectTypeCode());
        params.put("make", Build.MANUFACTURER);
        // These two calls must stay above the reporting branch below, because the default branch
        // reports the fields they just set; moved lower, it would report the previous request's
        // ids.
        params.put("reqId", generateReqId());
        params.put("sequenceId", generateSequenceId());
        params.put("quickAppPVersion", HybridVersionHelper.getPlatformVersionCode(BaseModuleApplication.getApplication()));
        params.put("operationIds", AdFilterManager.getInstance().getIgnoreIdsString("template6-slide"));
        params.put("evneRelBigCardOpIds", AdFilterManager.getInstance().getIgnoreIdsString("template21-slide"));
        params.put("templateList", "template5");
        params.put("scene", OperationManager.INSTANCE.getScene());
        params.put("exposureIds", NewsExposureManager.INSTANCE.getExposureHotNewsIds());
        params.put("sysVersion", SystemPropertyUtil2.getProductVersion());
        params.put("timestamp", System.currentTimeMillis());
        params.put("u", SystemPropertyUtil2.getUfsId());
        params.put("supportGameMixed", true);
        // True only when the stored recommendation state equals typeDefault.
        params.put("personalRecommend", MirafenSettingUris.typeDefault == SettingsStore.getInstance().getInt("personal_recommend_state"));
        params.put("cityName", SharedPreferenceUtils.getSettingString(BaseModuleApplication.getApplication(), "mirafen_city_name"));
        // One of three cases is chosen. With the phone card open, 15 slide templates are ignored
        // and "4" is reported. On a foldable device, 9 are ignored and "1" is reported. Otherwise
        // no ignoreSlideTemplates key is added, and the report carries true plus this request's
        // ids.
        if (isPhoneCardOpen) {
            params.put("ignoreSlideTemplates", "template1-slide,template4-slide,template6-slide,template10-slide,template12-slide,template13-slide,template14-slide,template15-slide,template16-slide,template17-slide,template18-slide,template19-slide,template20-slide,template21-slide,template22-slide");
            OperationManager.INSTANCE.reportRequest(false, "4", "", "");
        } else if (ScreenUtils.INSTANCE.isFoldableDevice()) {
            params.put("ignoreSlideTemplates", "template4-slide,template6-slide,template10-slide,template12-slide,template13-slide,template14-slide,template15-slide,template16-slide,template17-slide");
            OperationManager.INSTANCE.reportRequest(false, "1", "", "");
        } else {
            OperationManager.INSTANCE.reportRequest(true, "0", this.reqId, this.sequenceId);
        }
        params.put("featureValues", "2,3");
        params.put("ignoreMorningNews", TimeNewsLimitManager.INSTANCE.ignoreRequestMorningNewsThisDay());
        params.put("ignoreNightNews", TimeNewsLimitManager.INSTANCE.ignoreRequestNightNewsThisDay());
        params.put("newsVersion", 1);
        // Both last-position values are sent only when neither is -1; if either one is -1, both
        // are left out.
        if (!(OperationManager.INSTANCE.getMLocation() == -1 || OperationManager.INSTANCE.getMStrategy() == -1)) {
            params.put("lastLocation", OperationManager.INSTANCE.getMLocation());
            params.put("lastStrategy", OperationManager.INSTANCE.getMStrategy());
        }
        params.put("showType", "3");
        params.put("mobileUserModel", OperationUtils.INSTANCE.getVisionWindowParams());
        params.put("supportPNames", getSupportPNames());
        params.put("referral", "com.vivo.mirafen_banner");
        params.put("refreshType", "5");
        params.put("windowFeatures", "1,2");
        params.put("clientIp", BaseUtils.getIpAddress(BaseModuleApplication.getApplication()));
        // openId is added only for a logged-in account.
        if (AccountManager.getInstance().isLogin()) {
            params.put("openId", AccountManager.getInstance().getOpenId());
        }
        // The bidding token is read from the "thirdToken" entry of the map built from the preload
        // token, then URL-encoded into biddingJson.
        Map<?, ?> biddingTokens = ThirdAdManager.getInstance().buildTokens(preloadTokenStr);
        String biddingToken = (String) biddingTokens.get("thirdToken");
        params.put("biddingJson", EncodeUtils.urlEncode(biddingToken));
        params.put("nt", BaseUtils.getConnectTypeName());
        params.put("cpuInfo", BaseUtils.getAbiInfo());
        params.put("deviceType", SystemPropertyUtil2.getDeviceType());
        params.put("showTopicIds", OperationUtils.INSTANCE.getBelnoNexLargeTopicIdsJoined());
        AppLog.debugLegacy("OperationModel_OperationManager", "reqId: " + params.get("reqId") + ", ignoreSlideTemplates: " + params.get("ignoreSlideTemplates") + ", operationIds: " + params.get("operationIds") + ", evneRelBigCardOpIds: " + params.get("evneRelBigCardOpIds") + ", supportPNames: " + params.get("supportPNames") + ", biddingToken = " + biddingToken);
        return params;
    }

    /**
     * Five random decimal digits followed by the current millisecond time. For example, digits
     * 3,0,7,1,9 and time 123456 give "30719123456". The value is also stored in reqId for getReqId
     * and the request report.
     */
    private String generateReqId() {
        Random rnd = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            builder.append(rnd.nextInt(10));
        }
        builder.append(System.currentTimeMillis());
        this.reqId = builder.toString();
        return builder.toString();
    }

    /**
     * A random UUID with its hyphens removed, giving 32 hex characters; it is stored for
     * getSequenceId and logged.
     */
    private String generateSequenceId() {
        this.sequenceId = UUID.randomUUID().toString().replace("-", "");
        AppLog.debugLegacy("OperationModel", "sequenceId: " + this.sequenceId);
        return this.sequenceId;
    }

    /**
     * Returns both package names comma-joined, in the fixed order checked, when both are
     * installed. If only one is installed it returns that one, and if neither is, the empty
     * string.
     */
    private String getSupportPNames() {
        boolean result1 = AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), "com.xingin.xhs");
        boolean result2 = AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), "com.ss.android.ugc.aweme");
        if (result1 && result2) {
            return "com.xingin.xhs,com.ss.android.ugc.aweme";
        }
        if (result1) {
            return "com.xingin.xhs";
        }
        if (result2) {
            return "com.ss.android.ugc.aweme";
        }
        return "";
    }

    /**
     * Returns the empty string before any request has been built.
     */
    public String getReqId() {
        return this.reqId;
    }

    public String getSequenceId() {
        return this.sequenceId;
    }

    /**
     * The parameters are built eagerly here, not on subscription, so ids change and the request
     * report is sent as soon as this method is called. The callback only adds a log after the
     * superclass handling of onIntervalFalse.
     */
    public ObservableRequest<String> requestOperations(boolean isPhoneCardOpen, String preloadTokenStr) {
        return HttpManager.getInstance().newRequest("smartboard", "news/valid/infos").setEnvironment("release").setParams(buildRequestParams(isPhoneCardOpen, preloadTokenStr)).setTimeout(this.intervalMillis).toObservable(new SimpleCallback<String>() {

            @Override // net.sydalor.SimpleCallback
            public void onIntervalFalse() {
                super.onIntervalFalse();
                AppLog.debugLegacy("OperationModel", "onIntervalFalse");
            }
        });
    }

    /**
     * Affects only later calls to requestOperations, since the timeout is read when each request
     * is built.
     */
    public void setInterval(long interval) {
        this.intervalMillis = interval;
        AppLog.debugLegacy("OperationModel", "setInterval request interval :" + interval);
    }
}
