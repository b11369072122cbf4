/*
 * Resolves Android resource ids by name for the copilot cards and inflates layouts, remembering
 * each resolved id in one map so repeated lookups skip ResourceUtils. A single shared instance
 * holds the context used for every lookup; CopilotCardView gets it through getInstance and calls
 * the id getters, findViewByName and inflateLayout on it. Each lookup turns an exception into -1
 * or null instead of throwing.
 */
package copilot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import java.util.LinkedHashMap;

import app.logging.LogUtils2;
import app.logging.ResourceUtils;

public class CopilotUtils {

   private static CopilotUtils instance;
   /**
    * One map serves colors, drawables, strings, view ids and layouts, keyed by type and name. The
    * first id stored for a name is returned for every later lookup of that name and type.
    */
   private LinkedHashMap<String, Integer> idCache = new LinkedHashMap<>();
   private Context appContext;

   private CopilotUtils(Context context) {
      this.appContext = context;
   }

   /**
    * Lazy double-checked creation. Only the first caller's context is kept, and contexts passed on
    * later calls are ignored.
    */
   public static CopilotUtils getInstance(Context context) {
      if (CopilotUtils.instance == null) {
         synchronized (CopilotUtils.class) {
            if (CopilotUtils.instance == null) {
               CopilotUtils.instance = new CopilotUtils(context);
            }
         }
      }
      return CopilotUtils.instance;
   }

   /**
    * Returns null for a null view, an empty name or a lookup that throws; otherwise returns
    * whatever findViewById gives for the cached id.
    */
   public View findViewByName(View view, String name) {
      if (view != null && !TextUtils.isEmpty(name)) {
         try {
            View textView = view.findViewById(getIdResId(name));
            return textView;
         } catch (Exception e) {
            LogUtils2.info("CopilotUtils", "findTextViewById: e = " + e);
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * As in the other getters, an exception returns -1 without storing it, so the next call for
    * that name tries the lookup again.
    */
   public int getColorId(String name) {
      // Keys carry a type prefix, so "color/x" and "drawable/x" are cached apart even when the
      // names match.
      try {
         if (this.idCache.containsKey("color/" + name)) {
            return this.idCache.get("color/" + name);
         } else {
            int resId = ResourceUtils.getColorId(this.appContext, name);
            this.idCache.put("color/" + name, resId);
            return resId;
         }
      } catch (Exception e) {
         LogUtils2.debug("CopilotUtils", "getLayoutId: e = " + e);
         return -1;
      }
   }

   public int getDrawableId(String name) {
      try {
         if (this.idCache.containsKey("drawable/" + name)) {
            return this.idCache.get("drawable/" + name);
         } else {
            int resId = ResourceUtils.getDrawableId(this.appContext, name);
            this.idCache.put("drawable/" + name, resId);
            return resId;
         }
      } catch (Exception e) {
         LogUtils2.debug("CopilotUtils", "getLayoutId: e = " + e);
         return -1;
      }
   }

   public int getStringId(String name) {
      try {
         if (this.idCache.containsKey("string/" + name)) {
            return this.idCache.get("string/" + name);
         } else {
            int layoutId = ResourceUtils.getStringId(this.appContext, name);
            this.idCache.put("string/" + name, layoutId);
            return layoutId;
         }
      } catch (Exception e) {
         LogUtils2.debug("CopilotUtils", "getLayoutId: e = " + e);
         return -1;
      }
   }

   public int getIdResId(String name) {
      try {
         if (this.idCache.containsKey("id/" + name)) {
            return this.idCache.get("id/" + name);
         } else {
            int id = ResourceUtils.getViewId(this.appContext, name);
            this.idCache.put("id/" + name, id);
            return id;
         }
      } catch (Exception e) {
         LogUtils2.debug("CopilotUtils", "getLayoutId: e = " + e);
         return -1;
      }
   }

   /**
    * A null context falls back to the stored context. The view is inflated with no parent, so it
    * comes back detached for the caller to place. Any failure returns null, which callers must
    * check.
    */
   public View inflateLayout(String name, Context context) {
      try {
         int layoutId;
         if (this.idCache.containsKey("layout/" + name)) {
            layoutId = this.idCache.get("layout/" + name);
         } else {
            layoutId = ResourceUtils.getLayoutId(this.appContext, name);
            this.idCache.put("layout/" + name, layoutId);
         }
         LogUtils2.debug("CopilotUtils", "inflateVieyById layoutId = " + layoutId);
         return context == null ? LayoutInflater.from(this.appContext).inflate(layoutId, null) : LayoutInflater.from(context).inflate(layoutId, null);
      } catch (Exception e) {
         LogUtils2.debug("CopilotUtils", "inflateVieyById: e = " + e);
         return null;
      }
   }
}
