/*
 * Binds click-jump actions to views and carries them out. processActions walks an action list and,
 * for each CLICK_JUMP entry, calls bindActionClick, which stores the action info as a view tag and
 * installs a click listener. On a click, the listener reads that tag and splits its value into a
 * kind and a parameter. "DP" starts a deeplink intent and "ACTION" starts an action intent, and
 * the click is then reported through the nearest UniversalContainer ancestor. Activities are
 * started from the application context with new-task flags.
 */
package com.vivo.mirafen.operation.engine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.operation.engine.bean.OperationActionInfo;
import com.vivo.mirafen.operation.opype.universal.ui.UniversalContainer;

import java.util.ArrayList;
import java.util.HashMap;

import app.log.AppLog;

public class ActionHelper {
    /**
     * Only a call that is not INIT carries an earlier action value over to the new info in
     * bindActionClick.
     */
    public enum APPLY_TYPE {
        INIT, UPDATE
    }

    /**
     * Used as a regular expression by split; "__" has no special characters, but a replacement
     * value that contains any would change how values are cut.
     */
    public static String SEPARATOR = "__";

    public static void processActions(ArrayList<OperationActionInfo> actionInfos, View targetView) {
        if (actionInfos == null || actionInfos.isEmpty()) {
            AppLog.warn("OperationViewResolver", "no actions info contain");
        } else {
            for (int index = 0; index < actionInfos.size(); index++) {
                OperationActionInfo actionInfo = actionInfos.get(index);
                // Only CLICK_JUMP binds anything; INVALID is logged and every other type is
                // ignored.
                switch (actionInfo.getType()) {
                    case CLICK_JUMP:
                        bindActionClick(actionInfo, targetView, APPLY_TYPE.INIT);
                        break;
                    case INVALID:
                        AppLog.error("OperationViewResolver", "invalid action defined");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void bindActionClick(OperationActionInfo actionInfo, View targetView, APPLY_TYPE type) {
        if (targetView == null) {
            AppLog.error("OperationViewResolver", "target view is null");
            return;
        }
        // The tag left by an earlier bind; during an UPDATE, an empty new value inherits the old
        // value by changing the new info object itself.
        OperationActionInfo preActionInfo = (OperationActionInfo) targetView.getTag(OperationViewResolver.placeholderResId);
        if (type != APPLY_TYPE.INIT && preActionInfo != null
                && TextUtils.isEmpty(actionInfo.getActionValue())
                && !TextUtils.isEmpty(preActionInfo.getActionValue())) {
            actionInfo.setActionValue(preActionInfo.getActionValue());
        }
        targetView.setTag(OperationViewResolver.placeholderResId, actionInfo);
        // The listener reads the tag when clicked rather than capturing actionInfo, so a later
        // bind that replaces the tag takes effect.
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object o = view.getTag(OperationViewResolver.placeholderResId);
                OperationActionInfo actionInfo = null;
                if (o instanceof OperationActionInfo) {
                    actionInfo = (OperationActionInfo) o;
                }

                if (actionInfo == null) {
                    AppLog.error("OperationViewResolver", "click with no insert action info");
                    return;
                }

                String actionValue = actionInfo.getActionValue();
                if (TextUtils.isEmpty(actionValue)) {
                    AppLog.error("OperationViewResolver", "empty action value, type: " + actionInfo.getType());
                    return;
                }

                String[] process = actionValue.split(SEPARATOR);
                if (process.length < 2) {
                    AppLog.error("OperationViewResolver", "invalid jump action: " + actionValue);
                    return;
                }

                String action = process[0];
                // The parameter is everything after the first separator, so "ACTION__a|b__c"
                // passes "a|b__c" rather than only "a|b".
                String param = actionValue.length() > action.length() + SEPARATOR.length() ? actionValue.substring(action.length() + SEPARATOR.length()) : "";

                if ("DP".equals(action)) {
                    handleDeeplink(param);
                } else if ("ACTION".equals(action)) {
                    handleAction(param);
                }
                // The click is reported with jump_type "1" even when the kind is neither DP nor
                // ACTION and no jump happened.
                HashMap<String, String> reportParam = actionInfo.getReportParams();
                reportParam.put("jump_type", "1");
                UniversalContainer container = findUniversalContainer(targetView);
                if (container != null) {
                    container.reportClick(reportParam);
                }
            }
        });
    }

    /**
     * Walks up the parent chain until it finds a UniversalContainer; it returns null when the
     * chain ends without one.
     */
    private static UniversalContainer findUniversalContainer(View view) {
        UniversalContainer resultContainer = null;
        ViewParent parent = view.getParent();
        while (true) {
            if (parent instanceof UniversalContainer) {
                resultContainer = (UniversalContainer) parent;
                break;
            } else {
                parent = parent.getParent();
                if (parent == null) {
                    break;
                }
            }
        }
        return resultContainer;
    }

    private static void startActionActivity(String param) {
        // Expects "<package>|<action>"; for example "com.app|OPEN" sets package "com.app" and
        // action "OPEN", and anything after the first bar becomes the action.
        String[] items = param.split("\\|");
        if (items.length < 2) {
            AppLog.error("OperationViewResolver", "invalid action info: " + param);
            return;
        }
        String packageName = items[0];
        String actionName = param.length() > packageName.length() + 1 ? param.substring(packageName.length() + 1) : "";
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context and not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setPackage(packageName);
            intent.setAction(actionName);
            BaseModuleApplication.getApplication().startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable("OperationViewResolver", "jump as action fail", e);
        }
    }

    /**
     * Param is "<package>|<uri>"; everything after the first bar, even with an empty package, is
     * parsed as the URI.
     */
    private static void startDeeplinkActivity(String param) {
        // A value with nothing after the bar, such as "com.app|", splits into one piece and is
        // rejected.
        String[] items = param.split("\\|");
        if (items.length < 2) {
            AppLog.error("OperationViewResolver", "invalid deeplink info" + param);
            return;
        }
        String packageName = items[0];
        String deeplink = param.substring(packageName.length() + 1);
        if (!TextUtils.isEmpty(packageName)) {
            deeplink = param.length() > packageName.length() + 1 ? param.substring(packageName.length() + 1) : "";
        }
        try {
            // Clearing the component and selector and adding BROWSABLE makes the parsed intent
            // resolve through intent filters, limited to the package when one is given, instead of
            // through a component named in the URI.
            Intent intent = Intent.parseUri(deeplink, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            BaseModuleApplication.getApplication().startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable("OperationViewResolver", "jump deeplink fail", e);
        }
    }

    /**
     * Package-private entry points used by the click listener; each forwards the parameter
     * unchanged.
     */
    static void handleDeeplink(String param) {
        startDeeplinkActivity(param);
    }

    static void handleAction(String param) {
        startActionActivity(param);
    }
}
