package com.vivo.mirafen.news.skinmanager;

/**
 * @ClassName SkinChangeListener
 * @Description 皮肤改变监听器
 */
public interface SkinChangeListener {

    void onSkinChange(String skinKey);

}
