package com.quadedor.vv.small.survey;

/**
 * Told when a survey view closes: {@code submitted} is true after a submit, false when it closed by
 * itself (count-down).
 */
public interface SurveyListener {
    void onClose(boolean submitted);
}
