/*
 * Listens in its own process for package removals and font changes, and keeps the rows behind
 * MiraFenProvider.QF_INFO_URI in step with apps that are removed. The single instance registers
 * itself for three broadcasts when getInstance first builds it, so MiraFenApplication must already
 * provide an application context by then. A full removal, not a replacing update, leads to
 * removePackageItems. That method posts a task which resets or deletes the matching rows and then
 * pulls later disabled, unavailable rows back one slot in a grid five cells wide. A font broadcast
 * ends the current process instead.
 */
package com.vivo.hiboard.card.customcard.dorroria;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Process;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.mirafen.news.model.database.MiraFenProvider;

/**
 * One instance is both the receiver and the object that registers it under all three filters, so
 * onReceive tells the cases apart by the action string alone.
 */
public class ApplicationManager extends BroadcastReceiver {

    private static ApplicationManager instance = null;

    /**
     * Building an instance registers the receivers, so a second instance would register a second
     * copy; within the class, only getInstance calls this.
     */
    private ApplicationManager() {
        registerReceivers();
    }

    public static ApplicationManager getInstance() {
        // The field is checked once without the lock for the common case and again inside it, so
        // two threads racing on the first call construct only one instance.
        if (instance == null) {
            synchronized (ApplicationManager.class) {
                if (instance == null) {
                    instance = new ApplicationManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("ApplicationManager", "onReceive in mirafen process, action: " + action);

        if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
            boolean isUpdate = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // 应用更新（替换安装）时不处理
            if (isUpdate) {
                Logger.debug("ApplicationManager", "app update , return");
            } else {
                // The scheme-specific part of the package: URI is the bare package name handed to
                // the row cleanup.
                String packageName = intent.getData().getSchemeSpecificPart();
                removePackageItems(packageName);
            }
        } else if (TextUtils.equals("android.intent.action.FONT_CONFIG_CHANGED", action)
                || TextUtils.equals("com.android.settings.font_size_changed", action)) {
            Logger.info("ApplicationManager", "font changes, kill self");
            // Either font broadcast terminates this process by its own pid, so nothing after this
            // line runs.
            Process.killProcess(Process.myPid());
        }
    }

    public void removePackageItems(String packageName) {
        // The work is posted to ThreadManager instead of running inside onReceive, so this method
        // returns before any row changes; the task captures packageName.
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Context context = MiraFenApplication.getApplication();
                // Without an application context there is no resolver, so the task does nothing.
                if (context == null) {
                    return;
                }
                ContentResolver cr = context.getContentResolver();
                Cursor cursor = null;
                Cursor oldPosCursorCache = null;
                try {
                    // Holds the linear slot cellx + celly * 5 of the last row reset or deleted; -1
                    // means nothing matched, and then no rows are shifted.
                    int cellPosCache = -1;

                    String where;
                    String[] whereArgs;
                    // One specific package selects rows of type 11; every other package selects
                    // type 100 rows, which are then filtered by component below.
                    if (TextUtils.equals(packageName, "com.eg.android.AlipayGphone")) {
                        where = "type=?";
                        whereArgs = new String[]{String.valueOf(11)};
                    } else {
                        where = "type=?";
                        whereArgs = new String[]{String.valueOf(100)};
                    }
                    cursor = cr.query(MiraFenProvider.QF_INFO_URI, null, where, whereArgs, null);
                    // With no matching rows there is nothing to reset or delete, and the finally
                    // block still closes the cursor.
                    if (cursor == null || cursor.getCount() <= 0) {
                        return;
                    }
                    int xColumn;
                    int yColumn;
                    int idColumn;
                    if (TextUtils.equals(packageName, "com.eg.android.AlipayGphone")) {
                        xColumn = cursor.getColumnIndexOrThrow("cellx");
                        yColumn = cursor.getColumnIndexOrThrow("celly");
                        idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                        // For the special package, each type 11 row is marked available and
                        // enabled again and keeps its cell; the update's where clause covers every
                        // type 11 row, and cellPosCache ends as the slot of the last row read,
                        // e.g. cellx 2, celly 1 gives 2 + 1 * 5 = 7.
                        while (cursor.moveToNext()) {
                            int x = cursor.getInt(xColumn);
                            int y = cursor.getInt(yColumn);
                            cellPosCache = x + y * 5;
                            ContentValues updaterValues = new ContentValues();
                            updaterValues.put("cellx", x);
                            updaterValues.put("celly", y);
                            updaterValues.put("available", 1);
                            updaterValues.put("enabled", 1);
                            cr.update(MiraFenProvider.QF_INFO_URI, updaterValues, "type=?", new String[]{String.valueOf(11)});
                        }
                    } else {
                        int compColumn = cursor.getColumnIndexOrThrow("comp");
                        xColumn = cursor.getColumnIndexOrThrow("cellx");
                        yColumn = cursor.getColumnIndexOrThrow("celly");
                        idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                        String compName;
                        while (cursor.moveToNext()) {
                            compName = cursor.getString(compColumn);
                            // A comp string that does not parse gives null and the row is skipped;
                            // only rows whose component package equals the removed package are
                            // deleted, each matched by its exact comp value.
                            ComponentName component = ComponentName.unflattenFromString(compName);
                            if (component != null && TextUtils.equals(packageName, component.getPackageName())) {
                                int x = cursor.getInt(xColumn);
                                int y = cursor.getInt(yColumn);
                                cellPosCache = x + y * 5;
                                Logger.debug("ApplicationManager", "delete package: " + packageName + " in db as uninstalled, cellX: " + x + ", cellY: " + y);
                                cr.delete(MiraFenProvider.QF_INFO_URI, "comp=?", new String[]{compName});
                            }
                        }
                    }
                    // 如果删除了一个已添加的item，后面的item需要往前移，避免出现空的item
                    if (cellPosCache == -1) {
                        return;
                    }

                    where = "enabled=? and available=?";
                    whereArgs = new String[]{"0", "0"};
                    oldPosCursorCache = cr.query(MiraFenProvider.QF_INFO_URI, null, where, whereArgs, null);
                    if (oldPosCursorCache == null || oldPosCursorCache.getCount() <= 0) {
                        return;
                    }
                    while (oldPosCursorCache.moveToNext()) {
                        int oldPosCellX = oldPosCursorCache.getInt(xColumn);
                        int oldPosCellY = oldPosCursorCache.getInt(yColumn);
                        int id = oldPosCursorCache.getInt(idColumn);
                        int oldPos = oldPosCellX + oldPosCellY * 5;
                        // Only rows after the cleared slot move, each by one slot: with
                        // cellPosCache 7, a row at (4,1) has slot 9 and moves to slot 8, which is
                        // (3,1); a row at (0,2) has slot 10 and wraps to (4,1).
                        if (oldPos > cellPosCache) {
                            int cellX = (oldPos - 1) % 5;
                            int cellY = (oldPos - 1) / 5;
                            // Targets outside the five columns or above the first row are skipped
                            // and left where they are.
                            if (cellX >= 5 || cellX < 0 || cellY < 0) {
                                continue;
                            }
                            ContentValues updaterValues = new ContentValues();
                            updaterValues.put("cellx", cellX);
                            updaterValues.put("celly", cellY);
                            Logger.debug("ApplicationManager", "update other positions when delete apps from added area, old pos: [" + oldPosCellX + "," + oldPosCellY + "], new pos:[" + cellX + "," + cellY + "]");
                            // Each moved row is updated by its own _id, so other rows are
                            // untouched.
                            cr.update(MiraFenProvider.QF_INFO_URI, updaterValues, "_id=?", new String[]{String.valueOf(id)});
                        }
                    }
                } catch (Exception e) {
                    Logger.error("ApplicationManager", "query db fail", e);
                } finally {
                    // Both cursors are closed on every path, including the early returns inside
                    // the try block.
                    ViewUtils.closeQuietly(cursor);
                    ViewUtils.closeQuietly(oldPosCursorCache);
                }
            }
        });
    }

    private void registerReceivers() {
        Logger.info("ApplicationManager", "register receiver");
        Context context = MiraFenApplication.getApplication();
        IntentFilter packageFilter = new IntentFilter();
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        packageFilter.addDataScheme("package");
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The same receiver instance is registered under three separate filters.
        context.registerReceiver(this, packageFilter);

        IntentFilter fontFilter = new IntentFilter();
        fontFilter.addAction("android.intent.action.FONT_CONFIG_CHANGED");
        context.registerReceiver(this, fontFilter);

        IntentFilter vosFontFilter = new IntentFilter();
        vosFontFilter.addAction("com.android.settings.font_size_changed");
        context.registerReceiver(this, vosFontFilter);
    }
}
