/*
 * Binds the share dialog layout: a ConstraintLayout root with a RecyclerView list, its title text
 * and a close control of type ClickableImageViewAlpha. inflate creates the tree and passes the
 * root to bind, which checks the three ids in order and builds the holder only when all exist.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageViewAlpha;

public final class NewsVivoShareDialogBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView contextList;

    public final TextView contextListTitle;

    public final ClickableImageViewAlpha ivClose;

    /**
     * Private, so instances come only from bind, which keeps every field non-null.
     */
    private NewsVivoShareDialogBinding(ConstraintLayout rootView, RecyclerView contextList,
            TextView contextListTitle, ClickableImageViewAlpha ivClose) {
        this.rootView = rootView;
        this.contextList = contextList;
        this.contextListTitle = contextListTitle;
        this.ivClose = ivClose;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static NewsVivoShareDialogBinding inflate(LayoutInflater inflater) {
        // Inflates a detached root with no parent; the caller must place it.
        return inflate(inflater, null, false);
    }

    public static NewsVivoShareDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done by the addView below, not by the inflater, and needs a non-null
        // parent when requested.
        View root = inflater.inflate(R.layout.news_vivo_share_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVivoShareDialogBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        missingId: {
            missingId = "contextList";
            RecyclerView contextList = (RecyclerView) view.findViewById(R.id.context_list);
            if (contextList == null) {
                break missingId;
            }

            missingId = "contextListTitle";
            TextView contextListTitle = (TextView) view.findViewById(R.id.context_list_title);
            if (contextListTitle == null) {
                break missingId;
            }

            missingId = "ivClose";
            // The close control is cast to ClickableImageViewAlpha, so a view of another class
            // under this id throws ClassCastException rather than the missing-view error.
            ClickableImageViewAlpha ivClose = (ClickableImageViewAlpha) view.findViewById(R.id.iv_close);
            if (ivClose == null) {
                break missingId;
            }

            return new NewsVivoShareDialogBinding((ConstraintLayout) view, contextList, contextListTitle,
                    ivClose);
        }
        // Reached only through a break; for example, a missing list gives Missing required view
        // with ID: contextList.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
