/*
 * Row view for one FocusNewsItem, inflated from focus_info_item: it shows a label, an increase
 * figure and a total figure, and when tapped asks the "mainapp" service to open the item's link.
 * setFocuseNewsContent binds the item, chooses the total's colour and installs the click listener.
 * setMainUrl supplies a fallback link that is used only when the item has no URL of its own.
 * Because onInterceptTouchEvent claims every touch, the whole row behaves as one clickable area
 * and its child text views never receive events.
 */
package com.vivo.hiboard.card.staticcard.customcard.epidemic.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.card.staticcard.customcard.epidemic.bean.FocusNewsItem;
import com.vivo.hiboard.typography.FontUtils;
import com.vivo.hiboard.log.core.Logger;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

public class FocusNewsView extends ClickableRelatvieLayoutAlpha {

    private final String TAG = "FocusNewsView";
    private TextView mLabel;
    private TextView mIncressNum;
    private TextView mIncressTag;
    private TextView mTotalNum;
    private Context mContet;
    /**
     * Read by the click listener at tap time; it stays null until setFocuseNewsContent runs.
     */
    private FocusNewsItem mFocusNewsContentBean;
    private String mCardType;
    private String mCardStatus;
    private String mListpos;
    /**
     * Consulted only in onClick, and only when the item's own URL is empty.
     */
    private String mMainUrl;//专题卡点击使用URL
    private String mPrivateData;
    private String mToken;

    public FocusNewsView(Context context) {
        this(context, null);
    }

    public FocusNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContet = context;
        initView(context);
    }

    private void initView(Context context) {
        // Passing attachToRoot as true places the layout's views inside this view, which is why
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.focus_info_item, this, true);
        mIncressNum = findViewById(R.id.epidemic_num);
        mTotalNum = findViewById(R.id.epidemic_total_num);
        mLabel = findViewById(R.id.epidemic_label);
        mIncressTag = findViewById(R.id.focus_news_incress_tag);
        // The label, tag and increase number share one font weight, while the total number takes
        // the holder's typeface instead.
        FontUtils.fontHolder.setFontWeight(mLabel, 60);
        FontUtils.fontHolder.setFontWeight(mIncressTag, 60);
        FontUtils.fontHolder.setFontWeight(mIncressNum, 60);
        mTotalNum.setTypeface(FontUtils.fontHolder.getTypeface());
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.i(TAG, "onClick: " + (mFocusNewsContentBean != null ? mFocusNewsContentBean.getName() : "empty"));
            if (mFocusNewsContentBean == null) {
                Logger.i(TAG, "onClick: bean is null !!!");
                return;
            }

            if (BaseUtils.isFastClick(600)) {
                Logger.i(TAG, "onClick: click is too quickly!!!");
                return;
            }
            String uri = mFocusNewsContentBean.getUrl();
            String title = mFocusNewsContentBean.getName();
            // Example: if the item URL is empty and mMainUrl is set, the jump uses mMainUrl with
            // the epidemic_card_title string as its title. If both are empty, the tap ends at the
            // next line.
            if (TextUtils.isEmpty(uri) && !TextUtils.isEmpty(mMainUrl)) {
                uri = mMainUrl;
                title = getResources().getString(R.string.epidemic_card_title);
            }
            if (TextUtils.isEmpty(uri)) return;
            IMainAppModuleService service = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
            if (service != null) {
                // The item's name is still sent as the later argument even when the title was
                // replaced, and "0" goes where the button sends the bean id.
                service.jump4FocuseNews(uri, mFocusNewsContentBean.getDeepLink(), mFocusNewsContentBean.getPackageName(), mContet, title,
                        String.valueOf(33), false, mFocusNewsContentBean.getName(), "0");
            }
        }
    };

    public void setFocuseNewsContent(FocusNewsItem focusNewsItem, String cardType, String listpos) {
        this.mFocusNewsContentBean = focusNewsItem;
        this.mCardType = cardType;
        this.mListpos = listpos;
        // Each view is rewritten only when the new value differs from the text already shown, so
        // rebinding the same item skips redundant setText calls.
        if (!TextUtils.equals(focusNewsItem.getIncreaseNum(), mIncressNum.getText())) {
            setIncressNum(mFocusNewsContentBean.getIncreaseNum());
        }

        // A non-empty show-total string takes priority over the raw total. For example, a
        // show-total of "12.3k" with a total of "12345" displays "12.3k".
        if (!TextUtils.isEmpty(mFocusNewsContentBean.getShowTotalNum())) {
            if (!TextUtils.equals(mFocusNewsContentBean.getShowTotalNum(), mTotalNum.getText())) {
                setTotalNum(mFocusNewsContentBean.getShowTotalNum());
            }
        } else {
            if (!TextUtils.equals(mFocusNewsContentBean.getTotalNum(), mTotalNum.getText())) {
                setTotalNum(mFocusNewsContentBean.getTotalNum());
            }
        }

        String name = mFocusNewsContentBean.getName();
        // An explicit colour string takes precedence. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, for example one that neither
        // starts with # nor is a recognised colour name.
        if (!TextUtils.isEmpty(focusNewsItem.getTotalNumColor())) {
            Logger.i(TAG, "setFocuseNewsContent: has color");
            mTotalNum.setTextColor(Color.parseColor(focusNewsItem.getTotalNumColor()));
        } else {
            Logger.i(TAG, "setFocuseNewsContent: no color");
            // With no colour given, the name decides: a name containing 确诊 gets red, otherwise one
            // containing 治愈 gets green, and anything else gets black. The first match wins.
            if (!TextUtils.isEmpty(name) && name.contains("确诊")) {
                mTotalNum.setTextColor(getResources().getColor(R.color.focus_news_red, null));
            } else if (!TextUtils.isEmpty(name) && name.contains("治愈")) {
                mTotalNum.setTextColor(getResources().getColor(R.color.focus_news_green, null));
            } else {
                mTotalNum.setTextColor(getResources().getColor(R.color.focus_news_black, null));
            }
        }
        if (!TextUtils.equals(name, mLabel.getText())) {
            setName(name);
        }
        // Made clickable explicitly so that taps reach the listener set on the next line.
        this.setClickable(true);
        this.setOnClickListener(mOnClickListener);
    }

    //设置专题卡Url
    public void setMainUrl(String url) {
        this.mMainUrl = url;
    }

    private void setName(String name) {
        mLabel.setText(name);
    }

    /**
     * An empty or null total shows "--" so the slot never looks blank. An empty increase, by
     * contrast, shows nothing.
     */
    private void setTotalNum(String totalNum) {
        if (TextUtils.isEmpty(totalNum)) {
            mTotalNum.setText("--");
        } else {
            mTotalNum.setText(totalNum);
        }
    }

    private void setIncressNum(String todayNum) {
        if (TextUtils.isEmpty(todayNum)) {
            mIncressNum.setText("");
        } else {
            mIncressNum.setText(todayNum);
        }
    }

    /**
     * Returning true routes every touch, from ACTION_DOWN onward, to this view's own onTouchEvent.
     * As a result, taps landing on the child text views still trigger the row's click listener.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

}
