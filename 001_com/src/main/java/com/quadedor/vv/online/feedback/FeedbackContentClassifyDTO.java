/*
 * Wraps a list of ClassifyChildDTO options as childOptions.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FeedbackContentClassifyDTO {
    public List<ClassifyChildDTO> childOptions;
}
