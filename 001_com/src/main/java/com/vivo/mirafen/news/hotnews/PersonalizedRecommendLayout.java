/*
 * Provides a card that asks the user to turn on personalized recommendations. onFinishInflate
 * binds the child views and records the current night-mode bits. It also wires the open and close
 * buttons to the listener, blocks touches on the background, and creates a ConfigTracker. The open
 * button stores the setting through the "setting" service, or through shared preferences when no
 * service is registered. onConfigurationChanged reloads themed resources when the night bits
 * change; otherwise it may close the card through the listener, depending on the tracker.
 */
package com.vivo.mirafen.news.hotnews;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.databinding.NewsPersonalizedRecommendGuideLayoutBinding;
import com.vivo.mirafen.settings.api.ISettingModuleService;
import com.vivo.mirafen.ui.widget.ViewExtensionsKtKt;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import swipeback.ConfigTracker;

public class PersonalizedRecommendLayout extends FrameLayout {

    /**
     * Null until onFinishInflate. onConfigurationChanged dereferences it, so this view is meant to
     * be built by XML inflation.
     */
    private NewsPersonalizedRecommendGuideLayoutBinding viewBinding;
    protected OnClickActionListener mOnClickActionListener;
    /**
     * The night bits of uiMode last applied to the card, used to detect a real light/dark switch.
     */
    private int uiModeNight;
    private ConfigTracker foldableHelper;

    public PersonalizedRecommendLayout(Context context) {
        super(context);
    }

    public PersonalizedRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalizedRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void open() {
        // Writes the same key and value either way. The setting service is used when present; if
        // getService returns null, the value goes to the "mirafen_setting_prefs" shared
        // preferences instead.
        ISettingModuleService service=(ISettingModuleService) ServiceManager2.getInstance().getService("setting");
        if (service!=null) {
            service.writeIntSettingValue("personal_person_recommend_state",
                                MirafenSettingUris.typeDefault);
        } else {
            SharedPreferenceUtils.putIntPreference(
                    getContext().getApplicationContext(),
                    "mirafen_setting_prefs",
                    "personal_person_recommend_state", MirafenSettingUris.typeDefault);
        }
    }   
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masking keeps only the night bits, so other uiMode changes do not trigger a resource
        // reload.
        int dm = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (dm != uiModeNight) {
            uiModeNight = dm;
            // Drawables and colours are fetched again from the context so they resolve against the
            // new night mode.
            findViewById(R.id.frame_bg).setBackground(
                    ContextCompat.getDrawable(getContext(),R.drawable.news_personalized_recommend_guide_bg));
            ((TextView) findViewById(R.id.tv_personalized_tips)).setTextColor(
                    ContextCompat.getColor(getContext(), R.color.news_tc_ff333333_ffcccccc));
            viewBinding.ivPersonalizedClose.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.news_popup_window_close));
        } else if (foldableHelper != null && foldableHelper.updateDarkMode(newConfig) && mOnClickActionListener != null) {
            mOnClickActionListener.onClose();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewBinding = NewsPersonalizedRecommendGuideLayoutBinding.bind(this);
        // Recorded at inflation so the first configuration change compares against the starting
        // mode.
        uiModeNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ReflectUtils2.setNightMode(this, 0);
        viewBinding.tvPersonalizedOpen.setOnClickListener(v -> {
            // Disabling the button first stops repeated taps from writing the setting and calling
            // onComplete more than once.
            v.setEnabled(false);
            open();
            if (mOnClickActionListener != null) {
                mOnClickActionListener.onComplete();
            }
        });

        // Returning true consumes every touch on the background so it does not reach views behind
        // the card.
        viewBinding.frameBg.setOnTouchListener((v, event) -> true);

        viewBinding.ivPersonalizedClose.setOnClickListener((v -> {
            v.setEnabled(false);
            if (mOnClickActionListener != null) {
                mOnClickActionListener.onClose();
            }
        }));

        ViewExtensionsKtKt.setPressAlphaEffect(viewBinding.tvPersonalizedOpen);
        ViewExtensionsKtKt.setPressAlphaEffect(viewBinding.ivPersonalizedClose);

        // Accessibility services are told the tips text is not clickable, and its click action is
        // removed.
        ViewCompat.setAccessibilityDelegate(viewBinding.tvPersonalizedTips, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        });
        Configuration configuration = getContext().getResources().getConfiguration();
        // Seeded with the configuration at inflation time; until then foldableHelper is null,
        // which the null check in onConfigurationChanged allows for.
        foldableHelper = new ConfigTracker(configuration);
    }

    /**
     * Despite the method's name, this listener receives both onClose and onComplete. It may be
     * null: the buttons then only disable themselves, and open still writes the setting.
     */
    public void setScrollUpDismissListener(OnClickActionListener clickActionListener) {
        mOnClickActionListener = clickActionListener;
    }

    public interface OnClickActionListener {
        void onClose();
        void onComplete();
    }
}
