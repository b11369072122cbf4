/*
 * Tracks and shows the UGC gesture guide, combining in-memory static state with flags kept in
 * preferences. guideFlags holds per-key permission set through setGuideShown, shownGuideKeys
 * collects the recorded keys, and guideViewRef weakly points at the last built guide view.
 * showSlideUpGuide checks the permission and the preference rules and writes false to the matching
 * preference so the guide is not offered again. It then attaches the view over the activity
 * content and reports its exposure. The reset methods write false to the same preference keys.
 */
package com.quadedor.vv.small.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.detailpage.player.UgcVideoGuideSlideUpView;
import com.quadedor.vv.small.manager.WeatherChannelChecker;

import ad.OrientationUtils;

import common.AppStateManager;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.AppHolder;

@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class UgcGuideViewManager {
    // UGC引导页显示标志
    private static final ArrayMap<String, Boolean> guideFlags = new ArrayMap<>();

    // 记录已经显示过的引导页类型
    private static final List<String> shownGuideKeys = new ArrayList<>();

    /**
     * Held weakly so that a guide view dropped from its activity can be collected. It stays null
     * until the first guide is built.
     */
    private static WeakReference<View> guideViewRef = null;
    //引导次数
    public static int shownGuideCount = -1;

    public static void setGuideShown(String guideKey, boolean shown) {
        guideFlags.put(guideKey, shown);
    }

    /**
     * containsKey is checked first so an absent key gives false instead of unboxing a null.
     */
    public static boolean isGuideShown(String guideKey) {
        if (guideFlags.containsKey(guideKey)) {
            return guideFlags.get(guideKey);
        }
        return false;
    }

    public static int getShownGuideCount() {
        return shownGuideKeys.size();
    }

    public static void resetClickGuide() {
        AppHolder.getInstance().getPreferences().putBoolean("sp_show_ugc_gesture_guide_click", false);
    }

    /**
     * Also writes false to the first-diversion flag for the current active id, so the slide guide
     * and the diversion check are both switched off.
     */
    public static void resetSlideAndDiversionGuide() {
        AppHolder.getInstance().getPreferences().putBoolean("sp_show_ugc_gesture_guide_slide", false);
        String activeId = AppStateManager.getInstance().getActiveId();
        String key = "first_diversion_" + activeId;
        AppHolder.getInstance().getPreferences().putBoolean(key, false);
    }

    public static void resetSlideGuide() {
        AppHolder.getInstance().getPreferences().putBoolean("sp_show_ugc_gesture_guide_slide", false);
    }

    public static void recordGuideKey(String guideKey){
        if(!shownGuideKeys.contains(guideKey)){
            shownGuideKeys.add(guideKey);
        }
    }

    /**
     * Detaches the last guide view if it still exists and has a parent; otherwise it does nothing.
     * The weak reference itself is kept.
     */
    public static void removeGuideView(){
        if(guideViewRef == null){
            return;
        }
        View guideView = guideViewRef.get();
        if(guideView == null){
            return;
        }
        ViewParent parent = guideView.getParent();
        if(parent == null){
            return;
        }

        ((ViewGroup)parent).removeView(guideView);
    }

    @Keep
    static class GestureGuideReportBean{
        @SerializedName("content_id")
        String contentId;
        @SerializedName("up_id")
        String upId;
        @SerializedName("up_source")
        String upSource;
    }

    /**
     * Reports only for a SmallPlayControlView that has a video; any other object is ignored.
     */
    public static void reportGestureGuideExpose(Object playView){
        if(playView == null){
            return;
        }
        if(playView instanceof SmallPlayControlView){
            SmallPlayControlView playControlView = (SmallPlayControlView)playView;
            if(playControlView.getOnlineVideo() != null){
                OnlineVideo onlineVideo = playControlView.getOnlineVideo();
                GestureGuideReportBean reportBean = new GestureGuideReportBean();
                reportBean.contentId = onlineVideo.videoId;
                reportBean.upId = onlineVideo.userId;
                reportBean.upSource = onlineVideo.source;
                //Track Point：004|133|02|203 手势引导弹窗曝光
                ReportFacade.onTraceImmediateEvent("004|133|02|203", reportBean);
            }
        }
    }

    public static boolean isSlideGuideEnabled() {
        return AppHolder.getInstance().getPreferences().getBoolean("sp_show_ugc_gesture_guide_slide", true);
    }

    /**
     * Picks the preference key that governs the slide guide, and an unset key defaults to true. An
     * empty channel uses the shared key, a weather channel uses a per-channel key, an outside
     * caller package uses a per-package key, and the shared key applies otherwise. For example,
     * non-weather channel "x" called from package "p" reads
     * sp_show_ugc_gesture_guide_slide_by_pkg_p.
     */
    public static boolean shouldShowSlideGuide(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return isSlideGuideEnabled();
        }
        if (WeatherChannelChecker.isWeatherChannel(channelId)) {
            String key = "sp_show_ugc_gesture_guide_slide_" + channelId;
            return AppHolder.getInstance().getPreferences().getBoolean(key, true);
        }
        String packageName = ConfigReader.getCallerPackage();
        if (packageName != null && !packageName.equals(ConfigReader.getPackageName())) {
            String key = "sp_show_ugc_gesture_guide_slide_by_pkg_" + packageName;
            return AppHolder.getInstance().getPreferences().getBoolean(key, true);
        }
        return isSlideGuideEnabled();
    }

    /**
     * True only while the per-active-id flag is true or unset and the app has not already
     * diverted.
     */
    public static boolean shouldShowFirstDiversion() {
        String activeId = AppStateManager.getInstance().getActiveId();
        String key = "first_diversion_" + activeId;
        return AppHolder.getInstance().getPreferences().getBoolean(key, true) &&
                !AppStateManager.getInstance().hasDiverted();
    }

    // 横屏手势引导，仅进行一次
    public static boolean isHorizontalSlideGuideEnabled() {
        return AppHolder.getInstance().getPreferences().getBoolean("sp_show_ugc_gesture_guide_slide_horizontal", true);
    }

    /**
     * Shows nothing unless guideFlags holds true for guideKey and at least one of the slide,
     * landscape or first-diversion checks passes.
     */
    public static void showSlideUpGuide(Context context, String guideKey, Object playControlView, String channelId) {

        if (!UgcGuideViewManager.isGuideShown(guideKey)) {
            return;
        }

        // Orientation is read once and also decides which preference flags get cleared below.
        final boolean isHorizontal = OrientationUtils.isLandscape();

        // When the check fails, no new view is built and no earlier guide view is attached again.
        if (shouldShowSlideGuide(channelId) ||
                (isHorizontal && isHorizontalSlideGuideEnabled()) ||
                shouldShowFirstDiversion()) {

            UgcVideoGuideSlideUpView ugcVideoGuideSlideUpView = new UgcVideoGuideSlideUpView(context, guideKey, playControlView);
            UgcGuideViewManager.guideViewRef = new WeakReference<>(ugcVideoGuideSlideUpView);

            String id = AppStateManager.getInstance().getActiveId();

            // Landscape clears only the horizontal flag. Portrait clears the first-diversion flag
            // and the slide key picked by the same channel and package rules as
            // shouldShowSlideGuide.
            if (isHorizontal) {
                    // 横屏逻辑
                    AppHolder.getInstance().getPreferences().putBoolean("sp_show_ugc_gesture_guide_slide_horizontal", false);
            } else {
                    // 竖屏逻辑
                    String defaultKey = "sp_show_ugc_gesture_guide_slide";

                    if (WeatherChannelChecker.isWeatherChannel(channelId)) {
                        // 按渠道分别记录是否已显示
                        defaultKey = defaultKey + "_" + channelId;
                    }

                    String pkgName = ConfigReader.getCallerPackage();
                    // For an outside caller package the per-package key is used, except for an
                    // empty or weather channel.
                    if (!TextUtils.isEmpty(channelId) && !WeatherChannelChecker.isWeatherChannel(channelId)
                            && pkgName != null && !pkgName.equals(ConfigReader.getPackageName())) {
                        defaultKey = "sp_show_ugc_gesture_guide_slide_by_pkg_" + pkgName;
                    }
                    AppHolder.getInstance().getPreferences().putBoolean(defaultKey, false);
                    AppHolder.getInstance().getPreferences().putBoolean("first_diversion_" + id, false);
            }
        } else {
            return;
        }

        // Reads the new view back through the weak reference that was just set.
        if(guideViewRef == null){
            return;
        }
        View guideView = guideViewRef.get();
        if(guideView == null){
            return;
        }
        // context must be a FragmentActivity, or this cast throws. The guide fills the content
        // root at match-parent size, which is what the two -1 values mean.
        ViewGroup root = (ViewGroup) ((FragmentActivity) context).findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // The view is first removed from any parent, because a view can be added to only one
        // parent.
        ViewGroup parent = (ViewGroup) guideView.getParent();
        if (parent != null) {
            parent.removeView(guideView);
        }
        guideView.setLayoutParams(params);
        root.addView(guideView);
        // Exposure is reported and shownGuideCount refreshed only after the view has been
        // attached.
        UgcGuideViewManager.reportGestureGuideExpose(playControlView);
        UgcGuideViewManager.shownGuideCount = UgcGuideViewManager.getShownGuideCount();
    }
}
