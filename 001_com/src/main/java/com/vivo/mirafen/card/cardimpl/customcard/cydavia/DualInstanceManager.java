/*
 * Keeps a quick-service icon table in step with cloned copies of three watched packages. A lazily
 * created singleton registers a package add/change/remove receiver for the clone user, but only
 * when running as the main user. When a watched package is removed and its clone is gone, the
 * receiver deletes the matching icon types on HeavyWorkerThread. Inserting appends an icon after
 * the last enabled slot, and removing deletes a row and shifts every later icon in its group back
 * one cell, so grid positions stay contiguous. Positions are stored as cellx and celly and
 * flattened as cellx + celly * CydaViaLayout.MAX_WIDTH_ITEM_COUNT.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.UserHandle;

import java.lang.reflect.Constructor;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.UserHandleReflection;
import com.vivo.mirafen.basemodules.util.DualInstanceUtils;
import com.vivo.mirafen.card.WidgetCardApplication;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

public class DualInstanceManager {

    /**
     * Creates the singleton on first use under a class lock, checking again inside the lock so
     * that concurrent first calls build only one instance. Creation runs the constructor, which
     * may register the receiver.
     */
    public static DualInstanceManager getInstance() {
        if (instance == null) {
            synchronized (DualInstanceManager.class) {
                if (instance == null) {
                    instance = new DualInstanceManager();
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * Registers appChangeReceiver for the clone user rather than the current user, so it sees
     * package events inside the cloned profile. The registered flag turns repeat calls into a
     * no-op, and any reflection or registration failure leaves it false so a later call can retry.
     */
    public void registerReceiver() {
        Application app = WidgetCardApplication.getInstance();
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_PACKAGE_ADDED);
        intent.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intent.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intent.addDataScheme("package");
        int userId = DualInstanceUtils.loadDoubleAppUserId(app);
        AppLog.info("DualInstanceManager", "registerReceiver, got user id: " + userId + ", isMainUser: " + mainAppService.isMainUser());
        // When no clone user exists, the id equals the null user id and nothing is registered.
        if (userId != UserHandleReflection.getUserNull()) {
            if (registered) {
                AppLog.info("DualInstanceManager", "registerReceiverAsUser success before. Don't do it again.");
            } else {
                try {
                    // UserHandle's int constructor is reached through reflection to build a handle
                    // for the clone user id.
                    Constructor con = Class.forName("android.os.UserHandle").getConstructor(int.class);
                    Object obj2 = con.newInstance(userId);
                    UserHandleReflection.registerReceiverAsUser(app, appChangeReceiver,
                            (UserHandle) obj2, intent, null, null);
                    registered = true;
                    AppLog.info("DualInstanceManager", "registerReceiverAsUser successed.");
                } catch (Exception e) {
                    registered = false;
                    AppLog.errorWithThrowable("DualInstanceManager", "registReceiver IllegalArgumentException ", e);
                }
            }
        } else {
            registered = false;
            AppLog.error("DualInstanceManager", "registerReceiverAsUser failed!");
        }
    }

    /**
     * Exceptions, such as unregistering a receiver that was never registered, are swallowed; the
     * flag is cleared only when unregistering succeeds.
     */
    private void unregisterReceiver() {
        Context context = WidgetCardApplication.getInstance();
        try {
            if (instance != null) {
                context.unregisterReceiver(appChangeReceiver);
                registered = false;
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Unlike removal, these two inserts run on the calling thread, so the provider queries block
     * the caller.
     */
    public void addWechatDualIcons() {
        AppLog.debugLegacy("DualInstanceManager", "add qs icons for wechat dual");
        final ContentResolver contentResolver = WidgetCardApplication.getInstance().getContentResolver();
        insertIfNotExist(509, contentResolver);
        insertIfNotExist(510, contentResolver);
    }

    /**
     * Deletes three icon types on HeavyWorkerThread one after another, so each removeIfExist sees
     * positions already compacted by the one before it.
     */
    private void removeQuickServiceIcons() {
        AppLog.debugLegacy("DualInstanceManager", "wecaht dual instance removed, remove qs icons");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final ContentResolver contentResolver = WidgetCardApplication.getInstance().getContentResolver();

                removeIfExist(509, contentResolver);
                removeIfExist(510, contentResolver);
                removeIfExist(101, contentResolver);
            }
        };
        HeavyWorkerThread.getInstance().execute(runnable);
    }

    /**
     * Does nothing if any row of this type already exists. Otherwise the new icon goes at the next
     * free linear index, which equals the number of rows with enabled=1 and available=0. With a
     * row width of 4 and 6 such rows, it lands at cellx 2, celly 1. The insert is skipped if the
     * count query returns null, and both cursors are closed in finally.
     */
    private void insertIfNotExist(int type, ContentResolver contentResolver) {
        Cursor cursor = null;
        Cursor cursor2 = null;
        try {
            // 第一步，查询当前的icon类型是否已经存在存在
            String[] columns = null;
            String selection = "type=?";
            String[] args = new String[]{String.valueOf(type)};
            cursor = contentResolver.query(ProviderUris.QUICK_SERVICES_URI, columns, selection, args, null);
            if (cursor != null && cursor.getCount() > 0) {
                AppLog.debugLegacy("DualInstanceManager", "type: " + type + " already exist, do not need to add again");
                return;
            }

            // 第二步，没有查询到，计算新插入的位置,当前已开启的icon数
            // 选择非关闭图标
            String selection2 = "enabled=? and available=?";
            String[] args2 = new String[]{"1", "0"};
            cursor2 = contentResolver.query(ProviderUris.QUICK_SERVICES_URI, null, selection2, args2, null);
            if (null != cursor2) {
                int count = cursor2.getCount();
                int x = count % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                int y = count / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;

                ContentValues contentValues = new ContentValues();
                contentValues.put("type", type);
                contentValues.put("cellx", x);
                contentValues.put("celly", y);
                contentValues.put("enabled", 1);
                contentValues.put("available", 0);
                contentValues.put("category", 2);
                contentResolver.insert(ProviderUris.QUICK_SERVICES_URI, contentValues);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("DualInstanceManager", "insertInNotExist fail", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
            BaseUtils.closeQuietly(cursor2);
        }
    }

    /**
     * Deletes the row of this type and compacts the group it belonged to: rows with enabled=0 form
     * one group, and rows with enabled=1 and available=0 form the other. Only the first matching
     * row's position is used.
     */
    private void removeIfExist(int type, ContentResolver contentResolver) {
        AppLog.debugLegacy("DualInstanceManager", "removeIfExist, type: " + type);
        // 第一步，查询当前的icon类型是否已经存在存在
        Cursor cursor = null;
        try {
            String[] columns = null;
            String selection = "type=?";
            String[] args = new String[]{String.valueOf(type)};
            cursor = contentResolver.query(ProviderUris.QUICK_SERVICES_URI, columns, selection, args, null);
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToNext();
                int removedIndex = -1;
                String countMessage;
                // These column indexes come from the first cursor and are reused on the group
                // cursor; both queries pass a null projection, so both request all columns.
                int typeIndex = cursor.getColumnIndexOrThrow("type");
                int cellXIndex = cursor.getColumnIndexOrThrow("cellx");
                int cellYIndex = cursor.getColumnIndexOrThrow("celly");
                int enabledIndex = cursor.getColumnIndexOrThrow("enabled");
                int compIndex = cursor.getColumnIndexOrThrow("comp");
                // Despite its name, pos holds the enabled flag, and it decides which group is
                // queried again.
                int pos = cursor.getInt(enabledIndex);
                AppLog.debugLegacy("DualInstanceManager", "removed item pos: " + pos);

                if (0 == pos) {
                    int cellX = cursor.getInt(cellXIndex);
                    int cellY = cursor.getInt(cellYIndex);
                    removedIndex = (cellX + cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
                    AppLog.debugLegacy("DualInstanceManager", "removed item index: " + removedIndex);

                    // 关闭 cursor
                    BaseUtils.closeQuietly(cursor);
                    // 重新从数据库查询 enabled 为 0 的 Icon 列表
                    String selection2 = "enabled=?";
                    String[] args2 = new String[]{"0"};
                    // The variable is reused for the group query; the first cursor was closed just
                    // before, because finally closes only the last cursor assigned.
                    cursor = contentResolver.query(ProviderUris.QUICK_SERVICES_URI, null, selection2, args2, null);
                    countMessage = "add area item count： ";
                }
                else {
                    int cellX = cursor.getInt(cellXIndex);
                    int cellY = cursor.getInt(cellYIndex);
                    removedIndex = (cellX + cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
                    AppLog.debugLegacy("DualInstanceManager", "removed item index: " + removedIndex);

                    // 关闭 cursor
                    BaseUtils.closeQuietly(cursor);
                    // 重新重数据库查询已开启状态的Icon列表
                    String selection2 = "enabled=? and available=?";
                    String[] args2 = new String[]{"1", "0"};
                    cursor = contentResolver.query(ProviderUris.QUICK_SERVICES_URI, null, selection2, args2, null);
                    countMessage = "to add area item count： ";
                }

                // 删除该 type 的记录
                contentResolver.delete(ProviderUris.QUICK_SERVICES_URI, selection, args);

                // The group query ran before the delete, so it may still contain the removed row,
                // but that row's index equals removedIndex and is not moved.
                if (null != cursor) {
                    AppLog.debugLegacy("DualInstanceManager", countMessage + cursor.getCount());
                    while (cursor.moveToNext()) {
                        int itemTypeEnum = cursor.getInt(typeIndex);
                        String component = cursor.getString(compIndex);

                        int itemCellX = cursor.getInt(cellXIndex);
                        int itemCellY = cursor.getInt(cellYIndex);
                        int newIndex = (itemCellX + itemCellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
                        // Each later row moves back one linear slot, wrapping to the end of the
                        // previous row. With a row width of 4 and removed index 1, a row at (0,1)
                        // has index 4, becomes index 3 and moves to (3,0). Earlier rows keep their
                        // cells.
                        if (newIndex > removedIndex) {
                            newIndex -= 1;
                            // 更新icon位置
                            int newCellX = newIndex % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                            int newCellY = newIndex / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;

                            AppLog.debugLegacy("DualInstanceManager", "update pos，original pos:["
                                + itemCellX + "," + itemCellY + "], new pos： [" + newCellX + "," + newCellY + "]");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("cellx", newCellX);
                            contentValues.put("celly", newCellY);

                            String where = "type=?";
                            String[] whereArgs = new String[]{String.valueOf(itemTypeEnum)};
                            // Type 100 rows are also matched by component, so among several type
                            // 100 rows only the one with this comp is updated.
                            if (itemTypeEnum == 100) {
                                where = "type=? and comp=?";
                                whereArgs = new String[]{String.valueOf(itemTypeEnum), component};
                            }
                            // 更新数据库，调整该icon位置信息
                            contentResolver.update(ProviderUris.QUICK_SERVICES_URI, contentValues, where, whereArgs);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("DualInstanceManager", "removeIfExist fail", e);
        } finally {
            BaseUtils.closeQuietly(cursor);
        }
    }

    /**
     * Registers only when running as the main user. Instance field initializers run before this
     * body, so mainAppService and appChangeReceiver are already set here even though they are
     * declared below.
     */
    private DualInstanceManager() {
        if (mainAppService.isMainUser()) {
            registerReceiver();
        }
    }

    /**
     * Unregisters the receiver but keeps the singleton, so registerReceiver can be called again
     * later.
     */
    public void release() {
        unregisterReceiver();
    }

    /**
     * Handles events only for the three watched packages and ignores removals that are part of an
     * update (EXTRA_REPLACING). A removal of any watched package runs all three checks below, and
     * each check deletes its icons only if its own package's clone is gone.
     */
    private BroadcastReceiver appChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            String packageName = intent.getData().getSchemeSpecificPart();
            AppLog.info("DualInstanceManager", "receive app change broadcast, action: " + action + ", packageName: " + packageName);
            if (!"com.tencent.mm".equals(packageName)
                    && !"com.tencent.mobileqq".equals(packageName)
                    && !"com.taobao.taobao".equals(packageName)) {
                AppLog.debugLegacy("DualInstanceManager", "not dualinstance package change, return");
                return;
            }

            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (replacing) {
                AppLog.debugLegacy("DualInstanceManager", "app update , return");
                return;
            }

            // 微信分身已卸载时，删除其快捷服务入口
            final boolean weChatDualInstall = DualInstanceUtils.isPackageCloned(context, "com.tencent.mm");
            // Types 509, 510 and 101 are removed only on a removal event when the first watched
            // package has no clone.
            if (!Intent.ACTION_PACKAGE_ADDED.equals(action)
                    && Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    && !weChatDualInstall) {
                removeQuickServiceIcons();
            }

            // 检查 QQ 是否存在，如果删除，则删除该快捷服务入口
            final boolean qqDualInstance = DualInstanceUtils.isPackageCloned(context, "com.tencent.mobileqq");
            // Type 102 is deleted on the worker thread when the second watched package has no
            // clone; type 103 follows the same rule for the third.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !qqDualInstance) {
                Runnable qqRemoveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final ContentResolver contentResolver = WidgetCardApplication.getInstance().getContentResolver();
                        // 删除"QQ双开"快捷入口
                        removeIfExist(102, contentResolver);
                    }
                };
                HeavyWorkerThread.getInstance().execute(qqRemoveRunnable);
            }

            // 检查 Taobao 是否存在，如果删除，则删除该快捷服务入口
            final boolean taobaoDualInstance = DualInstanceUtils.isPackageCloned(context, "com.taobao.taobao");
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !taobaoDualInstance) {
                Runnable taobaoRemoveRunnable = new Runnable() {
                    @Override
                    public void run() {
                        final ContentResolver contentResolver = WidgetCardApplication.getInstance().getContentResolver();
                        // 删除"淘宝双开"快捷入口
                        removeIfExist(103, contentResolver);
                    }
                };
                HeavyWorkerThread.getInstance().execute(taobaoRemoveRunnable);
            }
        }
    };


    /**
     * Set once by getInstance and never cleared; unregisterReceiver does nothing while it is null.
     */
    public static DualInstanceManager instance;

    private IMainAppModuleService mainAppService =
            (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");

    /**
     * True only between a successful registration and a successful unregister; keeps the same
     * receiver from being registered twice.
     */
    private boolean registered = false;

}
