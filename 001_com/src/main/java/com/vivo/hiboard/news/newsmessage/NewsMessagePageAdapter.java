/*
 * Supplies a ViewPager2 with one page per tab title. Position 0 is the comment fragment and
 * position 1 is the like fragment, and each is created with the shared picture mode and its own
 * page index. The page count follows the title array, and a null array gives zero pages.
 */
package com.vivo.hiboard.news.newsmessage;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import com.vivo.mirafen.news.newsmessage.NewsMessageLikeFragment;
import com.vivo.mirafen.news.newsmessage.NewsMessageCommentFragment;

public class NewsMessagePageAdapter extends FragmentStateAdapter {

    private String[] mTabTitle;
    private int mPictureMode;
    public NewsMessagePageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, String[] tabTitle, int pictureMode) {
        super(fragmentManager, lifecycle);
        mTabTitle = tabTitle;
        mPictureMode = pictureMode;
    }

    @Override
    public int getItemCount() {
        // The count comes from the titles alone, so it must match the positions that
        // createFragment handles.
        return mTabTitle == null ? 0 : mTabTitle.length;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each fragment is created with the shared picture mode and its page index: 0 for
        // comments, 1 for likes.
        switch (position) {
            case 0 :
                return NewsMessageCommentFragment.newInstance(mPictureMode,0);
            case 1 :
                return NewsMessageLikeFragment.newInstance(mPictureMode,1);
        }
        return null;
    }
}
