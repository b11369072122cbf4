/*
 * Binds the one required text view of the hot search footer under a LinearLayout root. inflate
 * builds the tree, and bind validates that single id before constructing the holder.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsWeiboHotSearchFooterBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView weiboHotSearchFooterTv;

    private NewsWeiboHotSearchFooterBinding(LinearLayout rootView, TextView weiboHotSearchFooterTv) {
        this.rootView = rootView;
        this.weiboHotSearchFooterTv = weiboHotSearchFooterTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewsWeiboHotSearchFooterBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, giving a detached root.
        return inflate(inflater, null, false);
    }

    public static NewsWeiboHotSearchFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so the explicit addView is the only attachment; a true
        // attachToParent with a null parent throws there.
        View root = inflater.inflate(R.layout.news_weibo_hot_search_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsWeiboHotSearchFooterBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        // With only one lookup, a failure always reports this footer text field's name.
        missingId: {
            missingId = "weiboHotSearchFooterTv";
            TextView weiboHotSearchFooterTv = (TextView) view.findViewById(R.id.weibo_hot_search_footer_tv);
            if (weiboHotSearchFooterTv == null) {
                break missingId;
            }

            return new NewsWeiboHotSearchFooterBinding((LinearLayout) view, weiboHotSearchFooterTv);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
