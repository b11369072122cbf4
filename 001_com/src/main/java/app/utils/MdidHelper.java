/*
 * Singleton that initializes the identifier library, registers an MdidListener, and exposes the
 * identifiers that the listener has received. Each getter returns an empty string or false when
 * initialization failed or anything throws, so callers get no exceptions from these getters.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.vivo.utils.VALog;

public class MdidHelper {
    private String oaid;
    private String vaid;
    private String aaid;
    private static volatile MdidHelper instance;
    private MdidListener listener;
    /**
     * Static, and set only when InitEntry succeeds; every getter checks it before touching the
     * listener.
     */
    private static boolean initialized = false;

    /**
     * Order matters because createListener reads the flag that initLibrary sets.
     * AppContext.getContext is called outside the try blocks, so a missing context throws out of
     * getInstance.
     */
    private MdidHelper() {
        initLibrary(AppContext.getContext());
        createListener(AppContext.getContext());
    }

    public static MdidHelper getInstance() {
        if (instance == null) {
            synchronized (MdidHelper.class) {
                if (instance == null) {
                    instance = new MdidHelper();
                }
            }
        }
        return instance;
    }

    private void initLibrary(Context context) {
        try {
            JLibrary.InitEntry(context);
            initialized = true;
        } catch (Throwable tr) {
            VALog.e("MididManagerHelper", "", tr);
        }
    }

    private void createListener(Context context) {
        try {
            if (initialized) {
                listener = new MdidListener(context);
            }
        } catch (Throwable tr) {
            VALog.e("MididManagerHelper", "", tr);
        }
    }

    /**
     * Reads the listener's current value on each call and caches it in the field. Before the
     * listener's callback arrives, the value is null and comes back as an empty string. If the
     * listener was never created, the call throws, and the catch turns that into an empty string.
     */
    public String getOaid() {
        try {
            if (initialized) {
                oaid = listener.getOaid();
                if (TextUtils.isEmpty(oaid)) {
                    oaid = "";
                }
                return oaid;
            }
        } catch (Throwable tr) {
            VALog.e("MididManagerHelper", "", tr);
        }
        return "";
    }

    public String getVaid() {
        try {
            if (initialized) {
                vaid = listener.getVaid();
                if (TextUtils.isEmpty(vaid)) {
                    vaid = "";
                }
                return vaid;
            }
        } catch (Throwable tr) {
            VALog.e("MididManagerHelper", "", tr);
        }
        return "";
    }

    public String getAaid() {
        try {
            if (initialized) {
                aaid = listener.getAaid();
                if (TextUtils.isEmpty(aaid)) {
                    aaid = "";
                }
                return aaid;
            }
        } catch (Throwable tr) {
            VALog.e("MididManagerHelper", "", tr);
        }
        return "";
    }

    public boolean isSupported() {
        try {
            if (initialized) {
                return listener.isSupported();
            }
        } catch (Throwable tr) {
            VALog.e("MididManagerHelper", "", tr);
        }
        return false;
    }
}
