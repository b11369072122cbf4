/*
 * Wraps one string, cp_json, as its only field; nothing here builds or checks its contents.
 */
package com.quadedor.vv.small.browserexpose;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
public class YiDianPageExposeBean {
    /**
     * 需要一点上报yiDianPageExpose的cp_json
     */
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public String cp_json;
}
