/*
 * Binds the news_video_complete_ad_layout tree: a RelativeLayout root holding a
 * JalveZaAutoPlayCompleteView, a replay RelativeLayout, a replay image and a replay text. inflate
 * reads the layout and optionally attaches it to a parent; bind resolves the four children in
 * order and either builds the holder or throws naming the first one missing. The replay image and
 * text use the same ids, video_replay_image and video_replay_text, as
 * NewsVideoCompleteLayoutBinding.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;
import com.vivo.hiboard.news.widget.JalveZaAutoPlayCompleteView;

public final class NewsVideoCompleteAdLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /**
     * Bound to R.id.news_ad_complete_view, so the field name and resource id differ; look for
     * news_ad_complete_view in the layout when changing this view.
     */
    public final JalveZaAutoPlayCompleteView jalveZaCompleteView;

    public final RelativeLayout videoAdCompleteReplayLl;

    public final ImageView videoReplayImage;

    public final TextView videoReplayText;

    private NewsVideoCompleteAdLayoutBinding(RelativeLayout rootView,
            JalveZaAutoPlayCompleteView jalveZaCompleteView, RelativeLayout videoAdCompleteReplayLl,
            ImageView videoReplayImage, TextView videoReplayText) {
        this.rootView = rootView;
        this.jalveZaCompleteView = jalveZaCompleteView;
        this.videoAdCompleteReplayLl = videoAdCompleteReplayLl;
        this.videoReplayImage = videoReplayImage;
        this.videoReplayText = videoReplayText;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsVideoCompleteAdLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewsVideoCompleteAdLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater does not add the view; parent must be non-null when
        // attachToParent is true because addView is called on it.
        View root = inflater.inflate(R.layout.news_video_complete_ad_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoCompleteAdLayoutBinding bind(View rootView) {
        String missingId;
        // Exit from this labeled block happens either by returning a complete holder or by break
        // with missingId set.
        missingId: {
            // If this lookup fails the message says jalveZaCompleteView, the field name, not the
            // resource id news_ad_complete_view.
            JalveZaAutoPlayCompleteView jalveZaCompleteView = rootView.findViewById(R.id.news_ad_complete_view);
            if (jalveZaCompleteView == null) {
                missingId = "jalveZaCompleteView";
                break missingId;
            }

            RelativeLayout videoAdCompleteReplayLl = rootView.findViewById(R.id.video_ad_complete_replay_ll);
            if (videoAdCompleteReplayLl == null) {
                missingId = "videoAdCompleteReplayLl";
                break missingId;
            }

            ImageView videoReplayImage = rootView.findViewById(R.id.video_replay_image);
            if (videoReplayImage == null) {
                missingId = "videoReplayImage";
                break missingId;
            }

            TextView videoReplayText = rootView.findViewById(R.id.video_replay_text);
            if (videoReplayText == null) {
                missingId = "videoReplayText";
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new NewsVideoCompleteAdLayoutBinding((RelativeLayout) rootView, jalveZaCompleteView, videoAdCompleteReplayLl, videoReplayImage, videoReplayText);
        }
        // Reports only the first missing child, e.g. "Missing required view with ID:
        // videoReplayText".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
