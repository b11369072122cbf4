/*
 * Base Android Service for the server side: onBind hands every client the same binder stub. Each
 * send or sendOneway is first checked by the registered interceptors, then routed to a Receiver
 * chosen by ReceiverFactory. If the calling process registered a callback, that callback is given
 * to the Receiver before it runs the call. Client callbacks are held in a RemoteCallbackList
 * together with their ClientCookie, and when a client process dies its package and pid are removed
 * from InterceptorRegistry. Ten empty nested subclasses give clients fixed component classes they
 * can bind to.
 */
package com.vivo.aiarch.easyipc.core.channel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.EasyIpc;
import com.vivo.aiarch.easyipc.IServiceInterceptor;
import com.vivo.aiarch.easyipc.core.entity.ClientCookie;
import com.vivo.aiarch.easyipc.core.entity.ListenRequest;
import com.vivo.aiarch.easyipc.core.entity.Request;
import com.vivo.aiarch.easyipc.core.entity.RequestInfo;
import com.vivo.aiarch.easyipc.core.entity.Response;
import com.vivo.aiarch.easyipc.core.receiver.Receiver;
import com.vivo.aiarch.easyipc.core.receiver.ReceiverFactory;
import com.vivo.aiarch.easyipc.core.request.RequestData;
import com.vivo.aiarch.easyipc.exception.EasyIpcException;
import com.vivo.aiarch.easyipc.log.IpcLog;
import com.vivo.aiarch.easyipc.reference.InterceptorRegistry;
import com.vivo.aiarch.easyipc.report.ReportBuilder;

/**
 * Ipc service base
 */
@Keep
public abstract class IpcService extends Service {
    /**
     * {@link ServiceCallback}
     */
    private final RemoteCallbackList<ServiceCallback> mRemoteCallbackList = new RemoteCallbackList<ServiceCallback>() {
        @Override
        public void onCallbackDied(ServiceCallback callback, Object cookie) {
            // RemoteCallbackList calls this when the process behind a registered callback dies.
            // The cookie is the ClientCookie passed at registration.
            super.onCallbackDied(callback, cookie);
            IpcLog.info("onCallbackDied:callback = " + callback + ", cookie = "
                    + cookie + "  class = " + IpcService.this.getClass());
            if (cookie instanceof ClientCookie) {
                //notify InterceptorRegistry to release the dead client
                ClientCookie clientCookie = (ClientCookie) cookie;
                InterceptorRegistry.getInstance().removeClient(clientCookie.getPackageName(),
                        clientCookie.getPid());
            }
        }
    };

    /**
     * Ipc remote binder
     */
    private final IpcRemote.IpcRemoteStub mBinder = new IpcRemote.IpcRemoteStub() {
        @Override
        public Response send(@NonNull Request request) {
            return handle(request);
        }

        @Override
        public void sendOneway(@NonNull Request request) {
            // Runs exactly as in send; the Response is discarded because a oneway caller gets no
            // reply.
            handle(request);
        }

        @Override
        public void registerCallback(@NonNull ClientCookie cookie) {
            // Guarded by the same monitor as dispatchToCallbacks, because RemoteCallbackList
            // allows only one broadcast at a time and registration must not interleave with an
            // active broadcast.
            synchronized (mRemoteCallbackList) {
                mRemoteCallbackList.register(cookie.getCallback(), cookie);
                IpcLog.debug("IpcService register count : " + mRemoteCallbackList.getRegisteredCallbackCount());
            }
        }

        @Override
        public void unregisterCallback(@NonNull ClientCookie cookie) {
            synchronized (mRemoteCallbackList) {
                mRemoteCallbackList.unregister(cookie.getCallback());
                IpcLog.debug("IpcService unregister count : " + mRemoteCallbackList.getRegisteredCallbackCount());
            }
        }

        @Override
        public void listen(@NonNull ListenRequest listenRequest) {
            InterceptorRegistry.getInstance().listen(listenRequest.getPackageName(),
                    listenRequest.getPid(), listenRequest.getKeys());
        }

        private Response handle(@NonNull Request request) {
            try {
                if (isRejected(request)) {
                    // Code 14 tells the client that an interceptor refused the call; the receiver
                    // never runs.
                    return new Response(14,
                            "Service Unavailable: service reject");
                }

                RequestData data = request.getRequestData();
                // The binder-level pid is copied into the request data before a receiver is
                // chosen, so the receiver sees which process is calling.
                data.setPid(request.getPid());
                Receiver receiver = ReceiverFactory.getReceiver(data);
                IpcLog.info("step16:send:receiver = " + receiver.getClass().getSimpleName());
                dispatchToCallbacks(request, receiver);
                reportChannel(data.getClientPackageName());
                Response result = receiver.action(request.getObjectWrapper(), request.getMethodWrapper(),
                        request.getParameterWrappers());
                return result;
            } catch (EasyIpcException e) {
                IpcLog.exception("EasyIpcException:e = ", e);
                // Failures come back to the client as a Response carrying the exception's code and
                // message, not as a binder exception.
                return new Response(e.getErrorCode(), e.getMessage());
            }
        }

        // The first interceptor that returns true rejects the request and the others are not
        // asked. With no interceptors registered, every request is accepted.
        private boolean isRejected(@NonNull Request request) throws EasyIpcException {
            boolean reject = false;
            RequestInfo info = new RequestInfo(request);
            for (IServiceInterceptor interceptor : InterceptorRegistry.getInstance().getInterceptors()) {
                if (interceptor.intercept(info)) {
                    reject = true;
                    break;
                }
            }
            return reject;
        }

        // A callback is matched to the request by process id. If several registered cookies share
        // that pid, each is set in turn, so the last one in broadcast order wins.
        private void dispatchToCallbacks(Request request, Receiver receiver) {
            synchronized (mRemoteCallbackList) {
                int count = mRemoteCallbackList.beginBroadcast();
                for (int i = 0; i < count; i++) {
                    ClientCookie cookie =
                            (ClientCookie) mRemoteCallbackList.getBroadcastCookie(i);
                    int pid = cookie.getPid();
                    if (request.getPid() == pid) {
                        ServiceCallback callback = mRemoteCallbackList.getBroadcastItem(i);
                        if (callback != null) {
                            receiver.setServiceCallback(callback);
                            IpcLog.info("send:setIPCServiceCallback.");
                        }
                    }
                }

                // Every beginBroadcast must be followed by finishBroadcast, or the next broadcast
                // on this list fails.
                mRemoteCallbackList.finishBroadcast();
            }
        }

        private void reportChannel(String client) {
            ReportBuilder.create("S470|10001")
                    .put("client_name", client)
                    .put("server_name", EasyIpc.getApplication().getPackageName())
                    .put("type", "1")
                    .report();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        IpcLog.info("onBind:mBinder = " + mBinder);
        return mBinder;
    }

    @Keep
    public static class IpcService0 extends IpcService { }

    @Keep
    public static class IpcService1 extends IpcService { }

    @Keep
    public static class IpcService2 extends IpcService { }

    @Keep
    public static class IpcService3 extends IpcService { }

    @Keep
    public static class IpcService4 extends IpcService { }

    @Keep
    public static class IpcService5 extends IpcService { }

    @Keep
    public static class IpcService6 extends IpcService { }

    @Keep
    public static class IpcService7 extends IpcService { }

    @Keep
    public static class IpcService8 extends IpcService { }

    @Keep
    public static class IpcService9 extends IpcService { }
}
