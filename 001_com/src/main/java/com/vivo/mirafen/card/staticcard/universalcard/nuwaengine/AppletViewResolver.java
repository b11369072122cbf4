/*
 * Builds Android view trees from DOM elements that describe an applet card layout. parseXml looks
 * up the AppletInfo for the loader's archive name, then createView builds from the first ViewGroup
 * element through createViewInternal. That method creates each view by reflection and stores its
 * parsed attributes as a tag. It applies style properties at once and layout properties once the
 * parent is known, then clears the tag. Declared ids map to generated view ids in an idMap shared
 * across the tree. Action attributes and the finished root are given to a holder object cached on
 * the parent; parseListItem builds list items the same way but without a parent or holder.
 */
package com.vivo.mirafen.card.staticcard.universalcard.nuwaengine;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.mirafen.nuwa.R;
import com.vivo.mirafen.permission.PermissionManager;

import app.log.AppLog;

import app.resource.ResourceLoader;
import applet.manifest.AppletInfo;
import applet.manifest.AppletManager2;

import card.json.ListInfo;
import com.vivo.mirafen.operation.engine.ViewProperty;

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
    /**
     * Tag key for a view's pending ViewProperty list between creation and layout application; it
     * is set to null once the layout properties are applied.
     */
    private static int INTERNAL_TAG_ID = R.id.applet_card_layout_params;
    /**
     * Tag key on the parent for the holder object, so later builds reuse it rather than making a
     * new one.
     */
    public static int APPLET_ACTION = R.id.applet_action;
    /**
     * List and grid views keep their item layout name and display count under this tag instead of
     * inflating children.
     */
    public static int LIST_INFO_ID = R.id.applet_card_layout_list_info;
    private static final boolean DEBUG = true;
    private static final String TAG = "AppletViewResolver";

    /**
     * Returns false when parent is null, when no ViewGroup element exists, when the root view
     * cannot be built, or when the holder cannot be created.
     */
    private static boolean createView(Context context, Element rootElem, ViewGroup parent, Class action, ResourceLoader loader) {
        if (parent == null) {
            AppLog.error(TAG, "can not accept a null parent, return");
            return false;
        }
        HashMap<String, Integer> idMap = new HashMap<>();
        // getElementsByTagName searches descendants in document order, so item(0) is the first
        // ViewGroup anywhere below rootElem.
        NodeList tags = rootElem.getElementsByTagName("ViewGroup");
        if (tags.getLength() == 0){
            AppLog.error(TAG, "invalid xml structure, should contain one root layout");
            return false;
        }

        View view = createViewInternal(context, (Element)tags.item(0), parent, idMap, loader, action);
        if (view == null) {
            return false;
        }

        // Only the root's layout properties are still pending here; its style properties were
        // applied when it was created.
        if (view.getTag(INTERNAL_TAG_ID) != null) {
            // 最外层布局只关心layout属性
            PropertyHelper.applyLayoutProperties(view, (List<ViewProperty>)view.getTag(INTERNAL_TAG_ID), parent, idMap, loader);
        }
        view.setTag(INTERNAL_TAG_ID, null);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        AppLog.info(TAG,"applet content container: " + view + ", height: " + params.height + ", width: " + params.width);
        // The new tree replaces the container's earlier content. If the container is missing, the
        // view is never attached, but the holder is still bound below.
        ViewGroup wrapContainer = parent.findViewById(R.id.applet_card_container);
        if (wrapContainer != null) {
            if (wrapContainer.getChildCount() != 0) {
                wrapContainer.removeAllViews();
            }
            wrapContainer.addView(view);
        }

        if (action != null)
        try {
            // A holder already on the parent is reused, so action bindings from createViewInternal
            // and the view bindings here end up on the same object; otherwise the action class
            // needs a public no-argument constructor.
            Object holder = parent.getTag(APPLET_ACTION) != null ? parent.getTag(APPLET_ACTION) : action.getConstructor().newInstance();
            PropertyHelper.parseDynamicView(holder, view, idMap);
            parent.setTag(APPLET_ACTION, holder);
        } catch (InstantiationException e) {
            AppLog.errorWithThrowable(TAG, "create view error", e);
            return false;
        } catch (IllegalAccessException e) {
            AppLog.errorWithThrowable(TAG, "create view error", e);
            return false;
        } catch (NoSuchMethodException e) {
            AppLog.errorWithThrowable(TAG, "create view error", e);
            return false;
        } catch (InvocationTargetException e) {
            AppLog.errorWithThrowable(TAG, "create view error", e);
            return false;
        }
        return true;
    }

    /**
     * Names without a dot are taken as android.widget classes, so "TextView" becomes
     * android.widget.TextView. The class needs a public constructor taking a Context, and a
     * reflection failure is logged and yields null.
     */
    private static View createViewFromTag(Context parent, String name) {
        if (!name.contains(".")) {
            name = "android.widget." + name;
        }
        if (name.contains("com.vivo.mirafen.util")) {
            name = name.replace("com.vivo.mirafen.util", "com.vivo.mirafen.basemodules.publicwidgets");
        }
        View view = null;
        try {
            Class<?> vclass = Class.forName(name);
            Constructor constructor = vclass.getConstructor(Context.class);
            view = (View) constructor.newInstance(parent);
        } catch (ClassNotFoundException e) {
            AppLog.errorWithThrowable(TAG, "createViewFromTag, create View error", e);
        } catch (NoSuchMethodException e) {
            AppLog.errorWithThrowable(TAG, "createViewFromTag, create View error", e);
        } catch (InvocationTargetException e) {
            AppLog.errorWithThrowable(TAG, "createViewFromTag, create View error", e);
        } catch (InstantiationException e) {
            AppLog.errorWithThrowable(TAG, "createViewFromTag, create View error", e);
        } catch (IllegalAccessException e) {
            AppLog.errorWithThrowable(TAG, "createViewFromTag, create View error", e);
        }
        return view;
    }

    private static View createViewInternal(Context context, Element rootNode, ViewGroup parent, HashMap<String, Integer> idMap, ResourceLoader loader, Class action) {
        // The element's view class comes from its name attribute in the property namespace.
        String viewName = rootNode.getAttributeNS("http://schemas.android.com/apk/res/property", "name");
        AppLog.info(TAG,"createViewInternal, getname: " + viewName);
        View view = createViewFromTag(context, viewName);

        if (view == null) {
            AppLog.error(TAG, "can not create view/ViewGroup: " + viewName);
            return null;
        }
        ArrayList<ViewProperty> list = new ArrayList<>();
        ArrayList<ActionInfo> actionList = new ArrayList<>();
        parseViewInfo(rootNode,list, actionList);
        view.setTag(INTERNAL_TAG_ID, list);
        String id = null;
        try {
            // Returns the view's declared id, if any; if it throws, the error is logged and the
            // view gets no id.
            id = PropertyHelper.applyStyleProperties(view, list, loader);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "apply style property error", e);
        }
        // Only views with a declared id get a generated id, and only they can carry actions;
        // actions on views without an id are dropped.
        if (!TextUtils.isEmpty(id)) {
            int generatedId = View.generateViewId();
            idMap.put(id, generatedId);
            view.setId(generatedId);
            // parseListItem passes a null parent, so list items never register actions.
            if (parent != null && actionList.size() > 0) {
                HashMap<Integer, ActionInfo> infoMap = new HashMap<>();
                for (ActionInfo info : actionList) {
                    infoMap.put(generatedId, info);
                }
                try {
                    // With a null action class and no cached holder, the call throws inside the
                    // try; the error is logged and the view is still returned.
                    Object action_tag = parent.getTag(APPLET_ACTION) != null ? parent.getTag(APPLET_ACTION) : action.getConstructor().newInstance();
                    PropertyHelper.parseAppletActions(action_tag, infoMap);
                    parent.setTag(APPLET_ACTION, action_tag);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "error pass action to holder", e);
                }
            }
        }
        // Lists and grids get no child views here; child elements under them are ignored, and only
        // their ListInfo is stored.
        if (view instanceof ListView) {
            ListInfo listInfo = getListInfo(rootNode);
            view.setTag(LIST_INFO_ID, listInfo);
        }else if (view instanceof GridView) {
            ListInfo listInfo = getListInfo(rootNode);
            view.setTag(LIST_INFO_ID, listInfo);
        }else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            NodeList childs = rootNode.getChildNodes();
            if (childs != null) {
                if (childs.getLength() > 0) {
                    for (int i = 0; i < childs.getLength(); i++) {
                        Node item = childs.item(i);
                        // Only child elements named View or ViewGroup are built; text nodes and
                        // other elements are skipped, and a child that fails to build does not
                        // stop its siblings.
                        if ("View".equals(item.getNodeName()) || "ViewGroup".equals(item.getNodeName())) {
                            View childView = createViewInternal(context, (Element) childs.item(i), parent, idMap, loader, action);
                            if (childView != null) {
                                children.add(childView);
                                group.addView(childView);
                            }
                        }
                    }
                }
            }

            // Layout properties run only after every child is built, so each sibling's generated
            // id is already in idMap when they are resolved.
            for (View childView : children) {
                AppLog.info(TAG, "start apply layout style, view: " + childView);
                if (childView instanceof TextView || childView instanceof ImageView) {
                    childView.setBackgroundResource(R.drawable.applet_card_defalut_image);
                }
                // 仅apply layout property
                PropertyHelper.applyLayoutProperties(childView, (List<ViewProperty>)childView.getTag(INTERNAL_TAG_ID), group, idMap, loader);
                childView.setTag(INTERNAL_TAG_ID, null);
            }
        }
        return view;
    }

    private static ListInfo getListInfo(Element rootNode) {
        ListInfo listInfo = new ListInfo();
        String itemLayoutName = rootNode.getAttributeNS("http://schemas.android.com/apk/res/property", "item_layout");
        // Both values are stored as raw strings; a missing attribute reads as an empty string
        // under DOM rules.
        String displayCount = rootNode.getAttributeNS("http://schemas.android.com/apk/res/property", "displayCount");
        listInfo.setName(itemLayoutName);
        listInfo.setDisplayCount(displayCount);
        return listInfo;
    }

    /**
     * The caller supplies idMap, so the ids generated for the item can be looked up afterwards.
     */
    public static View parseListItem(Context context, Element rootNode, ResourceLoader loader, HashMap<String, Integer> idMap) {
        NodeList tags = rootNode.getElementsByTagName("ViewGroup");
        if (tags.getLength() == 0){
            AppLog.error(TAG, "invalid xml structure, should contain one root layout");
            return null;
        }

        View view = createViewInternal(context, (Element)tags.item(0), null, idMap, loader, null);
        if (view == null) {
            return null;
        }

        if (view.getTag(INTERNAL_TAG_ID) != null) {
            // A root ViewGroup acts as its own parent; otherwise a throwaway LinearLayout fills
            // the parent argument.
            ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : new LinearLayout(context);
            // 最外层布局只关心layout属性
            PropertyHelper.applyLayoutProperties(view, (List<ViewProperty>)view.getTag(INTERNAL_TAG_ID), parent, idMap, loader);
        }
        view.setTag(INTERNAL_TAG_ID, null);
        return view;
    }

    /**
     * Attributes named name or item_layout are skipped, because they are read elsewhere. Any
     * attribute with the action prefix becomes an ActionInfo, so action:click_jump="x" gives
     * CLICK_JUMP with value x. Every other attribute becomes a ViewProperty keyed by its local
     * name, with the prefix dropped.
     */
    private static void parseViewInfo(Element ele, ArrayList<ViewProperty> list, ArrayList<ActionInfo> actionList) {
        NamedNodeMap attrs = ele.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node item = attrs.item(i);
            String local = item.getLocalName();
            String prefix = item.getPrefix();
            String value = item.getNodeValue();
            //action做特殊处理
            if ("name".equals(local) || "action".equals(prefix) || "item_layout".equals(local)) {
                if ("action".equals(prefix)) {
                    ActionInfo actionInfo = new ActionInfo(local, value);
                    actionList.add(actionInfo);
                }
                else {
                    continue;
                }
            }
            else {
                ViewProperty vp = new ViewProperty(local, value);
                list.add(vp);
            }
        }
        if (DEBUG) {
            AppLog.info(TAG, "end of parseViewInfo, properities size: " + list.size() + ", action size: " + actionList.size() + "\n\n");
        }
    }

    /**
     * The AppletInfo is looked up before the build but returned only when the view is built;
     * otherwise the result is null.
     */
    public static AppletInfo parseXml(Context context, Element root, ViewGroup parent, ResourceLoader loader, Class viewHolder) {
        if (DEBUG) {
            AppLog.info(TAG, "start parse Xml, root attribute count: " + root.getAttributes().getLength());
        }
        AppletInfo fullInfo = null;
        String archiveName = loader.getZipName();
        AppletManager2 manager = AppletManager2.getInstance();
        fullInfo = manager.getAppletInfo(archiveName);

        if (createView(context, root, parent, viewHolder, loader)) {
            return fullInfo;
        }
        else {
            return null;
        }
    }

    /**
     * Does nothing when the root has no applet container.
     */
    public static void removeAllViews(View mRootView) {
        ViewGroup wrapContainer = mRootView.findViewById(R.id.applet_card_container);
        if (null == wrapContainer){
            return;
        }
        if (wrapContainer.getChildCount() != 0) {
            wrapContainer.removeAllViews();
        }
    }

    /**
     * Adds a bold, centred, two-line tip, 78 dp tall with 18 dp of top padding (234 px and 54 px
     * at density 3); tapping it opens the app settings.
     */
    public static void showGetStoragePermissionTips(View mRootView, Context context) {
        ViewGroup wrapContainer = mRootView.findViewById(R.id.applet_card_container);
        if (wrapContainer != null) {
            TextView textView = new TextView(context);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(-1, Math.round(78 * context.getResources().getDisplayMetrics().density));
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(context.getColor(R.color.schedule_card_empty_text_color_normal));
            textView.setTextSize(12);
            textView.setText(context.getResources().getString(R.string.permission_storage_applet_tip));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            ((FrameLayout.LayoutParams)params).gravity = Gravity.CENTER;
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setPadding(0, Math.round(18 * context.getResources().getDisplayMetrics().density), 0, 0);
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionManager.getInstance().openAppSettings(context);
                }
            });
            // The tip is added after whatever the container already holds; existing children are
            // not removed here.
            wrapContainer.addView(textView);
        }
    }
}
