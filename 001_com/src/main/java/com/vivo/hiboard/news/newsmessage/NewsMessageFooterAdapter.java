/*
 * Single-row RecyclerView adapter that draws a list footer whose look depends on one state value.
 * TYPE_IDLE shows a spinner and TYPE_NO_MORE shows an end-of-list text. TYPE_HIDE hides both, and
 * TYPE_ERROR swaps the spinner for an error message with a coloured "try again" part and makes the
 * loading area tappable. Callers change the state with updateState, which rebinds the single row.
 * Each holder picks its end-of-list text once, from the TabType given when the adapter was built.
 */
package com.vivo.hiboard.news.newsmessage;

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
import com.vivo.mirafen.mine.TabType;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;

import app.http.NetworkManager;

public class NewsMessageFooterAdapter extends RecyclerView.Adapter<NewsMessageFooterAdapter.ViewHolderFooter> {

    public static final int TYPE_ERROR = -1;
    public static final int TYPE_IDLE = 0;
    public static final int TYPE_NO_MORE = 1;
    public static final int TYPE_HIDE = 2;

    /**
     * Current footer state, one of the TYPE_* values; it starts as TYPE_IDLE. A value outside
     * these leaves the views as they were on the last bind.
     */
    protected int mType;
    private Context mContext;

    /**
     * Set only by the first constructor. With the TabType constructor it stays null, so the error
     * footer's tap does nothing.
     */
    private View.OnClickListener mClickListener;
    /**
     * Set only by the second constructor. With the first, it stays null and holders use the
     * default no-more text.
     */
    protected TabType tabType;

    public NewsMessageFooterAdapter(Context context, View.OnClickListener clickListener) {
        mContext = context;
        mType = TYPE_IDLE;
        mClickListener = clickListener;
    }

    public NewsMessageFooterAdapter(Context context, TabType tabType) {
        mContext = context;
        mType = TYPE_IDLE;
        this.tabType = tabType;
    }

    /**
     * Puts the footer into its error look: the loading area stays visible with text instead of the
     * spinner. The text is built only while the progress bar is still visible, so later binds in
     * the error state keep the existing text and listener.
     */
    public void hideFooterLoadingLayout(ViewHolderFooter holder) {
        if (holder == null) {
            return;
        }
        holder.mLoading.setVisibility(View.VISIBLE);
        holder.mTvNoMore.setVisibility(View.GONE);
        if (holder.mProgressBar.getVisibility() == View.VISIBLE) {
            holder.loadingText.setVisibility(View.VISIBLE);
            holder.mProgressBar.setVisibility(View.GONE);
            NetworkManager.getInstance().updateNetworkState(null);
            // Network available means the server failed, so the server-error text is shown;
            // otherwise the network-error text is shown.
            int touchErrorId = NetworkManager.getInstance().isNetworkAvailable() ? R.string.news_server_error_os5 : R.string.news_net_error_os5;

            SpannableStringBuilder loadError = new SpannableStringBuilder();
            loadError.append(mContext.getString(touchErrorId));
            loadError.append("·");
            String tryAgain = mContext.getString(R.string.news_try_again_os5);
            SpannableString tryAgainSpanString = new SpannableString(tryAgain);
            // Only the "try again" part is coloured, across its whole length, with the system
            // colour for the current night mode. The error part keeps the default colour.
            tryAgainSpanString.setSpan(new ForegroundColorSpan(NewsBackgroundButtonUtils
                    .getSystemColor(mContext, NightModeManager.getInstance().isNightMode())), 0, tryAgainSpanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            loadError.append(tryAgainSpanString);

            holder.loadingText.setText(loadError);
            // The listener is on the whole loading area, not just the text, so tapping anywhere on
            // it retries.
            holder.mLoading.setOnClickListener(mClickListener);

        }
    }

    public boolean isNoMoreViewShowing() {
        return mType == TYPE_NO_MORE;
    }

    /**
     * Stores the state and rebinds position 0, which is always the only row because getItemCount
     * returns 1.
     */
    public void updateState(int state) {
        mType = state;
        notifyItemChanged(0);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderFooter holder, int position) {
        switch (mType) {
            case TYPE_IDLE:
                holder.loadingText.setVisibility(View.GONE);
                holder.mProgressBar.setVisibility(View.VISIBLE);
                holder.mLoading.setVisibility(View.VISIBLE);
                holder.mTvNoMore.setVisibility(View.GONE);
                // Removes any retry listener left from the error state, so the spinner cannot be
                // tapped.
                holder.mLoading.setOnClickListener(null);
                break;
            case TYPE_NO_MORE:
                holder.mLoading.setVisibility(View.GONE);
                holder.mTvNoMore.setVisibility(View.VISIBLE);
                break;
            case TYPE_HIDE:
                holder.mLoading.setVisibility(View.GONE);
                holder.mTvNoMore.setVisibility(View.GONE);
                break;
            case TYPE_ERROR:
                hideFooterLoadingLayout(holder);
                break;
            default:
                break;
        }
    }

    @Override
    @NonNull
    public ViewHolderFooter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder inflates the same footer layout. The viewType is not used, since there is
        // only one row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_mine_footer_layout, parent, false);
        return new ViewHolderFooter(view,tabType);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    protected static class ViewHolderFooter extends RecyclerView.ViewHolder {
        private ProgressLayout mLoading;
        private TextView mTvNoMore;
        private ProgressBar mProgressBar;
        private TextView loadingText;

        /**
         * The no-more text is fixed here: HISTORY and COLLECTION each get their own message, and
         * any other or null tab gets the default. The loading text starts hidden until the error
         * state shows it.
         */
        ViewHolderFooter(View view,TabType tabType) {
            super(view);
            mLoading = view.findViewById(R.id.pb_loading);
            loadingText = mLoading.getLoadingText();
            mProgressBar = mLoading.getProgressBar();
            mTvNoMore = view.findViewById(R.id.tv_no_more);
            if (tabType == TabType.HISTORY) {
                mTvNoMore.setText(view.getContext().getString(R.string.news_footer_only_three_month_history));
            } else if (tabType == TabType.COLLECTION) {
                mTvNoMore.setText(view.getContext().getString(R.string.news_footer_collection_tips));
            } else {
                mTvNoMore.setText(view.getContext().getString(R.string.news_footer_no_more));
            }
            loadingText.setVisibility(View.GONE);
        }

    }
}
