/*
 * Parent of the emoji, collection and recommend pages, shown in a view pager under a radio-group
 * tab bar. newInstance carries the video id and removeDynamic flag. Callers either set a
 * CommentInputListener directly, or set an EmojiInputListener and ImageEmojiListener, which make
 * the inner InputBridge the pages' listener. initData creates the pages with the listeners current
 * at that moment, sets the adapter, links tab checks and page swipes, checks the first tab and
 * applies theme colours. With removeDynamic or the dynamic-emoji setting on, only the emoji page
 * exists, and the setting also hides the tab bar.
 */
package com.quadedor.vv.comment.edit.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;
import com.quadedor.vv.comment.edit.adapter.CommentImageFragmentAdapter;
import com.quadedor.vv.export.R;

import utils.ViewUtils;
import utils.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

import listener.CommentInputListener;
import listener.EmojiScrollListener;

import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

import commentcallback.EmojiInputListener;
import commentcallback.ImageEmojiListener;

import theme.ConfigChangeDispatcher;

import com.quadedor.vv.small.SmallVideoSettings;

import report.PlayerTracker;

/**
 * 底部emoji，图片，collection三个tab的父fragment
 */
public class CommentEmojiTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private CommonViewPager viewPager;
    private RadioGroup tabGroup;
    private List<BaseFragment> pages;

    private CommentInputListener inputListener;
    private EmojiScrollListener scrollListener;

    /**
     * Kept so that setHasText and setBrowserStyle can reach the emoji page; it is null until
     * createPages runs.
     */
    private CommentEditEmojiFragment emojiFragment;
    private String videoId;
    private List<String> queryKeywords;
    private List<String> queryTags;

    /**
     * Swallows the first check of the emoji tab, which comes from checkTab(0) in initData. The
     * pager is already on page 0, and no tab report is sent for that check.
     */
    private boolean ignoreFirstCheck = true;
    private boolean removeDynamic = false;

    public static CommentEmojiTabFragment newInstance(String videoId, boolean removeDynamic) {
        CommentEmojiTabFragment fragment = new CommentEmojiTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_remove_dynamic", removeDynamic);
        bundle.putString("video_id", videoId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.vv_comment_image_layout;
    }

    public void setQueryFilters(List<String> queryKeywords, List<String> queryTags) {
        this.queryKeywords = queryKeywords;
        this.queryTags = queryTags;
    }

    public void setInputListener(CommentInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public void setScrollListener(EmojiScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private EmojiInputListener emojiListener;
    private ImageEmojiListener imageEmojiListener;

    /** The comment box's input: the pages reach it through the bridge below. */
    public void setEmojiListener(EmojiInputListener emojiListener) {
        this.emojiListener = emojiListener;
        // Replaces any listeners given to setInputListener or setScrollListener, so whichever
        // setter runs last wins. Either way, it must run before initData copies the listeners into
        // the pages.
        this.inputListener = inputBridge;
        this.scrollListener = inputBridge;
    }

    public void setImageEmojiListener(ImageEmojiListener imageEmojiListener) {
        this.imageEmojiListener = imageEmojiListener;
    }

    /**
     * Keyword tags and second tags become the recommend page's query filters; this only has effect
     * before initData.
     */
    public void setTags(List<String> tags, List<String> secondTags) {
        setQueryFilters(tags, secondTags);
    }

    /** The delete key shows whether the input holds text. */
    public void setHasText(boolean hasText) {
        if (emojiFragment != null) {
            emojiFragment.setHasText(hasText);
        }
    }

    /** Hands the pages' input calls on to the comment box's listeners. */
    private final InputBridge inputBridge = new InputBridge();

    /**
     * Every method checks its target for null, so calls made before the target listeners are set
     * are dropped, and getInputText returns an empty string.
     */
    private final class InputBridge implements CommentInputListener, EmojiScrollListener {
        @Override
        public String getInputText() {
            return emojiListener == null ? "" : emojiListener.getInputText();
        }

        @Override
        public void insertText(String text) {
            if (emojiListener != null) {
                emojiListener.insertText(text);
            }
        }

        @Override
        public void onDeletePress() {
            // A delete press maps to onInputStarted and a release maps to onInputStopped on the
            // emoji listener.
            if (emojiListener != null) {
                emojiListener.onInputStarted();
            }
        }

        @Override
        public void onDeleteRelease() {
            if (emojiListener != null) {
                emojiListener.onInputStopped();
            }
        }

        /**
         * The image page's reset request opens the image search.
         */
        @Override
        public void resetInput() {
            if (imageEmojiListener != null) {
                imageEmojiListener.showImageSearch();
            }
        }

        @Override
        public void insertImageEmoji(CommentEditImageEmoji emoji) {
            // insertImageEmoji and onEmojiPicked both end in onEmojiPreviewSelected.
            onEmojiPicked(emoji);
        }

        @Override
        public void onEmojiPicked(CommentEditImageEmoji emoji) {
            if (imageEmojiListener != null) {
                imageEmojiListener.onEmojiPreviewSelected(emoji);
            }
        }

        @Override
        public void playEmojiAnimation(int startX, int startY, int[] destPosition) {
            // Passes its three arguments unchanged to playEmojiClickAnimation.
            startFlyAnimation(startX, startY, destPosition);
        }

        @Override
        public void startFlyAnimation(int startX, int startY, int[] destPosition) {
            if (emojiListener != null) {
                emojiListener.playEmojiClickAnimation(startX, startY, destPosition);
            }
        }

        @Override
        public void onScrollOffsetChanged(int offset) {
            if (emojiListener != null) {
                emojiListener.onInputScrollChanged(offset);
            }
        }
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        removeDynamic = bundle.getBoolean("key_remove_dynamic", false);
        // videoId stays null when the argument is absent.
        videoId = bundle.getString("video_id");
    }

    /**
     * Has no effect before createPages has created the emoji page.
     */
    public void setBrowserStyle(boolean browserStyle) {
        if (emojiFragment != null) {
            emojiFragment.updateDeleteIcon(browserStyle);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        viewPager = (CommonViewPager) findContentViewById(R.id.image_edit_viewpager);
        // A limit of 2 keeps all three pages in memory wherever the pager stands.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData() {
        super.initData();
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            return;
        }
        // The pages must exist before the adapter receives them.
        createPages();

        CommentImageFragmentAdapter adapter = new CommentImageFragmentAdapter(fm);
        adapter.setFragments(pages);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(this);

        setupTabs();

        // Runs after setupTabs has attached the check listener, so this check reaches
        // onTabChecked, where ignoreFirstCheck absorbs it.
        checkTab(0);

        applyTabTheme();
    }

    private void applyTabTheme() {
        ConfigChangeDispatcher.getInstance().applyTheme(viewPager,
                R.color.comment_emoji_tab_base_browser_night, R.color.kxk_sdk_lib_white);

        ConfigChangeDispatcher.getInstance().applyTheme(tabGroup,
                R.color.comment_emoji_tab_base_browser_night, R.color.kxk_sdk_lib_white);

        View view = findContentViewById(R.id.emoji_tab);
        ConfigChangeDispatcher.getInstance().applyTheme(view,
                R.drawable.vv_comment_emoji_tab_selector_night_browser, R.drawable.vv_comment_emoji_tab_selector);

        view = findContentViewById(R.id.image_collect_tab);
        ConfigChangeDispatcher.getInstance().applyTheme(view,
                R.drawable.vv_comment_collection_tab_selector_night_browser, R.drawable.vv_comment_collection_tab_selector);

        view = findContentViewById(R.id.image_recommend_tab);
        ConfigChangeDispatcher.getInstance().applyTheme(view,
                R.drawable.vv_comment_gif_tab_selector_night_browser, R.drawable.vv_comment_gif_tab_selector);
    }

    private void checkTab(int index) {
        // Indexes beyond the radio group's children are ignored.
        if (tabGroup.getChildCount() > index) {
            RadioButton button = (RadioButton) tabGroup.getChildAt(index);
            if (button != null) {
                button.setChecked(true);
            }
        }
    }

    /**
     * Page order 0 emoji, 1 collection, 2 recommend must match the pager indexes used in
     * onTabChecked and tabSwitchListener.
     */
    private void createPages() {
        if (pages == null) {
            pages = new ArrayList<>();
        }

        // 1. emoji 列表
        emojiFragment = CommentEditEmojiFragment.newInstance(removeDynamic);
        emojiFragment.setInputListener(inputListener);
        emojiFragment.setScrollListener(scrollListener);
        pages.add(emojiFragment);

        // Without the image pages, the matching tabs are hidden in setupTabs.
        if (removeDynamic) {
            return;
        }

        if (SmallVideoSettings.getInstance().isOpenTouTiaoDynamicEmoji()) {
            return;
        }

        // 2. 收藏 图片 列表
        CommentEditCollectionFragment collectionFragment = new CommentEditCollectionFragment();
        collectionFragment.setActionListener(inputListener);
        collectionFragment.setTabListener(tabSwitchListener);
        collectionFragment.setPageKey(videoId);
        pages.add(collectionFragment);

        // 3. 推荐图片列表
        CommentEditImageRecommendFragment recommendFragment = new CommentEditImageRecommendFragment();
        recommendFragment.setRecommendListener(inputListener);
        recommendFragment.setVideoId(videoId);
        recommendFragment.setQueryFilters(queryKeywords, queryTags);
        pages.add(recommendFragment);
    }

    private void setupTabs() {
        tabGroup = (RadioGroup) findContentViewById(R.id.comment_edit_group);

        // With the setting on, only the emoji page exists, so the tab bar and its divider are
        // hidden.
        if (SmallVideoSettings.getInstance().isOpenTouTiaoDynamicEmoji()) {
            if (tabGroup != null) {
                ViewUtils2.setVisibility(tabGroup, View.GONE);

                View dividerLine = findContentViewById(R.id.divider_line);
                if (dividerLine != null) {
                    ViewUtils2.setVisibility(dividerLine, View.GONE);
                }
            }
        }

        ViewUtils.setTouchFeedback(tabGroup);
        if (removeDynamic) {
            View view = findContentViewById(R.id.image_collect_tab);
            ViewUtils2.setVisibility(view, View.GONE);

            view = findContentViewById(R.id.image_recommend_tab);
            ViewUtils2.setVisibility(view, View.GONE);
        }

        tabGroup.setOnCheckedChangeListener(this::onTabChecked);
    }

    /**
     * Each tab moves the pager without animation and reports its tab number as a string.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        if (checkedId == R.id.emoji_tab) {
            if (ignoreFirstCheck) {  // 首次选中 emoji tab 时不切换页面
                ignoreFirstCheck = false;
                return;
            }
            viewPager.setCurrentItem(0, false);
            PlayerTracker.reportTab("1");

        } else if (checkedId == R.id.image_collect_tab) {
            viewPager.setCurrentItem(1, false);
            PlayerTracker.reportTab("2");

        } else if (checkedId == R.id.image_recommend_tab) {
            viewPager.setCurrentItem(2, false);
            PlayerTracker.reportTab("3");
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio buttons in step with swipes. The resulting check calls onTabChecked,
        // which sets the same page again.
        checkTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface TabSwitchListener {
        void onTabSwitch();
    }

    /**
     * Given to the collection page; it jumps to the recommend page at index 2.
     */
    private TabSwitchListener tabSwitchListener = new TabSwitchListener() {
        @Override
        public void onTabSwitch() {
            if (viewPager == null) {
                return;
            }
            viewPager.setCurrentItem(2, false);
        }
    };

}
