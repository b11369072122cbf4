/*
 * Keeps one bind-status record per cp id, both in a concurrent in-memory map and as a JSON string
 * in a private preferences file keyed by the cp id. Construction loads every travel app key,
 * either from its saved JSON or from migrated defaults, and both paths end in updateLocalData,
 * which updates the map and writes the record back. Server requests post form data carrying an
 * open id. The bind-state response updates the bind, had-bound and switch fields, posts EventBus2
 * events, and clears three one-time upgrade flags kept in the shared settings preferences. Bind
 * and unbind responses open the page the server returns or show a toast, and the typed setters
 * write through the same save path.
 */
package com.vivo.mirafen.news.model.cpaccountbind;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.util.NorsabexUtils;
import com.vivo.mirafen.wxapi.MiniProgramLauncher;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.event.AppletNamedState;
import app.event.AppletLabelState;

import app.http.RequestCallback2;
import app.http.HttpUtils2;
import app.http.NetworkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public setter and callback writes through updateLocalData, so the in-memory map and the
 * preferences file change together.
 */
public class CpAccountBindManager {
    private static final String TAG = "CpAccountBindManager";
    /**
     * Created lazily by getInstance. The HTTP callbacks reach some setters through getInstance and
     * others through this, which matters only if more than one instance exists.
     */
    private static CpAccountBindManager sInstance;

    /**
     * Starts true and is set false by the first successful bind-state response, even one with
     * empty data or a nonzero code. Nothing in this class reads it.
     */
    public boolean isNeedRequestBindState = true;
    /**
     * Overwritten in the constructor with the stored flag. While true, a bind-state response
     * writes and announces every cp's bind state and turns off the switch of unbound cps.
     * setCpFirstFlag clears it.
     */
    public boolean isFirstUpgradeToDalneNia = true;
    /**
     * Loaded from "first_upgrade_to_ume". While true, an unbound norsabex entry in a bind-state
     * response gets its switch turned off.
     */
    public boolean isFirstUpgradeToHanglv = true;
    /**
     * Loaded from "first_upgrade_to_norsabex2". While true, a norsabex entry gets its switch
     * turned off whether bound or not, unless the hanglv branch already did so.
     */
    public boolean isFirstUpgradeToNorsabex2 = true;

    /**
     * Private preferences file holding one JSON string per cp id, produced by
     * updateLocalData(String, CpAccountBindStatusInfo) and parsed by updateLocalData(String,
     * String).
     */
    private SharedPreferences mSharf = null;
    /**
     * Cache of records. It is filled only for TRAVEL_APP_KEYS at construction and for ids passed
     * to updateLocalData. The set*CpInfo methods ignore any id that is not already here.
     */
    private ConcurrentHashMap<String, CpAccountBindStatusInfo> mCpStatusMap =
                                                 new ConcurrentHashMap<>();

    /**
     * Double-checked creation under the class lock, so concurrent first callers normally share one
     * instance.
     */
    public static CpAccountBindManager getInstance() {
        if (sInstance == null) {
            synchronized (CpAccountBindManager.class) {
                if (sInstance == null) {
                    sInstance = new CpAccountBindManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * mSharf must be assigned before initSavedCpStatus, because loading reads from it and every
     * save writes to it.
     */
    public CpAccountBindManager() {
        final Context context =  BaseModuleApplication.getApplication();
        mSharf = context.getSharedPreferences("cp_account_bind_pref",
                                                                            Context.MODE_PRIVATE);
        initSavedCpStatus();
        // The three upgrade flags are read after the records are loaded. Loading a default record
        // does not consult them.
        isFirstUpgradeToDalneNia = SharedPreferenceUtils.getBooleanPreference(context,
                    "mirafen_setting_prefs",
                    "is_first_upgrade_to_support_cp_bind_version");
        isFirstUpgradeToHanglv = SharedPreferenceUtils.getBooleanPreference(context,
                "mirafen_setting_prefs", "first_upgrade_to_ume");
        isFirstUpgradeToNorsabex2 = SharedPreferenceUtils.getBooleanPreference(context,
                "mirafen_setting_prefs", "first_upgrade_to_norsabex2");
        // The norsabex2 first-upgrade handling only runs on devices where norsabex is supported.
        isFirstUpgradeToNorsabex2 = isFirstUpgradeToNorsabex2 && NorsabexUtils.INSTANCE.isNorsabexSupported(context);
    }

    /**
     * For each travel app key, an empty or missing string builds a migrated default, and anything
     * else is parsed. Each key is handled inside its own try, so one failure is logged and the
     * loop goes on. Malformed JSON is caught inside updateLocalData and leaves that cp out of the
     * map, so later setters skip it and getters return defaults.
     */
    private void initSavedCpStatus() {
        for (int i = 0; i < MirafenConstants.TRAVEL_APP_KEYS.length; i++) {
            String savedJson = mSharf.getString(MirafenConstants.TRAVEL_APP_KEYS[i], null);
            try {
                if (TextUtils.isEmpty(savedJson)) {
                    setDefaultCpStatus(MirafenConstants.TRAVEL_APP_KEYS[i]);
                } else {
                    updateLocalData(MirafenConstants.TRAVEL_APP_KEYS[i], savedJson);
                }
            } catch (Exception e) {
                AppLog.error(TAG, "initSavedCpStatus error ", e);
            }

        }
    }

    /**
     * Builds the first saved state for a cp. For ant_forest and tongcheng it carries over older
     * per-card keys from "mirafen_setting_prefs": a done-gone flag becomes a disappear count of 1,
     * a nonzero timestamp becomes the first timestamp, and the switch is on only when the old
     * switch value equals typeDefault.
     */
    private void setDefaultCpStatus(String cpId) {
        // Fields not set below keep whatever the CpAccountBindStatusInfo constructor gives them.
        CpAccountBindStatusInfo info = new CpAccountBindStatusInfo(cpId);
        switch (cpId) {
            case "ant_forest":
                if (SharedPreferenceUtils.getBooleanPreference(BaseModuleApplication.getApplication(),
                             "mirafen_setting_prefs",
                             "ant_forest_authorize_done_gone")) {
                    info.setDisappearCount(1);
                }
                long forestFirstTime = SharedPreferenceUtils.getLongPreference(
                        BaseModuleApplication.getApplication(),
                        "mirafen_setting_prefs",
                        "ant_forest_authorize_time_stamp");
                if (forestFirstTime != 0) {
                    info.setFirstTimeStamp(forestFirstTime);
                }
                int setSwitch = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                        "mirafen_setting_prefs", "ant_forest_card_switch");
                info.setSwitch(setSwitch == MirafenSettingUris.typeDefault);
                break;
            // 12306 and guotie always start with the switch off. updateLocalData still turns it on
            // when the qualified-widget property holds.
            case "12306":
                info.setSwitch(false);
                break;
            case "guotie":
                info.setSwitch(false);
                break;
            case "tongcheng":
                if (SharedPreferenceUtils.getBooleanPreference(BaseModuleApplication.getApplication(),
                       "mirafen_setting_prefs", "account_bind_done_gone_tongcheng")) {
                    info.setDisappearCount(1);
                }
                long tongchengFirstTime = SharedPreferenceUtils.getLongPreference(
                        BaseModuleApplication.getApplication(),
                        "mirafen_setting_prefs",
                        "account_bind_time_stamp_tongcheng");
                if (tongchengFirstTime != 0) {
                    info.setFirstTimeStamp(tongchengFirstTime);
                }
                int setSwitchTongcheng = SharedPreferenceUtils.getIntPreference(
                        BaseModuleApplication.getApplication(),
                        "mirafen_setting_prefs",
                        "tongcheng_bind_switch");
                info.setSwitch(setSwitchTongcheng == MirafenSettingUris.typeDefault);
                break;
            // For norsabex the switch is set off only when norsabex is supported. Otherwise it keeps
            // whatever the new info starts with.
            case "norsabex":
                if (NorsabexUtils.INSTANCE.isNorsabexSupported(AppContextProvider.getContext())) {
                    info.setSwitch(false);
                }
                break;
            default:
                break;
        }
        // Saving the default writes JSON for this cp. On the next start the saved string is found,
        // so the migration from the old keys runs once per cp.
        updateLocalData(cpId, info);
    }

    /**
     * Returns the cached object itself, so changes a caller makes to it show in the cache but
     * reach the preferences file only when a setter saves. An unknown id yields a fresh record
     * that is neither cached nor saved. Under the qualified-widget property the switch is forced
     * on in the returned object, and for a cached record that also changes the cache.
     */
    public CpAccountBindStatusInfo getCpAccountBindStatusInfo(String cpId) {
        CpAccountBindStatusInfo info = mCpStatusMap.get(cpId);
        if (info == null) {
            info = new CpAccountBindStatusInfo(cpId);
        }

        if (SystemPropertyUtil2.isQualifiedWidget()) {
            info.setSwitch(true);
        }
        return info;
    }

    /**
     * Logs every cached entry, then returns the cached bind state. An unknown cp reads as not
     * bound.
     */
    public boolean getDalneNiaStatus(String cpId) {
        for (Map.Entry<String, CpAccountBindStatusInfo> entry : mCpStatusMap.entrySet()) {
            AppLog.debug(TAG, "getDalneNiaStatus: ==== " + " key = " + entry.getKey() + ", value = " + entry.getValue().isBind());
        }
        if (mCpStatusMap.get(cpId) == null) {
            return false;
        }
        return mCpStatusMap.get(cpId).isBind();
    }

    /**
     * The qualified-widget property makes every cp, known or not, report its switch as on.
     * Otherwise an unknown cp reads as off.
     */
    public boolean getCpSwitchStatus(String cpId) {
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            return true;
        }

        if (mCpStatusMap.get(cpId) == null) {
            return false;
        }
        return mCpStatusMap.get(cpId).getSwitch();
    }

    /**
     * For norsabex on a supported device the vaid id replaces the account open id. With no id,
     * nothing is sent and bind state is not refreshed.
     */
    public void requestBindState(String cpIds) {
        // Starts from the account open id. Only when cpIds is exactly "norsabex" on a supported
        // device is it replaced by the vaid id, so a request naming several cps always uses the
        // account id.
        String openId = AccountManager.getInstance().getOpenId();
        NorsabexUtils Norsabex = NorsabexUtils.INSTANCE;
        if (TextUtils.equals(cpIds, "norsabex")) {
            if (Norsabex.isNorsabexSupported(AppContextProvider.getContext())) {
                openId = Norsabex.getVaidId();
            }
        }
        if (TextUtils.isEmpty(openId)) {
            AppLog.debug(TAG, "notifyLifeCycle openId is null!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("cpIds", cpIds);
        // cpIds is sent both as a form field and as the tag object. The shared
        // mBindStateHttpCallback handles the reply.
        HttpUtils2.postFormData("https://api.example/cp/account/isBind",
                                mBindStateHttpCallback, params, cpIds);
    }

    /**
     * Always uses the account open id, even for norsabex, and sends the id under "cpId". The
     * caller's callback gets the response, and nothing here changes the cache.
     */
    public void requestSingleBindState(String cpIds, RequestCallback2 callback) {
        String openId = AccountManager.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            AppLog.debug(TAG, "notifyLifeCycle openId is null!");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("cpId", cpIds);
        HttpUtils2.postFormData("https://api.example/cp/account/isBind",
                callback, params, cpIds);
    }

    /**
     * Expects JSON with "code" 0 and a "data" array of objects, each holding "cpId" and "isBind".
     * Each entry can update hadBinded, isBind and the switch, and the upgrade flags decide which
     * of these run.
     */
    public RequestCallback2 mBindStateHttpCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String data, int code, Object bindType) {
            AppLog.debug(TAG, "requestAntForestBindState onSuccess data: " + data);
            // Cleared before the data is checked, so an empty or failed reply still counts as
            // answered.
            isNeedRequestBindState = false;
            if (TextUtils.isEmpty(data)) {
                AppLog.debug(TAG, "onSuccess data is null!");
                return;
            }
            try {
                JSONObject dataObj = new JSONObject(data);
                int resultCode = dataObj.optInt("code");
                if (resultCode != 0) {
                    AppLog.debug(TAG, "onSuccess error code!");
                    return;
                }
                JSONArray dataArray = dataObj.optJSONArray("data");
                if (dataArray != null) {
                    for (int index = 0; index < dataArray.length(); index++) {
                        // getJSONObject, getString and getBoolean throw on a non-object entry or a
                        // missing key. The outer catch then ends the loop, so later entries and
                        // setCpFirstFlag are skipped and the upgrade flags stay set for the next
                        // response.
                        JSONObject dataInfo = dataArray.getJSONObject(index);
                        if (dataInfo == null) {
                            AppLog.debug(TAG, "object is null");
                            continue;
                        }
                        String cpTypeId =  dataInfo.getString("cpId");
                        boolean isBind = dataInfo.getBoolean("isBind");

                        // hadBinded is only ever raised here, never cleared. updateLocalData also
                        // raises it whenever isBind is saved as true.
                        if (isBind) {
                            CpAccountBindManager.getInstance().setBooleanCpInfo(
                                    cpTypeId, "hadBinded", true);
                        }

                        // After the first upgrade, only changes are written and announced, and
                        // only for cached cps. Example: cached isBind false with server true gives
                        // one save and AppletLabelState(true, id). If both are true, nothing
                        // happens.
                        if (!isFirstUpgradeToDalneNia) {
                            if (mCpStatusMap.get(cpTypeId) != null && mCpStatusMap.get(cpTypeId).isBind() != isBind) {
                                setBooleanCpInfo(cpTypeId, "isBind", isBind);
                                EventBus2.getDefault().post(new AppletLabelState(isBind, cpTypeId));
                            }
                        } else {
                            // During the first upgrade every entry is written and announced.
                            // setBooleanCpInfo ignores uncached ids, but the event is still posted
                            // for them.
                            setBooleanCpInfo(cpTypeId, "isBind", isBind);
                            EventBus2.getDefault().post(new AppletLabelState(isBind, cpTypeId));
                        }
                        // This runs alongside the write above: an unbound cp on the first upgrade
                        // also has its switch turned off, and the UI gets an AppletNamedState.
                        if (isFirstUpgradeToDalneNia && !isBind) {
                            AppLog.debug(TAG, "first upgrade to cp bind version, cp is unbind, set switch false");
                            CpAccountBindManager.getInstance().setBooleanCpInfo(cpTypeId, "switchStatus", false);
                            EventBus2.getDefault().post(new AppletNamedState(cpTypeId, false));
                        }
                        // For norsabex, an unbound cp on the hanglv upgrade turns the switch off.
                        // Failing that, the norsabex2 upgrade turns it off even when bound. The
                        // else means each response causes at most one of these two.
                        if (isFirstUpgradeToHanglv && TextUtils.equals(cpTypeId, "norsabex") && !isBind) {
                            AppLog.debug(TAG, "first upgrade to hanglv, cp is unbind, set switch false");
                            CpAccountBindManager.getInstance().setBooleanCpInfo(cpTypeId, "switchStatus", false);
                            EventBus2.getDefault().post(new AppletNamedState(cpTypeId, false));
                        } else if (isFirstUpgradeToNorsabex2 && TextUtils.equals(cpTypeId, "norsabex")) {
                            AppLog.debug(TAG, "first upgrade to norsabex2, set norsabex2 switch false");
                            CpAccountBindManager.getInstance().setBooleanCpInfo(cpTypeId, "switchStatus", false);
                            EventBus2.getDefault().post(new AppletNamedState(cpTypeId, false));
                        }
                    }
                    // Called once after the whole array is processed, even an empty one. A single
                    // successful response ends all three migrations, even if norsabex was not in
                    // it.
                    setCpFirstFlag();
                } else {
                    AppLog.debug(TAG, "dataArray is null");
                }
            } catch (Exception e) {
                AppLog.error(TAG, "parse server data error ", e);
            }
        }

        @Override
        public void onError(String msg, Object bindType) {
            AppLog.debug(TAG, "onError meg: " + msg);
        }
    };

    /**
     * Clears all three upgrade flags both in memory and in "mirafen_setting_prefs", so the
     * one-time handling does not come back on the next start.
     */
    public void setCpFirstFlag()  {
        isFirstUpgradeToDalneNia = false;
        SharedPreferenceUtils.putBooleanPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs",
                "is_first_upgrade_to_support_cp_bind_version", false);
        AppLog.debug(TAG, "set first upgrade to support cp bind version false");
        isFirstUpgradeToHanglv = false;
        SharedPreferenceUtils.putBooleanPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "first_upgrade_to_ume", false);
        isFirstUpgradeToNorsabex2 = false;
        SharedPreferenceUtils.putBooleanPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "first_upgrade_to_norsabex2", false);
    }

    /**
     * Refreshes the network state before checking it, so the check is not based on a stale value.
     * With no network it shows a toast and sends nothing.
     */
    public void requestBind(String cpId) {
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.debug(TAG, "request bind , no net return");
            ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                    BaseModuleApplication.getApplication().getString(R.string.network_not_connect),
                    Toast.LENGTH_SHORT);
            return;
        }

        String openId = AccountManager.getInstance().getOpenId();
        NorsabexUtils Norsabex = NorsabexUtils.INSTANCE;
        // Same norsabex substitution as requestBindState: on a supported device the vaid id is
        // sent as openId. An empty id stops the request silently.
        if (Norsabex.isNorsabexSupported(AppContextProvider.getContext())
                && TextUtils.equals(cpId, "norsabex")) {
            openId = Norsabex.getVaidId();
        }
        if (TextUtils.isEmpty(openId)) {
            AppLog.debug(TAG, "requestUnbindAntForest openId is null!");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        // "1" marks a bind request, and requestUnbind sends "0" to the same endpoint.
        String type = "1";
        params.put("type", type);
        String imei = SystemPropertyUtil2.getImei(BaseModuleApplication.getApplication());
        params.put("imei", imei);
        params.put("cpId", cpId);

        AppLog.info(TAG, "requestBind: ===================================== url = "
                + "https://api.example/cp/account/bindUpdate");
        // The tag is a CpAccountBindDpInfo built from the cp id. The callback reads its jump type
        // and package name to decide how to open the returned page.
        HttpUtils2.postFormData("https://api.example/cp/account/bindUpdate",
                            mBindHttpCallback, params, new CpAccountBindDpInfo(cpId));
    }

    /**
     * Shared by both bind callbacks for every failure they handle: a nonzero code, a missing data
     * object, a parse error and a transport error.
     */
    private void showRequestErrorToast() {
        ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                BaseModuleApplication.getApplication().getResources().getString(R.string.server_is_busy_try_again_later),
                Toast.LENGTH_SHORT);
    }
    /**
     * Turns a bind reply into navigation only. Nothing here changes the cached record, so the
     * local bind state changes only through the bind-state request or the setters.
     */
    private RequestCallback2 mBindHttpCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String data, int code, Object bindType) {
            AppLog.debug(TAG, "Bind onSuccess data: " + data);
            try {
                // Anything that makes parsing throw lands in the catch below and shows the busy
                // toast.
                JSONObject dataJson = new JSONObject(data);
                int resultCode = dataJson.optInt("code");
                if (resultCode != 0 ) {
                    AppLog.debug(TAG, "Bind error code!");
                    showRequestErrorToast();
                    return;
                }

                JSONObject realData = dataJson.optJSONObject("data");
                if (realData != null) {
                    // optBoolean gives false when "isBind" is absent, so a reply without it goes
                    // on to the jump. A reply that says the cp is already bound ends quietly, with
                    // no toast.
                    if (realData.optBoolean("isBind")) {
                        AppLog.debug(TAG, "has bind, return");
                        return;
                    }

                    CpAccountBindDpInfo bindDpInfo = null;
                    // The tag comes back from HttpUtils2 as an Object. Anything other than a
                    // CpAccountBindDpInfo ends the flow without a toast.
                    if (bindType instanceof CpAccountBindDpInfo) {
                        bindDpInfo = (CpAccountBindDpInfo) bindType;
                    }
                    if (bindDpInfo == null) {
                        AppLog.debug(TAG, "bind success dpInfo is null");
                        return;
                    }
                    String dalneNiaDp = realData.optString("bindDp");
                    // An empty or missing "bindDp" ends the flow with neither a jump nor a toast.
                    if (!TextUtils.isEmpty(dalneNiaDp)) {
                        // 1: deep link, 3: mini program, otherwise hybrid app page
                        if (bindDpInfo.getJumpType() == 1) {
                            JumpUtils3.jumpDpWithDecode(BaseModuleApplication.getApplication(), dalneNiaDp);
                        } else if (bindDpInfo.getJumpType() == 3) {
                            MiniProgramLauncher.getInstance().launchMiniProgram(BaseModuleApplication.getApplication(), dalneNiaDp);
                        } else {
                            // Any jump type other than 1 or 3 opens a hybrid app page, using the
                            // package name carried in the tag.
                            JumpUtils3.startHybridAppPage(BaseModuleApplication.getApplication(), dalneNiaDp, bindDpInfo.getJumpPkgName());
                        }
                    }
                } else {
                    showRequestErrorToast();
                }
            } catch (Exception e) {
                showRequestErrorToast();
                AppLog.error(TAG, "Bind parse error", e);
            }
        }

        @Override
        public void onError(String msg, Object bindType) {
            AppLog.debug(TAG, "Bind onError bindType: " + bindType + "  msg:" + msg);
            showRequestErrorToast();
        }
    };

    /**
     * Uses the same network check as requestBind but always the account open id, with no norsabex
     * substitution, and sends type "0".
     */
    public void requestUnbind(String cpId) {
        NetworkManager.getInstance().updateNetworkState(null);
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            AppLog.debug(TAG, "request bind , no net return");
            ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                    BaseModuleApplication.getApplication().getString(R.string.network_not_connect),
                    Toast.LENGTH_SHORT);
            return;
        }

        String openId = AccountManager.getInstance().getOpenId();
        if (TextUtils.isEmpty(openId)) {
            AppLog.debug(TAG, "requestUnbindAntForest openId is null!");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("type", "0");
        String imei = SystemPropertyUtil2.getImei(BaseModuleApplication.getApplication());
        params.put("imei", imei);
        params.put("cpId", cpId);
        HttpUtils2.postFormData("https://api.example/cp/account/bindUpdate",
                    mUnbindHttpCallback, params, new CpAccountBindDpInfo(cpId));
    }

    /**
     * Only the jump type picks the page: 1 opens a deep link, and any other value, 3 included,
     * opens a hybrid app page. An empty "bindDp" is read as success and shows the unbind toast.
     * The cached record is left as it is.
     */
    private RequestCallback2 mUnbindHttpCallback = new RequestCallback2() {
        @Override
        public void onSusscess(String data, int code, Object bindType) {
            AppLog.debug(TAG, "unBind onSuccess data: " + data);
            try {
                JSONObject dataJson = new JSONObject(data);
                int resultCode = dataJson.optInt("code");
                if (resultCode != 0 ) {
                    AppLog.debug(TAG, "Bind error code!");
                    showRequestErrorToast();
                    return;
                }

                JSONObject realData = dataJson.optJSONObject("data");
                if (realData != null) {
                    realData.optBoolean("isBind");

                    CpAccountBindDpInfo bindDpInfo = null;
                    if (bindType instanceof CpAccountBindDpInfo) {
                        bindDpInfo = (CpAccountBindDpInfo) bindType;
                    }
                    if (bindDpInfo == null) {
                        AppLog.debug(TAG, "bind success dpInfo is null");
                        return;
                    }
                    String dalneNiaDp = realData.optString("bindDp");
                    if (!TextUtils.isEmpty(dalneNiaDp)) {
                        if (bindDpInfo.getJumpType() == 1) {
                            AppLog.debug(TAG, "jump to cp apk unbind page");
                            JumpUtils3.jumpDpWithDecode(BaseModuleApplication.getApplication(), dalneNiaDp);
                        } else {
                            AppLog.debug(TAG, "jump to cp rpk unbind page");
                            JumpUtils3.startHybridAppPage(BaseModuleApplication.getApplication(), dalneNiaDp, bindDpInfo.getJumpPkgName());
                        }
                    } else {
                        ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                                BaseModuleApplication.getApplication().getString(R.string.unbind_success),
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    showRequestErrorToast();
                }
            } catch (Exception e) {
                showRequestErrorToast();
                AppLog.error(TAG, "Bind parse error", e);
            }
        }

        @Override
        public void onError(String msg, Object bindType) {
            showRequestErrorToast();
            AppLog.debug(TAG, "onError meg: " + msg);
        }
    };

    /**
     * Does nothing for uncached cp ids. An unknown key still saves the record unchanged. The save
     * derives fields, so for example setting "isBind" true also stores hadBinded true, and setting
     * "switchStatus" true stores hasSub true.
     */
    public void setBooleanCpInfo(String cpId, String key, boolean value) {
        AppLog.debug(TAG, "setBooleanCpInfo cpId: " + cpId +  " key: " + key + " value: " + value);
        CpAccountBindStatusInfo info = mCpStatusMap.get(cpId);
        if (info == null) {
            AppLog.debug(TAG, "setBooleanCpInfo is null cpId: " + cpId);
            return;
        }
        // Setting "hasSub" false while the switch is on is undone by the save, which raises hasSub
        // again.
        if (TextUtils.equals("hadBinded", key)) {
            info.setHadBinded(value);
        } else if (TextUtils.equals("switchStatus", key)) {
            info.setSwitch(value);
        } else if (TextUtils.equals("isBind", key)) {
            info.setBind(value);
        } else if (TextUtils.equals("hasSub", key)) {
            info.setHasSub(value);
        } else if (TextUtils.equals("enable", key)) {
            info.setEnable(value);
        }
        updateLocalData(cpId, info);
    }

    /**
     * Values are stored as given, with no range check. An unknown key or cp behaves as in
     * setBooleanCpInfo.
     */
    public void setIntCpInfo(String cpId, String key, int value) {
        AppLog.debug(TAG, "setIntCpInfo cpId: " + cpId +  " key: " + key + " value: " + value);
        CpAccountBindStatusInfo info = mCpStatusMap.get(cpId);
        if (info == null) {
            AppLog.debug(TAG, "setIntCpInfo is null cpId: " + cpId);
            return;
        }
        if (TextUtils.equals("ignoreCount", key)) {
            info.setIgnoreCount(value);
        } else if (TextUtils.equals("disappearCount", key)) {
            info.setDisappearCount(value);
        } else if (TextUtils.equals("loseInterestCount", key)) {
            info.setLoseInterestCount(value);
        } else if (TextUtils.equals("clickSubCount", key)) {
            info.setClickSubCount(value);
        } else if (TextUtils.equals("clickAuthCount", key)) {
            info.setClickAuthCount(value);
        } else if (TextUtils.equals("exposedSubCount", key)) {
            info.setExposedSubCount(value);
        } else if (TextUtils.equals("exposedAuthCount", key)) {
            info.setExposedAuthCount(value);
        } else if (TextUtils.equals("ignoreSubCount", key)) {
            info.setIgnoreSubCount(value);
        }
        updateLocalData(cpId, info);
    }

    /**
     * Recognises only "firstTimeStamp" and "ignore_time", the same names the JSON uses, and saves
     * the record even if the key matches neither.
     */
    public void setLongCpInfo(String cpId, String key, Long value) {
        AppLog.debug(TAG, "setLongCpInfo cpId: " + cpId +  " key: " + key + " value: " + value);
        CpAccountBindStatusInfo info = mCpStatusMap.get(cpId);
        if (info == null) {
            AppLog.debug(TAG, "setLongCpInfo is null cpId: " + cpId);
            return;
        }
        if (TextUtils.equals("firstTimeStamp", key)) {
            info.setFirstTimeStamp(value);
        } else if (TextUtils.equals("ignore_time", key)) {
            info.setIgnoreTime(value);
        }
        updateLocalData(cpId, info);
    }

    /**
     * Rebuilds a record from saved JSON. Missing fields fall back to 0 for numbers, false for
     * booleans and true for "enable". The result goes through the save path, so loading also
     * rewrites the stored string with any derived flags. Malformed JSON is logged and leaves the
     * cp uncached.
     */
    private void updateLocalData(String cpId, String savedJson) {
        try {
            JSONObject dataJson = new JSONObject(savedJson);
            CpAccountBindStatusInfo info = new CpAccountBindStatusInfo(cpId);
            info.setFirstTimeStamp(dataJson.optLong("firstTimeStamp"));
            info.setIgnoreCount(dataJson.optInt("ignoreCount"));
            info.setDisappearCount(dataJson.optInt("disappearCount"));
            info.setHadBinded(dataJson.optBoolean("hadBinded"));
            info.setBind(dataJson.optBoolean("isBind"));
            info.setSwitch(dataJson.optBoolean("switchStatus"));
            info.setLoseInterestCount(dataJson.optInt("loseInterestCount", 0));
            info.setIgnoreTime(dataJson.optLong("ignore_time", 0));
            info.setClickSubCount(dataJson.optInt("clickSubCount", 0));
            info.setClickAuthCount(dataJson.optInt("clickAuthCount", 0));
            info.setExposedSubCount(dataJson.optInt("exposedSubCount", 0));
            info.setExposedAuthCount(dataJson.optInt("exposedAuthCount", 0));
            info.setHasSub(dataJson.optBoolean("hasSub", false));
            info.setIgnoreSubCount(dataJson.optInt("ignoreSubCount", 0));
            info.setEnable(dataJson.optBoolean("enable", true));
            updateLocalData(cpId, info);
        } catch (JSONException e) {
            AppLog.error(TAG, "updateLocalData sp data error: ", e);
        }
    }

    /**
     * Central save path shared by loading, defaults and every setter. It changes info itself: the
     * qualified-widget property forces the switch on, the switch implies hasSub and isBind implies
     * hadBinded. Example: switch false, isBind true and hasSub false saves hadBinded true and
     * hasSub false. Under the property it saves switch true and hasSub true as well.
     */
    private void updateLocalData(String cpId, CpAccountBindStatusInfo info) {
        if (SystemPropertyUtil2.isQualifiedWidget()) {
            info.setSwitch(true);
        }

        try {
            // The map is updated before the JSON is built, so even if serialisation throws, the
            // in-memory record is already replaced.
            mCpStatusMap.put(cpId, info);
            JSONObject saveData = new JSONObject();
            if (info.getSwitch()) {
                info.setHasSub(true);
            }

            if (info.isBind()) {
                info.setHadBinded(true);
            }
            saveData.put("firstTimeStamp", info.getFirstTimeStamp());
            saveData.put("ignoreCount", info.getIgnoreCount());
            saveData.put("disappearCount", info.getDisappearCount());
            saveData.put("hadBinded", info.getHadBinded());
            saveData.put("isBind", info.isBind());
            saveData.put("switchStatus", info.getSwitch());
            saveData.put("loseInterestCount", info.getLoseInterestCount());
            saveData.put("ignore_time", info.getIgnoreTime());
            saveData.put("clickSubCount", info.getClickSubCount());
            saveData.put("clickAuthCount", info.getClickAuthCount());
            saveData.put("exposedSubCount", info.getExposedSubCount());
            saveData.put("exposedAuthCount", info.getExposedAuthCount());
            saveData.put("hasSub", info.getHasSub());
            saveData.put("ignoreSubCount", info.getIgnoreSubCount());
            saveData.put("enable", info.getEnable());
            SharedPreferences.Editor editor = mSharf.edit();
            // Stored under the cp id itself. initSavedCpStatus reads back only ids listed in
            // TRAVEL_APP_KEYS, so other ids are saved but not reloaded on the next start.
            editor.putString(cpId, saveData.toString());
            // apply writes asynchronously, so a crash right after a setter can lose that change
            // while the map already holds it.
            editor.apply();
            AppLog.info(TAG, "updateLocalData: = " + info);
        } catch (Exception e) {
            AppLog.error(TAG, "updateLocalData info error: ", e);
        }
    }
}
