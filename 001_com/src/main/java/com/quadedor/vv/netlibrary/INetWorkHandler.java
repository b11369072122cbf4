package com.quadedor.vv.netlibrary;

import androidx.fragment.app.FragmentActivity;

/**
 * <p> 展示网络设置弹窗回调
 */
public interface INetWorkHandler {
    /**
     * 显示当前没有网络弹窗
     */
    void showNetWorkSettingDialog(FragmentActivity activity);
}
