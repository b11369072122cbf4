/*
 * Loads a JSON asset of default settings into a lazily created singleton and exposes three of its
 * string values. All parsing happens once in the private constructor, so the values never change
 * after the first getInstance call.
 */
package defaults;

import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.utils.common.AssetReader;

import org.json.JSONObject;

public class MirafenDefaultData {
    /**
     * volatile makes the fully built instance visible to other threads in the double-checked
     * getInstance.
     */
    private static volatile MirafenDefaultData instance = null;
    private String cpService = null;
    private String cpServiceUrl = null;
    private String mirafenSettings = null;
    private String localSubscribeService = null;
    private String newsLabel = null;
    private String quickLife = null;
    private String staticCard = null;

    public String getStaticCard() {
        return this.staticCard;
    }

    public String getQuickLife() {
        return this.quickLife;
    }

    /**
     * Returns the value of the cp_service key, not the raw file text kept in cpService.
     */
    public String getCpService() {
        return this.cpServiceUrl;
    }

    public static MirafenDefaultData getInstance() {
        if (instance == null) {
            synchronized (MirafenDefaultData.class) {
                if (instance == null) {
                    instance = new MirafenDefaultData();
                }
            }
        }
        return instance;
    }

    /**
     * Empty asset text leaves every field but cpService null. optString gives an empty string for
     * a missing key, and text that is not valid JSON is logged and leaves the parsed fields null.
     */
    private MirafenDefaultData() {
        this.cpService = AssetReader.readAssetAsString(BaseModuleApplication.getApplication(), defaultDataFileName());
        if (!TextUtils.isEmpty(this.cpService)) {
            try {
                JSONObject fileContent = new JSONObject(this.cpService);
                this.staticCard = fileContent.optString("static_card");
                this.quickLife = fileContent.optString("quick_life");
                this.localSubscribeService = fileContent.optString("local_subscribe_service");
                this.newsLabel = fileContent.optString("news_label");
                this.cpServiceUrl = fileContent.optString("cp_service");
                this.mirafenSettings = fileContent.optString("mirafen_settings");
            } catch (Exception e) {
                AppLog.error("TAG_DefaultDataManager", "");
            }
        }
    }

    private String defaultDataFileName() {
        return "mirafen_default_data" + ".json";
    }
}
