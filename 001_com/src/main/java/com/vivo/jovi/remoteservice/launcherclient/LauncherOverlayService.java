/*
 * Exposes an ILauncherOverlay binder so the launcher can drive the Mirafen overlay: its scroll,
 * window, alpha and scale changes, widget drags, and the home-gesture decision. Most calls log and
 * forward their arguments to the MiraFenWorkspaceManager singleton, while the widget calls go to
 * MirafenWidgetManager, MiraFenCardManager, WidgetStoreAnimHelper and the drag helpers. Calls from
 * the launcher arrive on binder threads, so several handlers post their UI work to a main-looper
 * Handler and return at once. The stub keeps alpha and time fields that onWindowAlphaChange writes
 * and getHomeExitIntercept reads to throttle an up-slide report. onBind checks the screen size
 * before handing out the one stub instance, and onDestroy closes the overlay with flags 0.
 */
package com.vivo.jovi.remoteservice.launcherclient;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import androidx.annotation.RequiresApi;

import app.log.AppLog;
import app.drag.DragFromLauncherHelper;
import app.drag.DragStatusManager;
import events.DragToLauncherFailedEvent;
import app.reflect.WidgetStoreAnimHelper;
import bitmap.BitmapConfigUtils;
import com.vivo.mirafen.anim.AppLaunchAnimHelper;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager;
import com.vivo.mirafen.news.message.HomeBackToMirafenStartMessage;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.ui.drag.DragStateManager;
import com.vivo.mirafen.util.GsonUtils;
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper;
import com.vivo.mirafen.widgetcard.utils.WidgetBlackList;

import eventbus.EventBus2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import widget.download.WidgetDownloadHelper;

import boost.service.DraveRioManager;

/**
 * Launcher覆盖层服务，用于Launcher与Hiboard交互
 */
public class LauncherOverlayService extends Service {

    /**
     * Tag prefixed with Mirafen so these log lines group with the rest of the Mirafen logs.
     */
    private static final String TAG = "Mirafen.LauncherOverlayService";

    /**
     * Main-looper handler: runnables posted here run on the UI thread in the order they were
     * posted, after the binder call that posted them has already returned.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * A single stub instance, created with the service and returned by every onBind. Its fields
     * therefore outlive any one binding and are shared by all launcher connections for the life of
     * the service.
     */
    private IBinder mBinder = new ILauncherOverlay.Stub() {

        // Alpha from the previous onWindowAlphaChange. It starts at 0, so a first call with any
        // positive alpha counts as an increase.
        private float lastAlpha = 0;
        // True when the most recent alpha change rose above the one before it.
        // getHomeExitIntercept reads it to hold back the up-slide report.
        private boolean hadExecAlphaIncreaseAnim = false;
        // Wall-clock time of the last alpha change. getHomeExitIntercept measures its 1000 ms
        // window from this value.
        private long lastExecAnimMill;
        // Wall-clock time of the last up-slide report. It starts at 0, so the first report is
        // never held back by the 300 ms gap.
        private long lastReportMill;

        // Flags from the launcher are forwarded unchanged. The same applies to closeOverlay below.
        @Override
        public void openOverlay(int flags) {
            AppLog.debugLegacy(TAG, "openOverlay: flags: " + flags);
            MiraFenWorkspaceManager.getInstance().openOverlayByL(flags);
        }

        // Starting x and the launcher's navigation-bar color go to the workspace manager together,
        // before any onScroll progress arrives.
        @Override
        public void startScroll(int fromX, int navBarColor) {
            AppLog.debugLegacy(TAG, "startScroll: from: " + fromX + " navBarColor: " + navBarColor);
            MiraFenWorkspaceManager.getInstance().startScrollByL(fromX, navBarColor);
        }

        /**
         * @param fromX 启动滑动的位置
         * @param navBarColor 启动滑动前 Launcher 导航栏颜色
         * @param statusBarColor 启动滑动前 Launcher 状态栏颜色
         */
        @Override
        public void startScrollWithColor(int fromX, int navBarColor,int statusBarColor) {
            AppLog.debugLegacy(TAG, "startScrollWithColor: from: " + fromX + " statusBarColor: " + statusBarColor);
        }

        @Override
        public void switchToShow(int from, int navBarColor) {
            // 不处理
        }

        @Override
        public void switchToHide(int from, int navBarColor) {
            // 不处理
        }

        @Override
        public void updateSwitchIcon(Bundle miniResult) {
            // 不处理
        }

        // Progress is forwarded as a raw float, with no clamping here.
        @Override
        public void onScroll(float progress) {
            AppLog.debugLegacy(TAG, "onScroll: progress: " + progress);
            MiraFenWorkspaceManager.getInstance().onScrollByL(progress);
        }

        @Override
        public void onScrollEvent(int flag, float pointX, float xVelocity) {
            AppLog.debugLegacy(TAG, "onScrollEvent  flag:" + flag + " pointX:" + pointX + " xVelocity:" + xVelocity);
            // Flag 0 is routed to the down handler and flag 2 to the up handler. Any other value,
            // for example 1, is only logged.
            if (flag == 0) {
                MiraFenWorkspaceManager.getInstance().onScrollEventDown(flag, pointX, xVelocity);
            } else if (flag == 2) {
                MiraFenWorkspaceManager.getInstance().onScrollEventUp(flag, pointX, xVelocity);
            }
        }

        // Ends the scroll that startScroll began. The manager receives no arguments.
        @Override
        public void endScroll() {
            AppLog.debugLegacy(TAG, "endScroll: ");
            MiraFenWorkspaceManager.getInstance().endScrollByL();
        }

        @Override
        public void closeOverlay(int flags) {
            AppLog.debugLegacy(TAG, "closeOverlay: flags: " + flags);
            MiraFenWorkspaceManager.getInstance().closeOverlayByL(flags);
        }

        @Override
        public void onPause() {
            AppLog.debugLegacy(TAG, "onPause: ");
            MiraFenWorkspaceManager.getInstance().onPauseByL();
        }

        @Override
        public void onResume() {
            AppLog.debugLegacy(TAG, "onResume: ");
            MiraFenWorkspaceManager.getInstance().onResumeByL();
        }

        @Override
        public void windowAttached(WindowLayoutParams layoutParams,
                ILauncherOverlayCallback callback, int flags, int status) {
            AppLog.debugLegacy(TAG, "windowAttached: layoutparams: " + layoutParams.toString() + " flags: " + flags + " from: " + status);

            // The launcher's callback is passed through together with the layout params, flags and
            // status. The manager gets the callback here and nowhere else in this stub.
            MiraFenWorkspaceManager.getInstance().windowAttachedByL(layoutParams, callback, flags, status);
        }

        @Override
        public void windowDetached(boolean changingConfigurations) {
            AppLog.debugLegacy(TAG, "windowDetached: isChangingConfigurations: " + changingConfigurations);
            MiraFenWorkspaceManager.getInstance().windowDetachedByL(changingConfigurations);
        }

        // Widget state changes go to MirafenWidgetManager, not to the workspace manager.
        @Override
        public void widgetStateChange(ComponentName component, int state) {
            AppLog.debugLegacy(TAG, "widget = " + component + " state change: " + state);
            MirafenWidgetManager.INSTANCE.onWidgetStateChanged(component, state);
        }

        @Override
        public List<ComponentName> getMirafenAddedWidget() {
            AppLog.debugLegacy(TAG, "getMirafenAddedWidget");
            // The returned list is marshalled back to the launcher across the binder.
            return MirafenWidgetManager.INSTANCE.getFilteredComponentNames();
        }
        @Override
        public List<String> getMirafenCustomViewWidgetPkgList() {
            AppLog.debugLegacy(TAG,"getMirafenCustomWidgetPkgList");
            return MirafenWidgetManager.INSTANCE.getAllowedPackages();
        }


        // The mode is forwarded under the same method name.
        @Override
        public void changAppTransitionState(int mode) {
            AppLog.debugLegacy(TAG, "changAppTransitionState flag " + mode);
            MiraFenWorkspaceManager.getInstance().changAppTransitionState(mode);
        }

        // Turns a launcher request into a Mirafen card. Only the card form and the component
        // string are set on the new info before it is added.
        @Override
        public void addWidget(ComponentName name, Bundle option) {
            AppLog.debugLegacy(TAG, "add widget = " + name);
            //将name的组件添加到Hiboard中
            WidgetCardInfo widgetCardInfo = new WidgetCardInfo();
            widgetCardInfo.setCardForm(0);
            // flattenToString gives the "package/class" form that the card info stores.
            widgetCardInfo.setComponentNameStr(name.flattenToString());
            // The launcher's option bundle is passed through untouched, with 1 and null as the
            // remaining arguments.
            MiraFenCardManager.INSTANCE.addCard(widgetCardInfo, option, 1, null);
        }

        @Override
        public void setCurrentStatusBarColorStyle(int statusBarColorStyle) {
            AppLog.debugLegacy(TAG, "setCurrentStatusBarColorStyle color: " + statusBarColorStyle);
            MiraFenWorkspaceManager.getInstance().setCurrentStatusBarColorStyle(statusBarColorStyle);
        }
        @Override
        public float getMirafenScale() {
            // Read synchronously on the binder thread and returned straight away.
            float scale = MiraFenWorkspaceManager.getInstance().getContentScale();
            AppLog.debugLegacy(TAG,"getMirafenScale: " + scale);
            return scale;
        }

        @Override
        public List<ComponentName> getMirafenWidgetBlackList() {
            AppLog.debugLegacy(TAG, "getMirafenWidgetBlackList");
            // WidgetBlackList supplies the list directly. No filtering happens here.
            return WidgetBlackList.getBlackList();
        }

        @Override
        public int mirafenWidgetCanAddedNumber() {
            //获取当前还可以添加的小部件数量
            int result = StackWidgetDraggingHelper.instance.getDragOffset();
            AppLog.debugLegacy(TAG, "mirafenWidgetCanAddedNumber: " + result);
            return result;
        }

        // Scale is forwarded. This does not touch the alpha bookkeeping that onWindowAlphaChange
        // keeps.
        @Override
        public void onWindowScaleChange(float scale) {
            AppLog.debugLegacy(TAG, "onWindowScaleChange: flags: " + scale);
            MiraFenWorkspaceManager.getInstance().changeWindowByScale(scale);
        }

        @Override
        public void onWindowAlphaChange(float alpha) {
            AppLog.debugLegacy(TAG, "onWindowAlphaChange: flags: " + alpha);
            // The alpha is applied before the tracking fields are updated, so the comparison below
            // is against the previous call's alpha.
            MiraFenWorkspaceManager.getInstance().changeWindowByAlpha(alpha);
            // For example, 0.4 then 0.7 sets this true, while 0.7 then 0.7 or 0.7 then 0.3 sets it
            // false.
            hadExecAlphaIncreaseAnim = (alpha - lastAlpha) > 0;
            lastAlpha = alpha;
            // Stamped on every alpha change, whether the alpha rose or fell.
            lastExecAnimMill = System.currentTimeMillis();
        }

        @Override
        public void onContentAlphaChange(float alpha) {
            AppLog.debugLegacy(TAG, "onContentAlphaChange: alpha = " + alpha);
            MiraFenWorkspaceManager.getInstance().changeContentAlpha(alpha);
        }

        // The bundle carries a shared-memory descriptor plus size and config keys. The main
        // snapshot's pixels start at offset 0 of that memory, and when the indicator keys are
        // present, the indicator's pixels follow directly after them.
        @Override
        @RequiresApi(api = 33)
        public void onDragBitmap(Bundle snapshotBundle, int[] point) {
            SharedMemory sharedMemory = null;
            ByteBuffer buffer = null;
            try {
                ParcelFileDescriptor fd = snapshotBundle.getParcelable("shm_fd");
                int width = snapshotBundle.getInt("width");
                int height = snapshotBundle.getInt("height");
                // valueOf throws on an unknown config name. The catch below swallows it, so no
                // bitmap is cached in that case.
                Bitmap.Config config = Bitmap.Config.valueOf(snapshotBundle.getString("config"));
                sharedMemory = SharedMemory.fromFileDescriptor(fd);
                // A read-only mapping whose position starts at 0, where the main snapshot's pixels
                // begin.
                buffer = sharedMemory.mapReadOnly();
                // Byte count of the main image. If getBytesPerPixel returns 4 for the config, a
                // 200×100 image needs 80000 bytes.
                int limitStart = width * height * BitmapConfigUtils.getBytesPerPixel(config);
                Bitmap bitmap = Bitmap.createBitmap(width, height, config);
                ((Buffer) buffer).limit(limitStart);
                // The limit set just above stops the copy at the main image's bytes. The copy then
                // advances the buffer's position by those bytes, which leaves it at the start of
                // the indicator data.
                bitmap.copyPixelsFromBuffer(buffer);
                // Each optional key is applied only when present. A sender that omits a key leaves
                // the helper's earlier value unchanged.
                if (snapshotBundle.containsKey("radius")) {
                    float radius = snapshotBundle.getFloat("radius");
                    AppLog.debugLegacy(TAG, "onDragBitmap:radius = " + radius);
                    WidgetStoreAnimHelper.INSTANCE.setAlphaValue(radius);
                }
                // Both offsets must be present. A single offset on its own is ignored.
                if (snapshotBundle.containsKey("xOffset") && snapshotBundle.containsKey("yOffset")) {
                    int xOffset = snapshotBundle.getInt("xOffset");
                    int yOffset = snapshotBundle.getInt("yOffset");
                    AppLog.debugLegacy(TAG, "onDragBitmap:xOffset = " + xOffset + " yOffset = " + yOffset);
                    WidgetStoreAnimHelper.INSTANCE.setPosX(xOffset);
                    WidgetStoreAnimHelper.INSTANCE.setPosY(yOffset);
                }
                if (snapshotBundle.containsKey("surface_width")) {
                    float surfaceWidth = snapshotBundle.getFloat("surface_width");
                    AppLog.debugLegacy(TAG, "onDragBitmap:surfaceWidth = " + surfaceWidth);
                    WidgetStoreAnimHelper.INSTANCE.setFadeProgress(surfaceWidth);
                }
                // point is read only for this log line. A null or short array throws here, and the
                // catch swallows it before anything is cached.
                AppLog.debugLegacy(TAG, "onDragBitmap:widget:" + bitmap + " bitmap widget = " + bitmap.getWidth() + " height = " + bitmap.getHeight() + " point x = " + point[0] + " y = " + point[1]);
                // The indicator needs all three keys. indicator_xOffset is not checked and reads
                // as 0f when absent.
                if (snapshotBundle.containsKey("indicator_width") && snapshotBundle.containsKey("indicator_height") && snapshotBundle.containsKey("indicator_config")) {
                    int indicatorWidth = snapshotBundle.getInt("indicator_width");
                    int indicatorHeight = snapshotBundle.getInt("indicator_height");
                    float indicatorXOffset = snapshotBundle.getFloat("indicator_xOffset");
                    Bitmap.Config indicatorConfig = Bitmap.Config.valueOf(snapshotBundle.getString("indicator_config"));
                    //指示器图
                    Bitmap indicatorBitmap = Bitmap.createBitmap(indicatorWidth, indicatorHeight, indicatorConfig);
                    AppLog.debugLegacy(TAG, "onDragBitmap:indicator:" + indicatorBitmap + " indicatorBitmap widget = " + indicatorBitmap.getWidth() + " height = " + indicatorBitmap.getHeight() + " indicatorXOffset = " + indicatorXOffset);
                    // Continuing the example, a 40×10 indicator at 4 bytes per pixel needs 1600
                    // bytes. With the position at 80000, the limit becomes 81600.
                    limitStart = indicatorWidth * indicatorHeight * BitmapConfigUtils.getBytesPerPixel(indicatorConfig);
                    ((Buffer) buffer).limit(buffer.position() + limitStart);
                    indicatorBitmap.copyPixelsFromBuffer(buffer);
                    //将指示器图和x方向偏移传递到Hiboard层
                    WidgetStoreAnimHelper.INSTANCE.setOffsetY(indicatorXOffset);
                    WidgetStoreAnimHelper.INSTANCE.setSnapshot(indicatorBitmap);
                }
                // Cached last, so this line is reached only if every earlier step succeeded.
                WidgetStoreAnimHelper.INSTANCE.setCachedBitmap(bitmap);
            } catch (Exception e) {
                // Failures are only logged. The launcher gets no error back, and any values
                // already set on the helper stay as they are.
                AppLog.debugLegacy(TAG, "onDragBitmap: " + e.getMessage() + " e = " + e);
            } finally {
                // Unmapping and closing run also when a step above throws.
                if (buffer != null) {
                    // The mapping is released before the SharedMemory is closed. Each step runs
                    // only for what was actually created, so a failure before mapping skips the
                    // unmap.
                    SharedMemory.unmap(buffer);
                }
                if (sharedMemory != null) {
                    sharedMemory.close();
                }
            }
        }

        @Override
        public void onWidgetDragResult(int code, Bundle bundle) {
            AppLog.debugLegacy(TAG, "onWidgetDragResult: code = " + code + " data = " + bundle);
            // 1001 is the launcher's answer to a drag from Mirafen to the launcher; result 0 means
            // the widget was added.
            if (code == 1001) {
                //拖拽卡片到Launcher的结果返回
                String widgetInfo = bundle.getString("widgetInfo");
                WidgetCardInfo widgetCardInfo = GsonUtils.fromJson(widgetInfo, WidgetCardInfo.class);
                // getInt returns 0 when "result" is absent, which the branch below treats as
                // success.
                int result = bundle.getInt("result");
                AppLog.debugLegacy(TAG, "onWidgetDragResult 1001:drag to launcher: result = " + result + " info = " + widgetInfo + " widgetCardInfo = " + widgetCardInfo);
                if (result == 0) {
                    //拖拽添加成功
                    AppLog.debugLegacy(TAG, "onWidgetDragResult 1002-0:drag to launcher: success: " + widgetCardInfo.getComponentNameStr());
                } else {
                    //拖拽失败，回到Hiboard
                    AppLog.debugLegacy(TAG, "onWidgetDragResult 1001-1:drag to launcher: failed : " + widgetCardInfo.getComponentNameStr());
                    // Failure recovery runs on the main thread in a fixed order: reset the drag
                    // status, post the failure event, then end the drag.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DragStatusManager.INSTANCE.reset();
                            EventBus2.getDefault().post(new DragToLauncherFailedEvent());
                            DragStateManager.INSTANCE.endDrag(true);
                        }
                    });
                }
            } else if (code == 1002) {
                // The launcher names a widget to remove from Mirafen. The block below chooses
                // which info to delete: the helper's first stored info, its second stored info, or
                // the info decoded from the bundle.
                WidgetCardInfo widgetCardInfo;
                //Launcher通知Hiboard删除小部件
                String widgetInfo = bundle.getString("widgetInfo");
                widgetCardInfo = GsonUtils.fromJson(widgetInfo, WidgetCardInfo.class);
                AppLog.debugLegacy(TAG, "onWidgetDragResult 1002 : notify mirafen delete widget original info = " + widgetInfo + " widgetCardInfo = " + widgetCardInfo);
                DragFromLauncherHelper helper = DragFromLauncherHelper.INSTANCE;
                WidgetCardInfo insertedWidgetInfoFromLauncher = helper.getFirstWidgetInfo();
                // Integer.MIN_VALUE marks a missing id. Each comparison checks for it first, so an
                // absent info never matches.
                int insertWidgetId = Integer.MIN_VALUE;
                if (insertedWidgetInfoFromLauncher != null) {
                    insertWidgetId = insertedWidgetInfoFromLauncher.getWidgetIdFromLauncher();
                }
                int insertedWidgetId = Integer.MIN_VALUE;
                if (insertedWidgetInfoFromLauncher != null) {
                    insertedWidgetId = insertedWidgetInfoFromLauncher.getWidgetId();
                }
                WidgetCardInfo miraFenInsertedWidgetInfo = helper.getSecondWidgetInfo();
                int widgetIdInWidgetStore = Integer.MIN_VALUE;
                if (miraFenInsertedWidgetInfo != null) {
                    widgetIdInWidgetStore = miraFenInsertedWidgetInfo.getWidgetIdFromLauncher();
                }
                // 确定需要删除的小部件信息
                if (insertedWidgetInfoFromLauncher != null && widgetCardInfo != null && (widgetCardInfo.isStackWidget() || (insertWidgetId != Integer.MIN_VALUE && insertWidgetId == widgetCardInfo.getWidgetId()))) {
                    AppLog.debugLegacy(TAG, "onWidgetDragResult 1002:launcher start drag :  insertedWidgetInfoFromLauncher = " + insertedWidgetInfoFromLauncher);
                    widgetCardInfo = insertedWidgetInfoFromLauncher;
                } else if (miraFenInsertedWidgetInfo != null) {
                    // Otherwise the second stored info wins when its launcher-side id equals the
                    // payload's widget id. In every other case the decoded payload is deleted as
                    // is.
                    if (widgetCardInfo != null && widgetIdInWidgetStore != Integer.MIN_VALUE && widgetIdInWidgetStore == widgetCardInfo.getWidgetId()) {
                        AppLog.debugLegacy(TAG, "onWidgetDragResult 1002:mirafen widget store start drag :  widgetCardInfo = " + widgetCardInfo);
                        widgetCardInfo = miraFenInsertedWidgetInfo;
                    } else {
                        AppLog.debugLegacy(TAG, "onWidgetDragResult 1002:mirafen start drag :  widgetCardInfo = " + widgetCardInfo);
                    }
                } else {
                    AppLog.debugLegacy(TAG, "onWidgetDragResult 1002:mirafen start drag :  widgetCardInfo = " + widgetCardInfo);
                }
                AppLog.debugLegacy(TAG, "onWidgetDragResult 1002 :notify mirafen delete widget after launcher add widget :  widgetCardInfo = " + widgetCardInfo);
                if (widgetCardInfo != null) {
                    WidgetCardInfo finalWidgetCardInfo = widgetCardInfo;
                    // Deletion runs on the main thread 300 ms later. finalWidgetCardInfo holds the
                    // chosen info because the anonymous Runnable can capture only effectively
                    // final locals.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The card is deleted first. Then exactly one branch below releases
                            // the widget behind it.
                            MiraFenCardManager.INSTANCE.deleteCard(finalWidgetCardInfo);
                            // A launcher-side id of -1 releases the app widget id. A stack widget
                            // releases each inner widget. Otherwise a custom widget is deleted,
                            // and a system widget has its listener removed.
                            if (finalWidgetCardInfo.getWidgetIdFromLauncher() != Integer.MIN_VALUE && finalWidgetCardInfo.getWidgetIdFromLauncher() == -1) {
                                AppLog.debugLegacy(TAG, "onWidgetDragResult 1002 :insert from widget store :deleteWidgetId");
                                MirafenWidgetManager.INSTANCE.deleteAppWidget(finalWidgetCardInfo.getWidgetId(), finalWidgetCardInfo.getComponentName());
                            } else if (finalWidgetCardInfo.isStackWidget()) {
                                //栈式小部件
                                finalWidgetCardInfo.getWidgetList().forEach(new Consumer<WidgetCardInfo>() {
                                    @Override
                                    public void accept(WidgetCardInfo innerWidgetCardInfo) {
                                        if (DragFromLauncherHelper.INSTANCE.isCustomWidget(innerWidgetCardInfo)) {
                                            //自定义小部件
                                            MirafenWidgetManager.INSTANCE.deleteAppWidget(innerWidgetCardInfo.getWidgetId(), innerWidgetCardInfo.getComponentName());
                                        } else {
                                            //系统小部件
                                            MirafenWidgetManager.INSTANCE.removeSystemWidgetListener(innerWidgetCardInfo.getWidgetId());
                                        }

                                    }
                                });
                            } else if (DragFromLauncherHelper.INSTANCE.isCustomWidget(finalWidgetCardInfo)) {
                                MirafenWidgetManager.INSTANCE.deleteAppWidget(finalWidgetCardInfo.getWidgetId(), finalWidgetCardInfo.getComponentName());
                            } else {
                                MirafenWidgetManager.INSTANCE.removeSystemWidgetListener(finalWidgetCardInfo.getWidgetId());
                            }
                        }
                    }, 300);
                } else {
                    AppLog.error(TAG, "onWidgetDragResult 1002:notify mirafen delete widget after launcher add widget :  widgetCardInfo is null ");
                }
                // Runs at once on the binder thread, before the delayed deletion, and also when no
                // info could be chosen.
                DragStatusManager.INSTANCE.reset();
            } else if (code == 1003) {
                // getFloat returns 0f for a missing key. Both values are only logged.
                float x = bundle.getFloat("x");
                float y = bundle.getFloat("y");
                AppLog.debugLegacy(TAG, "onWidgetDragResult 1003: notify drag to launcher screen border x = " + x + " y = " + y);
                // The border notice goes to the drag state directly on the binder thread. Only the
                // fullscreen exit is posted to the main thread.
                DragStateManager.INSTANCE.onDragToLauncherBorder();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OriginMainViewManager.INSTANCE.exitNewsFullscreen(false);
                    }
                });
            }
        }

        @Override
        public void mirafenDataStateError() {
            AppLog.debugLegacy(TAG, "mirafenDataStateError:  from launcher");
            MiraFenWorkspaceManager.getInstance().mirafenDataStateError();
        }

        /**
         * Launcher发送Launcher层到Hiboard的过渡动画已结束的消息
         */
        @Override
        public void widgetFlyingAnimFinished() {
            AppLog.debugLegacy(TAG, "widgetFlyingAnimFinished:" + WidgetStoreAnimHelper.INSTANCE.getAnimWidget());
            // Restores the widget that was hidden during the flight: it is unhidden, and it
            // animates in if an anim widget is set.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (WidgetStoreAnimHelper.INSTANCE.getWidgetCardInfo() != null) {
                        WidgetStoreAnimHelper.INSTANCE.getWidgetCardInfo().setHideWidget(false);
                    }
                    if (WidgetStoreAnimHelper.INSTANCE.getAnimWidget() != null) {
                        WidgetStoreAnimHelper.INSTANCE.animateAppear();
                    }
                    // The widget index is reset to -1 in every case, even when neither object
                    // above was set.
                    WidgetStoreAnimHelper.INSTANCE.setWidgetIndex(-1);
                }
            });

        }

        @Override
        public void notifyWidgetsDownloadResult(boolean success) {
            AppLog.debugLegacy(TAG, "notifyWidgetsDownloadResult: " + success);
            // The launcher's download result is passed through to the widget manager.
            MirafenWidgetManager.INSTANCE.notifyLauncherDownloadResult(success);
        }

        @Override
        public void notifyWidgetState(int msg, Bundle data) {
            AppLog.debugLegacy(TAG, "receive launcher widget install msg");
            // A null bundle is dropped, so the helper is only called with data.
            if (data != null) {
                WidgetDownloadHelper.INSTANCE.notifyLauncherWidgetState(msg, data);
            }

        }

        @Override
        public void setThreadPriorityWhenSlideUp() {
            AppLog.info(TAG, "setThreadPriorityWhenSlideUp: ");
            // Reports the event to DraveRioManager with the arguments as given, before the
            // priority boosts below.
            DraveRioManager.getInstance().reportEvent(2019, true, null, null);
            // 上滑时提升主线程与渲染线程优先级
            PerformanceUtils.improveMainThread(500, 7);
            PerformanceUtils.improveRenderThread(500, 7);
        }

        @Override
        public boolean isMirafenAddedJoviSuggest() {
            // Read synchronously on the binder thread and returned as the answer.
            boolean isAddedJoviSuggest = StackWidgetDraggingHelper.instance.isScaleFlag();
            AppLog.debugLegacy(TAG, "isMirafenAddedJoviSuggest:" + isAddedJoviSuggest);
            return isAddedJoviSuggest;
        }

        @Override
        public void onMirafenContentScaleChange(float scale) {
            AppLog.debugLegacy(TAG, "onMirafenContentScaleChange:" + scale);
            // The change is applied on the main thread. The lambda can capture scale because the
            // parameter is never reassigned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MiraFenWorkspaceManager.getInstance().changeContentScale(scale);

                }
            });
        }

        @Override
        public void notifyMiraFenWidgetStoreClose() {
            AppLog.debugLegacy(TAG, "notifyMiraFenWidgetStoreClose");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // On OS 15 and above, an active BellaVel session receives the store-closed
                    // notice and the title is left alone. In every other case the drag title is
                    // shown again.
                    if (SystemPropertyUtil2.isOsAtLeast15()) {
                        BellaVelManager bellaVelManager = BellaVelManager.INSTANCE;
                        if (bellaVelManager.isBellaVelActive()) {
                            bellaVelManager.onWidgetStoreClosed();
                        } else {
                            OriginMainViewManager.INSTANCE.setDragTitleVisible(true, "widget store");
                        }
                    } else {
                        OriginMainViewManager.INSTANCE.setDragTitleVisible(true, "widget store");
                    }
                }
            });
        }

        @Override
        public void onHomeBackToMirafenStart() {
            AppLog.debugLegacy(TAG, "onHomeBackToMirafenStart");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //支持全局上滑返回时才处理
                    if (SystemPropertyUtil2.isUpslideBackSupported()) {
                        OriginMainViewManager.INSTANCE.exitNewsFullscreen(true);
                    }
                }
            });
            // Posted right away from the binder thread instead of through mHandler, so it does not
            // wait for the runnable above.
            EventBus2.getDefault().post(new HomeBackToMirafenStartMessage());

        }

        /**
         * Launcher询问是否让全局导航消耗手势
         */
        @Override
        public boolean getHomeExitIntercept() {
            AppLog.debugLegacy(TAG, "getHomeExitIntercept");
            // The cached view is cleared asynchronously. The answer returned below does not wait
            // for it.
            mHandler.post(() -> {
                AppLaunchAnimHelper.INSTANCE.clearCachedView();
            });
            // On OS 15 and above, an active stack edit or a drag from the launcher always makes
            // Mirafen consume the gesture.
            if (SystemPropertyUtil2.isOsAtLeast15() && (BellaVelManager.INSTANCE.isInBellaVel()
                    || (DragFromLauncherHelper.INSTANCE.isSupportDragFromLauncher()
                    && DragStateManager.INSTANCE.isDragInProgress()))) {
                AppLog.info(TAG, "getHomeExitIntercept, is in bellavel or dragging, consume event");
                return true;
            }
            // With up-slide back supported, the gesture is consumed only while the news feed is
            // full screen. Otherwise the method falls through and returns false.
            if (SystemPropertyUtil2.isUpslideBackSupported()) {
                boolean isNewsFeedFullScreen = OriginMainViewManager.INSTANCE.isInServiceFeedState();
                AppLog.debugLegacy(TAG, "getHomeExitIntercept: isNewsFeedFullScreen = " + isNewsFeedFullScreen);
                long currentTime = System.currentTimeMillis();
                // A report is skipped while a rising alpha change is under 1000 ms old, and
                // reports are at least 300 ms apart. For example, with a rise 1200 ms ago and the
                // last report 500 ms ago, a report is sent. With a rise 400 ms ago, no report is
                // sent.
                boolean needReportUpSlide = ((!hadExecAlphaIncreaseAnim) || ((currentTime - lastExecAnimMill) >= 1000)) && (currentTime - lastReportMill > 300);
                AppLog.debugLegacy(TAG, "needReportUpSlide = " + needReportUpSlide);
                if (needReportUpSlide) {
                    // The time is stamped before reporting so that the 300 ms gap counts from this
                    // report.
                    lastReportMill = currentTime;
                    HashMap<String, String> map = new HashMap<>();
                    // The report carries an empty map. It is sent regardless of whether the
                    // gesture is consumed.
                    VivoDataReporter.getInstance().reportEvent(1, "35|10072", map);
                }
                return isNewsFeedFullScreen;
            }
            return false;
        }

        /**
         * 显示悬浮窗
         */
        @Override
        public void showOverlay() {
            AppLog.debugLegacy(TAG, "showOverlay from launcher");
            // Shows the overlay on the launcher's request. No flags are passed, unlike
            // openOverlay.
            MiraFenWorkspaceManager.getInstance().showOverlay();
        }

        /**
         * 隐藏悬浮窗
         */
        @Override
        public void hideOverlay() {
            AppLog.debugLegacy(TAG, "hideOverlay from launcher");
            // Hides the overlay without closing it. closeOverlay is the separate call that closes
            // it.
            MiraFenWorkspaceManager.getInstance().hideOverlay();
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.info(TAG, "onBind: ");
        // Runs on every bind, before the launcher gets the binder and can make its first call.
        MiraFenWorkspaceManager.getInstance().checkScreenSize();
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.debugLegacy(TAG, "onCreate: ");
        // The workspace manager is set up as soon as the service is created, before any onBind.
        MiraFenWorkspaceManager.getInstance().serviceOnCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the overlay with flags 0 when the service is destroyed, even if the launcher
        // never sent closeOverlay itself.
        MiraFenWorkspaceManager.getInstance().closeOverlayByL(0);
        AppLog.debugLegacy(TAG, "onDestroy: ");
    }


}
