package com.vivo.mirafen.card.staticcard.universalcard.nuwaengine;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mirafen.operation.engine.ViewProperty;
import com.vivo.mirafen.operation.engine.ViewStyleApplier2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.log.AppLog;
import app.resource.ResourceLoader;
import operation.model.OperationStyleInfo;

import org.json.JSONObject;

/**
 * Property helpers of the applet layout engine. Holds the dp conversion that applet manifests
 * and hybrid cards use for their "...dp" size values, and applies an applet layout's view
 * properties with the layout engine's style applier.
 */
public class PropertyHelper {
    private static final String TAG = "PropertyHelper";

    /** Converts a dp value to pixels with the system display metrics. */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    /** Applies the view-level properties and returns the layout's id name of the view (or null). */
    public static String applyStyleProperties(View view, List<ViewProperty> properties, ResourceLoader loader) {
        return ViewStyleApplier2.applyViewStyles(view, new ArrayList<>(properties), new ArrayList<OperationStyleInfo>());
    }

    /** Sets the view's layout params inside its parent from the layout properties. */
    public static void applyLayoutProperties(View view, List<ViewProperty> properties, ViewGroup parent,
                                             HashMap<String, Integer> idMap, ResourceLoader loader) {
        if (properties == null) {
            return;
        }
        ViewStyleApplier2.applyLayoutParams(view, new ArrayList<>(properties), parent, idMap);
    }

    /** Hands the layout's id table to the card's view holder (its "ids" field). */
    public static void parseDynamicView(Object holder, View view, HashMap<String, Integer> idMap) {
        setHolderField(holder, "ids", idMap, false);
    }

    /** Adds a view's actions to those the card's view holder keeps (its "actions" field). */
    public static void parseAppletActions(Object holder, HashMap<Integer, ActionInfo> actions) {
        setHolderField(holder, "actions", actions, true);
    }

    /** Applies an update function (its keys other than "id" are view properties) to the view. */
    public static void applyFunction(View view, JSONObject function, View card, boolean showAnimation) {
        ViewStyleApplier2.applyFunction(view, function);
    }

    private static void setHolderField(Object holder, String name, HashMap value, boolean merge) {
        try {
            Field field = holder.getClass().getField(name);
            HashMap old = (HashMap) field.get(holder);
            if (merge && old != null) {
                old.putAll(value);
            } else {
                field.set(holder, merge ? new HashMap(value) : value);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "holder has no field " + name, e);
        }
    }
}
