// Stand-in for the vivo VCode data-report SDK's implementation (com.vivo.vcodeimpl; no registry serves it):
// takes the reported events: each is logged and kept in memory (the last 500); when the system property
// "mirafen.server" names a server, single and trace events are also posted to it (POST /vcode/report, JSON body:
// type, moduleId, eventId, time, params) from one background thread.
package com.vivo.vcodeimpl;

import com.vivo.vcode.bean.PublicEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.bean.TraceEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TrackerImpl {
    private static final String TAG = RuleUtil.genTag("TrackerImpl");
    private static final int MAX_KEPT = 500;
    private static final TrackerImpl INSTANCE = new TrackerImpl();

    private final ArrayDeque<Object> events = new ArrayDeque<>();
    private final ExecutorService uploader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "vcode-upload");
        thread.setDaemon(true);
        return thread;
    });

    private TrackerImpl() { }

    public static TrackerImpl getInstance() { return INSTANCE; }

    private boolean keep(Object event) {
        if (event == null) return false;
        LogUtil.d(TAG, "event " + event);
        synchronized (events) {
            if (events.size() >= MAX_KEPT) events.pollFirst();
            events.addLast(event);
        }
        return true;
    }

    public boolean onSingleEvent(SingleEvent event) {
        if (event != null) upload("single", event.getModuleId(), event.getEventId(), event.getStartTime(), event.getParams());
        return keep(event);
    }

    public boolean onTraceEvent(TraceEvent event) {
        if (event != null) upload("trace", event.getModuleId(), event.getEventId(), event.getTime(), event.getParams());
        return keep(event);
    }

    private void upload(String type, String moduleId, String eventId, long time, Map<String, String> params) {
        final String server = System.getProperty("mirafen.server");
        if (server == null || server.trim().isEmpty()) return;
        final JSONObject body = new JSONObject();
        try {
            body.put("type", type).put("moduleId", moduleId).put("eventId", eventId).put("time", time)
                    .put("params", new JSONObject(params == null ? new java.util.HashMap<String, String>() : params));
        } catch (Exception e) {
            return;
        }
        uploader.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server.trim().replaceAll("/+$", "") + "/vcode/report").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                LogUtil.d(TAG, "upload failed: " + e);
            }
        });
    }

    public boolean onPublicEvent(PublicEvent event) { return keep(event); }

    /** The kept events, oldest first. */
    public List<Object> getKeptEvents() {
        synchronized (events) { return new ArrayList<>(events); }
    }

    public void clearKeptEvents() {
        synchronized (events) { events.clear(); }
    }
}
