/*
 * Two public string fields, id and item, with no logic; @Keep stops code shrinking from removing
 * or renaming them.
 */
package com.quadedor.vv.share.base.model;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD",})
public class ArticleFeedback {

    public String id;
    public String item;

}
