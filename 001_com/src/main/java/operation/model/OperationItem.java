/*
 * Parses one operation entry from JSON into an id, a TYPE, day and night values, an optional
 * action info and blur parameters. The constructor is the only place these fields are set. A null
 * object leaves every field null except the blur property, which keeps its default instance.
 */
package operation.model;

import android.text.TextUtils;

import com.vivo.mirafen.operation.engine.bean.OperationActionInfo;
import com.vivo.mirafen.operation.engine.utils.EngineConstant.TYPE;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 运营引擎运营接口内容信息
 */
public class OperationItem
{

    private String operationId;

    private OperationActionInfo actionInfo;

    private TYPE type;
    private BlurProperty blurProperty = new BlurProperty();

    private String value;
    private String valueNight;

    public OperationItem(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return;
        }
        operationId = jsonObject.optString("id");
        // optString gives "" for a missing key, and TYPE.valueOf throws IllegalArgumentException
        // for an empty or unknown name; that exception propagates out of the constructor. The name
        // is upper-cased in the US locale and trimmed before the lookup.
        type = TYPE.valueOf(jsonObject.optString("type").toUpperCase(Locale.US).trim());
        value = jsonObject.optString("value");
        valueNight = jsonObject.optString("value_night");

        String clickJump = jsonObject.optString("click_jump");
        if (!TextUtils.isEmpty(clickJump))
        {
            actionInfo = new OperationActionInfo("click_jump", clickJump);
        }
        // Report data alone still creates an action info, so actionInfo is non-null whenever
        // click_jump is non-empty or clickReportData has at least one entry.
        JSONArray jsonArray = jsonObject.optJSONArray("clickReportData");
        if (jsonArray != null && jsonArray.length() > 0)
        {
            if (actionInfo == null)
            {
                actionInfo = new OperationActionInfo();
            }
            actionInfo.parseReportParams(jsonArray);
        }

        // optJSONObject returns null when the key is absent, and parseBlurParams then returns
        // without changing its fields.
        blurProperty.parseBlurParams(jsonObject.optJSONObject("blurImageProperty"));
    }

    public String getOperationId()
    {
        return operationId;
    }

    public OperationActionInfo getActionInfo()
    {
        return actionInfo;
    }

    public TYPE getType()
    {
        return type;
    }

    public BlurProperty getBlurProperty()
    {
        return blurProperty;
    }

    public String getValue()
    {
        return value;
    }

    public String getValueNight()
    {
        return valueNight;
    }
}
