/*
 * Builds one hot-app item from a JSON object. The constructor copies scalar keys into public
 * fields and flattens the monitorUrls, viewMonitorUrls and classifyList arrays into string lists.
 * It also reads ADX monitor entries, winNoticeUrl and adxStParam from the nested transData object.
 * Missing keys fall back to org.json defaults (empty string, 0, false), and a null source leaves
 * every field at its declared default. Identity is keyed on appId plus packageName in both equals
 * and hashCode, so items collapse together in hash-based collections.
 */
package com.vivo.mirafen.operation.opype.belnoNex.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppLog;
import com.vivo.mirafen.basemvvm.BaseBean;
import com.vivo.mirafen.operation.utils.OperationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门应用bean
 */
public class BelnoNexItemBean extends BaseBean {
    public String appId;
    public int ideaId;
    public int cp;
    public String priceEncode; // 价格代码
    public String cpdps;
    /**
     * Filled in JSON order from monitorUrls; it stays empty, never null, when the key is absent or
     * the array is empty.
     */
    public List<String> monitorUrls = new ArrayList<>();
    public List<String> viewMonitorUrls = new ArrayList<>();
    public int dspId;
    public String token;
    public String packageName;
    public String cnName;
    public float ecpm; // ecpm大小
    public int versionCode;
    /**
     * Filled only from transData.adxMonitorUrls; array entries that are not JSON objects are
     * dropped.
     */
    public List<AdxMonitor> adxMonitorUrls = new ArrayList<>();
    public String versionName;
    public String winNoticeUrl;     // 竞胜上报url链接
    public String desc;
    public String appRemark;
    /**
     * Boxed, but the constructor sets it from optLong, so it holds 0 rather than null when the key
     * is missing.
     */
    public Long storeDownload;
    public String icon;
    public String reqId;
    public boolean isInstalled;
    public int apkId;
    public String buttonColor;
    public String h5JumpUrl;
    public String iconImage;
    public String dynamicIcon;
    public Double avgComment;
    public boolean auroraAward = false;
    public String rankContent;
    public String label;
    public List<String> classifyList = new ArrayList<>();
    public float ctrScore;
    public float cvrScore;
    /**
     * Starts at -1; the constructor does not set it.
     */
    public int labelType = -1;
    public String originGroundPic;
    public String bottomGroundRgb;
    public String encrypt_param;
    public String adxStParam;
    public Boolean showClassify = false;

    /**
     * 构造方法
     *
     * @param itemBean JSON对象数据
     */
    public BelnoNexItemBean(JSONObject itemBean) {
        // A null source returns at once, leaving strings null, lists empty, numbers 0, labelType
        // -1 and showClassify false.
        if (itemBean == null) {
            return;
        }

        appId = itemBean.optString("appId");
        ideaId = itemBean.optInt("ideaId");
        cp = itemBean.optInt("cp");
        cpdps = itemBean.optString("cpdps");
        JSONArray monitorUrlsBean = itemBean.optJSONArray("monitorUrls");
        if (monitorUrlsBean != null && monitorUrlsBean.length() > 0) {
            for (int i = 0; i < monitorUrlsBean.length(); i++) {
                monitorUrls.add(monitorUrlsBean.optString(i));
            }
        }
        JSONArray viewMonitorUrlsBean = itemBean.optJSONArray("viewMonitorUrls");
        if (viewMonitorUrlsBean != null && viewMonitorUrlsBean.length() > 0) {
            for (int i = 0; i < viewMonitorUrlsBean.length(); i++) {
                viewMonitorUrls.add(viewMonitorUrlsBean.optString(i));
            }
        }
        dspId = itemBean.optInt("dspId");
        token = itemBean.optString("token");
        packageName = itemBean.optString("packageName");
        cnName = itemBean.optString("cnName");
        versionCode = itemBean.optInt("versionCode");
        versionName = itemBean.optString("versionName");
        appRemark = itemBean.optString("appRemark");
        storeDownload = itemBean.optLong("storeDownload");
        icon = itemBean.optString("icon");
        reqId = itemBean.optString("reqId");
        buttonColor = itemBean.optString("buttonColor");
        h5JumpUrl = itemBean.optString("h5JumpUrl");
        iconImage = itemBean.optString("iconImage");
        // Only a non-empty icon image URL is passed to preloadImageRgb565, and this happens at
        // parse time.
        if (!TextUtils.isEmpty(iconImage)) {
            OperationUtils.INSTANCE.preloadImageRgb565(iconImage);
        }
        dynamicIcon = itemBean.optString("dynamicIcon");
        // The explicit fallback makes a missing value 0.0; optDouble without a fallback would give
        // NaN.
        avgComment = itemBean.optDouble("avgComment", 0);
        auroraAward = itemBean.optBoolean("auroraAward");
        rankContent = itemBean.optString("rankContent");
        JSONArray classifyListJson = itemBean.optJSONArray("classifyList");
        if (classifyListJson != null && classifyListJson.length() > 0) {
            for (int i = 0; i < classifyListJson.length(); i++) {
                JSONObject classifyJson = null;
                // Each entry is read as text and parsed as its own JSON object, so both nested
                // objects and JSON-encoded strings work, and only their tag is kept. For example,
                // {"tag":"Game"} adds "Game".
                String classifyStr = classifyListJson.optString(i);
                try {
                    classifyJson = new JSONObject(classifyStr);
                } catch (Exception e) {
                    AppLog.error("BelnoNexItemBean", "classify error");
                }

                if (classifyJson != null) {
                    classifyList.add(classifyJson.optString("tag"));
                }
            }
        }
        // Reads the key spelled orignGroundPic.
        originGroundPic = itemBean.optString("orignGroundPic");
        bottomGroundRgb = itemBean.optString("bottomGroundRgb");
        // Precondition: third_param must be a JSON object, or requireNonNull throws
        // NullPointerException and construction fails. The field keeps that object's serialized
        // text.
        encrypt_param = Objects.requireNonNull(itemBean.optJSONObject("third_param")).toString();
        JSONObject transData = itemBean.optJSONObject("transData");
        // Without transData, adxMonitorUrls stays empty and winNoticeUrl and adxStParam stay null.
        if (transData != null) {
            JSONArray adxMonitorUrlsBean = transData.optJSONArray("adxMonitorUrls");
            if (adxMonitorUrlsBean != null && adxMonitorUrlsBean.length() > 0) {
                for (int i = 0; i < adxMonitorUrlsBean.length(); i++) {
                    JSONObject urlJson = adxMonitorUrlsBean.optJSONObject(i);
                    if (urlJson != null) {
                        adxMonitorUrls.add(new AdxMonitor(urlJson));
                    }
                }
            }
            winNoticeUrl = transData.optString("winNoticeUrl");
            adxStParam = transData.optString("adxStParam");
        }
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BelnoNexItemBean that = (BelnoNexItemBean) obj;
        // Two items are equal when both appId and packageName match; every other field, such as
        // reqId or ecpm, is ignored.
        return this.appId.equals(that.appId) && this.packageName.equals(that.packageName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal items share a hash.
        return Objects.hash(appId, packageName);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the number of monitor URLs, not the URLs themselves.
        return "BelnoNexItemBean{" +
                "appId='" + appId + '\'' +
                ", cnName='" + cnName + '\'' +
                ", icon=" + icon +
                ", monitorUrls=" + monitorUrls.size() +
                ", installed=" + isInstalled +
                '}';
    }

    /**
     * One ADX monitor entry. Missing keys give 0 for scene, type and level, and an empty url.
     */
    public static class AdxMonitor {
        public final int scene;
        public final int type;
        public final int level;
        public final String url;

        public AdxMonitor(JSONObject itemBean) {
            this.scene = itemBean.optInt("scene");
            this.type = itemBean.optInt("type");
            this.level = itemBean.optInt("level");
            this.url = itemBean.optString("url");
        }
    }
}
