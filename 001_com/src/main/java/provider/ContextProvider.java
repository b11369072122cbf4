package provider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The page (fragment or activity) a list belongs to, so its image loads follow that page's
 * lifecycle. When the list recycles a row, the row's pending image loads are cleared.
 */
public class ContextProvider {
    private final Fragment mFragment;
    private final FragmentActivity mActivity;

    public ContextProvider(Fragment fragment) {
        mFragment = fragment;
        mActivity = null;
    }

    public ContextProvider(FragmentActivity activity) {
        mFragment = null;
        mActivity = activity;
    }

    public Context getContext() {
        return mFragment != null ? mFragment.getContext() : mActivity;
    }

    /** Clears the image loads of every ImageView in the recycled row. */
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        RequestManager manager = requestManager();
        if (manager != null) {
            clearImages(manager, holder.itemView);
        }
    }

    private RequestManager requestManager() {
        if (mFragment != null) {
            return mFragment.getContext() == null ? null : Glide.with(mFragment);
        }
        if (mActivity == null || isGone(mActivity)) {
            return null;
        }
        return Glide.with(mActivity);
    }

    private static boolean isGone(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    private static void clearImages(RequestManager manager, View view) {
        if (view instanceof ImageView) {
            manager.clear(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearImages(manager, group.getChildAt(i));
            }
        }
    }
}
