/*
 * Shows a card of four recommended apps, each with an icon, title and status button, plus a "more"
 * entry, and switches between that content and a status view for loading, network error or server
 * error. onFinishInflate looks up the views and groups the four slots into index-aligned lists. It
 * then shows loading or network error depending on connectivity, and wires the click listeners.
 * refreshCard later fills the slots on the UI thread and stores each shown app's package name in
 * mAppClickPackageList. reportClick reads that list to tag click events. Every click goes to the
 * presenter's jumpToAppStore with a slot index, or -1 for "more", and is then reported.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.App;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.ui.presenter.AppRecommendPresenter;
import com.vivo.mirafen.util.NetworkMonitor;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.ImageUtils;
import com.vivo.mirafen.util.CardStatisticsManager;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;

import java.util.ArrayList;

import org.json.JSONObject;

import report.ExposeEvent;
import report.ReportEvent;
import report.ReportManager;
import report.ReportDispatcher;

import imageloader.ImageLoader;

import image.loader2.ImageTarget;

public class AppRecommandCard extends AbstractCardFrameLayoutView<AppRecommendPresenter> {

    private static final String TAG = "AppRecommandCard";
    /**
     * Set through setPresenter and used by every click handler, so it must be assigned before the
     * user can tap the card.
     */
    private cardaction.AppRecommendActions mPresenter;

    private CommonCardStatusView mCommonCardStatusView;
    private ViewGroup mContentLayout;

    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mTitle3;
    private TextView mTitle4;
    private TextView mTitle5;
    private ImageView mIcon1;
    private ImageView mIcon2;
    private ImageView mIcon3;
    private ImageView mIcon4 ;
    private ImageView mMoreBtn;
    private VButton mAppStatus1;
    private VButton mAppStatus2;
    private VButton mAppStatus3;
    private VButton mAppStatus4;

    /**
     * Filled by initData in slot order, so index i in all three lists is the same slot and is also
     * the index passed to jumpToAppStore.
     */
    ArrayList<TextView> mTitles = new ArrayList<>();
    ArrayList<ImageView> mIcons = new ArrayList<>();
    ArrayList<VButton> mAppStatus = new ArrayList<>();

    /**
     * Package names of the apps currently shown, index-aligned with the slots; refreshCard
     * rebuilds it and reportClick bounds-checks against it.
     */
    public ArrayList<String> mAppClickPackageList = new ArrayList<>();

    /**
     * Each constructor chains to the four-argument form, filling in null attributes and zero style
     * defaults.
     */
    public AppRecommandCard(Context context) {
        this(context, null);
    }

    public AppRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setPresenter(AppRecommendPresenter presenter) {
        mPresenter = presenter;
    }

    public AppRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AppRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Needs initData to have run first, because mIcons, mTitles and mAppStatus are read by index
     * here. A slot's icon and title open the store with false and report the app button name. Its
     * status button goes through onClickEvent with true. The "more" icon and fifth title pass -1.
     */
    private void initClickListener() {
        for (int i = 0; i < 4; i++) {
            final int index = i;
            mIcons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.jumpToAppStore(index, false);
                    reportClick(mContext.getString(R.string.report_recommend_app), index, "1", mContext.getString(R.string.report_recommend_app_store));
                }
            });
            mTitles.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.jumpToAppStore(index, false);
                    reportClick(mContext.getString(R.string.report_recommend_app), index, "1", mContext.getString(R.string.report_recommend_app_store));
                }
            });
            mAppStatus.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickEvent(index);
                }
            });
        }
        mMoreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.jumpToAppStore(-1, true);
                reportClick(mContext.getString(R.string.report_recommend_app_more), -1, "1", mContext.getString(R.string.report_recommend_app_store));
            }
        });
        mTitle5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.jumpToAppStore(-1, true);
                reportClick(mContext.getString(R.string.report_recommend_app_more), -1, "1", mContext.getString(R.string.report_recommend_app_store));
            }
        });
    }
    public void updateAppUIStatus(ArrayList<Integer> appIndexList, ArrayList<Integer> progressList,
        ArrayList<Integer> filesizeList, ArrayList<Integer> speedList) {
    }

    public void updateDownloadingAppUI(int appId, int progress, int fileSize, int speed) {

    }

    /**
     * Order matters: the add order defines which view sits at each slot index.
     */
    private void initData() {
        mTitles.add(mTitle1);
        mTitles.add(mTitle2);
        mTitles.add(mTitle3);
        mTitles.add(mTitle4);
        mIcons.add(mIcon1);
        mIcons.add(mIcon2);
        mIcons.add(mIcon3);
        mIcons.add(mIcon4);
        mAppStatus.add(mAppStatus1);
        mAppStatus.add(mAppStatus2);
        mAppStatus.add(mAppStatus3);
        mAppStatus.add(mAppStatus4);
    }

    /**
     * Loads the URL with a 10dp corner radius. When the bitmap arrives, it wraps the bitmap and
     * runs it through ImageUtils.createIconDrawable, the same treatment the "more" icon gets.
     */
    private void loadImageView(final ImageView imageView, String url) {
        ImageLoader.with(mContext).load(url).cornerRadius(CommonUtils.dp2px(mContext, 10.0F)).into(new ImageTarget(imageView) {

            @Override
            public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                imageView.setImageDrawable(ImageUtils.createIconDrawable(mContext, drawable, true));
            }
        });

    }

    /**
     * Handles the status button: same store jump as the icon but with true, and reported under the
     * download button name.
     */
    private void onClickEvent(int index) {
        mPresenter.jumpToAppStore(index, true);
        reportClick(mContext.getString(R.string.report_recommend_download), index, "1", mContext.getString(R.string.report_recommend_app_store));
    }

    /**
     * Index -1 means no particular app and is always reported. Any other index must be below the
     * package list size, otherwise nothing is sent. For example, before any refreshCard the list
     * is empty, so a tap on slot 0 checks 0 < 0 and reports nothing.
     */
    private void reportClick(String btnIndex, int index, String templateId, String from) {
        try {
            if (index < mAppClickPackageList.size() || index == -1) {
                ReportEvent event = new ReportEvent(0);
                // mFromType 1 becomes source "2"; every other value becomes "1".
                event.setSource(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
                event.setButtonName(btnIndex);
                if (index != -1) {
                    // The package name goes into the extra as a one-field JSON object under
                    // "package". Exceptions here and below are caught and logged so the click
                    // handler does not throw.
                    String packageName = mAppClickPackageList.get(index);
                    JSONObject object = new JSONObject();
                    object.put("package", packageName);
                    event.setExtra(object.toString());
                }
                event.setTemplateId(templateId);
                event.setFrom(from);
                ReportManager.getInstance().reportClickEvent(event);
            }
        } catch (Exception e) {
            LogUtils.logException(TAG, "reportClick", e);
        }
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Card info id 0, the same key used by onCardExpose.
        return cardconfig.CardConfigManager.getInstance().getCardInfo(0);
    }

    @Override
    public String onCardExpose() {
        // The expose event is posted to the view's queue, while the key "0" is returned at once.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent exposeEvent = new ExposeEvent(0, 2);
                // mFromType 0 maps to 1 and any other value to 2.
                exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                ReportDispatcher.reportExposeEvent(exposeEvent);
            }
        });
        return String.valueOf(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentLayout = findViewById(R.id.app_recommend_card_content);
        mCommonCardStatusView = findViewById(R.id.commoncardstatusview);
        mIcon1 = findViewById(R.id.app_recommend_icon_1);
        mTitle1 = findViewById(R.id.app_recommend_title_1);
        mAppStatus1 = findViewById(R.id.app_recommend_status_image_1);

        mIcon2 = findViewById(R.id.app_recommend_icon_2);
        mTitle2 = findViewById(R.id.app_recommend_title_2);
        mAppStatus2 = findViewById(R.id.app_recommend_status_image_2);

        mIcon3 = findViewById(R.id.app_recommend_icon_3);
        mTitle3 = findViewById(R.id.app_recommend_title_3);
        mAppStatus3 = findViewById(R.id.app_recommend_status_image_3);

        mIcon4 = findViewById(R.id.app_recommend_icon_4);
        mTitle4 = findViewById(R.id.app_recommend_title_4);
        mAppStatus4 = findViewById(R.id.app_recommend_status_image_4);

        mTitle5 = findViewById(R.id.app_recommend_title_5);
        mMoreBtn = findViewById(R.id.app_recommend_icon_5);
        // The "more" icon gets the same drawable wrapping as the app icons.
        mMoreBtn.setImageDrawable(ImageUtils.createIconDrawable(mContext, mContext.getDrawable(R.drawable.qf_icon_manage), true));
        initData();
        // Connected gives status 2, which shows loading; offline gives 0, which shows network
        // error. The content layout stays hidden until refreshCard calls showContentLayoutView.
        showErrorLayoutView(NetworkMonitor.getInstance().isNetworkConnected() ? 2 : 0);
        // Must follow initData, which builds the lists this method indexes.
        initClickListener();
    }

    public void refreshCard(final ArrayList<App> AppsList) {
        // The list is read when the runnable runs, not when it is posted, so changes the caller
        // makes in between are seen.
        post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "refreshCard AppsList.size() = " + AppsList.size());
                // With fewer than four apps the card keeps its current loading or error state and
                // no load result is reported; apps beyond the fourth are ignored.
                if(AppsList.size() < 4) {
                    return;
                }
                // This posts another runnable, so the content becomes visible in a later message,
                // after the slots below are filled.
                showContentLayoutView();
                // Cleared first so add(i, ...) places each name at index i; without this, stale
                // names from the previous refresh would shift.
                mAppClickPackageList.clear();
                // If an app entry fails partway through, slots already filled keep their new data
                // and success is still reported below.
                try {
                    for (int i = 0; i < 4; i++) {
                        mAppClickPackageList.add(i, AppsList.get(i).getPackageName());
                        String appTitle = AppsList.get(i).getTitle();
                        String appIconUrl = AppsList.get(i).getIcon();
                        LogUtils.debug(TAG, "recommend app appTitle = " + appTitle + ", and appIconUrl = " + appIconUrl);
                        mTitles.get(i).setVisibility(View.VISIBLE);
                        mTitles.get(i).setText(AppsList.get(i).getTitle());
                        mTitles.get(i).setContentDescription(AppsList.get(i).getTitle());

                        mIcons.get(i).setVisibility(View.VISIBLE);
                        loadImageView(mIcons.get(i), appIconUrl);
                    }
                } catch (Exception e) {
                    LogUtils.logError(TAG, "refreshCard Exception = " + e);
                }
                CardStatisticsManager.getInstance().reportLoadResult(true, "", 0);
            }
        });
    }

    public void showContentLayoutView() {
        LogUtils.debug(TAG, "showContentLayoutView");
        post(new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.VISIBLE);
                mCommonCardStatusView.setVisibility(View.GONE);
                requestLayout();
            }
        });
    }

    /**
     * The status view replaces the content. Status 0 and 1 also report a failed load with codes
     * "1" and "2". Status 2 reports nothing. Any other value shows network error without
     * reporting.
     */
    public void showErrorLayoutView(final int status) {
        LogUtils.debug(TAG, "showErrorLayoutView");
        post(new Runnable() {
            @Override
            public void run() {
                mCommonCardStatusView.setVisibility(View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
                // 0: 网络错误, 1: 服务端错误, 2: 加载中
                switch (status) {
                    case 0:
                        mCommonCardStatusView.showNetworkError();
                        CardStatisticsManager.getInstance().reportLoadResult(false, "1", 0);
                        break;
                    case 1:
                        mCommonCardStatusView.showServerError();
                        CardStatisticsManager.getInstance().reportLoadResult(false, "2", 0);
                        break;
                    case 2:
                        mCommonCardStatusView.showLoading();
                        break;
                    default:
                        mCommonCardStatusView.showNetworkError();
                        break;
                }
                // Asks for a new layout pass so the visibility swap takes effect.
                requestLayout();
            }
        });
    }
}
