/*
 * Records the app's log lines into a file for a limited time window that a broadcast starts. The
 * constructor registers a receiver. A usage-excess broadcast with positive times starts a session
 * when state is 0. On the executor it asks a content provider for a file path, then builds the
 * queue, pool, writer thread and timer, moving state from 0 to 1 to 2. While state is 2, log turns
 * each message and stack line into a pooled record and queues it. The timer or a date change calls
 * finishRecording, which queues a stop marker.
 */
package app.trafficlog;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class LogManager {
    private final Application application;
    private BlockingQueue<LogRecord> queue;
    /**
     * 0 is idle, 1 is starting or finishing, 2 is recording. It is volatile because the receiver,
     * the executor, the timer and the logging threads all read or write it.
     */
    private volatile int state = 0;
    private final int pid = android.os.Process.myPid();
    private LogRecordPool pool;
    /**
     * Not reset when a session ends, so the cap of 10000 in canRecord covers the whole life of
     * this manager.
     */
    private int recordCount = 0;
    private Timer timer;
    private LogWriterThread writerThread;

    // 日志记录主入口
    void log(String str, String str2, String str3, Throwable th) {
        if (str == null || str2 == null) {
            return;
        }
        // Skips tags that start with the same prefix LogUtil2 puts on its own messages.
        if (str2.startsWith("traffic_dog") || !canRecord()) {
            return;
        }
        // 当前时间戳
        long currentTimeMillis = System.currentTimeMillis();
        // The message line and every stack line share this one timestamp.
        if (!TextUtils.isEmpty(str3)) {
            appendRecord(currentTimeMillis, str, str2, str3);
        }
        if (th != null) {
            // 堆栈按行逐条记录
            String stackTraceString = Log.getStackTraceString(th);
            // A throwable whose trace has three non-empty lines, logged with message "x", yields
            // four records. Empty lines, such as a trailing one, are skipped.
            for (String str4 : stackTraceString.split("\n")) {
                if (!TextUtils.isEmpty(str4)) {
                    appendRecord(currentTimeMillis, str, str2, str4);
                }
            }
        }
    }

    // 私有方法 - 向队列中添加记录
    private void appendRecord(long j, String str, String str2, String str3) {
        try {
            // Counted before the put, so a failed append still counts toward the cap.
            recordCount++;
            LogRecord obtain = pool.obtain();
            obtain.setTimeMillis(j);
            obtain.setLevel(str);
            obtain.setTag(str2);
            obtain.setMessage(str3);
            // The queue is unbounded, so put does not wait. If a session ends after canRecord,
            // pool or queue may be null; the exception is caught below and the line is dropped.
            queue.put(obtain);
        } catch (Exception e) {
            LogUtil2.print("Logger", "append failed:" + e.getMessage());
        }
    }

    // 私有方法 - 检查是否可以记录日志
    private boolean canRecord() {
        return state == 2 && application != null && recordCount < 10000;
    }

    // 私有方法 - 完成记录过程
    private void finishRecording() {
        try {
            // State 1 blocks new log calls at once, and makes a session startup still in progress
            // abandon itself at its state check.
            state = 1;
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            // 发送结束信号到队列
            LogRecord obtain = new LogRecord();
            obtain.setFinished(true);
            if (queue != null) {
                // The queue is first in, first out, so the writer drains every earlier line before
                // it reaches the marker and closes the file.
                queue.put(obtain);
            }
            // 清理资源
            writerThread = null;
            // Only this manager drops its references; the writer thread keeps the queue and pool
            // until it exits.
            queue = null;
            pool = null;
            // Back to 0, so the next usage-excess broadcast can start a new session.
            state = 0;
        } catch (Exception e) {
            LogUtil2.print("Logger", "finish failed:" + e.getMessage());
        }
    }

    // 公开方法 - 构造函数
    public LogManager(Application application) {
        this.application = application;
        // Registers at construction, so the receiver stays bound to the Application for the life
        // of this manager.
        registerDateReceiver();
    }

    // 私有方法 - 请求新日志文件
    private String requestNewFile(String str) {
        try {
            Uri parse = Uri.parse("content://com.cymerio.secure.datamonitor");
            Bundle bundle = new Bundle();
            bundle.putString("file_name", str);
            Bundle call = application.getContentResolver().call(parse, "method_traffic_dog_new_file", null, bundle);
            // Success needs a true status flag in the reply; otherwise null is returned, and
            // startRecording gives up and returns to state 0.
            if (call != null && call.getBoolean("call_status_state")) {
                return call.getString("file_path");
            }
            return null;
        } catch (Exception e) {
            LogUtil2.print("Logger", "newFile failed:" + e.getMessage());
            return null;
        }
    }

    // 私有方法 - 注册日期变更与流量超额记录接收器
    @SuppressLint("WrongConstant")
    private void registerDateReceiver() {
        // 类的匿名内部类实现广播接收
        IntentFilter intentFilter = new IntentFilter("android.intent.action.DATE_CHANGED");
        intentFilter.addAction("com.cymerio.secure.action.DATA_USAGE_EXCESS_RECORD");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.DATE_CHANGED".equals(intent.getAction())) {
                    // A date change ends the session at once, whatever time the timer has left.
                    finishRecording();
                } else if ("com.cymerio.secure.action.DATA_USAGE_EXCESS_RECORD".equals(intent.getAction()) && state == 0) {
                    long j = 0;
                    long longExtra = intent.getLongExtra("occurred_time_millis", 0);
                    // The window defaults to 300000 ms, which is five minutes. A zero or negative
                    // value in either extra skips recording.
                    long longExtra2 = intent.getLongExtra("record_time_millis", 300000);
                    if (longExtra > j && longExtra2 > j) {
                        startRecording(longExtra, longExtra2);
                    }
                }
            }
        };
        // 动态注册广播接收器
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 this overload takes flags; 2 is the value of Context.RECEIVER_EXPORTED.
            // Only senders that hold the named permission reach the receiver.
            application.registerReceiver(receiver, intentFilter, "com.cymerio.secure.datamonitorprovider.permission", null, 2);
        } else {
            application.registerReceiver(receiver, intentFilter, "com.cymerio.secure.datamonitorprovider.permission", null);
        }
    }

    // 私有方法 - 开始记录流程
    private void startRecording(final long occurredTimeMillis, final long recordTimeMillis) {
        // Set before the async work, so a second broadcast arriving meanwhile sees state 1 and is
        // ignored.
        state = 1;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 构建新文件名
                String sb = application.getPackageName() + "@" + occurredTimeMillis +
                        "_" +
                        pid +
                        ".info";
                // 请求新文件
                String newFile = requestNewFile(sb);
                synchronized (LogManager.class) {
                    // A state other than 1 means finishRecording ran in the meantime, for example
                    // after a date change, so this session is abandoned.
                    if (TextUtils.isEmpty(newFile) || state != 1) {
                        state = 0;
                    } else {
                        // 设置定时器
                        timer = new Timer();
                        // Ends the session once recordTimeMillis have passed.
                        timer.schedule(new TimerTask() {
                            @Override // java.util.TimerTask, java.lang.Runnable
                            public void run() {
                                finishRecording();
                            }
                        }, recordTimeMillis);
                        // 创建队列和对象池
                        queue = new LinkedBlockingQueue<>();
                        pool = new LogRecordPool(100);
                        // 启动写入线程
                        writerThread = new LogWriterThread(newFile, queue, pool);
                        writerThread.start();
                        // Set last, after the queue, pool and thread exist, so log only ever sees
                        // a complete session.
                        state = 2;
                    }
                }
            }
        });
    }
}
