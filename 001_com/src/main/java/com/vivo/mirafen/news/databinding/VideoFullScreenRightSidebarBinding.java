/*
 * Binds the nine child views of the video_full_screen_right_sidebar layout to typed fields under a
 * LinearLayout root. The views form three groups, collect, like and share, and each group has an
 * icon, a clickable container and a text. inflate creates the layout detached and hands it to
 * bind. bind finds every view by id or throws, naming the first id it could not find.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;

public final class VideoFullScreenRightSidebarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each of the nine view fields is set once by the private constructor and only after bind has
     * found the view non-null.
     */
    @NonNull
    public final ImageView videoCollectIcon;

    /**
     * Like the other views, this container is looked up from the root, not reached through its own
     * children.
     */
    @NonNull
    public final ClickableLinearLayoutAlpha videoCollectLayout;

    @NonNull
    public final TextView videoCollectText;

    @NonNull
    public final ImageView videoLikedIcon;

    @NonNull
    public final ClickableLinearLayoutAlpha videoLikedLayout;

    /**
     * Text view for the like count; this binding only holds the reference and never sets its
     * value.
     */
    @NonNull
    public final TextView videoLikedNum;

    @NonNull
    public final ImageView videoShareIcon;

    @NonNull
    public final ClickableLinearLayoutAlpha videoShareLayout;

    @NonNull
    public final TextView videoShareText;

    /**
     * Called only from bind, once every one of the nine lookups has succeeded.
     */
    private VideoFullScreenRightSidebarBinding(@NonNull LinearLayout rootView,
                                               @NonNull ImageView videoCollectIcon,
                                               @NonNull ClickableLinearLayoutAlpha videoCollectLayout,
                                               @NonNull TextView videoCollectText, @NonNull ImageView videoLikedIcon,
                                               @NonNull ClickableLinearLayoutAlpha videoLikedLayout,
                                               @NonNull TextView videoLikedNum, @NonNull ImageView videoShareIcon,
                                               @NonNull ClickableLinearLayoutAlpha videoShareLayout,
                                               @NonNull TextView videoShareText) {
        this.rootView = rootView;
        this.videoCollectIcon = videoCollectIcon;
        this.videoCollectLayout = videoCollectLayout;
        this.videoCollectText = videoCollectText;
        this.videoLikedIcon = videoLikedIcon;
        this.videoLikedLayout = videoLikedLayout;
        this.videoLikedNum = videoLikedNum;
        this.videoShareIcon = videoShareIcon;
        this.videoShareLayout = videoShareLayout;
        this.videoShareText = videoShareText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoFullScreenRightSidebarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container supplies layout params and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoFullScreenRightSidebarBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached so that the sidebar root itself is returned; when asked, it is
        // attached by the addView call below.
        View root = inflater.inflate(R.layout.video_full_screen_right_sidebar, parent, false);
        if (attachToParent) {
            // Only runs when attachToParent is true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoFullScreenRightSidebarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first child view that is missing.
        int id;
        missingId: {
            id = R.id.video_collect_icon;
            ImageView videoCollectIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoCollectIcon == null) {
                break missingId;
            }

            id = R.id.video_collect_layout;
            ClickableLinearLayoutAlpha videoCollectLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoCollectLayout == null) {
                break missingId;
            }

            id = R.id.video_collect_text;
            TextView videoCollectText = ViewBindings.findChildViewById(rootView, id);
            if (videoCollectText == null) {
                break missingId;
            }

            id = R.id.video_liked_icon;
            ImageView videoLikedIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoLikedIcon == null) {
                break missingId;
            }

            id = R.id.video_liked_layout;
            ClickableLinearLayoutAlpha videoLikedLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoLikedLayout == null) {
                break missingId;
            }

            id = R.id.video_liked_num;
            TextView videoLikedNum = ViewBindings.findChildViewById(rootView, id);
            if (videoLikedNum == null) {
                break missingId;
            }

            id = R.id.video_share_icon;
            ImageView videoShareIcon = ViewBindings.findChildViewById(rootView, id);
            if (videoShareIcon == null) {
                break missingId;
            }

            id = R.id.video_share_layout;
            ClickableLinearLayoutAlpha videoShareLayout = ViewBindings.findChildViewById(rootView, id);
            if (videoShareLayout == null) {
                break missingId;
            }

            id = R.id.video_share_text;
            TextView videoShareText = ViewBindings.findChildViewById(rootView, id);
            if (videoShareText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout, otherwise
            // ClassCastException is thrown.
            return new VideoFullScreenRightSidebarBinding((LinearLayout) rootView, videoCollectIcon,
                    videoCollectLayout, videoCollectText, videoLikedIcon, videoLikedLayout,
                    videoLikedNum, videoShareIcon, videoShareLayout, videoShareText);
        }
        // Converts the last id tried into its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
