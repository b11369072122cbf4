/*
 * Client side of one data bus request, carried over ContentProvider change notifications. The
 * request parameters are serialized into a configured Storage under a random key. A notification
 * on the server's data_bus_server URI then tells the server the schema, storage, key and this
 * proxy's random sign. The proxy is also a ContentObserver on its own data_bus_client URI. The
 * server answers by notifying that URI with query parameters saying where the response is stored,
 * and onReceive reads and parses it on the IO scheduler before handing it to the subscriber.
 * register must run before replies can be seen, and unRegister also recycles the Request.
 */
package com.vivo.vipc.databus.request;

import android.annotation.SuppressLint;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import vipc.client.VipcLog;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.interfaces.Bus;
import com.vivo.vipc.databus.interfaces.CallListener;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;

import java.util.ArrayList;
import java.util.HashMap;

public class CallProxy extends ContentObserver implements Bus, Runnable {
    private static final String TAG = "Client_CallProxy";
    /**
     * Server package name plus ".vipc"; for example, package a.b gives a.b.vipc. It is used both
     * as the provider authority checked by isProviderExist and as the authority of the request and
     * reply URIs.
     */
    protected String mServerAuthority;
    private UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private Request mRequest;
    private int mReqAction;   // 请求类型
    private Subscriber mSubscriber;
    /**
     * Created once in the constructor, so every send from this proxy, including re-sends after
     * NOTIFY_ONLY, carries the same sign. RETURN_DATA replies must echo it.
     */
    private String mClientInitSign = null;  // 签名，多个agent之间通信确定身份
    private Uri mClientUri;  // 请求事件代理化(使用uri发出请求数据，将事件转化为uri)

    CallProxy(Subscriber subscriber, Request request) {
        // No Handler is given, so onChange runs on whatever thread delivers the notification; the
        // parsing work is moved to the IO scheduler in onReceive.
        super(null);
        // A null subscriber is replaced by Subscriber.Default(), so the response and error paths
        // call mSubscriber without null checks.
        this.mSubscriber = subscriber == null ? Subscriber.Default() : subscriber;
        this.mRequest = request;
        this.mClientInitSign = BusUtil.getRandomStr(request.getServerSchema());   // 每个请求都重新生成一个新的签名
        this.mReqAction = request.getAction();
        this.mServerAuthority = request.getServerPkgName() + ".vipc";
        this.mClientUri = BusUtil.build(mServerAuthority, request.getServerSchema(), "data_bus_client")
                .build();

        // Only URIs with this authority and path match with code 1. UriMatcher ignores query
        // parameters, so the server's added parameters do not affect the match.
        mMatcher.addURI(mClientUri.getAuthority(), mClientUri.getPath(), 1);
    }

    private Param getParam(Request request) {
        // Every request carries a head with a single version entry. The body data is null when the
        // request has no body.
        HashMap<String, String> head = new HashMap<>();   // 请求头部信息传递都需要遵循一定的标准格式，接收端需要统一解析
        head.put("version", "bus/1.0.0");
        Body body = request.getBody();
        return Param.obtain(head, body != null ? body.data() : null, request.getBundle());  // 请求参数
    }

    private boolean isMatch(String clientSign) {
        return TextUtils.equals(clientSign, mClientInitSign);  // 签名比较进行身份判断
    }

    // 接收端有数据发送后执行，解析数据
    private void onReceive(final String storage, final String authority, final String schema,
                           final String keyword, final String action) {
        // 在非主线程中解析数据，调用结束时回调subscriber

        BusConfig.getScheduler().io().execute(new Runnable() {
            @Override
            public void run() {
                VipcLog.logDebug(TAG, "client onReceive authority=" + authority + ", schema=" + schema
                        + ", action=" + action + ", keyword=" + keyword + " , storage=" + storage
                        + ", mClientUri=" + mClientUri + ", mAction=" + mReqAction
                        + ", mRequest=" + mRequest + ", obj=" + CallProxy.this);

                // Each failure below answers the subscriber with error -5 and stops. A storage
                // name the server sends but the client never configured ends here.
                Storage stgObj = BusConfig.getStorage(storage);  // 根据请求参数指定的存储器
                if (stgObj == null) {
                    String msg = "client onReceive Schema=" + schema + ", storage=" + storage + " not found";
                    onCallErrorResponse(-5, msg);   // 调用错误回调
                    return;
                }
                // Byte data is tried first. The Bundle path is tried only when take returns null,
                // and if both are null the reply counts as missing.
                byte[] b = stgObj.take(authority, schema, keyword);  // 从存储器取出接收端返回的数据
                Bundle complexData = null;
                if (null == b) {
                    complexData = stgObj.takeComplex(authority, schema, keyword);
                    if (null == complexData) {
                        String msg = "client onReceive resultData=null&&complexData=null , storage=" + storage
                                + ", authority=" + authority + ", schema=" + schema + ", keyword=" + keyword;
                        // 调用错误回调
                        onCallErrorResponse(-5, msg);
                        return;
                    }
                }
                // 结果回传解析

                Response response = null;
                // Bytes are unparcelled into a Response, and a Bundle is wrapped by
                // obtainComplexResp. A null result from either also gives error -5.
                if (null != b) {
                    response = (Response) ParcelHelp.getParcelable(Response.class, b);
                } else if (complexData != null) {
                    response = Response.obtainComplexResp(complexData);
                }
                if (response == null) {
                    // 调用错误回调
                    onCallErrorResponse(-5, "client onReceive response=null" + " storage=" + storage
                            + ", authority=" + authority + ", schema=" + schema + ", keyword=" + keyword);
                    return;
                }
                // Subscriber exceptions are logged so they do not escape the executor task.
                try {
                    mSubscriber.onResponse(response);
                } catch (Throwable t) {
                    VipcLog.logError(TAG, "client handle response onReceive exception: " + t.getMessage());
                }

            }
        });
    }

    private void realExecuteRequest() {
        VipcLog.logDebug(TAG, "realExecuteRequest");
        // Storage lookup failure here, or a failed put below, gives error -7 plus
        // SYNC_SEND_FAILED.
        Storage storage = BusConfig.getStorage(mRequest.getStorage());
        if (storage == null) {
            String msg = "client serverSchema=" + mRequest.getServerSchema() + ", can't not find storage "
                    + mRequest.getStorage();
            onCallErrorResponse(-7, msg);  // 错误回调
            onCallStatus(CallListener.CallStatus.SYNC_SEND_FAILED);
            return;
        }
        Param param = getParam(mRequest);   // 请求参数
        Bundle bundle = param.getBundle();
        byte[] serializePArc = null;
        // If parcelling throws, serializePArc stays null, and the Bundle read before recycle is
        // stored through putComplex instead.
        try {
            serializePArc = ParcelHelp.parcelData(param);
            param.recycle();
        } catch (Exception e) {
            VipcLog.logError(TAG, "client run exception=" + e.getMessage());
        }
        // A fresh random key is made for each send, separate from mClientInitSign, so every send
        // writes under its own key.
        String suffixSchema = BusUtil.getRandomStr(mRequest.getServerSchema());  // 设置请求完整的key
        boolean result = false;
        if (serializePArc != null) {
            result = storage.put(mServerAuthority, mRequest.getServerSchema(),
                    suffixSchema, serializePArc); // 参数序列化并使用预先配置好的存储器进行数据存储
        } else {
            result = storage.putComplex(mServerAuthority, mRequest.getServerSchema(),
                    suffixSchema, bundle);
        }
        if (!result) {   // 存储失败，回调错误并通知发送失败
            String msg = "client put failure serverSchema=" + mRequest.getServerSchema() + ","
                    + " storage=" + mRequest.getStorage() + ", result=false";
            onCallErrorResponse(-7, msg);
            onCallStatus(CallListener.CallStatus.SYNC_SEND_FAILED);
            return;
        }

        // The server reads schema, storage, keyword and sign from these parameters. The sign comes
        // back in RETURN_DATA so that isMatch can pair the reply with this proxy.
        Uri uri = BusUtil.build(mServerAuthority, mRequest.getServerSchema(), "data_bus_server")
                .appendQueryParameter("schema", mRequest.getServerSchema())
                .appendQueryParameter("storage", mRequest.getStorage())
                .appendQueryParameter("keyword", suffixSchema)
                .appendQueryParameter("sign", mClientInitSign)
                .build();

        VipcLog.logDebug(TAG, "client send request data success. notify serverUri=" + uri
                + ", mRequest=" + mRequest);
        BusConfig.notifyChange(BusConfig.getApplicationContext(), uri);   // 通过uri发送接收通知，接受端通过uri解析
        // Success here means only that the data was stored and the notification issued.
        // notifyChange swallows its own failures, so a lost notification is still reported as
        // success.
        onCallStatus(CallListener.CallStatus.SYNC_SEND_SUCCESS);
    }

    void execute() {    /// 请求执行
        // Mode 2 runs realExecuteRequest on the IO scheduler through run(). Any other mode runs
        // it, and its storage write, on the calling thread.
        if (mRequest.getRequestMode() == 2) {  // 请求模式
            // 当前请求为异步模式，需要在非主线程中发送数据
            BusConfig.getScheduler().io().execute(this);
        } else {
            realExecuteRequest();
        }
    }

    public boolean isProviderExist() {
        return VipcDbConstants.checkProviderExist(BusConfig.getApplicationContext(), mServerAuthority);
    }

    public boolean isWhiteList() {
        ArrayList<String> whiteList = mRequest.getWhiteList();
        // A null list gives false. A true result lets AsyncCallImp go ahead even when
        // isProviderExist is false.
        return null != whiteList && whiteList.contains(mRequest.getServerPkgName());
    }

    public void onCallErrorResponse(int code, String errorMsg) {  // 请求异常时回调，主要封装其他接口
        VipcLog.logError(TAG, "onCallErrorResponse errorMsg=" + errorMsg);
        try {
            mSubscriber.onResponse(Response.obtainError(code, errorMsg));
        } catch (Throwable t) {
            VipcLog.logError(TAG, "client handle response onCallErrorResponse exception: " + t.getMessage());
        }
    }

    public void onCallStatus(int status) {
        // When no listener is set, status changes are dropped silently.
        CallListener callListener = mRequest.getCallListener();
        if (null == callListener) {
            return;
        }
        callListener.onCallStatus(status);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {  // 接收端数据处理完后回调，通过Uri进行数据解析
        int matchValue = mMatcher.match(uri);

        if (matchValue == UriMatcher.NO_MATCH) return;

        String authority = uri.getAuthority();  // 服务提供方身份标识,ContentProvider（authority）
        String schema = uri.getQueryParameter("schema");  // 数据标识
        String actionFromServ = uri.getQueryParameter("action");  // 行为动作(请求返回/请求通知)
        String serverSign = uri.getQueryParameter("sign");  // 身份识别标记（随机数）
        String storage = uri.getQueryParameter("storage"); // 存储器类型（存储方式）
        String keyWord = uri.getQueryParameter("keyword"); // 数据存储的key，缺省时使用签名

        // A reply missing any of these four parameters is logged and dropped.
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(serverSign)
                || TextUtils.isEmpty(actionFromServ) || TextUtils.isEmpty(storage)) {
            VipcLog.logError(TAG, "client  onchange error param schema=" + schema + ", sign=" + serverSign
                    + ", action=" + actionFromServ + " , storage=" + storage + ", mClientUri=" + mClientUri
                    + ", obj=" + CallProxy.this);
            return;
        }

        // A reply without a keyword is read from the key equal to the server's sign.
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = serverSign;
        }

        // NOTIFY_ONLY carries no data. A proxy with request action 2 or 3 sends its request again;
        // any other action ignores it.
        if (TextUtils.equals(actionFromServ, "NOTIFY_ONLY")) {
            if (mReqAction == 2 || mReqAction == 3) {
                VipcLog.logDebug(TAG, "client onChange NOTIFY_ONLY, ready request again");
                execute();  // 重新执行请求
            }
            return;
        }

        // NOTIFY_DATA is accepted for actions 2 and 3 without a sign check, unlike RETURN_DATA.
        if (TextUtils.equals(actionFromServ, "NOTIFY_DATA")) {
            if (mReqAction == 2 || mReqAction == 3) {
                onReceive(storage, authority, schema, keyWord, "NOTIFY_DATA");   // 新消息通知进行消息解析
            }
            return;
        }

        // RETURN_DATA is accepted only with this proxy's sign. For action 1, the observer is
        // removed right after onReceive schedules parsing, so one reply ends the subscription;
        // other actions stay registered.
        if (TextUtils.equals(actionFromServ, "RETURN_DATA") && isMatch(serverSign)) {
            onReceive(storage, authority, schema, keyWord, "RETURN_DATA");   // 回调消息接收
            if (mReqAction == 1) {
                unRegister();  // 消息收回后，解除当前消息的订阅
            }
            return;
        }

        // Any other action, or a RETURN_DATA with a different sign, ends here.
        VipcLog.logError(TAG, "client onChange refuse!! mClientInitSign=" + mClientInitSign + ", receive server sign="
                + serverSign + ", mReqAction=" + mReqAction + ", notifyAction=" + actionFromServ
                + ", obj=" + CallProxy.this);

    }

    public void register() {    // 通过URI订阅消息
        // notifyForDescendants is false, so only notifications for this exact URI path, not paths
        // below it, reach onChange.
        BusConfig.registerContentObserver(mClientUri, false, this);
        VipcLog.logDebug(TAG, "client register observer for mClientUri=" + mClientUri+", obj="+this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void run() {
        realExecuteRequest();
    }

    /**
     * Also recycles the Request, so this is the last step in the proxy's life.
     */
    void unRegister() {  // 解除当前消息的订阅
        BusConfig.unregisterContentObserver(this);
        mRequest.recycle();
        VipcLog.logDebug(TAG, "client unRegister observer for mClientUri=" + mClientUri+", obj="+this);
    }
}
