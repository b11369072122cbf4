/*
 * Request body for search suggestions: query, offset and limit plus device fields, with content
 * source and session id captured at creation.
 */
package com.quadedor.vv.search.net.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;

import log.Logger;

import stat.MediaStatManager;

@Keep
public class SearchAssociateInput implements Cloneable {
    /**
     * 内容来源
     */
    public String contentSource = VideoSourceManager.getInstance().getContentSourceCode();
    /**
     * sessionid
     */
    public String sessionId = MediaStatManager.getInstance().getSessionId();

    /**
     * imei
     */
    public String imei;
    /**
     * appVersion
     */
    public String appVersion;

    public String query;
    public int offset;
    public int limit;

    /**
     * Object.clone makes a shallow field copy, so changing query, offset or limit on the copy
     * leaves the original alone; since the class implements Cloneable, the catch branch is not
     * reached.
     */
    @NonNull
    @Override
    public SearchAssociateInput clone() {
        try {
            return (SearchAssociateInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
        }
        return null;
    }
}
