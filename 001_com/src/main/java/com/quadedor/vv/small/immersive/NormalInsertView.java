/*
 * Hosts the survey area for one detail-page item inside the video list. The survey controller is
 * created in onCreate only when the item's OnlineVideo carries a questionnaire. initContentView
 * then binds it to this view, and visibility hints, configuration changes and onDestroy are passed
 * on to it. Page changes arrive as SmallSelectEvent on the main thread. The static sSelectedView
 * records which instance is selected: the matching page shows its survey and turns the seek bar
 * off, and the page losing selection turns it back on. Both changes are mirrored in
 * SurveyDataManager and announced with a ReportHandler event.
 */
package com.quadedor.vv.small.immersive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import adapter.AggregationListAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageInsertable;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.survey.SurveyAreaController;
import com.quadedor.vv.small.survey.SurveyDataManager;

import utils.ActivityUtils;

import events.ReportHandler;
import videoevent.SmallSelectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus;

@SuppressLint("ViewConstructor")
public class NormalInsertView extends BaseView implements DetailPageInsertable {
    private static final String TAG = "NormalInsertView";
    private SmallVideoDetailPageItem mSmallVideoDetailPageItem;
    /**
     * Created in onCreate only when the item's OnlineVideo has a questionnaire; every method that
     * uses it checks for null first, so a page without a survey does nothing.
     */
    private SurveyAreaController mSurveyAreaController;
    private AggregationListAdapter mSmallVideoDetailAdapterApi;
    /**
     * Set by showItem once the survey area has been made visible.
     */
    private boolean mIsShowed;
    private boolean mIsRemoved;
    // The insert view whose page is currently selected, shared by all insert views.
    private static NormalInsertView sSelectedView;

    /**
     * Passes null attributes to BaseView; the item and adapter are kept for survey binding,
     * page-index matching and survey completion.
     */
    public NormalInsertView(Context context, SmallVideoDetailPageItem smallVideoDetailPageItem, AggregationListAdapter smallVideoDetailAdapter) {
        super(context, null);
        this.mSmallVideoDetailPageItem = smallVideoDetailPageItem;
        this.mSmallVideoDetailAdapterApi = smallVideoDetailAdapter;
    }

    private void removeItem() {
        if (!mIsShowed || mIsRemoved) {
            return;
        }
        if (mSmallVideoDetailAdapterApi != null) {
            mIsRemoved = true;
            mSmallVideoDetailAdapterApi.removeItem(mSmallVideoDetailPageItem);
        }
        SurveyDataManager.getInstance().setShownThisSession(false);
        EventBus.getDefault().post(new ReportHandler(false));
    }

    /**
     * Does nothing without a controller; otherwise marks the view shown and makes the survey area
     * visible.
     */
    private void showItem() {
        if (mSurveyAreaController != null) {
            mIsShowed = true;
            mSurveyAreaController.setAreaVisibility(View.VISIBLE);

            // In small mode or multi-window the area is also switched out of its expanded state
            // with setExpanded(false, false).
            if (ActivityUtils.isSmallMode(getContext()) ||
                    WindowUtils.isMultiWindow(getContext())) {
                mSurveyAreaController.setExpanded(false, false);
            }
        }
    }

    @Override
    public Bundle getArgumentsApi() {
        return getArguments();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.normal_insert_root_layout;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // Binding needs the controller, which exists only if onCreate found a questionnaire.
        if (mSurveyAreaController == null) {
            return;
        }

        mSurveyAreaController.bindView(this, mSmallVideoDetailPageItem, true, new SurveyAreaController.SurveyAreaCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onComplete() {
                // Completion reaches the list adapter only when both the adapter and the item are
                // present.
                if (mSmallVideoDetailAdapterApi != null && mSmallVideoDetailPageItem != null) {
                    mSmallVideoDetailAdapterApi.onSurveyComplete();
                }
            }
        });
    }

    @Override
    public boolean isActiveApi() {
        // The page counts as active exactly while the view is attached to a window.
        return isAttachedToWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mSurveyAreaController == null) {
            return;
        }

        mSurveyAreaController.onConfigurationChanged();
    }

    @Override
    public void handlerLikeReportApi(boolean isLike) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (mSmallVideoDetailPageItem != null) {
            OnlineVideo onlineVideo = mSmallVideoDetailPageItem.onlineVideo;
            // Both the OnlineVideo and its questionnaire must be non-null for a survey controller
            // to be created.
            if (onlineVideo != null && onlineVideo.getQuestionnaireV2() != null) {
                mSurveyAreaController = new SurveyAreaController(getContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the shared static reference stops a destroyed view from being kept alive by it
        // or treated as the selected page by later events.
        if (sSelectedView == this) {
            sSelectedView = null;
        }

        if (mSurveyAreaController != null) {
            mSurveyAreaController.onDestroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (mSurveyAreaController == null) {
            return;
        }

        // Page visibility is forwarded to the survey controller as resume when visible and pause
        // when hidden.
        if (isVisibleToUser) {
            mSurveyAreaController.onResume();
        } else {
            mSurveyAreaController.onPause();
        }
    }

    /**
     * Every insert view receives every selection event. The one matching the selected page index
     * shows itself and disables the seek bar. Only the view that was selected before re-enables it
     * and clears the shown flag, so the order of delivery does not matter.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmallSelectEvent(SmallSelectEvent event) {
        // For example, on an event for page 4 the view whose item has pageIndex 4 takes this
        // branch, and the view for page 3, if it was the selected one, takes the else branch.
        if (mSmallVideoDetailPageItem != null && event.pageIndex == mSmallVideoDetailPageItem.pageIndex) {
            sSelectedView = this;
            showItem();
            SeekBarManager.getInstance().setSeekBarEnabled(false);
            SurveyDataManager.getInstance().setShownThisSession(true);
            EventBus.getDefault().post(new ReportHandler(true));
        } else if (sSelectedView == this) {
            sSelectedView = null;
            SeekBarManager.getInstance().setSeekBarEnabled(true);
            SurveyDataManager.getInstance().setShownThisSession(false);
            EventBus.getDefault().post(new ReportHandler(false));
        }
    }

    @Override
    public DetailPageController injectionControllerApi(Object smallVideoDetailAdapter) {
        // implement nothing
        return null;
    }

    @Override
    public Object injectionViewApi() {
        // The view itself is the object inserted into the detail page.
        return this;
    }

    public boolean isAggregationAdjustApi() {
        return false;
    }
}
