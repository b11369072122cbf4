/*
 * Builds a live Android view hierarchy from an XML DOM tree by reflection. parseXml copies the
 * root's mirafen-namespace attributes into an AppletInfo, then builds views from the first
 * ViewGroup element. createViewInternal recurses through View and ViewGroup elements: it
 * instantiates each class by name, splits attributes into properties and actions, gives named
 * views generated ids in a shared idMap, and applies child layout properties once a container's
 * children are attached. Pending property lists sit in each view's INTERNAL_TAG_ID tag until
 * applied, and one action holder is kept on the host container's APPLET_ACTION tag. parseListItem
 * builds list item layouts the same way without binding actions.
 */
package com.vivo.hiboard.appletengine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.appletengine.data.AppletDataProvider;
import card.json.ListInfo;
import com.vivo.hiboard.util.MirafenLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppletViewResolver {
    private static final String TAG = "AppletViewResolver";
    /**
     * Gates only the extra debug lines; several MirafenLog.debug calls run regardless of this
     * flag.
     */
    private static final boolean DEBUG = true;

    // View tag keys; existing resource ids are reused so the keys are valid tag ids.
    private static int INTERNAL_TAG_ID = R.drawable.alert_blue_normal;
    /**
     * Tag key under which ListView and GridView instances carry the ListInfo read from their
     * element, since their markup children are never inflated here.
     */
    public static int LIST_INFO_ID = R.drawable.alert_blue_press;
    /**
     * Tag key on the host container holding the single action-holder object, so later parses into
     * the same container reuse that instance instead of constructing another.
     */
    public static int APPLET_ACTION = R.drawable.alert_orange_press;

    /**
     * Fills the AppletInfo from the root element's attributes and then builds the view tree into
     * parent; the info is returned whether or not any view gets built.
     */
    public static AppletInfo parseXml(Context context, Element root, ViewGroup parent, AppletDataProvider appletDataProvider, Class appletActionClass) {
        if (DEBUG) {
            MirafenLog.debug(TAG, "start parse Xml, root attribute count: " + root.getAttributes().getLength());
        }
        AppletInfo appletInfo = new AppletInfo();
        // Every value is stored as the raw string from the mirafen namespace with no parsing or
        // validation here.
        String appletName = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "appletName");
        String appletVersion = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "appletVersion");
        String minSdkVersion = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "minEngineVersion");
        String minAppVersion = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "minAppSupportVersion");
        String packageName = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "appletPackageName");
        String iconName = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "appletIcon");
        String appletUpdateUrl = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "updateUrl");
        String nativePackegeName = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "nativePackageName");
        String nativeClassName = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "nativeClassName");
        String minHeight = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "minHeight");
        String maxHeight = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "maxHeight");
        String refreshDuration = root.getAttributeNS("http://schemas.android.com/apk/res/mirafen", "refreshDuration");
        appletInfo.setAppletName(appletName);
        appletInfo.setMinEngineVersion(minSdkVersion);
        appletInfo.setAppletVersion(appletVersion);
        appletInfo.setAppletIcon(iconName);
        appletInfo.setNativeClassName(nativeClassName);
        appletInfo.setNativePackageName(nativePackegeName);
        appletInfo.setUpdateUrl(appletUpdateUrl);
        appletInfo.setAppletPackageName(packageName);
        appletInfo.setMinAppSupportVersion(minAppVersion);
        appletInfo.setMinHeight(minHeight);
        appletInfo.setMaxHeight(maxHeight);
        appletInfo.setRefreshDuration(refreshDuration);
        MirafenLog.debug(TAG, "appletName: " + appletName + ", appletVersion: " + appletVersion
                + ", engineVersion: " + minSdkVersion + ", appletPackageName: " + packageName
                + ", minHeight: " + minHeight + ", maxHeight: " + maxHeight
                + ", refreshDuration: " + refreshDuration);

        // View building comes last and its failures are only logged or cause an early return, so a
        // null parent or missing ViewGroup still yields a filled AppletInfo.
        createView(context, root, parent, appletActionClass, appletDataProvider);

        return appletInfo;
    }

    private static void createView(Context context, Element root, ViewGroup parent, Class actionHolderClass, AppletDataProvider appletDataProvider) {
        if (parent == null) {
            MirafenLog.warn(TAG, "can not accept a null parent, return");
            return;
        }

        // One map for the whole tree: every recursive call adds name-to-id entries, and later
        // layout properties and the action holder look views up by these names.
        HashMap<String, Integer> idMap = new HashMap<String, Integer>();
        // getElementsByTagName searches all descendants in document order, so item(0) is the first
        // ViewGroup element that appears under root, with any others ignored.
        NodeList nodeList = root.getElementsByTagName("ViewGroup");
        if (nodeList.getLength() == 0) {
            MirafenLog.warn(TAG, "invalid xml structure, should contain one root layout");
            return;
        }
        View rootView = createViewInternal(context, (Element) nodeList.item(0), parent, idMap, appletDataProvider, actionHolderClass);
        if (rootView == null) {
            return;
        }
        // createViewInternal applies layout properties only to children, so the root's list is
        // still pending here and is applied against the host parent before it is cleared.
        if (rootView.getTag(INTERNAL_TAG_ID) != null) {
            PropertyHelper.applyLayoutProperties(rootView, (List<ViewProperty>) rootView.getTag(INTERNAL_TAG_ID), parent, idMap, appletDataProvider);
        }
        rootView.setTag(INTERNAL_TAG_ID, null);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        MirafenLog.debug(TAG, "applet content container: " + rootView + ", height: " + layoutParams.height
                + ", width: " + layoutParams.width);
        // The tree is attached only after layout properties are set, so addView picks up the
        // layout params they produced.
        parent.addView(rootView);

        // createViewInternal may already have stored a holder on parent while binding actions;
        // this branch reuses that instance when present, otherwise constructs one through the
        // public no-argument constructor. On any reflection failure the stack trace is printed and
        // no holder is stored.
        if (actionHolderClass != null) {
            try {
                Object actionHolder = null;
                if (parent.getTag(APPLET_ACTION) != null) {
                    actionHolder = parent.getTag(APPLET_ACTION);
                } else {
                    actionHolder = actionHolderClass.getConstructor().newInstance();
                }

                PropertyHelper.parseDynamicView(actionHolder, rootView, idMap);
                parent.setTag(APPLET_ACTION, actionHolder);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a detached view for a list item layout; the caller owns idMap. With a null parent and
     * null action class, no actions are bound and nothing is added to a container.
     */
    public static View parseListItem(Context context, Element root, AppletDataProvider appletDataProvider, HashMap<String, Integer> idMap) {
        NodeList nodeList = root.getElementsByTagName("ViewGroup");
        if (nodeList.getLength() == 0) {
            MirafenLog.warn(TAG, "invalid xml structure, should contain one root layout");
            return null;
        }
        View rootView = createViewInternal(context, (Element) nodeList.item(0), null, idMap, appletDataProvider, null);
        if (rootView == null) {
            return null;
        }
        if (rootView.getTag(INTERNAL_TAG_ID) != null) {
            ViewGroup rootViewGroup = null;
            // With no real container yet, the root itself serves as the container argument when it
            // is a ViewGroup; otherwise a throwaway LinearLayout is used.
            if (rootView instanceof ViewGroup) {
                rootViewGroup = (ViewGroup) rootView;
            } else {
                rootViewGroup = new LinearLayout(context);
            }
            PropertyHelper.applyLayoutProperties(rootView, (List<ViewProperty>) rootView.getTag(INTERNAL_TAG_ID), rootViewGroup, idMap, appletDataProvider);
        }
        rootView.setTag(INTERNAL_TAG_ID, null);
        return rootView;
    }

    /**
     * Note that parent is always the host container, never the immediate parent: it is passed
     * unchanged down the recursion and used only as the place to keep the action holder.
     */
    private static View createViewInternal(Context context, Element viewNode,  ViewGroup parent, HashMap<String, Integer> idMap,
                                           AppletDataProvider appletDataProvider, Class actionHolderClass) {
        View view;
        String viewName = viewNode.getAttributeNS("http://schemas.android.com/apk/res/property", "name");
        if (DEBUG) {
            MirafenLog.debug(TAG, "createViewInternal, getname: " + viewName);
        }
        view = createViewFromTag(context, viewName);
        // A view that can't be created drops its whole subtree; the caller skips it without adding
        // anything.
        if (view == null) {
            MirafenLog.warn(TAG, "can not create view/ViewGroup: " + viewName);
            return null;
        }

        ArrayList<ViewProperty> properityList = new ArrayList<ViewProperty>();
        ArrayList<ViewAction> actionList = new ArrayList<ViewAction>();
        parseViewInfo(viewNode, properityList, actionList);
        // The property list waits on the view until whoever adds it to a container applies layout
        // properties, which needs that container.
        view.setTag(INTERNAL_TAG_ID, properityList);

        String idName = null;
        try {
            // Style application returns the view's id name; if it throws, the error is logged and
            // the view is kept without an id.
            idName = PropertyHelper.applyStyleProperties(view, properityList, appletDataProvider);
        } catch (Exception e) {
            MirafenLog.error(TAG, "apply style property error", e);
        }
        if (!TextUtils.isEmpty(idName)) {
            // Each named view gets a fresh generated id; if two views share a name, the later one
            // overwrites the map entry.
            int id = View.generateViewId();
            idMap.put(idName, id);
            view.setId(id);

            // Actions are bound only for views that received an id and when a host parent exists,
            // so parseListItem never binds actions.
            if (parent != null && actionList != null && actionList.size() > 0) {
                HashMap<Integer, ViewAction> actionMap = new HashMap<Integer, ViewAction>();
                for(ViewAction action : actionList) {
                    actionMap.put(id, action);
                }
                try {
                    Object actionHolder = null;
                    if (parent.getTag(APPLET_ACTION) != null) {
                        actionHolder = parent.getTag(APPLET_ACTION);
                    } else {
                        // If actionHolderClass is null and no holder is stored yet, this throws;
                        // the catch below logs it and the view's actions are left unbound.
                        actionHolder = actionHolderClass.getConstructor().newInstance();
                    }

                    PropertyHelper.parseAppletActions(actionHolder, actionMap);
                    parent.setTag(APPLET_ACTION, actionHolder);
                } catch (Exception e) {
                    MirafenLog.error(TAG, "error pass action to holder", e);
                }
            }
        }
        // Lists and grids get only a ListInfo tag; their element's children are not turned into
        // views.
        if (view instanceof ListView || view instanceof GridView) {
            ListInfo listInfo = getListInfo(viewNode);
            view.setTag(LIST_INFO_ID, listInfo);
        } else if (view instanceof ViewGroup){
            ViewGroup rootView = (ViewGroup) view;
            ArrayList<View> childViewList = new ArrayList<View>();
            NodeList childNodes = viewNode.getChildNodes();
            MirafenLog.debug(TAG, "viewGroup, child nodes: " + childNodes.getLength());
            if (childNodes != null && childNodes.getLength() > 0) {
                for(int i = 0; i < childNodes.getLength(); i++) {
                    Node childNode = childNodes.item(i);
                    MirafenLog.debug(TAG, "nodeName: " + childNode.getNodeName());
                    // Only elements named View or ViewGroup are recursed into; text, comment and
                    // other element nodes are skipped.
                    if ("View".equals(childNode.getNodeName()) || "ViewGroup".equals(childNode.getNodeName())) {
                        View childView = createViewInternal(context, (Element) childNodes.item(i), parent, idMap, appletDataProvider, actionHolderClass);
                        if (childView != null) {
                            childViewList.add(childView);
                            rootView.addView(childView);
                        }
                    }
                }
            }

            // Layout properties are applied only after every child is added, so each child sees
            // all its siblings' ids in idMap and already has rootView as its container.
            for(View childView : childViewList) {
                if (DEBUG) {
                    MirafenLog.debug(TAG, "start apply layout style, view: " + childView);
                }
                PropertyHelper.applyLayoutProperties(childView, (List<ViewProperty>) childView.getTag(INTERNAL_TAG_ID), rootView, idMap, appletDataProvider);
                childView.setTag(INTERNAL_TAG_ID, null);
            }
        }

        return view;
    }

    /**
     * A name without a dot gets the android.widget prefix, so "TextView" becomes
     * android.widget.TextView, while dotted names are used as full class names. The class needs a
     * public constructor taking a Context; the listed reflection failures are logged and return
     * null.
     */
    private static View createViewFromTag(Context context, String name) {
        View view = null;
        try {
            if (!name.contains(".")) {
                name = "android.widget." + name;
            }
            Class<?> viewClass = Class.forName(name);

            Constructor<?> viewConstructor = viewClass.getConstructor(Context.class);
            view = (View)viewConstructor.newInstance(context);
        } catch(ClassNotFoundException e) {
            MirafenLog.error(TAG, "createViewFromTag, create View error", e);
        }catch (NoSuchMethodException e){
            MirafenLog.error(TAG, "createViewFromTag, create View error", e);
        }catch (InvocationTargetException e){
            MirafenLog.error(TAG, "createViewFromTag, create View error", e);
        } catch (InstantiationException e) {
            MirafenLog.error(TAG, "createViewFromTag, create View error", e);
        } catch (IllegalAccessException e) {
            MirafenLog.error(TAG, "createViewFromTag, create View error", e);
        }

        return view;
    }

    /**
     * Sorts a view element's attributes by prefix and local name. For example, action:click="x"
     * becomes ViewAction("click", "x"), while property:textSize="12" becomes
     * ViewProperty("textSize", "12").
     */
    private static void parseViewInfo(Element viewElement, ArrayList<ViewProperty> adl, ArrayList<ViewAction> al) {
        NamedNodeMap attrList = viewElement.getAttributes();
        MirafenLog.debug(TAG, "parse ViewGroup, attrCount: " + attrList.getLength());
        for (int i = 0; i < attrList.getLength(); i++) {
            Node attr = attrList.item(i);
            String attrName = attr.getLocalName();
            String namespacePrefix = attr.getPrefix();
            String attributeValue = attr.getNodeValue();
            MirafenLog.debug(TAG, "parseViewInfo, attributeName: " + attrName + ", attributeValue: " + attributeValue
                    + ", prefix: " + namespacePrefix);
            // Everything except the view name, the list item layout and "action:" attributes is a property.
            if ((!"name".equals(attrName) &&
                 !"action".equals(namespacePrefix)) &&
                !"item_layout".equals(attrName)) {
                MirafenLog.debug(TAG, "property, name: " + attrName + ", value: "+ attributeValue);
                ViewProperty dataProvider = new ViewProperty(attrName, attributeValue);
                adl.add(dataProvider);
            } else if ("action".equals(namespacePrefix)) {
                al.add(new ViewAction(attrName, attributeValue));
            }
        }
        Log.i(TAG, "end of parseViewInfo, properities size: " + adl.size() + ", action size: " + al.size() + "\n\n");
    }

    /**
     * Both values are copied as raw strings from the property namespace; any parsing of
     * displayCount happens outside this class.
     */
    private static ListInfo getListInfo(Element viewElement) {
        ListInfo listInfo = new ListInfo();
        String itemLayout = viewElement.getAttributeNS("http://schemas.android.com/apk/res/property", "item_layout");
        String displayCount = viewElement.getAttributeNS("http://schemas.android.com/apk/res/property", "displayCount");
        listInfo.setItemLayout(itemLayout);
        listInfo.setDisplayCount(displayCount);
        return listInfo;
    }
}
