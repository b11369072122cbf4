/*
 * Extends the bound-activity card with a game download button, run by a GameDownloadHelper that is
 * built in the constructor and follows window attach and detach. Step changes turn on one flag,
 * hasDownloaded on the video's bindActivityInfo. onButtonClick sets it and hasClickDownload reads
 * it. Once it is set, toStep1 jumps straight to steps two and three, and the button takes the
 * theme color. Layout and motion description depend on whether the anchor elements contain the
 * FIRST state. Detail taps open the game page unless a remote download is running.
 */
package com.quadedor.vv.small.detail.bind;

import theme.ColorUtils2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.BindActivityInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.vivo.game.downloader.RemoteDownloadManager;
import com.vivo.game.downloader.info.VGameInfo;

import com.quadedor.news.base.utils.ResourceUtils;
import utils.StringUtils2;
import utils.ViewUtils2;

import display.DeviceUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 视频Feeds游戏活动UI组件
 */
@SuppressLint("ViewConstructor")
public class BindGameActivityView extends BindActivityView implements GameDownloadHelper.Callback {
    private VGameInfo mVGameInfo;

    private TextView mGameRecommendDesc;
    private BindGameDownloadProgressButton mDownloadButton;
    private GameDownloadHelper mDownloadHelper;
    private TextView mDownloadButtonText;

    private View mActivityTypeLayout;

    public BindGameActivityView(Context context, @NotNull OnlineVideo onlineVideo, boolean editorRecommend,
                                @NotNull VGameInfo vGameInfo) {
        super(context, onlineVideo, editorRecommend);
        init(context, vGameInfo, onlineVideo);
    }

    @Override
    protected boolean isAutoDownload() {
        return true;
    }

    // 初始化数据
    private void init(Context context, @NotNull VGameInfo vGameInfo, @NotNull OnlineVideo onlineVideo) {
        // The text setup below needs the views found in initView and needs mBindActivityInfo; if
        // either is null it is skipped. An empty button description falls back to the default
        // details string, and an empty editor recommendation falls back to the default download
        // text.
        mVGameInfo = vGameInfo;

        if (mDownloadButtonText != null && mBindActivityInfo != null) {
            mDownloadButtonText.setText(StringUtils2.isEmpty(mBindActivityInfo.getButtonDesc()) ?
                    ResourceUtils.getString(R.string.kxk_bind_activity_details) : mBindActivityInfo.getButtonDesc());
        }

        if (mGameRecommendDesc != null && mBindActivityInfo != null) {
            String editorRecommend = StringUtils2.isEmpty(mBindActivityInfo.editorRecommend) ?
                    ResourceUtils.getString(R.string.kxk_sdk_game_download_desc_default_txt) : mBindActivityInfo.editorRecommend;
            mGameRecommendDesc.setText(editorRecommend);
        }

        // Built after mVGameInfo is assigned, since the helper receives it directly. This view is
        // passed as its callback, so onButtonClick and onClickNewGameCenter receive its events.
        mDownloadHelper = new GameDownloadHelper(context, mVGameInfo, onlineVideo.bindActivityInfo, null
                , mDownloadButton, this, 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDownloadHelper != null) {
            // Paired with onDetach below, so the helper is active only while this view is attached
            // to a window.
            mDownloadHelper.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDownloadHelper != null) {
            mDownloadHelper.onDetach();
        }
    }

    @Override
    protected boolean hasClickDownload() {
        // True only after onButtonClick has marked the video's bind info. The flag lives on the
        // OnlineVideo, so any view built for that same object sees it.
        return mOnlineVideo != null && mOnlineVideo.bindActivityInfo != null
                && mOnlineVideo.bindActivityInfo.hasDownloaded;
    }

    @Override
    protected void initView() {
        super.initView();
        mDownloadButton = findViewById(R.id.bind_game_activity_download_button);
        mDownloadButtonText = findViewById(R.id.bind_game_activity_download_desc);
        mGameRecommendDesc = findViewById(R.id.bind_activity_recommend_desc);
        mActivityTypeLayout = findViewById(R.id.activity_type_layout);
        initArea();
    }

    @Override
    protected void resetLayoutDescription() {
        // Without the FIRST anchor, the type layout is hidden and no motion description is loaded.
        // With it, the game motion description is loaded and the download button is hidden.
        if (!mAnchorElements.contains(BindActivityState.FIRST.getValue())) {
            ViewUtils2.setVisibility(mActivityTypeLayout, View.GONE);
        } else {
            loadDescription(R.xml.video_bind_game_activity_view_description);
            ViewUtils2.setVisibility(mDownloadButton, View.GONE);
        }
    }

    @Override
    public void onClickNewGameCenter() {
        if (mBindActivityArea == null) {
            return;
        }
        mBindActivityArea.performClick();
    }

    @Override
    public void onButtonClick() {
        if (mBindActivityInfo != null) {
            reportBindActivity(true, mBindActivityInfo.getId(), mOnlineVideo);
        }

        if (mOnlineVideo != null && mOnlineVideo.bindActivityInfo != null) {
            // Setting this flag is what later makes toStep1 skip ahead and makes toStep2 use the
            // theme color.
            mOnlineVideo.bindActivityInfo.hasDownloaded = true;
        }
    }

    @Override
    protected int getLayoutId() {
        // Null anchor elements also fall through to the step-two layout.
        return (mAnchorElements != null && mAnchorElements.contains(BindActivityState.FIRST.getValue())) ?
                R.layout.video_bind_game_activity_view : R.layout.video_bind_game_activity_view_step2;
    }

    @Override
    protected void toStep1() {
        // When the download was already clicked, the first step is skipped and both later steps
        // run in order.
        if (hasClickDownload()) {
            toStep2();
            toStep3();
        } else {
            super.toStep1();
            mBindActivityName.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    protected void toStep2() {
        if (mDownloadButton != null) {
            if (hasClickDownload()) {
                // The theme color marks a clicked download; otherwise the button gets the dark
                // default background.
                mDownloadButton.setBackgroundColor(ColorUtils2.getThemeColor());
            } else {
                mDownloadButton.setBackgroundColor(ResourceUtils.getColor(R.color.kxk_color_btn_status_common_bg_default_dark));
            }
        }
        super.toStep2();
        // In step two the name scrolls as a marquee, while step one cuts it off with an ellipsis.
        mBindActivityName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    @Override
    protected void toStep3() {
        super.toStep3();
        if (mDownloadButton != null) {
            mDownloadButton.setBackgroundColor(ColorUtils2.getThemeColor());
        }
    }

    @Override
    protected void reSetMaxWidth() {
        // Applies only to font levels above 2. Each width is a fraction of the screen width, cast
        // down to an int. On a screen 1080 px wide, the type is capped at 108 px, and the name and
        // recommendation at 194 px (1080 × 0.18 = 194.4).
        if (DeviceUtils.getFontLevel(getContext()) > 2) {
            int width = ResourceUtils.getScreenWidth();
            if (mBindActivityType != null) {
                mBindActivityType.setMaxWidth((int) (width * 0.1));
            }
            if (mBindActivityName != null) {
                mBindActivityName.setMaxWidth((int) (width * 0.18));
            }
            if (mBindActivityBtn != null) {
                mBindActivityBtn.setTextSize(9);
            }
            if (mGameRecommendDesc != null) {
                mGameRecommendDesc.setMaxWidth((int) (width * 0.18));
            }
            if (mBindActivityArea != null) {
                // Requests a new layout pass so the new width caps take effect.
                mBindActivityArea.requestLayout();
            }
        }
    }

    @Override
    protected void handleStep2() {
        super.handleStep2();
    }

    @Override
    protected void jumpDetail(Context context, String clickUrl) {
        // Opens the game's own detail page only when no remote download is running and both
        // context and game info exist. Otherwise the base class handles clickUrl.
        if (!RemoteDownloadManager.instance.isDownloading() && context != null && mVGameInfo != null) {
            DetailBinder.openGameDetail(context, mVGameInfo);
        } else {
            super.jumpDetail(context, clickUrl);
        }
    }

    @Override
    protected void loadDescription(int descriptionId) {
        // Returns quietly when the motion layout area was not found.
        if (mBindActivityArea == null) {
            return;
        }
        mBindActivityArea.loadLayoutDescription(descriptionId);
    }

    public void setBindGameViewInterface(GameDownloadHelper.Listener listener) {
        if (mDownloadHelper != null) {
            mDownloadHelper.setListener(listener);
        }
    }
}
