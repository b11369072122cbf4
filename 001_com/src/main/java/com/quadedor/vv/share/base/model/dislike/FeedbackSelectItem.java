/*
 * A single selectable reason, a keyword with a numeric id; it is Serializable so FeedbackInfo can
 * write it into a Parcel.
 */
package com.quadedor.vv.share.base.model.dislike;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class FeedbackSelectItem implements Serializable {
    public String keyWord;
    public int id;
}
