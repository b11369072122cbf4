/*
 * Declares the steps a template card implements: turning a layout bundle into a prototype view,
 * filling that view from a data bundle and reacting to state changes. fillBackground and
 * setProtVersion have empty default bodies, so implementers may skip them.
 */
package com.vivo.card.engine.sdk.tempcard.normal.base

import android.os.Bundle

import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

/**
 * 负责完成json转关系对象以及原型图交互的转换角色
 */
interface ITransform {


    /**
     * 根据layoutBundle中存储的信息，将其转换为原型图
     */
    fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?)

    /**
     * 将关系数据dataBundle，填充到InitView上
     */
    fun fillData(dataBundle: Bundle)

    /**
     * 状态改变,提供给原型图适配各种状态
     * @param stateFlag:  关联StateFlag，具体意思由每个卡片自行解释
     * @param exData:  附加数据，由每个卡片自行解释
     */
    fun stateChange(stateFlag :Int, exData: Bundle?)

    /**
     * Has no default body, so every implementer must supply it.
     */
    fun setFlag(flag : String)

    /**
     * The empty default body does nothing, including when imageDataBundle is null.
     */
    fun fillBackground(imageDataBundle: Bundle?) {}


    fun setProtVersion(protVersion: Int) {}
}
