/*
 * Defines the Binder contract the board uses to call back into the launcher. The launcher
 * subclasses Stub, whose onTransact unpacks each numbered transaction and calls the matching
 * method. The board wraps the launcher's binder with asInterface and gets a Proxy, which packs the
 * same arguments in the same order behind the DESCRIPTOR token. Void calls are sent one-way.
 * Value-returning calls block on a reply that begins with an exception marker. Nullable Bundles
 * and Parcelables pass through the _Parcel helpers with a leading 0/1 presence flag, and Default
 * gives an implementation that does nothing.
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
 * Overlay窗口回调给Launcher的远程接口
 *
 * The launcher implements the Stub and hands its binder over in ILauncherOverlay.windowAttached;
 * the board calls it back through OverlayCallbackManager. Calls that return nothing are one-way,
 * calls that return a value wait for the launcher's reply.
 */
public interface ILauncherOverlayCallback extends IInterface {

    /**
     * Interface token. Stub and Proxy in both processes must use the same string.
     */
    String DESCRIPTOR = "com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlayCallback";

    /**
     * No-op implementation. Queries return null, 0 or false, and asBinder returns null.
     */
    class Default implements ILauncherOverlayCallback {

        /**
         * Every void method in Default has an empty body, so a caller holding a Default can fire
         * any callback with no launcher attached and nothing happens.
         */
        @Override
        public void overlayScrollChanged(int progress) {
        }

        @Override
        public void overlayStatusChanged(int status) {
        }

        @Override
        public void mirafenDataPrepared() {
        }

        @Override
        public void mirafenContentWidth(int contentWidth, int scrollWidth) {
        }

        @Override
        public void startScrollFromMirafen() {
        }

        @Override
        public void endScrollFromMirafen() {
        }

        @Override
        public void endScrollFromLauncher(int state) {
        }

        @Override
        public void changClickEventState() {
        }

        @Override
        public void snapToMiraFen(int from) {
        }

        @Override
        public void switchOverlay() {
        }

        @Override
        public void changeNavigationBarColor(int color) {
        }

        @Override
        public void changeStatusBarColor(int color) {
        }

        @Override
        public int getCurrentStatusBarColorStyle() {
            // Matches the value the interface comment gives for an undetermined style, so a caller
            // never sees the dark style from a Default.
            return 0;
        }

        @Override
        public WindowLayoutParams getNewWindowLayoutParams() {
            // Null is also what a Proxy returns when the launcher writes a null result, so callers
            // of this query meet null from either source.
            return null;
        }

        @Override
        public List<ComponentName> getUnActiveWidgets() {
            // These lists are null rather than empty. A null list written by the launcher also
            // comes back through the Proxy as null, so callers must handle null whichever
            // implementation they hold.
            return null;
        }

        @Override
        public List<ComponentName> getNoUpdateLimitedWidgets() {
            return null;
        }

        @Override
        public List<String> getLauncherCustomViewWidgetList() {
            return null;
        }

        @Override
        public boolean isLauncherAddedJoviSuggest() {
            return false;
        }

        @Override
        public int launcherWidgetCanAddedNumber(int widgetId) {
            // Read through the interface's own description, 0 means no more widgets can be added.
            return 0;
        }

        @Override
        public void onWidgetDragResult(int code, Bundle bundle) {
        }

        @Override
        public void onDragImageUpdated(Bundle bitmapInfo) {
        }

        @Override
        public void onMirafenWidgetLocationReady(int[] location, int[] size, boolean isStoreClick, boolean isFromLauncher, boolean isStack) {
        }

        @Override
        public void onMiraFenWidgetClick(String pkgName, String className) {
        }

        @Override
        public void onMirafenExistWidgetChange(int isExist, Bundle extra) {
        }

        @Override
        public void onDownloadStatusChange(int status, Bundle bundle) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Launcher-side base class: incoming transactions are unpacked in onTransact and routed to
     * the subclass; asInterface gives the board a local object or a Proxy.
     */
    abstract class Stub extends Binder implements ILauncherOverlayCallback {
        /**
         * Codes start at 1, which is Binder's FIRST_CALL_TRANSACTION, and run to 25. Launcher and
         * board must agree on every number, so inserting or reordering a method renumbers the
         * calls and breaks a peer built with the old table.
         */
        static final int TRANSACTION_overlayScrollChanged = 1;
        static final int TRANSACTION_overlayStatusChanged = 2;
        static final int TRANSACTION_mirafenDataPrepared = 3;
        static final int TRANSACTION_mirafenContentWidth = 4;
        static final int TRANSACTION_startScrollFromMirafen = 5;
        static final int TRANSACTION_endScrollFromMirafen = 6;
        static final int TRANSACTION_endScrollFromLauncher = 7;
        static final int TRANSACTION_changClickEventState = 8;
        static final int TRANSACTION_snapToMiraFen = 9;
        static final int TRANSACTION_switchOverlay = 10;
        static final int TRANSACTION_changeNavigationBarColor = 11;
        static final int TRANSACTION_changeStatusBarColor = 12;
        static final int TRANSACTION_getCurrentStatusBarColorStyle = 13;
        static final int TRANSACTION_getNewWindowLayoutParams = 14;
        static final int TRANSACTION_getUnActiveWidgets = 15;
        static final int TRANSACTION_getNoUpdateLimitedWidgets = 16;
        static final int TRANSACTION_getLauncherCustomViewWidgetList = 17;
        static final int TRANSACTION_isLauncherAddedJoviSuggest = 18;
        static final int TRANSACTION_launcherWidgetCanAddedNumber = 19;
        static final int TRANSACTION_onWidgetDragResult = 20;
        static final int TRANSACTION_onDragImageUpdated = 21;
        static final int TRANSACTION_onMirafenWidgetLocationReady = 22;
        static final int TRANSACTION_onMiraFenWidgetClick = 23;
        static final int TRANSACTION_onMirafenExistWidgetChange = 24;
        static final int TRANSACTION_onDownloadStatusChange = 25;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it, which is
            // how asInterface recognises a binder in the same process and skips the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder; the local object when the binder lives in this process;
         * otherwise a Proxy that parcels each call.
         */
        public static ILauncherOverlayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns an object only for a binder in this process that was
            // attached with this exact DESCRIPTOR. A remote binder gives null and falls through to
            // the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILauncherOverlayCallback) {
                // Calls then run directly on the caller's thread with no parceling. Even the
                // one-way methods block until the implementation returns, and its exceptions
                // propagate to the caller.
                return (ILauncherOverlayCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads the arguments in the order the Proxy writes them. Value-returning
         * cases write no-exception first, then the value.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token is checked only for user call codes, because system codes such as
            // INTERFACE_TRANSACTION carry no token. A parcel whose token differs from DESCRIPTOR
            // makes enforceInterface throw before any argument is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers Binder's descriptor query. The reply holds only the string, with no
                    // exception marker.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_overlayScrollChanged:
                    // One-way cases read their arguments and write nothing to reply, because the
                    // Proxy sends them with FLAG_ONEWAY and no reply parcel.
                    overlayScrollChanged(data.readInt());
                    return true;
                case TRANSACTION_overlayStatusChanged:
                    overlayStatusChanged(data.readInt());
                    return true;
                case TRANSACTION_mirafenDataPrepared:
                    mirafenDataPrepared();
                    return true;
                case TRANSACTION_mirafenContentWidth: {
                    // The read order must mirror the Proxy's write order, contentWidth first and
                    // then scrollWidth. Both values are ints, so swapping the order on one side
                    // would silently swap the two values instead of failing.
                    int contentWidth = data.readInt();
                    int scrollWidth = data.readInt();
                    mirafenContentWidth(contentWidth, scrollWidth);
                    return true;
                }
                case TRANSACTION_startScrollFromMirafen:
                    startScrollFromMirafen();
                    return true;
                case TRANSACTION_endScrollFromMirafen:
                    endScrollFromMirafen();
                    return true;
                case TRANSACTION_endScrollFromLauncher:
                    endScrollFromLauncher(data.readInt());
                    return true;
                case TRANSACTION_changClickEventState:
                    changClickEventState();
                    return true;
                case TRANSACTION_snapToMiraFen:
                    snapToMiraFen(data.readInt());
                    return true;
                case TRANSACTION_switchOverlay:
                    switchOverlay();
                    return true;
                case TRANSACTION_changeNavigationBarColor:
                    changeNavigationBarColor(data.readInt());
                    return true;
                case TRANSACTION_changeStatusBarColor:
                    changeStatusBarColor(data.readInt());
                    return true;
                case TRANSACTION_getCurrentStatusBarColorStyle: {
                    // writeNoException must come before the value, because the Proxy calls
                    // readException before readInt. Without the marker, the Proxy would take the
                    // result as an exception header.
                    int result = getCurrentStatusBarColorStyle();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getNewWindowLayoutParams: {
                    WindowLayoutParams result = getNewWindowLayoutParams();
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                    // return value. A null result is written as a lone 0 flag, which the Proxy's
                    // readTypedObject turns back into null.
                    _Parcel.writeTypedObject(reply, result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getUnActiveWidgets: {
                    List<ComponentName> result = getUnActiveWidgets();
                    reply.writeNoException();
                    // writeTypedList writes a count and then each element. A null list is written
                    // as -1, and createTypedArrayList in the Proxy reads it back as null rather
                    // than as an empty list.
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getNoUpdateLimitedWidgets: {
                    List<ComponentName> result = getNoUpdateLimitedWidgets();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                case TRANSACTION_getLauncherCustomViewWidgetList: {
                    List<String> result = getLauncherCustomViewWidgetList();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_isLauncherAddedJoviSuggest: {
                    boolean result = isLauncherAddedJoviSuggest();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false. The Proxy treats any
                    // nonzero int as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_launcherWidgetCanAddedNumber: {
                    int result = launcherWidgetCanAddedNumber(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_onWidgetDragResult: {
                    int resultCode = data.readInt();
                    // The Bundle sits behind the presence flag written by
                    // _Parcel.writeTypedObject. A flag of 0 gives a null bundle; any other value
                    // means the Bundle's own data follows.
                    Bundle bundle = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    onWidgetDragResult(resultCode, bundle);
                    return true;
                }
                case TRANSACTION_onDragImageUpdated:
                    onDragImageUpdated(_Parcel.readTypedObject(data, Bundle.CREATOR));
                    return true;
                case TRANSACTION_onMirafenWidgetLocationReady: {
                    // createIntArray reads a length and then the elements, so a null array written
                    // by writeIntArray comes back as null, not empty. The three flags are then
                    // read in declaration order, and any nonzero int counts as true.
                    int[] location = data.createIntArray();
                    int[] size = data.createIntArray();
                    boolean isStoreClick = data.readInt() != 0;
                    boolean isFromLauncher = data.readInt() != 0;
                    boolean isStack = data.readInt() != 0;
                    onMirafenWidgetLocationReady(location, size, isStoreClick, isFromLauncher, isStack);
                    return true;
                }
                case TRANSACTION_onMiraFenWidgetClick: {
                    String pkgName = data.readString();
                    String className = data.readString();
                    onMiraFenWidgetClick(pkgName, className);
                    return true;
                }
                case TRANSACTION_onMirafenExistWidgetChange: {
                    int isExist = data.readInt();
                    Bundle extra = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    onMirafenExistWidgetChange(isExist, extra);
                    return true;
                }
                case TRANSACTION_onDownloadStatusChange: {
                    int status = data.readInt();
                    Bundle bundle = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    onDownloadStatusChange(status, bundle);
                    return true;
                }
                default:
                    // Codes this switch does not know, including any above 25 sent by a peer with
                    // a longer table, go to Binder's own handling. That handling serves system
                    // codes and otherwise reports the transaction as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Board-side stand-in for the launcher's callback binder. One-way calls return as soon as
         * they are queued; the others wait for the reply and rethrow a remote exception.
         */
        private static class Proxy implements ILauncherOverlayCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Returns without waiting for the launcher. The finally recycles data even when
             * transact throws, so no caller may touch the parcel after passing it in. A send that
             * fails, for example to a dead process, throws from transact, but an exception inside
             * the launcher's method never reaches the board.
             */
            private void oneway(int code, Parcel data) throws RemoteException {
                try {
                    mRemote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every data parcel begins with the interface token that Stub.onTransact checks
             * through enforceInterface. The token must therefore be written before any argument,
             * which is why arguments are only appended to the parcel this returns.
             */
            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void overlayScrollChanged(int progress) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(progress);
                oneway(TRANSACTION_overlayScrollChanged, _data);
            }

            @Override
            public void overlayStatusChanged(int status) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(status);
                oneway(TRANSACTION_overlayStatusChanged, _data);
            }

            @Override
            public void mirafenDataPrepared() throws RemoteException {
                oneway(TRANSACTION_mirafenDataPrepared, obtain());
            }

            @Override
            public void mirafenContentWidth(int contentWidth, int scrollWidth) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(contentWidth);
                _data.writeInt(scrollWidth);
                oneway(TRANSACTION_mirafenContentWidth, _data);
            }

            @Override
            public void startScrollFromMirafen() throws RemoteException {
                oneway(TRANSACTION_startScrollFromMirafen, obtain());
            }

            @Override
            public void endScrollFromMirafen() throws RemoteException {
                oneway(TRANSACTION_endScrollFromMirafen, obtain());
            }

            @Override
            public void endScrollFromLauncher(int state) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(state);
                oneway(TRANSACTION_endScrollFromLauncher, _data);
            }

            @Override
            public void changClickEventState() throws RemoteException {
                oneway(TRANSACTION_changClickEventState, obtain());
            }

            @Override
            public void snapToMiraFen(int from) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(from);
                oneway(TRANSACTION_snapToMiraFen, _data);
            }

            @Override
            public void switchOverlay() throws RemoteException {
                oneway(TRANSACTION_switchOverlay, obtain());
            }

            @Override
            public void changeNavigationBarColor(int color) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(color);
                oneway(TRANSACTION_changeNavigationBarColor, _data);
            }

            @Override
            public void changeStatusBarColor(int color) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(color);
                oneway(TRANSACTION_changeStatusBarColor, _data);
            }

            @Override
            public int getCurrentStatusBarColorStyle() throws RemoteException {
                Parcel _data = obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Flag 0 makes this a blocking call: the board's thread waits until the
                    // launcher's onTransact has filled the reply.
                    mRemote.transact(TRANSACTION_getCurrentStatusBarColorStyle, _data, _reply, 0);
                    // readException rethrows an exception the launcher's side wrote into the
                    // reply. Otherwise it consumes the no-exception marker, so the next readInt
                    // lands on the result.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    // Both parcels go back to the pool on every path. On success the result has
                    // already been read out of _reply before the finally runs.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public WindowLayoutParams getNewWindowLayoutParams() throws RemoteException {
                Parcel _data = obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(TRANSACTION_getNewWindowLayoutParams, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the Stub's flagged write. A flag of 0 yields null; otherwise
                    // WindowLayoutParams.CREATOR rebuilds the object from the rest of the reply.
                    return _Parcel.readTypedObject(_reply, WindowLayoutParams.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<ComponentName> getUnActiveWidgets() throws RemoteException {
                return readComponentList(TRANSACTION_getUnActiveWidgets);
            }

            @Override
            public List<ComponentName> getNoUpdateLimitedWidgets() throws RemoteException {
                return readComponentList(TRANSACTION_getNoUpdateLimitedWidgets);
            }

            /**
             * Shared by the two component-list queries, which take no arguments and differ only in
             * transaction code. A list the launcher wrote as null comes back as null.
             */
            private List<ComponentName> readComponentList(int code) throws RemoteException {
                Parcel _data = obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(ComponentName.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getLauncherCustomViewWidgetList() throws RemoteException {
                Parcel _data = obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(TRANSACTION_getLauncherCustomViewWidgetList, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLauncherAddedJoviSuggest() throws RemoteException {
                Parcel _data = obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(TRANSACTION_isLauncherAddedJoviSuggest, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int launcherWidgetCanAddedNumber(int widgetId) throws RemoteException {
                Parcel _data = obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The widget id goes after the token from obtain and before transact, matching
                    // the single readInt the Stub does for this code.
                    _data.writeInt(widgetId);
                    mRemote.transact(TRANSACTION_launcherWidgetCanAddedNumber, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onWidgetDragResult(int code, Bundle bundle) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(code);
                // Flags are 0 here, unlike the Stub's return-value flag, because the Bundle is an
                // argument. A null bundle costs one int and reads back as null.
                _Parcel.writeTypedObject(_data, bundle, 0);
                oneway(TRANSACTION_onWidgetDragResult, _data);
            }

            @Override
            public void onDragImageUpdated(Bundle bitmapInfo) throws RemoteException {
                Parcel _data = obtain();
                _Parcel.writeTypedObject(_data, bitmapInfo, 0);
                oneway(TRANSACTION_onDragImageUpdated, _data);
            }

            @Override
            public void onMirafenWidgetLocationReady(int[] location, int[] size, boolean isStoreClick, boolean isFromLauncher, boolean isStack) throws RemoteException {
                Parcel _data = obtain();
                // This field order is the wire format: two arrays, then three flags as 1/0 ints,
                // exactly as the Stub reads them.
                _data.writeIntArray(location);
                _data.writeIntArray(size);
                _data.writeInt(isStoreClick ? 1 : 0);
                _data.writeInt(isFromLauncher ? 1 : 0);
                _data.writeInt(isStack ? 1 : 0);
                oneway(TRANSACTION_onMirafenWidgetLocationReady, _data);
            }

            @Override
            public void onMiraFenWidgetClick(String pkgName, String className) throws RemoteException {
                Parcel _data = obtain();
                // writeString accepts null and the Stub's readString gives null back, so either
                // name may be absent on the launcher side.
                _data.writeString(pkgName);
                _data.writeString(className);
                oneway(TRANSACTION_onMiraFenWidgetClick, _data);
            }

            @Override
            public void onMirafenExistWidgetChange(int isExist, Bundle extra) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(isExist);
                _Parcel.writeTypedObject(_data, extra, 0);
                oneway(TRANSACTION_onMirafenExistWidgetChange, _data);
            }

            @Override
            public void onDownloadStatusChange(int status, Bundle bundle) throws RemoteException {
                Parcel _data = obtain();
                _data.writeInt(status);
                _Parcel.writeTypedObject(_data, bundle, 0);
                oneway(TRANSACTION_onDownloadStatusChange, _data);
            }
        }
    }

    /**
     * 滑动进度变化，progress 为已显示的像素距离
     */
    void overlayScrollChanged(int progress) throws RemoteException;

    /**
     * Overlay状态变化
     */
    void overlayStatusChanged(int status) throws RemoteException;

    /**
     * Hiboard内容准备完毕
     */
    void mirafenDataPrepared() throws RemoteException;

    /**
     * Hiboard内容宽度
     */
    void mirafenContentWidth(int contentWidth, int scrollWidth) throws RemoteException;

    /**
     * Hiboard发起滑动
     */
    void startScrollFromMirafen() throws RemoteException;

    /**
     * Hiboard发起的滑动结束
     */
    void endScrollFromMirafen() throws RemoteException;

    /**
     * 桌面发起的滑动结束
     *
     * @param state 0 停在Hiboard，1 回到桌面
     */
    void endScrollFromLauncher(int state) throws RemoteException;

    /**
     * 通知桌面点击事件状态变化
     */
    void changClickEventState() throws RemoteException;

    /**
     * 滑到Hiboard
     */
    void snapToMiraFen(int from) throws RemoteException;

    /**
     * 切换Overlay
     */
    void switchOverlay() throws RemoteException;

    /**
     * 设置导航栏颜色
     */
    void changeNavigationBarColor(int color) throws RemoteException;

    /**
     * 设置状态栏颜色
     */
    void changeStatusBarColor(int color) throws RemoteException;

    /**
     * 获取桌面当前状态栏样式，0 未定，1 深色
     */
    int getCurrentStatusBarColorStyle() throws RemoteException;

    /**
     * addView失败后重新获取窗口属性(新token)
     */
    WindowLayoutParams getNewWindowLayoutParams() throws RemoteException;

    /**
     * 获取未激活的组件列表
     */
    List<ComponentName> getUnActiveWidgets() throws RemoteException;

    /**
     * 获取不限制刷新的组件列表
     */
    List<ComponentName> getNoUpdateLimitedWidgets() throws RemoteException;

    /**
     * 获取桌面自定义View的组件包名列表
     */
    List<String> getLauncherCustomViewWidgetList() throws RemoteException;

    /**
     * 桌面是否已添加Jovi建议组件
     */
    boolean isLauncherAddedJoviSuggest() throws RemoteException;

    /**
     * 桌面余下能添加的组件数量
     */
    int launcherWidgetCanAddedNumber(int widgetId) throws RemoteException;

    /**
     * 组件拖拽结果(1001 结果，1002 删除，1003 到达边界)
     */
    void onWidgetDragResult(int code, Bundle bundle) throws RemoteException;

    /**
     * 传递拖拽组件的图像(共享内存)
     */
    void onDragImageUpdated(Bundle bitmapInfo) throws RemoteException;

    /**
     * 组件位置就绪
     */
    void onMirafenWidgetLocationReady(int[] location, int[] size, boolean isStoreClick, boolean isFromLauncher, boolean isStack) throws RemoteException;

    /**
     * Hiboard组件点击
     */
    void onMiraFenWidgetClick(String pkgName, String className) throws RemoteException;

    /**
     * Hiboard已有组件变化
     */
    void onMirafenExistWidgetChange(int isExist, Bundle extra) throws RemoteException;

    /**
     * 组件下载状态变化
     */
    void onDownloadStatusChange(int status, Bundle bundle) throws RemoteException;

    /**
     * Null-marked parcel helpers shared by Stub and Proxy.
     */
    class _Parcel {
        /**
         * Reads the presence int first, and a nonzero value means the creator's data follows. The
         * read position must therefore sit on a value written by writeTypedObject, or the object
         * is rebuilt from the wrong bytes.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            }
            return null;
        }

        /**
         * Writes 1 followed by the object's own parcel data, or a single 0 for null. For example,
         * onDragImageUpdated(null) puts just the token and one 0 int in the parcel.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
