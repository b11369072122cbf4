/*
 * Shows one tips topic banner and one tip for card 7, switching between loading, network-error,
 * install-prompt and content layouts. It enters the loading state as soon as inflation ends, and
 * the presenter later calls refreshCard, showSetupView or showNetworkError, each of which posts
 * its view changes to the view queue. Taps on the install prompt, banner and tip share one
 * listener that calls the presenter and then reports the click. The bottom button asks the
 * presenter for new tips, and on foldable devices the banner height follows the fold state.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.card.cardimpl.customcard.tips.TipsInfo;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.ui.presenter.TipsPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;

import report.ReportEvent;
import report.ExposeEvent;
import report.ReportManager;
import report.ReportDispatcher;

import controller.TipsCardController;

import config.CardConfigManager;

import load.CardLoadManager;

import image.ImageLoader;

public class TipsCard extends AbstractCardFrameLayoutView<TipsPresenter> {
    private static final String TAG = "TipsCard";

    private TipsCardController mPresenter;

    private TextView mErrorDownloadView;
    private TextView mHeadLineTitleTv;

    private View mContentLayout;
    private FrameLayout mTipTopicContainer;
    private ImageView mTipTopicCoverIv;
    private TextView mTipTopicTitleTv;

    private LinearLayout mTipsContainer;
    private TextView mTipTitleTv;
    private TextView mTipLabelTv;
    private ImageView mTipIconIv;
    private TextView mTipContentTv;
    private CommonCardStatusView mCommonCardStatusView;

    @Override
    public void setPresenter(TipsPresenter presenter) {
        this.mPresenter = presenter;
    }

    public TipsCard(Context context) {
        this(context, null);
    }

    public TipsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors funnel here with null attributes and zero style values.
     */
    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.getInstance().getCardInfo(7);
    }
    /**
     *  底部按钮点击
     */
    @Override
    protected void onCardBottomViewClick(View view) {
        // Asks the presenter for a new tip and reports a refresh click; the bottom action text set
        // during inflation labels this button as refresh.
        mPresenter.refreshTips();
        ReportEvent event = new ReportEvent(7);
        event.setFrom((mFromType == 1) ? String.valueOf(2) : String.valueOf(1));
        event.setClickArea(mContext.getString(R.string.report_card_refresh));
        event.setTarget(mContext.getString(R.string.report_tips_card_none));
        report.ReportManager.getInstance().report(event);
    }
    /**
     *  上报曝光事件
     */
    @Override
    public String onCardExpose() {
        // Always reports exposure and returns "7"; mFromType 0 reports from 1, and anything else
        // reports 2.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent expose = new ExposeEvent(7, 2);
                expose.setFrom((mFromType == 0) ? 1 : 2);
                ReportDispatcher.reportExpose(expose);
            }
        });
        return String.valueOf(7);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The white more-icon belongs to the content state. showLoading at the end of this method
        // switches back to the normal icon, and refreshCard restores the white one.
        mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_white_selector);

        mCardBottomView.setVisibility(VISIBLE);
        mCardBottomView.setAction(mContext.getString(R.string.app_recommend_card_app_to_refresh));

        mErrorDownloadView = findViewById(R.id.tips_card_error_download);

        mHeadLineTitleTv = findViewById(R.id.card_headline_title);

        mContentLayout = findViewById(R.id.tips_card_content_layout);
        mTipTopicContainer = findViewById(R.id.tips_topic_container);
        mTipTopicCoverIv = findViewById(R.id.tips_topic_cover_iv);
        mTipTopicTitleTv = findViewById(R.id.tips_topic_title_tv);

        mTipsContainer = findViewById(R.id.tips_container);
        mTipTitleTv = findViewById(R.id.tips_title_tv);
        mTipLabelTv = findViewById(R.id.tips_label_tv);
        mTipIconIv = findViewById(R.id.tips_icon_iv);
        mTipContentTv = findViewById(R.id.tips_content_tv);

        ViewHelper.applyPressEffect(mErrorDownloadView);
        ViewHelper.applyPressEffect(mTipTopicContainer);
        ViewHelper.applyPressEffect(mTipsContainer);

        mErrorDownloadView.setOnClickListener(mOnClickListener);
        mTipTopicContainer.setOnClickListener(mOnClickListener);
        mTipsContainer.setOnClickListener(mOnClickListener);

        mCommonCardStatusView = findViewById(R.id.commonstatus);

        // The divider mode is applied only when the OS name differs from "vos".
        if (!CommonUtils.getOsName().equals("vos")) {
            View lineView = findViewById(R.id.line);
            CommonUtils.applyViewMode(lineView, 0);
        }

        // Sizes the banner for the current fold state right away, before any fold change arrives.
        if (DeviceFoldUtils.helper.isFoldDevice()) {
            updateFoldStatusChanged(DeviceFoldUtils.helper.isFolded(getContext()));
        }

        // The card stays in the loading state until the presenter supplies content, an install
        // prompt or an error.
        showLoading();
    }

    /**
     * Matches views by identity. The presenter action runs before the click is reported, and a
     * view matching none of the three branches is still reported.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == mErrorDownloadView) {
                mPresenter.installTips();
            } else if (view == mTipTopicContainer) {
                mPresenter.openTips(2);
            } else if (view == mTipsContainer) {
                mPresenter.openTips(1);
            }

            // 上报Tips卡点击事件
            reportClick(view);
        }
    };

    /**
     * The from value is "2" for mFromType 1 and "1" otherwise. Install clicks carry no jump type,
     * while banner and tip clicks carry "3". A failure while resolving strings is logged, and the
     * event is still reported with whatever fields were already set.
     */
    private void reportClick(View view) {
        ReportEvent event = new ReportEvent(7);
        event.setFrom((mFromType == 1) ? String.valueOf(2) : String.valueOf(1));
        try {
            if (view == mErrorDownloadView) {
                event.setClickArea(mContext.getString(R.string.report_tips_card_install));
                event.setTarget(mContext.getString(R.string.report_tips_card_install_view));
            } else if (view == mTipTopicContainer) {
                event.setClickArea("banner");
                event.setTarget(mContext.getString(R.string.report_tips_card_topic_detail));
                event.setJumpType("3");
            } else if (view == mTipsContainer) {
                event.setClickArea(mContext.getString(R.string.report_tips_card_entry));
                event.setTarget(mContext.getString(R.string.report_tips_card_detail));
                event.setJumpType("3");
            }
        } catch (Exception ex) {
            LogUtils.warn(TAG, "reportClick", ex);
        }
        ReportManager.getInstance().report(event);
    }

    /**
     * Both arguments are read without null checks, so both must be non-null. The switch from
     * loading or setup to content happens only while content is hidden, so repeated refreshes just
     * rebind text and images. For each image, a resource id other than 0 wins over the URL; with
     * neither, the previous image stays.
     */
    public void refreshCard(TipsInfo topicData, TipsInfo tipsInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                // Notifies the load manager every time content is bound, before any view changes.
                CardLoadManager.getInstance().onCardLoaded(7);
                mHeadLineTitleTv.setTextColor(getResources().getColor(R.color.hot_game_title_color, null));
                mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_white_selector);
                if (mContentLayout.getVisibility() != View.VISIBLE) {
                    mContentLayout.setVisibility(View.VISIBLE);
                    mErrorDownloadView.setVisibility(View.GONE);
                    mCommonCardStatusView.hide();
                }

                // topic info
                mTipTopicTitleTv.setText(topicData.getTitle());
                if (topicData.getIconResId() != 0) {
                    mTipTopicCoverIv.setImageResource(topicData.getIconResId());
                } else if (!TextUtils.isEmpty(topicData.getImageUrl())) {
                    ImageLoader.with(mContext)
                        .load(topicData.getImageUrl())
                        .placeholder(R.color.novel_default_bg_color)
                        .into(mTipTopicCoverIv);
                }

                // tip info
                mTipTitleTv.setText(tipsInfo.getTitle());
                mTipContentTv.setText(tipsInfo.getContent());
                // An empty label hides the label view rather than showing empty text.
                if (TextUtils.isEmpty(tipsInfo.getLabel())) {
                    mTipLabelTv.setVisibility(View.GONE);
                } else {
                    mTipLabelTv.setVisibility(View.VISIBLE);
                    mTipLabelTv.setText(tipsInfo.getLabel());
                }
                if (tipsInfo.getIconResId() != 0) {
                    mTipIconIv.setImageResource(tipsInfo.getIconResId());
                } else if (!TextUtils.isEmpty(tipsInfo.getImageUrl())) {
                    ImageLoader.with(mContext)
                        .load(tipsInfo.getImageUrl())
                        .placeholder(R.drawable.default_image)
                        .into(mTipIconIv);
                }
            }
        });
    }

    /**
     * Install-prompt state: content and status views are hidden, and the title color and more-icon
     * return to the defaults also used while loading.
     */
    public void showSetupView() {
        post(new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorDownloadView.setVisibility(View.VISIBLE);
                mCommonCardStatusView.hide();
                mHeadLineTitleTv.setTextColor(getResources().getColor(R.color.card_headline_title_text_color));
                mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more);
            }
        });
    }

    public void showLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorDownloadView.setVisibility(View.GONE);
                mCommonCardStatusView.showLoading();
                mHeadLineTitleTv.setTextColor(getResources().getColor(R.color.card_headline_title_text_color));
                mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more);
            }
        });
    }

    /**
     * Same reset as showLoading, but with the network-error status shown.
     */
    public void showNetworkError() {
        post(new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorDownloadView.setVisibility(View.GONE);
                mCommonCardStatusView.showNetworkError();
                mHeadLineTitleTv.setTextColor(getResources().getColor(R.color.card_headline_title_text_color));
                mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more);
            }
        });
    }

    /**
     * Picks 104 dp when folded and 161 dp otherwise, converted to pixels; does nothing before
     * inflation has found the container.
     */
    public void updateFoldStatusChanged(boolean isFold) {
        if (mTipTopicContainer != null) {
            ViewGroup.LayoutParams lp = mTipTopicContainer.getLayoutParams();
            lp.height = isFold ? CommonUtils.dp2px(mContext, 104.0f) : CommonUtils.dp2px(mContext, 161.0f);
        }
    }
}
