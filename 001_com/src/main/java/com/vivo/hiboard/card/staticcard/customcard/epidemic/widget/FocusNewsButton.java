/*
 * Button that shows a FocusNewsBean's name and, when tapped, asks the "mainapp" service from
 * FrameServiceManager to open that bean's URL, deep link or package. setFocusNewsBtnBean must run
 * first. It stores the bean, sets the label and installs the click listener. The listener reads
 * the stored bean only at click time, so rebinding a recycled button changes where its next tap
 * goes.
 */
package com.vivo.hiboard.card.staticcard.customcard.epidemic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.card.staticcard.customcard.epidemic.bean.FocusNewsBean;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.widget.button.CardTextButton;
import com.vivo.hiboard.log.core.Logger;

public class FocusNewsButton extends CardTextButton {
    public static final String DISSMISS_FROM_FOCUSENEWS = "FOCUSE_NEWS";
    private static final String TAG = "FocusNewsTextView";
    /**
     * Read by the click listener on each tap; it stays null until setFocusNewsBtnBean runs.
     */
    private FocusNewsBean mFocusNewsBtnBean;
    private Context mContext;
    private String mCardType;
    private String mCardStatus;
    private String mListpos;
    private String mPrivateData;
    private String mToken;

    public FocusNewsButton(Context context) {
        this(context, null);
    }

    public FocusNewsButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusNewsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mFocusNewsBtnBean == null) {
                Logger.w(TAG, "setOnClickListener: mFocusNewsBtnBean is null!!!");
                return;
            }
            // A tap is dropped when BaseUtils.isFastClick(600) returns true, so a quick double tap
            // does not start the jump twice.
            if (BaseUtils.isFastClick(600)) {
                Logger.i(TAG, "onClick: click is too quickly!!!");
                return;
            }

            String uri = mFocusNewsBtnBean.getUrl();
            Logger.i(TAG, "onClick: url = " + uri + ", name = " + mFocusNewsBtnBean.getName());
            IMainAppModuleService service = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
            // If no "mainapp" service is registered, the tap does nothing. The bean's name is
            // passed both as the title and as a later argument, and its numeric id is sent as a
            // string.
            if (service != null) {
                service.jump4FocuseNews(uri, mFocusNewsBtnBean.getDeepLink(), mFocusNewsBtnBean.getPackageName(), mContext,
                        mFocusNewsBtnBean.getName(), String.valueOf(33), false,
                        mFocusNewsBtnBean.getName(), String.valueOf(mFocusNewsBtnBean.getId()));
            }
        }
    };

    public void setFocusNewsBtnBean(FocusNewsBean focusNewsBtnBean, String cardType, String listpos) {
        this.mFocusNewsBtnBean = focusNewsBtnBean;
        this.mCardType = cardType;
        this.mListpos = listpos;
        // The bean must be non-null here. The text is reset only when it differs, so rebinding the
        // same bean leaves the label untouched.
        if (!TextUtils.equals(this.getText(), mFocusNewsBtnBean.getName())) {
            this.setText(mFocusNewsBtnBean.getName());
        }
        this.setOnClickListener(mOnClickListener);

    }
}
