/*
 * A card text button that shows a feed button's name and, when tapped, hands that button's link,
 * deeplink, package name and id to the main-app module service so it can open the page.
 * setFocusNewsBtnBean stores the data and attaches the click listener, so taps do nothing until it
 * has been called.
 */
package com.vivo.mirafen.card.cardimpl.customcard.epidemic.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.widget.button.CardTextButton;

import app.feed.model.ButtonInfo;
import app.log.AppLog;

@SuppressLint("AppCompatCustomView")
public class FocusNewsButton extends CardTextButton {
    private static final String TAG = "FocusNewsTextView";
    private String mPrivateData;
    private ButtonInfo mFocusNewsBtnBean;
    private String mListpos;
    private String mCardType;
    private String mToken;
    private String mCardStatus;
    private Context mContext;
    public static final String DISSMISS_FROM_FOCUSENEWS = "FOCUSE_NEWS";

    public FocusNewsButton(Context context) {
        this(context, null);
    }

    public void setFocusNewsBtnBean(ButtonInfo focusNewsBtnBean, String cardType, String listpos) {
        mFocusNewsBtnBean = focusNewsBtnBean;
        mCardType = cardType;
        mListpos = listpos;
        // focusNewsBtnBean must be non-null because it is dereferenced here. The text is reset
        // only when the name differs, so binding the same data again leaves the view alone.
        if (!TextUtils.equals(getText(), mFocusNewsBtnBean.getName())) {
            setText(mFocusNewsBtnBean.getName());
        }
        setOnClickListener(mOnClickListener);
    }

    public FocusNewsButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusNewsButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Drops a tap when no data is bound or when BaseUtils.isThrottled(600) reports it came too
     * soon. It then looks up the main-app service under the "mainapp" key and skips the jump if
     * that lookup returns null.
     */
    private View.OnClickListener mOnClickListener = view -> {
        if (mFocusNewsBtnBean == null) {
            AppLog.info(TAG, "setOnClickListener: mFocusNewsBtnBean is null!!!");
            return;
        }

        if (BaseUtils.isThrottled(600)) {
            AppLog.debugLegacy(TAG, "onClick: click is too quickly!!!");
            return;
        }

        final String url = mFocusNewsBtnBean.getUrl();
        AppLog.debugLegacy(TAG, "onClick: url = " + url + ", " + "name = " + mFocusNewsBtnBean.getName());

        IMainAppModuleService mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        if (mainAppService != null) {

            // The button name goes in both as the title and as the later name argument. The fixed
            // "33" and false are passed unchanged, and the numeric button id is converted to a
            // string.
            mainAppService.jump4FocuseNews(url, mFocusNewsBtnBean.getDeeplink(),
                    mFocusNewsBtnBean.getPackageName(), mContext, mFocusNewsBtnBean.getName(), String.valueOf(33),
                    false, mFocusNewsBtnBean.getName(), String.valueOf(mFocusNewsBtnBean.getId()));
        }
    };
}
