/*
 * Turns operation-card JSON into views and their settings. It builds Views by class name and
 * splits a card element's keys into click actions and view properties, whose values may hold
 * per-screen-width variants. widthDp starts at 360 and is the screen's short side in dp once
 * updateDensity runs. parseDimen reads it to pick variants, so updateDensity should run before
 * parseViewInfo for the real screen to be matched. createView and the array parsers log failures
 * instead of throwing, keeping whatever was already added to the caller's list.
 */
package operation.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.operation.engine.ViewProperty;
import com.vivo.mirafen.operation.engine.bean.OperationActionInfo;
import com.vivo.mirafen.operation.engine.view.BlurImageView;
import com.vivo.mirafen.operation.engine.view.CommonDivider;
import com.vivo.mirafen.operation.engine.view.RoundImageView;

import app.log.AppLog;
import operation.model.FunctionInfo2;
import operation.model.OperationItem;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理运营卡片布局以及数据的解析
 */
public class ViewResolver {
    private int widthDp = 360;

    /**
     * 按屏幕宽度dp选取匹配的值，没有匹配时取默认值
     */
    private String parseDimen(String data) {
        // A null or empty value yields null.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String result = data;
        // A value without "|" is returned unchanged, e.g. "12".
        if (!data.contains("|")) {
            return result;
        }

        result = null;
        String normolResult = null;
        try {
            // Example: "sw-360_12|sw-411_14|10" gives "14" at widthDp 411. At 400 nothing matches,
            // so it falls back to "10". Entries not starting with "sw-" are fallbacks, and if
            // there are several, the last one wins.
            String[] datas = data.split("\\|");
            for (int i = 0; i < datas.length; i++) {
                String value = datas[i];
                if (value.startsWith("sw-")) {
                    String[] curArr = value.split("_");
                    // Entries with more or fewer than one "_" are ignored.
                    if (curArr.length == 2) {
                        String key = curArr[0];
                        String keyValue = curArr[1];
                        String[] keyArr = key.split("-");
                        // A non-numeric width throws here. The catch ends the loop but keeps any
                        // match or fallback found so far.
                        int keyDp = Integer.parseInt(keyArr[1]);
                        // If several entries match the width, the last one wins.
                        if (keyDp == widthDp) {
                            result = keyValue;
                        }
                    }
                } else {
                    normolResult = value;
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("BaseViewResolver", "parse dimen value error", e);
        }
        // With no match the fallback is used, and it may be null, e.g. "sw-360_12|sw-411_14" at
        // width 400 returns null.
        if (result == null) {
            result = normolResult;
        }
        return result;
    }

    /**
     * 解析action
     */
    private boolean addClickAction(String key, String value, ArrayList<OperationActionInfo> actionInfos) {
        // Only the "click_jump" key becomes an action. Returning true makes the caller skip
        // property parsing for that key.
        if (TextUtils.equals("click_jump", key)) {
            OperationActionInfo actionInfo = new OperationActionInfo(key, value);
            actionInfos.add(actionInfo);
            return true;
        }
        return false;
    }

    /**
     * 创建view
     */
    protected View createView(Context context, String className) {
        View view;
        try {
            // Names are matched by substring before any reflection, so "RoundImageView" and any
            // dotted name containing it both build the engine's class.
            if (className.contains("RoundImageView")) {
                view = new RoundImageView(context);
            } else if (className.contains("CommonDivider")) {
                view = new CommonDivider(context);
            } else if (className.contains("BlurImageView")) {
                view = new BlurImageView(context);
            } else {
                String viewClassName = className;
                // A bare name such as "TextView" resolves to android.widget.TextView. Dotted names
                // are used as they are.
                if (!className.contains(".")) {
                    viewClassName = "android.widget." + className;
                }
                // The class needs a public constructor taking only a Context. A missing class or
                // constructor, a failed cast or a null className ends up in the catch and yields
                // null.
                Constructor constructor = Class.forName(viewClassName)
                        .getConstructor(Context.class);
                view = (View) constructor.newInstance(context);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("BaseViewResolver", "createViewFromTag, create View error", e);
            view = null;
        }
        return view;
    }

    /**
     * 更新dp值
     */
    protected void updateDensity() {
        Context context = BaseModuleApplication.getApplication();
        float scaleDensity = context.getResources().getDisplayMetrics().density;
        // Example: a 1080 px short side at density 3.0 gives 360 dp. A 1440 px side at 3.5 gives
        // 411, because 411.4 is truncated.
        int screenWidth = BaseUtils.getScreenShortSide(context);
        // A zero density leaves the previous widthDp in place.
        if (scaleDensity != 0) {
            widthDp = (int) (screenWidth / scaleDensity);
        }
        AppLog.debugLegacy("BaseViewResolver", "density: " + scaleDensity + ", screenWidth: " + screenWidth + ", widthIndp: " + widthDp);
    }

    /**
     * 解析通用更新数据
     */
    protected void parseCommonValues(JSONObject cardElementSet, ArrayList<OperationItem> result) {
        try {
            // A missing or non-array "updateCommonValues" adds nothing.
            JSONArray elementArr = cardElementSet.optJSONArray("updateCommonValues");
            if (elementArr != null && elementArr.length() > 0) {
                for (int i = 0; i < elementArr.length(); i++) {
                    // optJSONObject gives null for a non-object element, and that null is passed
                    // on to OperationItem.
                    JSONObject elementSetJo = elementArr.optJSONObject(i);
                    OperationItem operationItem = new OperationItem(elementSetJo);
                    result.add(operationItem);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("BaseViewResolver", "parse update common info fail", e);
        }
    }

    /**
     * 解析运营功能信息
     */
    protected void parseFunctions(JSONObject functionJo, ArrayList<FunctionInfo2> result) {
        try {
            JSONArray elementArr = functionJo.optJSONArray("functions");
            if (elementArr != null && elementArr.length() > 0) {
                for (int i = 0; i < elementArr.length(); i++) {
                    // Unlike parseCommonValues, a non-object element throws here, which ends the
                    // loop; entries added before it stay in result.
                    JSONObject elementSetJo = elementArr.getJSONObject(i);
                    FunctionInfo2 function = new FunctionInfo2(elementSetJo);
                    result.add(function);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("BaseViewResolver", "parse operation function info fail", e);
        }
    }

    /**
     * 解析view属性和数据
     */
    protected void parseViewInfo(JSONObject cardElement, ArrayList<ViewProperty> viewProperties, ArrayList<OperationActionInfo> actions) {
        // Each key becomes exactly one action or one property, in the JSONObject's key iteration
        // order.
        Iterator<String> iterator = cardElement.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // optString turns non-string values into text, e.g. the number 12 becomes "12".
            String value = cardElement.optString(key);
            if (addClickAction(key, value, actions)) {
                continue;
            }
            // Width variants are resolved only for properties, not for the click action value
            // above.
            value = parseDimen(value);
            ViewProperty viewProperty = new ViewProperty(key, value);
            viewProperties.add(viewProperty);
        }
        AppLog.info("BaseViewResolver", "end of parseViewInfo, properities size: " + viewProperties.size() + ", action size: " + actions.size() + "\n\n");
    }
}
