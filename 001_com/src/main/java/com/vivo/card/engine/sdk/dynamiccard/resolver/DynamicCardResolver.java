/*
 * Builds an Android view tree from a JSON layout description and attaches it to a parent.
 * createDynamicCard (main thread) and createDynamicCardAsync (worker thread, then main thread)
 * both call createViewImpl. That method first walks the whole layout to give each node's "id" a
 * generated view id. It then recursively creates widgets by class name, applies style and layout
 * properties through PropertyHelper, and adds the children. init must run first, because it sets
 * the context and widthInDp that dimension selection uses. Error codes and id mappings are
 * collected in a CardResolveResult, which is handed to the listener.
 */
package com.vivo.card.engine.sdk.dynamiccard.resolver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vivo.card.engine.core.Util.VivoLog;
import com.vivo.card.engine.sdk.dynamiccard.image.IOnlineImageLoader;
import com.vivo.card.engine.sdk.dynamiccard.utils.DynamicCardResolveThread;
import com.vivo.card.engine.sdk.dynamiccard.utils.Utils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicCardResolver {

    public static final String TAG = "DynamicCardService.DynamicCardResolver";
    private static volatile DynamicCardResolver sInstance = null;
    private Context mContext = null;
    private Context mOriginContext = null;
    private IOnlineImageLoader mOnlineImageLoader = null;
    /**
     * Stays at 360 until initDensity replaces it with the screen width in dp. getDimensByDpi
     * compares "sw-" qualifiers against this value.
     */
    private int widthInDp = 360;

    private DynamicCardResolver() {
    }

    /**
     * A name without a dot gets the android.widget prefix, so "TextView" loads
     * android.widget.TextView. The class is loaded without initialization, must be a View
     * subclass, and must have a public (Context) constructor. Any failure is logged and gives
     * null.
     */
    private View createViewFromTag(Context context, String widgetName) {
        View root = null;
        if (!widgetName.contains(".")) {
            widgetName = "android.widget." + widgetName;
        }
        try {
            Class<? extends View> rootClass = Class.forName(widgetName, false,
                    DynamicCardResolver.class.getClassLoader()).asSubclass(View.class);
            Constructor<? extends View> constructor = rootClass
                    .getConstructor(new Class[]{Context.class});
            root = (View) constructor.newInstance(new Object[]{context});
        } catch (Exception e) {
            VivoLog.e(TAG, "createViewFromTag, create View error", e);
        }
        return root;
    }

    private CardResolveResult createViewImpl(Context context, JSONObject data, ViewGroup parent,
            boolean isSupportColorNight) {
        CardResolveResult cardResolveResult = new CardResolveResult();
        JSONObject objLayout = data.optJSONObject("layoutProtocol");

        String cardId = data.optString("cardId");
        cardResolveResult.setCardId(cardId);
        // Every id in the tree is mapped before any view is built, so applyLayoutProperties can
        // resolve rules that point at views created later.
        parseViewIds(context, objLayout, cardResolveResult);
        View result = createViewInternal(context, objLayout, parent, cardResolveResult, isSupportColorNight);
        cardResolveResult.setResultCard(result);

        return cardResolveResult;
    }

    @SuppressLint("SecDev_Quality_DR_49")
    private View createViewInternal(Context context, JSONObject data, ViewGroup parent,
            CardResolveResult cardResolveResult, boolean isSupportColorNight) {
        // A null node, such as a views entry that is not a JSON object, is treated like a missing
        // widget or properties and gives code 13.
        String widgetName = data == null ? null : data.optString("widget");
        JSONObject properties = data == null ? null : data.optJSONObject("properties");

        if (TextUtils.isEmpty(widgetName) || properties == null) {
            VivoLog.e(TAG, "widgetName or properties is null, return.");
            cardResolveResult.setResultCode(13);
            // Returning null makes the parent loop skip this node while its siblings are still
            // built.
            return null;
        }

        View root = createViewFromTag(context, widgetName);
        if (root == null) {
            VivoLog.e(TAG, "can not create view/ViewGroup: " + widgetName);
            cardResolveResult.setResultCode(14);
            return null;
        }
        HashMap<String, Integer> idMap = cardResolveResult.getIdMapping();
        ArrayList<ViewProperty> properties_styles = new ArrayList<ViewProperty>();
        parsePropertiesInfo(properties, properties_styles);

        try {
            //apply style properties
            String key = PropertyHelper.applyStyleProperties(root, properties_styles, isSupportColorNight);
            if (!TextUtils.isEmpty(key)) {
                Integer id = (Integer) idMap.get(key);
                if (id == null) {
                    id = View.generateViewId();
                    idMap.put(key, id);
                }
                root.setId(id);
                cardResolveResult.getViewProperties().put(key, properties_styles);
            }

            //apply layout properties
            PropertyHelper.applyLayoutProperties(root, properties_styles, parent, idMap);
        } catch (Exception e) {
            VivoLog.e(TAG, "apply style property error", e);
            // Code 11 is recorded but the view is still returned and attached, so a style or
            // layout failure does not drop the view.
            cardResolveResult.setResultCode(11);
        }

        if ((root instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) root;
            JSONArray childrenViews = data.optJSONArray("views");
            // A "views" array on a non-ViewGroup widget is never read; children are only built for
            // ViewGroups.
            if (childrenViews == null) {
                return root;
            }
            for (int i = 0; i < childrenViews.length(); i++) {
                JSONObject child = childrenViews.optJSONObject(i);
                // Children are built depth-first with this view group as their parent for layout
                // params. The result code keeps the last failure set anywhere in the tree.
                View childrenView = createViewInternal(context, child, viewGroup, cardResolveResult, isSupportColorNight);
                if (childrenView != null) {
                    viewGroup.addView(childrenView);
                }
            }
        }
        return root;
    }

    /**
     * Picks one value from a "|"-separated list. For "12dp|sw-360_14dp" with widthInDp 360,
     * "sw-360_14dp" splits into "sw-360" and "14dp", 360 matches, and "14dp" is returned; with
     * widthInDp 411 the default "12dp" is returned. Later entries overwrite earlier ones, and a
     * parse error ends the loop but keeps what was already found.
     */
    private String getDimensByDpi(String dimen) {
        if (TextUtils.isEmpty(dimen)) {
            return null;
        }
        if (!dimen.contains("|")) {
            return dimen;
        }
        String dimenDefault = null;
        String dimenMatch = null;
        try {
            String[] contents = dimen.split("\\|");
            for (int i = 0; i < contents.length; i++) {
                String content = contents[i];
                if (content.startsWith("sw-")) {
                    String[] kv = content.split("_");
                    if (kv.length == 2) {
                        String k = kv[0];
                        String v = kv[1];
                        // The number comes after the first "-" of the part before "_"; a
                        // non-numeric one throws into the catch below.
                        String num = k.split("-")[1];
                        if (Integer.parseInt(num) == widthInDp) {
                            dimenMatch = v;
                        }
                    }
                } else {
                    dimenDefault = content;
                }
            }
        } catch (Exception e) {
            VivoLog.e(TAG, "parse dimen value error", e);
        }

        if (dimenMatch != null) {
            return dimenMatch;
        }

        return dimenDefault;
    }

    /**
     * Lazily creates the single instance; init on it supplies the context that both create methods
     * require.
     */
    public static DynamicCardResolver getInstance() {
        if (sInstance == null) {
            sInstance = new DynamicCardResolver();
        }
        return sInstance;
    }

    private void parsePropertiesInfo(JSONObject properties, ArrayList<ViewProperty> view_property) {
        Iterator<?> iterator = properties.keys();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            String value = properties.optString(name);
            // Values with "|" are reduced here to the one matching the current screen width,
            // before ViewProperty converts them.
            value = getDimensByDpi(value);
            view_property.add(new ViewProperty(name, value));
        }
        VivoLog.i(TAG, "end of parseViewInfo, properities size: " + view_property.size() + "\n\n");
    }

    /**
     * Recurses over "views" in the same shape as createViewInternal, adding one generated id per
     * node that has properties.
     */
    private void parseViewIds(Context context, JSONObject data, CardResolveResult cardResolveResult) {
        JSONObject properties = data == null ? null : data.optJSONObject("properties");
        if (properties == null) {
            return;
        }

        String id = properties.optString("id");
        cardResolveResult.getIdMapping().put(id, View.generateViewId());
        JSONArray childrenViews = data.optJSONArray("views");
        if (childrenViews == null) {
            return;
        }

        for (int i = 0; i < childrenViews.length(); i++) {
            JSONObject child = childrenViews.optJSONObject(i);
            parseViewIds(context, child, cardResolveResult);
        }
    }

    public void createDynamicCard(JSONObject jsonObject, final ViewGroup parent, final CardResolveListener listener,
            boolean isSupportColorNight) {
        // Views must be created and attached on the main thread here; other threads get code 15
        // and nothing is built.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            listener.onFail(15, "invoke not in main thread");
            return;
        }
        // mContext is null until init runs, so calling before init gives code 12.
        if (mContext == null || jsonObject == null) {
            listener.onFail(12, "createDynamicCard params is null");
            return;
        }

        CardResolveResult cardResolveResult = createViewImpl(mContext, jsonObject, parent, isSupportColorNight);
        if (cardResolveResult.getResultCard() != null) {
            // Width fills the parent and height wraps content here; the async path uses
            // MATCH_PARENT for both.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parent.addView(cardResolveResult.getResultCard(), layoutParams);
            listener.onSuccess(cardResolveResult);
        } else {
            listener.onFail(cardResolveResult.getResultCode(), cardResolveResult.getErrorMsg());
        }
    }

    public void createDynamicCardAsync(final JSONObject jsonObject, final ViewGroup parent,
            final CardResolveListener listener, final boolean isSupportColorNight) {
        // This runnable builds views on the resolver worker thread and attaches them on the main
        // thread.
        Runnable runnable = new Runnable() {
            public void run() {
                // Runs on the worker thread, so this onFail callback is delivered off the main
                // thread.
                if ((DynamicCardResolver.this.mContext == null) || (jsonObject == null)) {
                    listener.onFail(12, "createDynamicCardAsync params is null");
                    return;
                }

                // The view objects are constructed on the worker thread; only addView and the
                // listener calls are posted to the main looper.
                final CardResolveResult cardResolveResult = createViewImpl(DynamicCardResolver.this.mContext,
                        jsonObject, parent, isSupportColorNight);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (cardResolveResult.getResultCard() != null) {
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                            parent.addView(cardResolveResult.getResultCard(), layoutParams);
                            listener.onSuccess(cardResolveResult);
                        } else {
                            listener.onFail(cardResolveResult.getResultCode(), cardResolveResult.getErrorMsg());
                        }
                    }
                });
            }
        };
        DynamicCardResolveThread.getWorkerHandler().post(runnable);
    }

    public Context getContext() {
        return mContext;
    }

    public IOnlineImageLoader getImageLoader() {
        return mOnlineImageLoader;
    }

    public Context getOriginContext() {
        return mOriginContext;
    }

    @SuppressLint({"SecDev_Quality_DR_25"})
    public void init(Context context, Context originContext, IOnlineImageLoader imageLoadInterface) {
        if (context instanceof Activity) {
            // Replacing an Activity with its application context keeps the singleton from holding
            // the Activity.
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
        mOriginContext = originContext;
        mOnlineImageLoader = imageLoadInterface;
        // Uses the context just stored, so init must receive a non-null context.
        initDensity();
    }

    public void initDensity() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int screenWidth = Utils.getScreenWidth(mContext);
        if (density != 0) {
            // With a 1080 px screen at density 3.0, widthInDp becomes 360. A density of 0 keeps
            // the previous value instead of dividing by zero.
            widthInDp = (int) (screenWidth / density);
        }
        VivoLog.d(TAG, "density: " + density + ", screenWidth: " + screenWidth + ", widthIndp: " + widthInDp);
    }
}
