/*
 * Mirrors two device settings, an authorization flag in the secure table and a status-bar switch
 * in the system table, into three static volatile flags shared by every instance and every thread.
 * The constructor seeds the flags. register() attaches one content observer per setting and
 * unregister() detaches them, both through the context given to the constructor. On a change, an
 * observer re-reads its own setting and the combined enabled flag, then hands its own flag to the
 * subclass through onAssistantStateChanged.
 */
package app.assistant.switcher;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.vipc.databus.BusConfig;

import app.log2.LogUtil2;

public abstract class AbstractSwitchSupport {
    /**
     * True only when authorization is 1 and the switch is 1. Both observers refresh it, since
     * either setting can change it.
     */
    public static volatile boolean assistantEnabled;
    public static volatile boolean assistantAuthorized;
    public static volatile boolean assistantSwitchOn;
    /**
     * The handler is bound to the main looper, so this onChange and the subclass callback it makes
     * run on the main thread. It reads settings through the bus application context, not through
     * the stored one.
     */
    private final ContentObserver authObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        public void onChange(boolean selfChange) {
            boolean currentVal = queryAssistantEnabled(BusConfig.getApplicationContext());
            if (currentVal != assistantEnabled) assistantEnabled = currentVal;
            boolean currentAuth = queryAssistantAuth(BusConfig.getApplicationContext());
            LogUtil2.debug("AbstractSwitchSupport", "mJoviAuthObserver"
                    + " onChange" + " original:" + assistantEnabled + ",currentVal:" + currentVal + ",isAssistantAuth:" + assistantAuthorized + ",currentAuth:" + currentAuth);
            if (currentAuth != assistantAuthorized) assistantAuthorized = currentAuth;
            onAssistantStateChanged(selfChange, "assistantAuth", assistantAuthorized);
        }
    };
    public Context context;

    /**
     * Field initializers, both observers included, run before this body whatever their position in
     * the class. Because the flags are static, each new instance overwrites the values every other
     * instance reads.
     */
    public AbstractSwitchSupport(Context context) {
        this.context = context;
        assistantEnabled = queryAssistantEnabled(context);
        assistantAuthorized = queryAssistantAuth(context);
        assistantSwitchOn = queryAssistantSwitch(context);
    }

    private final ContentObserver switchObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        public void onChange(boolean selfChange) {
            boolean currentVal = queryAssistantEnabled(BusConfig.getApplicationContext());
            if (currentVal != assistantEnabled) assistantEnabled = currentVal;
            boolean currentSwitch = queryAssistantSwitch(BusConfig.getApplicationContext());
            LogUtil2.debug("AbstractSwitchSupport", "mJoviSwitchObserver"
                    + " onChange" + " original:" + assistantEnabled + ",currentVal:" + currentVal + ",isAssistantSwitch:" + assistantSwitchOn + ",currentSwitch:" + currentSwitch);
            if (currentSwitch != assistantSwitchOn) assistantSwitchOn = currentSwitch;
            onAssistantStateChanged(selfChange, "assistantSwitch", assistantSwitchOn);
        }
    };

    private void registerObservers(Context context) {
        // Passing false for notifyForDescendants means only these exact setting URIs trigger the
        // observers.
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor("status_bar_ai_enable"), false, switchObserver);
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("vivo.assistant.jovi.auth"), false, authObserver);
    }

    private void unregisterObservers(Context context) {
        context.getContentResolver().unregisterContentObserver(switchObserver);
        context.getContentResolver().unregisterContentObserver(authObserver);
    }

    /**
     * key is "assistantAuth" or "assistantSwitch", and newValue is that flag. A subclass that
     * wants the combined state reads assistantEnabled, which is already refreshed before this
     * call.
     */
    abstract public void onAssistantStateChanged(boolean selfChange, String key, boolean newValue);

    protected void register() {
        registerObservers(context);
    }

    protected boolean queryAssistantAuth(Context context) {
        // A missing setting defaults to 0, so the assistant counts as unauthorized unless the
        // value is exactly 1.
        int joviAuthorize = Settings.Secure.getInt(context.getContentResolver(), "vivo.assistant.jovi.auth", 0);
        LogUtil2.debug("AbstractSwitchSupport", "queryAssistantAuth joviAuthorize=" + joviAuthorize);
        if (joviAuthorize == 1) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean queryAssistantEnabled(Context context) {
        int joviAuthorize = Settings.Secure.getInt(context.getContentResolver(), "vivo.assistant.jovi.auth", 0);
        // The switch defaults to 1. Auth 1 with no switch setting gives true, while auth 0 gives
        // false whatever the switch holds.
        int enable = Settings.System.getInt(context.getContentResolver(), "status_bar_ai_enable", 1);
        LogUtil2.debug("AbstractSwitchSupport", "queryAssistantEnableState joviAuthorize=" + joviAuthorize + ", enable=" + enable);
        return joviAuthorize == 1 && enable == 1;
    }

    protected boolean queryAssistantSwitch(Context context) {
        int enable = Settings.System.getInt(context.getContentResolver(), "status_bar_ai_enable", 1);
        LogUtil2.debug("AbstractSwitchSupport", "queryAssistantSwitch enable=" + enable);
        return enable == 1;
    }

    protected void unregister() {
        unregisterObservers(context);
    }
}
