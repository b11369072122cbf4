package com.quadedor.vv.small.survey;

import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.SurveyOptionItem;

/**
 * Click on one option row of a survey.
 */
public interface ItemClickListener {
    void onItemClick(SurveyOptionItem optionItem, int position);
}
