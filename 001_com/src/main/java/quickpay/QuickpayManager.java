/*
 * Asks an external service package to run a function, picking the transport by that package's
 * installed version code. From version 2000 up, startFunction binds through connectService. On
 * connection it sends a handshake Message with what 2000 and a reply Messenger, then sends the
 * function Bundle through sendFunctionMessage; a what 2000 reply reaching ReplyHandler unbinds.
 * Below 2000 it starts the service with the same values as Intent extras and releases at once. The
 * messengers are static and shared by every instance, while the context, connection and handler
 * belong to one instance.
 */
package quickpay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;

public class QuickpayManager {
    /**
     * A non-null value means a bound service is available; startFunction and connectService both
     * treat it as the already-connected signal.
     */
    private static volatile Messenger serviceMessenger;
    private static volatile Messenger replyMessenger;
    /**
     * The no-argument Handler constructor ties this handler to the looper of the thread that
     * creates the manager, and it needs a Looper on that thread.
     */
    private volatile Handler clientHandler = new ReplyHandler();
    private volatile ServiceConnection serviceConnection = null;

    private Context context;
    private final int versionCode;

    private QuickpayManager(Context context) {
        this.context = context.getApplicationContext();
        // Read once per instance. A missing package gives 0, which sends startFunction down the
        // startService path.
        this.versionCode = getVersionCode(context);
    }

    private void connectService(ConnectCallback callback) {
        // Because serviceMessenger is static, a connection made by another instance also counts
        // here, and the callback is then never run.
        if (serviceMessenger != null) {
            QuickpayLog.logDebug("QuickpayManager", "Already connect to QuickPay.");
            return;
        }
        QuickpayLog.logInfo("QuickpayManager", "ConnectService: ");
        Intent intent = new Intent();
        intent.setPackage("com.vivo.quickpay");
        intent.setClassName("com.vivo.quickpay","com.vivo.quickpay.fingerkey.QuickPayService");
        if (context != null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    QuickpayLog.logError("QuickpayManager", "onServiceConnected: ," + service);
                    serviceMessenger = new Messenger(service);
                    replyMessenger = new Messenger(clientHandler);
                    // This handshake goes out before the callback's function message and carries
                    // replyTo, so the service can answer on clientHandler.
                    Message message= Message.obtain();
                    message.what = 2000;
                    message.replyTo = replyMessenger;
                    try {
                        serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        QuickpayLog.logError("QuickpayManager", "onServiceConnected, send msg exception, " + e);
                    }
                    if (callback != null) {
                        callback.onConnected();
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    QuickpayLog.logInfo("QuickpayManager", "onServiceDisconnected: ");
                    // Only the shared messengers are cleared here; a later startFunction sees
                    // serviceMessenger as null and binds again, provided the context is still set.
                    serviceMessenger = null;
                    replyMessenger = null;
                }
            };
            try {
                // BIND_AUTO_CREATE creates the service if it is not running; a false return or an
                // exception means no binding was made.
                if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    QuickpayLog.logError("QuickpayManager", "bindService Fail, (No QuickPay Service / No Permission to Connect)");
                    unbind();
                }
            }catch(Exception e){
                QuickpayLog.logError("QuickpayManager", "bindService Fail, (No QuickPay Service / No Permission to Connect) "+ e);
                unbind();
            }
        }
    }

    public static QuickpayManager create(@NonNull Context context) {
        return new QuickpayManager(context);
    }


    private int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("com.vivo.quickpay", 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            QuickpayLog.logError("QuickpayManager", "getVersionCode error, " + e);
            return 0;
        }
    }

    /**
     * Ends this instance's use. Clearing clientHandler and context makes later startFunction calls
     * return early, and unbind is called only while a service messenger exists.
     */
    private void release() {
        QuickpayLog.logDebug("QuickpayManager", "release");
        if (serviceMessenger != null) {
            unbind();
            serviceMessenger = null;
        }
        clientHandler = null;
        if (context != null) {
            context = null;
        }
    }

    private void sendFunctionMessage(int functionId, boolean startDoubleApp) {
        QuickpayLog.logDebug("QuickpayManager", "sendFunctionMessageToService() called with: functionId = [" + functionId + "], startDoubleApp = [" + startDoubleApp + "]");
        Bundle bundle = new Bundle();
        // The service reads the request from this Bundle. The Message keeps its default what of 0,
        // which keeps it apart from the 2000 handshake.
        bundle.putString("actionName", "startServiceWithFunctionId");
        bundle.putInt("functionId", functionId);
        bundle.putBoolean("startDoubleApp", startDoubleApp);
        Message message = Message.obtain();
        message.setData(bundle);
        try {
            serviceMessenger.send(message);
        } catch (RemoteException e) {
            QuickpayLog.logError("QuickpayManager", "sendFunctionMessageToService error, " + e);
            unbind();
        }
    }

    private void unbind() {
        QuickpayLog.logInfo("QuickpayManager", "unBind: ");
        if (serviceMessenger == null) {
            return;
        }
        if (context != null) {
            QuickpayLog.logInfo("QuickpayManager", "unBindService: ");
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                QuickpayLog.logError("QuickpayManager", "unBind: Fail, Maybe have not Connnected to Remote Service.");
            }
        }
        // serviceMessenger is nulled before release runs, so release skips its own unbind call and
        // the two methods do not recurse.
        serviceConnection = null;
        serviceMessenger = null;
        replyMessenger = null;
        release();
    }

    /**
     * Locks on this instance only. Binding completes later in onServiceConnected, so on a fresh
     * connection the function message is sent from there rather than within this call.
     */
    public synchronized void startFunction(final int functionId, final boolean startDoubleApp) {
        if (this.context == null) {
            QuickpayLog.logError("QuickpayManager", "startFunction: Context is Null, Return.");
            return;
        }
        QuickpayLog.logInfo("QuickpayManager", "startFunction: QuickPay Version Code.["+ this.versionCode+"]");
        // A versionCode of 1999, or 0 when the package is missing, falls through to the
        // startService branch below.
        if (this.versionCode >= 2000) {      //QuickPay启动支持bindService方式
            QuickpayLog.logDebug("QuickpayManager", "startFunction: [bindService]");
            if (serviceMessenger == null) {
                connectService(new ConnectCallback() {
                    @Override
                    public void onConnected() {
                        sendFunctionMessage(functionId, startDoubleApp);
                    }
                });
            } else {
                sendFunctionMessage(functionId, startDoubleApp);
            }
        } else {  //QuickPay启动依然采用startService方式
            Intent startFunctionIntent = new Intent();
            startFunctionIntent.setPackage("com.vivo.quickpay");
            startFunctionIntent.setClassName("com.vivo.quickpay","com.vivo.quickpay.fingerkey.QuickPayService");
            startFunctionIntent.putExtra("actionName", "startServiceWithFunctionId");
            // On this path functionId travels as a String extra, whereas the bound path puts it in
            // the Bundle as an int.
            startFunctionIntent.putExtra("functionId", String.valueOf(functionId));
            startFunctionIntent.putExtra("startDoubleApp", startDoubleApp);
            // Starts as a foreground service from API 26 upward and as a plain service below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                QuickpayLog.logDebug("QuickpayManager", "startFunction: [startForeground]");
                this.context.startForegroundService(startFunctionIntent);
            } else {
                QuickpayLog.logDebug("QuickpayManager", "startFunction: [startService]");
                this.context.startService(startFunctionIntent);
            }
            // Nothing is bound on this path, so release only drops the handler and context,
            // leaving this instance unable to start another function.
            release();          //QuickPay拉起后断开与其的连接
        }
    }

    interface ConnectCallback {
        void onConnected();
    }

    /**
     * Runs on the looper of the thread that built the manager. A what 2000 reply ends the binding
     * through unbind, which also releases the instance.
     */
    class ReplyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            QuickpayLog.logError("QuickpayManager", "handleMessage: " + msg.what);
            if (msg.what == 2000) {
               unbind();
            }
        }
    }
}
