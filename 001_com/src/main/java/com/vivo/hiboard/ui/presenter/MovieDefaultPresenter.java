/*
 * Presenter for the movie card, type 17, which redraws a MovieDefaultCard with parsed MovieHbInfo.
 * It turns the location, more and movie-picture taps into deeplinks with flags 102, 103 and 107,
 * plus a report for each. For the picture tap, the report's button name and last argument depend
 * on whether the package in PACKAGE_PAYTM is installed at version code 123 or above.
 */
package com.vivo.hiboard.ui.presenter;

import com.vivo.hiboard.R;
import com.vivo.mirafen.model.config.MovieHbInfo;
import com.vivo.mirafen.ui.card.MovieDefaultCard;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

import annotation.PresenterMarker;
import report.ReportManager;

/**
 * 电影卡片控制类，可以进行位置选择、更多、卡片主体等点击
 * 以及Paytm 版本检查、启动
 * @hide
 */
@PresenterMarker
public class MovieDefaultPresenter extends AssistantPresenter<MovieHbInfo> {
    /**  Paytm 包名 */
    private final static String PACKAGE_PAYTM = "net.one97.paytm";

    /**  Paytm 支持的最低版本 */
    private final static int PAYTM_SUPPORT_VIRSION = 123;

    private MovieDefaultCard mMovieDefaultCard;
    public MovieDefaultPresenter(MovieDefaultCard movieDefaultCard) {
        super(movieDefaultCard);
        mMovieDefaultCard = movieDefaultCard;
    }

    @Override
    public int getCardType() {
        return 17;
    }

    @Override
    protected void refreshCard(MovieHbInfo mMovieDefaultInfo) {
        mMovieDefaultCard.refreshCard(mMovieDefaultInfo);
    }

    /**
     * 位置选择点击
     */
    public void startLocation() {
        // Deeplink 102 without data. The report uses the literal name location and is sent even if
        // no card data exists.
        onCardViewDeeplink(102,
                null);
        // 上报
        ReportManager.getInstance().reportCard(
                mMovieDefaultCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                "location", getTypeKey(), String.valueOf(2), "", getContext().getString(R.string.report_movie_card_setting),
                "0");
    }

    /**
     * 更多点击
     */
    public void startMore() {
        // Deeplink 103 without data, followed by a report naming the list page.
        onCardViewDeeplink(103,
                null);
        // 上报
        ReportManager.getInstance().reportCard(
                mMovieDefaultCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                getContext().getString(R.string.report_card_more), getTypeKey(), String.valueOf(2), "",
                getContext().getString(R.string.report_movie_card_list_page),
                "0");
    }

    /**
     * 启动 paytm 页面
     * @param movieName 电影名称
     */
    public void startPaytm(String movieName) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The movie name goes out as the deeplink payload. The support check runs after it and
            // only shapes the report: a supported version gives the book-ticket name and 3, and
            // any other case gives the store name and 1.
            jsonObject.put("movie_default_movie", movieName);
            onCardViewDeeplink(107, jsonObject.toString());
            String buttonName;
            String arg1;
            if (isPayTmSupport()) {
                buttonName = getContext().getString(R.string.report_movie_card_book_ticket);
                arg1 =  "3";
            } else {
                buttonName = getContext().getString(R.string.report_movie_card_store);
                arg1 =  "1";
            }
            // 上报
            ReportManager.getInstance().reportCard(
                    mMovieDefaultCard.getFromType() == 1 ? String.valueOf(2) : String.valueOf(1),
                    getContext().getString(R.string.report_movie_card_pic), getTypeKey(), String.valueOf(2), "", buttonName, arg1);
        } catch (Exception e) {
            LogUtils.e(getTag(), "startPaytm", e);
        }
    }

    @Override
    public void updateData(boolean b) {
        super.updateData(b);
    }

    /**
     * paytm 版本是否满足
     * @return true 满足
     */
    public boolean isPayTmSupport() {
        // Reads the installed version code through CommonUtils. A code of 0 or below gives false,
        // and otherwise the result is code >= 123, so 122 gives false and 123 gives true.
        int paytmVersionCode = com.vivo.mirafen.util.CommonUtils.getPackageVersionCode(getContext(), PACKAGE_PAYTM);
        if ( paytmVersionCode <=  0) {
            return false;
        }
        return  paytmVersionCode >= PAYTM_SUPPORT_VIRSION;
    }



}
