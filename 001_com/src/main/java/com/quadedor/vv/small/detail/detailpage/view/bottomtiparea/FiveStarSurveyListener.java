package com.quadedor.vv.small.detail.detailpage.view.bottomtiparea;

/**
 * Shows the five-star survey of the detail page when the play control view asks for it.
 */
public interface FiveStarSurveyListener {

    void show();
}
