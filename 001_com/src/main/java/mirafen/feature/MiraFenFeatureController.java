/*
 * Lazily created singleton that answers device and feature questions from system properties, the
 * OS version, an installed package's version code and one remote config flag. Construction starts
 * an async form POST when the stored permission state equals 1, and its callback sets
 * hardwareConfigEnabled from the response's data object. The platform string is read once into a
 * field and reused after that. The package version stays cached until setSpVersionStale(true)
 * forces a fresh read. featureEnabled is static and changes only through setFeatureEnabled.
 */
package mirafen.feature;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.HashMap;

import app.http.HttpUtils2;
import app.http.RequestCallback2;
import app.log.AppLog;
import settings.store.SettingsStore;

import org.json.JSONObject;

public class MiraFenFeatureController {
    private boolean hardwareConfigEnabled = false;
    private static boolean featureEnabled;
    private int spVersion = -1;
    private static MiraFenFeatureController instance;
    private boolean spVersionStale = true;
    private String platform;

    private MiraFenFeatureController() {
        if(SettingsStore.getInstance().getInt("mirafen_permission_state") == 1){
            requestOnlineConfig();
        }

    }

    /**
     * The first call builds the instance, which may send the config request; later calls return
     * that same object.
     */
    public static MiraFenFeatureController getInstance() {
        if (instance == null) {
            instance = new MiraFenFeatureController();
        }
        return instance;
    }

    private void requestOnlineConfig(){
        HashMap<String, String> hashMap = new HashMap<>();
        HttpUtils2.postFormDataAsync("https://config.example/config/v1?", new RequestCallback2() {
            @Override
            public void onError(String errorMessage, Object tag) {
                AppLog.error("MiraFenFeatureControllManager", "init online config fail: "+errorMessage);
            }

            @Override
            public void onSusscess(String responseData, int responseCode, Object tag) {
                try {
                    JSONObject resultJson = new JSONObject(responseData);
                    JSONObject dataJson = resultJson.getJSONObject("data");
                    hardwareConfigEnabled = dataJson.optBoolean("useYUVopt",false);
                    AppLog.debugLegacy("MiraFenFeatureControllManager", "online config init success, enableHardwareConfig: "+hardwareConfigEnabled);
                } catch (Exception e) {
                    AppLog.error("MiraFenFeatureControllManager", "requestWeChatJumpSwitch error$e");
                }
            }
        }, hashMap, null, 1);

    }




    public boolean isFeatureDisabled() {
        return false;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    /**
     * Returns true when the cached platform string contains uppercase "MT". This match is
     * case-sensitive, unlike the one in isYuvSupportedPlatform.
     */
    public boolean isMtkPlatform() {
        if(TextUtils.isEmpty(platform)){
            platform = SystemPropertyUtil2.getProductPlatform();
        }
        if (platform == null || !platform.contains("MT")) {
            return false;
        }
        return true;
    }

    public void setSpVersionStale(boolean stale) {
        spVersionStale = stale;
    }

    public boolean isHardwareSupported() {
        // Requires Android 14 (API 34) or newer together with a platform that passes
        // isMtkPlatform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && isMtkPlatform()) {
            return true;
        }
        return false;
    }

    public boolean isYuvSupportedPlatform() {
        if(TextUtils.isEmpty(platform)){
            platform = SystemPropertyUtil2.getProductPlatform();
        }
        boolean isSupported = false;
        try {
            // The platform is upper-cased before matching, so case is ignored. Any exception
            // leaves the result false.
            if (!TextUtils.isEmpty(platform) && (platform.toUpperCase().contains("MTK6983") || platform.toUpperCase().contains("MTK6895") || platform.toUpperCase().contains("SM8450") || platform.toUpperCase().contains("SM8475"))) {
                isSupported = true;
            }
        } catch (Exception e) {
        }
        if (isSupported) {
            // The version is read again when the cached value is not positive or is marked stale,
            // and the stale flag is then cleared. A matching platform whose version is below
            // 2000247 is rejected.
            if (spVersion <= 0 || spVersionStale) {
                spVersion = BaseUtils.getPackageVersionCode(BaseModuleApplication.getApplication(), "com.vivo.sps");
                spVersionStale = false;
            }
            if (spVersion < 2000247) {
                isSupported = false;
            }
        }
        AppLog.debugLegacy("MiraFenFeatureControllManager", "current plat: " + platform+",sp ver:"+spVersion+",result:"+isSupported);
        return isSupported;
    }

    public boolean isModelAllowed() {
        String model = Build.MODEL;
        // A null model counts as allowed. Any model string containing "V2256" is excluded.
        return model == null || !model.contains("V2256");
    }

    public boolean isSnapdragonAbove660() {
        String boardPlatform = SystemPropertyUtil2.getBoardPlatform();
        AppLog.debugLegacy("MiraFenFeatureControllManager", "platfrom: " + boardPlatform);
        try {
            // Parses the digits after the "sdm" prefix: "sdm845" gives 845 and true, while
            // "sdm660" gives false because the test is strict. A non-numeric suffix throws, and
            // the exception returns false.
            if (!TextUtils.isEmpty(boardPlatform) && boardPlatform.startsWith("sdm")) {
                if (Integer.valueOf(boardPlatform.substring(3, boardPlatform.getBytes().length)).intValue() > 660) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }
}
