/*
 * Shows a card of recommended interest tags in the video list, lets the user pick some, and
 * submits the picks. The tags live in the label held by InterestHelper: the constructor sets it,
 * and building, resizing and resuming the card read it. updateSubmitDate recounts the selected
 * tags from it and updates the count text, the button alpha and the list. The submit button joins
 * the selected tags and posts them through InterestRecommendViewUtils, which calls onSuccess here
 * on success. That callback, or an InterestMoreSubmitEvent, tells the video adapter through
 * onInterestSubmitted. setViewHeight sizes margins and text from screen height and window mode,
 * and runs again on every configuration change.
 */
package com.quadedor.vv.small.interest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AggregationListAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.InterestCardCallBack;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestLabel;
import com.quadedor.vv.online.interest.RecommendInterest;
import com.quadedor.vv.small.interest.interestmore.InterestMoreActivity;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;

import utils.ActivityUtils;
import utils.ResourceUtils;
import utils.ListUtils;
import util.ViewRadiusUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtils;

import events.InterestMoreSubmitEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnViewClickListener;

import eventbus.EventBus;

import log.Logger;

import theme.ColorUtils2;

@SuppressLint("ViewConstructor")
public class InterestRecommendView extends BaseView implements InterestCardCallBack {
    private static final String TAG = "InterestRecommendView";

    private final AggregationListAdapter mVideoAdapter;
    private final Context mContext;

    private InterestCardItemAdapter mInterestCardItemAdapter;

    private RecyclerView mRecyclerView;

    private TextView mTitle;

    private LottieAnimationView mLottieAnimationView;

    private View mNextView;

    private LinearLayout mCompleteSelect;

    private LinearLayout mInterestMoreLayout;

    private TextView mSelectCountTextView;

    private TextView mInterestMoreTextView;

    /**
     * Null until updateSubmitDate first runs; rebuilt there from the tags, and read by the submit
     * button.
     */
    private List<RecommendInterest> mSelectInterestList;

    /**
     * A null label is replaced by an empty InterestLabel so that later calls to getInterestLabel()
     * return a non-null label; its recTags may still be empty, which the ListUtils.isEmpty checks
     * handle.
     */
    public InterestRecommendView(Context context, AggregationListAdapter adapter, InterestLabel recommendInterest) {
        super(context, null);
        mContext = context;

        if (recommendInterest == null) {
            recommendInterest = new InterestLabel();
        }
        InterestHelper.setInterestLabel(recommendInterest);
        mVideoAdapter = adapter;

        ViewUtils.applyViewStyle(this);
    }

    /**
     * Needs the title, more, complete and recycler views found in onCreateView. The title top
     * margin is 15% of the screen height in every branch; for example, a height of 2000 gives a
     * 300 title margin and a complete-button margin of 40 in small or multi-window mode or 80
     * otherwise.
     */
    private void setViewHeight() {
        boolean isSmallMode = ActivityUtils.isSmallMode(getContext());
        boolean isMulti = WindowUtils.isMultiWindow(getContext());
        int screenHeight = ResourceUtils.getScreenHeight();

        Logger.i(TAG, "setViewHeight screenHeight=" + screenHeight + ",isSmallMode="
                + isSmallMode + ",isMulti=" + isMulti);

        // If any of the four views is not laid out with LinearLayout params, nothing is resized,
        // including the next view's bottom margin.
        if (!(mTitle.getLayoutParams() instanceof LinearLayout.LayoutParams)
                || !(mInterestMoreLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)
                || !(mCompleteSelect.getLayoutParams() instanceof LinearLayout.LayoutParams)
                || !(mRecyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        LinearLayout.LayoutParams moreParams = (LinearLayout.LayoutParams) mInterestMoreLayout.getLayoutParams();
        LinearLayout.LayoutParams completeParams = (LinearLayout.LayoutParams) mCompleteSelect.getLayoutParams();
        LinearLayout.LayoutParams recycleParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // Small mode and multi-window use the small heights, 12-size text and no recycler top
        // margin.
        if (isSmallMode || isMulti) {
            titleParams.topMargin = (int) (screenHeight * 0.15);
            moreParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_height_small);
            mInterestMoreTextView.setTextSize(12);
            completeParams.topMargin = (int) (screenHeight * 0.02);
            completeParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_height_small);
            recycleParams.topMargin = 0;
            mSelectCountTextView.setTextSize(12);
        } else {
            //最小档高度667
            if(screenHeight < 667){
                titleParams.topMargin = (int) (screenHeight * 0.15);
                moreParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_height_small);
                mInterestMoreTextView.setTextSize(12);
                completeParams.topMargin = (int) (screenHeight * 0.04);
                recycleParams.topMargin =  ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_margin_top);
                completeParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_complete_height);
                mSelectCountTextView.setTextSize(12);
            }else{
                titleParams.topMargin = (int) (screenHeight * 0.15);
                moreParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_height);
                mInterestMoreTextView.setTextSize(13);
                completeParams.topMargin = (int) (screenHeight * 0.04);
                recycleParams.topMargin =  ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_margin_top);
                completeParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.ugc_interest_card_complete_height);
                mSelectCountTextView.setTextSize(16);
            }
        }
        // Writing the params back is what makes the new margins and heights take effect in layout.
        mTitle.setLayoutParams(titleParams);
        mCompleteSelect.setLayoutParams(completeParams);
        mRecyclerView.setLayoutParams(recycleParams);
        mInterestMoreLayout.setLayoutParams(moreParams);

        if (mNextView != null) {
            ViewGroup.LayoutParams nextViewParams = mNextView.getLayoutParams();
            if (nextViewParams instanceof LinearLayout.LayoutParams) {
                int margin;
                // The transparent theme uses a separate dimension for the next view's bottom
                // margin.
                if (ThemeUtils.isTransparent(getContext())) {
                    margin = R.dimen.ugc_normal_interest_card_next_margin_bottom_transparent;
                } else {
                    margin = R.dimen.ugc_normal_interest_card_next_margin_bottom;
                }

                ((LinearLayout.LayoutParams) nextViewParams).bottomMargin = ResourceUtils.getDimensionPixelOffset(margin);
                mNextView.setLayoutParams(nextViewParams);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateSubmitDate() {
        InterestLabel interestLabel = InterestHelper.getInterestLabel();
        // With no tags or no button yet, the previous selection list is left unchanged.
        if (ListUtils.isEmpty(interestLabel.recTags)) {
            return;
        }
        if (mCompleteSelect == null) {
            return;
        }

        if (mSelectInterestList == null) {
            mSelectInterestList = new ArrayList<>();
        }
        // Cleared before each rebuild so that deselected tags drop out.
        mSelectInterestList.clear();

        for (RecommendInterest interest : interestLabel.recTags) {
            // A tag counts as selected only when selectStatus is 1 and its name is non-empty, so a
            // selected tag with an empty name is never submitted.
            if (interest != null && interest.selectStatus == 1 && !TextUtils.isEmpty(interest.tag)) {
                mSelectInterestList.add(interest);
            }
        }

        String selectCount = ResourceUtils.getFormattedString(R.string.ugc_interest_more_select_text, mSelectInterestList.size());
        mSelectCountTextView.setText(selectCount);

        // 用户没有选择按钮变灰，不可点击
        ViewUtils2.setAlpha(mCompleteSelect, ListUtils.isEmpty(mSelectInterestList) ? 0.3f : 1.0f);
        ViewRadiusUtils.setRoundCorner(mCompleteSelect, 22f);

        // The list is redrawn after every recount, so callers need not refresh it separately.
        mInterestCardItemAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onCreate registers as well; the isRegistered check avoids registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops submit events reaching a view that has left the screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.interest_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Sizes are recomputed first; the data step below is skipped until onCreateView has
        // created the adapter.
        super.onConfigurationChanged(newConfig);
        setViewHeight();
        if (mInterestCardItemAdapter == null) {
            return;
        }
        List<RecommendInterest> list = InterestHelper.getInterestLabel().recTags;
        if (ListUtils.isEmpty(list)) {
            return;
        }

        // Multi-window outside small mode shows at most the first two tags; with five tags only
        // the first two are shown. The subList is a view over recTags, not a copy.
        if (WindowUtils.isMultiWindow(getContext()) && !ActivityUtils.isSmallMode(getContext())) {
            ((MultiItemTypeAdapter<RecommendInterest>) mInterestCardItemAdapter).setData(list.size() > 2 ? list.subList(0, 2) : list);
        } else {
            ((MultiItemTypeAdapter<RecommendInterest>) mInterestCardItemAdapter).setData(InterestHelper.getInterestLabel().recTags);
        }

        mInterestCardItemAdapter.notifyDataSetChanged();
        // The recount keeps the button state in line with the newly set data.
        updateSubmitDate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds and styles the views, fills the list from the label's tags and counts the initial
        // selection. setViewHeight runs last because it needs all these views.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mInterestMoreLayout = view.findViewById(R.id.interest_more);
        ViewRadiusUtils.setRoundCorner(mInterestMoreLayout, 20.0f);
        // Opens InterestMoreActivity with the context given to the constructor.
        mInterestMoreLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                Logger.i(TAG, "interest select more onClick");
                InterestRecommendViewUtils.reportInterestMoreClick();
                Intent intent = new Intent(mContext, InterestMoreActivity.class);
                mContext.startActivity(intent);
            }
        });
        mSelectCountTextView = view.findViewById(R.id.interest_card_button_text);
        FontTypeFaceUtils.setTypeface(mSelectCountTextView, 65, 1f);
        mInterestMoreTextView = view.findViewById(R.id.interest_name);
        mInterestMoreTextView.setTextColor(ResourceUtils.getColor(R.color.kxk_color_btn_common_text_default_dark));
        FontTypeFaceUtils.setTypeface(mInterestMoreTextView, 65, 1f);

        mRecyclerView = view.findViewById(R.id.interest_card_recycler_view);
        mTitle = view.findViewById(R.id.interest_card_page_title);
        FontTypeFaceUtils.setTypeface(mTitle, 75, 1f);
        TextView subTitle = view.findViewById(R.id.interest_card_page_subtitle);
        FontTypeFaceUtils.setTypeface(subTitle, 55, 1f);
        mLottieAnimationView = view.findViewById(R.id.next_video_lottie);

        mNextView = view.findViewById(R.id.interest_card_next);

        mCompleteSelect = view.findViewById(R.id.interest_card_button_layout);
        mCompleteSelect.setBackground(ColorUtils2.createRoundBackground(33));
        // The adapter starts with no data; the label's tags are appended right after it is
        // attached.
        mInterestCardItemAdapter = new InterestCardItemAdapter(getContext(), null, mItemClickListener);
        // One span, so the tags are laid out in a single column.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mInterestCardItemAdapter);
        ((MultiItemTypeAdapter<RecommendInterest>) mInterestCardItemAdapter).appendData(InterestHelper.getInterestLabel().recTags);
        // Counting now gives the button the right alpha for tags that are already selected.
        updateSubmitDate();

        mCompleteSelect.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // No selection means no report and no request, which keeps the dimmed button
                // inert.
                if (ListUtils.isEmpty(mSelectInterestList)) {
                    return;
                }
                // Tags A, B and C become "A,B,C" for the request and "A#B#C" for the report.
                StringBuilder strBuilder = new StringBuilder(mSelectInterestList.get(0).tag);
                StringBuilder reportBuilder = new StringBuilder(mSelectInterestList.get(0).tag);
                for (int i = 1; i < mSelectInterestList.size(); i++) {
                    String tag = mSelectInterestList.get(i).tag;
                    strBuilder.append(",").append(tag);
                    reportBuilder.append("#").append(tag);
                }
                Logger.d(TAG,"interestTagsReport:"+reportBuilder);
                // The report is sent before the request, whatever its outcome.
                InterestRecommendViewUtils.reportInterestTags(reportBuilder.toString());
                Logger.d(TAG,"interestTags:"+strBuilder);
                // This view is the callback, so a successful post ends in onSuccess below.
                InterestRecommendViewUtils.postInterestCard(strBuilder.toString(), InterestRecommendView.this);
            }
        });

        setViewHeight();
        return view;
    }

    /**
     * Any non-null tag click triggers a recount, so the count and button always follow the tags'
     * selectStatus.
     */
    InterestItemClickListener mItemClickListener = new InterestItemClickListener() {
        @Override
        public void clickInterestTag(RecommendInterest interestTag) {
            if (interestTag == null) {
                return;
            }
            Logger.i(TAG, "clickInterestTag: name=" + interestTag.tag);
            updateSubmitDate();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestMoreSubmitEvent(InterestMoreSubmitEvent event) {
        Logger.i(TAG, "InterestMoreSubmitEvent");
        if (event == null) {
            return;
        }
        // Handled the same way as a successful post from this card.
        mVideoAdapter.onInterestSubmitted();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResume() {
        // Also reached from setUserVisibleHint whenever the card becomes visible.
        Logger.d(TAG, "onResume");
        SeekBarManager.getInstance().setSeekBarEnabled(false);
        InterestRecommendViewUtils.reportResume();
        // The label is refreshed before the redraw and recount below.
        InterestHelper.refreshInterestLabel();
        if (mInterestCardItemAdapter != null) {
            mInterestCardItemAdapter.notifyDataSetChanged();
            updateSubmitDate();
        }

        if (mLottieAnimationView != null) {
            // Started only when not already running, so repeated resumes do not restart the
            // animation.
            if (!mLottieAnimationView.isAnimating()) {
                mLottieAnimationView.playAnimation();
            }
        }
    }

    @Override
    public void onSuccess() {
        // Called from InterestRecommendViewUtils only after the server reports success.
        mVideoAdapter.onInterestSubmitted();
    }

    public int getViewType() {
        return 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility decides between this view's onResume and onPause.
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }
}
