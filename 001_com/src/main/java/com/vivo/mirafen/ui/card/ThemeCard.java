/*
 * Builds a card of six clickable preview images whose pictures, jump targets and report ids come
 * from a list of ThemeInfo. onFinishInflate binds the views, gives every image one shared click
 * listener and seeds default jump types. refreshView then refills three maps keyed by view id and
 * loads the images. A click looks up its view's jump type and value in those maps, turns the type
 * into an action string with getActionName, reports the click and hands the jump to the presenter.
 * onCardExpose posts an exposure report built from the same content-id map.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.ThemeInfo;
import com.vivo.mirafen.ui.presenter.ThemeCardPresenter;
import com.vivo.mirafen.util.ClickAlphaImageView;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import report.ReportEvent;
import report.ExposeEvent;
import report.ReportManager;
import report.ReportDispatcher;

import imageloader.ImageLoader;
import action.CardActionHandler;
import cardconfig.CardConfigManager;

public class ThemeCard extends AbstractCardFrameLayoutView<ThemeCardPresenter> {

    public static final String TAG = "ThemeCard";
    /**
     * Set by setPresenter and null until then, so setPresenter must run before any click that
     * resolves a jump action.
     */
    private CardActionHandler mPresenter;

    private LinearLayout mLlThemeRoot;
    private TextView mTvTitle;
    private ClickAlphaImageView mImg1;
    private ClickAlphaImageView mImg2;
    private ClickAlphaImageView mImg3;
    private ClickAlphaImageView mImg4;
    private ClickAlphaImageView mImg5;
    private ClickAlphaImageView mImg6;

    private final int BANNERTYPE_BIG = 4;
    private final int BANNERTYPE_SMALL = 3;
    /**
     * mValueIds and mJumpTypes are keyed by the view id as a String, but mContentIds by the view
     * id as an Integer, so every lookup must use the matching key form.
     */
    private HashMap<String, String> mValueIds = new HashMap<>();
    private HashMap<Integer, Integer> mContentIds = new HashMap<>();
    private HashMap<String, Integer> mJumpTypes = new HashMap<>();

    /**
     * Codes compared with ThemeInfo.getJumpType values in getActionName.
     */
    private final int TYPE_JUMP_SEARCH = 0;
    private final int TYPE_JUMP_THEME = 1;
    private final int TYPE_JUMP_FONT = 4;
    private final int TYPE_JUMP_RECOMMEND = 8;
    private final int TYPE_JUMP_LAYOUT = 10;
    private final int TYPE_JUMP_RESOURCE = 11;
    private final int TYPE_JUMP_CATEGORY = 13;
    private final int TYPE_JUMP_HOME = 14;
    private final int TYPE_JUMP_H5 = 16;

    private List<ClickAlphaImageView> mSmallBannerImgs;
    private List<Integer> mSmallBannerDefaultImgs;

    public ThemeCard(Context context) {
        this(context, null);
    }

    public ThemeCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setPresenter(ThemeCardPresenter presenter) {
        mPresenter = presenter;
    }

    public ThemeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ThemeCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A view with weight 2 takes twice the spare space of a weight-1 sibling in the same parent;
     * setting fixed values makes repeated calls from refreshView harmless.
     */
    private void changeLayout() {
        ((LinearLayout.LayoutParams) mImg1.getLayoutParams()).weight = 2;
        ((LinearLayout.LayoutParams) mImg4.getLayoutParams()).weight = 2;
        ((LinearLayout.LayoutParams) mImg5.getLayoutParams()).weight = 2;

        ((LinearLayout.LayoutParams) mImg2.getLayoutParams()).weight = 1;
        ((LinearLayout.LayoutParams) mImg3.getLayoutParams()).weight = 1;
        ((LinearLayout.LayoutParams) mImg6.getLayoutParams()).weight = 1;
    }

    /**
     * Types without a case fall to the default; for example type 8, which onFinishInflate gives to
     * img1 and img2, maps to the smallleftbanner action.
     */
    private String getActionName(int mJumpType) {
        switch (mJumpType) {
            case TYPE_JUMP_THEME:
                return "com.vivo.action.theme.mirafen.theme";
            case TYPE_JUMP_FONT:
                return "com.vivo.action.theme.mirafen.font";
            case TYPE_JUMP_SEARCH:
                return "com.vivo.action.theme.mirafen.smallrightbanner";
            case TYPE_JUMP_LAYOUT:
            case TYPE_JUMP_CATEGORY:
            case TYPE_JUMP_H5:
            case TYPE_JUMP_RESOURCE:
                return "com.vivo.action.theme.mirafen.bottombanner";
            default:
                return "com.vivo.action.theme.mirafen.smallleftbanner";
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            LogUtils.debug(TAG, "onClick mValueIds = " + mValueIds);
            // Clicks are dropped while the card animates, so nothing is reported or opened.
            if (isAnimating()) {
                return;
            }
            // The card's current height is stored before any jump starts.
            mActualHeight = getHeight();
            String jumpAction = null;
            String jumpValue = null;
            if (view.getId() == R.id.img1 || view.getId() == R.id.img2 ||
                view.getId() == R.id.img3 || view.getId() == R.id.img4 || view.getId() == R.id.img5 ||
                view.getId() == R.id.img6) {

                // A view with no entry, such as an image left unfilled by a short refreshView
                // list, keeps jumpAction null and opens nothing.
                if (mJumpTypes.get(String.valueOf(view.getId())) != null) {
                    int jumpType = mJumpTypes.get(String.valueOf(view.getId()));
                    jumpAction = getActionName(jumpType);
                }
                if (mValueIds != null) {
                    jumpValue = mValueIds.get(String.valueOf(view.getId()));
                }
                // The click is reported even when no jump action is found.
                reportClick(view.getId());
            }

            if (jumpAction != null) {
                mPresenter.handleJump(mContext, jumpAction, jumpValue);
            }
        }
    };

    private void reportClick(int viewId) {
        try {
            JSONObject subBody = new JSONObject();
            //按type区分大小图
            subBody.put("type", "4");
            // mContentIds is keyed by Integer, so the int view id autoboxes to the right key; a
            // missing id gives null, and put with a null value leaves content_id out.
            subBody.put("content_id", mContentIds.get(viewId));
            ReportEvent event = new ReportEvent(6);
            // mFromType 1 is reported as click type 2, any other value as 1.
            event.setClickType(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
            event.setClickName(mContext.getString(R.string.report_theme_card_pic));
            event.setSecondPage(mContext.getString(R.string.report_theme_card_sec_page));
            event.setSubBody(subBody.toString());
            event.setEventType("3");
            ReportManager.getInstance().report(event);
        } catch (Exception e) {
            LogUtils.error(TAG, "reportClick", e);
        }
    }

    /**
     * url : 下载路径
     * imageView : 要显示的view
     * defaultImgId : 默认图片
     */
    private void setImage(ImageView imageView, String url, int defaultImgId) {
        // Only URLs beginning with "http" (including https) are loaded, with the default drawable
        // shown as placeholder; any other URL leaves the view showing its current image.
        if (url.startsWith("http")) {
            ImageLoader.with(mContext).load(url).placeholder(defaultImgId).into(imageView);
        }
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.getInstance().getCardInfo(6);
    }

    @Override
    public String onCardExpose() {
        // The report is posted to the view's message queue, so it runs after this method has
        // returned.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    if (mContentIds != null && mContentIds.size() > 0) {
                        for (Integer contentId : mContentIds.values()) {
                            stringBuilder.append(contentId).append("|");
                        }
                        // Drops the trailing separator, e.g. ids 101 and 102 give "101|102|" and
                        // then "101|102"; HashMap value order need not follow image order. With no
                        // ids the string stays empty.
                        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    }
                    JSONObject subJsonObj = new JSONObject();
                    subJsonObj.put("type", "4");
                    subJsonObj.put("content_id", stringBuilder.toString());
                    ExposeEvent exposeEvent = new ExposeEvent(6, 2);
                    // The mapping here differs from reportClick: mFromType 0 gives 1, any other
                    // value gives 2.
                    exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                    exposeEvent.setSubBody(subJsonObj.toString());
                    ReportDispatcher.reportExpose(exposeEvent);
                } catch (Exception e) {
                    LogUtils.error(TAG, "onCardExpose", e);
                }
            }
        });
        return String.valueOf(6);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_white_selector);
        mLlThemeRoot = (LinearLayout) findViewById(R.id.ll_theme_root);
        mTvTitle = (TextView) findViewById(R.id.card_headline_title);
        mTvTitle.setTextColor(getResources().getColor(R.color.hot_game_title_color, null));
        mImg1 = (ClickAlphaImageView) findViewById(R.id.img1);
        mImg2 = (ClickAlphaImageView) findViewById(R.id.img2);
        mImg3 = (ClickAlphaImageView) findViewById(R.id.img3);
        mImg4 = (ClickAlphaImageView) findViewById(R.id.img4);
        mImg5 = (ClickAlphaImageView) findViewById(R.id.img5);
        mImg6 = (ClickAlphaImageView) findViewById(R.id.img6);
        // Index i in this list lines up with index i in mSmallBannerDefaultImgs and with item i of
        // the list given to refreshView.
        mSmallBannerImgs = new ArrayList<ClickAlphaImageView>();
        mSmallBannerImgs.add(mImg1);
        mSmallBannerImgs.add(mImg2);
        mSmallBannerImgs.add(mImg3);
        mSmallBannerImgs.add(mImg4);
        mSmallBannerImgs.add(mImg5);
        mSmallBannerImgs.add(mImg6);
        mSmallBannerDefaultImgs = new ArrayList<Integer>();
        mSmallBannerDefaultImgs.add(R.drawable.theme_bg_default_1);
        mSmallBannerDefaultImgs.add(R.drawable.theme_bg_default_2);
        mSmallBannerDefaultImgs.add(R.drawable.theme_bg_default_3);
        mSmallBannerDefaultImgs.add(R.drawable.theme_bg_default_4);
        mSmallBannerDefaultImgs.add(R.drawable.theme_bg_default_5);
        mSmallBannerDefaultImgs.add(R.drawable.theme_bg_default_6);

        for (int i = 0; i < mSmallBannerImgs.size(); i++) {
            mSmallBannerImgs.get(i).setOnClickListener(mOnClickListener);
        }

        // Default jump types used until refreshView gets a non-empty list: img1 and img2 get 8,
        // img3 and img4 get 1, img5 and img6 get 4.
        mJumpTypes.put(String.valueOf(mImg1.getId()), 8);
        mJumpTypes.put(String.valueOf(mImg2.getId()), 8);
        mJumpTypes.put(String.valueOf(mImg3.getId()), 1);
        mJumpTypes.put(String.valueOf(mImg4.getId()), 1);
        mJumpTypes.put(String.valueOf(mImg5.getId()), 4);
        mJumpTypes.put(String.valueOf(mImg6.getId()), 4);
    }

    public void refreshView(List<ThemeInfo> iThemeDataInfo) {
        LogUtils.debug(TAG, "refreshView");
        changeLayout();
        // On a null or empty list, the maps, images and listeners keep whatever was set before.
        if (iThemeDataInfo != null && iThemeDataInfo.size() > 0) {
            LogUtils.debug(TAG, "refreshView iThemeDataInfo size = " + iThemeDataInfo.size());
            // All three maps are cleared, not merged, so images beyond the new list's size lose
            // their jump type, value and content id but keep their old picture.
            mValueIds.clear();
            mJumpTypes.clear();
            mContentIds.clear();
            for (int i = 0; i < iThemeDataInfo.size(); i++) {
                ThemeInfo iMarketRes = iThemeDataInfo.get(i);
                // At most six items are used; with eight items, items 6 and 7 are ignored.
                if (i < Math.min(mSmallBannerImgs.size(), mSmallBannerDefaultImgs.size())) {
                    setImage(mSmallBannerImgs.get(i), iMarketRes.getPreviewUrl(), mSmallBannerDefaultImgs.get(i));
                    mValueIds.put(String.valueOf(mSmallBannerImgs.get(i).getId()), iMarketRes.getJumpContent());
                    mJumpTypes.put(String.valueOf(mSmallBannerImgs.get(i).getId()), iMarketRes.getJumpType());
                    mContentIds.put(mSmallBannerImgs.get(i).getId(), iMarketRes.getId());
                }
            }
        } else {
            LogUtils.debug(TAG, "iThemeDataInfo is null");
        }
    }

    public void updateThemeFold(boolean supportMaxScreen, boolean supportLittleFonts) {
        if (supportMaxScreen) {
            // Height is set to 240dp for little fonts, otherwise 372dp, converted to pixels;
            // without supportMaxScreen the height is left unchanged.
            mLlThemeRoot.getLayoutParams().height = CommonUtils.dp2px(this.mContext, supportLittleFonts ? 240 : 372);
        }
    }
}
