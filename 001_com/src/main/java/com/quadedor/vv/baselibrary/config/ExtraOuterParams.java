/*
 * Serializable flag for showing the switch-play-mode entry; with no serialVersionUID declared,
 * Java derives the id from the class shape.
 */
package com.quadedor.vv.baselibrary.config;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "SE_NO_SERIALVERSIONID"})
public class ExtraOuterParams implements Serializable {
    public boolean isShowSwitchPlayMode;//是否展示切换模式入口
}
