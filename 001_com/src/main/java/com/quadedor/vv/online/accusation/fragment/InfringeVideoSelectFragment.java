/*
 * Shows a paged list of videos to choose from during a complaint and hands the one chosen back to
 * SelfComplaintFragment. Pages are requested through a Loader2 with this fragment as the callback,
 * so results arrive in onQuerySuccess or onQueryError. The adapter sits inside a load-more wrapper
 * that calls onLoadMoreRequested as the user scrolls. The adapter reports taps through select,
 * which keeps at most one video selected. The host activity's title view works as the confirm
 * button, and its colour follows hasSelection.
 */
package com.quadedor.vv.online.accusation.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.model.QueryCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.accusation.InfringeComplaintActivity;
import com.quadedor.vv.online.accusation.InfringeVideoListAdapter;
import com.quadedor.vv.online.accusation.InfringeVideoSelectListener;
import com.quadedor.vv.online.net.AbConfig;
import com.quadedor.vv.online.net.input.InfringeVideoQueryInput;
import com.quadedor.vv.online.net.output.InfringeVideoQueryOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.UgcSupportFragment;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils2;

import provider.ContextProvider;

import java.util.List;

import listener.OnViewClickListener;

/**
 * 侵权投诉选择侵权视频页面实现类
 */
public class InfringeVideoSelectFragment extends UgcSupportFragment implements DefaultLoadMoreWrapper.OnLoadMoreListener, QueryCallback<InfringeVideoQueryOutput>, InfringeVideoSelectListener {
	
	private View loadingView;
	private View noDataView;
	private View errorView3;
	private RecyclerView videosRecyclerView;
	private TextView confirmText;
	
	private InfringeVideoListAdapter videoAdapter;
	private DefaultLoadMoreWrapper loadMoreWrapper;
	private Loader2<InfringeVideoQueryInput> videoQuerier;
	
	private InfringeVideoQueryInput queryInput;

	/**
	 * Next page to request. It starts at 1 and only rises after a non-empty page arrives, so a
	 * failed request retries the same page.
	 */
	private int pageNum = 1;
	/**
	 * Set from the server's hasMore flag after each non-empty page and forced false by an empty
	 * page; loadNextPage sends no request while it is false.
	 */
	private boolean hasMore = true;
	private OnlineVideo selectedVideo;
	/**
	 * selectedVideo keeps the last choice even after it is deselected, so confirm checks this flag
	 * rather than testing selectedVideo for null.
	 */
	private boolean hasSelection;

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_infringe_video_select_layout;
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		
		FragmentActivity activity = getActivity();
		if (activity instanceof InfringeComplaintActivity) {
			InfringeComplaintActivity complaintActivity = (InfringeComplaintActivity) activity;
			// Only wired when the host is InfringeComplaintActivity; otherwise confirmText stays
			// null and updateConfirmColor does nothing.
			confirmText = complaintActivity.getTitleView();
			confirmText.setOnClickListener(new OnViewClickListener() {
				@Override
				public void onSingleClick(View view) {
					if (!hasSelection) {
						return;
					}
					// The selection is stored on SelfComplaintFragment before this fragment is
					// popped.
					complaintActivity.findFragment(SelfComplaintFragment.class).setSelectedVideo(selectedVideo);
					complaintActivity.popTopFragment();
				}
			});
		}
		
		loadingView = findContentViewById(R.id.refresh_view);
		noDataView = findContentViewById(R.id.no_data_view);
		errorView3 = findContentViewById(R.id.error_view);
		
		TextView btn = (TextView) findContentViewById(R.id.err_btn);
		btn.setOnClickListener(new OnViewClickListener() {
			@Override
			public void onSingleClick(View view) {
				InfringeVideoSelectFragment.this.onErrorRefresh();
			}
		});
		
		videosRecyclerView = (RecyclerView) findContentViewById(R.id.videos_recycler_view);
		videosRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		
		ContextProvider contextProvider = new ContextProvider(this);
		videoAdapter = new InfringeVideoListAdapter(getContext(), contextProvider, this);

		loadMoreWrapper = new DefaultLoadMoreWrapper(getContext(), videoAdapter);
		loadMoreWrapper.setOnLoadMoreListener(this);
		videosRecyclerView.setAdapter(loadMoreWrapper);
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		videoQuerier = new DefaultRequestModel<>(this, AbConfig.getInfringeVideoQueryConfig());
		
		// An existing queryInput is reused, so the page size of 20 is set only once, while pageNum
		// is always reset to 1 here.
		if (queryInput == null) {
			queryInput = new InfringeVideoQueryInput();
			queryInput.setPageSize(20);
		}
		pageNum = 1;
		loadFirstPage();
	}

	private void loadFirstPage() {
		queryInput.setPageNum(pageNum);
		videoQuerier.load(queryInput, 1);
		showLoadingState();
	}
	
	private void loadNextPage() {
		// With no more pages, no request is sent and the footer shows the no-more text.
		if (hasMore) {
			queryInput.setPageNum(pageNum);
			videoQuerier.load(queryInput, 1);
		} else {
			loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));	
		}
	}
	
	@Override
	public void onQuerySuccess(InfringeVideoQueryOutput t, int mode) {
		// A null result shows the full-screen error view even when rows are already listed.
		if (t == null) {
			showErrorState();
			return;
		}
		List<OnlineVideo> onlineVideos = t.getOnlineVideos();
		// An empty page ends paging: with no rows yet, the empty view is shown, otherwise only the
		// footer changes.
		if (ListUtils.isEmpty(onlineVideos)) {
			hasMore = false;
			if (loadMoreWrapper.getInnerItemCount() == 0) {
				loadMoreWrapper.notifyDataSetChanged();
				showEmptyState();	
			} else {
				loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
			}
			return;
		}
		//空标题占位
		if (pageNum == 1) {
			OnlineVideo videoHeader = new OnlineVideo();
			videoHeader.type = 68;
			videoAdapter.addData(0, videoHeader);
		}
		
		// mark every loaded entry as a video item
		for (OnlineVideo video : onlineVideos) {
			video.type = 67;
		}

		videoAdapter.appendData(onlineVideos);

		loadMoreWrapper.notifyDataSetChanged();
		loadMoreWrapper.appendData(null, ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_success));
		
		showContent();
		// For example, after page 1 succeeds pageNum becomes 2, so the next load-more asks for
		// page 2.
		pageNum++;
		hasMore = (t.hasMore == 1) ? true : false;
	}

	@Override
	public void onQueryError(int error, NetException e) {
		// With nothing listed yet the whole screen shows the error view; otherwise the footer
		// reports the failure and the loaded rows stay visible.
		if (loadMoreWrapper.getInnerItemCount() == 0) {
			showErrorState();
		} else {
			loadMoreWrapper.showLoadFailed();
		}
	}
	
	@Override
	public boolean isActive() {
		// True only while the fragment is attached, added and not being removed.
		return !isDetached() && isAdded() && !isRemoving();
	}
	
	@Override
	protected void onErrorRefresh() {
		super.onErrorRefresh();
		// A retry is only sent when the network is connected; it asks for the current pageNum,
		// which is still 1 if the first page failed.
		if (NetworkUtils.isNetworkConnected()) {
			loadNextPage();
			showLoadingState();
		}
	}
	
	@Override
	public void onLoadMoreRequested(int pos) {
		loadNextPage();
	}
	
	@Override
	public void onFragmentVisibleLog() {
		super.onFragmentVisibleLog();
		FragmentActivity activity = getActivity();
		if (activity instanceof InfringeComplaintActivity) {
			InfringeComplaintActivity complaintActivity = (InfringeComplaintActivity) activity;
			// Runs each time the fragment becomes visible, restoring the title text and the
			// confirm colour for the current selection.
			complaintActivity.setTitleText(ResourceUtils.getString(R.string.infringement_complaint_choice_video));
			complaintActivity.setTitleVisible(true);
			updateConfirmColor();
		}
	}
	
	@Override
	protected void onFragmentStackRemove() {
		super.onFragmentStackRemove();
		FragmentActivity activity = getActivity();
		if (activity instanceof InfringeComplaintActivity) {
			InfringeComplaintActivity complaintActivity = (InfringeComplaintActivity) activity;
			// Hides the title view, which served as this fragment's confirm button, when the
			// fragment leaves the stack.
			complaintActivity.setTitleVisible(false);
		}
	}

	@Override
	public void select(int position) {
		if (loadMoreWrapper == null) {
			return;
		}
		MultiItemTypeAdapter innerAdapter = loadMoreWrapper.getInnerAdapter();
		if (innerAdapter == null) {
			return;
		}
		int itemCount = innerAdapter.getItemCount();
		// Walks every inner item, skipping anything that is not an OnlineVideo. It toggles the
		// tapped one and clears the rest: tapping 5 while 3 is selected selects 5 and clears 3,
		// and tapping 3 again deselects it and sets hasSelection false. position indexes the inner
		// adapter, placeholder row included.
		for (int i = 0; i < itemCount; i++) {
			Object data = innerAdapter.getItem(i);
			if (!(data instanceof  OnlineVideo)) {
				continue;
			}
			OnlineVideo video = (OnlineVideo) data;
			if (i == position) {
				video.setSelected(!video.isSelected());
				this.hasSelection = video.isSelected();
				if (hasSelection) {
					selectedVideo = video;
				}
			} else {
				video.setSelected(false);
			}
		}

		// Redraws the list through the wrapper so the new check states show.
		loadMoreWrapper.notifyDataSetChanged();
		
		updateConfirmColor();
	}

	private void updateConfirmColor() {
		if (confirmText == null) {
			return;
		}
		// The theme colour marks confirm as usable; the faded colour marks it as doing nothing,
		// since the click handler returns early without a selection.
		if (hasSelection) {
			confirmText.setTextColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
		} else {
			confirmText.setTextColor(ResourceUtils.getColor(R.color.kxk_sdk_ugc_theme_color_fade));
		}
	}
	
	/**
	 * showContent, showEmptyState, showErrorState and showLoadingState each leave at most one of
	 * the loading, empty and error views visible; showContent hides all three so the list shows.
	 */
	@Override
	protected void showContent() {
		ViewUtils2.setVisibility(loadingView, View.GONE);
		ViewUtils2.setVisibility(noDataView, View.GONE);
		ViewUtils2.setVisibility(errorView3, View.GONE);
	}

	protected void showEmptyState() {
		ViewUtils2.setVisibility(loadingView, View.GONE);
		ViewUtils2.setVisibility(noDataView, View.VISIBLE);
		ViewUtils2.setVisibility(errorView3, View.GONE);
	}

	protected void showErrorState() {
		ViewUtils2.setVisibility(loadingView, View.GONE);
		ViewUtils2.setVisibility(noDataView, View.GONE);
		ViewUtils2.setVisibility(errorView3, View.VISIBLE);
	}

	protected void showLoadingState() {
		ViewUtils2.setVisibility(loadingView, View.VISIBLE);
		ViewUtils2.setVisibility(noDataView, View.GONE);
		ViewUtils2.setVisibility(errorView3, View.GONE);
	}

}
