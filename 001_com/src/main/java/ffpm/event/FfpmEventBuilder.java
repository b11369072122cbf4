/*
 * Collects the fields of one event into a ContentValues map, checking each value as it is set and
 * logging, not throwing, when one is rejected. The constructor fills version, level and trouble.
 * setSubType must come before setReason, because the reason is checked against the stored subtype.
 * send checks the constructor fields, then hands a copy of the map and the event id to a handler
 * on one background thread shared by all builders; that handler passes them to
 * ExceptionPolicyManager.recordEvent.
 */
package ffpm.event;

import android.content.ContentValues;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import vivo.app.epm.ExceptionPolicyManager;
import vivo.util.VLog;

public class FfpmEventBuilder {
    /**
     * Global switch read by send; when it is false, events that pass the checks are dropped
     * silently.
     */
    public static boolean enabled = true;
    ContentValues values = new ContentValues();
    int eventId;
    /**
     * The thread and handler are created on the first send and shared by every builder; they are
     * volatile so the double-checked creation in send publishes them to other threads.
     */
    private static volatile HandlerThread handlerThread;
    private static volatile Handler handler;

    /**
     * A rejected argument is only logged and its key is left out, so send later refuses the event.
     */
    public FfpmEventBuilder(int eventId, String appVersion, int level, int trouble) {
        this.eventId = eventId;
        if (TextUtils.isEmpty(appVersion)) {
            VLog.e("FFPM", "Error. Your app version should not be empty !");
        } else {
            values.put("version", appVersion);
        }
        if (level < 1 || level > 5) {
            VLog.e("FFPM", "Error. Your level param should between 1 to 5!");
        } else {
            values.put("level", level);
        }
        if (trouble < 0 || trouble > 1) {
            VLog.e("FFPM", "Error. Your trouble param value should be 0 or 1!");
        } else {
            values.put("trouble", trouble);
        }
    }

    public FfpmEventBuilder setSubType(String subtype) {
        if (!TextUtils.isEmpty(subtype)) {
            String eventIdStr = String.valueOf(eventId);
            // Example: with eventId 1001, "1001_net" is stored, "2001_net" fails the prefix test,
            // and "1001_" fails the length test because nothing follows the underscore. An empty
            // subtype is ignored without a log.
            if (!subtype.startsWith(eventIdStr + "_")) {
                VLog.e("FFPM", "Error. Your subtype is not starts with " + eventIdStr + "_");
            } else if (subtype.length() == eventIdStr.length() + 1) {
                VLog.e("FFPM", "Error. The length of your subtype is non-compliant.");
            } else {
                values.put("subtype", subtype);
            }
        }
        return this;
    }

    public FfpmEventBuilder setReason(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            // The reason must extend the stored subtype, e.g. subtype "1001_net" with reason
            // "1001_net_timeout". Calling this before setSubType, or after a rejected subtype,
            // stores nothing.
            String substype = values.getAsString("subtype");
            if (TextUtils.isEmpty(substype)) {
                VLog.e("FFPM", "Error. You should call setSubType before calling setReason.");
            } else {
                if (!reason.startsWith(substype + "_")) {
                    VLog.e("FFPM", "Error. Your reason is not starts with " + substype + "_.");
                } else {
                    if (reason.length() == substype.length() + 1) {
                        VLog.e("FFPM", "Error. The length of your reason is non-compliant.");
                    } else {
                        values.put("reason", reason);
                    }
                }
            }
        } else {
            VLog.e("FFPM", "Error. Your reason param should not be empty !");
        }
        return this;
    }

    public FfpmEventBuilder setExpsrc(String expsrc) {
        if (TextUtils.isEmpty(expsrc)) {
            VLog.e("FFPM", "Error. Your expsrc param should not be empty !");
        } else {
            values.put("expsrc", expsrc);
        }
        return this;
    }

    public FfpmEventBuilder setExpose(String expose) {
        if (TextUtils.isEmpty(expose)) {
            VLog.e("FFPM", "Error. Your expose param should not be empty !");
        } else {
            values.put("expose", expose);
        }
        return this;
    }

    public FfpmEventBuilder setData(int index, String data) {
        // Valid indexes map to the keys data1 through data20; the value itself is stored without
        // any emptiness check.
        if (index < 1 || index > 20) {
            VLog.e("FFPM", "Invalid index. Your index should between 1 to 20.");
        } else {
            values.put("data" + index, data);
        }
        return this;
    }

    public void send() {
        // These checks look at keys the constructor stores only for valid arguments, so one bad
        // constructor argument blocks the event.
        if (values.get("level") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the " + "setLevel" + " method!");
            return;
        }
        if (values.get("trouble") == null) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the " + "setTrouble" + " method!");
            return;
        }
        if (TextUtils.isEmpty(values.getAsString("version"))) {
            VLog.e("FFPM", "ErrorState. You may have forgotten to call the " + "setAppVersion" + " method!");
            return;
        }
        if (!enabled) {
            return;
        }

        // Below API level 28, events are discarded without a log.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }

        if (handler == null) {
            synchronized (FfpmEventBuilder.class) {
                if (handler == null) {
                    handlerThread = new HandlerThread("FFPMThread");
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    // Returning here leaves handler null, so the next send repeats the creation.
                    if (looper == null) {
                        VLog.e("FFPM", "ErrorState. Can not get Looper!");
                        return;
                    }
                    handler = new EventRecordHandler(looper);
                }
            }
        }
        Message message = handler.obtainMessage();
        message.arg1 = eventId;
        // A copy is queued so that later changes to this builder do not alter an event already
        // waiting on the handler thread.
        message.obj = new ContentValues(values);
        handler.sendMessage(message);
    }

    private static class EventRecordHandler extends Handler {
        EventRecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The timestamp is taken when the message is handled, not when send was called. Every
            // Throwable is caught and printed, so a failing record never escapes handleMessage.
            try {
                ExceptionPolicyManager.getInstance().recordEvent(msg.arg1, System.currentTimeMillis(), (ContentValues) msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
