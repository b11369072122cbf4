/*
 * Binds one preference to a freshly inflated choice view, picks card mode by clicking, then binds
 * the same preference to a second inflated view. On the second view, card mode must be checked and
 * classic mode must not. The second view never saw the click, so the choice has to be kept by the
 * preference itself.
 */
package com.vivo.mirafen.ui.widget.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.mirafen.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news mode choice on the news settings page. */
@RunWith(RobolectricTestRunner.class)
public class NewsFloatModeCheckPreferenceTest {

    @Test
    public void chosenModeStaysCheckedWhenBoundToANewView() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty attribute set from Robolectric is enough to build the preference outside any
        // layout.
        NewsFloatModeCheckPreference pref =
                new NewsFloatModeCheckPreference(app, Robolectric.buildAttributeSet().build());
        View first = LayoutInflater.from(app).inflate(R.layout.widgets_news_float_mode_choice_view, null);
        pref.bindViews(first);
        first.findViewById(R.id.viewCardMode).performClick();

        View second = LayoutInflater.from(app).inflate(R.layout.widgets_news_float_mode_choice_view, null);
        // Binding a new view has to copy the stored mode onto that view's radio buttons.
        pref.bindViews(second);
        assertTrue(((VRadioButton) second.findViewById(R.id.checkCardMode)).isChecked());
        assertFalse(((VRadioButton) second.findViewById(R.id.checkClassicMode)).isChecked());
    }
}
