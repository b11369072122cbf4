/*
 * Answers cross-process requests in two ways. call() and any openFile request whose decoded URI
 * carries a method query parameter are passed to NewsContentManager. An openFile request without
 * that parameter gets the ad item last stored by KNWarmUpManager, encoded as JSON into an
 * anonymous MemoryFile and returned as a ParcelFileDescriptor. The private reflection helpers
 * serve that path: one calls MemoryFile's declared getFileDescriptor, the other builds a
 * ParcelFileDescriptor around the result. Insert, query, update and delete do nothing.
 */
package com.quadedor.news.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.news.dplinks.KNWarmUpManager;
import com.vivo.playengine.engine.util.base.JsonUtils;

import java.io.FileDescriptor;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import app.log4.LogUtil2;
import app.content.AdItemHolder;
import app.content.NewsContentManager;

@Keep
public class KNNewsContentProvider extends ContentProvider {
    private static final String TAG = "KNNewsContentProvider";

    /**
     * Wraps the MemoryFile's descriptor in a temporary ParcelFileDescriptor and returns a dup, so
     * the caller owns an independent descriptor. detachFd then keeps the temporary wrapper from
     * closing the original. Any failure, including a lookup that returned null, ends in null.
     */
    private ParcelFileDescriptor getParcelFileDescriptor(MemoryFile memoryFile) {
        try {
            FileDescriptor memoryFdObject = (FileDescriptor) invokeMethod(memoryFile, "getFileDescriptor");
            ParcelFileDescriptor parcelMemoryFd =
                (ParcelFileDescriptor) newInstance(ParcelFileDescriptor.class.getName(),
                    new Object[]{memoryFdObject}, null);
            ParcelFileDescriptor pfd = parcelMemoryFd.dup();
            parcelMemoryFd.detachFd();
            return pfd;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encodes whatever KNWarmUpManager last stored as its ad item, which is null until an ads-type
     * video has gone through a detail URI build.
     */
    private String getShareData() {
        AdItemHolder holder = new AdItemHolder();
        holder.adItem = KNWarmUpManager.getInstance().getAdsItem();
        String str = JsonUtils.encode(holder);
        return str;
    }

    /**
     * Builds the parameter types from the arguments' runtime classes, mapping Integer, Float and
     * Double to int, float and double so primitive signatures match. getDeclaredMethod searches
     * only the object's own class. Any exception, such as a null argument or a missing method, is
     * logged and yields null.
     */
    private Object invokeMethod(Object object, String methodName, Object... args) {
        try {
            Class<?> cls = object.getClass();
            Class<?>[] parames = new Class<?>[args.length];
            int i = 0;
            for (Object arg : args) {
                if (arg.getClass() == Integer.class) {
                    parames[i] = int.class;
                } else if (arg.getClass() == Float.class) {
                    parames[i] = float.class;
                } else if (arg.getClass() == Double.class) {
                    parames[i] = double.class;
                } else {
                    parames[i] = arg.getClass();
                }
                i++;
            }
            Method method = cls.getDeclaredMethod(methodName, parames);
            method.setAccessible(true);
            Object returnObj = method.invoke(object, args);
            return returnObj;
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
            return null;
        }
    }

    /**
     * With null args the no-argument constructor is used. Otherwise the public constructor is
     * looked up from argsClass or, when that is null, from the exact runtime classes of args, so
     * one FileDescriptor selects a FileDescriptor constructor.
     */
    private static Object newInstance(String className, Object[] args, Class<?>[] argsClass)
        throws ClassNotFoundException, IllegalAccessException, InstantiationException,
        NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(className);
        if (args == null) {
            return cls.newInstance();
        }
        Constructor<?> cons;
        if (argsClass == null) {
            Class<?>[] newArgsClass = new Class<?>[args.length];
            int i = 0;
            for (Object arg : args) {
                newArgsClass[i++] = arg.getClass();
            }
            cons = cls.getConstructor(newArgsClass);
        } else {
            cons = cls.getConstructor(argsClass);
        }
        return cons.newInstance(args);
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg,
        @Nullable Bundle extras) {
        LogUtil2.debugFormat(TAG, "call method: %s", method);
        return NewsContentManager.getInstance().handleCall(method, arg, extras);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Override
    public boolean onCreate() {
        LogUtil2.debug(TAG, "onCreate");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        String uriString = uri.toString();
        String decodedUri = Uri.decode(uriString);
        Uri decodedUriObject = Uri.parse(decodedUri);
        String method = decodedUriObject.getQueryParameter("method");
        // A missing or empty method selects the shared ad-data path, which does not consult mode.
        if (TextUtils.isEmpty(method)) {
            String shareData = getShareData();
            try {
                byte[] shareDataBytes = shareData.getBytes(StandardCharsets.UTF_8);
                // The memory file is sized to the UTF-8 byte length, and the stream is written and
                // closed before the descriptor is handed out.
                MemoryFile memoryFile = new MemoryFile("kn_share_data", shareDataBytes.length);
                OutputStream outputStream = memoryFile.getOutputStream();
                outputStream.write(shareDataBytes);
                outputStream.close();
                return getParcelFileDescriptor(memoryFile);
            } catch (Exception e) {
                LogUtil2.warnThrowable(e);
                return null;
            }
        }

        return NewsContentManager.getInstance().openFile(method, decodedUriObject, mode);
    }

    /**
     * delete and update report zero rows, while insert and query return null.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
        @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
        @Nullable String selection, @Nullable String[] selectionArgs,
        @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
        @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }


}
