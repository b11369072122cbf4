/*
 * Builds operation card view trees from a JSON layout and later refreshes their content,
 * night-mode styling and functions in place. createCardAsync runs createView on the loader
 * handler, which recurses through createViewInternal. Each node names a widget and gets its
 * styles, layout params and actions applied; when styling yields a name id, the node also receives
 * a generated view id. The name-to-id map, actions and night styles are kept in one
 * OperationHolder, tagged on the root container under holderTagKey. refresh, updateViews,
 * applyFunctions and refreshNightMode all read that holder back, so they only work on a container
 * this class has built first.
 */
package com.vivo.mirafen.operation.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageload.ImageLoader;
import app.imageload.HandlerHolder;
import app.log.AppLog;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.operation.engine.bean.OperationActionInfo;
import com.vivo.mirafen.operation.engine.utils.EngineConstant;
import com.vivo.mirafen.operation.engine.view.BlurImageView;
import operation.model.FunctionInfo2;
import operation.model.OperationItem;
import operation.model.OperationStyleInfo;
import operation.view.ViewLoadListener;
import operation.view.ViewResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内置运营卡view解析类
 * 提供解析View和刷新View的方法
 */
public class OperationViewResolver extends ViewResolver {

    // 保存OperationHolder的tag key
    public static int holderTagKey = 2130837507;
    public static int placeholderResId = 2130837508;
    private static volatile OperationViewResolver instance = null;

    private OperationViewResolver() {
        updateDensity();
    }

    /**
     * 获取实例
     */
    public static OperationViewResolver getInstance() {
        // Created lazily on the first call; later calls return the stored object.
        if (instance == null) {
            instance = new OperationViewResolver();
        }
        return instance;
    }

    /**
     * 解析view的json配置
     *
     * @param parent   需要附着到的父视图，也用于接受解析出来的view tag
     */
    private View createView(Context context, JSONObject viewJson, ViewGroup parent) {
        // A null result here is what createCardAsync turns into the onFail callback.
        if (parent == null || viewJson == null) {
            AppLog.error("OperationViewResolver", "parent or viewJson is null, return");
            return null;
        }

        // The parent is both the tag container and the layout parent of the top node. A fresh id
        // map is shared by every node of this one card.
        View container = createViewInternal(context, viewJson, parent, parent, new HashMap<String, Integer>());
        if (container == null) {
            AppLog.error("OperationViewResolver", "container is null");
        }
        return container;
    }

    /**
     * 解析多重布局的Json中的tag组件、样式、字体相关等信息，
     * 并根据嵌套结构渲染卡片
     *
     * @param context          runtime ctx, used to create normal view
     * @param jsonObj          JSONObject 布局结构
     * @param containerView    view附着的tag容器，一般是最终返回的View
     * @param containerGroup   view附着的父容器，一般等于最终返回的View或ViewGroup
     * @param eachInflateIdMap view的id通过View.generateViewId生成，并保存 view和id的关系
     * @return 创建的view
     */
    @SuppressLint("SecDev_Quality_DR_49")
    private View createViewInternal(Context context, JSONObject jsonObj, ViewGroup containerView,
                                    ViewGroup containerGroup, HashMap<String, Integer> eachInflateIdMap) {
        // A non-object entry in a "views" array reaches here as null through optJSONObject; the
        // caller then skips it.
        if (jsonObj == null) {
            AppLog.error("OperationViewResolver", "createViewInternal jsonObj is null");
            return null;
        }
        // optString gives an empty string for a missing "widget", so the isEmpty check covers both
        // a missing and a blank name.
        String widgetName = jsonObj.optString("widget");
        JSONObject properties = jsonObj.optJSONObject("properties");
        if (TextUtils.isEmpty(widgetName) || properties == null) {
            AppLog.error("OperationViewResolver", "widgetName or properties is null, return.");
            return null;
        }

        // This is the two-argument createView, a different method from the private three-argument
        // one above.
        View currentView = createView(context, widgetName);
        if (currentView == null) {
            AppLog.error("OperationViewResolver", "can not create view/ViewGroup: " + widgetName);
            return null;
        }

        ArrayList<ViewProperty> commonProperties = new ArrayList<>();
        ArrayList<OperationActionInfo> actionInfo = new ArrayList<>();
        ArrayList<OperationStyleInfo> styleInfo = new ArrayList<>();
        String nameId = null;
        parseViewInfo(properties, commonProperties, actionInfo);
        // Style, layout params and actions share one try. An exception in styling skips the later
        // steps for this node, but the view is still returned and its children are still built.
        try {

            // Returns the node's name id, or null, and fills styleInfo with the style entries that
            // the night-mode handling reads below.
            nameId = ViewStyleApplier2.applyViewStyles(currentView, commonProperties, styleInfo);
            // Layout params are applied against the direct parent containerGroup, before this node
            // has an id of its own, with the ids of nodes built earlier.
            ViewStyleApplier2.applyLayoutParams(currentView, commonProperties, containerGroup, eachInflateIdMap);
            // 应用action
            ActionHelper.processActions(actionInfo, currentView);
        } catch (Exception e) {
            AppLog.errorWithThrowable("OperationViewResolver", "apply style property error", e);
        }

        //当成功解析出tag时
        if (!TextUtils.isEmpty(nameId)) {
            // Only nodes with a name id get a generated id, so unnamed nodes cannot be found later
            // by refresh or refreshNightMode.
            int viewId = View.generateViewId();
            // A repeated name id overwrites the earlier entry, so later updates reach the last
            // view built under that name.
            eachInflateIdMap.put(nameId, viewId);
            currentView.setId(viewId);
            //点击事件、夜间模式等需要通过tag保存
            if (containerView != null) {
                // Every entry uses the same viewId key, so the map ends with at most one action
                // for this view: the last one in actionInfo.
                HashMap<Integer, OperationActionInfo> actionMap = new HashMap<>();
                for (OperationActionInfo info : actionInfo) {
                    actionMap.put(viewId, info);
                }
                // Only styles that carry a night value are kept, again under one key, so the last
                // such style wins.
                HashMap<Integer, OperationStyleInfo> nightInfoMap = new HashMap<>();
                for (OperationStyleInfo operationStyleInfo : styleInfo) {
                    if (operationStyleInfo.hasNightValue()) {
                        nightInfoMap.put(viewId, operationStyleInfo);
                    }
                }
                //构造holder，保存信息
                OperationHolder tag;
                // Reusing an existing holder lets every named node of the card add its data to the
                // one holder on the root container.
                if (containerView.getTag(holderTagKey) != null) {
                    tag = (OperationHolder) containerView.getTag(holderTagKey);
                } else {
                    tag = new OperationHolder();
                }
                ViewStyleApplier2.setHolderIds(tag, eachInflateIdMap);
                ViewStyleApplier2.setHolderActions(tag, actionMap);
                ViewStyleApplier2.setHolderNightInfo(tag, nightInfoMap);
                containerView.setTag(holderTagKey, tag);
            }
        }

        // Children are built only for ViewGroup nodes; a "views" array on any other widget is
        // ignored.
        if (currentView instanceof ViewGroup) {
            ViewGroup child = (ViewGroup) currentView;
            JSONArray viewsArr = jsonObj.optJSONArray("views");
            if (viewsArr == null) {
                return currentView;
            }
            for (int i = 0; i < viewsArr.length(); i++) {
                JSONObject viewJson = viewsArr.optJSONObject(i);
                // Children keep the root containerView and the shared id map, but use this node as
                // their layout parent. The build is depth-first, so a parent gets its id before
                // its children, and each child is added only after its own subtree is complete.
                View childView = createViewInternal(context, viewJson, containerView, child, eachInflateIdMap);
                if (childView != null) {
                    child.addView(childView);
                }
            }
        }
        return currentView;
    }



    /**
     * Targets that are not a TextView are skipped without a log.
     */
    private void applyText(OperationItem operationItem, View targetView) {
        if (targetView instanceof TextView) {
            ((TextView) targetView).setText(operationItem.getValue());
        }
    }

    private void applyImage(String uriString, String nighturiString, View targetView) {
        if (targetView instanceof ImageView) {
            String url;
            if (NightModeManager.getInstance().isNightMode() && !TextUtils.isEmpty(nighturiString)) {
                url = nighturiString;
                nighturiString = uriString;
            } else {
                url = uriString;
            }

            // Only strings starting with "http" (which includes https) are loaded; anything else
            // is ignored.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                ImageLoader.display((ImageView) targetView, url);
            }

            if (!TextUtils.isEmpty(nighturiString) && nighturiString.startsWith("http")) {
                ImageLoader.preload2(nighturiString);
            }
        }
    }

    /**
     * 应用功能配置
     *
     * @param functionInfo  功能配置
     * @param containerView 功能配置应用到的视图
     */
    private void applyFunctions(ArrayList<FunctionInfo2> functionInfo, ViewGroup containerView) {
        if (functionInfo != null && functionInfo.size() > 0) {
            for (int i = 0; i < functionInfo.size(); i++) {
                FunctionInfo2 functionInfo2 = functionInfo.get(i);
                String idStr = functionInfo2.getFunctionId();
                if (idStr == null) {
                    // A null function id ends the whole method, so later entries in the list are
                    // not applied.
                    return;
                }
                Object tag = containerView.getTag(holderTagKey);
                if (!(tag instanceof OperationHolder)) {
                    AppLog.error("OperationViewResolver", "not found id infos");
                    continue;
                }

                HashMap<String, Integer> ids = ((OperationHolder) tag).ids;
                if (ids == null) {
                    AppLog.error("OperationViewResolver", "ids is null");
                    continue;
                }

                AppLog.info("OperationViewResolver", "apply function, idStr: " + idStr);

                // An id absent from the holder is skipped without a log, unlike a null id, which
                // stops the loop.
                if (ids.containsKey(idStr)) {
                    int viewId = ids.get(idStr);
                    View targetView = containerView.findViewById(viewId);
                    if (targetView == null) {
                        AppLog.error("OperationViewResolver", "can not find view :" + viewId);
                        continue;
                    }
                    ViewStyleApplier2.applyFunction(targetView, functionInfo2.getJson());
                }
            }
        }
    }


    /**
     * 更新卡片中的文本和图片内容
     */
    private void updateViews(ArrayList<OperationItem> operationItemList, ViewGroup containerView) {
        // The holder is the one createViewInternal stored on the root. A container built another
        // way is rejected with a log.
        Object tag = containerView.getTag(holderTagKey);
        if (!(tag instanceof OperationHolder)) {
            AppLog.error("OperationViewResolver", "not found holder info in targetView, maybe wrong targetView? " + containerView);
            return;
        }

        OperationHolder holder = (OperationHolder) tag;
        HashMap<String, Integer> ids = holder.ids;
        HashMap<Integer, OperationStyleInfo> nightInfoMap = holder.nightInfoMap;
        if (ids == null) {
            AppLog.error("OperationViewResolver", "no id mapping info exist in holder");
            return;
        }

        for (int i = 0; i < operationItemList.size(); i++) {
            OperationItem item = operationItemList.get(i);

            String idStr = item.getOperationId();
            // Items are matched by operation id against the name ids collected at build time, so
            // an item's operation id must equal the node's name.
            Integer viewId = ids.get(idStr);
            if (viewId == null) {
                AppLog.error("OperationViewResolver", "update view does not exist, id: " + idStr);
                continue;
            }

            View targetView = containerView.findViewById(viewId);
            if (targetView == null) {
                AppLog.error("OperationViewResolver", "can not find update view target: " + idStr);
                continue;
            }

            // Only TEXT and IMAGE items change content; items of any other type only get their
            // action bound below.
            if (item.getType() == EngineConstant.TYPE.TEXT) {
                applyText(item, targetView); //设置文本
            } else if (item.getType() == EngineConstant.TYPE.IMAGE) {
                // The blur path is taken only when the target is a BlurImageView and the item's
                // blur property accepts this target; otherwise the plain day/night URL loading is
                // used.
                if (targetView instanceof BlurImageView && item.getBlurProperty().isApplicable(targetView)) {
                    ((BlurImageView) targetView).loadBitmap(item.getValue(), item.getBlurProperty());
                } else {
                    applyImage(item.getValue(), item.getValueNight(), targetView);
                }
                // The image's night info replaces any style stored for this viewId, so a later
                // refreshNightMode reloads the matching URL for the new mode.
                OperationStyleInfo nightStyleInfo = ViewStyleApplier.createImageInfo(targetView, item);
                if (nightStyleInfo.hasNightValue()) {
                    nightInfoMap.put(viewId, nightStyleInfo);
                }
            }

            if (item.getActionInfo() != null) {
                ActionHelper.bindActionClick(item.getActionInfo(), targetView, ActionHelper.APPLY_TYPE.UPDATE);
            }
        }
    }


    /**
     * 解析并更新卡片内容
     */
    public void refresh(JSONObject viewJson, ViewGroup targetView) {

        // Both lists are parsed first. Content is then updated before functions are applied, and
        // both steps need the holder on targetView.
        ArrayList<OperationItem> operationItemList = new ArrayList<>();
        ArrayList<FunctionInfo2> functionInfo = new ArrayList<>();
        parseCommonValues(viewJson, operationItemList);
        parseFunctions(viewJson, functionInfo);
        updateViews(operationItemList, targetView);
        applyFunctions(functionInfo, targetView);
    }

    /**
     * 异步创建运营卡片
     *
     * @param json       卡片json
     * @param parent     卡片载体
     * @param listener   回调监听
     */
    public void createCardAsync(final Context context, final JSONObject json,
                                final ViewGroup parent, final ViewLoadListener listener) {
        // The view tree is built on the worker thread; both the success and failure callbacks are
        // posted to the main thread.
        HandlerHolder.getLoaderHandler().post(new Runnable() {
            @Override
            public void run() {
                final View view = createView(context, json, parent);
                if (view != null) {
                    HandlerHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(view);
                        }
                    });
                } else {
                    // The failure callback runs on the main thread, like onSuccess.
                    HandlerHolder.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail("card create fail");
                        }
                    });
                }
            }
        });
    }

    public void refreshNightMode(ViewGroup containerView) {
        Object tag = containerView.getTag(holderTagKey);
        // A null tag returns below, but a tag of another type makes this cast throw
        // ClassCastException.
        OperationHolder holder = (OperationHolder) tag;
        if (holder == null) {
            return;
        }
        HashMap<Integer, OperationStyleInfo> nightInfoMap = holder.nightInfoMap;
        if (nightInfoMap == null) {
            return;
        }
        // TEXT entries get their colour reapplied. IMAGE entries pass their stored colour value
        // and night colour value to applyImage as day and night URLs, so the image that is loaded
        // follows the current mode.
        for (Map.Entry<Integer, OperationStyleInfo> entry : nightInfoMap.entrySet()) {
            int viewId = entry.getKey();
            OperationStyleInfo styleInfo = entry.getValue();
            View targetView = containerView.findViewById(viewId);
            if (targetView == null) {
                AppLog.error("OperationViewResolver", "can not find update view target: " + viewId);
                continue;
            }
            if (styleInfo.getType() == EngineConstant.TYPE.TEXT) {
                ViewStyleApplier.applyTextColor(targetView, styleInfo);
            } else if (styleInfo.getType() == EngineConstant.TYPE.IMAGE) {
                applyImage(styleInfo.getColorValue(), styleInfo.getNightColorValue(), targetView);
            }
        }
    }
}
