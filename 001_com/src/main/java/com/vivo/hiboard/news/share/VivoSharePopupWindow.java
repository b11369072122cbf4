/*
 * Builds a share panel shown at the bottom of the screen, listing share targets as icon, label and
 * numeric share type in a RecyclerView. The constructor sizes the window, fills mList and only
 * then inflates the view, because the folded layout uses the list size as the grid's column count.
 * A tapped item reports its share type through onItemClickListener, and the close button reports a
 * cancel. The window registers with EventBus when built and unregisters in dismiss. A night-mode
 * event or a fold-state change closes it without animation. Icons are styled on a background
 * handler and then set on the ImageView's thread.
 */
package com.vivo.hiboard.news.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.hiboard.ConfigurationChangeListener;
import com.vivo.hiboard.common.ui.ViewUtils;
import com.vivo.hiboard.common.ui.FoldStateHelper;
import com.vivo.hiboard.foldable.FoldableHelper;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.share.utils.ShareBitmapUtils;
import com.vivo.hiboard.news.feedback.SpaceItemDecoration;
import com.vivo.hiboard.news.skinmanager.SkinManager;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.popupwindow.AlphaPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VivoSharePopupWindow extends AlphaPopWindow {
    private View mAnchorView;

    private Context mContext;
    /**
     * May be null; taps and the close button then do nothing.
     */
    public onItemClickListener mListener;
    /**
     * initWindowView runs inside the constructor, so it always sees false here. Later calls to
     * setNeedNightMode only change the title and item text colors chosen in setTitle and bindView.
     */
    private boolean needNightMode;
    private TextView mTitleView;
    private ClickableImageViewAlpha mIvCancel;
    private RecyclerView mRecycler;
    private RecyclerView.ItemDecoration mItemDecoration;
    private ContextListAdapter mListAdapter;
    private String TAG = "TAG_VivoSharePopupWindow";
    /**
     * Insertion order is display order, and in the folded layout its size is the grid's span
     * count.
     */
    private List<DisplayResolveInfo> mList = new ArrayList<>();

    public VivoSharePopupWindow(Context context, boolean showWeChat, boolean showQQ, boolean showWeibo,
                                boolean shouldCollect, boolean shouldShowSms, boolean showMore,
                                View anchorView) {
        mContext = context;
        mAnchorView = anchorView;
        // initList must come before initWindowView, since fitLayoutByFoldState reads mList.size()
        // for the grid columns.
        initialWindowSize();
        // WeChat entries are always shown
        initList(true, showQQ, showWeibo, shouldCollect, shouldShowSms, showMore);
        initWindowView();
        // The check avoids registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDayNightChange(NightModeChangeEvent event) {
        HiLogger.log(TAG, "on day night mode change");
        dismissWindow();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setNeedNightMode(boolean needNightMode) {
        this.needNightMode = needNightMode;
    }

    private void initialWindowSize() {
        // Width is the screen width capped at 492dp. For example, a 1080px-wide screen at density
        // 3 gives about 1476px for 492dp, so the width stays 1080.
        int screenWidth = Math.min(BaseUtils.getScreenWidth(mContext), BaseUtils.dip2px(mContext, 492.0f));
        setWidth(screenWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initWindowView() {
        // A single decoration instance is kept so fitLayoutByFoldState can add and remove the same
        // object.
        mItemDecoration = new SpaceItemDecoration(BaseUtils.dip2px(mContext, 8.0f));
        @SuppressLint("InflateParams") ViewGroup menuView =
                (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.news_vivo_share_dialog, null);
        if (needNightMode) {
            ViewUtils.setNightModeType(menuView, 0);
        } else {
            ViewUtils.setNightModeType(menuView, 1);
        }
        mTitleView = menuView.findViewById(R.id.context_list_title);
        mIvCancel = menuView.findViewById(R.id.iv_close);
        mRecycler = menuView.findViewById(R.id.context_list);

        // The layout is picked once, from the configuration current at construction.
        fitLayoutByFoldState(FoldStateHelper.Companion.isFoldState(mContext.getResources().getConfiguration()));

        com.vivo.hiboard.ConfigurationChangeManager.INSTANCE.register(menuView, new ConfigurationChangeListener() {
            // Captures the configuration at registration, so later changes are compared against
            // the state the layout was built for. A fold change closes the window instead of
            // relaying it out.
            private FoldableHelper foldableHelper =
                    new FoldableHelper(mContext.getResources().getConfiguration());

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (foldableHelper.isFoldStateChanged(newConfig)) {
                    dismissWindow();
                }
            }
        });

        mListAdapter = new ContextListAdapter();
        mRecycler.setAdapter(mListAdapter);

        // Only notifies the listener; the window is not dismissed here, so the listener has to do
        // it.
        mIvCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemCancelListener();
            }
        });

        setContentView(menuView);
    }

    // Fold state uses a padded single-row grid, otherwise a horizontal list with item spacing
    private void fitLayoutByFoldState(boolean isFolded) {
        if (isFolded) {
            setBackgroundDrawable(
                    SkinManager.INSTANCE.getDrawable(mContext,
                            R.drawable.news_comprehensive_panel_in_detail_fold_bg));

            // Removes the spacing that the horizontal layout uses; the count check skips it when
            // none was added.
            if (mRecycler.getItemDecorationCount() > 0) {
                mRecycler.removeItemDecoration(mItemDecoration);
            }
            int recyclerPaddingH = BaseUtils.dip2px(mContext, 28.0f);
            int titlePaddingH = BaseUtils.dip2px(mContext, 42.0f);
            mTitleView.setPadding(titlePaddingH, 0, titlePaddingH, 0);
            mRecycler.setPadding(recyclerPaddingH, 0, recyclerPaddingH, 0);

            // One column per entry puts every target in a single row. For example, WeChat, Moments
            // and copy link give 3 columns. Copy link is always added, so the span count is at
            // least 1.
            mRecycler.setLayoutManager(new GridLayoutManager(mContext, mList.size()));
        } else {
            setBackgroundDrawable(
                    SkinManager.INSTANCE.getDrawable(mContext,
                            R.drawable.news_comprehensive_panel_in_detail_bg));

            // The guard keeps the spacing from being added twice.
            if (mRecycler.getItemDecorationCount() == 0) {
                mRecycler.addItemDecoration(mItemDecoration);
            }

            mRecycler.setLayoutManager(
                    new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        }
    }

    /**
     * Appends entries in a fixed order: WeChat, WeChat friend, QQ, QZone, Weibo, SMS, copy link,
     * more. With shouldCollect the five WeChat/QQ/Weibo codes become 11 to 15 instead of 1 to 5,
     * while SMS (8), copy (7) and more (6) never change. For example, shouldCollect true with only
     * showMore also set gives types 11, 12, 7, 6.
     */
    private void initList(boolean showWeChat, boolean showQQ, boolean showWeibo,
                          boolean shouldCollect, boolean shouldShowSms, boolean showMore) {
        if (showWeChat) {
            String weixinTitle = mContext.getString(R.string.share_to_weixin);
            // Prefers the icon stored for the package and falls back to a bundled icon. The QQ and
            // Weibo lookups below have no fallback, so their drawable may be null.
            Drawable wechatDrawble = ShareUtils.mDrawableMap.get("com.tencent.mm");
            wechatDrawble = (wechatDrawble != null ? wechatDrawble :
                    ContextCompat.getDrawable(mContext, R.drawable.wx_share_icon));
            DisplayResolveInfo share = shouldCollect ? new DisplayResolveInfo(weixinTitle, wechatDrawble, 11) :
                    new DisplayResolveInfo(weixinTitle, wechatDrawble, 1);
            mList.add(share);

            String wxFriendTitle = mContext.getString(R.string.share_to_weixin_friend);
            Drawable wxFriendDrawble =
                    ContextCompat.getDrawable(mContext, R.drawable.wx_friend);
            DisplayResolveInfo friend = shouldCollect ? new DisplayResolveInfo(wxFriendTitle, wxFriendDrawble, 12) :
                    new DisplayResolveInfo(wxFriendTitle, wxFriendDrawble, 2);
            mList.add(friend);
        }
        if (showQQ) {
            String qqTitle = mContext.getString(R.string.share_to_qq);
            Drawable qqDrawble = ShareUtils.mDrawableMap.get("com.tencent.mobileqq");
            DisplayResolveInfo qqShare = shouldCollect ? new DisplayResolveInfo(qqTitle, qqDrawble, 13) :
                    new DisplayResolveInfo(qqTitle, qqDrawble, 3);
            mList.add(qqShare);

            String qqZoneTitle = mContext.getString(R.string.share_to_qqZone);
            Drawable qqZoneDrawble = ContextCompat.getDrawable(mContext, R.drawable.q_zone);
            DisplayResolveInfo qqZoneTspace = shouldCollect ? new DisplayResolveInfo(qqZoneTitle, qqZoneDrawble, 14) :
                    new DisplayResolveInfo(qqZoneTitle, qqZoneDrawble, 4);
            mList.add(qqZoneTspace);
        }
        if (showWeibo) {
            String wbTitle = mContext.getString(R.string.share_to_weibo);
            Drawable wbDrawble = ShareUtils.mDrawableMap.get("com.sina.weibo");
            DisplayResolveInfo wbShare = shouldCollect ? new DisplayResolveInfo(wbTitle, wbDrawble, 15) :
                    new DisplayResolveInfo(wbTitle, wbDrawble, 5);
            mList.add(wbShare);
        }

        if (shouldShowSms) {
            String smsTitle = mContext.getString(R.string.app_sms);
            Drawable smsDrawble = AppInstallUtils.getAppIcon(mContext, "com.android.mms", false, true);
            DisplayResolveInfo smsShare = new DisplayResolveInfo(smsTitle, smsDrawble, 8);
            mList.add(smsShare);
        }

        // Added unconditionally, so the list is never empty.
        String copyTitle = mContext.getString(R.string.copy_link);
        Drawable copyDrawble = ContextCompat.getDrawable(mContext, R.drawable.copy_link);
        DisplayResolveInfo copyShare = new DisplayResolveInfo(copyTitle, copyDrawble, 7);
        mList.add(copyShare);

        if (showMore) {
            String moreTitle = mContext.getString(R.string.more);
            // The icon depends on the device UI style.
            Drawable moreDrawble = DeviceUtils.isNewUiStyle()
                    ? ContextCompat.getDrawable(mContext, R.drawable.news_detail_title_more)
                    : ContextCompat.getDrawable(mContext, R.drawable.news_news_detail_more_icon);
            DisplayResolveInfo moreShare = new DisplayResolveInfo(moreTitle, moreDrawble, 6);
            mList.add(moreShare);
        }
    }

    public void show() {
        // Focusable and outside-touchable lets a touch outside the window close it. The window is
        // placed at the bottom of the anchor's root view.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popupwindow_anim);
        showAtLocation(mAnchorView.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    private void dismissWindow() {
        if (isShowing()) {
            // Animation is turned off before dismissing, so forced closes from night-mode or fold
            // changes happen at once. The isShowing check makes repeated events harmless.
            setAnimationStyle(0);
            dismiss();
        }
    }

    public void setTitle(String title) {
        // Makes the title visible; it is hidden otherwise only if the layout hides it.
        if (mTitleView != null) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
            // With night mode the color comes from SkinManager; otherwise it is read straight from
            // resources.
            int textColor = needNightMode
                    ? SkinManager.INSTANCE.getColor(mContext, R.color.news_news_detail_share_title_color)
                    : mContext.getResources().getColor(R.color.news_news_detail_share_title_color);
            mTitleView.setTextColor(textColor);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    private class DisplayResolveInfo {
        private CharSequence name;
        private Drawable drawable;
        /**
         * The code reported to the listener when this entry is tapped.
         */
        private int shareType;

        public DisplayResolveInfo(CharSequence name, Drawable drawable, int shareType) {
            this.name = name;
            this.drawable = drawable;
            this.shareType = shareType;
        }
    }

    public interface onItemClickListener {
        /**
         * Receives the entry's shareType, widened to long.
         */
        void onItemClickListener(long which);

        void onItemCancelListener();
    }

    /**
     * Reads mList directly and never calls notify methods; the list is complete before this
     * adapter is attached.
     */
    private class ContextListAdapter extends RecyclerView.Adapter<ShareViewHolder> {
        public ContextListAdapter() {

        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.news_share_item, parent, false);
            // Sets the item width each time it attaches, based on the RecyclerView's current
            // layout manager. In the grid it uses match-parent to fill its column; in the
            // horizontal list it uses wrap-content.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager) {
                        v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (((RecyclerView) parent).getLayoutManager() instanceof LinearLayoutManager) {
                        v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // ignore onViewDetachedFromWindow
                }
            });
            return new ShareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            holder.bindView(holder, position);
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }
    }

    private class ShareViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvAppName;
        private ImageView mIvAppIcon;

        public ShareViewHolder(View itemView) {
            super(itemView);
            mTvAppName = itemView.findViewById(R.id.app_name);
            mIvAppIcon = itemView.findViewById(R.id.app_icon);
        }

        /**
         * holder is the same object as this, as passed by onBindViewHolder.
         */
        public void bindView(ShareViewHolder holder, int position) {
            final DisplayResolveInfo displayResolveInfo = mList.get(position);
            holder.mTvAppName.setText(displayResolveInfo.name);
            int textColor = needNightMode
                    ? SkinManager.INSTANCE.getColor(mContext, R.color.news_news_detail_share_item_color)
                    : mContext.getResources().getColor(R.color.news_news_detail_share_item_color);
            holder.mTvAppName.setTextColor(textColor);
            setIconView(holder.mIvAppIcon, displayResolveInfo.drawable);
            // The click listener is replaced on every bind, so a recycled view reports the entry
            // it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClickListener(displayResolveInfo.shareType);
                    }
                }
            });
        }
    }

    private void setIconView(ImageView imageView, Drawable drawable) {
        // Styling and bitmap conversion run on the background handler. The result is posted back
        // through the ImageView, so the view is only touched on its own thread.
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Drawable iconDrawable = AppInstallUtils.getStyledIcon(mContext, drawable, false, true);
                Bitmap iconBitmap = null;
                // If styling returns null, the original drawable is converted. A BitmapDrawable's
                // bitmap is used as is, and any other styled drawable is converted.
                if (iconDrawable == null) {
                    iconBitmap = ShareBitmapUtils.drawableToBitmap(drawable);
                } else if (iconDrawable instanceof BitmapDrawable) {
                    iconBitmap = ((BitmapDrawable) iconDrawable).getBitmap();
                } else {
                    iconBitmap = ShareBitmapUtils.drawableToBitmap(iconDrawable);
                }
                final Bitmap finalRadiusedBitmap = iconBitmap;
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clears any background before the icon bitmap is set.
                        imageView.setBackground(null);
                        imageView.setImageBitmap(finalRadiusedBitmap);
                    }
                });
            }
        });
    }
}
