/*
 * Serves a binder interface through which a caller drives backup and restore of data held by a
 * pluggable module. Each entry point except getInfo with flag -1 first runs initModule2, which
 * checks the calling package's name and signing hash and then instantiates the module class named
 * in this service's meta-data; the methods that take a callback or observer answer -3 when that
 * fails. The backup and restore methods report through the shared callback field via two adapter
 * objects. getData and setData move the module's bytes through a file descriptor as frames with a
 * 4-byte big-endian length, ended by a zero-length frame. setService must supply the service
 * before any entry point runs.
 */
package com.vivo.easytransfer.binder;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.vivo.easytransfer.IEasyBackupRestore;
import com.vivo.easytransfer.IEasyBackupRestoreObserver;
import com.vivo.easytransfer.IEasyBackupRestoreProgressCallBack;
import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;
import com.vivo.easytransfer.service.EasyTransferService;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vivo.util.VLog;

public class EasyTransferBinder extends IEasyBackupRestore.Stub {

    private static final String TAG = "EasyTransferBinder";
    /**
     * Meta-data key on this service's own manifest entry; its value is the fully qualified name of
     * the module class that initModule2 loads.
     */
    private static final String TRANSFER_KEY_META = "easyshare_transfer_key";
    EasyTransferService service;
    /**
     * Caller-supplied progress target shared by both adapter objects. Each backup or restore call
     * overwrites it once the caller check passes, so the adapters report to whichever caller set
     * it last.
     */
    IEasyBackupRestoreProgressCallBack callback;
    private boolean serviceSet = false;
    /**
     * Module instance created anew by each successful initModule2 call; getData and setData close
     * it and set it back to null when they end.
     */
    DataBackupRestore dataBackupRestore = null;
    private boolean moduleReady = false;
    /**
     * Polled between frames by getData and setData; once true, the stream stops and both the
     * module and the observer receive -2.
     */
    public boolean cancelled = false;
    /**
     * Frame size in bytes, 4 * 10 * 1024 = 40960. getData reads at most this much per frame, and
     * setData splits larger frames into pieces no bigger than this.
     */
    private final int bufferSize = 4*10*1024;
    /**
     * Adapter handed to the module for plain backup and restore. It forwards to callback and only
     * logs any exception, such as a RemoteException from a dead caller or a NullPointerException
     * when the caller passed a null callback, so reporting cannot abort the module's run.
     */
    ProgressCallBack progressCallback = new ProgressCallBack() {
        @Override
        public void onProgress(long l) {
            VLog.i(TAG, "onProgress, step " + l);
            try {
                callback.onProgress(l);
            } catch (Exception e) {
                VLog.e(TAG, "error in onProgress ", e);
            }
        }

        @Override
        public void onFinish(int result) {
            VLog.i(TAG, "onFinish: " + result);
            try {
                callback.onFinish(result);
            } catch (Exception e) {
                VLog.e(TAG, "error in onFinish ", e);
            }
        }
    };

    /**
     * Adapter for the encrypt-aware variants. Besides the plain progress and finish calls, it maps
     * the two-argument onFinish to onFinishWithEncrypt and passes error codes with their detail
     * text through, again logging exceptions instead of throwing them.
     */
    ProgressCallBackWithEncrypt encryptProgressCallback = new ProgressCallBackWithEncrypt() {
        @Override
        public void onProgress(long step) {
            VLog.i(TAG, "onProgress, step " + step);
            try {
                callback.onProgress(step);
            } catch (Exception e) {
                VLog.e(TAG, "error in onProgress ", e);
            }
        }

        @Override
        public void onFinish(int result) {
            VLog.i(TAG, "onFinish: " + result);
            try {
                callback.onFinish(result);
            } catch (Exception e) {
                VLog.e(TAG, "error in onFinish ", e);
            }
        }

        @Override
        public void onFinish(int result, int encryptResult) {
            VLog.i(TAG, "onFinish: " + result);
            try {
                callback.onFinishWithEncrypt(result,encryptResult);
            } catch (Exception e) {
                VLog.e(TAG, "error in onFinish ", e);
            }
        }

        @Override
        public void onErrorDetail(int errorCode, String detail) {
            VLog.i(TAG, "onErrorDetail: " + errorCode);
            try {
                callback.onErrorDetail(errorCode, detail);
            } catch (Exception e) {
                VLog.e(TAG, "error in onErrorDetail ", e);
            }
        }
    };

    /**
     * Blocks until exactly i bytes fill array from offset 0, looping because one read may return
     * fewer. If the stream ends first it throws EOFException, so a normal return always equals i.
     */
    private int readFully(int i, InputStream inputStream, byte[] array) throws IOException {
        int index = 0;
        while (true) {
            if (index >= i) {
                break;
            }
            int num = inputStream.read(array, index, i - index);
            if (num < 0) {
                throw new EOFException();
            }
            index += num;
        }
        return index;
    }

    /**
     * Rebuilds a big-endian int from four bytes, undoing createHeader; for example {0x00, 0x00,
     * 0x01, 0x2C} gives 300. The & 255 masks stop sign extension, without which a byte 0xFF would
     * fill the upper bits as -1.
     */
    private int bytesToInt(byte[] bArr) {
        return (bArr[3] & 255) | ((bArr[2] & 255) << 8) | ((bArr[1] & 255) << 16) | ((bArr[0] & 255) << 24);
    }


    /**
     * Must be called before any binder method, because initModule2 and each onInit call read the
     * service's package manager and context; a null argument leaves serviceSet false.
     */
    public void setService(EasyTransferService service) {
        this.service = service;
        if (service != null) {
            serviceSet = true;
        }
    }

    /**
     * Runs the caller check and loads the module on every call. It has to run on the incoming
     * binder thread, because Binder.getCallingUid only reports the remote caller there, which is
     * why the async methods call it before starting their threads. Success needs a trusted caller
     * and a class name in the meta-data. The four caught lookup and reflection failures return
     * false, while other runtime exceptions, such as a ClassCastException when the class is not a
     * DataBackupRestore, pass to the caller.
     */
    private boolean initModule2() {
        VLog.i(TAG, "initModule: start");
        boolean isSuccess = false;
        try {
            int uid = Binder.getCallingUid();
            PackageManager packageManager = service.getPackageManager();
            String packageName = packageManager.getNameForUid(uid);

            // The hash comes from the package that the calling uid maps to, so the package
            // manager, not the caller, supplies both values checked next.
            String cerHahs = SignatureVerifier.getSignatureHash(packageName, service.getApplicationContext());

            boolean permissionCheck = SignatureVerifier.isTrustedCaller(packageName, cerHahs);
            if (permissionCheck){
                VLog.d(TAG, "initModule: permissionCheck OK");
                // Reads this service's own manifest entry; the metaData bundle is only filled
                // because GET_META_DATA is passed.
                ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(service.getBaseContext(), service.getClass()), PackageManager.GET_META_DATA
                );

                String className = null;
                if (serviceInfo != null && serviceInfo.metaData != null) {
                    className = serviceInfo.metaData.getString(TRANSFER_KEY_META);
                }
                VLog.d(TAG, "className " + className);
                if (className != null) {
                    // Reflection needs an accessible no-argument constructor; each call makes a
                    // new instance and replaces the one held in dataBackupRestore.
                    Class clz = Class.forName(className);
                    dataBackupRestore = (DataBackupRestore) clz.newInstance();
                    isSuccess = true;
                }
            }else{
                VLog.w(TAG, "initModule: permissionCheck failed.");
            }

        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG, "NameNotFoundException", e);
            return false;
        } catch (ClassNotFoundException e) {
            VLog.e(TAG, "ClassNotFoundException", e);
            return false;
        } catch (IllegalAccessException e) {
            VLog.e(TAG, "IllegalAccessException", e);
            return false;
        } catch (InstantiationException e) {
            VLog.e(TAG, "InstantiationException", e);
            return false;
        }
        VLog.i(TAG, "initModule() return " + isSuccess + ",dataBackupRestore=" + dataBackupRestore);
        VLog.i(TAG, "initModule: end");
        return isSuccess;
    }

    // 4-byte big-endian length header, read back by bytesToInt
    private byte[] createHeader(int sendSize) {
        // For example, createHeader(40960) gives {0x00, 0x00, 0xA0, 0x00}: each byte cast keeps
        // only the low eight bits of its shifted value.
        return new byte[]{(byte) (sendSize >>> 24), (byte) (sendSize >>> 16), (byte) (sendSize >>> 8), (byte) sendSize};
    }

    public EasyTransferBinder() {
    }

    /**
     * Runs the module's backup on the binder thread and returns its result. A failed caller check
     * reports -3 straight to the argument before the callback field is touched. A failed onInit
     * (mode 2) or any exception reports -1 through progressCallback and returns false.
     */
    @Override
    public boolean backup(IEasyBackupRestoreProgressCallBack callback) {
        VLog.d(TAG, "backup: ");
        moduleReady = initModule2();
        if (!moduleReady) {
            if (callback != null){
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in backup callback.onFinish(-3); ", e);
                }
            }
            return false;
        }
        // Set before onBackup so the adapter's forwarded reports reach this caller.
        this.callback = callback;
        try {
            if (dataBackupRestore != null && dataBackupRestore.onInit(service
                    .getApplicationContext(), 2)) {
                return dataBackupRestore.onBackup(progressCallback);
            } else {
                progressCallback.onFinish(-1);
            }
        } catch (Exception e) {
            VLog.e(TAG, "error in backup ", e);
            progressCallback.onFinish(-1);
        }
        return false;
    }

    /**
     * Same checks as backup, but the module runs on a new thread; true only means that thread was
     * started, and the outcome arrives through the callback.
     */
    @Override
    public boolean backupAsync(IEasyBackupRestoreProgressCallBack callback) {
        VLog.d(TAG, "backupAsync: ");
        moduleReady = initModule2();
        if (!moduleReady){
            if (callback != null){
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in backupAsync callback.onFinish(-3); ", e);
                }
            }
            return false;
        }
        this.callback = callback;
        // The thread reads dataBackupRestore and callback when it runs, not when it is created, so
        // a later call that reruns initModule2 changes what it uses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dataBackupRestore != null && dataBackupRestore.onInit(service
                            .getApplicationContext(), 2)) {
                        dataBackupRestore.onBackup(progressCallback);
                    } else {
                        progressCallback.onFinish(-1);
                    }
                } catch (Exception e) {
                    progressCallback.onFinish(-1);
                }
            }
        }).start();
        return true;
    }

    /**
     * Passes the caller's flag to onInit in place of a fixed mode and hands the module
     * encryptProgressCallback, so the module can also report an encrypt result and error details.
     */
    @Override
    public boolean backupAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callback, int flag) {
        VLog.d(TAG, "backupAsyncWithEncrypt: ");
        moduleReady = initModule2();
        if (!moduleReady){
            if (callback != null){
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                  VLog.e(TAG, "error in backupAsyncWithEncrypt callback.onFinish(-3) ",e);
                }
            }
            return false;
        }
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dataBackupRestore != null && dataBackupRestore.onInit(service
                            .getApplicationContext(), flag)) {
                        dataBackupRestore.onBackup(encryptProgressCallback);
                    } else {
                        progressCallback.onFinish(-1);
                    }
                } catch (Exception e) {
                    encryptProgressCallback.onFinish(-1);
                }
            }
        }).start();
        return true;
    }


    /**
     * Reruns the caller check, then cancels the module on a new thread so the binder call returns
     * at once; a failed check returns silently, with nothing reported.
     */
    @Override
    public void cancel() {
        VLog.i(TAG, "cancel: called");
        try {
            // Read before initModule2 runs, because that call overwrites the field.
            DataBackupRestore running = dataBackupRestore;
            moduleReady = initModule2();
            if (!moduleReady) {
                return;
            }
            // A module already at work is kept, so the cancel reaches it.
            if (running != null) {
                dataBackupRestore = running;
            }
            // When nothing was running, the fresh instance from initModule2 is the one cancelled.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dataBackupRestore != null) {
                            dataBackupRestore.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Streams the module's data to the descriptor as frames of a 4-byte length followed by that
     * many bytes, ended by a zero-length frame. For example, if onRead returns 40960, then 1000,
     * then -1, the stream is [00 00 A0 00][40960 bytes][00 00 03 E8][1000 bytes][00 00 00 00], and
     * the observer sees 40960 and then 41960. It returns true once the stream ends, cancelled or
     * not, and false after a failed check, a failed onInit (mode 4) or an exception.
     */
    @Override
    public boolean getData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver observer) {
        VLog.d(TAG, "getData: ");
        moduleReady = initModule2();
        if (!moduleReady) {
            if (observer != null) {
                try {
                    observer.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in getData observer.onFinish(-3), ", e);
                }
            }
            return false;
        }
        // Closing this stream also closes pfd.
        OutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
        try {
            if (dataBackupRestore != null && dataBackupRestore.onInit(service
                    .getApplicationContext(), 4)) {
                long size = 0;
                byte[] buffer = new byte[bufferSize];
                int rst = -1;
                // A return of -1 ends the loop. A return of 0 writes a zero-length header, which
                // setData reads as the end marker, so the stream is cut short at that point.
                while (!cancelled && (rst = dataBackupRestore.onRead(buffer)) != -1) {
                    output.write(createHeader(rst), 0, 4);
                    output.write(buffer, 0, rst);
                    size += rst;
                    // Progress is the running total of payload bytes, not counting the 4-byte
                    // headers.
                    observer.onProgress(size);
                }
                // The end marker is written on cancel too, so a reader stops normally whether or
                // not the loop was cancelled.
                output.write(createHeader(0), 0, 4);

                // The module learns the outcome through onReadFinish before the observer hears the
                // same code: -2 if cancelled, 0 if done.
                if (cancelled) {
                    dataBackupRestore.onReadFinish(-2);
                    observer.onFinish(-2);
                } else {
                    dataBackupRestore.onReadFinish(0);
                    observer.onFinish(0);
                }
                return true;
            } else {
                try {
                    observer.onFinish(-1);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in getData observer.onFinish(-1) ", e);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "error in getData ", e);
            // Tells the module -1, closes it and clears the field so the finally block does not
            // close it again; any failure here is only logged.
            try {
                dataBackupRestore.onReadFinish(-1);
                dataBackupRestore.onClose();
                dataBackupRestore = null;
                if (observer != null) {
                    observer.onFinish(-1);
                }
            } catch (Exception ee) {
                VLog.e(TAG, "error in getData onReadFinish(-1) ", e);
            }
        } finally {
            // Closes a module that is still set, such as after a normal finish or a failed onInit,
            // and clears the field, then flushes and closes the stream.
            try {
                if (dataBackupRestore != null) {
                    dataBackupRestore.onClose();
                    dataBackupRestore = null;
                }
                output.flush();
                output.close();
                pfd.close();
            } catch (Exception e) {
                VLog.e(TAG, "error near getData() dataBackupRestore.onClose ", e);
            }
        }
        return false;
    }

    /**
     * Flag -1 returns this binder's fixed version string with no caller check and no module. Any
     * other flag goes through initModule2 and onInit mode 0 and returns the module's answer, or
     * null on any failure.
     */
    @Override
    public String getInfo(int flag) {
        VLog.i(TAG, "getInfo: called");
        if (flag == -1){
            return "1.2.2.0";
        }else {
            try {
                moduleReady = initModule2();
                // dataBackupRestore is non-null here, since initModule2 reports success only after
                // assigning it.
                if (moduleReady
                        && dataBackupRestore.onInit(service.getApplicationContext(), 0)) {
                    VLog.i(TAG, "getInfo: initSuccess");
                    return dataBackupRestore.getInfo(flag);
                }
            } catch (Exception e) {
                VLog.e(TAG, "getInfo error ", e);
            }
            return null;
        }
    }

    /**
     * Synchronous restore with the same shape as backup: onInit mode 3, the result of the module's
     * onRestore returned, -3 for a failed check and -1 through progressCallback otherwise.
     */
    @Override
    public boolean restore(IEasyBackupRestoreProgressCallBack callback) {
        VLog.d(TAG, "restore: ");
        moduleReady = initModule2();
        if (!moduleReady){
            if (callback != null){
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in restore -3 ",e);
                }
            }
            return false;
        }
        this.callback = callback;
        try {
            if (dataBackupRestore != null && dataBackupRestore.onInit(service
                    .getApplicationContext(), 3)) {
                return dataBackupRestore.onRestore(progressCallback);
            } else {
                progressCallback.onFinish(-1);
            }
        } catch (Exception e) {
            VLog.e(TAG, "error in restore ", e);
            progressCallback.onFinish(-1);
        }

        return false;
    }

    /**
     * Runs the restore on a new thread; true only means the thread started, and the outcome comes
     * through the callback.
     */
    @Override
    public boolean restoreAsync(IEasyBackupRestoreProgressCallBack callback) {
        VLog.d(TAG, "restoreAsync: ");
        moduleReady = initModule2();
        if (!moduleReady){
            if (callback != null){
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in restoreAsync -3 ",e);
                }
            }
            return false;
        }
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dataBackupRestore != null && dataBackupRestore.onInit(service
                            .getApplicationContext(), 3)) {
                        dataBackupRestore.onRestore(progressCallback);
                    } else {
                        progressCallback.onFinish(-1);
                    }
                } catch (Exception e) {
                    progressCallback.onFinish(-1);
                }
            }
        }).start();
        return true;
    }

    /**
     * Encrypt-aware restore: the caller's flag goes to onInit and encryptProgressCallback goes to
     * onRestore, as in backupAsyncWithEncrypt.
     */
    @Override
    public boolean restoreAsyncWithEncrypt(IEasyBackupRestoreProgressCallBack callback, int flag) {
        VLog.d(TAG, "restoreAsyncWithEncrypt: ");
        moduleReady = initModule2();
        if (!moduleReady){
            if (callback != null){
                try {
                    callback.onFinish(-3);
                } catch (RemoteException e) {
                    VLog.e(TAG, "error in restoreAsyncWithEncrypt -3 ", e);
                }
            }
            return false;
        }
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dataBackupRestore != null && dataBackupRestore.onInit(service
                            .getApplicationContext(), flag)) {
                        dataBackupRestore.onRestore(encryptProgressCallback);
                    } else {
                        progressCallback.onFinish(-1);
                    }
                } catch (Exception e) {
                    encryptProgressCallback.onFinish(-1);
                }
            }
        }).start();
        return true;
    }


    /**
     * Reads frames in the getData format and passes their bytes to the module's onWrite (onInit
     * mode 5). A zero header ends the stream. A negative header raises IOException and an early
     * end raises EOFException, and both take the -1 path. For example, a header of 100000 is read
     * as pieces of 40960, 40960 and 18080 bytes, followed by one progress report of the running
     * total.
     */
    @Override
    public boolean setData(ParcelFileDescriptor pfd, IEasyBackupRestoreObserver observer) {
        VLog.d(TAG, "setData: ");
        moduleReady = initModule2();
        if (!moduleReady){
            if (observer != null){
                try {
                    observer.onFinish(-3);
                } catch (RemoteException e) {
                   VLog.e(TAG, "error in setData observer.onFinish(-3) ", e);
                }
            }
            return false;
        }
        // Closing this stream also closes pfd.
        InputStream input = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
        try {
            if (dataBackupRestore != null && dataBackupRestore.onInit(service
                    .getApplicationContext(), 5)) {
                final byte[] headerBuffer = new byte[4];
                long size = 0;
                while (!cancelled) {
                    readFully(4, input, headerBuffer);
                    int dataSize = bytesToInt(headerBuffer);
                    // A header with its top bit set decodes as negative and is rejected before any
                    // buffer is allocated.
                    if (dataSize < 0) {
                        throw new IOException("invalid chunk size " + dataSize);
                    }
                    if (dataSize != 0){
                        int remaining = dataSize;
                        while (remaining > 0) {
                            int pieceSize = Math.min(remaining, bufferSize);
                            // Each piece gets an array of exactly its size, so onWrite receives
                            // only payload, and memory per piece stays within bufferSize even when
                            // a header announces a very large frame.
                            byte[] buffer = new byte[pieceSize];
                            int rst = readFully(pieceSize, input, buffer);
                            dataBackupRestore.onWrite(buffer, 0, rst);
                            size += rst;
                            remaining -= rst;
                        }
                        observer.onProgress(size);
                    }else {
                        break;
                    }
                }
                // Cancellation is only noticed between frames, so a frame already started is read
                // and written in full first.
                if (cancelled) {
                    dataBackupRestore.onWriteFinish(-2);
                    observer.onFinish(-2);
                } else {
                    dataBackupRestore.onWriteFinish(0);
                    observer.onFinish(0);
                }
                return true;
            } else {
                try {
                    observer.onFinish(-1);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "error in setData ", e);
            // As in getData: report -1 to the module, close it and clear the field so the finally
            // block skips it.
            try {
                dataBackupRestore.onWriteFinish(-1);
                dataBackupRestore.onClose();
                dataBackupRestore = null;
                if (observer != null) {
                    observer.onFinish(-1);
                }
            } catch (Exception ee) {
                VLog.e(TAG, "error in setData dataBackupRestore.onWriteFinish(-1) ", e);
            }
        } finally {
            // Closes the module on any path that has not already done so, then closes the input,
            // which also releases pfd.
            try {
                if (dataBackupRestore != null) {
                    dataBackupRestore.onClose();
                    dataBackupRestore = null;
                }
                input.close();
            } catch (Exception e) {
                VLog.e(TAG, "error in setData dataBackupRestore.onClose() ", e);
            }
        }
        return false;
    }

    /**
     * Runs onInit mode 1 and returns the module's setInfo result; a failed check, a failed init or
     * an exception gives false, with nothing reported to the caller.
     */
    @Override
    public boolean setInfo(int flag, String arg2) {
        VLog.i(TAG, "setInfo: called");
        moduleReady = initModule2();
        if (moduleReady) {
            try {
                if (dataBackupRestore.onInit(service
                        .getApplicationContext(), 1)) {
                    VLog.i(TAG, "setInfo: initSuccess");
                    return dataBackupRestore.setInfo(flag, arg2);
                }
            } catch (Exception e) {
                VLog.e(TAG, "setInfo error ", e);
            }
        }
        return false;
    }
}
