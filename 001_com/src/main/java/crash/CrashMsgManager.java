package crash;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Crash guard for the video SDK: the server config lists crash messages that are known and
 * harmless ("kxkSdkCrashMsgList"). A crash on a background thread whose message or stack trace
 * contains one of them is logged and dropped; every other crash (and any crash on the main
 * thread, whose looper cannot go on) goes to the handler that was installed before.
 */
public class CrashMsgManager implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashMsgManager";

    private static volatile CrashMsgManager sInstance;

    private volatile List<String> crashMsgList = Collections.emptyList();
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean installed;

    private CrashMsgManager() {
    }

    public static CrashMsgManager getInstance() {
        if (sInstance == null) {
            synchronized (CrashMsgManager.class) {
                if (sInstance == null) {
                    sInstance = new CrashMsgManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Installs the guard once, in front of the current default handler.
     */
    public synchronized void init() {
        if (installed) {
            return;
        }
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        installed = true;
    }

    /**
     * The list from the config: a JSON array of strings, or the entries separated by commas.
     * Empty or null clears it.
     */
    public void setCrashMsgList(String list) {
        List<String> messages = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            String text = list.trim();
            try {
                if (text.startsWith("[")) {
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        String entry = array.optString(i, "").trim();
                        if (!entry.isEmpty()) {
                            messages.add(entry);
                        }
                    }
                } else {
                    for (String entry : text.split(",")) {
                        if (!entry.trim().isEmpty()) {
                            messages.add(entry.trim());
                        }
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "bad crash message list: " + e);
            }
        }
        crashMsgList = Collections.unmodifiableList(messages);
    }

    public List<String> getCrashMsgList() {
        return crashMsgList;
    }

    /**
     * True when the crash text (message and stack of the whole cause chain) has a listed message.
     */
    public boolean isKnownCrash(Throwable throwable) {
        if (throwable == null || crashMsgList.isEmpty()) {
            return false;
        }
        String text = Log.getStackTraceString(throwable);
        for (String message : crashMsgList) {
            if (text.contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        boolean mainThread = thread == Looper.getMainLooper().getThread();
        if (!mainThread && isKnownCrash(throwable)) {
            Log.w(TAG, "known crash dropped on " + thread.getName(), throwable);
            return;
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
