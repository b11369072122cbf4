/*
 * Builds a follow control: an avatar with a VIP badge, a nickname, and a follow/unfollow button
 * area that can swap to a loading indicator. initView inflates the layout, caches the children,
 * puts a default image in the avatar slot, and sets corner styles and font weights. A click on
 * either button passes through a throttled wrapper. The wrapper shows the loading layout and then
 * calls the caller's listener. The loading layout stays up until the caller reports the outcome
 * through setFollowBtnState, which hides loading and shows the matching button. The avatar can
 * come from a custom view, a drawable resource or a network URL.
 */
package com.vivo.video.vp.follow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpLoadingView;

import ui.common.RoundCornerUtils;
import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

public class VpFollowBtnView extends RelativeLayout {
    private static final String TAG = "VpFollowBtnView";

    private RelativeLayout mRoot;
    private LinearLayout mAvatarLayout;
    private LinearLayout mAvatarVipLayout;
    private VpRoundImageView mAvatarIv;
    private VpRoundImageView mAvatarVipIv;
    private TextView mNickNameTv;
    private FrameLayout mFollowBtnLayout;
    private RelativeLayout mFollowLoadingLayout;
    private RelativeLayout mFollowLoadingContainer;
    private TextView mFollowLoadingTv;
    private VpLoadingView mFollowLoading;
    private TextView mFollowBtn;
    private TextView mUnFollowBtn;

    public VpFollowBtnView(Context context) {
        super(context);
        initView(context);
    }

    public VpFollowBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpFollowBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's XML layout params. That is why
        // WRAP_CONTENT params are set on the next lines before the root is added.
        mRoot = (RelativeLayout) inflater.inflate(R.layout.common_vp_follow_layout, null, false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRoot.setLayoutParams(params);

        mAvatarLayout = mRoot.findViewById(R.id.vp_follow_avatar_layout);
        mAvatarVipLayout = mRoot.findViewById(R.id.vp_follow_avatar_vip_layout);
        mAvatarVipIv = mRoot.findViewById(R.id.vp_follow_avatar_vip);
        mAvatarIv = mRoot.findViewById(R.id.vp_follow_avatar);
        // default avatar shown until a custom one is set
        ImageView defaultAvatar = new ImageView(context);
        defaultAvatar.setImageResource(R.drawable.common_vp_follow_avatar_default);
        // setAvatar clears this layout, so this default image lasts only until a custom avatar
        // view is passed in.
        mAvatarLayout.addView(defaultAvatar);

        mNickNameTv = mRoot.findViewById(R.id.vp_follow_nickname);
        mFollowBtnLayout = mRoot.findViewById(R.id.vp_follow_follow_layout);
        mFollowLoadingLayout = mRoot.findViewById(R.id.vp_follow_loading_layout);
        mFollowLoadingTv = mRoot.findViewById(R.id.vp_follow_loading_bg);
        mFollowLoadingContainer = mRoot.findViewById(R.id.vp_follow_loading_container);
        mFollowLoading = mRoot.findViewById(R.id.vp_follow_loading);
        mFollowBtn = mRoot.findViewById(R.id.vp_follow_follow);
        mUnFollowBtn = mRoot.findViewById(R.id.vp_follow_unfollow);

        // Also called again by both setFollowBtnColor overloads after they replace the follow
        // button background, so all three button views keep the same corner style.
        resetBtnCorner();

        VpFontTypeFaceUtils.applyFontWeight(getContext(), mFollowBtn, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mUnFollowBtn, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);

        RoundCornerUtils.applyCornerStyle(mRoot, 102);
        addView(mRoot);
    }

    private void resetBtnCorner() {
        RoundCornerUtils.applyCornerStyle(mFollowBtn, 101);
        RoundCornerUtils.applyCornerStyle(mUnFollowBtn, 101);
        RoundCornerUtils.applyCornerStyle(mFollowLoadingTv, 101);
    }

    /**
     * Called from the follow and unfollow click wrappers before the caller's listener runs. It
     * hides the whole button container, so the user cannot tap again while the request is pending.
     */
    private void startLoading() {
        if (mFollowBtnLayout != null && mFollowLoadingLayout != null && mFollowLoading != null) {
            mFollowBtnLayout.setVisibility(GONE);
            mFollowLoadingLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Only setFollowBtnState calls this, so loading stays visible until the caller reports a
     * result.
     */
    private void stopLoading() {
        if (mFollowBtnLayout != null && mFollowLoading != null) {
            mFollowBtnLayout.setVisibility(VISIBLE);
            mFollowLoadingLayout.setVisibility(GONE);
        }
    }

    /**
     * 切换加载样式
     */
    public void changeLoadingStyle(int style) {
        if (mFollowLoading != null) {
            mFollowLoading.changeStyle(style);
        }
    }

    /**
     * Returns a new array on each call, with the follow button at index 0 and the unfollow button
     * at index 1.
     */
    public TextView[] getFollowBtnViews() {
        return new TextView[]{mFollowBtn, mUnFollowBtn};
    }

    /**
     * Removes every child of the avatar layout, including the default image from initView, before
     * adding the given view. Android rejects a view that already has a parent, so the caller must
     * pass a detached one.
     */
    public void setAvatar(ImageView avatar) {
        if (mAvatarLayout == null) {
            Log.e(TAG, "mAvatarLayout is null");
            return;
        }
        mAvatarLayout.removeAllViews();
        mAvatarLayout.addView(avatar);
    }

    public void setAvatarVip(ImageView avatarVip) {
        if (mAvatarVipLayout == null) {
            Log.e(TAG, "mAvatarVipLayout is null");
            return;
        }
        mAvatarVipLayout.removeAllViews();
        mAvatarVipLayout.addView(avatarVip);
    }

    /**
     * Replaces whatever the loading container holds with the caller's view. The view fills the
     * container and is centered. If the container was not found, the call does nothing.
     */
    public void setCustomLoading(View customLoading) {
        if (mFollowLoadingContainer != null) {
            mFollowLoadingContainer.removeAllViews();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            customLoading.setLayoutParams(params);
            mFollowLoadingContainer.addView(customLoading);
        }
    }

    public void setFollowBtnColor(@ColorInt int color) {
        // mutate() gives this drawable its own state, so setting the color does not change other
        // users of the same drawable resource. Each call loads a fresh drawable.
        GradientDrawable follow = (GradientDrawable) getResources().getDrawable(R.drawable.common_vp_follow_follow_bg).mutate();
        follow.setColor(color);
        mFollowBtn.setBackground(follow);
        resetBtnCorner();
    }

    /**
     * make the color of the background gradient divergence
     *
     * @param startColor the start color of background
     * @param endColor   the end color of background
     */
    public void setFollowBtnColor(@ColorInt int startColor, @ColorInt int endColor) {
        GradientDrawable follow = (GradientDrawable) getResources().getDrawable(R.drawable.common_vp_follow_follow_bg).mutate();
        // The two colors become the gradient's start and end, following the orientation defined in
        // the drawable resource.
        follow.setColors(new int[]{startColor, endColor});
        mFollowBtn.setBackground(follow);
        resetBtnCorner();
    }

    /**
     * true shows the follow button and false shows the unfollow button. In both cases the loading
     * layout is hidden first. If either button is missing, nothing changes, including the loading
     * state.
     */
    public void setFollowBtnState(boolean followState) {
        if (mFollowBtn == null || mUnFollowBtn == null) {
            return;
        }
        stopLoading();
        if (followState) {
            mFollowBtn.setVisibility(VISIBLE);
            mUnFollowBtn.setVisibility(GONE);
        } else {
            mFollowBtn.setVisibility(GONE);
            mUnFollowBtn.setVisibility(VISIBLE);
        }
    }

    public void setFollowBtnVisibility(int visibility) {
        mFollowBtnLayout.setVisibility(visibility);
    }

    public void setLocalAvatar(int avatar) {
        // Zero is never a valid resource id, so it is logged and skipped, and the current image
        // stays.
        if (avatar == 0) {
            Log.e(TAG, "avatar is null or empty!");
            return;
        }
        mAvatarIv.setImageResource(avatar);
    }

    public void setLocalAvatarVip(int avatarVip) {
        if (avatarVip == 0) {
            Log.e(TAG, "avatarVip is null or empty!");
            return;
        }
        mAvatarVipIv.setImageResource(avatarVip);
    }

    public void setNetAvatar(String avatar) {
        // A null or empty URL is logged and skipped. Otherwise Glide, tied to this view's
        // lifecycle, loads the URL into the avatar image with the default avatar drawable passed
        // to both g0 and m.
        if (avatar == null || "".equals(avatar)) {
            Log.e(TAG, "avatar url is null or empty!");
            return;
        }
        Glide.with(this)
                .load(avatar)
                .g0(R.drawable.common_vp_follow_avatar_default)
                .m(R.drawable.common_vp_follow_avatar_default)
                .d()
                .N0(mAvatarIv);
    }

    public void setNetAvatarVip(String avatarVip) {
        // Same flow as setNetAvatar, but the VIP badge drawable is passed to g0 and m and the
        // result goes into the VIP image.
        if (avatarVip == null || "".equals(avatarVip)) {
            Log.e(TAG, "avatar url is null or empty!");
            return;
        }
        Glide.with(this)
                .load(avatarVip)
                .g0(R.drawable.common_vp_up_avatar_vip)
                .m(R.drawable.common_vp_up_avatar_vip)
                .d()
                .N0(mAvatarVipIv);
    }

    public void setNickName(String nickName) {
        if (nickName == null || "".equals(nickName)) {
            Log.e(TAG, "nickname is null or empty!");
            return;
        }

        if (mNickNameTv != null) {
            mNickNameTv.setText(nickName);
            // The regular weight is applied again after each text change.
            VpFontTypeFaceUtils.applyFontWeight(getContext(), mNickNameTv, VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        }
    }

    public void setNickNameVisibility(int visibility) {
        mNickNameTv.setVisibility(visibility);
    }

    public void setOnAvatarClickListener(OnClickListener listener) {
        if (listener == null) {
            Log.e(TAG, "avatar listener is null!");
            return;
        }
        // The listener is set on the avatar container rather than on one image, so it stays
        // attached when setAvatar swaps the child view.
        mAvatarLayout.setOnClickListener(listener);
    }

    public void setOnFollowBtnClickListener(final ThrottledClickListener listener) {
        if (listener == null) {
            Log.e(TAG, "follow listener is null!");
            return;
        }
        // The wrapper calls super first, then startLoading, then the caller's listener, so the
        // loading layout is already showing when the caller's handler runs.
        ViewClickHelper.bindClickListener(mFollowBtn, mFollowBtn, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                super.onThrottledClick(view);
                startLoading();
                listener.onThrottledClick(view);
            }
        });
    }

    public void setOnNickNameClickListener(OnClickListener listener) {
        if (listener == null) {
            Log.e(TAG, "nickname listener is null!");
            return;
        }
        mNickNameTv.setOnClickListener(listener);
    }

    public void setOnUnFollowBtnClickListener(final ThrottledClickListener listener) {
        if (listener == null) {
            Log.e(TAG, "unfollow listener is null!");
            return;
        }
        // Same wrapping as the follow button: the throttled click first shows loading, then
        // forwards to the caller, who must later call setFollowBtnState to restore the buttons.
        ViewClickHelper.bindClickListener(mUnFollowBtn, mUnFollowBtn, new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                super.onThrottledClick(view);
                startLoading();
                listener.onThrottledClick(view);
            }
        });
    }
}
