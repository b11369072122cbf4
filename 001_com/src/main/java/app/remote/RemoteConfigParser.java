/*
 * Turns a JSON reply into a RemoteConfig. The reply must carry code 0 and a data object, whose
 * flags, delays and fusing limits are copied to fields. The data object's preLoadData array
 * becomes preload tasks, each with rules from syncTasks and steps from prams. Tasks, rules and
 * steps are logged only when WebCacheConfiguration is enabled. Empty input, a nonzero or missing
 * code, a missing data object and any exception all yield null.
 */
package app.remote;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.JsonUtils2;
import com.vivo.turbo.utils.TurboLog;

import net.rentarex.PreloadConfig;
import net.rentarex.RemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfigParser {
    public static RemoteConfig parse(String data) {
        try {
            // TextUtils.isEmpty covers null as well, so both null and "" return before parsing.
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            RemoteConfig remoteConfig;
            JSONObject configObj = new JSONObject(data);
            // A missing code defaults to -1, so only an explicit 0 continues.
            int resultCode = JsonUtils2.getIntOrDefault("code", configObj, -1);
            if (resultCode == 0) {
                JSONObject dataObj = JsonUtils2.getJSONObject("data", configObj);
                if (null != dataObj) {
                    remoteConfig = new RemoteConfig();
                    // Each value is read under its JSON key as written; some keys differ from the
                    // field names, for example packPrepare fills useStaticResPack and h5TurboOpen
                    // fills useTurbo.
                    remoteConfig.showAllLog = JsonUtils2.getBoolean("allLog", dataObj);
                    remoteConfig.webViewPrepare = JsonUtils2.getBoolean("webViewPrepare", dataObj);
                    remoteConfig.useStaticResPack = JsonUtils2.getBoolean("packPrepare", dataObj);
                    remoteConfig.useSyncLoad = JsonUtils2.getBoolean("useSyncLoad", dataObj);
                    remoteConfig.useTurbo = JsonUtils2.getBoolean("h5TurboOpen", dataObj);
                    remoteConfig.usePreLoad = JsonUtils2.getBoolean("usePreLoad", dataObj);
                    remoteConfig.timingDelay = JsonUtils2.getLong("timingDelay", dataObj);
                    remoteConfig.initDelay =
                            JsonUtils2.getLong("initDelay", dataObj);
                    remoteConfig.errorLimitCountForFusing =
                            JsonUtils2.getInt("errorLimitCountForFusing", dataObj);
                    remoteConfig.errorLimitCountForForeverFusing =
                            JsonUtils2.getInt("errorLimitCountForForeverFusing", dataObj);
                    remoteConfig.timeLimitCountForForeverFusingRepeat =
                            JsonUtils2.getLong("timeLimitCountForForeverFusingRepeat", dataObj);
                    JSONArray jsonArray = JsonUtils2.getJSONArray("preLoadData", dataObj);
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The cast throws ClassCastException for a non-object element, which
                            // aborts the whole parse and returns null.
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            if (null != jsonObject) {
                                PreloadConfig preloadConfig = new PreloadConfig();
                                // The index URL key fills name and the SHA-256 key fills path.
                                preloadConfig.name = JsonUtils2.getString("preLoadIndexUrl", jsonObject);
                                preloadConfig.path = JsonUtils2.getString("preLoadIndexSha256", jsonObject);
                                preloadConfig.setRetryCount(JsonUtils2.getInt("indexRetryCount", jsonObject));
                                // The value arrives Base64-encoded; any failure while decoding it
                                // is printed and leaves url unset, while the rest of the task is
                                // still parsed.
                                try {
                                    String reg = JsonUtils2.getString("indexUrlReg", jsonObject);
                                    byte[] bytes = reg.getBytes();
                                    preloadConfig.url = new String(Base64.decode(bytes, Base64.DEFAULT));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The three int keys fill versionCode, type and extraId in that
                                // order.
                                preloadConfig.versionCode = JsonUtils2.getInt("indexUrlRegType", jsonObject);
                                preloadConfig.type = JsonUtils2.getInt("indexTaskType", jsonObject);
                                preloadConfig.extraId = JsonUtils2.getInt("indexDataMode", jsonObject);
                                // Privacy consent defaults to true when absent, at task, rule and
                                // step level alike.
                                preloadConfig.enabled = JsonUtils2.getBooleanOrDefault("needPrivacyInfo", jsonObject, true);// 是否隐私授权
                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                    TurboLog.d2("RemoteConfigParser", "--------------------");
                                    TurboLog.d2("RemoteConfigParser", "IndexTask--> TaskType = " + preloadConfig.type + "  DataMode = " + preloadConfig.extraId + "  RegType = " + preloadConfig.versionCode + "  Reg = " + preloadConfig.url + "  PrivacyInfo = " + preloadConfig.enabled);
                                }

                                JSONArray jsonArr = JsonUtils2.getJSONArray("syncTasks", jsonObject);
                                if (null != jsonArr) {
                                    for (int j = 0; j < jsonArr.length(); j++) {
                                        JSONObject jsonObj = (JSONObject) jsonArr.get(j);
                                        // Each syncTasks entry becomes a Rule; url fills name and
                                        // type fills priority.
                                        PreloadConfig.Rule rule = new PreloadConfig.Rule();
                                        rule.name = JsonUtils2.getString("url", jsonObj);
                                        rule.priority = JsonUtils2.getInt("type", jsonObj);
                                        rule.active = JsonUtils2.getBooleanOrDefault("needPrivacyInfo", jsonObj, true);//授权
                                        // The step array is read under the key "prams" exactly as
                                        // spelled.
                                        JSONArray jArray = JsonUtils2.getJSONArray("prams", jsonObj);

                                        if (WebCacheConfiguration.getInstance().isEnabled()) {
                                            TurboLog.d2("RemoteConfigParser", "syncTasks--> mUrl = " + rule.name + "  Type = " + rule.priority + "  PrivacyInfo = " + rule.active);
                                        }
                                        if (null != jArray) {
                                            for (int k = 0; k < jArray.length(); k++) {
                                                JSONObject jObject = (JSONObject) jArray.get(k);
                                                PreloadConfig.Rule.Step step = new PreloadConfig.Rule.Step();
                                                step.label = JsonUtils2.getString("key", jObject);
                                                step.target = JsonUtils2.getString("value", jObject);
                                                // The step's type is stored in delay, and its
                                                // necessary flag, defaulting to true, is stored in
                                                // optional.
                                                step.delay = JsonUtils2.getInt("type", jObject);
                                                step.optional = JsonUtils2.getBooleanOrDefault("necessary", jObject, true);
                                                rule.steps.add(step);

                                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                                    TurboLog.d2("RemoteConfigParser", "pram--> mKey = " + step.label + "  mValue = " + step.target + "  mType = " + step.delay + "  mNecessary = " + step.optional);
                                                }
                                            }
                                        }
                                        preloadConfig.rules.add(rule);
                                    }
                                }
                                // A task that fails isValid is dropped after being fully parsed,
                                // and its rules and steps are discarded with it.
                                if (preloadConfig.isValid()) {
                                    remoteConfig.tasks.add(preloadConfig);
                                }
                            }
                        }
                    }
                    // A config is returned even when preLoadData is absent or yields no valid
                    // task.
                    return remoteConfig;
                }
            }
        } catch (Exception e) {
            TurboLog.exception("RemoteConfigParser", e);
        }
        return null;
    }
}
