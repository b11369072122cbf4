/*
 * Shows search results as a ViewPager2 of pages built by SearchManager, linked to a tab strip
 * through TabMediator, over a blurred background whose alpha follows scroll events. readArguments
 * fills searchManager and the query fields, and initContentView needs both to build the pages and
 * titles. Selecting a page reports exposure and re-runs the search on any page whose query differs
 * from searchInput. EventBus delivers scroll, jump and UI-mode events from onCreate until
 * onDestroy. onResume and onPause together measure how long the screen was shown.
 */
package com.quadedor.vv.search.fragment;

import theme.ColorUtils2;

import callback.PageSelectListener;
import callback.SearchHost;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import event.UiModeChangeEvent;

import com.quadedor.vv.baselibrary.view.CommonVTabLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.util.UgcSupportFragment;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.search.adapter.UgcSearchResultFragmentAdapter;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.TabBlurAnimator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.TabMediator;

import utils.ViewUtils;
import util.ViewRadiusUtils;
import util.BlurAlphaUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import statistics.ExposeTracker;

import helper.BlurRegistry;
import helper.SearchReporter;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import stat.MediaStatManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.EndFocusEvent;
import event.ExposeStateEvent;
import event.FragmentResetEvent;
import event.ScrollEvent;
import event.SearchJumpEvent;

import manager.SearchManager;
import manager.SearchManagerFactory;

/**
 * 主搜索结果 Fragment
 */
public class UgcSearchResultFragment extends UgcSupportFragment {

	private ViewPager2 viewPager;
	private CommonVTabLayout tabLayout;
	private VBlurLinearLayout blurLayout;
	private View dividerView;

	/**
	 * Pages in tab order, refilled in initContentView; its indexes match tabList and the pager
	 * positions, so the listeners look pages up by position.
	 */
	private List<Fragment> fragmentList = new ArrayList<>();
	private PageSelectListener pageSelectListener;
	private String searchInput; // 初始搜索关键词
	private String externalKey;
	/**
	 * Index of the page in view. It starts as the argument mapped through getRealPosition and is
	 * then updated in onPageSelected; the scroll-event filter and the UI-mode handler both read
	 * it.
	 */
	private int selectedPosition;
	private UgcSearchResultFragmentAdapter pagerAdapter;
	private SearchHost activityCallback;

	private String streamPageFrom;
	private SearchManager searchManager;
	/**
	 * Value of elapsedRealtime at the last onResume, which onPause subtracts to get the stay time.
	 */
	private long resumeElapsedTime;
	private boolean pendingFlag = false;
	private TabBlurAnimator tabAlphaHelper; // Tab 与模糊背景透明度联动助手
	/**
	 * One alpha per tab, all starting at 0, handed to TabBlurAnimator in setupTabAlphaHelper.
	 */
	private final List<Float> tabAlphas = new ArrayList<>();
	private boolean searchNeedGameCard;

	/**
	 * Packs the five values under the same keys that readArguments reads back; the position stored
	 * here is raw and is only mapped later.
	 */
	public static UgcSearchResultFragment newInstance(String searchInput, String externalKey,
													  int selectedPosition, String streamPageFrom,
													  boolean searchNeedGameCard) {

		UgcSearchResultFragment fragment = new UgcSearchResultFragment();
		Bundle args = new Bundle();
		args.putString("key_search_result_input", searchInput);
		args.putString("key_search_result_external_key", externalKey);
		args.putInt("key_search_result_position", selectedPosition);
		args.putString("search_result_stream_page_from", streamPageFrom);
		args.putBoolean("searchNeedGameCard", searchNeedGameCard);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 初始化传入参数数据
	 */
	private void readArguments(Bundle arguments) {
		// Assigned even when arguments are null, because initContentView calls createFragments and
		// getTabTitles on it.
		searchManager = SearchManagerFactory.getSearchManager();
		if (arguments != null) {
			searchInput = arguments.getString("key_search_result_input");
			externalKey = arguments.getString("key_search_result_external_key");
			selectedPosition = arguments.getInt("key_search_result_position");
			// The raw index goes through the manager, so the position a caller passes need not
			// equal the page index.
			selectedPosition = searchManager.getRealPosition(selectedPosition);
			streamPageFrom = arguments.getString("search_result_stream_page_from");
			// Defaults to false when the key is missing.
			searchNeedGameCard = arguments.getBoolean("searchNeedGameCard", false);
		}
	}

	/**
	 * 隐藏 Tab 栏
	 */
	private void hideTabBar() {
		if (tabLayout == null) return;
		// The strip stays in the layout but is one pixel high, and the zero indicator height
		// removes the selection bar.
		ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
		// set height to 1px to hide tab layout
		layoutParams.height = 1;
		tabLayout.setLayoutParams(layoutParams);
		((VTabLayout) tabLayout).setIndicatorHeight(0);
	}

	/**
	 * 初始化 Tab 透明度联动助手
	 */
	private void setupTabAlphaHelper() {
		if (tabLayout == null) return;
		// The list is sized from the tab count at call time, so this must run after the mediator
		// has created the tabs, as it does at the end of initContentView.
		int tabCount = tabLayout.getTabCount();
		tabAlphas.clear();
		for (int i = 0; i < tabCount; i++) {
			tabAlphas.add(0f);
		}
		// The animator links the activity's registered blur view with the tabs and the pager, and
		// its callback copies each alpha onto the tab divider.
		tabAlphaHelper = new TabBlurAnimator(getContext());
		tabAlphaHelper.attach(BlurRegistry.getInstance().getBlurView(mActivity), tabLayout, viewPager,
				tabAlphas);

		tabAlphaHelper.setBlurListener(new TabBlurAnimator.BlurCallback() {
			@Override
			public void onBlurChanged(Float alpha) {
				((VTabLayout) tabLayout).setDividerAlpha(alpha);
			}
		});
	}


	/**
	 * Called by TabMediator for each tab, taking the title at the same index from tabList.
	 */
	private void configureTab(List<String> tabList, VTabLayoutInternal.Tab tab, int position) {
		((VTabLayout) tabLayout).onConfigureTab(tab, tabList.get(position), false);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_ugc_search_result;
	}

	@Override
	protected void readIntentData() {
		super.readIntentData();
		Bundle args = getArguments();
		readArguments(args);
	}

	@Override
	public boolean canBindLifecycle() {
		return false;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept only when the host implements SearchHost; otherwise activityCallback stays null.
		if (context instanceof SearchHost) {
			activityCallback = (SearchHost) context;
		}
	}

	public void setPageSelectListener(PageSelectListener listener) {
		this.pageSelectListener = listener;
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		tabLayout = (CommonVTabLayout) findContentViewById(R.id.search_result_tabs);
		blurLayout = (VBlurLinearLayout) findContentViewById(R.id.search_result_blur_layout);
		blurLayout.setJudgeNightModeBySettings(true); // 由vblur库判断是否是夜间模式
		BlurRegistry.getInstance().register(mActivity, blurLayout); // 将blurLayout注册到模糊控件容器中
		ViewUtils.setNightMode(tabLayout, 0);

		dividerView = findContentViewById(R.id.line);
		ViewUtils.setNightMode(dividerView, 0);
		dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.vv_base_divider_primary));
		VTabLayout vTabLayout = (VTabLayout) tabLayout;
		// Colors follow the current night flag: the default color for unselected tabs and the
		// highlight color for the selected one.
		ColorStateList vTabColorStateList = VTabLayoutInternal.createColorStateList(
				ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_color_tab_bar_text_page_default_dark : R.color.kxk_color_tab_bar_text_page_default_light),
				ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_color_tab_bar_text_page_highlight_dark : R.color.kxk_color_tab_bar_text_page_highlight_light));
		vTabLayout.setTabItemColors(vTabColorStateList);

		viewPager = (ViewPager2) findContentViewById(R.id.search_result_view_pager);

		fragmentList.clear();
		// Pages and titles both come from the manager and are matched by index.
		fragmentList.addAll(searchManager.createFragments(searchInput, externalKey, streamPageFrom, searchNeedGameCard));
		List<String> tabList = searchManager.getTabTitles();
		pagerAdapter = new UgcSearchResultFragmentAdapter(this, tabList, fragmentList);
		// With saving off, ViewPager2 does not save or restore its own state for these pages.
		viewPager.setSaveEnabled(false);
		viewPager.setAdapter(pagerAdapter);
		((VTabLayoutInternal) tabLayout).setTabMode(1);
		TabMediator tabLayoutMediator = new TabMediator(tabLayout, viewPager,
				(tab, position) -> configureTab(tabList, tab, position)
		);
		tabLayoutMediator.attach();

		// Copied to a local so the posted runnable selects the starting tab even if
		// selectedPosition changes before it runs.
		int position = selectedPosition;
		viewPager.setCurrentItem(position);

		// Runs after layout. It re-selects the starting tab and passes the status bar height plus
		// the search view height to VViewUtils.z0.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				if (tabLayout != null) {
					((VTabLayout) tabLayout).setSelectTab(position);
					int searchBoxHeight = (int) (ScreenUtils.getStatusBarHeight() +
							ResourceUtils.getDimension(R.dimen.ugc_search_view_height));
					VViewUtils.z0(tabLayout, searchBoxHeight);
				}
			}
		});

		((VTabLayoutInternal) tabLayout).addOnTabSelectedListener(new VTabLayoutInternal.TabSelectedListener() {
			@Override
			public void onTabSelected(VTabLayoutInternal.Tab tab) {
				int position = tab.getPosition();
				// Tapping the page already shown is not reported. Selecting another page reports
				// that page's query, but only when it has one.
				if (position == selectedPosition) {
					return;
				}
				Fragment fragment = fragmentList.get(position);
				if (fragment instanceof UgcSearchExposeFragment) {
					UgcSearchExposeFragment exposeFragment = (UgcSearchExposeFragment) fragment;
					String query = exposeFragment.searchQuery;

					if (!TextUtils.isEmpty(query)) {
						ExposeTracker.getInstance()
								.reportTabSelected(query, 1);
					}
				}
			}

			@Override
			public void onTabUnselected(VTabLayoutInternal.Tab tab) {
			}

			@Override
			public void onTabReselected(VTabLayoutInternal.Tab tab) {
			}
		});
		// Posted so that it runs after the adapter has been attached and the current item set.
		viewPager.post(() -> initCurrentFragment());

		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Set first so that scroll events and UI-mode changes already see the new page.
				selectedPosition = position;
				if (pageSelectListener != null) {
					pageSelectListener.setSearchSource(position);
				}

				UgcSearchExposeFragment fragment = (UgcSearchExposeFragment) fragmentList.get(position);
				if (fragment != null) {
					// A page with no query is left alone, and because the method returns here, the
					// reset events below are not posted either.
					if (TextUtils.isEmpty(fragment.searchQuery)) {
						return;
					}
					fragment.setVerticalScrollListener2(disable -> onIntercept(disable));
					MediaStatManager.getInstance().setMultipleTab(fragment instanceof MultipleFragment);
					ExposeTracker.getInstance()
							.reportPageSelected(fragment.searchQuery, 1);
					// Example: with searchInput "cat" and a page query of "dog", the page gets
					// "cat" and searches again; when both are equal, it only refreshes and reloads
					// its missing page.
					if (!fragment.getSearchQuery().equals(searchInput)) {
						fragment.setSearchQuery(searchInput);
						fragment.searchAgain();
					} else {
						fragment.onSearchRefreshed();
						fragment.reloadMissingPage();
					}
				}

				// Leaving for a page that is not a MultipleFragment clears the shared state
				// through a reset event and a null exposure state.
				if (!(fragment instanceof MultipleFragment)) {
					EventBus.getDefault().post(new FragmentResetEvent());
					EventBus.getDefault().post(new ExposeStateEvent(null));
				}
			}

			private void onIntercept(boolean disable) {
				if (viewPager != null) {
					// Lets a child page turn off horizontal swiping, for example while it scrolls
					// vertically.
					viewPager.setUserInputEnabled(!disable);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// 所有 Tab 页都保留在屏幕外
		if (!tabList.isEmpty()) {
			// The limit equals the tab count, so 4 tabs give a limit of 4 and every page stays
			// alive. ViewPager2 rejects 0, and the empty check avoids passing it.
			viewPager.setOffscreenPageLimit(tabList.size());
		}

		refreshEmptyView();
		// 重置模糊透明度
		tabLayout.postDelayed(() -> {
			this.resetBlurAlpha();
		}, 50);

		setupTabAlphaHelper();

		// With zero or one tab the strip is collapsed.
		if (tabList.size() <= 1) {
			hideTabBar();
		}
	}

	/**
	 * Hands the manager the tab strip and the empty-state view; this runs at setup and again after
	 * state restore.
	 */
	public void refreshEmptyView() {
		searchManager.bindTabLayout(tabLayout);
		searchManager.bindEmptyView(findContentViewById(R.id.protocol_empty_view));
	}

	/**
	 * 初始化当前 Fragment
	 */
	private void initCurrentFragment() {
		// 当前Fragment所在viewPager实际位置
		UgcSearchExposeFragment fragment = (UgcSearchExposeFragment) pagerAdapter.createFragment(selectedPosition);
		// The adapter is asked for the page at the selected index. That page gets the query only
		// when its view model and search state exist; otherwise only a warning is logged.
		if (fragment != null) {
			if (fragment.searchViewModel != null && fragment.searchViewModel.searchState != null) {
				fragment.setSearchQuery(searchInput);
				applyIndicatorColor();
				fragment.reloadMissingPage();
			} else {
				Logger.warn("UgcSearchResultFragment", "fragment is not init, why");
			}
		}
	}

	/**
	 * Static, so it acts on whichever blur view the registry marks as current, not on one looked
	 * up by mActivity.
	 */
	private static void resetBlurAlpha() {

		float initAlpha = 0.f;
		BlurAlphaUtils.setBlurAlpha(BlurRegistry.getInstance().getCurrentBlurView(),
				initAlpha); // 重置模糊阴影区域

	}

	@Override
	public void onSupportDestroyView() {
		super.onSupportDestroyView();
		// Posted each time the view is destroyed.
		EventBus.getDefault().post(new EndFocusEvent());
	}

	// 调节模糊透明度
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleSearchBlurAlphaEvent(ScrollEvent event) {
		if (event == null) {
			return;
		}
		float alpha = event.alpha;
		int position = event.position;
		int hashCode = event.activityHashCode;
		// Applied only when the event comes from the page in view in this same activity, matched
		// by hashCode. For example, an event for position 2 is ignored while page 1 is shown.
		if (mActivity != null && position == selectedPosition && hashCode == mActivity.hashCode()) {
			// Stored so that onConfigurationChanged can apply it again after the views refresh.
			blurAlpha = alpha;
			BlurAlphaUtils.setBlurAlpha(BlurRegistry.getInstance().getBlurView(mActivity), alpha);
			if (tabAlphaHelper != null) {
				tabAlphaHelper.updateAlpha(selectedPosition, alpha);
			}
			((VTabLayout) tabLayout).setDividerAlpha(alpha);
		}
	}

	/**
	 * 切换到事件指定的结果 Tab
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleSearchJumpFragmentEvent(SearchJumpEvent event) {
		if (tabLayout != null) {
			String fragmentType = event.getFragmentType();
			// Type "2" selects tab index 1 and type "3" selects index 2; any other type changes
			// nothing.
			switch (fragmentType) {
				case "2":
					((VTabLayout) tabLayout).setSelectTab(1);
					break;
				case "3":
					((VTabLayout) tabLayout).setSelectTab(2);
					break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (blurLayout != null) {
			blurLayout.refreshView();
		}

		if (tabLayout != null) {
			ColorStateList vTabColorStateList = VTabLayoutInternal.createColorStateList(
					ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_color_tab_bar_text_page_default_dark : R.color.kxk_color_tab_bar_text_page_default_light),
					ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.kxk_color_tab_bar_text_page_highlight_dark : R.color.kxk_color_tab_bar_text_page_highlight_light));

			((VTabLayout) tabLayout).setTabItemColors(vTabColorStateList);

			// Posted so the last scroll alpha is applied again after the configuration change is
			// laid out.
			tabLayout.post(() ->
					BlurAlphaUtils.setBlurAlpha(BlurRegistry.getInstance().getBlurView(mActivity), blurAlpha));
		}

	}

	/**
	 * Last alpha taken from a matching ScrollEvent; it starts at 0, which is a clear blur.
	 */
	private float blurAlpha = 0f;

	/**
	 * Tints the indicator from the theme color, then asks the host to refresh its theme when the
	 * host is a UgcSearchActivity.
	 */
	private void applyIndicatorColor() {
		((VTabLayout) tabLayout).setIndicatorColor(ViewRadiusUtils.getIndicatorColor(ColorUtils2.getThemeColor(), false));

		if (getActivity() != null && getActivity() instanceof UgcSearchActivity) {
			UgcSearchActivity activity = (UgcSearchActivity) getActivity();
			if (activity != null) {
				activity.onThemeChange();
			}
		}
	}

	@Override
	public void restoreSupportState(Bundle savedInstanceState) {
		super.restoreSupportState(savedInstanceState);

		readArguments(savedInstanceState);

		// The page searches again only if it is currently visible.
		UgcSearchExposeFragment fragment = (UgcSearchExposeFragment) pagerAdapter.createFragment(selectedPosition);
		if (fragment != null && fragment.isVisible()) {
			fragment.setSearchQuery(searchInput);
			applyIndicatorColor();
			fragment.searchAgain();
		}

		((VTabLayout) tabLayout).setSelectTab(selectedPosition);
		refreshEmptyView();
	}

	//深色浅色模式切换
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUiModeChangeEvent(UiModeChangeEvent event) {
		if (event != null) {
			if (tabLayout == null) {
				return;
			}
			// Night mode uses the default palette. Day mode uses the white palette unless the
			// current page is a MultipleFragment whose header type is not 0, in which case it uses
			// the default palette.
			if (ViewUtils.isNightMode()) {
				ColorStateList vTabColorStateList = VTabLayoutInternal.createColorStateList(
						ResourceUtils.getColor(R.color.vv_base_tab_bar_text_default),
						ResourceUtils.getColor(R.color.vv_base_tab_bar_text_highlight));
				((VTabLayout) tabLayout).setTabItemColors(vTabColorStateList);
				dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.vv_base_divider_primary));
			} else {
				UgcSearchExposeFragment resultFragment = (UgcSearchExposeFragment) fragmentList.get(selectedPosition);
				if (!(resultFragment instanceof MultipleFragment)
						|| ((MultipleFragment) resultFragment).getHeaderType() == 0) {
					ColorStateList vTabColorStateList = VTabLayoutInternal.createColorStateList(
							ResourceUtils.getColor(R.color.vv_base_tab_bar_text_default_white),
							ResourceUtils.getColor(R.color.vv_base_tab_bar_text_highlight_white));
					((VTabLayout) tabLayout).setTabItemColors(vTabColorStateList);
					dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.vv_base_divider_primary_white));
				}else{
					ColorStateList vTabColorStateList = VTabLayoutInternal.createColorStateList(
							ResourceUtils.getColor(R.color.vv_base_tab_bar_text_default),
							ResourceUtils.getColor(R.color.vv_base_tab_bar_text_highlight));
					((VTabLayout) tabLayout).setTabItemColors(vTabColorStateList);
					dividerView.setBackgroundColor(ResourceUtils.getColor(R.color.vv_base_divider_primary));
				}
			}
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked first because EventBus throws when the same subscriber is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the shared player instance, passing true, when this fragment is destroyed.
		PlayerManager.getInstance().release(true);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}

		if (tabAlphaHelper != null) {
			// Unhooks the animator from the pager it was attached to in setupTabAlphaHelper.
			tabAlphaHelper.detach(viewPager);
		}
	}

	/**
	 * 时长统计
	 */
	@Override
	public void onPause() {
		super.onPause();

		// Whole seconds. For example, resuming at 10,000 ms and pausing at 25,500 ms gives 15.
		long playTime = (SystemClock.elapsedRealtime() - resumeElapsedTime) / 1000;
		String traceId = MediaStatManager.getInstance().getTraceId();
		SearchReporter.reportStayDuration(traceId, playTime);

		//曝光结束上报
		ExposeTracker.getInstance().reportExposeEnd();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recorded on each resume, so every pause reports only the latest visible span.
		resumeElapsedTime = SystemClock.elapsedRealtime();
	}
}
