package style;

import android.graphics.drawable.Drawable;

/**
 * Colors and backgrounds of the "more interests" screen: category titles and the tags in their
 * normal and picked look.
 */
public interface InterestStyleProvider {
    int getTitleTextColor();

    Drawable getNormalBackground();

    int getNormalTextColor();

    Drawable getSelectedBackground();

    int getSelectedTextColor();
}
