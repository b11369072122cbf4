/*
 * Builds an ad card laid out like a comment: an avatar, the source name with an author tag, a
 * title followed by an ad tag, and a download button. The constructor stores its arguments, then
 * initView inflates the layout and finds the child views, and initData fills them from the
 * AdsItem. This order matters because initData writes into the views that initView found. Placing
 * the title and tag waits for the first global layout, since it needs the measured width of the
 * content container. Subclasses may override setAdDownloadBtnData and setAuthorTagStyle, and
 * initData calls both during construction.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.ad.listener.ImmersiveListener;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.baselibrary.utils.GlideUtils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

import tracker.AdEventTracker;
import logging.LogUtils2;
import app.ad.config.AdConfigManager;
import task.SafeRunnable;
import utils.ColorUtils2;
import uiutils.DarkModeUtils;
import utils.ResourceUtils;

@SuppressLint("ViewConstructor")
public class AdCommentView extends ImmersiveViewContainer {
    private static final String TAG = AdCommentView.class.getSimpleName();
    private RelativeLayout mFirstCommentLayout;
    private CircleImageView mCircleImageView;
    private TextView mUserNicknameTv;
    private TextView mCommentAuthorTagTv;
    private RelativeLayout mCommentContentContainer;
    private TextView mExpandableTextView;
    protected AdsItem mAdsItem;
    protected boolean mIsThird;
    private String mAdName;
    private String mTitleStr;
    private String mIconUrl;
    protected ImmersiveListener mImmersiveListener;
    private AdDownLoadButton mActionContainerFrameLayout;
    private View mAdsViewTagContainer;
    private View mAdsViewTag;
    /**
     * Background root inside whichever tag view setTitleAndAdsTag chose; it is null until that
     * method places a tag, and setDarkMode skips it while it is null.
     */
    private View mAdsViewTagRoot;


    public AdCommentView(Context context, AdsItem adsItem, boolean isThird, String adName, String title, String iconUrl, ImmersiveListener listener) {
        super(context);
        // Fields are assigned before initView because initView already reads mAdsItem to decide
        // whether the first comment row gets a click listener.
        mAdsItem = adsItem;
        mIsThird = isThird;
        mAdName = adName;
        mTitleStr = title;
        mIconUrl = iconUrl;
        mImmersiveListener = listener;
        initView();
        initData();
    }

    private void initData() {
        // Without an ad item nothing is bound: the avatar, name, author tag and title stay as
        // inflated, and no layout listener is added.
        if (mAdsItem == null) {
            return;
        }
        if (mActionContainerFrameLayout != null) {
            mActionContainerFrameLayout.setAdCommentView(true);
            mActionContainerFrameLayout.setImmersiveListener(mImmersiveListener);
            setAdDownloadBtnData(mActionContainerFrameLayout);
        }
        String avatarUrl = UgcSdkUnifyAdUtils.getAvatarUrl(mAdsItem, mIsThird, mIconUrl);
        // Loads the avatar asynchronously. Both callbacks post to this view, so the bitmap is set
        // on the UI thread, and a failed load falls back to a bundled default avatar drawable.
        GlideUtils.load(mCircleImageView, avatarUrl, new GlideUtils.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (mCircleImageView != null) {
                            mCircleImageView.setImageBitmap(bitmap);
                        }
                    }
                }));
            }

            @Override
            public void onFail() {
                post(new SafeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (mCircleImageView != null) {
                            mCircleImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.kxk_ad_render_comment_icon_avatar_login));
                        }
                    }
                }));
            }
        });

        mUserNicknameTv.setText(UgcSdkUnifyAdUtils.getSourceName(mAdsItem, mIsThird, mAdName));
        mCommentAuthorTagTv.setText("作者");
        setAuthorTagStyle(mCommentAuthorTagTv);
        // Runs once after the first layout pass and removes itself first, so setTitleAndAdsTag
        // reads the content container's measured width as set by that pass rather than the value
        // before layout.
        mExpandableTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setTitleAndAdsTag();
            }
        });
    }

    private void initView() {
        inflate(getContext(), R.layout.kxk_ad_render_comment_view, this);
        mFirstCommentLayout = findViewById(R.id.first_comment_item);
        mCircleImageView = findViewById(R.id.user_icon);
        mUserNicknameTv = findViewById(R.id.user_nickname);
        mCommentAuthorTagTv = findViewById(R.id.comment_author_tag);
        mActionContainerFrameLayout = findViewById(R.id.action_container);
        // Tag 10 marks the button and tag 9 marks this card; the same numbers are passed to
        // AdEventTracker.setClickArea when those areas are clicked.
        mActionContainerFrameLayout.setTag(10);
        mActionContainerFrameLayout.setButtonRadius(AdConfigManager.getInstance().getCornerRadius(3));
        mCommentContentContainer = findViewById(R.id.comment_content_container);
        mExpandableTextView = findViewById(R.id.comment_content);
        mAdsViewTagContainer = findViewById(R.id.comment_content_tag_container);
        // 标识区域视图的tag
        setTag(9);
        DarkModeUtils.register(this);
        setBackground(ResourceUtils.getDrawable(getContext(), R.drawable.kxk_ad_render_immersive_ads_comment_flow_bg));
        // Only DSP bidding ads make the first comment row clickable. The click records area 9 and
        // forwards to the listener, and it does nothing when no listener was given.
        if (UgcSdkUnifyAdUtils.isDspBiddingAd(mAdsItem)) {
            mFirstCommentLayout.setOnClickListener(view -> {
                if (mImmersiveListener != null) {
                    AdEventTracker.getInstance().setClickArea(9);
                    mImmersiveListener.onAdClick();
                }
            });
        }
    }

    @SuppressLint("InflateParams")
    private void setTitleAndAdsTag() {
        if (mAdsItem == null && mAdsViewTagContainer != null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            LogUtils2.log(TAG, "setTitleAndAdsTag context is null");
            return;
        }
        // A space is always appended so that the text has a last character for the tag span to
        // cover, and its width is measured as the gap before the tag.
        String title = UgcSdkUnifyAdUtils.getAdTitle(mAdsItem, mIsThird, mTitleStr) + " ";
        mAdsViewTagContainer.setVisibility(GONE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // 先添加标题
        spannableStringBuilder.append(title);
        // 是否需要挪行
        boolean needLineFeed;
        // With a blank title no tag is added anywhere, the tag container stays hidden and only the
        // space is shown.
        if (!TextUtils.isEmpty(title.trim())) {
            int mContentWidth = mCommentContentContainer.getMeasuredWidth();
            // 主标题占据的宽度
            float titleWidth = mExpandableTextView.getPaint().measureText(title.trim());
            // TextView最后一个字符到"广告Tag"前面的空白宽度
            float space = 0.0F;
            if (title.endsWith(" ")) {
                int index = title.trim().length();
                String last = title.substring(index);
                if (!TextUtils.isEmpty(last)) {
                    space = mExpandableTextView.getPaint().measureText(last);
                }
            }
            // 广告Tag占据的宽度
            float tagWidth = ResourceUtils.getDimension(getContext(), R.dimen.kxk_ad_render_comment_detail_tag_width);
            // 最后的空白区存不下"广告Tag"
            if ((mContentWidth - (titleWidth % mContentWidth)) > 0 && (mContentWidth - (titleWidth % mContentWidth)) < (space + tagWidth)) {
                needLineFeed = true;
            } else if (mContentWidth > 0 && titleWidth / mContentWidth > mExpandableTextView.getMaxLines()) {
                needLineFeed = true;
            } else {
                needLineFeed = false;
            }
            // tag 和 文案位于同一行（不需要挪行）
            if (!needLineFeed) {
                // Inline case: a fresh tag view is inflated without a parent and attached through
                // a TagClickSpan that covers only the trailing space, the last character of the
                // builder.
                View tagContainer = LayoutInflater.from(context).inflate(R.layout.kxk_ad_render_comment_desc_tag, null);
                mAdsViewTag = tagContainer;
                if (mAdsViewTag != null) {
                    mAdsViewTagRoot = mAdsViewTag.findViewById(R.id.comment_content_tag_container);
                    spannableStringBuilder.setSpan(new TagClickSpan(mAdsViewTag), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // 需要挪行
                mAdsViewTagContainer.setVisibility(VISIBLE);
                View tag = findViewById(R.id.comment_content_tag);
                mAdsViewTag = tag;
                if (mAdsViewTag != null) {
                    mAdsViewTagRoot = mAdsViewTag.findViewById(R.id.comment_content_tag_container);
                }
            }
        }
        mExpandableTextView.setText(spannableStringBuilder);
    }

    @Override
    public AdDownLoadButton getAdDownLoadButton() {
        return mActionContainerFrameLayout;
    }

    @Override
    public View getCommentAuthorTag() {
        return mCommentAuthorTagTv;
    }

    @Override
    public void setDownloadButtonText() {

    }

    /**
     * Colors follow three cases. If app info has a button color, that color is used for the
     * background and second color, and the same color at 40% alpha is used for the third. If app
     * info has no button color, or there is no app info, the resource defaults are used.
     * parseColor receives a default resource color for each use. With no ad item the method
     * returns before setting text colors and data.
     */
    protected void setAdDownloadBtnData(AdDownLoadButton adDownLoadButton) {
        if (adDownLoadButton != null) {
            if (mAdsItem != null && mAdsItem.appInfo != null) {
                String buttonRgb = mAdsItem.appInfo.bottomButtonRgb;
                if (!TextUtils.isEmpty(buttonRgb)) {
                    int defMainColor = ResourceUtils.getColor(R.color.kxk_ad_render_primary_03);
                    int appMainColor = ColorUtils2.parseColor(buttonRgb, defMainColor);
                    adDownLoadButton.setBackgroundColor(ColorUtils2.parseColor(buttonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    adDownLoadButton.setBackgroundSecondColor(ColorUtils2.parseColor(buttonRgb, ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color)));
                    // 设置进度颜色为app_info对应的Color带0.4透明度的颜色
                    adDownLoadButton.setBackgroundThirdAlphaColor(ColorUtils2.applyAlpha(appMainColor, 0.4f));
                } else {
                    adDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    adDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                    adDownLoadButton.setBackgroundThirdAlphaColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
                }
            } else if (mAdsItem != null) {
                adDownLoadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                adDownLoadButton.setBackgroundSecondColor(ResourceUtils.getColor(R.color.kxk_ad_render_ad_download_btn_color));
                adDownLoadButton.setBackgroundThirdColor(ResourceUtils.getColor(R.color.kxk_ad_render_third_ad_download_third_alpha_color));
            } else {
                return;
            }
            adDownLoadButton.setTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            adDownLoadButton.setPreTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            adDownLoadButton.setNextTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            adDownLoadButton.setProgressTextColor(ResourceUtils.getColor(R.color.kxk_ad_render_common_white));
            adDownLoadButton.setData(mAdsItem, "ad_view_area_comment_card");
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void setDarkMode(boolean isDarkMode) {
        // The superclass applies its own state first. Then the row background, nickname and
        // content text switch between dark and light resources, and the tag background changes
        // only if a tag has already been placed.
        super.setDarkMode(isDarkMode);
        if (isDarkMode) {
            // 暗黑模式
            mFirstCommentLayout.setBackgroundColor(getResources().getColor(R.color.kxk_ad_render_comment_list_view_bg_white_color_dark));
            mUserNicknameTv.setTextColor(getResources().getColor(R.color.kxk_ad_render_comment_while_theme_color_dark));
            mExpandableTextView.setTextColor(getResources().getColor(R.color.kxk_ad_render_comment_content_text_white_theme_color_dark));
            if (mAdsViewTagRoot != null) {
                mAdsViewTagRoot.setBackground(getResources().getDrawable(R.drawable.kxk_ad_render_immersive_desc_bg_dark));
            }
        } else {
            mFirstCommentLayout.setBackgroundColor(getResources().getColor(R.color.kxk_ad_render_comment_list_view_bg_white_color));
            mUserNicknameTv.setTextColor(getResources().getColor(R.color.kxk_ad_render_comment_while_theme_color));
            mExpandableTextView.setTextColor(getResources().getColor(R.color.kxk_ad_render_comment_content_text_white_theme_color));
            if (mAdsViewTagRoot != null) {
                mAdsViewTagRoot.setBackground(getResources().getDrawable(R.drawable.kxk_ad_render_immersive_desc_bg));
            }
        }

    }

    /**
     * Empty in this class; subclasses override it to style the author tag, and initData calls it
     * right after setting the tag's text.
     */
    public void setAuthorTagStyle(TextView textView){

    }
}
