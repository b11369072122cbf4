/*
 * Field-only holder of an id and a keyword, kept whole by @Keep.
 */
package com.quadedor.vv.share;

import androidx.annotation.Keep;

@Keep
public class BrowserNtFeedbackData {

    public String id;
    public String keyword;
}
