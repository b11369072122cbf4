package app.plugin;

import android.content.Context;

import java.io.File;

import plugin.store.PluginInfo2;

/**
 * Where a plugin's files live in the app's private storage:
 * files/plugins/<id> holds everything of one plugin (removed as a whole), and
 * files/plugins/<id>/<version> holds one version's apk, its compiled code under oat/<isa> and its
 * native libraries under lib/<isa>. Apk paths from outside are accepted only inside the version
 * directory.
 */
public class PluginPathUtil {
    private static final String ROOT_DIR = "plugins";

    private static File getRootDir(Context context) {
        return new File(context.getFilesDir(), ROOT_DIR);
    }

    public static String getPluginDir(Context context, PluginInfo2 info) {
        return new File(getRootDir(context), String.valueOf(info.id)).getPath();
    }

    /**
     * Same directory as getPluginDir; the insert path names it the plugin's root.
     */
    public static String getPluginRootDir(Context context, PluginInfo2 info) {
        return getPluginDir(context, info);
    }

    public static String getVersionDir(Context context, int id, int version) {
        return new File(new File(getRootDir(context), String.valueOf(id)), String.valueOf(version)).getPath();
    }

    private static String getVersionDir(Context context, PluginInfo2 info) {
        return getVersionDir(context, info.id, info.version);
    }

    /**
     * The directory a downloaded or bundled apk is saved in.
     */
    public static String getInstallPath(Context context, PluginInfo2 info) {
        return getVersionDir(context, info);
    }

    public static String getApkDir(Context context, PluginInfo2 info) {
        return getVersionDir(context, info);
    }

    /**
     * The compiled code of the version, per instruction set; a non-empty directory means the
     * plugin has been compiled.
     */
    public static String getOatDir(Context context, PluginInfo2 info) {
        return new File(new File(getVersionDir(context, info), "oat"), FileUtil2.oatDirName).getPath();
    }

    /**
     * Same place as getOatDir; made on demand, since the compiler writes its output into it.
     */
    public static String getOdexDir(Context context, PluginInfo2 info) {
        File dir = new File(getOatDir(context, info));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * The parent of the per-instruction-set native library directory.
     */
    public static String getNativeLibDir(Context context, PluginInfo2 info) {
        return new File(getVersionDir(context, info), "lib").getPath();
    }
}
