/*
 * A preference whose row is always inflated from news_pref_choose_preference; the four
 * constructors pass straight through to Preference.
 */
package com.vivo.hiboard.appletstore.settings.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.hiboard.R;

public class NewsPrefChoosePreference extends Preference {
    public NewsPrefChoosePreference(Context context) {
        super(context);
    }

    public NewsPrefChoosePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsPrefChoosePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsPrefChoosePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 使用自定义布局创建Preference的View
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        // super still builds its default view, but that view is dropped and the custom layout is
        // returned instead, inflated against parent for its layout params without being attached
        // to it.
        super.onCreateView(parent);
        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.news_pref_choose_preference, parent, false);
        return content;
    }
}
