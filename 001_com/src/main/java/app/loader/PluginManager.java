/*
 * Process-wide registry for plugins. It keeps loaded plugin objects in a concurrent map keyed by
 * id, one plugin application object per id, and persisted PluginInfo2 records in a database
 * session. init must run first: it sets the application and opens the database. It then loads the
 * newest stored record for each allowed id, deletes older ones, and starts an update check. That
 * check's listener saves each result, then loads it or only prepares it. Methods that use the
 * application or pluginStorage, such as removePlugin, savePluginRecord and requestDexOat, depend
 * on init having run.
 */
package app.loader;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vivo.lightloader.activity.PluginApplication;
import com.vivo.lightloader.activity.base.PluginComponentFactory;
import com.vivo.lightloader.loader.PluginInfo;
import com.vivo.lightloader.loader.oat.DexOatReceiver;
import com.vivo.lightloader.loader.oat.DexOatService;
import com.vivo.lightloader.manager.entity.PluginDao;

import download.DownloadListener;
import download.PluginDownloader;
import download.PluginInfoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import app.log3.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import plugin.store.PluginDaoMaster;
import plugin.store.PluginDaoSession;
import plugin.store.PluginInfo2;

import app.plugin.FileUtil2;
import app.plugin.PluginPathUtil;

public class PluginManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PluginManager instance;
    private Application application;
    /**
     * Created at the start of init and counted down only at its end, after stored plugins are
     * loaded and the update check has been started.
     */
    private CountDownLatch initLatch;
    /**
     * Set only after init completes. A later init call returns at once. An exception partway
     * through leaves it false.
     */
    private boolean initialized = false;
    /**
     * One loaded entry per plugin id. updatePlugin replaces it, and removeLoadedPlugin drops it.
     */
    private Map<Integer, PluginInfo> pluginInfos;
    /**
     * At most one plugin application per id, created by createPluginApplication and never replaced
     * there.
     */
    private HashMap<Integer, PluginApplication> pluginApplications;
    private ExecutorService executor = null;
    private PluginDaoSession pluginStorage;
    /**
     * For each finished update, the record is saved first. It is loaded at once when forced or
     * when no version of that id is loaded yet. Otherwise the running version stays. If the new
     * one asks for preloading, it is dex-optimized in this process with a do-nothing listener, so
     * its compiled output is ready while the old one stays in use.
     */
    private DownloadListener updateListener = new DownloadListener() {
        @Override
        public void onFinish(PluginInfo2 plugin, boolean force) {
            if (plugin != null) {
                LogUtil2.debug("PluginManager", "pluginonUpdate success Plugin " + plugin + ", force = " + force);
                savePluginRecord(plugin);
                PluginInfo2 loaded = getLoadedPluginInfo(plugin.getId());
                if (force || loaded == null) {
                    updatePlugin(plugin);
                    return;
                }
                LogUtil2.warn("PluginManager", "old version already load , old version = " + loaded.version + ", id = " + loaded.id);
                if (plugin.isPreLoadNeeded()) {
                    dexOptPlugin(plugin, false, null);
                }
            }
        }
    };
    private PluginDownloader updateAssistant;

    private PluginManager() {
        this.pluginInfos = new ConcurrentHashMap<>();
        this.pluginApplications = new HashMap<>();
    }

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Opens or creates "ActivityPlugin.db" on the calling thread. getWritableDatabase lets the
     * helper create or upgrade the schema before the session is built.
     */
    private void initDatabase(Application app) {
        PluginDaoMaster.UpgradingOpenHelper helper = new PluginDaoMaster.UpgradingOpenHelper(app, "ActivityPlugin.db");
        PluginDaoMaster master = new PluginDaoMaster(helper.getWritableDatabase());
        this.pluginStorage = master.newSession();
    }

    /**
     * Does nothing but log until init has set both the downloader and the application. Results
     * arrive through updateListener.
     */
    public void updateAssistantInit(List<Integer> localPlugins) {
        if (this.updateAssistant == null || this.application == null) {
            LogUtil2.warn("PluginManager", "checkUpdate mUpdateAssistant is null");
        } else {
            this.updateAssistant.checkUpdateAndDownload(this.application, localPlugins, this.updateListener);
        }
    }

    /**
     * Reuses an existing application for the id and only supplies a class loader when it has none.
     * A new one gets onCreate on the main thread, directly or by posting. It is put in the map
     * right away, so a caller on another thread can see it before onCreate has run.
     */
    public void createPluginApplication(PluginInfo info, ClassLoader classLoader) {
        if (hasPluginApplication(info.getId())) {
            PluginApplication pluginApplication = this.pluginApplications.get(info.getId());
            if (pluginApplication != null && pluginApplication.getClassLoader() == null) {
                pluginApplication.updateClassLoader(classLoader);
            }
            LogUtil2.debug("PluginManager", "createPluginApplicaiton exist");
            return;
        }
        final PluginApplication newApp = new PluginApplication(this.application, info, classLoader);
        // onCreate must run on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            newApp.onCreate();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    newApp.onCreate();
                }
            });
        }
        this.pluginApplications.put(info.getId(), newApp);
        LogUtil2.info("PluginManager", "createPluginApplicaiton and onCreate()");
    }

    /**
     * Deletes the APK and then the plugin's whole directory. The log records whether the APK
     * delete succeeded and whether the folder still exists.
     */
    private void deletePluginFiles(PluginInfo2 plugin) {
        String filePath = plugin.getApkFilePath();
        File file = new File(filePath);
        boolean deleted = file.delete();
        File folder = new File(PluginPathUtil.getPluginDir(this.application, plugin));
        FileUtil2.deleteRecursively(folder);
        LogUtil2.debug("PluginManager", "delete " + filePath + "," + deleted + ", dir " + folder.exists());
    }

    /**
     * Removes the database row, then the files. The in-memory loaded entry in pluginInfos is left
     * alone; removeLoadedPlugin clears that.
     */
    public void removePlugin(PluginInfo2 plugin) {
        this.pluginStorage.delete(plugin);
        deletePluginFiles(plugin);
    }

    /**
     * Loads every stored record and orders them for init.
     */
    public List<PluginInfo2> getStoredPlugins() {
        List<PluginInfo2> plugins = this.pluginStorage.loadAll(PluginInfo2.class);
        // ascending id, newest version first within an id
        Collections.sort(plugins, new Comparator<PluginInfo2>() {
            // Orders by ascending id, then newest version first. For example (2,v1), (1,v3),
            // (1,v5) becomes (1,v5), (1,v3), (2,v1).
            @Override
            public int compare(PluginInfo2 o1, PluginInfo2 o2) {
                if (o1.id != o2.id) {
                    return o1.id - o2.id;
                }
                return o2.version - o1.version;
            }
        });
        return plugins;
    }

    /**
     * The id must have a loaded plugin; otherwise plugin is null and dereferencing it throws
     * NullPointerException. A plain PluginInfo2 copy with uniqueId, id, version and path is what
     * gets deleted.
     */
    public void removePluginById(int id) {
        PluginInfo2 plugin = getLoadedPluginInfo(id);
        removePlugin(new PluginInfo2(plugin.uniqueId.longValue(), plugin.id, plugin.version, plugin.apkFilePath));
    }

    /**
     * Hands dex optimization to DexOatReceiver through an explicit broadcast inside this package,
     * carrying id, version and APK path as extras.
     */
    public void requestDexOat(int pluginId, int pluginVersion, String apkFilePath) {
        Intent intent = new Intent("vivo.loader.dexoat");
        intent.putExtra("id", pluginId);
        intent.putExtra("version", pluginVersion);
        intent.putExtra("apkFilePath", apkFilePath);
        intent.setComponent(new ComponentName(this.application, DexOatReceiver.class.getName()));
        intent.setPackage(this.application.getPackageName());
        this.application.sendBroadcast(intent);
        LogUtil2.debug("PluginManager", "dex2oat req send");
    }

    /**
     * An id or version of 0 counts as an invalid record. Otherwise it is true only when the
     * plugin's oat directory exists and lists at least one entry.
     */
    public static boolean isDexOpted(Context context, PluginInfo2 plugin) {
        if (plugin == null || plugin.id == 0 || plugin.version == 0) {
            LogUtil2.warn("PluginManager", "isDexOpt err, cannot find plugin " + (plugin == null ? "null" : plugin));
            return false;
        }
        File pluginOatFile = new File(PluginPathUtil.getOatDir(context, plugin));
        if (pluginOatFile.isDirectory()) {
            File[] files = pluginOatFile.listFiles();
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips plugins already optimized. It either sends the broadcast or runs DexOatService
     * in-process, with the caller's listener or a no-op one tagged "PluginManager".
     */
    public void dexOptPlugin(PluginInfo2 plugin, boolean useOtherProcess, DexOatService.DexOatListener listener) {
        if (isDexOpted(this.application, plugin)) {
            LogUtil2.debug("PluginManager", "dex2oat repeat");
            return;
        }
        if (useOtherProcess) {
            requestDexOat(plugin.id, plugin.version, plugin.apkFilePath);
        } else {
            DexOatService.DexOatListener dexOatListener = listener;
            if (dexOatListener == null) {
                dexOatListener = new DexOatService.DexOatListener("PluginManager") {
                    @Override
                    public void onFinished(boolean success, String path, Throwable e) {
                    }
                };
            }
            DexOatService.startDexOat(plugin, this.application, dexOatListener);
        }
    }

    /**
     * Null when no plugin with that id is loaded.
     */
    public PluginInfo getLoadedPluginInfo(int id) {
        return this.pluginInfos.get(id);
    }

    /**
     * Returns a new list, so callers may change it freely. The order follows map iteration and is
     * not sorted.
     */
    public List<PluginInfo> getLoadedPlugins() {
        List<PluginInfo> plugins = new ArrayList<>();
        for (Map.Entry<Integer, PluginInfo> info : this.pluginInfos.entrySet()) {
            plugins.add(info.getValue());
        }
        return plugins;
    }

    public PluginApplication getPluginApplication(int id) {
        return this.pluginApplications.get(id);
    }

    /**
     * Order matters: the application and database must exist before stored records are read, and
     * updatePlugin returns early while application is null.
     */
    public void init(Application context, PluginInfoProvider httpInfoProvider, List<Integer> localPlugins) {
        if (this.initialized) {
            LogUtil2.warn("PluginManager", "already init");
            return;
        }
        // Allocated before any work so a waiter cannot be released before loading finishes.
        this.initLatch = new CountDownLatch(1);
        long start = System.currentTimeMillis();
        LogUtil2.debug("PluginManager", "init start " + localPlugins);
        this.updateAssistant = new PluginDownloader(httpInfoProvider);
        this.application = context;
        initDatabase(context);
        List<PluginInfo2> storedPluginList = getStoredPlugins();
        LogUtil2.debug("PluginManager", "loadPlugin " + (storedPluginList == null ? "empty" : String.valueOf(storedPluginList.size())));
        if (!(storedPluginList == null || storedPluginList.size() <= 0)) {
            for (PluginInfo2 storedPlugin : storedPluginList) {
                if (storedPlugin != null) {
                    // localPlugins must be non-null whenever stored records exist. A record whose
                    // id is not in it is logged, kept in storage and not loaded.
                    if (!localPlugins.contains(storedPlugin.id)) {
                        LogUtil2.debug("PluginManager", "delete not at initlist plugin  " + storedPlugin.id + "-" + storedPlugin.version);
                    } else {
                        PluginInfo2 loaded = getLoadedPluginInfo(storedPlugin.id);
                        // Because records come newest first per id, the first record loads and an
                        // older one for the same id meets a different loaded version and is
                        // removed. With stored (1,v5) and (1,v3) and localPlugins [1], v5 loads
                        // and v3 is deleted. A second record with the same version reloads and
                        // replaces the entry.
                        if (loaded == null || loaded.version == storedPlugin.version) {
                            updatePlugin(storedPlugin);
                            LogUtil2.debug("PluginManager", "load " + storedPlugin.id + "-" + storedPlugin.version);
                        } else {
                            removePlugin(storedPlugin);
                            LogUtil2.debug("PluginManager", "delete version low plugin " + storedPlugin.id + "-" + storedPlugin.version);
                        }
                    }
                }
            }
        }
        // Runs after stored plugins are loaded, so updateListener can tell whether a version is
        // already loaded.
        updateAssistantInit(localPlugins);
        this.initialized = true;
        this.initLatch.countDown();
        LogUtil2.debug("PluginManager", "init end cost " + (System.currentTimeMillis() - start));
    }

    /**
     * True once createPluginApplication has stored an application for the id.
     */
    public boolean hasPluginApplication(int id) {
        return this.pluginApplications.containsKey(id);
    }

    /**
     * Only drops the in-memory entry. The database row and files remain.
     */
    public void removeLoadedPlugin(int id) {
        this.pluginInfos.remove(id);
    }

    /**
     * Writes the record, replacing any existing row with the same key.
     */
    public void savePluginRecord(PluginInfo2 plugin) {
        this.pluginStorage.insertOrReplace(plugin);
    }

    /**
     * Needs a loaded plugin and a stored row with the same id and loaded version. If either is
     * missing, it logs and returns. It sets "need_to_delete" to true in the row's extra JSON and
     * saves it without deleting anything. JSON and save errors are only logged.
     */
    public void markNeedToDelete(int id) {
        PluginInfo2 loaded = getLoadedPluginInfo(id);
        if (loaded == null) {
            LogUtil2.debug("PluginManager", "save need to delete plugin info but loaded plugin is null");
            return;
        }
        PluginInfo2 becacheplugin = this.pluginStorage.getPluginDao().queryBuilder().where(PluginDao.Properties.Id.eq(id)).where(PluginDao.Properties.Version.eq(loaded.version)).unique();
        if (becacheplugin == null) {
            LogUtil2.debug("PluginManager", "save need to delete plugin info but data plugin is null");
            return;
        }
        JSONObject flagJosn = becacheplugin.getExtraJson();
        if (flagJosn == null) {
            flagJosn = new JSONObject();
        }
        try {
            flagJosn.put("need_to_delete", true);
        } catch (JSONException e) {
            LogUtil2.error("PluginManager", "saveNeedToDeletePluginInfo json error: " + becacheplugin.id + "-" + becacheplugin.version + e);
            e.printStackTrace();
        }
        becacheplugin.setExtraJson(flagJosn);
        LogUtil2.debug("PluginManager", "save need to delete plugin info " + becacheplugin.id + "-" + becacheplugin.version + "-" + becacheplugin.getExtraJson());
        try {
            savePluginRecord(becacheplugin);
        } catch (Exception e2) {
            LogUtil2.error("PluginManager", "save need to delete plugin info exception error: " + e2);
            e2.printStackTrace();
        }
    }

    /**
     * Ignored before init sets the application. Otherwise it builds a PluginInfo from the record
     * and replaces any loaded entry for the id. On API level 28 and above, only the first class
     * base path is registered with PluginComponentFactory, and only when at least one exists.
     */
    public void updatePlugin(PluginInfo2 plugin) {
        if (this.application == null) {
            LogUtil2.debug("PluginManager", "updatePlugin mApplication null");
            return;
        }

        PluginInfo instance = new PluginInfo(this.application, plugin);
        this.pluginInfos.put(plugin.id, instance);
        LogUtil2.debug("PluginManager", "update new Plugin " + plugin.getId());

        String[] classPaths = instance.classBasePath;
        if (classPaths != null && classPaths.length > 0 && Build.VERSION.SDK_INT >= 28) {
            PluginComponentFactory.registerPlugin(classPaths[0], instance.id);
        }
    }
}
