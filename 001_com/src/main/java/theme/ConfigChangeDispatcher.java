package theme;

import android.view.View;
import android.widget.TextView;

import utils.ResourceUtils;
import utils.ViewUtils;

/**
 * Applies the day or night variant of a resource to a view, as the view's current mode asks:
 * text colours and backgrounds (a colour or a drawable).
 */
public class ConfigChangeDispatcher {
    private static final ConfigChangeDispatcher INSTANCE = new ConfigChangeDispatcher();

    public static ConfigChangeDispatcher getInstance() {
        return INSTANCE;
    }

    /** Sets the text colour: nightColorRes in night mode, dayColorRes otherwise. */
    public void applyTextColor(TextView view, int nightColorRes, int dayColorRes) {
        if (view == null) {
            return;
        }
        boolean night = ViewUtils.isNightMode(view.getContext());
        view.setTextColor(ResourceUtils.getColor(night ? nightColorRes : dayColorRes));
    }

    /** Applies the text colour of the current mode (see applyTextColor). */
    public void registerTextColor(TextView view, int nightColorRes, int dayColorRes) {
        applyTextColor(view, nightColorRes, dayColorRes);
    }

    /** Applies the background of the current mode (see applyTheme). */
    public void registerBackground(View view, int nightRes, int dayRes) {
        applyTheme(view, nightRes, dayRes);
    }

    /** As applyTextColor. */
    public void bindTextColor(TextView view, int nightColorRes, int dayColorRes) {
        applyTextColor(view, nightColorRes, dayColorRes);
    }

    /** Sets the background (a colour or drawable resource): nightRes in night mode, dayRes otherwise. */
    public void applyTheme(View view, int nightRes, int dayRes) {
        if (view == null) {
            return;
        }
        boolean night = ViewUtils.isNightMode(view.getContext());
        view.setBackgroundResource(night ? nightRes : dayRes);
    }
}
