/*
 * Response wrapper holding the questionnaire list under the JSON key list.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.net.QuestionnaireV2;

import java.util.List;

@Keep
public class QuestionnaireOutput {

    public List<QuestionnaireV2> list;
}
