/*
 * Uploads file events for analytics modules, either at once or later from a local database.
 * uploadImmediate sends a file straight away when the event config, the network rules and the
 * runtime state allow it. Otherwise it calls saveDelayed, which copies the file and stores a
 * FileEntity row. reportFileDataFromDb later drains one module's rows. It filters them by event
 * config and network rules, and unless forced it waits until enough rows are queued. uploadFiles
 * then sends the rows one at a time and blocks on a shared lock until DelayedUploadCallback
 * reports each result. busyModules stops two drains of the same module from running together.
 * disabledModules holds modules found empty, and its flags are cleared when the network switches
 * to Wi-Fi. Each successful upload is passed on as a single tracker event that carries the
 * returned uri.
 */
package report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ConfigFacade;
import com.vivo.vcodeimpl.config.UploadRules;
import com.vivo.vcodeimpl.core.RuntimeStateProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import db.FileEntity;
import db.UploadEventDao;
import network.NetworkListener;
import network.NetworkMonitor2;
import quality.QualityTracker;
import util.FilePathUtil;
import util.MapUtil;

/**
 * 管理文件上传
 */
public final class FileReportManager implements NetworkListener {

    /**
     * Created lazily by getInstance, and the constructor also registers this object for network
     * changes.
     */
    private static FileReportManager instance;

    private final Context context;

    // 正在warm上报的module
    private static final Map<String, Boolean> busyModules = new ConcurrentHashMap<>();

    // warm检查没有数据时的module
    private static final Map<String, Boolean> disabledModules = new ConcurrentHashMap<>();
    private static final String tag = RuleUtil.genTag("FileManager");
    /**
     * uploadFiles waits on this monitor and DelayedUploadCallback notifies it, so each
     * asynchronous upload becomes one step of a sequential loop.
     */
    private final Object lock = new Object();

    /**
     * Because the constructor runs once, on the first getInstance, the network listener is added
     * only once.
     */
    private FileReportManager() {
        context = TrackerConfigImpl.getInstance().getContext();
        NetworkMonitor2.addListener(this);
    }

    /**
     * 保存事件, 文件
     *
     * @param event 事件
     * @param needSaveFile 上传失败时为true(记一次重试),
     *                     没满足上报条件时为false
     */
    public void saveDelayed(DataEvent event, boolean needSaveFile) {
        // When this config check fails, the event is counted as dropped with reason 1 and nothing
        // is copied or stored.
        if (!ConfigFacade.c().m()) {
            LogUtil.e(tag, "sdcard no enough space");
            QualityTracker.getInstance().recordDropped(event.getModuleId(), 1, event.getEventId());
            return;
        }
        // 创建 file path
        String agentFilePath = FilePathUtil.buildFilePath(event.getModuleId(), event.getFileName());

        // 把文件copy一份
        String filePath = FilePathUtil.copyFile(event.getModuleId(), event.getData(), agentFilePath, event.getEventId());
        if (TextUtils.isEmpty(filePath)){
            LogUtil.e(tag, "onFileDelayEvent copy file fail.");
            return;
        }
        // 保存file 至db
        FileEntity fileEvent = buildFileEvent(event, null, needSaveFile ? 1 : 0, agentFilePath);
        UploadEventDao.getInstance().insert(fileEvent);
    }

    /**
     * Only the module's database rows are deleted here.
     */
    public void deleteByModule(String moduleId) {
        // clear db data
        UploadEventDao.getInstance().deleteByModule(moduleId);
    }

    /**
     * 上传module 从数据db
     */
    public void reportFileDataFromDb(String moduleId,boolean ignoreBatteryThreshold) {
        LogUtil.i(tag, "reportFileDataFromDB moduleId: " + moduleId);
        // 无需过滤电量不足并且已经被禁用了
        if (!ignoreBatteryThreshold && MapUtil.getOrDefault(disabledModules, moduleId, Boolean.FALSE)) {
            disabledModules.put(moduleId,Boolean.FALSE);
            return;
        }
        // 正在调用warm file
        if (MapUtil.getOrDefault(busyModules, moduleId, Boolean.FALSE)) {
            LogUtil.i(tag, "reportFileDataFromDB db is busy");
            return;
        }
        // 获取module config
        ModuleConfig moduleConfig = ConfigFacade.c().e(moduleId);
        // 判断能否上传文件
        if (!UploadRules.a(moduleConfig)) {
            return;
        }
        // 记录正在调用state
        busyModules.put(moduleId,Boolean.TRUE);
        List<FileEntity> list = UploadEventDao.getInstance().queryByModule(moduleId);
        if (list == null || list.isEmpty()) {
            LogUtil.d(tag, "doReportFileDataFromDB db is empty");
            // 如果不是忽略电量不足则把对应的module禁用
            if (!ignoreBatteryThreshold) {
                // This block synchronizes on the map, the same monitor onNetworkChanged takes when
                // it clears the map, and it sets the flag only for modules that already have an
                // entry.
                synchronized (disabledModules) {
                    if (disabledModules.get(moduleId) != null) {
                        disabledModules.put(moduleId, true);
                    }
                }
            }

            markNotBusy(moduleId);
            return;
        }
        LogUtil.d(tag, "doReportFileDataFromDB list size: " + list.size());
        List<FileEntity> newList = new ArrayList<>();

        // A row is kept only when its event config exists and is enabled and its network rule
        // passes. A failed network rule is counted as a network failure with code 2.
        for (FileEntity event : list) {
            String eventId = event.getEventId();
            ModuleConfig.EventConfig eventConfig = ConfigFacade.c().a(moduleId, eventId);
            // 判断当前event相关的config是否存在，并且判断config是否是打开的状态
            if (eventConfig == null || !eventConfig.u()) {
                LogUtil.i(tag, "event config is null or no enabled, eventId: " + eventId);
                continue;
            }

            if (!UploadRules.a(context, moduleId, eventId)) {
                QualityTracker.getInstance().recordNetFailure(moduleId, 2);
                continue;
            }
            newList.add(event);
        }
        if (newList.size() == 0) {
            markNotBusy(moduleId);
            return;
        }
        LogUtil.d(tag, "forceUpload: " + ignoreBatteryThreshold);
        //如果不是强制上传并且批量上传的queueSize 没达到一定的阀值，则暂时不上报
        if (!ignoreBatteryThreshold && newList.size() < (int)(moduleConfig.b().A() * 0.3)) {
            LogUtil.i(tag, "get db list size smaller than 0.30 of trigger size!");
            markNotBusy(moduleId);
            return;
        }
        // The config's retry limit is passed on, and uploadFiles clears the busy flag itself on
        // every return.
        uploadFiles(moduleId, newList, moduleConfig.b().g());
    }

    public static FileReportManager getInstance() {
        // Uses double-checked creation under the class lock, so only one instance is built.
        if (instance == null) {
            synchronized (FileReportManager.class) {
                if (instance == null) {
                    instance = new FileReportManager();
                }
            }
        }
        return instance;
    }

    public void uploadImmediate(final DataEvent event) {
        final String moduleId = event.getModuleId();

        String eventId = event.getEventId();
        ModuleConfig.EventConfig eventConfig = ConfigFacade.c().a(moduleId, eventId);

        // If the event has no config, it goes to the delayed queue with retry count 0.
        if (eventConfig == null) {
            LogUtil.e(tag, "data event config null. immediate -> delay");
            // delay report
            PCConnUtil.eventReport(event.getRid(), 1, "module config null");
            getInstance().saveDelayed(event, false);
            return;
        }
        LogUtil.d(tag,"onFileImmediateEvent moduleId:" + moduleId + "eventID : " +event.getEventId()
         +" eventType: "+eventConfig.h());
        if (!UploadRules.a(context, moduleId, event.getEventId())) {
            LogUtil.e(tag, "data event immediate network not ok. immediate -> delay");
            // delay report
            PCConnUtil.eventReport(event.getRid(), 1, "net not match");
            QualityTracker.getInstance().recordNetFailure(moduleId, 2);
            getInstance().saveDelayed(event, false);
            return;
        }

        // Both runtime checks must pass, or the event is delayed instead of uploaded.
        if (!RuntimeStateProvider.b().f() || !RuntimeStateProvider.b().g()) {
            LogUtil.i(tag, "trace imm break by power saving");
            PCConnUtil.eventReport(event.getRid(), 1, "screen off");
            getInstance().saveDelayed(event, false);
            return;
        }

        // The listener is called asynchronously. On failure the event is saved with one retry
        // already counted.
        FileUploader.upload(moduleId, event.getEventId(), event.getData(), event.getFileName(), new UploadResultListener() {
            @Override
            public void onUploadFailed(int errorCode) {
                markNotBusy(moduleId);
                LogUtil.e(tag, "imme file upload fail. immediate -> delay");
                getInstance().saveDelayed(event, true);
                PCConnUtil.eventReport(event.getRid(), 1, "upload fail");
                QualityTracker.getInstance().recordNetFailure(moduleId, 1);
            }

            @Override
            public void onUploadSuccess(String uri) {
                LogUtil.i(tag, "imme file upload success ");
                // FileUploader calls onUploadSuccess only for a uri that passed this same check,
                // and this test repeats it.
                if (RuleUtil.isLegalFileUri(uri)) {
                    // 上传成功，发送本地上报成功消息并上报埋点
                    PCConnUtil.eventReport(event.getRid(), 2, null);
                    // The entity built from this event is reported but never inserted into the
                    // database.
                    reportImmediateFile(moduleId, event, uri);
                } else {
                    LogUtil.e(tag, "onUpload response uri invalid " + uri);
                    getInstance().saveDelayed(event, true);
                    markNotBusy(moduleId);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and blocks it for up to 16 seconds for each file sent.
     */
    private void uploadFiles(String moduleId, @NonNull List<FileEntity> list, int maxRetryTimes) {
        DelayedUploadCallback listener = null;
        for (FileEntity event : list) {
            // The runtime state is checked before every file, so a change in the middle of a batch
            // stops the rest, and the remaining rows stay in the database for the next drain.
            if (RuntimeStateProvider.b().e() || !RuntimeStateProvider.b().f() || !RuntimeStateProvider.b().g()) {
                LogUtil.i(tag, "file report break by power saving");
                markNotBusy(moduleId);
                return;
            }
            String fileName = event.getFilePath();
            // The stored path is joined to the shared file directory.
            String filePath = FilePathUtil.getFileDir() + "/" + fileName;
            LogUtil.d(tag, "upload filePath = " + filePath);
            File file = new File(filePath);
            // A stored uri means this row was already uploaded. Only the local file is deleted
            // here, and the row is left as it is.
            if (!TextUtils.isEmpty(event.getUri())) {
                // 删除已经上传成功的文件，并且有响应的uri
                LogUtil.d(tag, "has upload before, delete file! " + filePath);
                FileUtil.deleteFile(file);
                continue;
            }
            // 判断文件存不存在， 如果文件不存在直接将本地数据删除
            if (!file.exists()) {
                LogUtil.d(tag, "file no exists, filePath = " + filePath);
                QualityTracker.getInstance().recordFileError(moduleId, 51);
                QualityTracker.getInstance().recordDropped(moduleId, 5, event.getEventId());
                UploadEventDao.getInstance().delete(event);
                continue;
            }
            // 判断文件是否有可读权限
            if (!file.canRead()) {
                LogUtil.d(tag, "file can no read filePath = " + filePath);
                QualityTracker.getInstance().recordFileError(moduleId, 52);
                QualityTracker.getInstance().recordDropped(moduleId, 5, event.getEventId());
                UploadEventDao.getInstance().delete(event);
                continue;
            }
            // 上传次数大于规定次数不上传 直接删除文件和db记录并上报失败消息
            if (event.getRetryCount() > maxRetryTimes) {
                LogUtil.i(tag, "file upload too many retries = " + event.getRetryCount());
                QualityTracker.getInstance().recordDropped(moduleId, 6, event.getEventId());
                FileUtil.deleteFile(file);
                UploadEventDao.getInstance().delete(event);
                continue;
            }
            //读取文件内容
            byte[] data = FileUtil.readFileData(file);
            // When the content cannot be read, the row and the file are both kept for a later
            // drain.
            if (data == null) {
                LogUtil.i(tag, "readFileData null, skip!");
                continue;
            }

            // One callback object is reused for the whole batch, and setPendingEvent points it at
            // the row being sent now so the result updates that row.
            if (listener == null) {
                listener = new DelayedUploadCallback(event);
            } else {
                listener.setPendingEvent(event);
            }

            FileUploader.upload(moduleId, event.getEventId(), data,
                    FilePathUtil.getFileName(event.getFilePath()), listener);

            try{
                // The wait ends at the callback's notifyAll or after 16 seconds, whichever comes
                // first, and the loop goes on either way.
                synchronized (lock) {
                    //阻塞，16秒, 等待listener返回上传
                    lock.wait(16 * 1000);
                }
            } catch (Exception e) {
                LogUtil.w(tag, "wait error "+e.getMessage());
            }
        }
        markNotBusy(moduleId);
    }

    @Override
    public void onNetworkChanged(@NonNull Bundle data) {
        // A change to Wi-Fi clears every disabled flag, so every module may drain again.
        int netType = data.getInt("network_type");
        if (netType == ConnectivityManager.TYPE_WIFI) {
            synchronized (disabledModules) {
                disabledModules.clear();
            }
        }
    }

    /**
     * The immediate path calls this after a successful upload to report the event and clear the
     * module's busy flag.
     */
    private void reportImmediateFile(String moduleId, @NonNull DataEvent event, @NonNull String uri) {
        String agentFilePath = FilePathUtil.buildFilePath(event.getModuleId(), event.getFileName());
        FileEntity entity = buildFileEvent(event, uri, 0, agentFilePath);
        reportSingleEvent(entity);
        QualityTracker.getInstance().recordReported(moduleId, 1, new String[]{event.getEventId()});
        markNotBusy(moduleId);
    }

    /**
     * The order is: delete the local file, count the report, send the tracker event, then remove
     * the row.
     */
    private void finishDelayedFile(String moduleId, @NonNull FileEntity entity) {
        deleteEventFile(entity);
        QualityTracker.getInstance().recordReported(moduleId, 1, new String[]{entity.getEventId()});
        reportSingleEvent(entity);
        UploadEventDao.getInstance().delete(entity);
    }

    /**
     * Every exit from a drain ends here, and the entry is set to false instead of being removed.
     */
    private void markNotBusy(String moduleId) {
        busyModules.put(moduleId,Boolean.FALSE);
    }

    @NonNull
    private FileEntity buildFileEvent(@NonNull DataEvent event, String uri, int isFailedFile, String filePath) {
        FileEntity entity;
        // An empty rid uses the no-argument constructor, and any other rid is passed to the
        // entity.
        if (TextUtils.isEmpty(event.getRid())) {
            entity = new FileEntity();
        } else {
            entity = new FileEntity(event.getRid());
        }

        entity.setModuleId(event.getModuleId());
        entity.setFilePath(filePath);
        entity.setEventId(event.getEventId());
        entity.setEventTime(event.getStartTime());
        entity.setUri(uri);
        // The retry count starts at 0 or 1, taken from isFailedFile.
        entity.setRetryCount(isFailedFile);
        Map<String, String> params = event.getParams();
        entity.setParams(params);

        ModuleConfig.EventConfig eventConfig = ConfigFacade.c().a(event.getModuleId(), event.getEventId());

        int regularReportTime = 0;
        // The event params may carry a regular-report value in hours, and text that cannot be
        // parsed leaves it at 0.
        if (params != null && params.containsKey("_vcode_regular_report")) {
            try {
                String timeStr = params.get("_vcode_regular_report");
                if (timeStr != null) {
                    regularReportTime = Integer.parseInt(timeStr);
                }
            } catch (NumberFormatException e) {
                LogUtil.e(tag, "parse delay time error!");
            }
        }

        // 优先取eventconfig 中配置的
        if (eventConfig != null && eventConfig.o() > 0) {
            regularReportTime = eventConfig.o();
        }

        // The value is clamped to the range 0 to 12 hours.
        if (regularReportTime < 0) {
            regularReportTime = 0;
        } else if (regularReportTime > 12) {
            regularReportTime = 12;
        }

        int randomDelayTime = 0;
        if (regularReportTime > 0) {
            // Picks a random delay below the window, in milliseconds. For example, 2 hours gives a
            // value in [0, 7200000), and 12 hours gives at most 43199999, which fits in an int.
            randomDelayTime = new Random().nextInt(regularReportTime * 3600 * 1000);
        }

        LogUtil.d(tag, "set " + event.getEventId() + " delay " + randomDelayTime);

        entity.setDelayTime(randomDelayTime);
        return entity;
    }

    private void deleteEventFile(@NonNull FileEntity entity) {
        String fileName = entity.getFilePath();
        String filePath = FilePathUtil.getFileDir() + "/" + fileName;
        LogUtil.d(tag, "deleteFile filePath = " + filePath);
        FileUtil.deleteFile(new File(filePath));
    }

    /**
     * Callback reused for every file in one uploadFiles batch, and each result applies to
     * pendingEvent.
     */
    private class DelayedUploadCallback implements UploadResultListener {
        private FileEntity pendingEvent;
        private DelayedUploadCallback(FileEntity event) {
            pendingEvent = event;
        }

        private void setPendingEvent(FileEntity event) {
            pendingEvent = event;
        }

        @Override
        public void onUploadFailed(int errorCode) {
            LogUtil.i(tag, "delay file upload fail error code = " + errorCode);
            try {
                // A failure increases the retry count and saves it, so the row moves closer to the
                // maxRetryTimes cutoff with each drain.
                pendingEvent.setRetryCount(pendingEvent.getRetryCount() + 1);
                PCConnUtil.eventReport(pendingEvent.getRid(), 1, "upload fail");
                UploadEventDao.getInstance().update(pendingEvent);
                QualityTracker.getInstance().recordNetFailure(pendingEvent.getModuleId(), 1);
            } finally {
                // The finally block wakes uploadFiles even if the bookkeeping above throws.
                try{
                    synchronized (lock){
                        lock.notifyAll();
                    }
                }catch (Exception e){
                    LogUtil.w(tag, "notify error "+e.getMessage());
                }
            }
        }

        @Override
        public void onUploadSuccess(String uri) {
            LogUtil.i(tag, "delay file upload success ");
            try {
                if (RuleUtil.isLegalFileUri(uri)) {
                    // 上传成功：响应本地事件上报成功
                    pendingEvent.setUri(uri);
                    PCConnUtil.eventReport(pendingEvent.getRid(), 2, null);

                    // finishDelayedFile deletes both the file and the row, so this entity is not
                    // sent again.
                    finishDelayedFile(pendingEvent.getModuleId(), pendingEvent);
                } else {
                    LogUtil.e(tag, "onUpload response uri invalid " + uri);
                    // An invalid uri is handled like a failed upload, with a higher retry count
                    // and a network failure recorded.
                    pendingEvent.setRetryCount(pendingEvent.getRetryCount() + 1);
                    UploadEventDao.getInstance().update(pendingEvent);
                    QualityTracker.getInstance().recordNetFailure(pendingEvent.getModuleId(), 1);
                }
            } finally {
                try{
                    synchronized (lock){
                        lock.notifyAll();
                    }
                }catch (Exception e){
                    LogUtil.w(tag, "notify error "+e.getMessage());
                }
            }
        }
    }

    private void reportSingleEvent(FileEntity entity) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(tag, "report single id = " + entity.getId() + ", uri = " + entity.getUri());
        }
        // Null params are replaced by a new map, while a map taken from the entity is changed in
        // place.
        Map<String, String> params = entity.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        // add event params
        params.put("__vcode_fid",String.valueOf(entity.getId()));
        params.put("uriId",entity.getUri());
        // build event
        SingleEvent singleEvent = new SingleEvent(entity.getModuleId(), entity.getEventId(), entity.getEventTime(), 0, params);
        singleEvent.setRid(entity.getRid());

        TrackerImpl.getInstance().onSingleEvent(singleEvent);
    }
}
