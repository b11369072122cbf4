/*
 * Public fields describing a playlet request, which can be duplicated through clone.
 */
package com.quadedor.vv.share.base.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import log.Logger;

@Keep
public class PlayletRequestInput implements Cloneable {
    public String sessionType;
    public String playletId;
    public String ivideoPlayletId;
    public String reqId;
    public String videoId;
    public String originalFilmId;
    public int pageFrom;
    public int episode;
    public int playerType;
    public int materialVideoType;

    /**
     * super.clone() makes a field-by-field shallow copy; since every field is a String or an int,
     * reassigning fields on the copy never touches the source. If the exception is thrown, it is
     * logged and the same instance is returned, so the result is not guaranteed to be a distinct
     * object.
     */
    @NonNull
    @Override
    public Object clone() {
        try {
            return (PlayletRequestInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
        }
        return this;
    }
}
