package com.vivo.hiboard.news.contract;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.mirafen.news.info.NewsInfo;

import java.util.List;

/**
 * 视频Feed页MVP相关接口
 */
public class VideoFeedActivityContract {
    /**
     * Implemented by the video feed screen to receive results from the Presenter.
     */
    public interface View {
        /**
         * 返回首刷数据
         *
         * @param newsInfoList 视频新闻source数据
         */
        void setVideoData(List<NewsInfo> newsInfoList);
        /**
         * 更新列表的图模式切换
         * @param mode 图模式：无图模式，文字模式
         * @param needLoadImg 是否显示图模式:true 显示，false：隐藏
         * @param isAddHeader 是否是列表尾刷，false：不是，true：是
         */
        void setPicMode(int mode,boolean needLoadImg,boolean isAddHeader);
        /**
         * 获取数据失败
         */
        void onGetVideDataError();
    }

    /**
     * Drives data loading and clicks for the View; onDestroy is where logic-layer resources are
     * released.
     */
    public interface Presenter {
        /**
         * 获取视频流数据
         * @param requestAction 请求类型
         */
        void getVideoFeedData(int requestAction);

        /**
         * 初始化相关数据
         * @param intent 由外部传入的跳转intent
         */
        void setData(Intent intent);

        /**
         * 视频页点击
         * @param v,position,bundle 点击到的item参数
         */
        void onItemClick(android.view.View v, int position,Bundle extras);

        /**
         * logic层的一些资源的处理
         */
        void  onDestroy();
    }

}
