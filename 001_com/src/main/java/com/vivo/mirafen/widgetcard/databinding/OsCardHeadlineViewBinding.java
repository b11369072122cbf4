/*
 * Binds a headline layout whose root is a RelativeLayout with six required children: an icon, a
 * title, a title prefix, a split image, a clickable more-setting image and a plain View looked up
 * as separate_line_headline. Instances come only from bind, since the constructor is private; bind
 * resolves each child by id and either returns a binding holding all of them or throws, naming the
 * first child it could not find. Callers then read the public final fields directly instead of
 * searching the hierarchy again.
 */
package com.vivo.mirafen.widgetcard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.widgetcard.R;

public final class OsCardHeadlineViewBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the same object here and to headlineLayout, so both fields
     * refer to one view.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout headlineLayout;

    @NonNull
    public final CustomRoundImageView cardHeadlineIcon;

    @NonNull
    public final SmartTextView cardHeadlineTitle;

    @NonNull
    public final SmartTextView cardHeadlineTitlePrefix;

    @NonNull
    public final ImageView cardHeadlineTitleSplit;

    @NonNull
    public final ClickableImageViewAlpha cardMoreSettingHeadline;

    @NonNull
    public final View separateLineHeadline;

    /**
     * Stores the already-resolved views as given; checking them is left to bind, which calls this
     * only after all six children are found.
     */
    private OsCardHeadlineViewBinding(@NonNull RelativeLayout rootView,
                                      @NonNull RelativeLayout headlineLayout,
                                      @NonNull CustomRoundImageView cardHeadlineIcon,
                                      @NonNull SmartTextView cardHeadlineTitle,
                                      @NonNull SmartTextView cardHeadlineTitlePrefix,
                                      @NonNull ImageView cardHeadlineTitleSplit,
                                      @NonNull ClickableImageViewAlpha cardMoreSettingHeadline,
                                      @NonNull View separateLineHeadline) {
        this.rootView = rootView;
        this.headlineLayout = headlineLayout;
        this.cardHeadlineIcon = cardHeadlineIcon;
        this.cardHeadlineTitle = cardHeadlineTitle;
        this.cardHeadlineTitlePrefix = cardHeadlineTitlePrefix;
        this.cardHeadlineTitleSplit = cardHeadlineTitleSplit;
        this.cardMoreSettingHeadline = cardMoreSettingHeadline;
        this.separateLineHeadline = separateLineHeadline;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The given view must itself be a RelativeLayout and each child must have the declared type,
     * otherwise a cast throws ClassCastException before any missing-id check.
     */
    @NonNull
    public static OsCardHeadlineViewBinding bind(@NonNull View view) {
        RelativeLayout headlineLayout = (RelativeLayout) view;
        // id always holds the last id tried, so when a lookup fails, the throw below reports
        // exactly that id.
        int id = R.id.card_headline_icon;
        // ViewBindings.findChildViewById searches the view's descendants and returns null when no
        // match exists, which is what the nested null checks test.
        CustomRoundImageView cardHeadlineIcon = (CustomRoundImageView) ViewBindings.findChildViewById(view, id);
        if (cardHeadlineIcon != null) {
            id = R.id.card_headline_title;
            SmartTextView cardHeadlineTitle = (SmartTextView) ViewBindings.findChildViewById(view, id);
            if (cardHeadlineTitle != null) {
                id = R.id.card_headline_title_prefix;
                SmartTextView cardHeadlineTitlePrefix = (SmartTextView) ViewBindings.findChildViewById(view, id);
                if (cardHeadlineTitlePrefix != null) {
                    id = R.id.card_headline_title_split;
                    ImageView cardHeadlineTitleSplit = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (cardHeadlineTitleSplit != null) {
                        id = R.id.card_more_setting_headline;
                        ClickableImageViewAlpha cardMoreSettingHeadline =
                                (ClickableImageViewAlpha) ViewBindings.findChildViewById(view, id);
                        if (cardMoreSettingHeadline != null) {
                            id = R.id.separate_line_headline;
                            View separateLineHeadline = ViewBindings.findChildViewById(view, id);
                            if (separateLineHeadline != null) {
                                // Reached only when all six lookups succeed; headlineLayout is
                                // passed twice because the root view is also exposed as the
                                // headlineLayout field.
                                return new OsCardHeadlineViewBinding(headlineLayout, headlineLayout,
                                        cardHeadlineIcon, cardHeadlineTitle, cardHeadlineTitlePrefix,
                                        cardHeadlineTitleSplit, cardMoreSettingHeadline, separateLineHeadline);
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here. For example, if the icon and title are found
        // but the prefix is not, id is still card_headline_title_prefix and the message ends with
        // that resource's name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
