/*
 * Cover detection result holding a list of CoverInfo entries, and toString prints only that list.
 */
package com.vivo.playengine.monitor.detectresult;

import androidx.annotation.Keep;

import com.vivo.playengine.monitor.cover.CoverInfo;

import java.util.List;

/**
 * 覆盖检测结果类，项目自定义 Cover 相关的数据结构替换此类即可
 */
@Keep
public class CoverDetectResult extends BaseDetectResult {
    /**
     * Printed through each entry's own toString; a null list prints as null.
     */
    public List<CoverInfo> coverInfos;

    @Override
    public String toString() {
        return "{" +
                "coverInfos=" + coverInfos +
                '}';
    }
}
