/*
 * Pairs an uploader id with a source string; the only constructor sets both, and both stay public,
 * mutable fields afterwards.
 */
package com.quadedor.vv.online.invalid.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 取消收藏作者Bean
 *
 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class InvalidUserBean {

    public String uploaderId;

    public String source;

    public InvalidUserBean(String uploaderId, String source) {
        this.uploaderId = uploaderId;
        this.source = source;
    }
}
