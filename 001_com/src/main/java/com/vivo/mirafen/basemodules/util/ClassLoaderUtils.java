/*
 * Adds the classes of an APK file to a running class loader by appending one extra dex element to
 * that loader's element array. It works only through reflection on the platform's
 * BaseDexClassLoader pathList and its dexElements array. It swaps in a copy that is one element
 * longer. Any failure is logged rather than thrown.
 */
package com.vivo.mirafen.basemodules.util;

import android.content.Context;

import app.log.AppLog;
import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ClassLoaderUtils {
    public static void patchClassLoader(ClassLoader target, File apkFile, Context des) {
        String TAG = "ClassLoaderUtils";
        AppLog.debugLegacy(TAG, "patchClassloader, need load apk file exists： " + apkFile.exists() + ", path: " + apkFile.getAbsolutePath());
        try {
            // DexClassLoader's superclass is BaseDexClassLoader, which holds pathList. If target
            // is not in that hierarchy, get() throws and the outer catch logs it.
            Field baseField = DexClassLoader.class.getSuperclass().getDeclaredField("pathList");
            baseField.setAccessible(true);
            Object basePathList = baseField.get(target);
            Field dexElementsField = basePathList.getClass().getDeclaredField("dexElements");
            dexElementsField.setAccessible(true);
            Object[] dexElements = (Object[]) dexElementsField.get(basePathList);
            Class<?> Element = dexElements.getClass().getComponentType();
            Object[] elements = (Object[]) Array.newInstance(Element, dexElements.length + 1);
            Object element = null;
            try {
                // The two-argument Element constructor is tried first, and the four-argument form
                // is used when it is absent. Both wrap the same DexFile, whose optimized output
                // goes to the app-private "outputDir" directory.
                Constructor<?> constructor = Element.getConstructor(DexFile.class, File.class);
                element = constructor.newInstance(DexFile.loadDex(apkFile.getAbsolutePath(), des.getDir("outputDir", 0).getAbsolutePath(), 0), null);
            } catch (NoSuchMethodException e) {
                Constructor<?> constructor = Element.getConstructor(File.class, boolean.class, File.class, DexFile.class);
                element = constructor.newInstance(new File("/system/lib64"), Boolean.TRUE, null, DexFile.loadDex(apkFile.getAbsolutePath(), des.getDir("outputDir", 0).getAbsolutePath(), 0));
            }
            Object[] loadedElements = new Object[]{element};
            // The new element goes last, so a class already on the loader's path still resolves
            // from its original entry first.
            System.arraycopy(dexElements, 0, elements, 0, dexElements.length);
            System.arraycopy(loadedElements, 0, elements, dexElements.length, 1);
            dexElementsField.set(basePathList, elements);
            AppLog.info(TAG, "dexPathList: " + basePathList);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "patch loaded apk fail", e);
        }
    }
}
