/*
 * Binds the three required text views of the mobile video layout to typed fields, with a
 * RelativeLayout root. The one-argument inflate delegates with no parent and no attachment. The
 * three-argument form inflates, optionally attaches, then calls bind, which checks each id in
 * declaration order and throws when one is absent.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

public final class NewsVideoMobileLayoutBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView videoMobileInfoText;

    public final TextView videoMobilePlayText;

    public final TextView videoMobileTotalTimeTextView;

    /**
     * Reachable only through bind, which passes views it has already checked for null.
     */
    private NewsVideoMobileLayoutBinding(RelativeLayout rootView, TextView videoMobileInfoText,
            TextView videoMobilePlayText, TextView videoMobileTotalTimeTextView) {
        this.rootView = rootView;
        this.videoMobileInfoText = videoMobileInfoText;
        this.videoMobilePlayText = videoMobilePlayText;
        this.videoMobileTotalTimeTextView = videoMobileTotalTimeTextView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewsVideoMobileLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent means the root gets no parent layout parameters and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    public static NewsVideoMobileLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is applied by hand after inflation rather than by the inflater, and bind
        // then runs on the root either way.
        View root = inflater.inflate(R.layout.news_video_mobile_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewsVideoMobileLayoutBinding bind(View view) {
        // CHECKSTYLE:OFF
        String missingId;
        // Labelled block: each failed lookup breaks out with missingId naming the field; for
        // example, if only the total-time view is absent, the error reads Missing required view
        // with ID: videoMobileTotalTimeTextView.
        missingId: {
            missingId = "videoMobileInfoText";
            TextView videoMobileInfoText = (TextView) view.findViewById(R.id.video_mobile_info_text);
            if (videoMobileInfoText == null) {
                break missingId;
            }

            missingId = "videoMobilePlayText";
            TextView videoMobilePlayText = (TextView) view.findViewById(R.id.video_mobile_play_text);
            if (videoMobilePlayText == null) {
                break missingId;
            }

            missingId = "videoMobileTotalTimeTextView";
            TextView videoMobileTotalTimeTextView =
                    (TextView) view.findViewById(R.id.video_mobile_total_time_text_view);
            if (videoMobileTotalTimeTextView == null) {
                break missingId;
            }

            return new NewsVideoMobileLayoutBinding((RelativeLayout) view, videoMobileInfoText,
                    videoMobilePlayText, videoMobileTotalTimeTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        // CHECKSTYLE:ON
    }
}
