/*
 * Carries out the festival page's two button actions for FestivalActivity: opening the network
 * settings from the error page and following an H5 page's jump. Both hand off to helpers and do
 * nothing while no activity is held.
 */
package com.vivo.hiboard.festival;

import com.vivo.mirafen.util.CommonUtils;

/**
 * 节日主题界面的跳转逻辑
 */
public class FestivalActivityPresenter implements FestivalActivityContract.Presenter
{
    private FestivalActivity mActivity;

    public FestivalActivityPresenter(FestivalActivity activity)
    {
        mActivity = activity;
    }

    /**
     * 网络异常页的"设置"按钮：打开系统网络设置
     */
    @Override
    public void startJumpToSetting()
    {
        if (mActivity != null)
        {
            CommonUtils.jumpToNetworkSetting(mActivity);
        }
    }

    /**
     * H5页面的跳转按钮：share是跳转类型（页面类型或应用包名）
     */
    @Override
    public void startJumpToDestination(String des, String share, String title, int tab)
    {
        if (mActivity != null)
        {
            // The activity is passed as the context, so FestivalUtils adds no new-task flag.
            FestivalUtils.startJumpToDestination(mActivity, des, share, title, tab);
        }
    }
}
