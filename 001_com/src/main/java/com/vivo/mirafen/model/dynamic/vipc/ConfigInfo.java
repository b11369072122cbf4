/*
 * Describes one feature switch: its spKey, typeKey, the open, authorized and supported flags, a
 * minimum version, a privacy version, and the permissions it depends on. parseConfig and toJson
 * convert it to and from JSON, with permissions stored as a JSON string that parseConfig reads
 * back. The copy constructor duplicates an existing instance. Two instances are equal when spKey
 * and typeKey match, and hashCode uses the same two fields, so they act as set and map keys
 * whatever their flags are.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import android.text.TextUtils;

import com.vivo.mirafen.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfo implements Serializable {

    private String spKey; //开关名字
    private boolean isSettingOpen; //开关状态
    private boolean isFunctionAuthorized; //是否有功能权限功能
    private boolean isFunctionSupported; //是否落地
    private int minMirafenVersion;
    private String typeKey;
    /**
     * operationType passes only through the copy constructor and its setter. The JSON conversion
     * leaves it out, so a parsed instance has 0.
     */
    private int operationType;
    //本开关是否依赖于其他隐私协议
    private boolean isSupplementalAgreementDepend;
    /**
     * Starts at 1 for a new or copied instance. parseConfig sets it with optInt, which gives 0
     * when the key is absent.
     */
    private int privacyVersion = 1;
    private boolean isSettingSpState;
    private List<AuthInfo> permissions;

    public ConfigInfo() {
    }

    /**
     * Copies field by field. The permissions list is the same list object as the source's, so
     * adding to or removing from it shows in both instances.
     */
    public ConfigInfo(ConfigInfo configInfo) {
        this.spKey = configInfo.getSpKey();
        this.typeKey = configInfo.getTypeKey();
        this.minMirafenVersion = configInfo.getMinMirafenVersion();
        this.isFunctionSupported = configInfo.isFunctionSupported();
        this.isFunctionAuthorized = configInfo.isFunctionAuthorized();
        this.isSettingOpen = configInfo.isSettingOpen();
        this.operationType = configInfo.getOperationType();
        this.isSupplementalAgreementDepend = configInfo.isNeedOtherPrivacy();
        this.permissions = configInfo.getAuthInfos();
        this.isSettingSpState = configInfo.isSettingSpState();
        this.privacyVersion = configInfo.getPrivacyVersion();
    }

    /**
     * Missing keys give empty strings, false or 0 through the opt calls. The result always has a
     * non-null permissions list, which is empty when no usable permissions are found.
     */
    public static ConfigInfo parseConfig(JSONObject configInfojsonObject) {
        ConfigInfo configInfo = new ConfigInfo();
        configInfo.setSpKey(configInfojsonObject.optString("spKey"));
        configInfo.setSettingOpen(configInfojsonObject.optBoolean("isSettingOpen"));
        configInfo.setFunctionAuthorized(configInfojsonObject.optBoolean("isFunctionAuthorized"));
        configInfo.setFunctionSupported(configInfojsonObject.optBoolean("isFunctionSupported"));
        configInfo.setMinMirafenVersion(configInfojsonObject.optInt("minMirafenVersion"));
        configInfo.setTypeKey(configInfojsonObject.optString("typeKey"));
        // Reads "isSupplementalAgreementDepend", falling back to the different spelling that
        // toJson writes.
        configInfo.setNeedOtherPrivacy(configInfojsonObject.optBoolean("isSupplementalAgreementDepend",
                configInfojsonObject.optBoolean("isSuppermentalAgreementDepend")));
        configInfo.setSettingSpState(configInfojsonObject.optBoolean("isSettingSpState"));
        configInfo.setPrivacyVersion(configInfojsonObject.optInt("privacyVersion"));
        // optJSONArray returns null when permissions holds a string, which is how toJson writes
        // it; the string branch then parses that text. Example: a string holding
        // [{"permissionKey":"p","mustDepend":true}] becomes one AuthInfo with key p and mustDepend
        // true.
        JSONArray permissionObjArray = configInfojsonObject.optJSONArray("permissions");
        if (permissionObjArray == null && configInfojsonObject.opt("permissions") instanceof String) {
            try {
                permissionObjArray = new JSONArray(configInfojsonObject.optString("permissions"));
            } catch (JSONException e) {
                LogUtils.e("ConfigInfo", "parseConfig permissions error", e);
            }
        }
        List<AuthInfo> authInfos = new ArrayList<>();
        if (permissionObjArray != null) {
            for (int i = 0; i < permissionObjArray.length(); ++i) {
                // The fresh AuthInfo is the fallback. If element i is not an object, getJSONObject
                // throws, and this empty entry with a null key and false is still added, so the
                // list stays as long as the array.
                AuthInfo authInfo = new AuthInfo();
                try {
                    authInfo = AuthInfo.parseAuthInfo(permissionObjArray.getJSONObject(i));
                } catch (JSONException e) {
                    LogUtils.e("ConfigInfo", "parseConfig authinfo error", e);
                }
                authInfos.add(authInfo);
            }
        }
        configInfo.setAuthInfos(authInfos);
        return configInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
            return false;

        ConfigInfo configInfo = (ConfigInfo) obj;
        return  TextUtils.equals(spKey,configInfo.getSpKey())&&
                TextUtils.equals(typeKey,configInfo.getTypeKey());

    }

    public List<AuthInfo> getAuthInfos() {
        return permissions;
    }


    public int getMinMirafenVersion() {
        return minMirafenVersion;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getPrivacyVersion() {
        return privacyVersion;
    }

    public String getSpKey() {
        return spKey;
    }

    public String getTypeKey() {
        return typeKey;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances always produce the
        // same hash.
        return Objects.hash(typeKey, spKey);
    }


    public boolean isFunctionAuthorized() {
        return isFunctionAuthorized;
    }

    public boolean isFunctionSupported() {
        return isFunctionSupported;
    }

    public boolean isNeedOtherPrivacy() {
        return isSupplementalAgreementDepend;
    }

    public boolean isSettingOpen() {
        return isSettingOpen;
    }

    public boolean isSettingSpState() {
        return isSettingSpState;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setAuthInfos(List<AuthInfo> authInfos) {
        this.permissions = authInfos;
    }

    public void setFunctionAuthorized(boolean functionAuthorized) {
        this.isFunctionAuthorized = functionAuthorized;
    }


    public void setFunctionSupported(boolean functionSupported) {
        this.isFunctionSupported = functionSupported;
    }

    public void setMinMirafenVersion(int minMirafenVersion) {
        this.minMirafenVersion = minMirafenVersion;
    }

    public void setNeedOtherPrivacy(boolean needOtherPrivacy) {
        this.isSupplementalAgreementDepend = needOtherPrivacy;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setPrivacyVersion(int privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    public void setSettingOpen(boolean settingOpen) {
        this.isSettingOpen = settingOpen;
    }

    public void setSettingSpState(boolean settingSpState) {
        this.isSettingSpState = settingSpState;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    /**
     * Writes every field parseConfig reads. If a put fails, the error is logged and the keys added
     * so far are still returned. Example: a config with an empty permissions list yields
     * permissions as the string [], not as an array.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("spKey", spKey);
            jsonObject.put("isSettingOpen", isSettingOpen);
            jsonObject.put("isFunctionAuthorized", isFunctionAuthorized);
            jsonObject.put("isFunctionSupported", isFunctionSupported);
            jsonObject.put("minMirafenVersion", minMirafenVersion);
            jsonObject.put("typeKey", typeKey);
            // This key is spelled differently from the main one parseConfig reads; parseConfig
            // also accepts this spelling.
            jsonObject.put("isSuppermentalAgreementDepend", isSupplementalAgreementDepend);
            jsonObject.put("isSettingSpState", isSettingSpState);
            jsonObject.put("privacyVersion", privacyVersion);
            // After a round trip, a null list becomes an empty one, since parseConfig always sets
            // a list.
            if (permissions != null) {
                JSONArray authInfoArray = new JSONArray();
                // Every entry must be non-null, since toJson is called on each one.
                for (AuthInfo authInfo : permissions) {
                    authInfoArray.put(authInfo.toJson());
                }
                // Permissions go out as a JSON string, not an array; parseConfig parses that string
                // back into an array. They are left out entirely when the list is null.
                jsonObject.put("permissions", authInfoArray.toString());
            }
        } catch (Exception e) {
            LogUtils.e("ConfigInfo", "toJson error", e);
        }

        return jsonObject.toString();
    }

    /**
     * One permission a switch depends on: its key and the mustDepend flag. It is converted to and
     * from JSON under the keys permissionKey and mustDepend.
     */
    public static class AuthInfo implements Serializable {

        String permissionKey;
        boolean mustDepend;

        public AuthInfo() {}

        public AuthInfo(String permissionKey, boolean mustDepend) {
            this.permissionKey = permissionKey;
            this.mustDepend = mustDepend;
        }

        /**
         * Missing keys give an empty permissionKey and a mustDepend of false.
         */
        public static AuthInfo parseAuthInfo(JSONObject authInfoJsonObject) {
            AuthInfo authInfo = new AuthInfo();
            authInfo.permissionKey = authInfoJsonObject.optString("permissionKey");
            authInfo.mustDepend = authInfoJsonObject.optBoolean("mustDepend");
            return authInfo;
        }

        public String getPermissionKey() {
            return permissionKey;
        }

        public boolean isMustDepend() {
            return mustDepend;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // A null permissionKey is dropped by put, so it parses back as an empty string.
                json.put("permissionKey", permissionKey);
                json.put("mustDepend", mustDepend);
            } catch (Exception e) {
                LogUtils.e("AuthInfo", "toJson error", e);
            }
            return json;
        }
    }
}
