/*
 * Binds to the favorites app's export service and uses it to query or turn on the card's
 * authorization, with query results delivered through the callback given to the constructor. Both
 * public actions record a pending action first. If not bound, they only start binding, and
 * onServiceConnected replays the recorded action once the interface arrives. unbindServer and
 * onServiceDisconnected clear the interface, the bound flag and the pending action, so the next
 * call binds afresh.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vivo.mirafen.widgetcard.R;

import app.log4.LogUtil2;
import app.threading.HeavyWorkerThread;
import mirafen.ipc.MiraFenAuthCallback;
import mirafen.ipc.MiraFenExport;

/**
 * @Description: 获取收藏夹授权处理
 */

class FavoriteAuthServer {
    private final String TAG = "FavoriteAuthServer";
    private final String SERVICE_ACTION = "vivo.favorite.hiboardservice";
    private final String PACKAGE_NAME = "com.vivo.favorite";
    private MiraFenExport miraFenExport;
    private boolean bound;
    private Context context;
    private MiraFenAuthCallback callback;

    /**
     * 0 means no action is waiting, while ACTION_QUERY and ACTION_OPEN name what
     * onServiceConnected runs after a bind. Only the latest call's action is kept.
     */
    private int pendingAction = 0;

    private int ACTION_QUERY = 1;
    private int ACTION_OPEN = 2;

    public FavoriteAuthServer(Context context, MiraFenAuthCallback callback){
        // The application context is kept so the binding is not tied to the lifetime of the
        // component that created this object.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    private void bindServer(){
        try {
            Intent intent = new Intent(SERVICE_ACTION);
            intent.setPackage(PACKAGE_NAME);
            // bound becomes true as soon as bindService accepts, before onServiceConnected, so a
            // call in that gap finds miraFenExport null and only logs.
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            bound = false;
            LogUtil2.errorWithThrowable(TAG, "bindServer" , e);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            miraFenExport = MiraFenExport.ExportStub.asInterface(service);
            bound = true;
            LogUtil2.debug(TAG, "bindServer success!");
            // The query replay goes through queryFavoriteAuthAsync, which now finds bound true and
            // queries on the worker thread. The open replay calls openFavoriteAuth, which now
            // calls updateCard directly on the main thread, where service connection callbacks
            // arrive.
            if( pendingAction == ACTION_QUERY) {
                queryFavoriteAuthAsync();
            } else if (pendingAction == ACTION_OPEN) {
                openFavoriteAuth();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            miraFenExport = null;
            bound = false;
            pendingAction = 0;
            LogUtil2.debug(TAG, "bindServer failed!");
        }
    };

    /**
     * Returns true only when exportCard was called without throwing. The authorization answer
     * itself comes later through callback, not through this return value.
     */
    private boolean queryFavoriteAuthState() {
        if (miraFenExport != null) {
            try {
                LogUtil2.debug(TAG, "getFavoriteAuthState");
                miraFenExport.exportCard(context.getString(R.string.open_jovi_schedule), "hb", callback);
                return true;
            } catch (Exception e) {
                LogUtil2.error(TAG, "[queryFavoriteAuthState] query failed!");
            }
        } else {
            LogUtil2.error(TAG, "[queryFavoriteAuthState] miraFenExport is null");
        }
        return false;
    }

    public void openFavoriteAuth(){
        // Recorded before binding so the connection callback knows to open authorization once
        // connected.
        pendingAction = ACTION_OPEN;
        if( !bound ){
            bindServer();
        } else {
            if (miraFenExport != null) {
                try {
                    miraFenExport.updateCard(true, context.getString(R.string.open_jovi_schedule), "hb");
                } catch (Exception e) {
                    LogUtil2.error(TAG, "[openFavoriteAuth] open auth failed!");
                }
            } else {
                LogUtil2.error(TAG, "[openFavoriteAuth] miraFenExport is null");
            }
        }
    }

    public void queryFavoriteAuthAsync(){
        // The whole check runs on HeavyWorkerThread, so bindServer or the IPC query happens off
        // the caller's thread.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.debug(TAG, "begin queryFavoriteAuthState");
                pendingAction = ACTION_QUERY;
                if (!bound) {
                    bindServer();
                } else {
                    queryFavoriteAuthState();
                }
            }
        });
    }

    public void unbindServer(){
        // Without a live binding, unbindService is skipped, so a second call only logs.
        if (!bound) {
            LogUtil2.debug(TAG, "unbindServer not connect");
            return;
        }
        try {
            context.unbindService(serviceConnection);
        } catch ( Exception e ) {
            LogUtil2.errorWithThrowable(TAG, "unbindServer" , e);
        }
        miraFenExport = null;
        bound = false;
        pendingAction = 0;
    }
}
