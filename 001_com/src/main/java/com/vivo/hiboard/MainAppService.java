/*
 * Serves as the main app module's service implementation, answering calls from other modules by
 * forwarding each one to a shared singleton. The transition scene proxy handles launch and return
 * animations. The keyguard manager starts activities, services and hybrid pages. The drag state
 * managers and launcher drag helper track widget drags. The origin main view manager owns the
 * service feed list, its positions and scrolling. The overlay callback manager's launcher callback
 * carries results back to the launcher. The class keeps no state of its own beyond a log tag, so
 * results depend entirely on those singletons at call time. A few methods do more than forward:
 * icon loading hops from a worker thread to the main thread, drag bitmaps are packed into shared
 * memory plus a Bundle, and launcher callbacks are wrapped so a failure is only logged.
 */
package com.vivo.hiboard;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SharedMemory;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import app.drag.DragFromLauncherHelper;
import app.drag.DragStatusManager;
import app.log.AppLog;
import app.resource.HandlerHolder;
import app.threading.ExecutorHelper;

import com.vivo.blur.MiraFenWallpaperManager;
import com.vivo.mirafen.anim.AppLaunchAnimHelper;
import com.vivo.mirafen.anim.VivoTransitionSceneProxy;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.basemodules.util.ImageLoader;
import com.vivo.mirafen.basemodules.util.JumpUtils2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaCard;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceCardListener;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QSHelperForOtherModule;
import com.vivo.mirafen.card.cardimpl.hybridcard.HybridEngineManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.mainapp.api.LaunchAnimListener;
import com.vivo.mirafen.mainapp.api.QsChangeListener;
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.mainviewnews.MainNewsController;
import com.vivo.mirafen.news.mainviewnews.MainNewsUiController;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.news.model.MiraFenDataManager;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.news.utils.NewsJumpUtils;
import com.vivo.hiboard.news.morningnews.MorningNewsHelper;
import com.vivo.mirafen.ui.MainNewsRestorer;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.ui.drag.DragStateManager;
import com.vivo.mirafen.ui.drag.helper.anim.DropSurfaceAnimHelper;
import com.vivo.mirafen.ui.widget.nested.NestedRecyclerView;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.jovi.remoteservice.launcherclient.MiraFenWorkspaceManager;
import com.vivo.jovi.remoteservice.launcherclient.ILauncherOverlayCallback;
import com.vivo.jovi.remoteservice.launcherclient.OverlayCallbackManager;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class MainAppService implements IMainAppModuleService {

    /**
     * Log tag for this class; some log calls use the same text as a literal instead of this
     * constant.
     */
    private static final String TAG = "MainAppService";


    /**
     * Empty body: nothing in this class has to run before the other methods, since each one
     * reaches its singleton directly.
     */
    @Override
    public void init() {

    }

    @Override
    @Deprecated
    public boolean getIsInMiraFenMainView(@NotNull Context context) {
        // Fixed result: the context is ignored and the answer is always false.
        return false;
    }



    @Override
    public boolean isDuringAppAnimating() {
        // True while the transition proxy holds any wrapper that is still animating.
        return VivoTransitionSceneProxy.INSTANCE.hasAnimatingWrapper();
    }

    @Override
    public boolean isKeyguardLocked() {
        // Reads the same keyguard flag as getIsKeyguardLocked, so both names always agree.
        return DismissKeyguardManager.getInstance().getIsKeyguardLocked();
    }

    @Override
    public boolean getIsKeyguardLocked() {
        return DismissKeyguardManager.getInstance().getIsKeyguardLocked();
    }

    @Override
    public boolean getIsDeviceSecure() {
        return DismissKeyguardManager.getInstance().getIsDeviceSecure();
    }

    @NonNull
    @Override
    public List<String> getShowCydaVia() {
        // Returns the JSON entries of the quick services currently shown, as the quick service
        // helper builds them.
        return QSHelperForOtherModule.INSTANCE.getShowingQsJson();
    }

    @Override
    public String getCardTitle(@NotNull Context context, int newsMyDiyGuideNameId) {
        // Resolves the string resource id through the shared utility rather than the context
        // directly.
        return MiraFenUtils.getStringById(context, newsMyDiyGuideNameId);
    }

    /**
     * Empty body, so calling this has no effect.
     */
    @Override
    @Deprecated
    public void dismissKeyguardBackMiraFen(@NotNull String callerImpl) {

    }

    @Override
    public void startToService(@NonNull Intent intent, @NonNull Context context,
             @NonNull String callerImpl) {
        DismissKeyguardManager.getInstance().startToService(intent, context, callerImpl);
    }

    @Override
    public void startWxHealthCode(@NotNull Context context, @NotNull String callerImpl) {
        // callerImpl is not forwarded; the keyguard manager always receives the fixed caller tag
        // written here.
        DismissKeyguardManager.getInstance().startWxHealthCode(context,"wxhealthcode");
    }

    @Override
    public boolean startToquickApp(@NotNull Context context, @NotNull String innerApp,
            @NotNull String path) {
        // Returns whatever the jump utility reports about starting the quick app at the given
        // path.
        return JumpUtils2.startQuickAppWithCardButton(context, innerApp, path);
    }

    @Override
    public void startWeChatBus(@NonNull Context context, @NonNull String callerImpl) {
        DismissKeyguardManager.getInstance().startWeChatBus(context, callerImpl);
    }

    @Override
    public void notifyInnerAppChanged() {
        // Tells the shared data manager that the inner app set changed; the refresh it triggers
        // happens there.
        MiraFenDataManager.getMiraFenDataManager().notifyInnerAppChanged();
    }

    @Override
    public void startDualActivity(@NonNull Intent intent,@NonNull  Context context,
             @NonNull String callerImpl) {
        DismissKeyguardManager.getInstance().startDualActivity(intent, context, callerImpl);
    }

    @Override
    public void startQuickPay(@NonNull Context context, int payType , boolean isWhenOpenHome ,@NonNull String callerImpl) {
        DismissKeyguardManager.getInstance().startQuickPay(context, payType, isWhenOpenHome, callerImpl);
    }

    @Override
    public void startHybrid(@Nullable Context context, @Nullable Request request, @Nullable Hybrid.Callback callback, int source, @Nullable String callerImpl) {
        // All arguments may be null; null handling is left entirely to the keyguard manager.
        DismissKeyguardManager.getInstance().startHybrid(context, request, callback, source, callerImpl);
    }



    @Override
    @NonNull
    public String getMirafenVersion() {
        // The version name, version code and engine version below are fixed literals returned on
        // every call; nothing reads them from the installed package.
        return "7.70.5.0";
    }

    @Override
    @NonNull
    public String getMirafenVersionCode() {
        return String.valueOf(77005000);
    }

    @NonNull
    @Override
    public String getEngineVersionCode() {
        return String.valueOf(38);
    }

    @Override
    public void initCardEngine(@NotNull Application application) {
        // Engine start-up is owned by the hybrid engine manager singleton; this only passes the
        // application through.
        HybridEngineManager.getInstance().initCardEngine(application);
    }

    @Override
    public void backToLauncher() {
        // Sends the main view back to the home screen through the origin main view manager.
        OriginMainViewManager.INSTANCE.goToHome();
    }

    @Override
    public void prepareTransition(@NonNull String pkgName, @NonNull View iconView,
            int originLeft, int originTop, int radius,
            @Nullable TransitionListenerProxy listenerProxy, boolean isClickFromIcon,
            @Nullable float[] borderRadii) {
        // Short form of the launch animation, keyed on a single icon view and corner radius; the
        // overload further down also takes a separate mark view and explicit click view size.
        VivoTransitionSceneProxy.INSTANCE
                .startAppLaunchAnim(pkgName, iconView, originLeft, originTop, radius, listenerProxy,
                        isClickFromIcon, borderRadii);
    }

    @Override
    public void hideDragSurfaceControl() {
        // The surface helper is only called on API 29 or later; on older releases this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DropSurfaceAnimHelper.getInstance().hideSurface();
        }
    }

    @Override
    @Deprecated
    public boolean getMainViewVisible() {
        // Fixed result: always false.
        return false;
    }

    @Override
    public boolean getOriginMainViewVisible() {
        // Same source as isInMirafen, so the two always return the same value.
        return OriginMainViewManager.INSTANCE.isVisible();
    }

    @Override
    @Deprecated
    public void closeSystemUIWorkspace() {
    }

    @Override
    public boolean isInKeyguardShowReport() {
        // Reports whether the keyguard is locked with a bubble showing, as the shared utility
        // decides it.
        return MiraFenUtils.isKeyguardLockedWithBubble();
    }

    @Override
    public WidgetCardInfo getDraggingWidgetInfo() {
        // May be null when no card is being dragged; isDuringDraggingWidgetStoreToMirafen relies
        // on that.
        return DragStateManager.INSTANCE.getDraggingCardInfo();
    }

    @Override
    public void setInPreDragState(boolean isPreState) {
        DragStateManager.INSTANCE.setInPreDragState(isPreState);
    }

    @Override
    public boolean isDraggingRecommendToLauncher() {
        return DragStateManager.INSTANCE.isDraggingRecommendToLauncher();
    }

    @Override
    public boolean isDuringDraggingWidgetStoreToMirafen() {
        // Needs both a dragged card and a drag started from the widget store; either missing gives
        // false.
        return getDraggingWidgetInfo() != null
                && DragStateManager.INSTANCE.isDraggingWidgetStore();
    }

    @Override
    public boolean isInPreDragState() {
        return DragStateManager.INSTANCE.isInPreDragState();
    }

    @Override
    public void updateRecommendTitleTop() {
        DragStateManager.INSTANCE.updateRecommendTitleTop();
    }

    @Override
    public void updateDraggingViewHolder() {
        // Refreshes the dragging state in the drag manager; the view holder update happens as part
        // of that refresh.
        DragStateManager.INSTANCE.refreshDraggingState();
    }

    @Override
    public int getFloatedDisplayType() {
        // Returns the news feed display state value from the main view manager unchanged.
        return OriginMainViewManager.INSTANCE.getNewsFeedDisplayState();
    }

    @Override
    public void setLaunchSceneBmp(@NonNull View view, @NonNull Bitmap bitmap, boolean isEnter) {
        // Hands the snapshot bitmap to the transition proxy for the enter or exit scene of the
        // given view.
        VivoTransitionSceneProxy.INSTANCE.setBitmap(view, bitmap, isEnter);
    }

    @Override
    public boolean isViewAncestorOrDescendantAnimating(@NonNull View view) {
        return VivoTransitionSceneProxy.INSTANCE.isTargetAnimating(view);
    }

    @Override
    public void setIconImage(@NotNull ImageView imageView, int resId) {
        // Decoding and styling run on the worker handler so the calling thread is not blocked by
        // bitmap work.
        HandlerHolder.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                // Uses the application context from getContext, not the image view's own context.
                final Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
                // The styled bitmap is built from the decoded one; the style mode value is passed
                // as is.
                final Bitmap resultBitmap = ImageLoader.applyIconStyle(getContext(), bitmap, imageView, 2);
                // View changes must happen on the main thread, so the result is posted back there
                // instead of being set from the worker.
                Runnable applyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Clears any placeholder background first so it does not show behind the
                        // styled icon.
                        imageView.setBackground(null);
                        imageView.setImageBitmap(resultBitmap);
                    }
                };
                HandlerHolder.getMainHandler().post(applyRunnable);
            }
        });

    }

    @Override
    public void removeLastPrepareView() {
        VivoTransitionSceneProxy.INSTANCE.removeLastPrepareView();
    }

    @Override
    public boolean hasViewToDoCloseAnim() {
        return VivoTransitionSceneProxy.INSTANCE.hasReturnAnimState();
    }

    @Override
    public void cancelLaunchAppAnim() {
        // Cancels the current launch animation through the proxy with the argument shown.
        VivoTransitionSceneProxy.INSTANCE.cancelAppLaunchAnim(-1);
    }

    @Override
    public boolean supportViewReverseClosingAnim(@NotNull View view) {
        return VivoTransitionSceneProxy.INSTANCE.supportViewReverseClosingAnim(view);
    }

    @Override
    public TransitionListenerProxy.ClickViewWrapper getClickViewWrapper(@NotNull View view) {
        return VivoTransitionSceneProxy.INSTANCE.findClickViewWrapper(view);
    }

    @Override
    public void registerLaunchAnimListener(@NotNull LaunchAnimListener callback) {
        // Adds to the same listener set that executeAfterOS6ExitAnimation uses for deferred
        // callbacks.
        VivoTransitionSceneProxy.INSTANCE.addListener(callback);
    }

    @Override
    public void unregisterLaunchAnimListener(@NotNull LaunchAnimListener callback) {
        VivoTransitionSceneProxy.INSTANCE.removeListener(callback);
    }

    @Override
    public void unregisterLaunchAimListener(@NotNull LaunchAnimListener callback) {
        // Second name for unregisterLaunchAnimListener; both remove the listener from the same
        // set.
        VivoTransitionSceneProxy.INSTANCE.removeListener(callback);
    }

    @Override
    public boolean isSupportLaunchAnim() {
        // Launch animation support is reported as whether the proxy's animation parameters are
        // ready, so it can change at runtime.
        return VivoTransitionSceneProxy.INSTANCE.isAnimParamsReady();
    }

    @Override
    public boolean isOnlyWeatherService() {
        return OriginMainViewManager.INSTANCE.isOnlyWeatherService();
    }

    @Override
    public boolean isJoviCasdInDragState() {
        return DragStateManager.INSTANCE.isJoviCasdInDragState();
    }

    @Override
    public boolean hasJoviCardDuringAnim() {
        // Answers with whether the proxy reports the assistant as running.
        return VivoTransitionSceneProxy.INSTANCE.isAssistantRunning();
    }

    @Override
    public int getMovingInMiraFenCount() {
        // Returns the feed position from the main view manager, not a separately kept count.
        return OriginMainViewManager.INSTANCE.getFeedPosition();
    }

    @Override
    public boolean isInMirafen() {
        return OriginMainViewManager.INSTANCE.isVisible();
    }

    @Override
    public void hideTopSearchLayout() {
        // Hides the drag title, passing a reason string that only describes the caller.
        OriginMainViewManager.INSTANCE.setDragTitleVisible(false, "bottom add button");
    }

    @Override
    public View getMainNewsTitle() {
        return MainNewsUiController.INSTANCE.getNewsTitleLayout();
    }

    @Override
    public View getMirafenWorkspace() {
        // Returns the workspace view held by the remote launcher client manager; it may not be
        // attached yet.
        return MiraFenWorkspaceManager.getInstance().getMirafenWorkSpace();

    }

    @Override
    public void snapToMiraFenAndResetTopLayout() {
        // Slides the main view to its main page; resetting the top layout is left to that call.
        OriginMainViewManager.INSTANCE.onSlideToMain();
    }

    @Override
    public int[] getStaticCardPositionAndStyleById(@NonNull Context context, int cardId) {
        // Returns the position and style array computed from the card id; the array layout is
        // defined by the card utility.
        return CardUtils.getCardPositionAndStyle(cardId, context);
    }

    @Override
    public void highLightStaticCard(int position) {
        // Static cards and the card below use the identical highlight call, so they differ only in
        // the position callers pass.
        OriginMainViewManager.INSTANCE.highLightViewByPosition(position, true);
    }

    @Override
    public void highLightJoviCard(int position) {
        OriginMainViewManager.INSTANCE.highLightViewByPosition(position, true);
    }

    @Override
    public void scrollToPosition(int position) {
        // Delegates with offset 0, so it also smooth-scrolls instead of jumping.
        scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void showOperationInQuickServiceCard(long quickServiceId, @NonNull String bubbleContent, long operationId) {
        // Both the adapter and its card can be absent, for example before the quick service card
        // is bound.
        QuickServiceCardListener adapter = QuickServiceManager.INSTANCE.getCardAdapter();
        CydaViaCard card = adapter != null ? adapter.getCydaViaCard() : null;
        if (card != null) {
            card.showOperationFromQuickApplication(quickServiceId, bubbleContent, operationId);
        } else {
            // When either is missing the operation is dropped and only a warning is logged;
            // callers get no failure signal.
            AppLog.warn("MainAppService", "showOperationInQuickServiceCard: no quick service card");
        }
    }

    @Override
    public int getContentWidth() {
        return OriginMainViewManager.INSTANCE.getContentWidth();
    }

    @Override
    public void notifyCheckLocationChange(String forecastCity) {
        VivoTransitionSceneProxy.INSTANCE.notifyCheckLocationChange(forecastCity);
    }

    @Override
    public boolean isDuringScreenShooting() {
        // Screen shooting is reported as the manager's filled state, set by fillEveryCard.
        return OriginMainViewManager.INSTANCE.isFilled();
    }

    @Override
    public void setQuickServiceForceRefresh() {
        // Only marks the quick service data as stale; the refresh itself happens later inside the
        // manager.
        QuickServiceManager.INSTANCE.markNeedRefresh();
    }

    @Override
    public boolean isLauncherSupportDragToMirafen() {
        return DragFromLauncherHelper.INSTANCE.isSupportDragFromLauncher();
    }

    @Override
    public boolean isCustomWidget(WidgetCardInfo widgetCardInfo) {
        // Logs the info before delegating so drag decisions from the launcher can be traced.
        AppLog.d("MainAppService", "isCustomWidget: info =" + widgetCardInfo);
        return DragFromLauncherHelper.INSTANCE.isCustomWidget(widgetCardInfo);
    }

    @Override
    public boolean dragToLauncher() {
        return DragStateManager.INSTANCE.isDragToLauncher();
    }

    @Override
    public void notifyLauncherDragResult(int dragResult, @NonNull WidgetCardInfo widgetCardInfo) {
        AppLog.d("MainAppService", "notifyLauncherDragResult: result =" + dragResult  + " widgetCardInfo = " + widgetCardInfo);
        DragFromLauncherHelper.INSTANCE.notifyLauncherDragResult(dragResult, widgetCardInfo);
    }

    @Override
    public Rect getPreScaleWindowRect(View view, Rect rect) {
        // The rect is computed relative to the workspace main view held by the launch animation
        // helper.
        return VivoTransitionSceneProxy.INSTANCE.calculateViewRect(
                AppLaunchAnimHelper.INSTANCE.getWorkspaceMainView(), view, rect);
    }

    @Override
    public void scrollToBannerForColdStart() {
        OriginMainViewManager.INSTANCE.scrollToBannerForColdStart();
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        // Smooth-scrolls, so the list reaches the position after the animation rather than
        // immediately.
        OriginMainViewManager.INSTANCE.smoothScrollToPositionWithOffset(position, offset);
    }

    @Override
    public void scrollToServiceTop() {
        OriginMainViewManager.INSTANCE.scrollToServiceTop();
    }

    @Override
    public int getNestedScrollLayoutHeight() {
        // Reads the static layout field directly, so it needs the nested scroll layout to exist
        // when called.
        return OriginMainViewManager.nestedScrollLayout.getFloatedHeight();
    }

    @Override
    public void onJoviCardDelete() {
        // Deleting the card resets the controller's remembered service-empty state so the next
        // check starts fresh.
        MainNewsController.INSTANCE.resetLastIsServiceEmpty();
    }

    @Override
    public void registerQSChangeListener(@NonNull QsChangeListener qsChangeListener) {
        QSHelperForOtherModule.INSTANCE.addQsChangeListener(qsChangeListener);
    }

    @Override
    public void unregisterQSChangeListener(@NonNull QsChangeListener qsChangeListener) {
        QSHelperForOtherModule.INSTANCE.removeQsChangeListener(qsChangeListener);
    }

    @Override
    public boolean isMainUser() {
        return MiraFenApplication.isMainUser();
    }

    @Override
    public boolean isSupportLaunchOpt() {
        return VivoTransitionSceneProxy.INSTANCE.isSupportLaunchOpt();
    }

    /**
     * Returns the wallpaper manager's dark mode flag unchanged.
     */
    @Override
    public boolean isWallpaperWhiteStyle () {
        return MiraFenWallpaperManager.INSTANCE.isDarkMode();
    }

    @Override
    public void resetDragStatus() {
        DragStatusManager.INSTANCE.reset();
    }

    @Override
    public int getNewsTitleIndex() {
        return OriginMainViewManager.INSTANCE.getNewsTitleIndex();
    }

    /**
     * This getter and getStaticCardIndex both return the operation item count, so they always
     * agree.
     */
    @Override
    public int getJoviCardIndex() {
        return OriginMainViewManager.INSTANCE.getOperationItemCount();
    }

    @Override
    public int getStaticCardIndex() {
        return OriginMainViewManager.INSTANCE.getOperationItemCount();
    }

    /**
     * The recommend title index is the adapter's item count, which points just past the last
     * adapter item.
     */
    @Override
    public int getRecommendTitleIndex() {
        return OriginMainViewManager.INSTANCE.getAdapterItemCount();
    }

    @Override
    public int getOperationIndex() {
        return OriginMainViewManager.INSTANCE.getDefaultNewsOffset();
    }

    @Override
    public boolean isPreloadMainScreen() {
        // Delegates to the restorer's preload check for the main screen.
        return MainNewsRestorer.INSTANCE.canPreloadMainScreen2();
    }

    @Override
    public RecyclerView getOriginMainViewCustomRecyclerView() {
        // Same list object as getServiceFeed, returned here under its RecyclerView type.
        return OriginMainViewManager.INSTANCE.getServiceFeed();
    }

    @Override
    public int getJoviCardPosition(String schema) {
        return OriginMainViewManager.INSTANCE.getCardPosition(schema);
    }

    @Override
    @NonNull
    public List<Integer> getUsingOriginWidgetIds() {
        // The adapter is absent until the widget list has been created.
        WidgetCardAdapter widgetCardAdapter = OriginMainViewManager.INSTANCE.getWidgetCardAdapter();
        if (widgetCardAdapter != null) {
            return widgetCardAdapter.getUsingOriginWidgetIds();
        }
        // Falls back to an empty immutable list, so callers never get null but must not add to the
        // result.
        return Collections.emptyList();
    }

    @Override
    public void notifyLauncherWidgetLocation(int[] location, int[] mSize, boolean isStoreClick, boolean isFromLauncher, boolean isStack) {
        try {
            // Values are logged only when each array holds at least two entries, so short or null
            // arrays cannot throw while logging.
            if (location != null && location.length >= 2) {
                AppLog.d(TAG, "notifyLauncherWidgetLocation: location[0]= " + location[0] + " location[1] = " + location[1]);
            }
            if (mSize != null && mSize.length >= 2) {
                AppLog.d(TAG, "notifyLauncherWidgetLocation: width = " + mSize[0] + " height =  " + mSize[1]);
            }
            AppLog.d(TAG, "notifyLauncherWidgetLocation: isWidgetStoreClicked = " + isStoreClick + " isWidgetAdded = " + isFromLauncher + " isBellaVel = " + isStack);
            // Forwarded even when the arrays are null or short; the launcher side receives them as
            // given.
            OverlayCallbackManager.getInstance().getLauncherOverlayCallback()
                    .onMirafenWidgetLocationReady(location, mSize, isStoreClick, isFromLauncher,
                            isStack);
        } catch (Exception e) {
            // Any failure, including a missing launcher callback, is only logged and the caller
            // never sees it.
            AppLog.e(TAG, "notifyLauncherWidgetLocation error: " + e.getMessage());
        }
    }

    @Override
    public boolean isLauncherSupportMoveToMiraFen(Context context) {
        return MiraFenUtils.isLauncherSupportMoveToMiraFen(context);
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Override
    public void notifyLauncherDragBitmap(@NonNull Bitmap bitmap,
            @Nullable Bitmap indicatorBitmap,
            int pos,
            float scale,
            float surfaceWidth,
            boolean isStackLayer) {
        try {
            // Logging reads the bitmap's size, so a recycled or invalid bitmap fails here and ends
            // in the catch below.
            AppLog.d(TAG, "notifyLauncherDragBitmap:dragBitmap  = " + bitmap + " width = " + bitmap.getWidth() + " height = " + bitmap.getHeight() + " surfaceWidth = " + surfaceWidth);
            if (indicatorBitmap != null) {
                AppLog.d(TAG, "notifyLauncherDragBitmap:indicatorBitmap  = " + indicatorBitmap + " width = " + indicatorBitmap.getWidth() + " height = " + indicatorBitmap.getHeight());
            }

            // 计算 Bitmap 的总大小
            int totalSize = bitmap.getAllocationByteCount() + (indicatorBitmap == null ? 0 : indicatorBitmap.getAllocationByteCount());

            // 使用 ByteBuffer 存储所有 Bitmap 像素数据
            final ByteBuffer rgbaBuffer;
            // Sized from allocation byte counts, which are at least the pixel byte counts, so both
            // copies fit. For example a 100x50 ARGB_8888 bitmap (20000 bytes) plus a 20x10
            // indicator (800 bytes) gives 20800.
            rgbaBuffer = ByteBuffer.allocate(totalSize);
            // Each copy advances the buffer position, so indicator pixels follow the main bitmap's
            // pixels directly; the receiver has to split them using the widths, heights and
            // configs in the Bundle.
            bitmap.copyPixelsToBuffer(rgbaBuffer);

            if (indicatorBitmap != null) {
                indicatorBitmap.copyPixelsToBuffer(rgbaBuffer);
            }

            // Without the rewind, put would copy only the bytes after the last write instead of
            // the whole buffer.
            rgbaBuffer.rewind(); // 准备传递数据

            // 创建 SharedMemory
            SharedMemory sharedMemory = SharedMemory.create("mirafen_shared_bitmap", totalSize);
            // The rewound buffer's limit is its full capacity, so all totalSize bytes go into the
            // shared region.
            sharedMemory.mapReadWrite().put(rgbaBuffer);

            // 创建 Bundle 存储数据
            Bundle bitmapInfo = new Bundle();
            // The receiver gets a duplicated file descriptor of the region, not the pixels
            // themselves, which keeps the Bundle small.
            bitmapInfo.putParcelable("shm_fd", sharedMemory.getFdDup()); // 传递 SharedMemory 句柄
            bitmapInfo.putInt("width", bitmap.getWidth());
            bitmapInfo.putInt("height", bitmap.getHeight());
            // Config name lets the receiver rebuild the bitmap with the same pixel format.
            bitmapInfo.putString("config", bitmap.getConfig().name()); // 存储 Bitmap 配置信息
            float radius;
            // Position 1 selects the Nx1 widget radius; every other value uses the normal widget
            // radius.
            if (pos == 1) {
                radius = LauncherRadiusManager.INSTANCE.getWidgetRadiusNx1();
            } else {
                radius = LauncherRadiusManager.INSTANCE.getWidgetRadius();
            }
            // Radius is scaled with the preview, e.g. radius 40 at scale 0.9 is sent as 36.
            bitmapInfo.putFloat("radius", scale * radius);

            // Non-stack layers are shifted by the scaled stroke width; stack layers are sent with
            // zero offsets.
            if (!isStackLayer) {
                int xDimen = BaseModuleApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width);
                int yDimen = BaseModuleApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width);
                // Both offsets come from the same stroke dimension, so x and y are always equal,
                // and the cast truncates: 3 px at scale 0.9 gives 2.
                int xOffset = (int) (xDimen * scale);
                int yOffset = (int) (yDimen * scale);
                bitmapInfo.putInt("xOffset", xOffset);
                bitmapInfo.putInt("yOffset", yOffset);
            } else {
                bitmapInfo.putInt("xOffset", 0);
                bitmapInfo.putInt("yOffset", 0);
            }
            bitmapInfo.putFloat("surface_width", surfaceWidth);


            // Indicator keys exist only when an indicator bitmap was given, so the receiver must
            // treat their absence as no indicator.
            if (indicatorBitmap != null) {
                int indicatorXDimen = BaseModuleApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.stack_widget_indicator_margin_start);
                bitmapInfo.putInt("indicator_width", indicatorBitmap.getWidth());
                bitmapInfo.putInt("indicator_height", indicatorBitmap.getHeight());
                bitmapInfo.putString("indicator_config", indicatorBitmap.getConfig().name()); // 存储 Bitmap 配置信息
                // Kept as a float, unlike the stroke offsets, so the scaled margin is not
                // truncated.
                float indicatorXOffset = indicatorXDimen * scale;
                bitmapInfo.putFloat("indicator_xOffset", indicatorXOffset);

            }

            // If the launcher callback is absent the call throws inside the try and the launcher
            // receives nothing.
            OverlayCallbackManager.getInstance().getLauncherOverlayCallback().onDragImageUpdated(bitmapInfo);

        } catch (Exception e) {
            AppLog.e(TAG, "notifyLauncherDragBitmap error: " + e.getMessage());
        }
    }

    @Override
    public void prepareTransition(@NonNull String packageName, @NonNull View clickView,
            int originClickViewLeft, int originClickViewTop,
            @NonNull View markView, int clickViewWidth, int clickViewHeight, int markViewRadius,
            @Nullable TransitionListenerProxy listenerProxy, boolean isClickFromIcon,
            @Nullable float[] borderRadii) {
        // Full form of the launch animation with a separate mark view and explicit click view
        // size; see the shorter overload above.
        VivoTransitionSceneProxy.INSTANCE.startAppLaunchAnimFull(packageName,
                clickView, originClickViewLeft, originClickViewTop, markView, clickViewWidth,
                clickViewHeight, markViewRadius, listenerProxy, isClickFromIcon, borderRadii);
    }

    @Override
    public void onDownloadStatusChange(int status, Bundle bundle) {

        try {
            AppLog.d(TAG, "notify launcher download status change, type = " + status);
            // A missing callback or a failed remote call is caught and logged, so download
            // notifications are lost silently.
            OverlayCallbackManager.getInstance().getLauncherOverlayCallback()
                    .onDownloadStatusChange(status, bundle);
        } catch (Exception e) {
            AppLog.e(TAG, "call launcher onDownloadStatusChange error: " + e.getMessage());
        }
    }

    @Override
    public void onMiraFenWidgetClick(String pkgName, String className) {
        AppLog.d(TAG, "onMiraFenWidgetClick");
        OriginMainViewManager manager = OriginMainViewManager.INSTANCE;
        // The click is reported only while the workspace exists and is in an app transition;
        // otherwise it is not forwarded at all.
        if (manager.getWorkspace() != null && manager.getWorkspace().isAppTransitioning()){
            // The launcher call runs on the shared executor under a task name, so this method
            // returns before the launcher is notified.
            ExecutorHelper.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.d(TAG, "onMiraFenWidgetClick packageName: " + pkgName + " componentName: " + className);
                        OverlayCallbackManager.getInstance().getLauncherOverlayCallback().onMiraFenWidgetClick(pkgName, className);
                    } catch (Exception e) {
                        // Failures on the executor are logged with the throwable because no caller
                        // is left to receive them.
                        AppLog.errorWithThrowable(TAG, "callback onMiraFenWidgetClick error: ", e);
                    }
                }
            }, "onMiraFenWidgetClick");
        }
    }

    @Override
    public boolean notifyLauncherReverseOpen(@NonNull View view) {
        // Returns the proxy's answer on whether the launcher was notified about a reverse open for
        // this view.
        return VivoTransitionSceneProxy.INSTANCE.notifyLauncherReverseOpen(view);
    }

    @Override
    @androidx.annotation.Nullable
    public Rect getPlaceHolderPosition(@NonNull View placeHolder) {
        // May return null, as the annotation allows, when the drag manager has no rect for the
        // placeholder.
        return DragStateManager.INSTANCE.getDragRect(placeHolder);
    }

    @Override
    public void onMirafenExistWidgetChange(int isExist, @NonNull Bundle extra) {
        try {
            AppLog.d(TAG, "onMirafenExistWidgetChange, type = " + isExist);
            // This is the only launcher callback path here that checks for null first; without a
            // callback the change is skipped.
            ILauncherOverlayCallback callback = OverlayCallbackManager.getInstance().getLauncherOverlayCallback();
            if (callback != null) {
                callback.onMirafenExistWidgetChange(isExist, extra);
            }

        } catch (Exception e) {
            AppLog.e(TAG, "onMirafenExistWidgetChange error: " + e);
        }
    }

    @Override
    public void startWidgetStore() {
        OriginMainViewManager.INSTANCE.startWidgetStore();
    }

    @Override
    public void boostForWidgetEditOpenClose(int mFlag) {
        // The flag is passed straight to the performance utility; its values are defined there.
        PerformanceUtils.boostForHorizontalMove(mFlag);
    }

    @Override
    public void relaxTemperatureLimit(int mFlag) {
        PerformanceUtils.relaxTemperatureLimit(mFlag);
    }

    @Override
    public void preloadMorningNewsData(String mNewsDate, String mMediaCatalog, String mFloatRecoid) {
        // Forwards the three values unchanged; the helper decides what data to fetch.
        MorningNewsHelper.preloadMorningNewsData(mNewsDate, mMediaCatalog, mFloatRecoid);
    }

    @Override
    public void jump4FocuseNews(@Nullable String jumpUrl, @Nullable String pkgName, @Nullable String deeplink, @Nullable Context context, @Nullable String sdkName, @Nullable String deepLinkPkgName, boolean isJumpByDeepLink, @Nullable String testCode, @Nullable String salt) {
        // Every argument may be null; the jump utility decides which of URL or deeplink is used.
        JumpUtils2.jumpToNews(jumpUrl, pkgName, deeplink, context, sdkName, deepLinkPkgName, isJumpByDeepLink, testCode, salt);
    }

    @Override
    public void applyImageUpdate(@Nullable Context context, @Nullable String pkgName, @Nullable ImageView imageView, long duration, boolean isStartAnim, int loadMode, int placeHolderRes) {
        ImageLoader.applyImageUpdate(context, pkgName, imageView, duration, isStartAnim, loadMode, placeHolderRes);
    }

    @Override
    public void jumpToRpkDeeplink(@Nullable Context context, @Nullable String info, @Nullable String card, @Nullable String deeplink, @Nullable Hybrid.Callback onStartRpk, @Nullable String isFromHibody) {
        JumpUtils2.startHybridAppPage(context, info, card, deeplink, onStartRpk, isFromHibody);
    }

    @Override
    public String[] getJoviCardIdAndSchemaByInfo(String info) {
        // Returns the id and schema pair the manager finds for the info string.
        return OriginMainViewManager.INSTANCE.getCardIdAndSchema(info);
    }

    @Override
    public boolean isNightMode() {
        return NightModeManager.getInstance().isNightMode();
    }

    @Override
    public boolean isNewsFloated() {
        return NewsStateType.INSTANCE.isFloated();
    }

    @Override
    public boolean isQuickServiceOpen() {
        return OriginMainViewManager.INSTANCE.isQuickServiceEnabled();
    }

    @Override
    public boolean isLocked(@NotNull Context context) {
        // Asks the utility with the given context, unlike isKeyguardLocked, which reads the
        // keyguard manager's stored flag.
        return MiraFenUtils.isKeyguardLocked(context);
    }

    @Override
    public boolean jumpToDeeplink4App(@NotNull String content, @NotNull String card, @NotNull Context context, @NotNull String deeplink, boolean packageName) {
        // The boolean parameter is forwarded in the position named packageName to the jump
        // utility.
        return NewsJumpUtils.jumpToDeeplink4App(content, card, context, deeplink, packageName);
    }

    @Override
    public boolean isQuickServiceOpen(Context context) {
        // The context is ignored; the answer comes from the quick service manager's state.
        return QuickServiceManager.INSTANCE.isQuickServiceOpen();
    }

    @Override
    public void startToActivityFromDismiss(@NotNull Intent intent, @NotNull Context context, int source, @NotNull String callerImpl) {
        DismissKeyguardManager.getInstance().startToActivity(intent, context, source, callerImpl);
    }

    @Override
    public boolean isQuickServiceOperationOpen() {
        // Reports visibility of the quick service from the main view manager, not its enabled
        // setting.
        return OriginMainViewManager.INSTANCE.isQuickServiceVisible();
    }

    @Override
    public boolean isRootMorningNewsDetailBoostActivity() {
        return MiraFenNewsDataManager.getInstance().isRootMorningNewsDetailBoostActivity();
    }

    @Override
    public boolean isNewsFullScreenState() {
        return MainViewNewsManager.getInstance().isFullScreenState();
    }

    @Override
    public boolean isWidgetCardAdapterInclude(@Nullable String pkgName) {
        // A null or empty key never matches, so the adapter is not consulted.
        if (pkgName != null && !pkgName.isEmpty()) {
            WidgetCardAdapter widgetCardAdapter = OriginMainViewManager.INSTANCE.getWidgetCardAdapter();
            // No adapter yet means no widgets are placed, so the answer is false.
            if (widgetCardAdapter == null) {
                return false;
            }
            List<WidgetCardInfo> currentList = widgetCardAdapter.getCurrentList();
            for (int i = 0;i < currentList.size();i++) {
                WidgetCardInfo cardInfo = currentList.get(i);
                // For a stack only its child widgets are compared, not the stack's own key; a
                // stack without a child list is compared like a plain card in the else branch.
                if (cardInfo.isStackWidget() && cardInfo.getWidgetList() != null) {
                    for (int j = 0; j < cardInfo.getWidgetList().size(); j++) {
                        // Stops at the first match. For example, with list [A, stack{B, C}] and
                        // key C, the match is found at the stack's second child.
                        if (cardInfo.getWidgetList().get(j).getUniqueKey().equals(pkgName)) {
                            AppLog.d(TAG, "isWidgetCardAdapterInclude matched, inStack key = " + pkgName);
                            return true;
                        }
                    }
                } else {
                    if (cardInfo.getUniqueKey().equals(pkgName)) {
                        AppLog.d(TAG, "isWidgetCardAdapterInclude matched, key = " + pkgName);
                        return true;
                    }
                }
            }

            // Reached only after every card and stack child was checked without a match.
            AppLog.d(TAG, "isWidgetCardAdapterInclude  matched = false, key = " + pkgName);
        }
        return false;
    }

    @Override
    public void setWallpaperBackground(@NotNull View backView) {
        // Sets the wallpaper asynchronously, so the background may appear after this returns; uses
        // the application context.
        MiraFenWallpaperManager.INSTANCE.setWallpaperAsBackgroundAsync(backView, getContext());
    }

    @Override
    public boolean isDragFromRecommend() {
        return DragStateManager.INSTANCE.isDragFromRecommend();
    }

    @Override
    public boolean isInWidgetDragState() {
        return DragStateManager.INSTANCE.isInWidgetDragState();
    }

    @Override
    public boolean isCancelLastAnim() {
        // Returns the proxy's quick service launching flag.
        return VivoTransitionSceneProxy.INSTANCE.getQuickServiceLaunching();
    }

    @Override
    @NotNull
    public Context getContext() {
        // Application context from the holder; setIconImage and setWallpaperBackground depend on
        // it.
        return AppContextHolder.getContext();
    }

    @Override
    public void notifyNewsProcessPrepareView(@NonNull JSONObject jsonObject) {
        MainViewNewsManager.getInstance().notifyNewsProcessPrepareView(jsonObject);
    }

    @Override
    public void notifyWallpaperPrepare() {
        // Starts wallpaper initialisation with a fixed reason string and the two flags shown.
        MiraFenWallpaperManager.INSTANCE.startInitWallpaper("notifyWallpaperPrepare", false, true);
    }


    @Override
    public void fillEveryCard() {
        // Sets the manager's filled state that isDuringScreenShooting reports.
        OriginMainViewManager.INSTANCE.fillEveryCard();
    }

    @Override
    public void executeAfterOS6ExitAnimation(@NonNull View clickView, @NonNull LaunchAnimListener listener) {
        VivoTransitionSceneProxy transitionSceneProxy = VivoTransitionSceneProxy.INSTANCE;
        // Decides whether the listener must wait for the click view's exit animation.
        boolean isCurrentViewAnimating = transitionSceneProxy.isTargetAnimating(clickView);
        AppLog.d(TAG, "executeAfterOS6ExitAnimation isCurrentViewAnimating = " + isCurrentViewAnimating);
        if (isCurrentViewAnimating) {
            // Deferred case: the listener goes into the proxy's listener set, the same one
            // registerLaunchAnimListener adds to.
            transitionSceneProxy.addListener(listener);
        } else {
            // No animation on this view, so the callback runs at once on the calling thread.
            listener.onAnimationCallback();
        }
    }


    @Override
    public boolean isDragInfoInserted() {
        return DragStateManager.INSTANCE.isDragInfoInserted();
    }

    @NonNull
    @Override
    public NestedRecyclerView getServiceFeed() {
        // Same list as getOriginMainViewCustomRecyclerView, returned with its nested type.
        return OriginMainViewManager.INSTANCE.getServiceFeed();
    }

    @Override
    public boolean isFling() {
        // Fixed result: always false, whatever the list is doing.
        return false;
    }
}
