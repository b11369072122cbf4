/*
 * Request body holding one package name, which only the constructor sets.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
public class AppInfoRequest {

    /**
     * Private with no getter, so Java code here never reads it.
     */
    @SuppressFBWarnings(value = "URF_UNREAD_FIELD")
    private String targetPname;

    public AppInfoRequest(String targetPname) {
        this.targetPname = targetPname;
    }
}
