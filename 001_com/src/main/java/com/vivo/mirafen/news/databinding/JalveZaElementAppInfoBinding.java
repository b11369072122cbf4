/*
 * Gives typed access to an app-info layout whose root is a ScrollView holding a LinearLayout and
 * six SmartTextViews. Inflation goes through bind, which looks up seven child ids in a fixed order
 * and throws with the first one missing. The scrollview field is not looked up but is the root
 * itself, so it and rootView are one object.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.feed.view.SmartTextView;
import com.vivo.mirafen.news.R;

public final class JalveZaElementAppInfoBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final SmartTextView jalveZaElementDeveloperName;

    @NonNull
    public final SmartTextView jalveZaElementFunctionIntroduce;

    @NonNull
    public final SmartTextView jalveZaElementTitleDeveloperName;

    @NonNull
    public final SmartTextView jalveZaElementTitleFunctionIntroduce;

    @NonNull
    public final SmartTextView jalveZaElementTitleVersionCode;

    @NonNull
    public final SmartTextView jalveZaElementVersionCode;

    /**
     * Filled from the root cast to ScrollView, not from an id lookup, so it always equals
     * getRoot().
     */
    @NonNull
    public final ScrollView scrollview;

    @NonNull
    public final LinearLayout vpAppInfo;

    private JalveZaElementAppInfoBinding(@NonNull ScrollView rootView,
            @NonNull SmartTextView jalveZaElementDeveloperName,
            @NonNull SmartTextView jalveZaElementFunctionIntroduce,
            @NonNull SmartTextView jalveZaElementTitleDeveloperName,
            @NonNull SmartTextView jalveZaElementTitleFunctionIntroduce,
            @NonNull SmartTextView jalveZaElementTitleVersionCode,
            @NonNull SmartTextView jalveZaElementVersionCode, @NonNull ScrollView scrollview,
            @NonNull LinearLayout vpAppInfo) {
        this.rootView = rootView;
        this.jalveZaElementDeveloperName = jalveZaElementDeveloperName;
        this.jalveZaElementFunctionIntroduce = jalveZaElementFunctionIntroduce;
        this.jalveZaElementTitleDeveloperName = jalveZaElementTitleDeveloperName;
        this.jalveZaElementTitleFunctionIntroduce = jalveZaElementTitleFunctionIntroduce;
        this.jalveZaElementTitleVersionCode = jalveZaElementTitleVersionCode;
        this.jalveZaElementVersionCode = jalveZaElementVersionCode;
        this.scrollview = scrollview;
        this.vpAppInfo = vpAppInfo;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static JalveZaElementAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left unattached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JalveZaElementAppInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, while a given parent still shapes the
        // layout params. attachToParent set to true therefore requires a non-null parent for the
        // addView below.
        View root = inflater.inflate(R.layout.news_ad_element_app_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JalveZaElementAppInfoBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each id is assigned before its search, so on a break id names the failed view. For
        // example, if the developer-name and function-introduce views exist but the
        // title-developer-name view does not, the exception reports
        // news_ad_element_title_developer_name and the remaining four ids are not searched.
        missingId: {
            id = R.id.news_ad_element_developer_name;
            // The result type is inferred from the declared variable, so a view with this id that
            // is not a SmartTextView fails here with a ClassCastException instead of the
            // missing-view message.
            SmartTextView jalveZaElementDeveloperName = ViewBindings.findChildViewById(rootView, id);
            if (jalveZaElementDeveloperName == null) {
                break missingId;
            }

            id = R.id.news_ad_element_function_introduce;
            SmartTextView jalveZaElementFunctionIntroduce = ViewBindings.findChildViewById(rootView, id);
            if (jalveZaElementFunctionIntroduce == null) {
                break missingId;
            }

            id = R.id.news_ad_element_title_developer_name;
            SmartTextView jalveZaElementTitleDeveloperName = ViewBindings.findChildViewById(rootView, id);
            if (jalveZaElementTitleDeveloperName == null) {
                break missingId;
            }

            id = R.id.news_ad_element_title_function_introduce;
            SmartTextView jalveZaElementTitleFunctionIntroduce = ViewBindings.findChildViewById(rootView, id);
            if (jalveZaElementTitleFunctionIntroduce == null) {
                break missingId;
            }

            id = R.id.news_ad_element_title_version_code;
            SmartTextView jalveZaElementTitleVersionCode = ViewBindings.findChildViewById(rootView, id);
            if (jalveZaElementTitleVersionCode == null) {
                break missingId;
            }

            id = R.id.news_ad_element_version_code;
            SmartTextView jalveZaElementVersionCode = ViewBindings.findChildViewById(rootView, id);
            if (jalveZaElementVersionCode == null) {
                break missingId;
            }

            // The cast runs before vp_app_info is looked up, so a root that is not a ScrollView
            // throws a ClassCastException even when vp_app_info is also missing.
            ScrollView scrollview = (ScrollView) rootView;

            id = R.id.vp_app_info;
            LinearLayout vpAppInfo = ViewBindings.findChildViewById(rootView, id);
            if (vpAppInfo == null) {
                break missingId;
            }

            return new JalveZaElementAppInfoBinding((ScrollView) rootView, jalveZaElementDeveloperName,
                    jalveZaElementFunctionIntroduce, jalveZaElementTitleDeveloperName,
                    jalveZaElementTitleFunctionIntroduce, jalveZaElementTitleVersionCode,
                    jalveZaElementVersionCode, scrollview, vpAppInfo);
        }
        // getResourceName turns the id left by the break into its package-qualified resource name,
        // which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
