/*
 * Holds one permission entry: a key, a granted flag, an operation type and a list of FunctionInfo
 * dependencies, and converts it from and to org.json objects. parseAuthInfo builds an entry from a
 * JSON object and hands each functionDepend element to FunctionInfo.parseFuncInfo. toJson and
 * toJsonObject write the entry back under the same key names. Equality and hashing use only the
 * permission key, so two entries with the same key but different state or lists count as equal in
 * sets and maps.
 */
package com.vivo.mirafen.model.config;

import android.text.TextUtils;

import com.vivo.mirafen.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationInfo implements Serializable {
    private String permissionKey;
    /**
     * Starts as an empty list so toJson can loop over it without a null check. The constructors
     * and setFunctionkeys replace it with the caller's list rather than a copy.
     */
    private List<FunctionInfo> functionkeys = new ArrayList<>();
    private boolean state;
    /**
     * Stays -1 until setOperationType is called. parseAuthInfo never reads this key, so a freshly
     * parsed entry keeps -1.
     */
    private int operationType = -1;

    public AuthorizationInfo() {
    }

    /**
     * Copies the key, the state and the list reference, so both objects share one list and a
     * change made through either is seen by the other. operationType is not copied, so the new
     * object keeps -1.
     */
    public AuthorizationInfo(AuthorizationInfo info) {
        this.permissionKey = info.permissionKey;
        this.state = info.state;
        this.functionkeys = info.functionkeys;
    }

    public AuthorizationInfo(String key, List<FunctionInfo> list, boolean state) {
        this.permissionKey = key;
        this.functionkeys = list;
        this.state = state;
    }

    /**
     * Missing keys fall back to org.json defaults: an empty key string and a false state. An
     * element that is not a JSON object is logged and replaced by a blank FunctionInfo with a null
     * key and both flags false. So the result list always has as many entries as functionDepend,
     * and an absent array gives an empty list.
     */
    public static AuthorizationInfo parseAuthInfo(JSONObject jsonObject) {
        AuthorizationInfo authorizationInfo = new AuthorizationInfo();
        authorizationInfo.setAuthorizationInfoKey(jsonObject.optString("permissionKey"));
        authorizationInfo.setAuth(jsonObject.optBoolean("state"));
        JSONArray functionArray = jsonObject.optJSONArray("functionDepend");
        ArrayList<FunctionInfo> arrayList = new ArrayList<>();
        if (functionArray != null) {
            for (int i = 0; i < functionArray.length(); i++) {
                // Assigned in advance so the add below still runs when getJSONObject throws.
                FunctionInfo functionInfo = new FunctionInfo();
                try {
                    functionInfo = FunctionInfo.parseFuncInfo(functionArray.getJSONObject(i));
                } catch (JSONException e) {
                    LogUtils.d("AuthorizationInfo", "parseAuthInfo error", e);
                }
                arrayList.add(functionInfo);
            }
        }
        authorizationInfo.setFunctionkeys(arrayList);
        return authorizationInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // TextUtils.equals treats two null keys as equal, which matches hashCode, where a null key
        // always hashes to 31.
        return TextUtils.equals(permissionKey, ((AuthorizationInfo) obj).getAuthorizationInfoKey());
    }

    public String getAuthorizationInfoKey() {
        return this.permissionKey;
    }

    public List<FunctionInfo> getFunctionkeys() {
        return this.functionkeys;
    }

    public int getOperationType() {
        return this.operationType;
    }

    /**
     * Must stay in step with equals: both look only at permissionKey.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.permissionKey});
    }

    public boolean isAuth() {
        return this.state;
    }

    public void setAuth(boolean state) {
        this.state = state;
    }

    public void setAuthorizationInfoKey(String key) {
        this.permissionKey = key;
    }

    public void setFunctionkeys(List<FunctionInfo> list) {
        this.functionkeys = list;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    /**
     * Unlike toJsonObject, this includes operationType. Any exception is logged and the partly
     * filled object is returned. For example, a null functionkeys list fails in the loop before
     * any put, which gives "{}".
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (FunctionInfo functionInfo : this.functionkeys) {
                jsonArray.put(functionInfo.toJson());
            }
            jsonObject.put("functionDepend", jsonArray);
            jsonObject.put("permissionKey", this.permissionKey);
            jsonObject.put("state", this.state);
            jsonObject.put("operationType", this.operationType);
        } catch (Exception e) {
            LogUtils.d("AuthorizationInfo", "toJson error", e);
        }
        return jsonObject.toString();
    }

    /**
     * Same steps as toJson, but returns the JSONObject itself and leaves out operationType.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (FunctionInfo functionInfo : this.functionkeys) {
                jsonArray.put(functionInfo.toJson());
            }
            jsonObject.put("functionDepend", jsonArray);
            jsonObject.put("permissionKey", this.permissionKey);
            jsonObject.put("state", this.state);
        } catch (Exception e) {
            LogUtils.d("AuthorizationInfo", "toJson error", e);
        }
        return jsonObject;
    }

    public String toString() {
        return "AuthorizationInfo{permissionKey='" + this.permissionKey + "', functionkeys=" + this.functionkeys + ", state=" + this.state + ", operationType=" + this.operationType + '}';
    }
}
