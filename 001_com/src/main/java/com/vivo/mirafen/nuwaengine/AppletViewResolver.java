/*
 * Turns a parsed XML element tree into an Android view hierarchy by reflection. parseXml and
 * parseListItem each take the first ViewGroup element and recurse through createViewInternal. For
 * each View or ViewGroup node, createViewInternal instantiates a widget, splits the node's
 * attributes into style properties and actions, applies style at once and parks the property list
 * on a view tag. Layout properties run only once a node's children are all built and the
 * name-to-id map is filled, and the tag is cleared afterwards. A shared action holder object lives
 * on the outer parent's tag and receives each view's actions and the id map.
 */
package com.vivo.mirafen.nuwaengine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.ThreadUtil;
import com.vivo.mirafen.widget.CustomHorizontalScrollView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import resource.CardResourceLoader;

import card.json.ListInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppletViewResolver {
    private static final String TAG = "AppletViewResolver";
    private static final boolean DEBUG = true;

    /**
     * In this class it is used only as a view tag key, holding a view's pending property list
     * between creation and layout.
     */
    private static int INTERNAL_TAG_ID = 2130837504;
    /**
     * Tag key for the ListInfo attached to list-like containers.
     */
    public static int LIST_INFO_ID = 2130837505;
    /**
     * Tag key holding the shared action holder on the outer parent, or the raw action list on a
     * view built without a parent.
     */
    public static int APPLET_ACTION = 2130837507;
    public static int VIEW_CONTENT_DESCRIPTION = 2130837508;
    public static int TITLE_COLOR = 2130837509;
    public static int NIGHT_TILTE_COLOR = 2130837510;

    /**
     * 外部调用接口方法, 将卡片布局数据渲染为View视图.
     *
     * @param context             Context
     * @param element             XML解析后的Element对象
     * @param parent              ViewGroup, 最终View将添加到parent中
     * @param actionClazz         卡片Holder类
     * @param cardResourceLoader  卡片ResourceLoader类
     */
    public static void parseXml(Context context, Element element, final ViewGroup parent,
                                CardResourceLoader cardResourceLoader, Class actionClazz) {
        LogUtils.logDebug(TAG, "start parse Xml, root attribute count: "+element.getAttributes().getLength());
        createView(context, element, parent, actionClazz, cardResourceLoader);
    }

    /**
     * @param context Context
     * @param element 解析后的Element
     * @param parent  ViewGroup, 最终View将添加到parent中
     * @return true, 布局视图创建成功. false, 布局内容错误
     * 将xml.Element视图数据转换成parent的子ViewGroup
     */
    private static boolean createView(Context context, Element element,
                                      final ViewGroup parent,
                                      Class actionClazz, CardResourceLoader cardResourceLoader) {
        if (parent == null) {
            LogUtils.logError(TAG, "can not accept a null parent, return");
            return false;
        }

        // id_name, view_id
        HashMap<String, Integer> viewIdMap = new HashMap<>();
        // getElementsByTagName searches all descendants in document order, so item(0) is the first
        // ViewGroup element anywhere under the given element.
        NodeList nodeList = element.getElementsByTagName("ViewGroup");
        if (nodeList.getLength() == 0) {
            LogUtils.logError(TAG, "invalid xml structure, should contain one root layout");
            return false;
        }

        View viewGroup = createViewInternal(context, (Element)nodeList.item(0), parent,
                viewIdMap, cardResourceLoader, actionClazz);
        if (viewGroup == null) {
            return false;
        }
        // createViewInternal clears the property tag of every child it attaches but not of the
        // view it returns. The root's layout properties are therefore applied here, against the
        // outer parent.
        if (viewGroup.getTag(INTERNAL_TAG_ID) != null) {
            PropertyHelper.applyLayoutProperties(viewGroup,
                    (List<ViewProperty>) viewGroup.getTag(INTERNAL_TAG_ID), parent, viewIdMap, cardResourceLoader);
        }
        viewGroup.setTag(INTERNAL_TAG_ID, null);
        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) viewGroup.getLayoutParams();
        LogUtils.logDebug(TAG, "applet content container: "+viewGroup+", height: "+layoutParams.height+", width: "+layoutParams.width);

        // The container is looked up inside parent. If it is absent, nothing is attached, yet the
        // method still goes on to wire actions and can return true.
        ViewGroup appletContainerView = parent.findViewById(R.id.applet_card_container);
        // Attaching is posted to the main thread, while the action wiring below continues on the
        // calling thread. Any previous content is removed first, so a repeated render into the
        // same parent replaces the old views rather than stacking them.
        ThreadUtil.runOnMainThread(() -> {
            if (appletContainerView != null) {
                if (appletContainerView.getChildCount() != 0) {
                    appletContainerView.removeAllViews();
                }
                appletContainerView.addView(viewGroup);
            }
        });

        // handle action of viewGroup
        if (actionClazz != null) {
            try {
                Object actionHolder;
                // Reuses the holder stored by earlier calls, including one created during
                // createViewInternal, so one holder per parent collects every render's ids and
                // actions. Only when no holder exists is a fresh one made through the public
                // no-argument constructor.
                if (parent.getTag(APPLET_ACTION) != null) {
                    actionHolder = parent.getTag(APPLET_ACTION);
                } else {
                    Constructor constructor= actionClazz.getConstructor();
                    actionHolder = constructor.newInstance();
                }
                PropertyHelper.parseDynamicView(actionHolder, viewGroup, viewIdMap);
                parent.setTag(APPLET_ACTION, actionHolder);
            } catch (InstantiationException e) {
                LogUtils.logException(TAG, "create view error", e);
                return false;
            } catch (IllegalAccessException e) {
                LogUtils.logException(TAG, "create view error", e);
                return false;
            } catch (NoSuchMethodException e) {
                LogUtils.logException(TAG, "create view error", e);
                return false;
            } catch (InvocationTargetException e) {
                LogUtils.logException(TAG, "create view error", e);
                return false;
            }
        }
        return true;
    }

    /**
     * 递归创建Element对应的View及其子View
     *
     * @param context      Context
     * @param element      解析后的Element
     * @return 创建的View, 失败时为null
     */
    private static View createViewInternal(Context context, Element element,
                                           ViewGroup parent,
                                           HashMap<String, Integer>viewIdMap,
                                           CardResourceLoader cardResourceLoader, Class actionClazz) {

        // The widget class name comes from the name attribute in the property namespace, for
        // example TextView or a fully qualified custom class.
        String viewName = element.getAttributeNS("http://schemas.android.com/apk/res/property", "name");
        LogUtils.logDebug(TAG, "createViewInternal, getname: "+viewName);
        View curView = createViewFromTag(context, viewName);
        if (curView == null) {
            LogUtils.logError(TAG, "can not create view/ViewGroup: " + viewName);
            return null;
        }
        ArrayList<ViewProperty> viewPropertyList = new ArrayList<>();
        ArrayList<ActionInfo> viewActionList = new ArrayList<>();
        // Action-prefixed attributes become ActionInfo entries and the rest become ViewProperty
        // entries.
        parseViewInfo(element, viewPropertyList, viewActionList);
        // for apply properties after view created
        curView.setTag(INTERNAL_TAG_ID, viewPropertyList);

        String idName = null;
        try {
            // Style properties are applied at once and return the view's id name if one was given.
            // A failure is logged and leaves idName null, so the view gets no id and its actions
            // are ignored.
            idName = PropertyHelper.applyStyleProperties(curView, viewPropertyList, cardResourceLoader);
        } catch (Exception e) {
            LogUtils.logException(TAG, "apply style property error", e);
        }
        // 存id与view的影射关系
        if (!TextUtils.isEmpty(idName)) {
            // A fresh runtime id is generated for each named view. If two nodes share a name, the
            // later one wins in viewIdMap.
            int curId = View.generateViewId();
            viewIdMap.put(idName, curId);
            curView.setId(curId);

            // dynamic event
            if (parent != null && viewActionList.size() > 0) {
                HashMap<Integer, ActionInfo> actionParams = new HashMap<>();
                for (ActionInfo action : viewActionList) {
                    actionParams.put(curId, action);
                }
                try {
                    Object actionHolder;
                    if (parent.getTag(APPLET_ACTION) != null) {
                        actionHolder = parent.getTag(APPLET_ACTION);
                    } else {
                        Constructor constructor= actionClazz.getConstructor();
                        actionHolder = constructor.newInstance();
                    }
                    PropertyHelper.parseAppletActions(actionHolder, actionParams);
                    parent.setTag(APPLET_ACTION, actionHolder);
                } catch (Exception e) {
                    // Errors here are only logged, and view creation carries on without the
                    // actions.
                    LogUtils.logException(TAG, "error pass action to holder", e);
                }

            } else if(viewActionList.size() > 0) {
                curView.setTag(APPLET_ACTION, viewActionList);
                if (DEBUG) {
                    LogUtils.logInfo(TAG, "设置action数据actions："+viewActionList);
                }
            }
        }

        // ListView / GridView / CustomHorizontalScrollView都有可能用作列表容器, 对其进行特殊处理
        if (curView instanceof ListView || curView instanceof GridView) {
            // For ListView and GridView only the item layout and display count are recorded; none
            // of their child nodes are turned into views here.
            ListInfo listInfo = getListInfo(element);
            curView.setTag(LIST_INFO_ID, listInfo);

        } else if (curView instanceof CustomHorizontalScrollView){
            // The horizontal scroll view gets both a ListInfo and its XML children, which are
            // built recursively and added to it directly.
            ListInfo listInfo = getListInfo(element);
            curView.setTag(LIST_INFO_ID, listInfo);
            CustomHorizontalScrollView horizontalScrollView = (CustomHorizontalScrollView) curView;

            List<View> childViewList = new ArrayList<>();
            NodeList nodeList = element.getChildNodes();
            LogUtils.logDebug(TAG, "CustomHorizontalScrollView, child nodes: "+nodeList.getLength());
            if (nodeList.getLength() > 0) {
                for (int index = 0; index < nodeList.getLength(); index++) {
                    Node child = nodeList.item(index);
                    // Only element nodes named View or ViewGroup are built; text, comments and
                    // other tags between them are skipped.
                    if ("View".equals(child.getNodeName()) || "ViewGroup"
                            .equals(child.getNodeName())) {
                        // Children receive the outer parent, not this container, so their actions
                        // reach the same shared holder.
                        View childView = createViewInternal(context, (Element)nodeList.item(index),
                                parent, viewIdMap, cardResourceLoader, actionClazz);
                        if (childView != null) {
                            // 当ViewGroup的数据解析完成后, 根据xml的数据对当前ViewGroup的属性进行设置并添加到parent中及视图树
                            // 当前ViewGroup也有可能是某个ViewGroup的子节点, 这时候先将View备份在childViewList中
                            childViewList.add(childView);
                            horizontalScrollView.addView(childView);
                        }
                    }
                }
            }
            // Layout properties are applied only after every child has been created, so viewIdMap
            // already holds the ids of all siblings, including later ones.
            for (View childView : childViewList) {
                LogUtils.logDebug(TAG, "start apply layout style, view: "+childView);
                PropertyHelper.applyLayoutProperties(childView,
                        (List<ViewProperty>) childView.getTag(INTERNAL_TAG_ID), horizontalScrollView,
                        viewIdMap, cardResourceLoader);
                // 移除TAG数据, 以免后续appLayoutProperties时再次执行applyLayoutProperties()
                childView.setTag(INTERNAL_TAG_ID, null);
            }

        } else if (curView instanceof ViewGroup) {
            // Any other ViewGroup follows the same two-pass scheme: build and add each child, then
            // apply layout properties with this view as parent.
            ViewGroup tmpParent = (ViewGroup) curView;

            List<View> childViewList = new ArrayList<>();
            NodeList nodeList = element.getChildNodes();
            LogUtils.logDebug(TAG, "viewGroup, child nodes: "+nodeList.getLength());
            if (nodeList.getLength() > 0) {
                for (int index = 0; index < nodeList.getLength(); index++) {
                    Node child = nodeList.item(index);
                    if ("View".equals(child.getNodeName()) || "ViewGroup"
                            .equals(child.getNodeName())) {
                        View childView = createViewInternal(context, (Element)nodeList.item(index),
                                parent, viewIdMap, cardResourceLoader, actionClazz);
                        if (childView != null) {
                            // 当ViewGroup的数据解析完成后, 根据xml的数据对当前ViewGroup的属性进行设置并添加到parent中及视图树
                            // 当前ViewGroup也有可能是某个ViewGroup的子节点, 这时候先将View备份在childViewList中
                            childViewList.add(childView);
                            tmpParent.addView(childView);
                        }
                    }
                }
            }
            for (View childView : childViewList) {
                LogUtils.logDebug(TAG, "start apply layout style, view: "+childView);
                PropertyHelper.applyLayoutProperties(childView,
                        (List<ViewProperty>) childView.getTag(INTERNAL_TAG_ID), tmpParent,
                        viewIdMap, cardResourceLoader);
                // 移除TAG数据, 以免后续appLayoutProperties时再次执行applyLayoutProperties()
                childView.setTag(INTERNAL_TAG_ID, null);
            }
        }
        // The returned view still carries its own property list; the caller applies it and clears
        // it.
        return curView;
    }


    /**
     * Reads item_layout and displayCount from the property namespace as raw strings. parseViewInfo
     * does not filter out displayCount, so it also reaches the view as an ordinary property.
     */
    private static ListInfo getListInfo(Element element) {
        ListInfo listInfo = new ListInfo();
        String item_layout = element.getAttributeNS("http://schemas.android.com/apk/res/property",
                "item_layout");
        String displayCount = element.getAttributeNS("http://schemas.android.com/apk/res/property",
                "displayCount");
        listInfo.setItemLayout(item_layout);
        listInfo.setDisplayCount(displayCount);
        return listInfo;
    }

    /**
     * 将列表item的Element转换为View
     *
     * @param context            Context
     * @param element            解析后的Element
     * @param cardResourceLoader 卡片ResourceLoader类
     * @param viewIdMap          id名称与view id的映射
     * @return 创建的View, 失败时为null
     */
    public static View parseListItem(Context context, Element element,
                                     CardResourceLoader cardResourceLoader,
                                     HashMap<String, Integer> viewIdMap) {
        View viewGroup = null;
        NodeList nodeList = element.getElementsByTagName("ViewGroup");
        if (nodeList.getLength() == 0) {
            LogUtils.logError(TAG, "invalid xml structure, should contain one root layout");
            return null;
        }

        // Ids of named views in the item are written into the caller's viewIdMap in place.
        viewGroup = createViewInternal(context, (Element)nodeList.item(0), null,
                viewIdMap, cardResourceLoader, null);
        if (viewGroup == null) {
            return null;
        }
        if (viewGroup.getTag(INTERNAL_TAG_ID) != null) {
            ViewGroup layoutParent;
            // A ViewGroup root serves as its own layout parent. Any other root is given a
            // throwaway LinearLayout as the parent argument.
            if (viewGroup instanceof ViewGroup) {
                layoutParent = (ViewGroup) viewGroup;
            } else {
                layoutParent = new LinearLayout(context);
            }
            PropertyHelper.applyLayoutProperties(viewGroup, (List<ViewProperty>) viewGroup
                            .getTag(INTERNAL_TAG_ID), layoutParent, viewIdMap,
                    cardResourceLoader);
        }
        viewGroup.setTag(INTERNAL_TAG_ID, null);
        return viewGroup;
    }

    /**
     * Names without a dot are taken from android.widget, so TextView becomes
     * android.widget.TextView; dotted names are loaded as written. The class needs a public
     * constructor taking a Context. Any reflection failure is logged and yields null, which makes
     * a parent skip this child, or fails the whole render when it happens at the root.
     */
    private static View createViewFromTag(Context context, String name) {
        if (!name.contains(".")) {
            name = "android.widget." + name;
        }
        try {
            Class<?> viewClazz = Class.forName(name);
            Constructor constructor = viewClazz.getConstructor(Context.class);
            View view = (View) constructor.newInstance(context);
            return view;
        } catch (ClassNotFoundException e) {
            LogUtils.logException(TAG, "createViewFromTag, create View error", e);

        } catch (NoSuchMethodException e) {
            LogUtils.logException(TAG, "createViewFromTag, create View error", e);

        } catch (InvocationTargetException e) {
            LogUtils.logException(TAG, "createViewFromTag, create View error", e);

        } catch (InstantiationException e) {
            LogUtils.logException(TAG, "createViewFromTag, create View error", e);

        } catch (IllegalAccessException e) {
            LogUtils.logException(TAG, "createViewFromTag, create View error", e);

        }
        return null;
    }

    /**
     * For example, action:click_jump="next" becomes a CLICK_JUMP ActionInfo with value next. A
     * name or item_layout attribute in any namespace is dropped, because createViewInternal and
     * getListInfo read those directly. Everything else, such as textSize, becomes a ViewProperty
     * keyed by its local name.
     */
    private static void parseViewInfo(Element element, ArrayList<ViewProperty> viewPropertyList,
                                      ArrayList<ActionInfo> viewActionList) {
        NamedNodeMap namedNodeMap = element.getAttributes();
        int attrCount = namedNodeMap.getLength();
        LogUtils.logDebug(TAG, "parse ViewGroup, attrCount: "+attrCount);
        for (int index = 0; index < attrCount; index++) {
            Node attribute = namedNodeMap.item(index);
            String key = attribute.getLocalName();
            String prefix = attribute.getPrefix();
            String value = attribute.getNodeValue();
            if ("name".equals(key) || "action".equals(prefix) || "item_layout".equals(key)) {
                if ("action".equals(prefix)) {
                    viewActionList.add(new ActionInfo(key, value));
                }
            } else {
                viewPropertyList.add(new ViewProperty(key, value));
            }
        }
        LogUtils.logDebug(TAG,
                "end of parseViewInfo, properities size: " + viewPropertyList.size() + ", action size: " + viewActionList.size() + "\n\n");
    }

    /**
     * Clears the same container that createView fills, but does so synchronously on the calling
     * thread instead of posting to the main thread.
     */
    public static void removeAllViews(View view) {
        ViewGroup appletContainerView = view.findViewById(R.id.applet_card_container);
        if (appletContainerView != null) {
            if (appletContainerView.getChildCount() != 0) {
                appletContainerView.removeAllViews();
            }
        }
    }
}
