/*
 * Supplies a single footer row under the comment list, whose look follows a load state set through
 * updateState: a spinner while idle, a no-more label, nothing at all, or an error line with a
 * tappable retry. Each state change rebinds row 0, and onBindViewHolder maps the stored state to
 * visibility changes, handing the error state to hideFooterLoadingLayout. The click listener from
 * the constructor is attached only when an error replaces a visible spinner, and it is cleared
 * again when the state returns to idle.
 */
package com.vivo.mirafen.news.landingpage.bottomcomment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;

import app.http.NetworkManager;

/**
 * recyclerview底部加载更多
 */
public class DetailCommentFooterAdapter extends RecyclerView.Adapter<DetailCommentFooterAdapter.ViewHolderFooter> {


    /**
     * 空闲状态
     */
    public static final int TYPE_IDLE = 0;

    /**
     * 已全部加载
     */
    public static final int TYPE_NO_MORE = 1;

    /**
     * 隐藏loading
     */
    public static final int TYPE_HIDE = 2;

    /**
     * 加载出错
     */
    public static final int TYPE_ERROR = -1;

    private Context mContext;

    // 记录当前加载状态的类型
    protected int mType;

    /**
     * Retry handler, set on the loading view only after an error message has replaced the spinner.
     */
    private View.OnClickListener mClickListener;

    public DetailCommentFooterAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mType = TYPE_IDLE;
        mClickListener = listener;
    }

    /**
     * Holds the loading layout, the spinner and text inside it, and the no-more label.
     */
    protected static class ViewHolderFooter extends RecyclerView.ViewHolder {

        private ProgressLayout mLoading;

        private ProgressBar mProgressBar;

        private TextView mTvNoMore;

        private TextView loadingText;

        ViewHolderFooter(View itemView) {
            super(itemView);
            mLoading = itemView.findViewById(R.id.pb_loading);
            // The text and progress bar are taken from inside ProgressLayout rather than looked up
            // in the item layout.
            loadingText = mLoading.getLoadingText();
            mProgressBar = mLoading.getProgressBar();
            mTvNoMore = itemView.findViewById(R.id.tv_no_more);


            Context context = itemView.getContext();
            mTvNoMore.setText(context.getString(R.string.news_footer_no_more));
            // Text scale follows the current detail-page font scale, read once when the holder is
            // created.
            ViewsKt.setSmartTextScale(itemView, NewsDataManager.getFontScaleSize(NewsDetailFontSizeHelper.INSTANCE.getCurrentFontScale(mTvNoMore.getContext())));

            // The loading text starts hidden; it is shown only to carry the error message.
            loadingText.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolderFooter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layoutId = R.layout.news_detail_comment_footer_layout;
        View view = inflater.inflate(layoutId, parent, false);
        return new ViewHolderFooter(view);
    }

    /**
     * 回复列表加载更多出错的时候，刷新样式
     */
    public void hideFooterLoadingLayout(ViewHolderFooter footerHolder) {
        // Acts only while the spinner is visible, so a second error bind does not rebuild the
        // message; the spinner is then swapped for the text.
        if (footerHolder != null) {
            footerHolder.mLoading.setVisibility(View.VISIBLE);
            footerHolder.mTvNoMore.setVisibility(View.GONE);

            if (footerHolder.mProgressBar.getVisibility() == View.VISIBLE) {
                footerHolder.loadingText.setVisibility(View.VISIBLE);
                footerHolder.mProgressBar.setVisibility(View.GONE);
                // Network state is refreshed before the message is chosen: a server error when the
                // network is available, otherwise a network error.
                NetworkManager.getInstance().updateNetworkState(null);

                int tipResId = NetworkManager.getInstance().isNetworkAvailable() ? R.string.news_server_error_os5 : R.string.news_net_error_os5;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(mContext.getString(tipResId));
                builder.append("·");

                // The retry word is tinted with the system color for the current night mode and
                // joined to the tip by a middle dot.
                SpannableString ss = new SpannableString(mContext.getString(R.string.news_try_again_os5));

                NightModeManager manager = NightModeManager.getInstance();
                int color = NewsBackgroundButtonUtils.getSystemColor(mContext, manager.isNightMode());
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(ss);
                footerHolder.loadingText.setText(builder);
                footerHolder.mLoading.setOnClickListener(mClickListener);
            }
        }
    }

    /**
     * Stores one of the TYPE_ constants and rebinds the single footer row.
     */
    public void updateState(int state) {
        mType = state;
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderFooter holder, int position) {

        switch (mType) {
            case TYPE_IDLE:
                holder.loadingText.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mLoading.setVisibility(View.VISIBLE);
                holder.mTvNoMore.setVisibility(View.GONE);
                // Idle clears the retry listener that the error state may have set.
                holder.mLoading.setOnClickListener(null);
                break;
            case TYPE_NO_MORE:
                holder.mLoading.setVisibility(View.GONE);
                holder.mTvNoMore.setVisibility(View.VISIBLE);
                break;
            // Hide keeps the row in place but shows nothing in it.
            case TYPE_HIDE:
                // 隐藏loading
                holder.mLoading.setVisibility(View.GONE);
                holder.mTvNoMore.setVisibility(View.GONE);
                break;
            case TYPE_ERROR:
                hideFooterLoadingLayout(holder);
                break;
            // Unknown states leave the views as they were.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The adapter holds exactly one footer row.
        return 1;
    }
}
