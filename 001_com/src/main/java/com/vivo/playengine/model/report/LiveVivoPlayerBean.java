package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

/**
 * An error of a live playback: the player's what/extra codes, its message and whether the code is
 * one of the vivo player's own.
 */
@Keep
public class LiveVivoPlayerBean {
    public int mWhat;
    public int mExtra;
    public String mErrorMsg;
    public String mIsVivoErrorCode;
}
