/*
 * Gives a do-nothing implementation of the backup contract: each method returns false, null or -1,
 * or simply returns, so a subclass overrides only the hooks it needs. It also defines the shared
 * mode numbers, info type codes and the string keys that go with those types.
 */
package com.vivo.easytransfer.chunk;

import android.content.Context;

import org.json.JSONException;

public class DataBackupRestore extends DataBackupBase {
    /**
     * DATA_ALL is 3, the bitwise OR of ENCRYPT_ONLY (1) and ENCRYPT_NOT (2).
     */
    public static final int DATA_ALL = 3;
    public static final int ENCRYPT_NOT = 2;
    public static final int ENCRYPT_ONLY = 1;
    public static final String KEY_BREAK_POINT_INFO = "break_point";
    public static final String KEY_DATA_TOTAL_COUNT = "data_total_count";
    public static final String KEY_DATA_TOTAL_SIZE = "data_total_size";
    public static final String KEY_DOWNLOAD_FINISH = "download_finish";
    public static final String KEY_ENCRYPT_NOT_COUNT = "encrypt_not_count";
    public static final String KEY_ENCRYPT_ONLY_COUNT = "encrypt_only_count";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_NEED_REDOWNLOAD = "need_redownload";
    public static final String KEY_SDK_VERSION = "version";
    /**
     * The mode codes run from 0 to 6 with no gaps, one for each kind of request.
     */
    public static final int MODE_CANCEL = 6;
    public static final int MODE_DATA_BACKUP = 2;
    public static final int MODE_DATA_RESTORE = 3;
    public static final int MODE_GET_DATA = 4;
    public static final int MODE_GET_INFO = 0;
    public static final int MODE_SET_DATA = 5;
    public static final int MODE_SET_INFO = 1;
    /**
     * Each TYPE_ code is a distinct power of two from 1 to 256, so no two share a bit, and each
     * has a KEY_ string with the same suffix.
     */
    public static final int TYPE_BREAK_POINT_INFO = 2;
    public static final int TYPE_DATA_TOTAL_COUNT = 32;
    public static final int TYPE_DATA_TOTAL_SIZE = 16;
    public static final int TYPE_DOWNLOAD_FINISH = 64;
    public static final int TYPE_ENCRYPT_NOT_COUNT = 4;
    public static final int TYPE_ENCRYPT_ONLY_COUNT = 8;
    public static final int TYPE_EXTRA = 256;
    public static final int TYPE_NEED_REDOWNLOAD = 128;
    public static final int TYPE_SDK_VERSION = 1;

    @Override
    public boolean onBackup(ProgressCallBack cb) throws JSONException {
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public String getInfo(int type) {
        return null;
    }

    @Override
    public void onClose() {
    }

    @Override
    public boolean onInit(Context context, int mode) {
        return false;
    }

    @Override
    public int onRead(byte[] buf) {
        // Returns -1 instead of a byte count, and the default never writes into the buffer.
        return -1;
    }

    @Override
    public void onReadFinish(int readResult) {
    }

    @Override
    public boolean onRestore(ProgressCallBack cb) {
        return false;
    }

    @Override
    public void onWrite(byte[] buf, int start, int len) {
    }

    @Override
    public void onWriteFinish(int index) {
    }

    @Override
    public boolean setInfo(int type, String value) {
        // Turns down every info update by returning false.
        return false;
    }

    @Override
    public boolean onBackup(ProgressCallBackWithEncrypt cb, int mode) {
        return false;
    }

    @Override
    public boolean onRestore(ProgressCallBackWithEncrypt cb, int mode) {
        return false;
    }
}
