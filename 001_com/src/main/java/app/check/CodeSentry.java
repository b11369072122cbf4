/*
 * Runs a one-shot analysis of APK or dex files on a background thread and hands back one encoded
 * text. start4 marks the instance running, and dispatch chooses sequential or thread-pool
 * processing. Each APK is copied into the cache, unzipped, and its top-level .dex files parsed,
 * and every parsed dex goes to upload, whose UploadCallback writes per-class JSON under
 * cacheDir/class. finish concatenates the files under the host package path, encodes them with
 * ClickGuard, and posts the text to the main thread. There FinishNotifier stores it, clears
 * running and notifies the listener.
 */
package app.check;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norsabex.android.sdk.dex.DexFile2;
import com.norsabex.android.sdk.dex.DexFileParser;
import com.norsabex.check.bean.TargetClassNode;

import cache.state.DexLoadListener;
import dexload.DexRequestConfig;
import dextask.DexTaskBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CodeSentry {
    /**
     * Created fresh for each concurrent run and set back to null once every task has ended.
     */
    private ExecutorService executor;
    FinishListener listener;
    private String result;
    /**
     * Set by tryStart on the caller's thread and cleared by FinishNotifier on the main thread;
     * volatile so getResult sees both writes.
     */
    volatile boolean running;
    private Context context;
    /**
     * Host R package in slash form, e.g. "com.example.app" becomes "com/example/app".
     * collectOutput reads only classes under this path.
     */
    private String packagePath;
    /**
     * Path of the host R class; buildClassJson uses it to skip R and its inner classes.
     */
    String rClassPath;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cached NIO path of the class directory, filled on the first write on API 26 and above.
     */
    private Path cachePath;
    /**
     * Picks the sequential path and the 2000 timeout instead of the thread pool and 8000.
     */
    private boolean shortTimeout;
    /**
     * Decides which UploadCallback branch writes files and whether finish keeps the class
     * directory.
     */
    boolean synced;

    /**
     * @param rFilePackage 宿主apk的R文件包名
     */
    public CodeSentry(Context ctx, String rFilePackage) {
        if (ctx == null) {
            throw new NullPointerException("init CodeSentry context must not null!");
        }
        this.context = ctx;
        this.packagePath = rFilePackage.replace(".", "/");
        this.rClassPath = this.packagePath + "/R";
    }

    /**
     * Directory cacheDir/class, created on demand. Every per-class JSON file is written and read
     * relative to it.
     */
    private File getClassDir() {
        File file = new File(this.getDirPath("class"));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    final void setResult(String result) {
        this.result = result;
    }

    /**
     * The result and old class files are cleared first, so output never mixes with an earlier run.
     * Each path is handled in its own try, so one bad file does not stop the rest.
     */
    private void analyzeConcurrently(List<String> paths) {
        this.setResult(null);
        this.clearClassDir();
        this.executor = Executors.newCachedThreadPool();

        for (String path : paths) {
            try {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                if (path.endsWith(".apk")) {
                    File baseApk = this.extractBaseApk(new File(path));
                    if (baseApk != null && baseApk.exists()) {
                        // Only files directly inside the unzipped folder whose names end in ".dex"
                        // are parsed, e.g. classes.dex and classes2.dex; subfolders are not
                        // searched.
                        File[] classFiles = baseApk.listFiles();
                        if (classFiles != null && classFiles.length != 0) {
                            for (File classFile : classFiles) {
                                if (classFile.exists() && classFile.isFile() && classFile.getName().endsWith(".dex")) {
                                    DexLoadListener dexFileListener = new DexLoadListener();
                                    DexFile2 dexFile = DexFileParser.openDexFile(this.readBytes(classFile), dexFileListener);
                                    if (dexFile != null) {
                                        this.executor.execute(new DexTask(this, dexFile));
                                    }
                                }
                            }

                            // The dex bytes are already in memory, so the unzipped folder and the
                            // zip copy can be removed while tasks still run.
                            this.deleteRecursively(baseApk);
                            this.deleteRecursively(new File(context.getCacheDir(), "baseApk.zip"));
                        }
                    }
                    continue;
                }
                if (path.endsWith(".dex")) {
                    DexFile2 dexFile = DexFileParser.openDexFile(this.readBytes(new File(path)), new DexLoadListener());
                    if (dexFile != null) {
                        this.executor.execute(new DexTask(this, dexFile));
                    }
                }
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        // shutdown accepts no new tasks. The loop then re-reads the field and polls isTerminated
        // until every queued DexTask.run has returned, and only then collects output.
        this.executor.shutdown();
        // 等待所有任务执行结束
        ExecutorService current;
        do {
            current = this.executor;
        } while (current == null || !current.isTerminated());

        this.executor = null;
        this.finish(true);
    }

    /**
     * Walks cacheDir/class/<packagePath> in sorted path order and appends each file's text. It
     * returns null when no file exists or on any exception, and finish turns that into an empty
     * result.
     */
    private StringBuffer collectOutput() {
        StringBuffer stringBuffer = null;
        try {
            File classDir = new File(this.getClassDir(), this.packagePath);
            ArrayList<File> fileList = new ArrayList();
            this.listFilesRecursively(classDir, fileList);
            if (fileList.isEmpty()) {
                return null;
            }

            stringBuffer = new StringBuffer();
            Iterator<File> fileIterator = fileList.iterator();

            while (fileIterator.hasNext()) {
                File file = fileIterator.next();
                String fileContent = ClickGuard.readText(file);
                file.getName();
                stringBuffer.append(fileContent);
            }
        } catch (Exception e) {
            e.getMessage();
            stringBuffer = null;
        }

        return stringBuffer;
    }

    /**
     * Same flow as analyzeConcurrently, but each dex is uploaded on this thread one after another,
     * with no executor to wait for.
     */
    private void analyzeSequentially(List<String> paths) {
        this.setResult(null);
        this.clearClassDir();

        for (String path : paths) {
            try {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                if (path.endsWith(".apk")) {
                    File extractBaseApk = this.extractBaseApk(new File(path));
                    if (extractBaseApk != null && extractBaseApk.exists()) {
                        File[] files = extractBaseApk.listFiles();
                        if (files != null && files.length != 0) {
                            for (File classFile : files) {
                                if (classFile.exists() && classFile.isFile() && classFile.getName().endsWith(".dex")) {
                                    DexLoadListener loadListener = new DexLoadListener();
                                    DexFile2 dexFile = DexFileParser.openDexFile(this.readBytes(classFile), loadListener);
                                    if (dexFile != null) {
                                        this.upload(dexFile);
                                    }
                                }
                            }

                            this.deleteRecursively(extractBaseApk);
                        }
                    }
                    continue;
                }
                if (path.endsWith(".dex")) {
                    DexFile2 dexFile = DexFileParser.openDexFile(this.readBytes(new File(path)), new DexLoadListener());
                    if (dexFile != null) {
                        this.upload(dexFile);
                    }
                }
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        this.finish(true);
    }

    /**
     * Sends one parsed dex through DexTaskBuilder with the host package path and a timeout chosen
     * by shortTimeout. Results come back through UploadCallback, and exceptions are swallowed so
     * other dex files still go out.
     */
    final void upload(DexFile2 dex) {
        try {
            DexRequestConfig config = new DexRequestConfig();
            config.setTimeout(this.shortTimeout ? 2000 : 8000);
            config.setPackagePath(this.packagePath);
            DexTaskBuilder.from(dex).configure().packagePath(this.packagePath).config(config).callback(new UploadCallback(this)).execute();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Deletes files, then empties directories depth first before removing them. Any exception,
     * including a null listing, ends the walk silently.
     */
    private void deleteRecursively(File file) {
        if (file != null) {
            try {
                if (file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    } else {
                        File[] files = file.listFiles();

                        for (int i = 0; i < files.length; ++i) {
                            File subFile = files[i];
                            if (subFile.isFile()) {
                                subFile.delete();
                            } else {
                                this.deleteRecursively(subFile);
                            }
                        }

                        file.delete();
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Adds plain files and recurses into directories. Each directory's entries are sorted by path
     * first, so the concatenated output is stable between runs.
     */
    private void listFilesRecursively(File dir, List<File> fileList) {
        if (dir.exists()) {
            if (dir.isFile()) {
                fileList.add(dir);
            } else {
                List<File> fileListSub = Arrays.asList(dir.listFiles());
                Collections.sort(fileListSub);

                for (File file : fileListSub) {
                    if (file.isFile()) {
                        fileList.add(file);
                    } else {
                        this.listFilesRecursively(file, fileList);
                    }
                }
            }
        }
    }

    /**
     * Posting to the main looper makes FinishNotifier, and so the listener callback and the
     * clearing of running, run on the main thread.
     */
    private void postResult(String result) {
        this.mainHandler.post(new FinishNotifier(this, result));
    }

    /**
     * Writes content to a path relative to the class directory, creating parent folders. A class
     * name such as "com/example/app/Main" lands at cacheDir/class/com/example/app/Main. Empty or
     * null content writes nothing.
     */
    final void writeFile(String path, String content) {
        if (!TextUtils.isEmpty(content)) {
            // On API 26 and above the NIO branch always returns, whether it succeeded or logged an
            // error, so the FileWriter branch runs only on older devices.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    if (this.cachePath == null) {
                        this.cachePath = this.getClassDir().toPath();
                    }

                    Path path1 = this.cachePath.resolve(path);
                    Path parent = path1.getParent();
                    if (parent != null && !Files.exists(parent)) {
                        Files.createDirectories(parent);
                    }

                    byte[] bytes = content.getBytes();
                    Files.write(path1, bytes);
                    return;
                } catch (Exception e) {
                    Log.d("check", "write error = " + e.getMessage());
                    e.getMessage();
                    return;
                }
            }
            File file = new File(this.getClassDir(), path);
            File parent = file.getParentFile();
            if (parent != null) {
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }
            try (FileWriter fileWriter = new FileWriter(file);
                 BufferedWriter writer = new BufferedWriter(fileWriter, 1024)) {
                writer.write(content);
            } catch (Exception e) {
                Log.d("check", "write error = " + e.getMessage());
                e.getMessage();
            }

        }
    }

    /**
     * Any Throwable escaping dispatch still ends in finish(false), which posts an empty result so
     * running is cleared and the listener hears back.
     */
    private void runAnalysis(List<String> paths) {
        try {
            this.dispatch(paths);
        } catch (Throwable e) {
            this.clearClassDir();
            this.finish(false);
        }

    }

    /**
     * Output is collected before the class directory is cleared, and the directory is cleared only
     * when not synced. The text is the ClickGuard encoding of the output, or "" when there is
     * none.
     */
    private void finish(boolean success) {
        StringBuffer output = null;
        if (success) {
            output = this.collectOutput();
        }

        if (!this.synced) {
            this.clearClassDir();
        }

        String resultText = output == null ? "" : ClickGuard.encode(output.toString());
        this.postResult(resultText);
    }

    /**
     * Returns true when a run is already in progress so the caller backs out; otherwise it marks
     * the instance running and returns false.
     */
    private boolean tryStart() {
        if (this.running) {
            return true;
        } else {
            this.running = true;
            return false;
        }
    }


    /**
     * Loads JSON an earlier callback wrote for this class path. Lines are joined without
     * separators, and the result is null when the file is missing, empty or unreadable.
     */
    final TargetClassNode readClassNode(String path) {
        File target = new File(this.getClassDir(), path);
        if (!target.exists()) {
            return null;
        }
        TargetClassNode classNode = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(target);
            try {
                InputStreamReader reader = new InputStreamReader(fileInputStream);
                try {
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuilder builder = new StringBuilder();

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        builder.append(line);
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        classNode = ClassNodeJson.getGson().fromJson(builder.toString(), TargetClassNode.class);
                    }
                    bufferedReader.close();
                    reader.close();
                    fileInputStream.close();
                    return classNode;

                } catch (Throwable e) {
                    try {
                        reader.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                    throw e;
                }

            } catch (Throwable e) {
                try {
                    fileInputStream.close();
                } catch (Throwable e3) {
                    e.addSuppressed(e3);
                }
                throw e;
            }

        } catch (Exception e) {
        }

        return classNode;
    }

    /**
     * Copies the APK to cacheDir/baseApk.zip, overwriting any earlier copy. It then empties
     * cacheDir/umeFile and unzips into it. It returns that folder even if unzipping failed, and
     * returns null only when no copy exists.
     */
    private File extractBaseApk(File apkPath) {
        File baseApkFile = new File(this.context.getCacheDir(), "baseApk.zip");

        try (FileInputStream inputStream = new FileInputStream(apkPath);
             FileOutputStream outputStream = new FileOutputStream(baseApkFile)) {
            byte[] buffer = new byte[1024];

            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        if (!baseApkFile.exists()) {
            return null;
        } else {
            File baseApkDir = new File(this.getDirPath("umeFile"));
            File[] files = baseApkDir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; ++i) {
                    File childFile = files[i];
                    this.deleteRecursively(childFile);
                }
            }

            try {
                ZipUtils.unzip(baseApkFile, baseApkDir);
            } catch (Exception e) {
                e.getMessage();
            }

            return baseApkDir;
        }
    }

    private void clearClassDir() {
        this.deleteRecursively(this.getClassDir());
    }

    /**
     * Creates cacheDir/<prefixPath> if needed and returns its absolute path with a trailing
     * separator.
     */
    private String getDirPath(String prefixPath) {
        File dir = new File(this.context.getCacheDir(), prefixPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath() + File.separator;
    }

    private void dispatch(List<String> paths) {
        if (this.shortTimeout) {
            this.analyzeSequentially(paths);
        } else {
            this.analyzeConcurrently(paths);
        }

    }

    /**
     * Reads the whole file into memory; any I/O failure yields null.
     */
    private byte[] readBytes(File file) {
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[1024];

                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        byteArrayOutputStream.write(buffer, 0, length);
                    }

                    byte[] bytes = byteArrayOutputStream.toByteArray();
                    byteArrayOutputStream.close();
                    inputStream.close();
                    return bytes;
                } catch (Throwable e) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Throwable e2) {
                        e.addSuppressed(e2);
                    }
                    throw e;
                }
            } catch (Throwable e) {
                try {
                    inputStream.close();
                } catch (Throwable e3) {
                    e.addSuppressed(e3);
                }
                throw e;
            }
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list returns without starting anything or calling the listener, as does a
     * call made while a run is active. Otherwise the work runs on a new thread.
     */
    public void start4(final List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (tryStart()) {
            return;
        }
        // running 已经设为 true
        new Thread(() -> runAnalysis(list)).start();
    }

    /**
     * 返回分析结果，解析进行中时返回null
     */
    public String getResult() {
        // Null while running and before the first run. After a run it holds the encoded text, or
        // "" when nothing was collected or the run failed.
        return this.running ? null : this.result;
    }
}
