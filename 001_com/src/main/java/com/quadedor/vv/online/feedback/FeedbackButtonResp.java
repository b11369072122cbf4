/*
 * Response model with an experienceTab made of two option groups and a functionTab list of
 * options.
 */
package com.quadedor.vv.online.feedback;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class FeedbackButtonResp {
    public ClassifyParentDTO experienceTab;
    public List<ClassifyChildDTO> functionTab;
}
