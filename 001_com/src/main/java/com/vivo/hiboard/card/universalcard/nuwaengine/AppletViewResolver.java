/*
 * Builds a live Android view tree from a DOM Element that describes an applet layout, resolving
 * each element's class by name and creating it through reflection. createView and parseListItem
 * both start at the first ViewGroup element under the root and hand it to createViewInternal. That
 * method recurses through child View and ViewGroup elements, splits attributes into properties and
 * actions, and records generated view ids in a shared name-to-id map. Style properties are applied
 * when each view is created, while layout properties wait on the view's INTERNAL_TAG_ID tag until
 * the enclosing call has added all children. A holder built from the dynamicHolder class is kept
 * on the outer parent's APPLET_ACTION tag and receives both the actions and the finished tree.
 */
package com.vivo.hiboard.card.universalcard.nuwaengine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import app.resource.ResourceLoader;
import card.json.ListInfo;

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
    private static final boolean DEBUG = true;
    /**
     * Keys for View.setTag(int, Object). INTERNAL_TAG_ID carries a view's pending property list,
     * LIST_INFO_ID carries a list's ListInfo, and APPLET_ACTION carries the holder on the parent.
     */
    private static int INTERNAL_TAG_ID = 2130837504;

    public static int LIST_INFO_ID = 2130837505;
    public static int APPLET_ACTION = 2130837507;

    /**
     * The AppletInfo is looked up by the loader's applet id regardless of the build. The build
     * result only decides whether that info or null is returned.
     */
    public static AppletInfo parseXml(Context context, Element root, ViewGroup parent,
                                      ResourceLoader loader, Class dynamicHolder) {
        Logger.debug(TAG,"start parse Xml, root attribute count: " + root.getAttributes().getLength());

        boolean isSuccess;
        AppletInfo info = AppletManager.getInstance().getAppletInfo(loader.getAppletId());
        isSuccess = createView(context, root, parent, dynamicHolder, loader);
        return isSuccess ? info : null;
    }

    private static boolean createView(Context context, Element root, ViewGroup parent,
                                      Class dynamicHolder, ResourceLoader loader) {
        // A null parent is rejected up front because its tag and its container are both needed
        // later.
        if (parent == null) {
            Logger.warn(TAG,"can not accept a null parent, return");
            return false;
        }

        HashMap<String, Integer> ids = new HashMap<>();

        View view;
        // find first layoutGroup in xml
        NodeList viewGroups = root.getElementsByTagName("ViewGroup");
        // getElementsByTagName searches every descendant in document order, so item(0) is the
        // outermost first ViewGroup; any later top-level ViewGroup elements are ignored.
        if (viewGroups.getLength() == 0) {
            Logger.warn(TAG,"invalid xml structure, should contain one root layout");
            return false;
        }
        view = createViewInternal(context, (Element) viewGroups.item(0), parent, ids, loader, dynamicHolder);
        if (view == null) {
            return false;
        }

        // apply layout properties
        if (view.getTag(INTERNAL_TAG_ID) != null) {
             // The root's layout properties are applied here against the real parent, because
             // createViewInternal applies them only to children. The tag is then cleared so the
             // property list is not kept on the view.
             PropertyHelper.applyLayoutProperties(view,
                    (List<ViewProperty>) view.getTag(INTERNAL_TAG_ID), parent, ids, loader);
        }
        view.setTag(INTERNAL_TAG_ID, null);

        ViewGroup.LayoutParams lp = view.getLayoutParams();;
        Logger.debug(TAG,"applet content container: " + view
                + ", height: " + lp.height + ", width: " + lp.width);

        // Earlier applet content is removed before the new tree is added, so a rebuild replaces
        // it. If the container is missing, the tree is built but never attached.
        ViewGroup container = parent.findViewById(R.id.applet_card_container);
        if (container != null) {
            if (container.getChildCount() != 0) {
                container.removeAllViews();
            }
            container.addView(view);
        }

        // keep the dynamic holder on the parent's tag
        try {
            if (dynamicHolder != null) {
                Object dynamicObj;

                // Reuses a holder already on the parent, which createViewInternal may have made
                // while binding actions, so actions and views share one object. Otherwise a holder
                // is made through its public no-argument constructor.
                if (parent.getTag(APPLET_ACTION) != null) {
                    dynamicObj = parent.getTag(APPLET_ACTION);
                }else {
                    Constructor con = dynamicHolder.getConstructor();
                    dynamicObj = con.newInstance();
                }

                // The holder gets the finished tree and the name-to-id map, then is stored back so
                // the next build reuses it.
                PropertyHelper.parseDynamicView(dynamicObj, view, ids);
                parent.setTag(APPLET_ACTION, dynamicObj);
            }
        }catch (InstantiationException e) {
            Logger.error(TAG, "create view error", e);
            e.printStackTrace();
            return false;
        }catch (IllegalAccessException e) {
            Logger.error(TAG, "create view error", e);
            e.printStackTrace();
            return false;
        }catch (NoSuchMethodException e) {
            Logger.error(TAG, "create view error", e);
            e.printStackTrace();
            return false;
        }catch (InvocationTargetException e) {
            Logger.error(TAG, "create view error", e);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Empties the same container that createView fills; a view without that container is left
     * alone.
     */
    public static void removeAllViews(View parentView) {
        ViewGroup container = parentView.findViewById(R.id.applet_card_container);
        if (container != null) {
            if (container.getChildCount() != 0) {
                container.removeAllViews();
            }
        }
    }

    /**
     * Builds one list item with no parent, so any actions in it are never bound to a holder. The
     * caller's ids map collects the item's view ids.
     */
    public static View parseListItem(Context context, Element root, ResourceLoader loader,
                                     HashMap<String,Integer> ids) {
        View view;
        // find first layoutGroup in xml
        NodeList viewGroups = root.getElementsByTagName("ViewGroup");
        if (viewGroups.getLength() == 0) {
            Logger.warn(TAG,"invalid xml structure, should contain one root layout");
            return null;
        }
        view = createViewInternal(context, (Element) viewGroups.item(0), null, ids, loader, null);
        if (view == null) {
            return null;
        }

        // apply layout properties
        if (view.getTag(INTERNAL_TAG_ID) != null) {
            // Layout properties need a ViewGroup to resolve against: a ViewGroup root serves as
            // its own parent, otherwise a throwaway LinearLayout is used.
            ViewGroup parentView;
            if (view instanceof ViewGroup) {
                parentView = (ViewGroup) view;
            } else {
                parentView = new LinearLayout(context);
            }
            PropertyHelper.applyLayoutProperties(view,
                    (List<ViewProperty>) view.getTag(INTERNAL_TAG_ID), parentView, ids,loader);
        }
        view.setTag(INTERNAL_TAG_ID, null);

        return view;
    }

    private static View createViewInternal(Context context, Element node, ViewGroup parent,
                                           HashMap<String, Integer> ids,ResourceLoader loader,
                                           Class dynamicHolder) {
        // The class name comes from the name attribute in the property namespace, either a bare
        // widget name or a fully qualified class.
        String name = node.getAttributeNS("http://schemas.android.com/apk/res/property", "name");
        Logger.debug(TAG,"createViewInternal, getname: " + name);
        View view = createViewFromTag(context, name);

        // create View/ViewGroup/specific class
        if (view == null) {
            Logger.warn(TAG,"can not create view/ViewGroup: " + name);
            return null;
        }

        ArrayList<ViewProperty> properties = new ArrayList<>();
        ArrayList<ActionInfo> actions = new ArrayList<>();

        // parse properties
        parseViewInfo(node,properties, actions);

        // apply properties to view/ViewGroup/specific class
        view.setTag(INTERNAL_TAG_ID, properties);
        String propertyId = null;
        try {
            // applyStyleProperties returns the view's declared id name. If it throws, the error is
            // only logged and the view is kept without a registered id.
            propertyId = PropertyHelper.applyStyleProperties(view, properties, loader);
        }catch (Exception e) {
            Logger.error(TAG, "apply style property error", e);
        }

        // save id and apply properties that need View's id
        if (!TextUtils.isEmpty(propertyId)) {
            // Each named view gets a fresh runtime id that is stored under its name; a repeated
            // name overwrites the earlier entry in ids.
            int id = View.generateViewId();
            ids.put(propertyId, id);
            view.setId(id);

            // action need id
            if (parent != null && actions != null && actions.size() > 0) {
                HashMap<Integer, ActionInfo> actionMap = new HashMap<>();
                for (ActionInfo action : actions) {
                    actionMap.put(id, action);
                }
                try {
                    Object dynamicObj;
                    if (parent.getTag(APPLET_ACTION) != null) {
                        dynamicObj = parent.getTag(APPLET_ACTION);
                    }else {
                        Constructor con = dynamicHolder.getConstructor();
                        dynamicObj = con.newInstance();
                    }
                    PropertyHelper.parseAppletActions(dynamicObj, actionMap);
                    parent.setTag(APPLET_ACTION, dynamicObj);
                }catch (Exception e) {
                    Logger.error(TAG, "error pass action to holder", e);
                }
            }
        }

        // create sub View/ViewGroup/specific class if necessary
        if (view instanceof ListView || view instanceof GridView) {
            ListInfo listInfo = getListInfo(node);
            view.setTag(LIST_INFO_ID, listInfo);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            List<View> childViews = new ArrayList<>();

            NodeList subNodes = node.getChildNodes();
            if (subNodes != null && subNodes.getLength() > 0) {
                Node subNode;
                // parse sub View/ViewGroup
                for (int index = 0; index < subNodes.getLength(); index++) {
                    subNode = subNodes.item(index);

                    // Only element children named View or ViewGroup become views, and text nodes
                    // are skipped. The outer parent, not viewGroup, is passed down so the holder
                    // stays in one place.
                    if ("View".equals(subNode.getNodeName()) || "ViewGroup".equals(subNode.getNodeName())) {
                        View dynamicChildView = createViewInternal(context, (Element) subNodes.item(index),
                                parent, ids, loader, dynamicHolder);

                        if (dynamicChildView != null) {
                            childViews.add(dynamicChildView);
                            viewGroup.addView(dynamicChildView);
                        }
                    }
                }
            }

            // Layout runs only after every child is added and recorded, so the ids map already
            // holds each sibling's id when any child's layout is applied.
            for (View subView : childViews) {
                Logger.debug(TAG,"start apply layout style, view: " + subView);
                // TextView and ImageView children get the default applet image as their background
                // before their layout properties are applied.
                if (subView instanceof TextView || subView instanceof ImageView) {
                    subView.setBackgroundResource(R.drawable.applet_card_defalut_image);
                }

                PropertyHelper.applyLayoutProperties(subView,
                        (List<ViewProperty>) subView.getTag(INTERNAL_TAG_ID), viewGroup, ids, loader);
                subView.setTag(INTERNAL_TAG_ID, null);
            }
        }

        return view;
    }

    private static View createViewFromTag(Context context, String name) {
        View view;
        try {
            // A bare name resolves under android.widget, so TextView becomes
            // android.widget.TextView. Names under com.vivo.hiboard.util are redirected to
            // com.vivo.hiboard.basemodules.publicwidgets.
            if (!name.contains(".")) {
                name = "android.widget." + name;
            }

            if (name.contains("com.vivo.hiboard.util")) {
                name = name.replace("com.vivo.hiboard.util","com.vivo.hiboard.basemodules.publicwidgets");
            }

            // The class needs a public constructor that takes only a Context. Any reflection
            // failure returns null, and the caller then drops that element.
            Class<View> viewClass = (Class<View>) Class.forName(name);
            Constructor constructor = viewClass.getConstructor(Context.class);
            view = (View) constructor.newInstance(context);
        } catch (ClassNotFoundException e) {
            Logger.error(TAG, "createViewFromTag, create View error", e);
            return null;
        } catch (NoSuchMethodException e) {
            Logger.error(TAG, "createViewFromTag, create View error", e);
            return null;
        } catch (InvocationTargetException e) {
            Logger.error(TAG, "createViewFromTag, create View error", e);
            return null;
        } catch (InstantiationException e) {
            Logger.error(TAG, "createViewFromTag, create View error", e);
            return null;
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "createViewFromTag, create View error", e);
            return null;
        }

        return view;
    }

    private static  void parseViewInfo(Element node,
                                       ArrayList<ViewProperty> properties,
                                       ArrayList<ActionInfo> actions) {
        NamedNodeMap attributes = node.getAttributes();
        for (int index=0; index < attributes.getLength(); index++) {
            Node attribute = attributes.item(index);
            String name = attribute.getLocalName();
            String namespace = attribute.getPrefix();
            String value = attribute.getNodeValue();

            // Attributes with the prefix action become ActionInfo entries named by their local
            // name, so action:click_jump gives CLICK_JUMP. The match is on the written prefix, not
            // the namespace URI. The name and item_layout attributes are skipped, and every other
            // attribute becomes a ViewProperty.
            if ("name".equals(name) || "action".equals(namespace) || "item_layout".equals(name)) {
                if ("action".equals(namespace)) {
                    ActionInfo action = new ActionInfo(name, value);
                    actions.add(action);
                }

                continue;
            }

            ViewProperty property = new ViewProperty(name, value);
            properties.add(property);
        }

        if (DEBUG) {
            Logger.debug(TAG, "end of parseViewInfo, properities size: "+ properties.size()
                    + ", action size: " + actions.size() + "\n\n");
        }
    }

    private static ListInfo getListInfo(Element node) {
        ListInfo info = new ListInfo();

        // Both values are read as strings from the property namespace and stored unchanged;
        // displayCount is not converted to a number here.
        String itemLayout = node.getAttributeNS("http://schemas.android.com/apk/res/property", "item_layout");
        String displayCount = node.getAttributeNS("http://schemas.android.com/apk/res/property", "displayCount");
        info.setItemLayout(itemLayout);
        info.setDisplayCount(displayCount);

        return info;
    }

}
