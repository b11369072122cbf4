package com.quadedor.vv.online.interest;

import com.quadedor.vv.online.net.QuestionnaireV2;

/**
 * What the server sends with a video to insert an interest card after it.
 */
public class InterestInsertArgs {
    public QuestionnaireV2 questionnaire;
}
