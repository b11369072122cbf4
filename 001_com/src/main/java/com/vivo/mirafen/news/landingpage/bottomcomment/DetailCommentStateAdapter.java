/*
 * Drives a one-row RecyclerView that shows the loading, empty or error state of the bottom comment
 * list. Callers set mType (and, for errors, mShowType) through updateState or updateNetErrorState,
 * which rebind row 0. onBindViewHolder then routes to one show or hide method. The loading and
 * error views come from ViewStubs that are inflated on first need and cached on the holder, and
 * the empty and error states share the same inflated error layout. Clicks on refresh or on the
 * empty-state button reach the host only through OnClickRefreshCallback.
 */
package com.vivo.mirafen.news.landingpage.bottomcomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.mirafen.loading.LoadingView;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;

/**
 * Adapter for loading and error state view.
 */
public class DetailCommentStateAdapter extends RecyclerView.Adapter<DetailCommentStateAdapter.ViewHolderState> {
    /**
     * State codes stored in mType and switched on by onBindViewHolder; any other value falls to
     * the default branch and leaves the views as they were.
     */
    public static final int TYPE_ERROR = -1;
    public static final int TYPE_HIDE = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;

    /**
     * Host hooks for the two clickable states: onClickRefresh comes from the error layout's
     * refresh action, which is wired only when the error path inflates the layout, and
     * onClickEmptyView comes from the empty-state button.
     */
    public interface OnClickRefreshCallback {
        // 点击刷新
        void onClickRefresh();

        // 点击空态
        void onClickEmptyView();
    }

    private Context mContext;
    protected int mType;
    /**
     * Sub-case of TYPE_ERROR passed to showNetWorkErrView. It stays 0 until updateNetErrorState
     * sets it, and 0 matches none of that method's branches, so updateState(TYPE_ERROR) alone
     * inflates the error view without setting its visibility or layout.
     */
    protected int mShowType;
    public OnClickRefreshCallback mCallback;

    public DetailCommentStateAdapter(Context context) {
        this.mContext = context;
        mType = TYPE_HIDE;
    }

    /**
     * Holds the two stubs and, once inflated, the views they produced. A ViewStub can be inflated
     * only once, so the null checks on mLoadingView and mNetErrorView decide whether to inflate or
     * reuse.
     */
    protected static class ViewHolderState extends RecyclerView.ViewHolder {
        private final ViewStub mViewStubLoading;
        private final ViewStub mViewStubNetError;
        protected LoadingView mLoadingView;
        protected NetWorkErrorLayout mNetErrorView;

        ViewHolderState(View itemView) {
            super(itemView);
            mViewStubLoading = itemView.findViewById(R.id.view_stub_loading);
            mViewStubNetError = itemView.findViewById(R.id.view_stub_error);
        }
    }

    public void setOnClickRefreshCallback(OnClickRefreshCallback callback) {
        mCallback = callback;
    }

    @NonNull
    @Override
    public ViewHolderState onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_detail_bottom_comment_state_item, parent, false);
        return new ViewHolderState(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderState holder, int position) {
        switch (mType) {
            case TYPE_ERROR:
                showNetWorkErrView(holder, mShowType);
                break;
            case TYPE_HIDE:
                hideAllStateView(holder);
                break;
            case TYPE_EMPTY:
                showNoDataView(holder);
                break;
            case TYPE_LOADING:
                showLoadingView(holder);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one row; state changes are shown by rebinding position 0, not by adding
        // or removing items.
        return 1;
    }

    /**
     * 隐藏各个状态视图
     *
     * @param holder
     */
    public void hideAllStateView(ViewHolderState holder) {
        if (holder.mLoadingView != null) {
            holder.mLoadingView.setVisibility(View.GONE);
        }
        if (holder.mNetErrorView != null) {
            holder.mNetErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新数据加载状态
     *
     * @param type
     */
    public void updateState(int type) {
        // Rebinding row 0 is what applies the new state; setting mType without the notify would
        // leave the screen unchanged until the next bind.
        mType = type;
        notifyItemChanged(0);
    }

    /**
     * 更新网络状态
     *
     * @param showType
     */
    public void updateNetErrorState(int showType) {
        mType = TYPE_ERROR;
        mShowType = showType;
        notifyItemChanged(0);
    }

    /**
     * Hides loading, inflates the shared error layout if needed, then picks a screen by showType:
     * 1 hides the layout, 2 to 5 make it visible with a different NetWorkErrorLayout screen each,
     * and other values leave visibility untouched.
     */
    public void showNetWorkErrView(ViewHolderState holder, int showType) {
        if (holder.mLoadingView != null) {
            holder.mLoadingView.setVisibility(View.GONE);
        }
        if (holder.mNetErrorView == null) {
            View view = holder.mViewStubNetError.inflate();
            holder.mNetErrorView = view.findViewById(R.id.network_error_layout_fullscreen);
            holder.mNetErrorView.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
            holder.mNetErrorView.setRefreshListener(new NetWorkErrorLayout.RefreshListener() {
                @Override
                public void refresh() {
                    if (mCallback != null) {
                        mCallback.onClickRefresh();
                    }
                }
            });
        }

        if (showType == 1) {
            holder.mNetErrorView.setVisibility(View.GONE);
        } else if (showType == 2) {
            holder.mNetErrorView.setVisibility(View.VISIBLE);
            // The background colour is chosen from the current theme at each bind, so a day/night
            // switch shows up on the next rebind.
            int colorRes = ThemeManager2.getInstance().isNightMode() ? R.color.news_news_detail_bottom_bar_bg_color
                    : R.color.white_color;
            holder.mNetErrorView.showDataErrorLayout(colorRes, holder.mNetErrorView.getIconResource(9));
        } else if (showType == 3) {
            holder.mNetErrorView.setVisibility(View.VISIBLE);
            holder.mNetErrorView.showNoNetworkLayout();
            // The toast fires on every bind with showType 3, so each rebind in this state shows it
            // again.
            ToastUtils.showToast(mContext, R.string.news_net_error_os5, Toast.LENGTH_SHORT);
        } else if (showType == 4) {
            holder.mNetErrorView.setVisibility(View.VISIBLE);
            holder.mNetErrorView.showNetErrorStatusLayout();
        } else if (showType == 5) {
            holder.mNetErrorView.setVisibility(View.VISIBLE);
            holder.mNetErrorView.showForbiddenCommentStatusLayout();
        }
    }

    private void showLoadingView(ViewHolderState holder) {
        if (holder.mNetErrorView != null) {
            holder.mNetErrorView.setVisibility(View.GONE);
        }
        if (holder.mLoadingView == null) {
            View view = holder.mViewStubLoading.inflate();
            holder.mLoadingView = view.findViewById(R.id.base_lv);
        }
        // The background resource is the same in both themes; only the text colour follows night
        // mode.
        holder.mLoadingView.setBgColor(R.color.news_news_detail_bottom_bar_bg_color);
        holder.mLoadingView.setTvColor(ThemeManager2.getInstance().isNightMode() ? R.color.white_color : R.color.black_color);
        holder.mLoadingView.showLoadingLayout();
    }

    private void showNoDataView(ViewHolderState holder) {
        if (holder.mLoadingView != null) {
            holder.mLoadingView.setVisibility(View.GONE);
        }
        // If this path inflates the shared layout first, no refresh listener is attached. If the
        // view already exists, its refresh listener is cleared, so the error refresh action no
        // longer reaches mCallback.
        if (holder.mNetErrorView == null) {
            View view = holder.mViewStubNetError.inflate();
            holder.mNetErrorView = view.findViewById(R.id.network_error_layout_fullscreen);
            holder.mNetErrorView.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS);
        } else {
            holder.mNetErrorView.setRefreshListener(null);
        }
        if (holder.mNetErrorView != null) {
            holder.mNetErrorView.setVisibility(View.VISIBLE);
            holder.mNetErrorView.showNoDataLayoutWithButton(holder.mNetErrorView.getIconResource(6),
                    R.string.comment_reply_list_empty_tips_v2,
                    R.string.comment_reply_list_empty_button, v -> {
                        // Clicks for which BaseUtils.isThrottled(500) returns true are dropped
                        // before reaching the callback; with no callback set, the click does
                        // nothing.
                        if (BaseUtils.isThrottled(500)) {
                            return;
                        }
                        if (mCallback != null) {
                            mCallback.onClickEmptyView();
                        }
                    });
        }
    }
}
