/*
 * Links one Server to the bus through a ContentObserver on a URI built from the provider authority
 * and the server schema. When a client notifies that URI, onChange checks the query parameters,
 * and onReceive runs realReceive on the io scheduler or inline. realReceive takes the client's
 * Param from the named Storage, runs the version check and Server.process through proceed, then
 * puts the Response into the server's own storage under a key. It then notifies a client URI that
 * carries that key, with action RETURN_DATA. notifyChange and notifyData push NOTIFY_ONLY and
 * NOTIFY_DATA notices to clients without a request, and the async flag set by register controls
 * every later onReceive.
 */
package com.vivo.vipc.databus.request;

import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import vipc.client.VipcLog;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Bus;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;

import java.util.HashMap;

/**
 * {@link ServerProxy}继承自{@link ContentObserver}，是*Server*通信的主要{@link Bus}。主要功能
 * 可以分为以下几个部分：
 * 1、*register*服务端，在总线系统唯一配对一个{@link Server}；
 * 2、监听{@link ContentObserver#onChange(boolean, Uri)}，并转向{@link Server}处理；
 * 3、负责{@link Server}与{@link Storage}之间的数据交互。
 */
public class ServerProxy extends ContentObserver implements Bus {
    private static final String TAG = "ServerProxy";
    @NonNull
    private Server mServer;
    @NonNull
    private Uri serverUri;
    @NonNull
    private String mSchema;
    private UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    @NonNull
    private String mStorageKey;
    /**
     * The Server's package name plus ".vipc"; register checks that a provider with this authority
     * exists.
     */
    private String mTargetAuthority;

    /**
     * Stays true until register stores the caller's choice.
     */
    private boolean async = true;

    /**
     * Schema, storage and package name are read from the Server once here; later changes in what
     * those methods return are not seen.
     */
    private ServerProxy(Server server, Handler handler) {
        super(handler);
        mServer = server;
        mSchema = mServer.getSchema();
        BusUtil.checkString(mSchema, "the schema of server can not be null");

        mStorageKey = mServer.getStorage();
        BusUtil.checkString(mStorageKey, "the storage of server can not be null");

        String client = mServer.getContentProviderPkgName();
        BusUtil.checkString(client, "contentProviderPkgName can not be null");
        mTargetAuthority = client + ".vipc";

        serverUri = BusUtil.build(mTargetAuthority, mSchema, "data_bus_server")
                .build();

        // Only the authority and path are matched, under code 1; query parameters are not part of
        // the match, so client URIs that differ only in their query still match.
        mMatcher.addURI(serverUri.getAuthority(), serverUri.getPath(), 1);
    }

    /**
     * The client URI uses path segment "data_bus_client" and carries schema, action, this server's
     * storage key, keyword and sign as query parameters.
     */
    private Uri buildClientUri(String schema, String sign, String key, String
            authority, String action) {
        return BusUtil.build(authority, schema, "data_bus_client")
                .appendQueryParameter("schema", schema)
                .appendQueryParameter("action", action)
                .appendQueryParameter("storage", mStorageKey)
                .appendQueryParameter("keyword", key)
                .appendQueryParameter("sign", sign)
                .build();
    }

    /**
     * 处理当前的Param，并获取{@link Response}。
     */
    private Response proceed(Param param) {
        Response tempResponse;
        // The client's "version" header must equal this string exactly; a missing header (null)
        // also fails the check.
        String server_version = "bus/1.0.0";
        String client_version = (String) param.getHeaders().get("version");
        if (!TextUtils.equals(client_version, server_version)) {
            String message = "server proceed Version incompatible!! " +
                    "clientVersion=" + client_version + ", serverVersion=" + server_version;
            VipcLog.logError(TAG, message);
            // On a mismatch process is never called and the Param is not recycled.
            tempResponse = Response.obtainError(Response.Code.ERROR_VERSION, message);
        } else {
            try {
                // Any Throwable from process, errors included, becomes a SERVER_UNKNOW_ERROR
                // response, so the client still gets an answer.
                tempResponse = mServer.process(param);
            } catch (Throwable e) {
                String message = "server proceed request exception: " + e.getMessage();
                VipcLog.logError(TAG, message);
                tempResponse = Response.obtainError(Response.Code.SERVER_UNKNOW_ERROR, message);
            }
            // A process implementation that returns null is caught here by BusUtil.checkNull.
            BusUtil.checkNull(tempResponse, "the schema:" + mSchema + " of Server's method " +
                    "process can not return a null response");
            // The Param is recycled only after process has finished with it.
            param.recycle();
        }
        return tempResponse;
    }

    private void realReceive(final String storage, final String authority
            , final String schema, final String clientSign, final String keyword) {
        VipcLog.logDebug(TAG, "server onReceive " +
                "authority=" + authority +
                ", schema=" + schema +
                ", clientInitSign=" + clientSign +
                ", clientReqKeyword=" + keyword +
                ", storage=" + storage +
                ", serverUri=" + serverUri +
                ", obj=" + this);

        // The request is read from the storage named in the client URI; the response is written
        // below to this server's own storage (mStorageKey), which may be a different area.
        Storage realStorage = BusConfig.getStorage(storage);
        if (realStorage == null) {
            String message = "server onReceive schema=" + schema + ", " +
                    "can't not find realStorage " + storage;
            VipcLog.logError(TAG, message);
            mServer.onError(Response.Code.TAKE_DATA_ERROR, message);
            return;
        }
        // Byte data is tried first, and the Bundle is looked up only when no bytes exist, so a
        // request is taken from one source only.
        byte[] resultData = realStorage.take(authority, schema, keyword);
        Bundle complexData = null;
        if (resultData == null) {
            complexData = realStorage.takeComplex(authority, schema, keyword);
            if (complexData == null) {
                String message = "server onReceive resultData=null&&complexData=null , " +
                        "storage=" + storage + ", authority=" + authority + ", schema=" +
                        schema + ", clientReqKeyword=" + keyword;
                VipcLog.logError(TAG, message);
                mServer.onError(Response.Code.TAKE_DATA_ERROR, message);
                return;
            }
        }

        Param recParam = null;
        if (resultData != null) {
            recParam = (Param) ParcelHelp.getParcelable(Param.class, resultData);
        }
        VipcLog.logDebug(TAG, "server onReceive first query " +
                "resultData=" + resultData +
                ", second query complexData=" + complexData +
                ", param=" + recParam);
        // A Bundle-only request has no headers, so the version header proceed expects is added to
        // let it pass the check.
        if (recParam == null && complexData != null) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("version", "bus/1.0.0");
            recParam = Param.obtain(headers, null, complexData);
        }
        if (recParam == null) {
            String message = "server onReceive " + "take param error!!! authority="
                    + authority + ", schema=" + schema + ", clientReqKeyword=" + keyword;
            VipcLog.logError(TAG, message);
            mServer.onError(Response.Code.TAKE_DATA_ERROR, message);
            return;
        }
        Storage realStorage2 = BusConfig.getStorage(mStorageKey);
        if (realStorage2 == null) {
            String message = "server onReceive can't not find realStorage=" +
                    mStorageKey + ", authority=" + authority + ", schema=" + schema + ", " +
                    "clientReqKeyword=" + keyword;
            VipcLog.logError(TAG, message);
            mServer.onError(Response.Code.PUT_DATA_ERROR, message);
            return;
        }

        // Example: a client sends sign "s1" and no keyword; onChange sets keyword to "s1", the two
        // are equal, and the response is stored under "s1". With keyword "k1" a new key from
        // BusUtil.getRandomStr is used instead.
        String queryKey = clientSign;
        if (!TextUtils.equals(clientSign, keyword)) {
            queryKey = BusUtil.getRandomStr(schema);
        }
        boolean putOk = false;
        Response tempRespponse = proceed(recParam);
        if (tempRespponse != null) {
            // A response with a Bundle is stored only as complex data, so its code, bytes and
            // message do not go into storage on that path.
            if (tempRespponse.getComplexData() != null) {
                putOk = realStorage2.putComplex(authority, schema, queryKey,
                        tempRespponse.getComplexData());

            } else {
                putOk = realStorage2.put(authority, schema, queryKey, ParcelHelp.parcelData
                        (tempRespponse));
            }
        }
        // A failed put, or a null response, ends here without notifying the client.
        if (!putOk) {
            String message = "server onReceive put response failure," +
                    " realStorage=" + mStorageKey + ", authority=" + authority +
                    ", schema=" + schema + ", clientReqKeyword=" + keyword;
            VipcLog.logError(TAG, message);
            mServer.onError(Response.Code.PUT_DATA_ERROR, message);
            return;
        }

        // clientSign goes in as sign and queryKey as keyword, which is the key the response was
        // stored under.
        Uri uri = buildClientUri(schema, clientSign, queryKey, authority, "RETURN_DATA");
        VipcLog.logDebug(TAG, "server handle request and put response data successfully. response=" +
                tempRespponse + ", clientReqKeyword=" + keyword + ", notify clientUri=" + uri);
        BusConfig.notifyChange(BusConfig.getApplicationContext(), uri);
    }

    public final void notifyChange() {
        String schema = mSchema;
        String authority = serverUri.getAuthority();
        // The same string serves as sign and keyword; nothing is stored, so clients only learn
        // that data changed.
        String uuid = BusUtil.getRandomStr(schema);
        Uri uri = buildClientUri(schema, uuid, uuid, authority, "NOTIFY_ONLY");
        VipcLog.logDebug(TAG, "server notifyChange clientUri=" + uri);
        BusConfig.notifyChange(BusConfig.getApplicationContext(), uri);

    }

    public final void notifyData(@NonNull Response response) {
        String schema = mSchema;

        Storage realStorage = BusConfig.getStorage(mStorageKey);
        if (realStorage == null) {
            String message = "server notifyData Schema=" + mSchema +
                    ", can't not find realStorage " + mStorageKey;
            VipcLog.logError(TAG, message);
            mServer.onError(Response.Code.PUT_DATA_ERROR, message);
            return;
        }
        boolean result = false;
        // A new key from BusUtil.getRandomStr(schema) is taken for each push and used both as the
        // storage key and as sign and keyword in the URI.
        String uuid = BusUtil.getRandomStr(schema);
        String authority = serverUri.getAuthority();
        Bundle complexData = response.getComplexData();
        // Uses the same split as realReceive: Bundle data goes only through putComplex, otherwise
        // the whole parcelled Response is stored.
        if (complexData == null) {
            result = realStorage.put(authority, schema, uuid, ParcelHelp.parcelData(response));
        } else {
            result = realStorage.putComplex(authority, schema, uuid, complexData);
        }
        if (!result) {
            String message = "server notifyData put data Schema=" + mSchema +
                    ", Storage=" + mStorageKey + ", result=" + result;
            VipcLog.logDebug(TAG, message);
            mServer.onError(Response.Code.PUT_DATA_ERROR, message);
            return;
        }

        Uri uri = buildClientUri(schema, uuid, uuid, authority, "NOTIFY_DATA");
        VipcLog.logDebug(TAG, "server notifyData result=" + result + ", clientUri=" + uri);
        BusConfig.notifyChange(BusConfig.getApplicationContext(), uri);
    }

    @Override
    public void onChange(boolean selfChange, final Uri uri) {
        // Drops notifications for URIs other than serverUri that reach this observer.
        int matchCode = mMatcher.match(uri);
        if (matchCode == UriMatcher.NO_MATCH) {
            VipcLog.logError(TAG, "server onChange uri not match!!");
            return;
        }
        final String authority = uri.getAuthority();
        final String schema = uri.getQueryParameter("schema");
        final String storage = uri.getQueryParameter("storage");
        String clientSign = uri.getQueryParameter("sign");
        String clientReqKeyword = uri.getQueryParameter("keyword");
        // Keyword may be empty, but schema, sign and storage must all be present.
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(clientSign)
                || TextUtils.isEmpty(storage)) {
            VipcLog.logError(TAG, "server onchange error param " +
                    "schema=" + schema +
                    ", clientInitSign=" + clientSign +
                    ", storage=" + storage +
                    ", serverUri=" + serverUri +
                    ", obj=" + this);
            return;
        }
        String keyword = clientReqKeyword;
        // A missing keyword falls back to the sign, which realReceive then reuses as the storage
        // key.
        if (TextUtils.isEmpty(clientReqKeyword)) {
            keyword = clientSign;
        }

        onReceive(storage, authority, schema, clientSign, keyword);
    }

    public void onReceive(final String storage, final String authority, final String schema,
                          final String clientSign, final String keyword) {
        // When async is true the work goes to the io scheduler and onChange returns at once; when
        // false it runs on the thread that delivers onChange.
        if (async) {
            BusConfig.getScheduler().io().execute(new Runnable() {
                @Override
                public void run() {
                    realReceive(storage, authority, schema, clientSign, keyword);
                }
            });
        } else {
            realReceive(storage, authority, schema, clientSign, keyword);
        }
    }

    /**
     * 注册Server以开始监听client的数据请求，目标VipcProvider不存在时注册失败。
     *
     * @param async 是否在io线程中处理请求
     * @return 是否注册成功
     */
    public final boolean register(boolean async) {
        // Without the provider the observer is not registered and async keeps its old value.
        boolean providerExist = VipcDbConstants
                .checkProviderExist(BusConfig.getApplicationContext(), mTargetAuthority);
        if (!providerExist) {
            VipcLog.logError(TAG, "server register " +
                    "fail:can't not find target VipcProvider for " + mTargetAuthority);
            return false;
        }
        this.async = async;
        BusConfig.registerContentObserver(serverUri, false, this);
        VipcLog.logDebug(TAG, "server register observer for serverUri=" + serverUri + ", obj=" + this);
        return true;
    }

    public static ServerProxy create(@NonNull Server server) {
        return create(server, null);
    }

    /**
     * 获得一个{@link ServerProxy}实例
     */
    public static ServerProxy create(@NonNull Server server, Handler handler) {
        BusUtil.checkNull(server, "server can not be null");
        return new ServerProxy(server, handler);
    }

    /**
     * 解除监听 {@link ServerProxy}
     *
     * @see {@link ServerProxy#register(boolean)}
     */
    public final void unRegister() {
        // Does not reset async and does not check whether register succeeded.
        BusConfig.unregisterContentObserver(this);
        VipcLog.logDebug(TAG, "server unRegister observer for serverUri=" + serverUri + ", obj=" + this);
    }
}
