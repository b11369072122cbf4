/*
 * Serves command 106000 under schema biz_operation through the VIPC live-data producer API,
 * reading request details from ContentValues and answering with JSON inside a LiveData. Request
 * type "0" downloads a file into the assistant directory. The caller gets retCode 100 at once, and
 * the outcome (101 on success, 600 or 800 on failure, 700 when skipped on mobile data) is
 * published later with ProducerManager.insertOrUpdateLiveData under the same schema and command.
 * Request type "1" makes a rate-limited POST or GET through HttpUtils2 and returns the parsed body
 * directly. DownloadTask carries the target path, URL and sync token through the asynchronous
 * download callbacks.
 */
package data.producer;

import android.content.ContentValues;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataProducer;
import com.vivo.vipc.producer.api.ProducerManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.log.AppLog;

import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;

import org.json.JSONObject;

/**
 * 给我的助理提供数据的类
 */
public class AssistantDataProducer extends LiveDataProducer {
    /**
     * Returned as the producer version.
     */
    private final int DEFAULT_TYPE = 1;
    private final String TYPE_DOWNLOAD = "0";       //下载到本地
    /**
     * Has the same value as TYPE_SYNC; only TYPE_DOWNLOAD and TYPE_REQUEST serve as switch labels
     * in buildResponse.
     */
    private final String TYPE_REQUEST = "1";        //后台服务器请求
    private final String TYPE_SYNC = "1";
    /**
     * A netType with this value suppresses downloads while the device is on mobile data.
     */
    private final String TYPE_NOTIFY = "2";
    /**
     * Download targets must resolve inside this directory, and it is chmod'ed recursively after
     * each successful download.
     */
    public final String ASSISTANT_DIR = "/data/bbkcore/assistant/";
    /**
     * Sent as the immediate acknowledgement of a download request; RET_CODE_SUCCESS is published
     * later, when that download finishes.
     */
    private final int RET_CODE_DOWNLOAD = 100;
    private final int RET_CODE_SUCCESS = 101;
    private final int RET_CODE_PENDING = 200;
    private final int RET_CODE_BAD_REQUEST = 400;
    private final int RET_CODE_ERROR = 600;
    private final int RET_CODE_MOBILE_NET = 700;    //手机流量，不进行下载
    private final int RET_CODE_PARSE_ERROR = 800;   //返回数据解析异常
    /**
     * Minimum gap between served type-1 requests: 300000 ms, which is five minutes of
     * elapsedRealtime.
     */
    private final long MIN_REQUEST_INTERVAL_MS = 300000;
    /**
     * elapsedRealtime of the last served type-1 request. Because it starts at 0, the first request
     * passes only once the device has been up for more than five minutes.
     */
    private long lastRequestTime = 0;
    /**
     * Overwritten on every produce call and read by the download callbacks when they fire.
     */
    private Context context;

    /**
     * The asynchronous download results are published under this same schema name.
     */
    @Override
    public String getSchema() {
        return "biz_operation";
    }

    @Override
    public int getVersion() {
        return DEFAULT_TYPE;
    }

    /**
     * Stores the context first so later callbacks can reach ProducerManager. Only command 106000
     * is served; any other command returns null.
     */
    @Override
    public LiveData produce(Context context, int cmd, ContentValues values) {
        AppLog.debugLegacy("VipcDataProducer", "produce cmd=" +  cmd);
        this.context = context;
        switch (cmd) {
            case 106000:
                return buildResponse(values);
            default:
                break;
        }
        return null;
    }

    /**
     * Reads seven optional keys, converting each with toString and defaulting to "", except
     * netType, which defaults to "0". Null values give a LiveData holding an empty JSON object.
     */
    private LiveData buildResponse(ContentValues values){
        LiveData liveData = LiveData.obtain();
        if(values == null){
            AppLog.error("VipcDataProducer", "null content value");
            liveData.setData(new JSONObject());
            return liveData;
        }

        Object reqMethodObj = values.get("reqMethod");
        Object urlObj = values.get("url");
        Object bodyObj = values.get("body");
        Object reqTypeObj = values.get("reqType");
        Object storePathObj = values.get("storePath");
        Object syncListenerObj = values.get("syncListener");
        Object netTypeObj = values.get("netType");

        String reqMethod = "";
        String url = "";
        String body = "";
        String reqType = "";
        String storePath = "";
        String syncListener = "";

        if(reqMethodObj != null){
            reqMethod = reqMethodObj.toString();
        }

        if(urlObj != null){
            url = urlObj.toString();
        }

        if(bodyObj != null){
            body = bodyObj.toString();
        }

        if(reqTypeObj != null){
            reqType = reqTypeObj.toString();
        }

        if(storePathObj != null){
            storePath = storePathObj.toString();
        }

        if(syncListenerObj != null){
            syncListener = syncListenerObj.toString();
        }

        // reqMethod and url are required for both request types; storePath is checked later, and
        // only for downloads.
        if(TextUtils.isEmpty(reqMethod) || TextUtils.isEmpty(url)){
            AppLog.error("VipcDataProducer", "invalid data");
            liveData.setData(new JSONObject());
            return liveData;
        }

        String netType = "0";
        if(netTypeObj != null){
            netType = netTypeObj.toString();
        }

        AppLog.debugLegacy("VipcDataProducer", "parse data," +
                "reqMethod:"+reqMethod + "," +
                "url:"+url + "," +
                "reqType:"+reqType + "," +
                "netType:"+netType + "," +
                "storePath:"+storePath + "," +
                "syncListener:"+syncListener);

        // String switch on reqType: "0" downloads and "1" requests. An empty or unknown type
        // breaks out and returns the LiveData with no data set.
        switch (reqType){
            case TYPE_DOWNLOAD:
                // Rejects empty paths and paths that resolve outside ASSISTANT_DIR, answering
                // retCode 400 without starting a download.
                if(!isInAssistantDir(storePath)){
                    AppLog.error("VipcDataProducer", "invalid storePath");
                    JSONObject badRequest = new JSONObject();
                    try{
                        badRequest.put("retCode", RET_CODE_BAD_REQUEST);
                    } catch (Exception e){

                    }
                    liveData.setData(badRequest);
                    return liveData;
                }
                // Acknowledges with 100 before the download runs. The real result reaches
                // listeners through the later LiveData update.
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("retCode", RET_CODE_DOWNLOAD);
                } catch (Exception e){

                }
                liveData.setData(jsonObject);
                // The task path is storePath plus the last URL segment. For example, storePath
                // /data/bbkcore/assistant/x/ with a url ending in /b.zip gives
                // /data/bbkcore/assistant/x/b.zip, because the two strings are joined as they are.
                DownloadTask downloadTask = new DownloadTask(storePath + url.substring(url.lastIndexOf("/") + 1), syncListener);
                downloadTask.setUrl(url);
                // With netType "2" on mobile data, nothing is downloaded. A 700 update carrying
                // the intended file path and sync token is published, while the caller still
                // receives the 100 acknowledgement set above.
                if(TextUtils.equals(netType, TYPE_NOTIFY) && NetworkManager.getInstance().isMobile()){
                    AppLog.info("VipcDataProducer", "in mobile netWork,just return");
                    LiveData notifyData = LiveData.obtain();
                    JSONObject notifyJob = new JSONObject();
                    try{
                        notifyJob.put("retCode", RET_CODE_MOBILE_NET);
                        notifyJob.put("storePath", downloadTask.getStorePath());
                        notifyJob.put("syncListener", downloadTask.getSyncListener());
                    }catch (Exception e){
                        AppLog.error("VipcDataProducer", "generate json error," + e.toString());
                    }
                    notifyData.setData(notifyJob);
                    ProducerManager.getInstance(context).insertOrUpdateLiveData("biz_operation",
                            106000, notifyData);
                    return liveData;
                } else {
                    // The directory storePath, not the task's file path, is passed to the
                    // downloader. downloadTask goes along as the extra object that both callbacks
                    // cast back to DownloadTask.
                    HttpUtils2.downloadToFile(url, storePath, true, new RequestCallback2() {
                        @Override
                        public void onError(String errorCode, Object extra) {
                            DownloadTask downloadTask = (DownloadTask) extra;
                            String sync = downloadTask.getSyncListener();
                            String storePath = downloadTask.getStorePath();
                            AppLog.debugLegacy("VipcDataProducer", "onError:"+ errorCode + ",sync:"+sync+",storePath:"+storePath);
                            LiveData liveData = LiveData.obtain();
                            JSONObject jsonObject = new JSONObject();
                            try{
                                if (TextUtils.equals(errorCode, "1")) {
                                    jsonObject.put("retCode", RET_CODE_PARSE_ERROR);
                                } else {
                                    jsonObject.put("retCode", RET_CODE_ERROR);
                                }
                                jsonObject.put("storePath", storePath);
                                jsonObject.put("syncListener", sync);
                            }catch (Exception e){
                                AppLog.error("VipcDataProducer", "generate json error,"+e.toString());
                            }

                            liveData.setData(jsonObject);
                            ProducerManager.getInstance(context).insertOrUpdateLiveData("biz_operation",
                                    106000, liveData);

                            // Reports the attempt with status 0. file_size is whatever the task
                            // holds, which is 0 unless setFileLength was called.
                            Map<String, String> extraMap = new HashMap<>();
                            extraMap.put("url", downloadTask.getUrl());
                            extraMap.put("file_size", downloadTask.getFileLength() + "");
                            extraMap.put("status", "0");
                            DataReporter.getInstance().reportEntrance(1, 0, "043|002|03|035", extraMap);
                        }

                        @Override
                        public void onSusscess(String format, int sessionId, Object extra) {
                            DownloadTask finishedTask = (DownloadTask) extra;
                            String sync = finishedTask.getSyncListener();
                            String storePath = finishedTask.getStorePath();
                            AppLog.debugLegacy("VipcDataProducer", "onSuccess,fileName:"+format +"\n"+",sync:"+sync+"\n"
                                    +",storePath:"+storePath+"\n"+",fileLength:"+finishedTask.getFileLength()+"\n"
                                    +",url:"+finishedTask.getUrl());
                            LiveData liveData = LiveData.obtain();
                            JSONObject jsonObject = new JSONObject();
                            try{
                                jsonObject.put("retCode", RET_CODE_SUCCESS);
                                jsonObject.put("storePath", storePath);
                                jsonObject.put("syncListener", sync);
                            }catch (Exception e){
                                AppLog.error("VipcDataProducer", "generate json error,"+e.toString());
                            }

                            try{
                                Runtime.getRuntime().exec("chmod -R 755 "+ASSISTANT_DIR);
                            }catch (Exception e){
                                AppLog.debugLegacy("VipcDataProducer", "error changeMode");
                            }

                            liveData.setData(jsonObject);
                            ProducerManager.getInstance(context).insertOrUpdateLiveData("biz_operation",
                                    106000, liveData);

                            // Same entrance report as the error path, but with status 1.
                            Map<String, String> extraMap = new HashMap<>();
                            extraMap.put("url", downloadTask.getUrl());
                            extraMap.put("file_size", downloadTask.getFileLength() + "");
                            extraMap.put("status", "1");
                            DataReporter.getInstance().reportEntrance(1, 0, "043|002|03|035", extraMap);
                        }
                    }, downloadTask);
                }
                break;
            case TYPE_REQUEST:
                // A request is served only if more than five minutes have passed since the last
                // served one; a refused request returns an empty JSON object without resetting the
                // timer. For example, last at 400000 ms and now 650000 ms gives 250000, which is
                // refused.
                long curr_ms = SystemClock.elapsedRealtime();
                long interval = curr_ms - lastRequestTime;
                if(interval > MIN_REQUEST_INTERVAL_MS){
                    lastRequestTime = SystemClock.elapsedRealtime();
                }else{
                    AppLog.error("VipcDataProducer", "do not reply,time passed:"+interval);
                    liveData.setData(new JSONObject());
                    return liveData;
                }

                String jsonData = "";
                // Only the exact strings "POST" and "GET" issue a call. Any other method leaves
                // jsonData as "", which fails to parse and yields retCode 800.
                if ("POST".equals(reqMethod)) {
                    jsonData = HttpUtils2.postJsonSync(url, body);
                    AppLog.debugLegacy("VipcDataProducer", "post jsonData:");
                } else if ("GET".equals(reqMethod)) {
                    jsonData = HttpUtils2.getText(url, body);
                    AppLog.debugLegacy("VipcDataProducer", "get jsonData:");
                }

                // A response that does not parse as a JSON object is replaced by an object holding
                // only retCode 800; a valid object is returned as it is.
                JSONObject job;
                try{
                    job = new JSONObject(jsonData);
                }catch (Exception e){
                    AppLog.error("VipcDataProducer", "generate data error1:"+e);
                    job = new JSONObject();
                    try{
                        job.put("retCode", RET_CODE_PARSE_ERROR);
                    }catch (Exception error){
                        AppLog.error("VipcDataProducer", "generate data error2:"+error);
                    }
                }
                liveData.setData(job);
                break;
            default:break;
        }

        return liveData;
    }

    /**
     * Both paths are canonicalised and given a trailing separator before the prefix test. So
     * /data/bbkcore/assistantX is rejected, while the directory itself and anything below it are
     * accepted. Empty paths, and I/O errors during resolution, give false.
     */
    private boolean isInAssistantDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String base = new File(ASSISTANT_DIR).getCanonicalPath() + File.separator;
            String target = new File(path).getCanonicalPath() + File.separator;
            return target.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Mutable holder created for each download. url is set right after construction, and
     * fileLength stays 0 until setFileLength is called.
     */
    public static class DownloadTask{
        private String url;
        private String storePath;
        private String syncListener;
        private long fileLength;

        public DownloadTask(String storePath, String syncListener){
            this.storePath = storePath;
            this.syncListener = syncListener;
        }

        public long getFileLength() {
            return fileLength;
        }

        public String getUrl() {
            return url;
        }

        public String getStorePath() {
            return storePath;
        }

        public String getSyncListener() {
            return syncListener;
        }

        public void setFileLength(long fileLength) {
            this.fileLength = fileLength;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
