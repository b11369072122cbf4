/*
 * A clickable layout that shows one statistics entry from a content item: an increase figure, a
 * total, a label and an increase tag, inflated from focus_info_item. setFocuseNewsContent binds
 * the item, picks the total and its color, and attaches the click listener. setMainUrl supplies a
 * fallback link that the listener uses when the item has no URL of its own. Because
 * onInterceptTouchEvent claims every touch, the whole layout acts as one tap target. A tap hands
 * the chosen link and title, plus the item's deeplink and package name, to the main-app module
 * service.
 */
package com.vivo.mirafen.card.cardimpl.customcard.epidemic.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import app.feed.model.ContentItem;
import app.log.AppLog;

public class FocusNewsView extends ClickableRelatvieLayoutAlpha {
    private final String TAG = "FocusNewsView";
    private Context mContet;

    private TextView mIncressNum;

    private TextView mTotalNum;

    private TextView mLabel;
    private TextView mIncressTag;
    private ContentItem mFocusNewsContentBean;
    private String mMainUrl;
    private String mPrivateData;
    private String mListpos;
    private String mCardType;
    private String mToken;
    private String mCardStatus;

    public FocusNewsView(Context context) {
        this(context, null);
    }

    public FocusNewsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContet = context;
        initView(context);
    }

    /**
     * Finds the four text views once. The three smaller texts get the weight-60 default typeface,
     * while the total uses the Bebas face from FontUtils.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.focus_info_item, this, true);
        mIncressNum = findViewById(R.id.epidemic_num);
        mTotalNum = (TextView) findViewById(R.id.epidemic_total_num);
        mLabel = (TextView) findViewById(R.id.epidemic_label);
        mIncressTag = (TextView) findViewById(R.id.focus_news_incress_tag);
        mLabel.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        mIncressTag.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        mIncressNum.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        FontUtils.INSTANCE.setBebasTypeface(mTotalNum);
    }

    private void setIncressNum(String incressNum) {
        if (!TextUtils.isEmpty(incressNum)) {
            mIncressNum.setText(incressNum);
        } else {
            mIncressNum.setText("");
        }
    }

    private void setName(String name) {
        mLabel.setText(name);
    }

    /**
     * An empty or null total shows "--" rather than a blank, unlike setIncressNum, which clears
     * its text.
     */
    private void setTotalNum(String totalNum) {
        if (!TextUtils.isEmpty(totalNum)) {
            mTotalNum.setText(totalNum);
        }else{
            mTotalNum.setText("--");
        }
    }

    /**
     * focuseNewsContent must be non-null because it is dereferenced at once. Each text is reset
     * only when it differs from what is shown, so rebinding the same item leaves the views
     * untouched.
     */
    public void setFocuseNewsContent(ContentItem focuseNewsContent, String cardType, String listpos) {
        mFocusNewsContentBean = focuseNewsContent;
        mCardType = cardType;
        mListpos = listpos;
        if (!TextUtils.equals(mFocusNewsContentBean.getUpdateCount(), mIncressNum.getText())) {
            setIncressNum(mFocusNewsContentBean.getUpdateCount());
        }

        // The exact count wins whenever it is non-empty, and the plain count is used otherwise.
        // For example, exactCount "1234" with count "1k" shows 1234, an empty exactCount with
        // count "1k" shows 1k, and if both are empty setTotalNum shows "--".
        if(!TextUtils.isEmpty(mFocusNewsContentBean.getExactCount())){
            if (!TextUtils.equals(mFocusNewsContentBean.getExactCount(), mTotalNum.getText())) {
                setTotalNum(mFocusNewsContentBean.getExactCount());
            }
        }else if(!TextUtils.equals(mFocusNewsContentBean.getCount(), mTotalNum.getText())){
            setTotalNum(mFocusNewsContentBean.getCount());
        }

        String labelName = mFocusNewsContentBean.getName();

        // A color string from the item takes priority and goes through Color.parseColor, which
        // throws IllegalArgumentException on a string it cannot parse. Without one, the label
        // picks red if it contains the confirm resource string, checked first, then green if it
        // contains the heal string, and black otherwise.
        if (!TextUtils.isEmpty(focuseNewsContent.getColor())) {
            AppLog.debugLegacy(TAG, "setFocuseNewsContent: has color");
            mTotalNum.setTextColor(Color.parseColor(focuseNewsContent.getColor()));
        } else {
            AppLog.debugLegacy(TAG, "setFocuseNewsContent: no color");
            if (!TextUtils.isEmpty(labelName) && labelName.contains(mContet.getResources().getString(R.string.focus_news_view_confirm))){
                mTotalNum.setTextColor(getResources().getColor(R.color.focus_news_red, null));
            } else if (!TextUtils.isEmpty(labelName) && labelName.contains(mContet.getResources().getString(R.string.focus_news_view_heal))){
                mTotalNum.setTextColor(getResources().getColor(R.color.focus_news_green, null));
            } else {
                mTotalNum.setTextColor(getResources().getColor(R.color.focus_news_black, null));
            }
        }
        
        if (!TextUtils.equals(labelName, mLabel.getText())) {
            setName(labelName);
        }
        setClickable(true);
        setOnClickListener(mOnClickListener);
    }

    public void setMainUrl(String url) {
        mMainUrl = url;
    }

    /**
     * Returning true for every event routes all touches to this layout's own handling, so a tap on
     * any child text still fires the layout's click listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Ignores taps made before any item is bound, and taps that BaseUtils.isThrottled(600)
     * rejects.
     */
    private View.OnClickListener mOnClickListener = view -> {
        AppLog.debugLegacy(TAG, "onClick: " + ((mFocusNewsContentBean != null) ? mFocusNewsContentBean.getName() : "empty"));
        if (mFocusNewsContentBean == null) {
            AppLog.debugLegacy(TAG, "onClick: bean is null !!!");
            return;
        }

        if (BaseUtils.isThrottled(600)) {
            AppLog.debugLegacy(TAG, "onClick: click is too quickly!!!");
            return;
        }

        final String url = mFocusNewsContentBean.getUrl();
        // 使用来自后台查询结果中的标题而不是卡片标题
        String title = mFocusNewsContentBean.getName();
        String realUrl = url;

        // 如果单项链接为空，使用主链接
        if (TextUtils.isEmpty(url)) {
            // With no item link and no main URL there is nothing to open, so the tap ends here.
            // Otherwise the card title resource replaces the item name as the title.
            if (TextUtils.isEmpty(mMainUrl)) {
                return;
            } else {
                realUrl = mMainUrl;
                title = getResources().getString(R.string.epidemic_card_title);
            }
        }

        if (TextUtils.isEmpty(realUrl)) {
            return;
        }

        IMainAppModuleService mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        if (mainAppService != null) {
            // The item name is still passed as the later name argument even when the title came
            // from the card title resource. "0" goes where FocusNewsButton passes a button id.
            mainAppService.jump4FocuseNews(realUrl, mFocusNewsContentBean.getDeeplink(),
                    mFocusNewsContentBean.getPackageName(), mContet, title,
                    String.valueOf(33), false,
                    mFocusNewsContentBean.getName(), "0");
        }
    };
}
