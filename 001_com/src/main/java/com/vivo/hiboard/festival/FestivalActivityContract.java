/*
 * Defines the two roles of the festival screen: the view reloads the page or shows an error type,
 * and the presenter opens settings or a destination.
 */
package com.vivo.hiboard.festival;

public class FestivalActivityContract
{
    public interface Presenter
    {
        void startJumpToSetting();
        void startJumpToDestination(final String des, String share, String title, int tab);
    }

    public interface View
    {
        void refreshView();

        void showErrorView(int errorType);
    }
}
