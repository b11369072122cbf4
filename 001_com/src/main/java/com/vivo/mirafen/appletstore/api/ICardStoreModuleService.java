package com.vivo.mirafen.appletstore.api;

import app.lifecycle.Initializable;

import callback.ResultCallback;

import org.json.JSONObject;

/**
 * @Description 元件商店模块接口，给依赖的模块提供元件商店功能调用
 */
public interface ICardStoreModuleService extends Initializable {
    /**
     * 元件商店模块内包名
     */
    String getPackageName();

    /**
     * 获取渲染的静态元件个数
     */
    int getStaticCardCount();

    /**
     * 检验参数是否有效
     *
     * @param flag        0表示需要上传，否则是上传的标志
     * @param versionCode 需要的数据结构版本号
     * @param rpkNum      需要的rpk包名
     * @param versionMin  需要的最小版本号
     * @param versionMax  需要的最大版本号
     * @return 是否有效结果
     */
    boolean isValid(int flag, int versionCode, String rpkNum, int versionMin, int versionMax);

    /**
     * 元件增加方法
     *
     * @param params                       参数，JSONObject格式，内部是CardData的json数据
     * @param resultCallback               结果回调
     * @param shouldReportAddedSuccessfully 是否应该上报添加成功
     */
    void addCard(String params, ResultCallback<Object> resultCallback, boolean shouldReportAddedSuccessfully);

    /**
     * 同步元件数据
     */
    @Override
    void init();

    /**
     * 元件是否已添加
     */
    boolean isCardAdded(int cardId);

    /**
     * 下载元件
     */
    void downloadCard(JSONObject data, ResultCallback<Object> cb, boolean silently);
}
