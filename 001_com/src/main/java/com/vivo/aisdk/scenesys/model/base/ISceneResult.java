/*
 * Base for scene results built from an ApiResponse. The constructor copies the code and message,
 * and only for code 200 turns the data into a JSONObject for the subclass's parseData. A null
 * response or data that is not a JSON object leaves code 404.
 */
package com.vivo.aisdk.scenesys.model.base;

import com.vivo.aisdk.scenesys.utils.JsonUtils;
import com.vivo.aisdk.scenesys.model.ApiResponse;

import org.json.JSONObject;

/**
 * 场景数据结果
 *
 * 属于纯数据对象
 */
public abstract class ISceneResult {

    /**
     * 执行结果
     */
    protected int resultCode;

    protected String msg;

    /**
     * Package-private constructor for subclasses such as Bool that parse the response themselves.
     */
    ISceneResult() { }

    public ISceneResult(ApiResponse response) {
        if (response == null) {
            this.resultCode = 404;
            this.msg = "RESPONSE HAS NO Result";
            return;
        }

        resultCode = response.getCode();
        msg = response.getMsg();
        if (resultCode == 200) {
            JSONObject json = JsonUtils.toJsonObject(response.getData());
            if (json != null) {
                // parseData runs inside the superclass constructor, before subclass field
                // initializers, so a value it stores in an initialized field is overwritten
                // afterwards.
                parseData(json);
            } else {
                resultCode = 404;
            }
        }
    }


    /**
     * 获取执行结果
     * @return
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 解析返回数据
     * @param json
     */
    protected abstract void parseData(JSONObject json);
}
