/*
 * Decides which mobile-data hint to show when video plays off Wi-Fi, as either a plain toast or a
 * timed popup that offers to turn traffic saving on. showMobileTrafficHint is the entry point. It
 * reads a gray switch, the current video source and shared preferences, then picks one of three
 * hints: the plain toast, a once-per-day "already on" toast, or the popup, whose daily count is
 * capped by a config value. showSaveToastWindow builds the popup and anchors it to the activity's
 * decor view. It then hands the popup to an executor, where showToastWindow shows it and dismisses
 * it four seconds later.
 */
package com.quadedor.vv.small.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.KxkGrayConfig;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.IPlayModel;

import appcontext.AppContextHolder;
import listener.OnViewClickListener;
import app.AppHolder;
import trafficsave.TrafficSaveState;
import com.quadedor.news.base.utils.DateUtils2;
import utility.DisplayUtils;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;

/**
 * 4G 非wifi环境提示toast工具类
 */
public class UgcMobileTrafficUseHintToastUtils {

    /**
     * 判断acitvity是否可用
     *
     * @param activity
     * @return true表示可用，false表示不可用
     */
    private static boolean isActivityAvailable(Activity activity) {
        // A null activity counts as unusable, which is how showSaveToastWindow drops contexts that
        // are not an Activity.
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    private static void showToastWindow(Activity activity, PopupWindow window, View rootView) {
        // Pending toasts are cancelled first so a plain toast does not sit on top of the popup.
        ToastUtils2.cancelAll();
        // Checked again because this runs later through the executor, and the activity may have
        // finished after the popup was built.
        if (!isActivityAvailable(activity)) {
            return;
        }
        // Tablets place the popup 132 pixels below top-centre, and phones place it in the middle
        // of the screen.
        if (DisplayUtils.isPadDevice()) {
            window.showAtLocation(rootView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 132);
        } else {
            window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        ReportFacade.onTraceImmediateEvent("004|138|02|203", null);
        // The Handler uses the Looper of the thread running this method and dismisses the popup
        // 4000 ms after it is shown.
        new Handler().postDelayed(window::dismiss, 4 * 1000L);
    }

    /**
     * 播放器切换4G环境提示
     *
     * @param context
     */

    public static void showMobileTrafficHint(Context context) {
        // Only a gray value of exactly 1 turns the traffic-save flow on.
        boolean isSwitchOn = ConfigReader.getGrayValue(KxkGrayConfig.key_mobile_traffic_save_switch) == 1;
        // Outside source "st00", or with the switch off, only the plain data-use toast shows and
        // no preference is read or written.
        if (!TextUtils.equals("st00", VideoSourceManager.getInstance().getVideoSource())
                || !isSwitchOn) {
            ToastUtils2.showToast(R.string.kxk_sdk_data_toast_traffic_user);
            return;
        }

        // Traffic saving is already on, so the reminder shows once per calendar day. The default
        // timestamp of 0 is never today, so the very first call shows it.
        if (TrafficSaveState.isEnabled()) {
            if (!DateUtils2.isToday(
                    AppHolder.getInstance()
                            .getPreferences()
                            .getLong("sp_mobile_traffic_use_hint_timestamp", 0))) {
                ToastUtils2.showToast(R.string.ugc_mobile_traffic_use_save_open_already);
                AppHolder.getInstance()
                        .getPreferences()
                        .putLong(
                                "sp_mobile_traffic_use_hint_timestamp",
                                System.currentTimeMillis());
            } else {
                // The reminder was already shown today, so this falls back to the plain toast.
                ToastUtils2.showToast(R.string.kxk_sdk_data_toast_traffic_user);
            }
        } else {
            // Daily cap on the popup, with a default of 1 when the config has no value.
            int limit = ConfigReader.getInt(KxkGlobalConfig.mobileTrafficSaveToastLimit, 1);
            // The counter goes back to 0 whenever the last popup was not shown today, which makes
            // it a per-day count.
            if (!DateUtils2.isToday(
                    AppHolder.getInstance()
                            .getPreferences()
                            .getLong(
                                    "sp_mobile_traffic_save_hint_timestamp", 0))) {
                AppHolder.getInstance()
                        .getPreferences()
                        .putInt("sp_mobile_traffic_save_hint_times", 0);
            }
            int hintTimes =
                    AppHolder.getInstance()
                            .getPreferences()
                            .getInt("sp_mobile_traffic_save_hint_times", 0);
            // Example with a limit of 2: the first call of the day reads 0, shows the popup and
            // stores 1. The second reads 1, shows it and stores 2. The third reads 2, which is not
            // below 2, so it gets the plain toast until the counter resets the next day.
            if (hintTimes < limit) {
                showSaveToastWindow(context);
                hintTimes += 1;
                AppHolder.getInstance()
                        .getPreferences()
                        .putInt("sp_mobile_traffic_save_hint_times", hintTimes);
                // The timestamp is written with each popup so that the reset above happens only on
                // a new day.
                AppHolder.getInstance()
                        .getPreferences()
                        .putLong(
                                "sp_mobile_traffic_save_hint_timestamp",
                                System.currentTimeMillis());
            } else {
                ToastUtils2.showToast(R.string.kxk_sdk_data_toast_traffic_user);
            }
        }
    }

    /**
     * Only an Activity context can host the popup. Any other context leaves activity null, and the
     * availability check returns here.
     */
    private static void showSaveToastWindow(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (!isActivityAvailable(activity)) return;

        Typeface tfm = FontTypeFaceUtils.getTypefaceByWeightAndWidth(70, 0);
        LayoutInflater layoutInflater =
                (LayoutInflater)
                        AppContextHolder.getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the PopupWindow sets the size of the view.
        View rootView =
                layoutInflater.inflate(R.layout.mobile_network_traffic_use_hint_toast, null);
        ViewGroup rootViewLayout = rootView.findViewById(R.id.root_view);
        TextView closeTextView = rootView.findViewById(R.id.mobile_traffic_save_toast);
        TextView contentTextView = rootView.findViewById(R.id.mobile_traffic_toast_text);

        closeTextView.setTypeface(tfm);
        contentTextView.setTypeface(tfm);
        ImageView gotoImageView = rootView.findViewById(R.id.mobile_traffic_toast_image);

        closeTextView.setOnClickListener(
                new OnViewClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        super.onSingleClick(v);
                        // Tapping the action turns traffic saving on right away, so later hints go
                        // through the "already on" branch.
                        TrafficSaveState.setEnabled(true);
                        ToastUtils2.showToast(R.string.ugc_mobile_traffic_use_save_close_hint_toast);
                        MobileTrafficSaveToastHintBean maybeBean =
                                new MobileTrafficSaveToastHintBean();
                        IRealPlayer realPlayer = VivoVideoEngineShareData.getLastOpenPlaySdk();
                        // With no last-opened player the click is not reported at all.
                        if (realPlayer == null) {
                            return;
                        }
                        IPlayModel beanObj = realPlayer.getCurrentBean();
                        // The ids are filled only when the current model is a PlayerBean;
                        // otherwise both report fields stay null.
                        if (beanObj instanceof PlayerBean) {
                            PlayerBean playerBean = (PlayerBean) beanObj;
                            maybeBean.contentId = playerBean.videoId;
                            maybeBean.upId = playerBean.authorId;
                        }

                        ReportFacade.onTraceImmediateEvent("004|138|01|203", maybeBean);
                    }
                });

        PopupWindow window;
        // On tablets the popup is 60dp tall, with its own background and black content text.
        // Phones get 37dp and a different background and text colour.
        if (DisplayUtils.isPadDevice()) {
            window =
                    new PopupWindow(
                            rootView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ResourceUtils.dpToPx(60.0f),
                            true);
            rootViewLayout.setBackgroundResource(R.drawable.ugc_toast_top_bg_new);
            closeTextView.setTextColor(ResourceUtils.getColor(R.color.ugc_lib_theme_color));
            contentTextView.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_lib_black));
            gotoImageView.setImageResource(R.drawable.ugc_aggregation_toast_go);
        } else {
            window =
                    new PopupWindow(
                            rootView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ResourceUtils.dpToPx(37.0f),
                            true);
            rootViewLayout.setBackgroundResource(R.drawable.vv_base_toast_top_bg);
            closeTextView.setTextColor(ResourceUtils.getColor(R.color.ugc_lib_theme_color));
            contentTextView.setTextColor(ResourceUtils.getColor(R.color.home_follow_update_tag_color));
            gotoImageView.setImageResource(R.drawable.ugc_aggregation_toast_go);
        }

        // These calls override the focusable flag passed to the constructor, so the popup does not
        // take focus from the activity.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(false);
        window.setFocusable(false);

        // The decor view is the anchor for showAtLocation. Without a window or decor view the
        // popup is never shown.
        Window window2 = activity.getWindow();
        if (window2 == null) {
            return;
        }
        View rootView2 = window2.getDecorView();
        if (rootView2 == null) {
            return;
        }
        final Activity hostActivity = activity;
        // activity is assigned twice, so it is not effectively final, and a final copy is needed
        // for the lambda to capture it.
        ThreadUtils2.getExecutor().execute(() -> showToastWindow(hostActivity, window, rootView2));
    }

    @Keep
    static class MobileTrafficSaveToastHintBean {

        /** 视频ID */
        @SerializedName("content_id")
        public String contentId;

        /** 上传者ID */
        @SerializedName("up_id")
        public String upId;
    }
}
