/*
 * Names one function dependency of a permission entry, with a must-depend flag and a close-prompt
 * flag. It converts to and from JSON under the keys functionKey, mustDepend and closePrompt. The
 * fields are package-private and have no setters, so after construction only classes in this
 * package can change them.
 */
package com.vivo.mirafen.model.config;

import com.vivo.mirafen.util.LogUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class FunctionInfo implements Serializable {
    String functionkey;
    boolean mustDepend;
    /**
     * The two-argument constructor and parsing without the key both leave this false.
     */
    boolean closePrompt = false;

    public FunctionInfo() {
    }

    public FunctionInfo(String functionkey, boolean mustDepend) {
        this.functionkey = functionkey;
        this.mustDepend = mustDepend;
    }

    /**
     * The JSON key is functionKey with a capital K, and toJson writes that same key, so parsing
     * and writing agree. Missing keys give an empty string and false.
     */
    public static FunctionInfo parseFuncInfo(JSONObject jsonObject) {
        FunctionInfo functionInfo = new FunctionInfo();
        functionInfo.functionkey = jsonObject.optString("functionKey");
        functionInfo.mustDepend = jsonObject.optBoolean("mustDepend");
        functionInfo.closePrompt = jsonObject.optBoolean("closePrompt", false);
        return functionInfo;
    }

    public String getFunctionkey() {
        return this.functionkey;
    }

    public boolean isClosePrompt() {
        return this.closePrompt;
    }

    public boolean isMustDepend() {
        return this.mustDepend;
    }

    /**
     * Errors from put are only logged, so a partly filled object may be returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("functionKey", this.functionkey);
            jsonObject.put("mustDepend", this.mustDepend);
            jsonObject.put("closePrompt", this.closePrompt);
        } catch (Exception e) {
            LogUtils.d("FuncInfo", "toJson error", e);
        }
        return jsonObject;
    }

    public String toString() {
        return "FunctionInfo{functionkey='" + this.functionkey + "', mustDepend=" + this.mustDepend + ", closePrompt=" + this.closePrompt + '}';
    }
}
