/*
 * Optimizes a plugin dex file outside the normal install path and keeps a small result marker on
 * disk. dexOat picks a job by API level. Below 29, Dex2OatLegacy tries a DexClassLoader and then a
 * dex2oat process. From 29 on, OATForQ reaches the package service by reflection, registers the
 * dex as loaded, asks it over a Binder shell command to compile secondary dex files, and falls
 * back to registerDexModule. Both jobs go through OatJob.start and judge success by whether the
 * output directory ends up non-empty; writeDexOptFlag and parseDexOptFlag encode and read the
 * result in a file name.
 */
package com.vivo.lightloader.loader.oat;

import android.content.Context;
import android.content.pm.IDexModuleRegisterCallback;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.text.TextUtils;

import app.log3.LogUtil2;
import app.plugin.ReflectUtil;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OatHelper {
    public OatHelper() {
    }

    public static void dexOat(final Context context, final String dexPath, final String oatPath, OatCallback callback) {
        OatJob job;
        if (Build.VERSION.SDK_INT < 29) {
            job = new OatHelper.Dex2OatLegacy(context, dexPath, oatPath);
        } else {
            job = new OatHelper.OATForQ(context, dexPath, oatPath);
        }

        ((OatJob)job).start(callback);
    }

    /**
     * Asks VMRuntime for the current instruction set through reflection and falls back to "arm64"
     * on any failure. Both dex2oat and notifyDexLoad receive this value.
     */
    public static String getInstructionSet() {
        String instructionSet = "arm64";

        try {
            Method get = Class.forName("dalvik.system.VMRuntime").getMethod("getCurrentInstructionSet");
            instructionSet = (String)get.invoke((Object)null);
        } catch (Throwable ignored) {
        }

        return instructionSet;
    }

    /**
     * Reads and consumes the marker written by writeDexOptFlag in the parent directory of the
     * given path. The name splits on "_" into exactly five parts:
     * "dexOptFlg_<time>_1200_true_dexOptsuccessusecmd" gives time, cost "1200", state "true" and
     * the message. The time uses hyphens so it stays one part, but a message containing "_" yields
     * more parts and the result is null.
     */
    public static final HashMap<String, String> parseDexOptFlag(String version) {
        String flag = findDexOptFlag(version);
        String[] args;
        if (!TextUtils.isEmpty(flag) && (args = flag.split("_")) != null && args.length == 5) {
            HashMap<String, String> info = new HashMap();
            info.put("time", args[1]);
            info.put("cost", args[2]);
            info.put("state", args[3]);
            info.put("msg", args[4]);
            return info;
        } else {
            return null;
        }
    }

    /**
     * Returns the name of the first marker found in path's parent directory and deletes that file.
     * Each marker is therefore read at most once, and a later call returns null until a new one is
     * written.
     */
    static String findDexOptFlag(String path) {
        File[] files = (new File(path)).getParentFile().listFiles();
        int count = files.length;

        for(int i = 0; i < count; ++i) {
            File file = files[i];
            if (file.getName().startsWith("dexOptFlg_")) {
                file.delete();
                return file.getName();
            }
        }

        return null;
    }

    /**
     * Counts as done when the directory exists and holds at least one entry of any kind.
     */
    private static boolean hasOatFiles(File oatFile) {
        if (!oatFile.exists()) {
            return false;
        }
        File[] files = oatFile.listFiles();
        return files != null && files.length >= 1;
    }

    /**
     * Encodes the result in the file name itself: prefix, minute-precision time, cost in
     * milliseconds, success flag and the message with spaces removed, all joined by "_". An
     * existing file of the same name is replaced, and the file's content stays empty.
     */
    static void writeDexOptFlag(boolean success, String dexPath, long cost, String msg) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String fileName = "dexOptFlg_" + sdf.format(new Date()) + "_" + String.valueOf(cost) + "_" + success + "_" + msg.replaceAll(" ", "");

        try {
            File odexParent = (new File(dexPath)).getParentFile();
            File file = new File(odexParent, fileName);
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
        } catch (IOException e) {
            LogUtil2.error("OatHelper", "createNewFile err ", e);
        }

    }

    private static class Dex2OatLegacy extends OatJob {
        public Dex2OatLegacy(Context context, String dexPath, String oatPath) {
            super(context, dexPath, oatPath);
        }

        /**
         * Makes up to three attempts in order, each judged only by whether the odex directory has
         * gained any file. An already non-empty directory reports false without doing work. Next
         * comes a DexClassLoader with that directory as its optimized directory, and last an
         * external dex2oat run.
         */
        @Override
        void doOat(OatCallback callback) {
            File oat = new File(this.oatPath);
            File oatFold = oat.getParentFile();
            if (OatHelper.hasOatFiles(oatFold)) {
                callback.onResult(false, "dex2Oat already done,nothing to do", (Throwable)null);
            } else {
                try {
                    // The loader object is discarded; only its side effect on oatFold matters, and
                    // any failure falls through to the next check.
                    new DexClassLoader(this.dexPath, oatFold.getPath(), (String)null, this.context.getClassLoader());
                } catch (Throwable ignored) {
                }

                if (OatHelper.hasOatFiles(oatFold)) {
                    callback.onResult(true, "dexOpt success use pre createdexloader ", (Throwable)null);
                } else {
                    LogUtil2.debug("OatHelper", "dexOpt failed use pre createdexloader" + this.dexPath);

                    try {
                        String path = this.dexPath;
                        String outputPath = this.oatPath;
                        List<String> command = new ArrayList();
                        command.add("dex2oat");
                        command.add("--runtime-arg");
                        command.add("-classpath");
                        command.add("--runtime-arg");
                        command.add("&");
                        command.add("--instruction-set=" + OatHelper.getInstructionSet());
                        command.add("--compiler-filter=quicken");
                        command.add("--dex-file=" + path);
                        command.add("--oat-file=" + outputPath);
                        String[] cmd = command.toArray(new String[command.size()]);
                        // waitFor blocks the executor thread until the process ends, and the exit
                        // code is used only in the failure message.
                        int exitCode = Runtime.getRuntime().exec(cmd).waitFor();
                        if (OatHelper.hasOatFiles(oatFold)) {
                            callback.onResult(true, "dexOpt success use cmd", (Throwable)null);
                        } else {
                            callback.onResult(false, "dexOpt failed exit " + exitCode, (Throwable)null);
                        }
                    } catch (InterruptedException e) {
                        callback.onResult(false, "dexOpt cmd timeout", e);
                    } catch (Throwable e) {
                        callback.onResult(false, "dexOpt failed unknow", e);
                    }

                }
            }
        }
    }

    /**
     * Job for API 29 and above. doOat must call hookPackageManager first, because execCmd and the
     * notify and register calls all use the binder and service object it stores. outputDir is the
     * directory whose contents decide success.
     */
    static class OATForQ extends OatJob {
        private Object packageManager;
        private IBinder binder;
        private File outputDir;
        private String logTag = "OATForQ";
        // Binder shell command transaction code ('_CMD')
        static int execTransactCode = 1598246212;
        /**
         * API 31 and above send the compile command once; earlier levels send it twice.
         */
        static int commandCount = Build.VERSION.SDK_INT >= 31 ? 1 : 2;

        public OATForQ(Context context, String dexPath, String oatPath) {
            super(context, dexPath, oatPath);
            this.outputDir = new File(oatPath).getParentFile();
        }

        /**
         * Sends one compile request per attempt, using filter "verify" on API 31+ and
         * "speed-profile" below, each with its own ResultReceiver. Any attempt that returns code 0
         * with files in outputDir reports success. Only the last attempt's failure triggers
         * registerDexModule, so earlier failures are silent.
         */
        private void runCompile(final OatCallback callback) {
            String filter = Build.VERSION.SDK_INT >= 31 ? "verify" : "speed-profile";

            for(int i = 0; i < commandCount; ++i) {
                final int index = i;
                ResultReceiver receiver = new ResultReceiver(null) {
                    @Override
                    public void onReceiveResult(int resultCode, Bundle resultData) {
                        LogUtil2.debug(OATForQ.this.logTag, "onReceiveResult " + resultCode);
                        if (resultCode == 0 && OatHelper.hasOatFiles(OATForQ.this.outputDir)) {
                            callback.onResult(true, "dexOpt success use binder shell command " + resultCode, (Throwable)null);
                        } else if (index == commandCount - 1) {
                            LogUtil2.debug(OATForQ.this.logTag, "cmd exc " + commandCount + " try PackageMangaerAidl ");
                            OATForQ.this.registerDexModule(callback);
                        }
                    }
                };
                this.execCmd(receiver, new String[]{"compile", "-m", filter, "-f", "--secondary-dex", this.context.getPackageName()});
            }

        }

        /**
         * Builds the Parcel layout of a Binder shell command: stdin, stdout and stderr
         * descriptors, the argument array, a null shell-callback binder, then the result receiver.
         * The transaction is synchronous (flags 0), and readException rethrows any remote
         * exception, which is only logged. Both parcels are recycled either way.
         */
        private void execCmd(ResultReceiver resultReceiver, String... cmd) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeFileDescriptor(FileDescriptor.in);
            data.writeFileDescriptor(FileDescriptor.out);
            data.writeFileDescriptor(FileDescriptor.err);
            data.writeStringArray(cmd);
            data.writeStrongBinder((IBinder)null);
            resultReceiver.writeToParcel(data, 0);

            try {
                this.binder.transact(execTransactCode, data, reply, 0);
                reply.readException();
            } catch (Exception e) {
                LogUtil2.error(this.logTag, "execCmd error:" + e.getMessage());
            } finally {
                data.recycle();
                reply.recycle();
            }

        }

        /**
         * Reads the private mPM field of the context's PackageManager and keeps both that object
         * and its binder. A missing field or a value that is not an IInterface throws, and doOat
         * reports that as failure.
         */
        private void hookPackageManager() throws IllegalAccessException, NoSuchFieldException {
            PackageManager pm = this.context.getPackageManager();
            Field mPM = ReflectUtil.findField(pm, "mPM");
            if (mPM == null) {
                throw new IllegalArgumentException("mpM is null");
            } else {
                this.packageManager = mPM.get(pm);
                if (!(this.packageManager instanceof IInterface)) {
                    throw new IllegalArgumentException("mPm not a IInterface");
                } else {
                    this.binder = ((IInterface)this.packageManager).asBinder();
                }
            }
        }

        /**
         * Uses the pre-API-30 notifyDexLoad form, which takes parallel lists of loader class names
         * and dex paths; here it passes one DexClassLoader entry for dexPath.
         */
        private void notifyDexLoadList() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            if (this.binder != null && this.packageManager != null) {
                List<String> dexClandPathList = Collections.singletonList("dalvik.system.DexClassLoader");
                List<String> odexPathList = Collections.singletonList(this.dexPath);
                Method m = ReflectUtil.findMethod(this.packageManager, "notifyDexLoad", String.class, List.class, List.class, String.class);
                m.invoke(this.packageManager, this.context.getPackageName(), dexClandPathList, odexPathList, OatHelper.getInstructionSet());
            } else {
                LogUtil2.error(this.logTag, "notifyDexLoad err pm or binder is null");
            }

        }

        /**
         * Uses the API 30+ notifyDexLoad form, which takes a map from dex path to its class-loader
         * context string; here it passes "PCL[]" for dexPath.
         */
        private void notifyDexLoadMap() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            if (this.binder != null && this.packageManager != null) {
                Map<String, String> dexLoaderMap = Collections.singletonMap(this.dexPath, "PCL[]");
                Method m = ReflectUtil.findMethod(this.packageManager, "notifyDexLoad", String.class, Map.class, String.class);
                m.invoke(this.packageManager, this.context.getPackageName(), dexLoaderMap, OatHelper.getInstructionSet());
            } else {
                LogUtil2.error(this.logTag, "notifyDexLoad err pm or binder is null");
            }

        }

        /**
         * Tells the package service that dexPath was loaded before compiling. If the reflective
         * call fails, a PathClassLoader over dexPath is created instead, with outputDir as its
         * optimized directory argument, and then discarded.
         */
        private void registerDexLoad() {
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    this.notifyDexLoadMap();
                } else {
                    this.notifyDexLoadList();
                }
            } catch (Throwable e) {
                LogUtil2.warn(this.logTag, "normal reg err " + e.getMessage());
                new PathClassLoader(this.dexPath, this.outputDir.getPath(), this.context.getClassLoader());
            }

        }

        /**
         * Sends reconcile-secondary-dex-files for this package with a receiver that ignores the
         * result; doOat sends it after the compile requests.
         */
        private void reconcileDexFiles() {
            ResultReceiver resultReceiver = new ResultReceiver(null);
            this.execCmd(resultReceiver, "reconcile-secondary-dex-files", this.context.getPackageName());
        }

        /**
         * Last fallback: asks the package service to register dexPath as a dex module and forwards
         * the service's callback result unchanged. A reflection failure reports false with its
         * exception.
         */
        private void registerDexModule(final OatCallback callback) {
            try {
                Method method = ReflectUtil.findMethod(this.packageManager, "registerDexModule", String.class, String.class, Boolean.TYPE, IDexModuleRegisterCallback.class);
                method.invoke(this.packageManager, this.context.getPackageName(), this.dexPath, false, new IDexModuleRegisterCallback.Stub() {
                    @Override
                    public void onDexModuleRegistered(String dexModulePath, boolean success, String message) {
                        LogUtil2.debug(OATForQ.this.logTag, "onDexModuleRegistered " + dexModulePath);
                        callback.onResult(success, message, (Throwable)null);
                    }
                });
            } catch (Throwable e) {
                callback.onResult(false, "registerDexModule reflect err", e);
            }

        }

        @Override
        void doOat(OatCallback callback) {
            // A non-empty output directory is reported as false with a message, so callers do not
            // take it as a fresh success.
            if (OatHelper.hasOatFiles(this.outputDir)) {
                callback.onResult(false, "dex2Oat ForQ already done , nothing to do ", (Throwable)null);
            } else {
                try {
                    this.hookPackageManager();
                    this.registerDexLoad();
                    this.runCompile(callback);
                    this.reconcileDexFiles();
                } catch (Throwable e) {
                    callback.onResult(false, "exception", e);
                }

            }
        }
    }

    /**
     * Base for both jobs. start calls onStart with dexPath before doOat runs, which DexOatListener
     * relies on for its timer and flag location.
     */
    private abstract static class OatJob {
        protected Context context;
        protected String dexPath;
        protected String oatPath;

        public OatJob(Context context, String dexPath, String oatPath) {
            this.context = context;
            this.dexPath = dexPath;
            this.oatPath = oatPath;
        }

        public void start(OatCallback callback) {
            callback.onStart(this.dexPath);
            this.doOat(callback);
        }

        abstract void doOat(OatCallback callback);
    }
}
