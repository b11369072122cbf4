/*
 * Wraps one SharedPreferences file, opened in private mode, with a single Editor made by init and
 * reused for every write. The plain put methods commit at once, while the Value variants only
 * stage the change until commit or any later committing call. Reads and remove throw if init has
 * not run; writes and commit call the editor directly, so after clear they throw
 * NullPointerException.
 */
package com.vivo.upgradelibrary.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 单个SharedPreferences文件的存取实现
 */
public class ModifySharedPreferencesImpl {

    private SharedPreferences mSharePreferences = null;
    private SharedPreferences.Editor mEditor = null;

    public ModifySharedPreferencesImpl(Context context, String sharedFileName) {
        init(context, sharedFileName);
    }

    /**
     * Drops references only; stored data is kept and the object needs init again.
     */
    public void clear() {
        mSharePreferences = null;
        mEditor = null;
    }

    /**
     * Writes every change staged by the Value methods and returns the editor's result.
     */
    public boolean commit() {
        return mEditor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return mSharePreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return mSharePreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return mSharePreferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        return mSharePreferences.getString(key, defValue);
    }

    /**
     * Can be called again to switch files; a null or empty name is rejected before any context
     * use.
     */
    public void init(Context context, String sharedFileName) {
        if (TextUtils.isEmpty(sharedFileName)) {
            throw new RuntimeException("sharedFileName can't be null");
        }
        mSharePreferences = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
        // One editor is kept so staged changes add up across calls.
        mEditor = mSharePreferences.edit();
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        // Also commits anything staged earlier: putIntValue("a",1) then putBoolean("b",true)
        // writes both keys.
        mEditor.commit();
    }

    public void putBooleanValue(String key, boolean value) {
        mEditor.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void putIntValue(String key, int value) {
        mEditor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public void putLongValue(String key, long value) {
        mEditor.putLong(key, value);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public void putStringValue(String key, String value) {
        mEditor.putString(key, value);
    }

    public void remove(String key) {
        if (mSharePreferences == null) {
            throw new RuntimeException("SharedPreferences is not init", new Throwable());
        }
        // A missing key causes no commit, so changes staged earlier stay pending.
        if (mSharePreferences.contains(key)) {
            mEditor.remove(key);
            mEditor.commit();
        }
    }

}
