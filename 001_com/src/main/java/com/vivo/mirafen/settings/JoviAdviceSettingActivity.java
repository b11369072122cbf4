/*
 * Settings screen that shows a preference fragment under a toolbar, with one of two dismissible
 * railway tip banners above it. onCreate sets the layout, binds the views in initView, puts
 * JoviAdviceSettingFragment into the preference container and registers with EventBus2; onDestroy
 * unregisters. On each resume, onResume picks one banner: the guotie-offline banner where
 * GuoTieUtils reports offline support, otherwise the train banner. Each load method checks
 * account-binding state and the saved dismissal flag, and hides its banner at the first check that
 * fails; otherwise it shows the banner, styles it for night mode and builds tappable link text.
 * Tapping close collapses the banner's height to zero and saves the dismissal flag, so later loads
 * keep it hidden.
 */
package com.vivo.mirafen.settings;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BasePreferenceFragmentActivity;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NewsSwitchKeys;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindManager;
import com.vivo.mirafen.news.model.cpaccountbind.CpAccountBindStatusInfo;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.util.ChinaRailwayHelper;
import com.vivo.mirafen.util.GuoTieUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListener;

import app.log.AppLog;

import eventbus.EventBus2;

import java.util.Arrays;

import app.event.AppletCardSlotG;
import app.event.AppletCardSlotQ;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoviAdviceSettingActivity extends BasePreferenceFragmentActivity {
    private static final String TAG = "JoviAdviceSettingActivity_TAG";
    private VToolbar toolbar;
    private LinearLayout preferenceContainer;
    private RelativeLayout rootView;
    /**
     * trainTips and guotieOfflineTips are only bound at the end of initView, so the load, hide and
     * height-update methods rely on onCreate having run first.
     */
    private ViewGroup trainTips;
    private ViewGroup guotieOfflineTips;

    private void onGuotieCloseClicked(View v) {
        hideGuotieTips();
    }

    private void onTrainCloseClicked(View v) {
        hideTrainTips();
    }

    /**
     * The checks run in a fixed order and the first one that matches sets the banner to GONE and
     * returns: OS below 14, no guotie login, 12306 supported and authorized, 12306 supported and
     * bound, assistant without guotie support, or the user already closed it. For example, a user
     * logged into guotie whose 12306 account is bound on a device where 12306 is supported stops
     * at the fourth check.
     */
    private void loadGuotieOfflineTips() {
        // 用户是否登录了过铁帐号
        boolean isLogin = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").isBind()
                || CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").getHadBinded();
        // 用户是否关闭小贴士
        boolean isGuideUpdateClose = ChinaRailwayHelper.INSTANCE.isClickedGuotieOfflineTipsClose(this);
        // 有鉴权
        CpAccountBindStatusInfo bindInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306");
        boolean isChinaRailwayAuth = bindInfo != null && bindInfo.isBind();
        // 绑定了铁路
        boolean isChinaRailwayBound = bindInfo != null && bindInfo.getHadBinded();

        AppLog.debugLegacy(TAG, "loadGuotieOfflineTipsIfNeeded guoTieAuth=" + isLogin + ", guideClose=" + isGuideUpdateClose
                + ", chinaRailwayAuth : " + isChinaRailwayAuth + " , chinaRailwayBound : " + isChinaRailwayBound);

        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            guotieOfflineTips.setVisibility(View.GONE);
            return;
        }
        if (!isLogin) {
            guotieOfflineTips.setVisibility(View.GONE);
            return;
        }
        if (ChinaRailwayHelper.INSTANCE.is12306Supported(BaseModuleApplication.getApplication()) && isChinaRailwayAuth) {
            guotieOfflineTips.setVisibility(View.GONE);
            return;
        }
        if (ChinaRailwayHelper.INSTANCE.is12306Supported(BaseModuleApplication.getApplication()) && isChinaRailwayBound) {
            guotieOfflineTips.setVisibility(View.GONE);
            return;
        }

        // 入口不支持，直接隐藏
        if (!GuoTieUtils.INSTANCE.isAssistantSupportGuoTie(BaseModuleApplication.getApplication())) {
            guotieOfflineTips.setVisibility(View.GONE);
            return;
        }

        if (isGuideUpdateClose) {
            guotieOfflineTips.setVisibility(View.GONE);
            return;
        }
        // Reached only when all six checks pass. Colors and icons are set again on every call, so
        // calling this again after a night-mode switch recolors a visible banner.
        guotieOfflineTips.setVisibility(View.VISIBLE);
        boolean isNightMode = NightModeManager.getInstance().isNightMode();

        ImageView guotieOfflineGuideIcon = findViewById(R.id.guotie_offline_guide_icon);
        ImageView guotieOfflineGuideClose = findViewById(R.id.guotie_offline_guide_close);

        guotieOfflineTips.setBackgroundColor(getColor(isNightMode ?
                R.color.tongcheng_upgrade_bg_night : R.color.tongcheng_upgrade_bg));
        guotieOfflineGuideIcon.setImageResource(isNightMode ?
                R.drawable.tongcheng_guide_info_night : R.drawable.tongcheng_guide_info);
        guotieOfflineGuideClose.setImageResource(isNightMode ?
                R.drawable.tongcheng_guide_close_night : R.drawable.tongcheng_guide_close);
        guotieOfflineGuideClose.setOnClickListener(this::onGuotieCloseClicked);

        String main = getString(R.string.guotie_offline_setting_top_tips);
        TextView guotieOfflineGuideTitle = findViewById(R.id.guotie_offline_guide_title);
        String sub = getString(R.string.looking_for_help);
        // The link covers only the sub text. With a 10-character main and a 4-character sub, the
        // span runs over 10–14 and the appended space sits at 14, outside it. The span therefore
        // does not reach the end of the text, where taps on blank space after the last character
        // would otherwise land on the link.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(main);
        spannableString.append(sub);
        spannableString.append(' ');
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppLog.debugLegacy(TAG, "span click sub=");
                GuoTieUtils.INSTANCE.jumpToGuotieOfflineH5(AppContextProvider.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ButtonBackgroundUtils.getAccentThemeColor(JoviAdviceSettingActivity.this));
            }

        }, main.length(), main.length() + sub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        guotieOfflineGuideTitle.setText(spannableString);
        // The ClickableSpan only gets taps once LinkMovementMethod is set. The transparent
        // highlight stops a tinted background from flashing over the link when it is pressed.
        guotieOfflineGuideTitle.setMovementMethod(LinkMovementMethod.getInstance());
        guotieOfflineGuideTitle.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Hidden when 12306 is unsupported, there is no guotie login, the user closed the tip, or
     * 12306 is already in effect (subscribed and authorized) or bound. Example: subscribed but not
     * authorized and not bound shows the banner with the railway_tips_auth text, and a tap opens
     * the 12306 bind page. Not subscribed shows railway_tips_sub, and a tap opens CP account
     * binding for "12306".
     */
    private void loadTrainTips() {
        // 用户是否登录了过铁帐号
        boolean isLogin = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").isBind()
                || CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("guotie").getHadBinded();
        // 有鉴权
        CpAccountBindStatusInfo bindInfo = CpAccountBindManager.getInstance().getCpAccountBindStatusInfo("12306");
        boolean isChinaRailwayAuth = bindInfo != null && bindInfo.isBind();
        // 绑定了铁路
        boolean isChinaRailwayBound = bindInfo != null && bindInfo.getHadBinded();
        // 铁路生效
        boolean isChinaRailwaySub = bindInfo != null && bindInfo.getSwitch();
        // 用户是否关闭小贴士
        boolean isGuideUpdateClose = ChinaRailwayHelper.INSTANCE.getClicked12306GuideClose(this);

        AppLog.debugLegacy(TAG, "guoTieAuth=" + isLogin + ", chinaRailwaySub=" + isChinaRailwaySub
                + ", chinaRailwayAuth=" + isChinaRailwayAuth + ", chinaRailwayBound=" + isChinaRailwayBound
                + ", guideClose=" + isGuideUpdateClose);

        if (!ChinaRailwayHelper.INSTANCE.is12306Supported(this)) {
            trainTips.setVisibility(View.GONE);
            return;
        }
        if (!isLogin) {
            trainTips.setVisibility(View.GONE);
            return;
        }
        if (isGuideUpdateClose) {
            trainTips.setVisibility(View.GONE);
            return;
        }

        if ((isChinaRailwaySub && isChinaRailwayAuth) || isChinaRailwayBound) {
            trainTips.setVisibility(View.GONE);
            return;
        }
        trainTips.setVisibility(View.VISIBLE);

        boolean isNightMode = NightModeManager.getInstance().isNightMode();

        ImageView trainGuideIcon = findViewById(R.id.train_guide_icon);
        ImageView trainGuideClose = findViewById(R.id.train_guide_close);

        trainTips.setBackgroundColor(getColor(isNightMode ?
                R.color.tongcheng_upgrade_bg_night : R.color.tongcheng_upgrade_bg));
        trainGuideIcon.setImageResource(isNightMode ?
                R.drawable.tongcheng_guide_info_night : R.drawable.tongcheng_guide_info);
        trainGuideClose.setImageResource(isNightMode ?
                R.drawable.tongcheng_guide_close_night : R.drawable.tongcheng_guide_close);
        trainGuideClose.setOnClickListener(this::onTrainCloseClicked);

        String main = getString(R.string.railway_update_top_tips);
        TextView trainGuideTitle = findViewById(R.id.train_guide_title);
        // isChinaRailwaySub decides both the link text here and the tap target below. The
        // anonymous span captures it, so a later change in binding state only shows after this
        // method runs again.
        String sub = getString(isChinaRailwaySub ? R.string.railway_tips_auth : R.string.railway_tips_sub);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(main);
        spannableString.append(sub);
        spannableString.append(' ');
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppLog.debugLegacy(TAG, "span click sub=" + isChinaRailwaySub);
                if (isChinaRailwaySub) {
                    ChinaRailwayHelper.INSTANCE.jumpToBind12306Page(JoviAdviceSettingActivity.this, "settings_mirafen");
                }
                else {
                    jumpToCpAccountBinding("12306");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ButtonBackgroundUtils.getAccentThemeColor(JoviAdviceSettingActivity.this));
            }

        }, main.length(), main.length() + sub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        trainGuideTitle.setText(spannableString);
        trainGuideTitle.setMovementMethod(LinkMovementMethod.getInstance());
        trainGuideTitle.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Binds the views, sets up the toolbar and the scroll-driven divider and blur, and binds the
     * two banner containers last.
     */
    private void initView() {
        preferenceContainer = findViewById(R.id.preference_container);
        rootView = findViewById(R.id.jovi_setting_root_view);

        toolbar = findViewById(R.id.vtoolbar);
        toolbar.setTitle(getResources().getString(R.string.jovi_advise));

        // 适配androidQ页面标题栏深色模式
        if (Build.VERSION.SDK_INT < 29 && NightModeManager.getInstance().isNightMode()) {
            ShapeDrawable drawable = new ShapeDrawable(new RectShape());
            drawable.getPaint().setColor(getResources().getColor(R.color.activity_title_background_color_9));
            toolbar.setCustomVToolBarBackground(drawable);
        }
        // 设置返回按钮
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 注册模糊
        BlurStyleHelper.INSTANCE.applyNavBarPadding(rootView, true);
        // Blur starts fully transparent; the nested-scroll callback below updates it through
        // blurController as the content moves.
        toolbar.setVToolbarBlureAlpha(0f);
        //导航状态的容器
        final NestedScrollLayout nestedLayout = findViewById(R.id.recycler_view_nested_layout_container);
        nestedLayout.setNestedListener(new NestedScrollListener() {

            @Override
            public void OnTransContent(float top) {
                // 标题栏分割线显示
                if (top < 0) {
                    toolbar.setTitleDividerVisibility(true);
                }
                else {
                    toolbar.setTitleDividerVisibility(false);
                }
                blurController.applyBlur(top, nestedLayout.getChildBottomPadding(), JoviAdviceSettingActivity.this);

            }

            @Override
            public void OnScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }

            @Override
            public void OnUserInterruptScroll() {

            }

            @Override
            public void OnFlingOverScrollEnd() {

            }

            @Override
            public void OnFlingOverScrollStart() {

            }
        });
        // Also called from onConfigurationChanged, so the left button is refreshed after rotation
        // or other configuration changes.
        ScreenUtils.INSTANCE.refreshToolbarLeftBtn(toolbar, this);
        trainTips = findViewById(R.id.train_tips);
        guotieOfflineTips = findViewById(R.id.guotie_offline_tips);
    }

    @Override
    public View getTopBlurView() {
        return this.toolbar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the toolbar left-button refresh from initView for the new configuration.
        ScreenUtils.INSTANCE.refreshToolbarLeftBtn(this.toolbar, this);
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only one banner is evaluated per resume, so the dismissal flag and binding state are
        // read again each time the screen comes back, for example after returning from a binding
        // page.
        if (GuoTieUtils.INSTANCE.isAssistantSupportGuoTieOffline(AppContextProvider.getContext())) {
            loadGuotieOfflineTips();
        }
        else {
            loadTrainTips();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jovi_advice_setting_layout);

        initView();

        // replace rather than add, so the container holds a single JoviAdviceSettingFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.preference_container, new JoviAdviceSettingFragment()).commit();

        // The isRegistered guard registers this instance only once, and onDestroy removes it under
        // the same guard.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuActivityFinish(AppletCardSlotG event) {
        // Finishes only while the inherited resumed flag is set; when the flag is false, the event
        // is ignored.
        if (resumed) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        // Reloads the banners so their colors match the current mode. When offline support is
        // reported, both load methods run, each updating only its own banner.
        if (GuoTieUtils.INSTANCE.isAssistantSupportGuoTieOffline(AppContextProvider.getContext())) {
            loadGuotieOfflineTips();
        }
        loadTrainTips();
    }

    /**
     * Animates the banner from its current height to 0 over 350 ms, using a path interpolator
     * built from the Bezier control points (0.25, 0.1) and (0.25, 1.0). On end, it sets GONE and
     * writes 1 through setClicked12306GuideClose, the flag that loadTrainTips reads back through
     * getClicked12306GuideClose.
     */
    private void hideTrainTips() {
        if (trainTips == null) {
            AppLog.warn(TAG, "mTrainTips is null");
            return;
        }
        Path path = BezierCurvePath.createPath(new PointF(0.25F, 0.1F), new PointF(0.25F, 1.0F));
        PathInterpolator interpolator = new PathInterpolator(path);
        ValueAnimator animator = ValueAnimator.ofInt(trainTips.getHeight(), 0);
        animator.setDuration(350L);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(this::updateTrainTipsHeight);
        animator.addListener(new Animator.AnimatorListener() {
            // A cancelled animation still records the dismissal but does not set GONE, so the
            // banner keeps whatever height it had reached.
            public void onAnimationCancel(@NonNull Animator animation) {
                ChinaRailwayHelper.INSTANCE.setClicked12306GuideClose(1, JoviAdviceSettingActivity.this);
            }

            public void onAnimationEnd(@NonNull Animator animation) {
                trainTips.setVisibility(View.GONE);
                ChinaRailwayHelper.INSTANCE.setClicked12306GuideClose(1, JoviAdviceSettingActivity.this);
            }

            public void onAnimationRepeat(@NonNull Animator animation) {
            }

            public void onAnimationStart(@NonNull Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Same collapse as hideTrainTips, but it records the dismissal through
     * setClickedGuotieOfflineTipsClose, which loadGuotieOfflineTips reads through
     * isClickedGuotieOfflineTipsClose.
     */
    private void hideGuotieTips() {
        if (guotieOfflineTips == null) {
            AppLog.warn(TAG, "mTrainTips is null");
            return;
        }
        Path path = BezierCurvePath.createPath(new PointF(0.25F, 0.1F), new PointF(0.25F, 1.0F));
        PathInterpolator interpolator = new PathInterpolator(path);
        ValueAnimator animator = ValueAnimator.ofInt(guotieOfflineTips.getHeight(), 0);
        animator.setDuration(350L);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(this::updateGuotieTipsHeight);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(@NonNull Animator animation) {
                ChinaRailwayHelper.INSTANCE.setClickedGuotieOfflineTipsClose(1,
                        JoviAdviceSettingActivity.this);
            }

            public void onAnimationEnd(@NonNull Animator animation) {
                guotieOfflineTips.setVisibility(View.GONE);
                ChinaRailwayHelper.INSTANCE.setClickedGuotieOfflineTipsClose(1,
                        JoviAdviceSettingActivity.this);
            }

            public void onAnimationRepeat(@NonNull Animator animation) {
            }

            public void onAnimationStart(@NonNull Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Opens CP account binding through a deep link. An empty or null cpId is logged and ignored.
     * IDs listed in NEWS_SWITCH_KEYS use the local-binding path; any other ID uses the regular
     * binding path. Either way, cpId is appended as the only query parameter.
     */
    private void jumpToCpAccountBinding(String cpId) {
        if (TextUtils.isEmpty(cpId)) {
            AppLog.debugLegacy(TAG, "cpId error");
            return;
        }
        String url;
        if (Arrays.asList(NewsSwitchKeys.NEWS_SWITCH_KEYS).contains(cpId)) {
            url = "mirafen://vivo.com/cplocalaccountbinding";
        }
        else {
            url = "mirafen://vivo.com/cpaccountbinding";
        }
        try {
            // The catch keeps the screen open when no activity can handle the link, since
            // startActivity throws in that case.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "?" + "cpId=" + cpId));
            startActivity(intent);
        } catch (Exception e) {
            AppLog.error(TAG, "jump to error");
        }
    }

    /**
     * Writes each animated value into the layout params and requests a layout, so the banner
     * shrinks frame by frame. The last value set stays as a fixed height; it is never restored to
     * wrap content.
     */
    private void updateTrainTipsHeight(ValueAnimator animation) {
        Integer height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = trainTips.getLayoutParams();
        layoutParams.height = height;
        trainTips.requestLayout();
    }

    /**
     * Same per-frame height update as updateTrainTipsHeight, applied to the guotie-offline banner.
     */
    private void updateGuotieTipsHeight(ValueAnimator animation) {
        Integer height = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = guotieOfflineTips.getLayoutParams();
        layoutParams.height = height;
        guotieOfflineTips.requestLayout();
    }

}
