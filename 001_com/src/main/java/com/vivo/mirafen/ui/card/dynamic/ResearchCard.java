/*
 * Shows a survey card whose whole body opens a link. updateCardInfo stores the info's url in
 * mLinkUrl and fills the title, the description and an optional rounded image. The root click
 * listener set in onFinishInflate reads that field, so clicks do nothing until a non-empty url
 * arrives and do nothing again after a null update. Fast repeated taps are filtered before
 * deeplink 108 fires with the url.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.ResearchCardInfo;
import com.vivo.mirafen.util.CommonUtils;

import image.ImageLoader;

/**
 * 调研卡片
 */
public class ResearchCard extends BaseRecommandCard<ResearchCardInfo> {
    private LinearLayout mllRoot;
    private TextView mTvTitle;
    private TextView mTvDesc;
    private ImageView mIvImg;
    /**
     * Shared between updateCardInfo and the root click listener; an empty value makes the card
     * ignore clicks.
     */
    private String mLinkUrl;

    public ResearchCard(Context context) {
        this(context, null);
    }

    public ResearchCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResearchCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ResearchCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mllRoot = (LinearLayout) findViewById(R.id.ll_root);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        mllRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 没有数据的时候，无点击效果
                if (TextUtils.isEmpty(mLinkUrl)) {
                    return;
                }

                // 防双击
                if (!CommonUtils.isFastClick()) {
                    // The deeplink fires only when isFastClick reports that the tap is not a rapid
                    // repeat.
                    onCardViewDeeplink(108, mLinkUrl);
                }
            }
        });
    }

    @Override
    public void init(ResearchCardInfo researchCardInfo) {
        mCardTitleView.setTitle(getResources().getString(R.string.research_title));
        mCardTitleView.setIcon(R.drawable.icon_research);
        updateCardInfo(researchCardInfo);
    }

    @Override
    public void refreshCard(ResearchCardInfo researchCardInfo) {
        updateCardInfo(researchCardInfo);
    }

    public void updateCardInfo(ResearchCardInfo researchCardInfo) {
        if (researchCardInfo == null) {
            // Clearing the link disables clicks, but the previous title, description and image
            // stay on screen.
            mLinkUrl = "";
            return;
        }

        // 更新deeplink
        mLinkUrl = researchCardInfo.url;
        // 更新标题，若标题为空，则置空
        if (!TextUtils.isEmpty(researchCardInfo.title)) {
            mTvTitle.setText(researchCardInfo.title);
        } else {
            mTvTitle.setText("");
        }
        // 更新简介，若简介为空，则置空
        if (!TextUtils.isEmpty(researchCardInfo.desc)) {
            mTvDesc.setText(researchCardInfo.desc);
        } else {
            mTvDesc.setText("");
        }
        // 若图片地址为空，则不显示图片；否则，更新图片，边框四角弧度为6dp
        if (!TextUtils.isEmpty(researchCardInfo.imgeUrl)) {
            mIvImg.setVisibility(View.VISIBLE);
            // dp2px converts the 6dp radius to pixels for this context, and the research default
            // icon is passed as the placeholder.
            ImageLoader.with(mContext).load(researchCardInfo.imgeUrl).radius(CommonUtils.dp2px(mContext, 6.0F)).placeholder(R.drawable.research_default_icon).into(mIvImg);
        } else {
            mIvImg.setVisibility(View.GONE);
        }
    }
}
