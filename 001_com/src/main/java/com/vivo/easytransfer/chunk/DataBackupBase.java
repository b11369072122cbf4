/*
 * Declares the contract for a component that backs up and restores data: setup with a mode, backup
 * and restore that report through progress callbacks (with or without an encrypt mode),
 * byte-buffer reads and writes with completion notices, typed info get and set, and cancel and
 * close.
 */
package com.vivo.easytransfer.chunk;

import android.content.Context;

import org.json.JSONException;

public abstract class DataBackupBase {
    public abstract void cancel();

    public abstract String getInfo(int type);

    public abstract boolean onBackup(ProgressCallBack cb) throws JSONException;

    public abstract boolean onBackup(ProgressCallBackWithEncrypt cb, int mode);

    public abstract void onClose();

    public abstract boolean onInit(Context context, int mode);

    public abstract int onRead(byte[] buf);

    public abstract void onReadFinish(int readResult);

    public abstract boolean onRestore(ProgressCallBack cb);

    public abstract boolean onRestore(ProgressCallBackWithEncrypt cb, int mode);

    public abstract void onWrite(byte[] buf, int start, int len);

    public abstract void onWriteFinish(int index);

    public abstract boolean setInfo(int type, String value);
}
