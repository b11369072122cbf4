/*
 * Declares a Binder interface whose methods, named for scrolling, window attach and detach,
 * lifecycle, showing and hiding, and widget handling, are carried from one process to another. A
 * caller turns an IBinder into an ILauncherOverlay with Stub.asInterface, which returns the local
 * object when the binder lives in the same process and otherwise a Proxy that writes the
 * DESCRIPTOR token and the arguments into a Parcel and sends them under that method's transaction
 * code. On the serving side a Stub subclass gets the Parcel in onTransact, checks the token, reads
 * the arguments back in the same order and calls its own implementation. Void methods are sent
 * one-way; the seven query methods wait for a reply made of an exception header followed by the
 * value. _Parcel holds the null-marked object and list encoding that both sides rely on.
 */
package com.vivo.jovi.remoteservice.launcherclient;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Overlay窗口的远程服务接口
 *
 */
public interface ILauncherOverlay extends IInterface {

    /**
     * Do-nothing implementation of the whole interface: every void method ignores its arguments
     * and every query returns the zero value of its type, so it can stand in where some
     * ILauncherOverlay is needed but no peer is connected. None of its methods throw
     * RemoteException.
     */
    class Default implements ILauncherOverlay {
        
        @Override
        public void addWidget(android.content.ComponentName componentName, android.os.Bundle extras) {
        }

        @Override
        public void changAppTransitionState(int state) {
        }

        @Override
        public void closeOverlay(int key) {
        }

        @Override
        public void endScroll() {
        }

        /**
         * Callers of the list queries here must handle null, since this class hands back null
         * rather than an empty list; a Proxy can also return null when the peer sent the -1 list
         * marker.
         */
        @Override
        public java.util.List<android.content.ComponentName> getMirafenAddedWidget() {
            return null;
        }

        @Override
        public java.util.List<String> getMirafenCustomViewWidgetPkgList() {
            return null;
        }

        /**
         * Returns 0, so a caller that multiplies by this scale would collapse content to nothing;
         * check for it before use.
         */
        @Override
        public float getMirafenScale() {
            return 0;
        }

        @Override
        public java.util.List<android.content.ComponentName> getMirafenWidgetBlackList() {
            return null;
        }

        @Override
        public boolean getHomeExitIntercept() {
            return false;
        }

        @Override
        public void mirafenDataStateError() {
        }

        /**
         * Reports zero remaining slots, which a caller would read as "nothing more can be added".
         */
        @Override
        public int mirafenWidgetCanAddedNumber() {
            return 0;
        }

        @Override
        public void hideOverlay() {
        }

        @Override
        public boolean isMirafenAddedJoviSuggest() {
            return false;
        }

        @Override
        public void notifyMiraFenWidgetStoreClose() {
        }

        @Override
        public void notifyWidgetState(int state, android.os.Bundle data) {
        }

        @Override
        public void notifyWidgetsDownloadResult(boolean value) {
        }

        @Override
        public void onContentAlphaChange(float alpha) {
        }

        @Override
        public void onDragBitmap(android.os.Bundle bundle, int[] crop) {
        }

        @Override
        public void onMirafenContentScaleChange(float scale) {
        }

        @Override
        public void onHomeBackToMirafenStart() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onScroll(float progress) {
        }

        @Override
        public void onScrollEvent(int type, float progress, float ui) {
        }

        @Override
        public void onWidgetDragResult(int result, android.os.Bundle data) {
        }

        @Override
        public void onWindowAlphaChange(float alpha) {
        }

        @Override
        public void onWindowScaleChange(float scale) {
        }

        @Override
        public void openOverlay(int key) {
        }

        @Override
        public void setCurrentStatusBarColorStyle(int state) {
        }

        @Override
        public void setThreadPriorityWhenSlideUp() {
        }

        @Override
        public void showOverlay() {
        }

        @Override
        public void startScroll(int fromPage, int toPage) {
        }

        @Override
        public void startScrollWithColor(int fromPage, int toPage, int colorClass) {
        }

        @Override
        public void switchToHide(int type, int time) {
        }

        @Override
        public void switchToShow(int type, int time) {
        }

        @Override
        public void updateSwitchIcon(Bundle bundle) {
        }

        @Override
        public void widgetFlyingAnimFinished() {
        }

        @Override
        public void widgetStateChange(ComponentName cn, int state) {
        }

        @Override
        public void windowAttached(com.vivo.jovi.remoteservice.launcherclient.WindowLayoutParams layoutParams, com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlayCallback cb, int fingerprint, int skipPrepareAnimation) {
        }

        @Override
        public void windowDetached(boolean changingConfigurations) {
        }

        /**
         * Returns no binder, so this object cannot be written into a Parcel as an interface or
         * reached from another process; it only works for in-process calls.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Server half of the protocol. A subclass implements the interface methods; the constructor
     * registers the object under DESCRIPTOR, and onTransact turns each incoming Parcel back into a
     * call on this object. Because the class is abstract and extends Binder, an instance can be
     * returned from a bound service and passed across processes.
     */
    abstract class Stub extends Binder implements ILauncherOverlay {
        /**
         * Wire codes for each method, starting at 1, the first code Binder leaves free for user
         * calls. Both processes must use the same number for the same method, so changing a value
         * or reusing one breaks any peer built with the old table; new methods have to take the
         * next free number, which is 41 here.
         */
        static final int TRANSACTION_startScroll = 1;
        static final int TRANSACTION_onScroll = 2;
        static final int TRANSACTION_endScroll = 3;
        static final int TRANSACTION_windowAttached = 4;
        static final int TRANSACTION_windowDetached = 5;
        static final int TRANSACTION_closeOverlay = 6;
        static final int TRANSACTION_onPause = 7;
        static final int TRANSACTION_onResume = 8;
        static final int TRANSACTION_openOverlay = 9;
        static final int TRANSACTION_startScrollWithColor = 10;
        static final int TRANSACTION_onWindowScaleChange = 11;
        static final int TRANSACTION_onWindowAlphaChange = 12;
        static final int TRANSACTION_switchToHide = 13;
        static final int TRANSACTION_switchToShow = 14;
        static final int TRANSACTION_updateSwitchIcon = 15;
        static final int TRANSACTION_setCurrentStatusBarColorStyle = 16;
        static final int TRANSACTION_addWidget = 17;
        static final int TRANSACTION_widgetStateChange = 18;
        static final int TRANSACTION_getMirafenCustomViewWidgetPkgList = 19;
        static final int TRANSACTION_getMirafenAddedWidget = 20;
        static final int TRANSACTION_notifyWidgetsDownloadResult = 21;
        static final int TRANSACTION_notifyMiraFenWidgetStoreClose = 22;
        static final int TRANSACTION_getMirafenWidgetBlackList = 23;
        static final int TRANSACTION_onScrollEvent = 24;
        static final int TRANSACTION_hideOverlay = 25;
        static final int TRANSACTION_showOverlay = 26;
        static final int TRANSACTION_notifyWidgetState = 27;
        static final int TRANSACTION_onHomeBackToMirafenStart = 28;
        static final int TRANSACTION_changAppTransitionState = 29;
        static final int TRANSACTION_getHomeExitIntercept = 30;
        static final int TRANSACTION_onContentAlphaChange = 31;
        static final int TRANSACTION_mirafenDataStateError = 32;
        static final int TRANSACTION_onWidgetDragResult = 33;
        static final int TRANSACTION_mirafenWidgetCanAddedNumber = 34;
        static final int TRANSACTION_isMirafenAddedJoviSuggest = 35;
        static final int TRANSACTION_widgetFlyingAnimFinished = 36;
        static final int TRANSACTION_onMirafenContentScaleChange = 37;
        static final int TRANSACTION_onDragBitmap = 38;
        static final int TRANSACTION_getMirafenScale = 39;
        static final int TRANSACTION_setThreadPriorityWhenSlideUp = 40;

        /**
         * attachInterface records this object with DESCRIPTOR so that queryLocalInterface on the
         * same binder finds it; asInterface depends on that to skip marshalling when caller and
         * server share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Three outcomes: a null binder gives null; a binder whose local interface under
         * DESCRIPTOR is an ILauncherOverlay is returned as is, so calls go straight to the Stub
         * subclass without parcels; anything else, typically a binder from another process, is
         * wrapped in a new Proxy. Each call on a remote binder builds a fresh Proxy, so callers
         * should keep the result rather than call this repeatedly.
         */
        public static ILauncherOverlay asInterface(IBinder obj) {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof ILauncherOverlay))) {
                return ((ILauncherOverlay)iin);
            }
            return new Proxy(obj);
        }

        /**
         * Returning this lets the Stub itself be written into a Parcel, which is how the server
         * object reaches the other process.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming transaction. Arguments are read in exactly the order the
         * matching Proxy method wrote them; Java evaluates call arguments left to right, so inline
         * reads such as two readInt calls fill parameters in order. Returning true tells Binder
         * the code was handled. All case bodies share one switch scope, so a local name used in
         * one case cannot be declared again in another.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token check covers every code from 1 up to the last user code, including numbers
            // with no case, and throws if the sender wrote a different descriptor. System codes
            // such as INTERFACE_TRANSACTION lie above that range and skip the check.
            if (code >= TRANSACTION_startScroll && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            // Only the getHomeExitIntercept case uses this; the other query cases declare their
            // own locals.
            boolean _result;
            switch (code) {
                // One-way case: nothing is written to reply, because the Proxy sends these codes
                // with FLAG_ONEWAY and never waits for an answer; an exception thrown by the
                // implementation is not reported back to the caller.
                case TRANSACTION_onScrollEvent:
                    onScrollEvent(data.readInt(), data.readFloat(), data.readFloat());
                    return true;

                case TRANSACTION_hideOverlay:
                    hideOverlay();
                    return true;

                case TRANSACTION_showOverlay:
                    showOverlay();
                    return true;

                case TRANSACTION_onHomeBackToMirafenStart:
                    onHomeBackToMirafenStart();
                    return true;

                case TRANSACTION_changAppTransitionState:
                    changAppTransitionState(data.readInt());
                    return true;

                // Query case. writeNoException puts the success header that the Proxy's
                // readException consumes, then the boolean goes out as an int, 1 for true and 0
                // for false. If the implementation throws, the header is never written here and
                // Binder reports the failure instead.
                case TRANSACTION_getHomeExitIntercept:
                    _result = getHomeExitIntercept();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);

                    return true;

                case TRANSACTION_onContentAlphaChange:
                    onContentAlphaChange(data.readFloat());
                    return true;

                case TRANSACTION_widgetFlyingAnimFinished:
                    widgetFlyingAnimFinished();
                    return true;

                case TRANSACTION_onMirafenContentScaleChange:
                    onMirafenContentScaleChange(data.readFloat());
                    return true;

                case TRANSACTION_mirafenDataStateError:
                    mirafenDataStateError();
                    return true;

                // The int is read before the Bundle because the Proxy writes code first and the
                // marked Bundle second; a zero marker yields a null Bundle.
                case TRANSACTION_onWidgetDragResult:
                    int resultCode = data.readInt();
                    Bundle res = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    onWidgetDragResult(resultCode, res);
                    return true;

                // A marked Bundle comes first, then the int array; an array sent as null arrives
                // as null, since createIntArray returns null for the -1 length that writeIntArray
                // writes for it.
                case TRANSACTION_onDragBitmap:
                    Bundle bundle = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    int[] location = data.createIntArray();
                    onDragBitmap(bundle, location);
                    return true;

                case TRANSACTION_isMirafenAddedJoviSuggest:
                    boolean addedJoviSuggest = isMirafenAddedJoviSuggest();
                    reply.writeNoException();
                    reply.writeInt(addedJoviSuggest ? 1 : 0);
                    return true;

                // The float goes out raw after the success header, matching the readFloat in the
                // Proxy.
                case TRANSACTION_getMirafenScale:
                    float scale = getMirafenScale();
                    reply.writeNoException();
                    reply.writeFloat(scale);
                    return true;

                // The count is written as a plain int after the header; the Proxy returns it
                // unchanged, so a negative value from the implementation would reach the caller as
                // is.
                case TRANSACTION_mirafenWidgetCanAddedNumber:
                    int canAddedNumber = mirafenWidgetCanAddedNumber();
                    reply.writeNoException();
                    reply.writeInt(canAddedNumber);
                    return true;

                // State int is read first, then the marked Bundle, both inline; swapping the
                // argument expressions would read the marker as the state.
                case TRANSACTION_notifyWidgetState:
                    notifyWidgetState(data.readInt(), _Parcel.readTypedObject(data, Bundle.CREATOR));
                    return true;

                // The list is written in _Parcel's format: a size, or -1 for null, then each entry
                // with its own null marker. PARCELABLE_WRITE_RETURN_VALUE tells each element it is
                // being written as a return value.
                case TRANSACTION_getMirafenWidgetBlackList:
                    List<ComponentName> mirafenWidgetBlackList = getMirafenWidgetBlackList();
                    reply.writeNoException();
                    _Parcel.writeTypedList(reply, mirafenWidgetBlackList, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;

                case TRANSACTION_notifyMiraFenWidgetStoreClose:
                    notifyMiraFenWidgetStoreClose();
                    return true;

                // Booleans cross the wire as ints; any non-zero value counts as true, matching the
                // 1 or 0 that the Proxy writes.
                case TRANSACTION_notifyWidgetsDownloadResult:
                    notifyWidgetsDownloadResult(data.readInt() != 0);
                    return true;

                case TRANSACTION_getMirafenAddedWidget:
                    List<ComponentName> addedWidgets = getMirafenAddedWidget();
                    reply.writeNoException();
                    _Parcel.writeTypedList(reply, addedWidgets, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;

                // Strings use the platform's string-list format rather than _Parcel, and the Proxy
                // reads them with createStringArrayList; a null list comes back as null.
                case TRANSACTION_getMirafenCustomViewWidgetPkgList:
                    List<String> customViewWidgetPkgList = getMirafenCustomViewWidgetPkgList();
                    reply.writeNoException();
                    reply.writeStringList(customViewWidgetPkgList);
                    return true;

                // Here the ComponentName precedes the int, the reverse of notifyWidgetState, in
                // step with the Proxy's write order.
                case TRANSACTION_widgetStateChange:
                    widgetStateChange(_Parcel.readTypedObject(data, ComponentName.CREATOR), data.readInt());
                    return true;

                // Two marked objects in a row: ComponentName, then Bundle. Either may be null
                // independently.
                case TRANSACTION_addWidget:
                    addWidget(_Parcel.readTypedObject(data, ComponentName.CREATOR), _Parcel.readTypedObject(data, Bundle.CREATOR));
                    return true;

                case TRANSACTION_setCurrentStatusBarColorStyle:
                    setCurrentStatusBarColorStyle(data.readInt());
                    return true;

                case TRANSACTION_updateSwitchIcon:
                    updateSwitchIcon(_Parcel.readTypedObject(data, Bundle.CREATOR));
                    return true;

                // Both ints are read inline; the first is type and the second is the value the
                // Proxy calls cleanSize.
                case TRANSACTION_switchToShow:
                    switchToShow(data.readInt(), data.readInt());
                    return true;

                case TRANSACTION_switchToHide:
                    switchToHide(data.readInt(), data.readInt());
                    return true;

                case TRANSACTION_onWindowAlphaChange:
                    onWindowAlphaChange(data.readFloat());
                    return true;

                case TRANSACTION_onWindowScaleChange:
                    onWindowScaleChange(data.readFloat());
                    return true;

                // Three ints in order: fromPage, toPage, colorClass. startScroll below uses code 1
                // and reads only the first two.
                case TRANSACTION_startScrollWithColor:
                    startScrollWithColor(data.readInt(), data.readInt(), data.readInt());
                    return true;

                case TRANSACTION_openOverlay:
                    openOverlay(data.readInt());
                    return true;

                case TRANSACTION_onResume:
                    onResume();
                    return true;

                case TRANSACTION_onPause:
                    onPause();
                    return true;

                case TRANSACTION_closeOverlay:
                    closeOverlay(data.readInt());
                    return true;

                // A non-zero int means true, the flag the Proxy writes when only the configuration
                // is changing.
                case TRANSACTION_windowDetached:
                    windowDetached(data.readInt() != 0);
                    return true;

                // Reads the layout params as a marked object, then the callback binder, which the
                // callback's own Stub.asInterface wraps, then fingerprint and skipPrepareAnimation
                // as ints. The callback is the only binder object this interface carries; the
                // server can call back through it to the process that sent this call.
                case TRANSACTION_windowAttached:
                    ILauncherOverlayCallback cb;
                    WindowLayoutParams lp = _Parcel.readTypedObject(data, WindowLayoutParams.CREATOR);
                    cb = ILauncherOverlayCallback.Stub.asInterface(data.readStrongBinder());
                    windowAttached(lp, cb, data.readInt(), data.readInt());
                    return true;

                case TRANSACTION_endScroll:
                    endScroll();
                    return true;

                case TRANSACTION_onScroll:
                    onScroll(data.readFloat());
                    return true;

                // startScroll and startScrollWithColor share a layout for the first two ints, but
                // they are separate codes and are not interchangeable.
                case TRANSACTION_startScroll:
                    startScroll(data.readInt(), data.readInt());
                    return true;

                case TRANSACTION_setThreadPriorityWhenSlideUp:
                    setThreadPriorityWhenSlideUp();
                    return true;

                // Answers Binder's descriptor query with DESCRIPTOR, with no exception header and
                // no token check; this is how a peer learns which interface a binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                // Unknown codes go to Binder's own handling, which deals with system codes and
                // reports other codes as not handled, so a newer peer sending a code above 40 gets
                // no effect here.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client half: each method writes the token and arguments in the order onTransact reads
         * them, then calls transact on the remote binder. The Proxy holds no state apart from the
         * binder, so the same instance can serve any number of calls.
         */
        private static class Proxy implements ILauncherOverlay {
          /**
           * Binder of the remote Stub; all calls go through it and it is what asBinder returns.
           */
          private IBinder mRemote;

          Proxy(IBinder remote) {
            mRemote = remote;
          }

          /**
           * Handing back the wrapped binder lets the object be passed on in a Parcel, or rewrapped
           * by asInterface, without nesting proxies.
           */
          @Override
          public android.os.IBinder asBinder() {
            return mRemote;
          }

          /**
           * Not declared in the interface; it only reports DESCRIPTOR, the same value every call
           * writes as its token.
           */
          public String getInterfaceDescriptor() {
            return DESCRIPTOR;
          }

          /**
           * 开始滚动桌面到指定页面 start
           *
           * @param fromPage 原页面
           * @param toPage 目标页面
           */
          @Override
          public void startScroll(int fromPage, int toPage) throws RemoteException {
            // Each call takes a pooled Parcel and returns it in finally, so the Parcel is recycled
            // even when transact throws RemoteException, for instance because the peer process has
            // died.
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(fromPage);
              _data.writeInt(toPage);
              // FLAG_ONEWAY with a null reply makes transact return without waiting for the
              // server, so this method returns before startScroll runs remotely. Binder delivers
              // one-way calls to the same remote object one at a time in send order, which keeps a
              // start, progress, end sequence in order.
              mRemote.transact(TRANSACTION_startScroll, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 桌面滚动中 start
           *
           * @param pos 滚动进度
           */
          @Override
          public void onScroll(float pos) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeFloat(pos);
              // Sent one-way like the other progress updates, so a stream of frequent calls does
              // not block the caller on the server.
              mRemote.transact(TRANSACTION_onScroll, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 桌面滚动结束 end
           */
          @Override
          public void endScroll() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_endScroll, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 第一次创建Overlay窗口
           *
           * @param attrs       窗口属性
           * @param callbacks   回调
           * @param fingerprint Overlay指纹
           */
          @Override
          public void windowAttached(WindowLayoutParams attrs, ILauncherOverlayCallback callbacks, int fingerprint, int skipPrepareAnimation) throws RemoteException {
            // Wire layout: token, a 1 marker and the params (or just 0 for null params), the
            // callback's binder, fingerprint, skipPrepareAnimation. The stub case for code 4 reads
            // these in that order.
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _Parcel.writeTypedObject(_data, attrs, 0);
              // Writes the callback's binder rather than a copy of the object, so the server gets
              // a live reference it can call back through.
              _data.writeStrongInterface(callbacks);
              _data.writeInt(fingerprint);
              _data.writeInt(skipPrepareAnimation);
              mRemote.transact(TRANSACTION_windowAttached, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 销毁Overlay窗口
           *
           * @param configChange 是否仅为配置变化
           */
          @Override
          public void windowDetached(boolean configChange) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // true goes out as 1 and false as 0; the stub treats any non-zero as true.
              _data.writeInt((configChange) ? (1) : (0));
              mRemote.transact(TRANSACTION_windowDetached, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 关闭Overlay窗口
           */
          @Override
          public void closeOverlay(int fingerprint) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(fingerprint);
              mRemote.transact(TRANSACTION_closeOverlay, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 桌面生命周期onPause
           */
          @Override
          public void onPause() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_onPause, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 桌面生命周期onResume
           */
          @Override
          public void onResume() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_onResume, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 从桌面发起拉出Overlay
           *
           * @param fingerprint Overlay指纹
           */
          @Override
          public void openOverlay(int fingerprint) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(fingerprint);
              mRemote.transact(TRANSACTION_openOverlay, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * @param colorClass 状态栏样式
           */
          @Override
          public void startScrollWithColor(int fromPage, int toPage, int colorClass) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(fromPage);
              _data.writeInt(toPage);
              _data.writeInt(colorClass);
              mRemote.transact(TRANSACTION_startScrollWithColor, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 窗口缩放变化
           */
          @Override
          public void onWindowScaleChange(float scale) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeFloat(scale);
              mRemote.transact(TRANSACTION_onWindowScaleChange, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 窗口透明度变化
           */
          @Override
          public void onWindowAlphaChange(float alpha) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeFloat(alpha);
              mRemote.transact(TRANSACTION_onWindowAlphaChange, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 切换为显示
           */
          @Override
          public void switchToShow(int type, int cleanSize) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(type);
              _data.writeInt(cleanSize);
              mRemote.transact(TRANSACTION_switchToShow, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 切换为隐藏
           */
          @Override
          public void switchToHide(int type, int cleanSize) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(type);
              _data.writeInt(cleanSize);
              mRemote.transact(TRANSACTION_switchToHide, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 更新切换图标
           */
          @Override
          public void updateSwitchIcon(Bundle bundle) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // A null Bundle is allowed: writeTypedObject writes only the 0 marker and the stub
              // hands null to updateSwitchIcon.
              _Parcel.writeTypedObject(_data, bundle, 0);
              mRemote.transact(TRANSACTION_updateSwitchIcon, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 设置状态栏颜色
           */
          @Override
          public void setCurrentStatusBarColorStyle(int state) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(state);
              mRemote.transact(TRANSACTION_setCurrentStatusBarColorStyle, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 增加Widget
           */
          @Override
          public void addWidget(ComponentName targetCn, Bundle instData) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // Two marked objects in order; a null ComponentName with a real Bundle is written as
              // 0 followed by 1 and the Bundle's data.
              _Parcel.writeTypedObject(_data, targetCn, 0);
              _Parcel.writeTypedObject(_data, instData, 0);
              mRemote.transact(TRANSACTION_addWidget, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * Widget状态变化反向告知
           */
          @Override
          public void widgetStateChange(ComponentName cn, int state) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _Parcel.writeTypedObject(_data, cn, 0);
              _data.writeInt(state);
              mRemote.transact(TRANSACTION_widgetStateChange, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 获取有自定义实现View的组件列表
           */
          @Override
          public List<String> getMirafenCustomViewWidgetPkgList() throws RemoteException {
            // Two-way call: besides the request Parcel it takes a reply Parcel, which the remote
            // side fills with the exception header and then the result.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            List<String> result;
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // Flags 0 means the caller's thread blocks until the server's onTransact returns, so
              // calling this from a thread that must stay responsive waits on the other process.
              mRemote.transact(TRANSACTION_getMirafenCustomViewWidgetPkgList, _data, _reply, 0);
              // Reads the header written by writeNoException; if the server wrote an exception
              // instead, it is rethrown here and the result is never read.
              _reply.readException();
              result = _reply.createStringArrayList();
            } finally {
              // Both Parcels are recycled after the result has been read out of the reply; reading
              // after recycle would see a reused buffer.
              _reply.recycle();
              _data.recycle();
            }
            return result;
          }

          /**
           * 获取已添加的组件列表
           */
          @Override
          public List<ComponentName> getMirafenAddedWidget() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            List<ComponentName> result;
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_getMirafenAddedWidget, _data, _reply, 0);
              _reply.readException();
              // createTypedArrayList reads a size, giving null for -1, then for each entry a 0 or
              // 1 marker followed by the data, the layout _Parcel.writeTypedList produced on the
              // server side.
              result = _reply.createTypedArrayList(ComponentName.CREATOR);
            } finally {
              _reply.recycle();
              _data.recycle();
            }
            return result;
          }

          /**
           * 通知组件下载结果及是否成功
           */
          @Override
          public void notifyWidgetsDownloadResult(boolean isSucc) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // Encoded as 1 or 0, as windowDetached does for its flag.
              _data.writeInt((isSucc) ? (1) : (0));
              mRemote.transact(TRANSACTION_notifyWidgetsDownloadResult, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 通知HiboardWidgetStore关闭
           */
          @Override
          public void notifyMiraFenWidgetStoreClose() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_notifyMiraFenWidgetStoreClose, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 获取HiboardWidget黑名单列表
           */
          @Override
          public List<ComponentName> getMirafenWidgetBlackList() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            List<ComponentName> result;
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_getMirafenWidgetBlackList, _data, _reply, 0);
              _reply.readException();
              // Same list layout as getMirafenAddedWidget; the two differ only in transaction
              // code, so each code must stay mapped to its method on both sides.
              result = _reply.createTypedArrayList(ComponentName.CREATOR);
            } finally {
              _reply.recycle();
              _data.recycle();
            }
            return result;
          }

          /**
           * 桌面滚动事件
           */
          @Override
          public void onScrollEvent(int type, float progress, float ui) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(type);
              _data.writeFloat(progress);
              _data.writeFloat(ui);
              mRemote.transact(TRANSACTION_onScrollEvent, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 隐藏Overlay窗口
           */
          @Override
          public void hideOverlay() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_hideOverlay, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 显示Overlay窗口
           */
          @Override
          public void showOverlay() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_showOverlay, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 告知窗口状态
           *
           * @param extra 追加数据
           */
          @Override
          public void notifyWidgetState(int state, Bundle extra) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(state);
              _Parcel.writeTypedObject(_data, extra, 0);
              mRemote.transact(TRANSACTION_notifyWidgetState, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 从桌面返回Hiboard开始
           */
          @Override
          public void onHomeBackToMirafenStart() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_onHomeBackToMirafenStart, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 应用过渡状态变化通知
           */
          @Override
          public void changAppTransitionState(int state) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(state);
              mRemote.transact(TRANSACTION_changAppTransitionState, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 是否拦截返回桌面的操作
           */
          @Override
          public boolean getHomeExitIntercept() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_getHomeExitIntercept, _data, _reply, 0);
              _reply.readException();
              // Any non-zero int reads as true; the server writes 1 for true and 0 for false.
              _result = (0 != _reply.readInt());
            } finally {
              _reply.recycle();
              _data.recycle();
            }
            return _result;
          }

          /**
           * 传递alpha值
           */
          @Override
          public void onContentAlphaChange(float alpha) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeFloat(alpha);
              mRemote.transact(TRANSACTION_onContentAlphaChange, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * Hiboard数据状态异常
           */
          @Override
          public void mirafenDataStateError() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_mirafenDataStateError, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * Widget拖拽到桌面结果反馈
           */
          @Override
          public void onWidgetDragResult(int code, Bundle bundle) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeInt(code);
              _Parcel.writeTypedObject(_data, bundle, 0);
              mRemote.transact(TRANSACTION_onWidgetDragResult, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 获取hiboard余下能添加的组件数量
           */
          @Override
          public int mirafenWidgetCanAddedNumber() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            int result;
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_mirafenWidgetCanAddedNumber, _data, _reply, 0);
              _reply.readException();
              // The int after the header is returned as is; this side does not check its range.
              result = _reply.readInt();
            } finally {
              _reply.recycle();
              _data.recycle();
            }
            return result;
          }

          /**
           * hiboard是否已添加Jovi的suggest
           */
          @Override
          public boolean isMirafenAddedJoviSuggest() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean result;
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_isMirafenAddedJoviSuggest, _data, _reply, 0);
              _reply.readException();
              // Same int-to-boolean decoding as getHomeExitIntercept.
              result = _reply.readInt() != 0;
            } finally {
              _reply.recycle();
              _data.recycle();
            }
            return result;
          }

          /**
           * 获取hiboard的缩放比例
           */
          @Override
          public float getMirafenScale() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            float result;
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_getMirafenScale, _data, _reply, 0);
              _reply.readException();
              // The float follows the exception header directly; the server writes it with
              // writeFloat after writeNoException.
              result = _reply.readFloat();
            } finally {
              _reply.recycle();
              _data.recycle();
            }
            return result;
          }

          /**
           * 传递拖拽组件的bitmap信息
           */
          @Override
          public void onDragBitmap(Bundle bundle, int[] crop) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _Parcel.writeTypedObject(_data, bundle, 0);
              // A null array is written as length -1 and reaches the server as null; otherwise the
              // length is followed by each element, e.g. {10, 20} goes out as 2, 10, 20.
              _data.writeIntArray(crop);
              mRemote.transact(TRANSACTION_onDragBitmap, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 设置当前hiboard的scale缩放
           */
          @Override
          public void onMirafenContentScaleChange(float scale) throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              _data.writeFloat(scale);
              mRemote.transact(TRANSACTION_onMirafenContentScaleChange, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 组件飞行动画结束
           */
          @Override
          public void widgetFlyingAnimFinished() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              mRemote.transact(TRANSACTION_widgetFlyingAnimFinished, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }

          /**
           * 上滑时设置线程优先级
           */
          @Override
          public void setThreadPriorityWhenSlideUp() throws RemoteException {
            Parcel _data = Parcel.obtain();
            try {
              _data.writeInterfaceToken(DESCRIPTOR);
              // Carries no arguments; the token alone tells the server which interface the one-way
              // call belongs to.
              mRemote.transact(TRANSACTION_setThreadPriorityWhenSlideUp, _data, null, FLAG_ONEWAY);
            } finally {
              _data.recycle();
            }
          }
        }
    }

    /**
     * 开始滚动桌面到指定页面 start
     *
     * @param fromPage 原页面
     * @param toPage 目标页面
     */
    void startScroll(int fromPage, int toPage) throws RemoteException;

    /**
     * 桌面滚动中 start
     *
     * @param progress 滚动进度
     */
    void onScroll(float progress) throws RemoteException;

    /**
     * 桌面滚动结束 end
     */
    void endScroll() throws RemoteException;

    /**
     * 第一次创建Overlay窗口
     *
     * @param layoutParams       窗口属性
     * @param callback            回调
     * @param fingerprint         Overlay指纹
     * @param skipPrepareAnimation 是否跳过准备动画
     */
    void windowAttached(WindowLayoutParams layoutParams, ILauncherOverlayCallback callback,
                        int fingerprint, int skipPrepareAnimation) throws RemoteException;

    /**
     * 销毁Overlay窗口
     *
     * @param onlyConfigChange 是否仅为配置变化
     */
    void windowDetached(boolean onlyConfigChange) throws RemoteException;

    /**
     * 关闭Overlay窗口
     */
    void closeOverlay(int fingerprint) throws RemoteException;

    /**
     * 桌面生命周期onPause
     */
    void onPause() throws RemoteException;

    /**
     * 桌面生命周期onResume
     */
    void onResume() throws RemoteException;

    /**
     * 从桌面发起拉出Overlay
     *
     * @param fingerprint Overlay指纹
     */
    void openOverlay(int fingerprint) throws RemoteException;

    /**
     * @param colorClass 状态栏样式
     */
    void startScrollWithColor(int fromPage, int toPage, int colorClass) throws RemoteException;

    /**
     * 窗口缩放变化
     */
    void onWindowScaleChange(float scale) throws RemoteException;

    /**
     * 窗口透明度变化
     */
    void onWindowAlphaChange(float alpha) throws RemoteException;

    /**
     * 切换为显示
     */
    void switchToShow(int type, int cleanSize) throws RemoteException;

    /**
     * 切换为隐藏
     */
    void switchToHide(int type, int cleanSize) throws RemoteException;

    /**
     * 更新切换图标
     */
    void updateSwitchIcon(Bundle bundle) throws RemoteException;

    /**
     * 设置状态栏颜色
     */
    void setCurrentStatusBarColorStyle(int state) throws RemoteException;

    /**
     * 增加Widget
     */
    void addWidget(ComponentName targetCn, Bundle instData) throws RemoteException;

    /**
     * Widget状态变化反向告知
     */
    void widgetStateChange(ComponentName cn, int state) throws RemoteException;

    /**
     * 获取有自定义实现View的组件列表
     */
    List<String> getMirafenCustomViewWidgetPkgList() throws RemoteException;

    /**
     * 获取已添加的组件列表
     */
    List<ComponentName> getMirafenAddedWidget() throws RemoteException;

    /**
     * 通知组件下载结果及是否成功
     */
    void notifyWidgetsDownloadResult(boolean isSucc) throws RemoteException;

    /**
     * 通知HiboardWidgetStore关闭
     */
    void notifyMiraFenWidgetStoreClose() throws RemoteException;

    /**
     * 获取HiboardWidget黑名单列表
     */
    List<ComponentName> getMirafenWidgetBlackList() throws RemoteException;

    /**
     * 桌面滚动事件
     */
    void onScrollEvent(int type, float progress, float ui) throws RemoteException;

    /**
     * 隐藏Overlay窗口
     */
    void hideOverlay() throws RemoteException;

    /**
     * 显示Overlay窗口
     */
    void showOverlay() throws RemoteException;

    /**
     * 告知窗口状态
     * 
     * @param extra 追加数据
     */
    void notifyWidgetState(int state, Bundle extra) throws RemoteException;

    /**
     * 从桌面返回Hiboard开始
     */
    void onHomeBackToMirafenStart() throws RemoteException;

    /**
     * 应用过渡状态变化通知
     */
    void changAppTransitionState(int state) throws RemoteException;

    /**
     * 是否拦截返回桌面的操作
     */
    boolean getHomeExitIntercept() throws RemoteException;

    /**
     * 传递alpha值
     */
    void onContentAlphaChange(float alpha) throws RemoteException;

    /**
     * Hiboard数据状态异常
     */
    void mirafenDataStateError() throws RemoteException;

    /**
     * Widget拖拽到桌面结果反馈
     */
    void onWidgetDragResult(int code, Bundle bundle) throws RemoteException;

    /**
     * 获取hiboard余下能添加的组件数量
     */
    int mirafenWidgetCanAddedNumber() throws RemoteException;

    /**
     * hiboard是否已添加Jovi的suggest
     */
    boolean isMirafenAddedJoviSuggest() throws RemoteException;

    /**
     * 获取hiboard的缩放比例
     */
    float getMirafenScale() throws RemoteException;

    /**
     * 传递拖拽组件的bitmap信息
     */
    void onDragBitmap(Bundle bundle, int[] crop) throws RemoteException;

    /**
     * 设置当前hiboard的scale缩放
     */
    void onMirafenContentScaleChange(float scale) throws RemoteException;

    /**
     * 组件飞行动画结束
     */
    void widgetFlyingAnimFinished() throws RemoteException;

    /**
     * 上滑时设置线程优先级
     */
    void setThreadPriorityWhenSlideUp() throws RemoteException;
    /**
     * Shared helpers for the optional-object and list encoding used by Stub and Proxy; both must
     * use the same markers or the reader drifts out of step with the writer.
     */
    class _Parcel {
        /**
         * Reads an int marker: non-zero means an object follows and is built with the given
         * Creator, 0 means null and nothing else is consumed. Example: the Parcel 1, ComponentName
         * data yields the ComponentName; the Parcel 0 yields null.
         */
        private static <T> T readTypedObject(
                Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }
        /**
         * Writes 1 and then the object's own data, or a lone 0 for null, so the reader knows
         * whether to call the Creator; parcelableFlags is passed through to writeToParcel.
         */
        private static <T extends Parcelable> void writeTypedObject(
                Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
        /**
         * Writes the size and then each element with its own marker, so null entries survive.
         * Example: a list of two ComponentNames becomes 2, 1, first data, 1, second data; an empty
         * list is just 0.
         */
        private static <T extends Parcelable> void writeTypedList(
                Parcel parcel, List<T> value, int parcelableFlags) {
            if (value == null) {
                // -1 marks a null list, distinct from 0 for an empty list, so the reader can give
                // back null or an empty list accordingly.
                parcel.writeInt(-1);
            } else {
                int N = value.size();
                int i=0;
                // The size is written once up front and taken from the list before the loop; the
                // list must not change while it is being written or the count and entries would
                // disagree.
                parcel.writeInt(N);
                while (i < N) {
                    writeTypedObject(parcel, value.get(i), parcelableFlags);
                    i++;
                }
            }
        }
    }
        /**
         * Interface constant naming this protocol. The Proxy writes it as the token at the front
         * of each call, the Stub checks it in onTransact and registers under it in the
         * constructor, so both processes must hold the same value or every call is rejected.
         */
        String DESCRIPTOR = "com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlay";
}
