/*
 * Binds one morning news row: bind finds the dot image and the title text inside an inflated root
 * and casts that root to MorningNewsItem. It then builds an immutable binding that holds all three
 * references. A missing child stops bind with a NullPointerException naming the resource, and a
 * root of another class stops it with ClassCastException.
 */
package com.vivo.hiboard.widgetcard.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews.MorningNewsItem;
import com.vivo.hiboard.widgetcard.R;

/**
 * Card operation morning news item binding class.
 */
@SuppressWarnings({"PMD.CompareObjectsWithEquals", "PMD.IdenticalCatchBranches"})
public final class JovicardOperationMorningNewsItemBinding implements ViewBinding {
    @NonNull
    private final MorningNewsItem rootView;

    @NonNull
    public final ImageView morningNewsItemDot;

    @NonNull
    public final TextView morningNewsItemTitle;

    private JovicardOperationMorningNewsItemBinding(@NonNull MorningNewsItem rootView,
            @NonNull ImageView morningNewsItemDot,
            @NonNull TextView morningNewsItemTitle) {
        this.rootView = rootView;
        this.morningNewsItemDot = morningNewsItemDot;
        this.morningNewsItemTitle = morningNewsItemTitle;
    }

    @Override
    @NonNull
    public MorningNewsItem getRoot() {
        return rootView;
    }

    // Lookups run dot first, then title, and the first one missing throws at once, so no partial
    // binding is ever returned.
    @NonNull
    public static JovicardOperationMorningNewsItemBinding bind(@NonNull View rootView) {
        String missingId;
        int id;

        id = R.id.morning_news_item_dot;
        ImageView morningNewsItemDot = ViewBindings.findChildViewById(rootView, id);
        if (morningNewsItemDot == null) {
            missingId = rootView.getResources().getResourceName(id);
            // The message joins the fixed prefix with the full resource name that getResourceName
            // gives for the id that failed.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.morning_news_item_title;
        TextView morningNewsItemTitle = ViewBindings.findChildViewById(rootView, id);
        if (morningNewsItemTitle == null) {
            missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only after both children are found; a non-MorningNewsItem root throws
        // ClassCastException here.
        return new JovicardOperationMorningNewsItemBinding((MorningNewsItem) rootView,
                morningNewsItemDot, morningNewsItemTitle);
    }
}
