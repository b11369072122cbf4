/*
 * Builds one square episode cell: a number, a Lottie playing indicator, a download icon, a history
 * label and two badges (a rapid-play text and a VIP image). The adapter calls the show setters and
 * then setState on every bind. The setters work in pairs, download with history and rapid-play
 * with VIP: showing one hides the other, and hiding one leaves its partner alone. setState(true)
 * overrides them all, hiding every badge, painting the selected background, recolouring the number
 * and starting the animation; setState(false) restores the unselected look but does not bring
 * badges back.
 */
package com.vivo.video.vp.episodeselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.DimensionUtils;
import ui.common.RoundCornerUtils;
import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

/**
 * Item单元。
 *
 */

public class VpEpisodeItemView extends RelativeLayout {
    private static final String TAG = "VpEpisodeItemView";
    private Context mContext;
    /**
     * Background used by setState(true). setSelectedBgColor replaces it, and the new value takes
     * effect at the next setState call.
     */
    private int mSelectedColor = Color.parseColor("#E5FFFFFF");
    /**
     * Background for the unselected state; no setter changes it.
     */
    private int mUnSelectedColor = Color.parseColor("#1FFFFFFF");
    private TextView mEpisodeNumTv;
    private RelativeLayout mVipIvLayout;
    /**
     * Last state recorded by setState; it stays unchanged when setState returns early for a
     * missing view.
     */
    private boolean mIsSelected;
    private LottieAnimationView mPlayingLottie;
    private TextView mRapidPlayTv;
    private ImageView mVipIv;
    private ImageView mDownloadIcon;
    private RelativeLayout mRoot;
    private TextView mHistoryTv;
    /**
     * Position set by the adapter on each bind.
     */
    private int mIndex;
    public VpEpisodeItemView(Context context) {
        super(context);
        init(context);
    }

    public VpEpisodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VpEpisodeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated against this view so it gets matching layout params, but not attached; addView
        // below adds it once all children are configured.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_episode_item, this, false);
        DimensionUtils.setSize(context, mRoot, R.dimen.vp_episode_item_size, R.dimen.vp_episode_item_size);
        mEpisodeNumTv = (TextView) mRoot.findViewById(R.id.vp_episode_item_num);
        mPlayingLottie = (LottieAnimationView) mRoot.findViewById(R.id.vp_episode_item_lottie);
        mDownloadIcon = (ImageView) mRoot.findViewById(R.id.vp_episode_item_download);
        DimensionUtils.setSize(context, mDownloadIcon, R.dimen.vp_episode_item_download_size, R.dimen.vp_episode_item_download_size);
        mRapidPlayTv = (TextView) mRoot.findViewById(R.id.vp_episode_item_subscript);
        RoundCornerUtils.setRoundedBackground(mRapidPlayTv, 100, Color.parseColor("#1FFFFFFF")); // 背景color白12%
        mVipIvLayout = (RelativeLayout) mRoot.findViewById(R.id.vp_episode_item_vip_layout);
        mVipIv = (ImageView) mRoot.findViewById(R.id.vp_episode_item_vip);

        // Default VIP badge. The rounded drawable is scaled to 32 x 16 dp by the same steps
        // setVipIvRes uses, so a later setVipIvRes or setVipIvUrl replaces it.
        Bitmap output = RoundCornerUtils.createRoundedBitmap(getContext(), 100, R.drawable.common_vp_episode_item_vip_rectangle, false,false,false,true); // 圆角bitmap
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(output, DimensionUtils.dpToPx(mContext, 32), DimensionUtils.dpToPx(mContext, 16), true);
        mVipIv.setImageBitmap(scaledBitmap);
        DimensionUtils.setSize(context, mVipIvLayout, R.dimen.vp_episode_item_vip_width, R.dimen.vp_episode_item_vip_height);
        mHistoryTv = (TextView) mRoot.findViewById(R.id.vp_episode_item_history);
        DimensionUtils.setSquareSize(context, mVipIv, R.dimen.vp_episode_item_size);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mEpisodeNumTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mRapidPlayTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mHistoryTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        RoundCornerUtils.postRoundOutline(mRoot, 100);
        addView(mRoot);
        // Starts every cell in the unselected look, which needs all six child views found above.
        setState(false);
    }

    public void cancelAnimation() {
        if (mPlayingLottie != null) {
            mPlayingLottie.cancelAnimation();
        }
    }

    public ImageView getDownloadIcon() {
        return mDownloadIcon;
    }

    public TextView getEpisodeNumTv() {
        return mEpisodeNumTv;
    }

    public TextView getHistoryTv() {
        return mHistoryTv;
    }

    public LottieAnimationView getPlayingLottie() {
        return mPlayingLottie;
    }

    public TextView getRapidPlayTv() {
        return mRapidPlayTv;
    }

    public ImageView getVipIv() {
        return mVipIv;
    }

    public boolean isItemSelected() {
        return mIsSelected;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Lottie animation once the cell leaves the window; setState(true) starts it
        // again.
        cancelAnimation();
    }

    /**
     * Showing the icon hides the history label; hiding the icon leaves the history label as it
     * was. Nothing changes if either view is missing.
     */
    public void setDownloadIconShow(boolean show) {
        if (mDownloadIcon != null && mHistoryTv != null) {
            if (show) {
                mDownloadIcon.setVisibility(View.VISIBLE);
                mHistoryTv.setVisibility(View.GONE);
            } else {
                mDownloadIcon.setVisibility(View.GONE);
            }
        }

    }

    public void setEpisodeNum(String episodeNum) {
        // A null or empty number leaves the current text, so a reused cell keeps its previous
        // number.
        if (episodeNum != null && !"".equals(episodeNum) && mEpisodeNumTv != null) {
            mEpisodeNumTv.setText(episodeNum);
        }
    }

    /**
     * Mirror of setDownloadIconShow: showing the label hides the download icon, and hiding the
     * label leaves the icon alone.
     */
    public void setHistoryShow(boolean show) {
        if (mDownloadIcon != null && mHistoryTv != null) {
            if (show) {
                mHistoryTv.setVisibility(View.VISIBLE);
                mDownloadIcon.setVisibility(View.GONE);
            } else {
                mHistoryTv.setVisibility(View.GONE);
            }
        }
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setLottieFile(String lottieFile) {
        // The name is passed to LottieAnimationView.setAnimation, which reads it as an asset name;
        // null or empty keeps the current animation.
        if (lottieFile != null && !"".equals(lottieFile) && mPlayingLottie != null) {
            mPlayingLottie.setAnimation(lottieFile);
        }
    }

    public void setOnItemClickListener(OnEpisodeItemClickListener onEpisodeItemClickListener, boolean clickEnabled) {
        // Does nothing when the listener or the root is null. clickEnabled picks
        // ViewClickHelper.throttleClick on the root; otherwise the same kind of handler is set
        // directly with setOnClickListener.
        if (onEpisodeItemClickListener != null && mRoot != null) {
            if (clickEnabled) {
                ViewClickHelper.throttleClick(mRoot, mRoot, new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // 监听器没有可调用的回调方法
                        throw new NullPointerException();
                    }
                });
            } else {
                mRoot.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // 监听器没有可调用的回调方法
                        throw new NullPointerException();
                    }
                });
            }
        }
    }

    /**
     * Showing the rapid-play text hides the VIP image; hiding the text leaves the VIP image alone.
     */
    public void setRapidPlayShow(boolean show) {
        if (mVipIv != null && mRapidPlayTv != null) {
            if (show) {
                mRapidPlayTv.setVisibility(View.VISIBLE);
                mVipIv.setVisibility(View.GONE);
            } else {
                mRapidPlayTv.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectedBgColor(Integer bgColor) {
        // Null keeps the current colour, so a caller may pass null to keep the default.
        if (bgColor == null) {
            return;
        }
        mSelectedColor = bgColor;
    }

    public void setState(boolean isSelected) {
        // All six views must exist; otherwise neither the state nor any visibility changes.
        if (mPlayingLottie == null || mEpisodeNumTv == null || mDownloadIcon == null || mRapidPlayTv == null || mVipIv == null || mHistoryTv == null) {
            return;
        }
        mIsSelected = isSelected;
        if (isSelected) {
            setBgColor(mSelectedColor);
            mPlayingLottie.setVisibility(View.VISIBLE);
            mPlayingLottie.playAnimation();
            mEpisodeNumTv.setTextColor(Color.parseColor("#456FFF"));
            mDownloadIcon.setVisibility(View.GONE);
            // Selection hides every badge, and the unselected branch does not undo this, so the
            // show setters must run again to restore badges, as the adapter's bind does before
            // each setState.
            mRapidPlayTv.setVisibility(View.GONE);
            mVipIv.setVisibility(View.GONE);
            mHistoryTv.setVisibility(View.GONE);
        } else {
            setBgColor(mUnSelectedColor);
            mPlayingLottie.setVisibility(View.GONE);
            mPlayingLottie.cancelAnimation();
            mEpisodeNumTv.setTextColor(Color.parseColor("#E5FFFFFF"));
        }
    }

    public void setVipIvRes(Integer vipIvRes) {
        if (mVipIv != null) {
            // Rounds the drawable with radius argument 100 and the same corner flags as init, then
            // scales it to 32 x 16 dp.
            Bitmap output = RoundCornerUtils.createRoundedBitmap(getContext(), 100, vipIvRes, false, false, false, true);// 圆角bitmap
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(output, DimensionUtils.dpToPx(mContext, 32), DimensionUtils.dpToPx(mContext, 16), true);
            mVipIv.setImageBitmap(scaledBitmap);
        }
    }

    /**
     * Showing the VIP image hides the rapid-play text; hiding the image leaves that text alone.
     */
    public void setVipIvShow(boolean show) {
        if (mVipIv != null && mRapidPlayTv != null) {
            if (show) {
                mVipIv.setVisibility(View.VISIBLE);
                mRapidPlayTv.setVisibility(View.GONE);
            } else {
                mVipIv.setVisibility(View.GONE);
            }
        }
    }

    public void setVipIvUrl(String vipIvUrl) {
        if (vipIvUrl != null && !("".equals(vipIvUrl)) && mContext != null) {
            // Loads the URL as a bitmap with Glide into a custom target. The image arrives later
            // in onResourceReady, so the badge keeps its current bitmap until then.
            Glide.with(mContext).asBitmap().m(R.drawable.common_vp_episode_item_vip).load(vipIvUrl).d().into(new CustomTarget<Bitmap>() {
                // Clearing does nothing, so the last badge bitmap stays on the view.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (mVipIv != null) {
                        // Same rounding and 32 x 16 dp scaling as setVipIvRes, so URL badges and
                        // resource badges end up the same size.
                        Bitmap output = RoundCornerUtils.roundCornerBitmap(resource, RoundCornerUtils.getCornerRadius(mContext, 100), false,false,false,true);// 圆角bitmap
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(output, DimensionUtils.dpToPx(mContext, 32), DimensionUtils.dpToPx(mContext, 16), true);
                        mVipIv.setImageBitmap(scaledBitmap);
                    }
                }
            });
        }
    }

    private void setBgColor(int bgColor) {
        if (mRoot == null) {
            return;
        }
        // The drawable from resources may share its state with other users of the same resource,
        // so mutate() separates it before setColor.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.common_vp_episode_item_bg).mutate();
        drawable.setColor(bgColor);
        mRoot.setBackground(drawable);
        // The outline is posted again after the background swap, as init does.
        RoundCornerUtils.postRoundOutline(mRoot, 100);
    }
}
