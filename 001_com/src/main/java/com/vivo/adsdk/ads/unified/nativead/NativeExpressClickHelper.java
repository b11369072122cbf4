/*
 * Binds click and exposure reporting to one ad view. registerView must be called first: it stores
 * the view and its sub-views, attaches one shared click listener to them, adds a pre-draw listener
 * that reports exposure the first time the view is visible, and records touch coordinates. Clicks
 * are reported and handled only after that exposure has fired, and both reports carry the touch
 * point and the view's screen corners kept in shared fields. Exposure and click events also go to
 * the optional listeners set through the two setters.
 */
package com.vivo.adsdk.ads.unified.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.ads.unified.nativead.view.ending.EndingCardView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.AdClickHandler;
import com.vivo.adsdk.common.util.AdEventReporter;
import com.vivo.adsdk.common.util.ReporterUtil;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.ViewPositionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NativeExpressClickHelper {
    private static final String TAG = NativeExpressClickHelper.class.getSimpleName();
    private ADModel adModel;
    private Context context;
    private FeedAdParams feedAdParams;
    /**
     * Set by the first visible pre-draw and never reset; it gates all click reporting, so a click
     * before exposure reaches only the external ViewClickListener.
     */
    private boolean mIsExposure = false;
    private TextView buttonTv;
    private LabelView labelView;
    private TextView endingCardDownloadView;
    private PointDescriptionView descriptionView;
    private EndingCardView endingCardView;

    private String adReqId;
    //位置上报
    private int mX = -999, mY = -999, mRealX = -999, mRealY = -999, mLeftTopX = -999, mLeftTopY = -999,
            mRightBottomX = -999, mRightBottomY = -999;
    /**
     * Read from the registered view and passed to DataProcessUtil to choose the button text
     * reported for other-module clicks.
     */
    private boolean isEndingCardView; //结尾卡片

    /**
     * Null until registerView runs, which is why the pre-draw and click paths check it.
     */
    private BaseNativeExpressChildView registerView; // 点击的View
    // 曝光
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        private Rect mRect = new Rect();

        @Override
        public boolean onPreDraw() {
            mRect.set(0, 0, 0, 0);
            // getGlobalVisibleRect returns false when the view is fully clipped, so an attached
            // but off-screen view is not counted as exposed.
            if (registerView != null && registerView.isShown() && registerView.getGlobalVisibleRect(mRect)) {
                if (!mIsExposure) {
                    mIsExposure = true;
                    // Corners are captured here, before the reports below read them.
                    getArea();

                    //曝光上报
                    adModel.getAdMarkInfo().setExposured(true);
                    // Entries fetched with URL type 2 are the exposure trackers; each gets the
                    // current touch and corner values, which are still -999 if no touch has
                    // happened.
                    ArrayList<ReporterInfo> reporterInfos = adModel.getReporterRequestFromUrlType(2, 0);
                    if (reporterInfos != null) {
                        for (int i = 0; i < reporterInfos.size(); i++) {
                            ReporterInfo reporterInfo = reporterInfos.get(i);
                            if (reporterInfo != null) {
                                reporterInfo.setTouchX(mX);
                                reporterInfo.setTouchY(mY);
                                reporterInfo.setRealX(mRealX);
                                reporterInfo.setRealY(mRealY);
                                reporterInfo.setAdLeftTopX(mLeftTopX);
                                reporterInfo.setAdLeftTopY(mLeftTopY);
                                reporterInfo.setAdRightBottomX(mRightBottomX);
                                reporterInfo.setAdRightBottomY(mRightBottomY);
                                reporterInfo.setSubPuuid(adModel.getPositionID());
                                reporterInfo.setMaterialId(adModel.getMaterialUUID());
                            }
                        }
                    }
                    ReporterUtil.report(reporterInfos);

                    AdEventReporter.reportExposure(adReqId, adModel, true);
                    if (null != exposureListener) {
                        exposureListener.onExposure();
                    }
                }

                // Removes this listener from the last root view's observer, if any, and from the
                // view's current observer; exceptions from either are swallowed.
                try {
                    View lastRootView = registerView.getLastRootView();
                    if (lastRootView != null) {
                        ViewTreeObserver observer = lastRootView.getViewTreeObserver();
                        observer.removeOnPreDrawListener(this);
                    }
                    ViewTreeObserver viewTreeObserver = registerView.getViewTreeObserver();
                    viewTreeObserver.removeOnPreDrawListener(this);
                } catch (Exception e) {
                }

            }
            // Always true, so the draw is never cancelled.
            return true;
        }
    };

    /**
     * Held weakly and handed to AdClickHandler on each click; null when nothing was obtained at
     * registration.
     */
    private WeakReference<IActionDismiss> actionDismissRef;

    /***
     *    初始化
     */
    public NativeExpressClickHelper(Context context, ADModel adModel, String adReqId, FeedAdParams feedAdParams) {
        this.context = context;
        this.adModel = adModel;
        this.adReqId = adReqId;
        this.feedAdParams = feedAdParams;
    }

    /***
     *    曝光得到View在屏幕上的坐标
     */
    private void getArea() {
        // -999 is the unset marker for all eight position fields. The corners are filled from
        // ViewPositionUtil only while any is still -999, and an array shorter than two leaves its
        // pair at -999.
        if (mLeftTopX == -999 || mLeftTopY == -999 || mRightBottomX == -999 || mRightBottomY == -999) {
            if (null != registerView) {
                int[] leftTopPositionArray = ViewPositionUtil.getLeftTopPosition(registerView);
                int[] rightBottomPositionArray = ViewPositionUtil.getRightBottomPosition(registerView);
                if (leftTopPositionArray != null && leftTopPositionArray.length >= 2) {
                    mLeftTopX = leftTopPositionArray[0];
                    mLeftTopY = leftTopPositionArray[1];
                }
                if (rightBottomPositionArray != null && rightBottomPositionArray.length >= 2) {
                    mRightBottomX = rightBottomPositionArray[0];
                    mRightBottomY = rightBottomPositionArray[1];
                }
            }
        }
    }

    /**
     * One listener serves the registered view and all its sub-views, telling them apart by
     * identity with the stored references.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (viewClickListener != null) {
                viewClickListener.onClick(v);
                if (registerView != null) {
                    registerView.getVideoUrl();
                }

                if (registerView != null) {
                    registerView.getCurrentPosition();
                }
            }
            // Nothing below runs until the pre-draw listener has reported exposure.
            if (mIsExposure) {
                BackUrlInfo backUrlInfo = null;
                if (null != feedAdParams) {
                    backUrlInfo = feedAdParams.getBackUrlInfo();
                }
                // 点击
                if (v == registerView) {
                    AdEventReporter.reportClick(context, adReqId, adModel,
                            "1",
                            buttonTv == null ? "" : buttonTv.getText().toString(),
                            System.currentTimeMillis());
                    AdClickHandler.handleClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId, actionDismissRef == null ? null : actionDismissRef.get());
                } else if (v == descriptionView) {
                    AdEventReporter.reportClick(context, adReqId, adModel,
                            "3",
                            buttonTv == null ? "" : buttonTv.getText().toString(),
                            System.currentTimeMillis());
                    AdClickHandler.handleClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId, actionDismissRef == null ? null : actionDismissRef.get());
                } else if (v == endingCardView) {
                    AdEventReporter.reportClick(context, adReqId, adModel,
                            "4",
                            buttonTv == null ? "" : buttonTv.getText().toString(),
                            System.currentTimeMillis());
                    AdClickHandler.handleClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId, actionDismissRef == null ? null : actionDismissRef.get());
                } else if (v == labelView) {
                    AdEventReporter.reportClick(context, adReqId, adModel,
                            "5",
                            buttonTv == null ? "" : buttonTv.getText().toString(),
                            System.currentTimeMillis());
                    AdClickHandler.handleClick(context, adModel, backUrlInfo, feedAdParams, true, adReqId, actionDismissRef == null ? null : actionDismissRef.get());
                } else {
                    //其他 模块  点击
                    AdEventReporter.reportClick(context, adReqId, adModel,
                            "2",
                            DataProcessUtil.getButtonText(isEndingCardView, endingCardDownloadView, buttonTv),
                            System.currentTimeMillis());
                    AdClickHandler.handleClick(context, adModel, backUrlInfo, feedAdParams, false, adReqId, actionDismissRef == null ? null : actionDismissRef.get());
                }
                // Type 3 entries are the click trackers; they reuse the point from the latest
                // touch on the registered view and the corners captured at exposure.
                ArrayList<ReporterInfo> clickInfos = adModel.getReporterRequestFromUrlType(3, 0);
                //点击位置上报
                if (clickInfos != null) {
                    // Null entries are skipped, as in the exposure loop.
                    for (int i = 0; i < clickInfos.size(); i++) {
                        ReporterInfo reporterInfo = clickInfos.get(i);
                        if (reporterInfo == null) {
                            continue;
                        }
                        reporterInfo.setTouchX(mX);
                        reporterInfo.setTouchY(mY);
                        reporterInfo.setRealX(mRealX);
                        reporterInfo.setRealY(mRealY);
                        reporterInfo.setAdLeftTopX(mLeftTopX);
                        reporterInfo.setAdLeftTopY(mLeftTopY);
                        reporterInfo.setAdRightBottomX(mRightBottomX);
                        reporterInfo.setAdRightBottomY(mRightBottomY);
                        reporterInfo.setSubPuuid(adModel.getPositionID());
                        reporterInfo.setMaterialId(adModel.getMaterialUUID());
                    }
                }
                ReporterUtil.report(clickInfos);

            }

        }
    };


    /**
     * 注册点击

     * @param registerView 注册点击的View
     */
    public void registerView(final BaseNativeExpressChildView registerView) {
        // Null is ignored and nothing is reported.
        if (registerView == null) {
            return;
        }
        AdEventReporter.reportRegisterView(adReqId, adModel);
        this.registerView = registerView;

        actionDismissRef = registerView.getActionDismissRef();

        // 点击
        this.registerView.setOnClickListener(onClickListener);
        this.buttonTv = this.registerView.getButton();
        View downloadView = this.registerView.getDownloadView();

        // When the view reports a big download button, buttonTv gets no listener here.
        boolean isBigDownloadButton = this.registerView.getIsBigDownloadButton();
        descriptionView = this.registerView.getDescriptionView();
        endingCardView = this.registerView.getEndingCardView();
        endingCardDownloadView = this.registerView.getEndingCardDownloadView(); //结尾卡片下载栏
        isEndingCardView = this.registerView.isEndingCardView();  //结尾卡片
        labelView = this.registerView.getLabelView();
        if (labelView != null) labelView.setOnClickListener(onClickListener);
        if (endingCardView != null) endingCardView.setOnClickListener(onClickListener);
        if (endingCardDownloadView != null) endingCardDownloadView.setOnClickListener(onClickListener);
        if (descriptionView != null) descriptionView.setOnClickListener(onClickListener);
        //大按钮不需要添加点击事件
        if (buttonTv != null && !isBigDownloadButton) {
            buttonTv.setOnClickListener(onClickListener);
        }

        if (downloadView != null) {
            downloadView.setOnClickListener(onClickListener);
        }

        //曝光
        try {
            // Exposure tracking starts on the view's current tree observer; a failure is only
            // logged, so exposure, and with it click reporting, never fires.
            ViewTreeObserver viewTreeObserver = registerView.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);
        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }

        // Returning false lets the event go on to normal handling, so the click listener still
        // fires afterwards and reads the view-relative and screen-relative points stored here.
        this.registerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mX = (int) event.getX();
                mY = (int) event.getY();
                mRealX = (int) event.getRawX();
                mRealY = (int) event.getRawY();

                return false;
            }
        });
    }

    private ViewClickListener viewClickListener;


    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    private ExposureListener exposureListener;

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface ViewClickListener extends View.OnClickListener {

    }

    /**
     * Called once, on the first exposure, if set by then.
     */
    public interface ExposureListener {
        public void onExposure();
    }


}
