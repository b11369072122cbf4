package com.vivo.mirafen.news.landingpage.newsdetail.listener;

/**
 * 系统日夜切换监听器
 */
public interface SystemDayNightChangeListener {
    /**
     * 监听日夜关闭开关
     */
    void onSystemDayNightChange(int mode);
}
