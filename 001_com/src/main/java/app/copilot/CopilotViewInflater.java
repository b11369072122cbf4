/*
 * Turns layout names into inflated views through one process-wide instance. Each name is resolved
 * to a layout id once and then served from layoutIds. Inflation uses the caller's context when
 * given, else the context the singleton was built with.
 */
package app.copilot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.util2.Logger;
import app.util2.ResourceIdUtils;

import java.util.LinkedHashMap;

public class CopilotViewInflater {

    private    Context context;
    private   LinkedHashMap<String, Integer> layoutIds = new LinkedHashMap<>();//保存资源id

    private static volatile CopilotViewInflater instance;

    private CopilotViewInflater(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation keeps only the first caller's context; contexts passed on later
     * calls are ignored here.
     */
    public static CopilotViewInflater getInstance(Context context){
        if (instance == null) {
            synchronized (CopilotViewInflater.class){
                if (instance == null) {
                    instance = new CopilotViewInflater(context);
                }
            }
        }
        return instance;
    }

    /**
     * An unknown tag stores whatever id ResourceIdUtils returns, so later calls skip the lookup.
     * Any exception, including a failed inflate, is logged and turns into a null return.
     */
    public  View inflate4(String tag, Context context) {
        try {
            int id = 0;
            if (layoutIds.containsKey(tag)){
                id = layoutIds.get(tag);
            } else {
                id = ResourceIdUtils.getLayoutId(this.context, tag);
                layoutIds.put(tag, id);
            }

            Logger.debug("CopilotUtils", "inflateVieyById layoutId = " + id);
            if (context == null) {
                return LayoutInflater.from(this.context).inflate(id, null);
            } else {
                return LayoutInflater.from(context).inflate(id, null);
            }
        } catch (Exception e) {
            Logger.debug("CopilotUtils", "inflateVieyById: e = " + e);
        }
        return null;
    }
}
