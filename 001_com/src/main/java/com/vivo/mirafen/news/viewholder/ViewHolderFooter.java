/*
 * Footer row for the paged list that switches between a loading spinner, a no-more text, and an
 * error message with a tappable retry. showFooterLoadingLayout shows the spinner and clears the
 * retry click. showFooterNoMoreView hides the spinner and shows the no-more text.
 * updateBottomLoadText shows an error plus retry text and installs the retry listener on the whole
 * progress layout.
 */
package com.vivo.mirafen.news.viewholder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;
import com.vivo.mirafen.util.FontSizeUtils;

/**
 * 功能描述： 每一页Footer的ViewHolder
 */
public class ViewHolderFooter extends BaseViewHolder {
    public ProgressLayout progressBarLayout;
    public ProgressBar progressBar;
    public TextView loadingText;
    private View progressLayout;
    /**
     * This constructor keeps the progress layout's own text color, text size and spinner size.
     */
    public ViewHolderFooter(View view) {
        super(view);
        progressLayout = view.findViewById(R.id.progress_layout);
        progressBarLayout = view.findViewById(R.id.progressbar_footer_layout);
        progressBar = progressBarLayout.getProgressBar();
        loadingText = progressBarLayout.getLoadingText();
        loadingText.setVisibility(View.GONE);
    }

    /**
     * This constructor sets the loading text color, a 12.5sp text size, a square spinner of the
     * kn_common_dimen_dp_24 size and the font limit of 5.
     */
    public ViewHolderFooter(View view, String mSourcePage) {
        super(view);
        progressLayout = view.findViewById(R.id.progress_layout);
        progressBarLayout = view.findViewById(R.id.progressbar_footer_layout);
        progressBar = progressBarLayout.getProgressBar();
        loadingText = progressBarLayout.getLoadingText();
        setLoadingTextColor(view.getContext().getColor(R.color.news_loading_text_color));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.5f);

        int size = view.getContext().getResources().getDimensionPixelOffset(R.dimen.kn_common_dimen_dp_24);
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        lp.width = size;
        lp.height = size;
        FontSizeUtils.limitFontSize(AppContextHolder.getContext(),loadingText, 5);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Loading means the spinner is VISIBLE; a missing spinner counts as not loading.
     */
    public boolean isFooterLoading() {
        if (progressBar == null) {
            return false;
        }
        return progressBar.getVisibility() == View.VISIBLE;
    }

    public void hideFooterLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setLoadingTextColor(int color) {
        if (progressBarLayout != null) {
            progressBarLayout.setLoadingTextColor(color);
        }
    }

    public void showFooterLoadingLayout() {
        //刷新为默认文字颜色
        setLoadingTextColor(itemView.getContext().getColor(R.color.news_loading_text_color));
        // Acts only when the spinner is GONE, as after hideFooterLoading. If it is already
        // visible, the text and click listener are left as they are, though the color above is
        // still reset.
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);
            // Removes the retry listener so taps on the footer do nothing while loading.
            progressLayout.setOnClickListener(null);
        }
    }

    public boolean showFooterNoMoreView() {
        hideFooterLoading();
        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setText(R.string.news_load_no_more_os5);
        }
        return true;
    }

    public void updateBottomLoadText(int state, boolean isNightMode, View.OnClickListener listener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int errorMessageId = R.string.news_net_error_os5;
        // State 512 picks the server error text, 1024 the load failed text, and any other value
        // the network error text. For example, 512 shows the server error, a dot, then the
        // try-again text.
        if (state == 512) {
            errorMessageId = R.string.news_server_error_os5;
        } else if (state == 1024) {
            errorMessageId = R.string.load_failed;
        }
        ssb.append(itemView.getContext().getString(errorMessageId));
        ssb.append("·");
        SpannableString clickString = new SpannableString(itemView.getContext().getString(R.string.news_try_again_os5));
        // Only the try-again part is colored, using NewsBackgroundButtonUtils.getSystemColor for
        // the given night mode.
        clickString.setSpan(new ForegroundColorSpan(
                NewsBackgroundButtonUtils.getSystemColor(itemView.getContext(), isNightMode)),0,clickString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.append(clickString);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(ssb);
        // The listener goes on the whole progress layout, not just the text, and stays until
        // showFooterLoadingLayout clears it.
        progressLayout.setOnClickListener(listener);
    }
}
