/*
 * Shows the user's collected words grouped by lexicon, with one CollectionFragment page per
 * lexicon in a ViewPager2 under a tab strip, and lets the user enter an edit mode to select and
 * delete words. onCreate creates the tab blur animator and the markup bar, then initViews wires
 * the toolbar and calls createFragments, which reads WordModel's word map, sorts lexicons and
 * words, and builds the pages and tabs. The static viewState (0 normal, 1 edit, 2 empty) and
 * currentFragment are shared state. Tab selection, page changes, toolbar buttons, back press,
 * delete and resume all set them before calling updateToolbarState and updateCountText. Selection
 * is stored in each WordInfo's learned flag, and deletion hides flagged words through WordModel.
 * When no lexicon has words, a one-time guide view or a blank hint replaces the pager.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.collection;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.TabBlurAnimator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.internal.TabMediator;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseNoTitleFragmentActivity;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.MirafenConstants;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordInfo;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelativeLayoutAlphaImpl;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.event.AppletCardSlotQ;
import app.log.AppLog;
import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单词收藏页面Activity。
 */
public class CollectionActivity extends BaseNoTitleFragmentActivity implements ScrollBlurListener {

    /**
     * Preference key read in initViews. A missing value counts as true, and it is written as false
     * the first time the empty collection is shown, so the guide view appears only on that first
     * empty visit.
     */
    private final String firstLoadPrefKey = "pref_is_collectionbook_first_load";
    private RelativeLayout rootView;
    private VToolbar toolbar;
    private int menuItemId;
    private Dialog dialog = null;
    private VBlankView hintView;
    private ViewGroup contentView;
    private FrameLayout guideView;
    private VBlurLinearLayout blurLayout;
    private VTabLayout tabLayout;
    private View lineView;
    private ViewPager2 viewPager;
    private TabMediator tabMediator;
    private TabBlurAnimator tabLayoutBlurUtils;
    private FragmentAdapter adapter;
    private List<Fragment> fragments;
    /**
     * Static, so every instance of this activity shares this value, and isInEditMode reads it. It
     * is reassigned by initViews, page and tab selection, the toolbar buttons, delete, back press
     * and onResume.
     */
    public static int viewState; // 0 正常状态，1 编辑状态，2 空状态
    private ActivityHolder binder;
    private TextView countText;
    /**
     * True when every word of the current page is flagged. The left toolbar button reads it to
     * choose between flagging all and clearing all, and updateToolbarState recomputes it from the
     * count.
     */
    private boolean allSelected = false;
    private VAlertDialogBuilder confirmDialogBuilder = null;
    private ClickableRelativeLayoutAlphaImpl markupView;
    private int pageScrollState;
    private int displayId;
    private DisplayManager displayManager;
    private CollectionFragment currentFragment;
    private int initialTabIndex = 0;
    /**
     * Debounce flag shared by the edit menu item and the right toolbar button. A click clears it
     * and a task posted 500 ms later sets it again, so a second click on either control within
     * that time is ignored.
     */
    private boolean clickEnabled = true;
    /**
     * Main-looper handler for the delayed fragment refresh and the debounce resets. onDestroy
     * removes all of its pending tasks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private SharedPreferences preferences;

    /**
     * 调整编辑底部视图宽度，非主屏时限制最大宽度。
     */
    private void adjustMarkupWidth() {
        // Called from initViews and onConfigurationChanged, and returns early if initMarkupView
        // has not bound the view yet.
        if (markupView == null) {
            return;
        }

        // The width is capped only on ROM 16 or later when the window is not on the main screen.
        // It is the lesser of a 6-column grid width and 474 as converted by VDensityUtils.a.
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && !ScreenUtils.INSTANCE.isMainScreen(this)) {
            int margin = VDensityUtils.c(getResources().getDimensionPixelSize(R.dimen.card_list_margin_start));
            int contentWidth = ResponsiveGridLayoutUtils.getGridWidth(this, margin, 6);
            int maxWidth = VDensityUtils.a(474.0F);
            int targetWidth = Math.min(contentWidth, maxWidth);
            // Only the width stored in the existing layout params is replaced. On the main screen,
            // or on an older ROM, the width from the layout is left as it is.
            ViewGroup.LayoutParams params = markupView.getLayoutParams();
            params.width = targetWidth;
        }
    }

    /**
     * 延迟刷新对应fragment。
     */
    private void scheduleFragmentRefresh() {
        // Posted to the main-looper handler, so refreshFragment runs 100 ms later on the main
        // thread, against whichever fragment is current at that moment rather than when it was
        // scheduled.
        handler.postDelayed(() -> {
            refreshFragment();
        }, 100);
    }

    /**
     * 创建Fragment列表。
     *
     * @return 相应Fragment列表。
     */
    private List<Fragment> createFragments() {
        // 获取所有词库的信息
        HashMap<Integer, HashMap<String, WordInfo>> lexiongsData = WordModel.getInstance().getWordMap();
        List<Integer> collectedTypeList = new ArrayList<>();
        HashMap<String, List<Integer>> wordIdMap = new HashMap<>();
        List<Fragment> fragments = new ArrayList<>();
        // 对词库类型进行排序
        ArrayList<Integer> keyList = new ArrayList<>(lexiongsData.keySet());
        Collections.sort(keyList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
        // 从Intent获取词库类型
        Intent intent = getIntent();
        // Stays 0 when the extra is missing or reading it throws. If no lexicon key equals it,
        // initialTabIndex keeps its field value.
        int lexiconId = 0;
        try {
            lexiconId = intent.getIntExtra("lexiconType", 0);
        } catch (Exception e) {
            AppLog.errorWithThrowable("CollectionActivity", "initFragments intent error = ", e);
        }

        // One starting alpha of 0 for each tab, handed to the blur animator in the attach call
        // below.
        List<Float> alphas = new ArrayList<>(Collections.nCopies(keyList.size(), 0F));
        for (int i = 0; i < keyList.size(); i++) {
            int key = keyList.get(i);
            collectedTypeList.add(key);
            HashMap<String, WordInfo> words = lexiongsData.get(key);
            ArrayList<WordInfo> wordList = new ArrayList<>(words.values());
            // 按排序键排序
            Collections.sort(wordList, new Comparator<WordInfo>() {
                @Override
                public int compare(WordInfo o1, WordInfo o2) {
                    // Words without a sort key are placed after all words that have one, and
                    // compare as equal among themselves.
                    if (o1.getSortKey() == null) {
                        return o2.getSortKey() == null ? 0 : 1;
                    } else if (o2.getSortKey() == null) {
                        return -1;
                    } else {
                        return o1.getSortKey().compareTo(o2.getSortKey());
                    }
                }
            });
            CollectionFragment fragment = CollectionFragment.newInstance(this, i);
            fragment.setWordData(wordList, key);
            fragments.add(fragment);
            // Example: with sorted keys [1, 3, 5] and lexiconType 3 in the intent, the match
            // happens at i = 1, so the pager and tab strip later open on the second page.
            if (lexiconId == key) {
                initialTabIndex = i;
            }
        }

        // 初始化顶部Tab数据
        List<String> titles = new ArrayList<>();
        // The tab name resource is looked up by lexicon key, while titles is indexed by position
        // for the mediator below. So with keys [1, 3], tab 0 shows the name stored for key 1.
        for (int i : keyList) {
            tabLayout.addTabItem(getResources().getString(MirafenConstants.ENGLISH_EXAM_NAME_IDS[i]));
            titles.add(getResources().getString(MirafenConstants.ENGLISH_EXAM_NAME_IDS[i]));
        }

        // 设置顶部tab文案
        tabMediator = new TabMediator(tabLayout, viewPager,
                new TabMediator.ConfigureTabStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull VTabLayoutInternal.Tab tab, int position) {
                        tabLayout.onConfigureTab(tab, titles.get(position));
                    }
                });

        // Needs tabLayoutBlurUtils, which onCreate creates before initViews, and blurLayout, which
        // initViews finds before calling this method.
        tabLayoutBlurUtils.attach(getBlurContainer(), tabLayout, viewPager,
                alphas);

        // 设置标签选中回调
        tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.TabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // adapter is still null while createFragments runs, so any selection callback
                // raised during setup, including from setSelectTab below, skips this block. After
                // setup, a tab click moves the pager and resets state for the chosen page: the
                // menu item is shown with state 0 for a non-empty list, or hidden with state 2 for
                // an empty one.
                if (adapter != null) {
                    currentFragment = (CollectionFragment) fragments.get(tab.getPosition());
                    if (currentFragment.getWordList() != null
                            && currentFragment.getWordList().size() > 0) {
                        viewState = 0;
                        setMenuItemVisibility(View.VISIBLE);
                    } else {
                        setMenuItemVisibility(View.GONE);
                        viewState = 2;
                    }
                    allSelected = false;
                    updateToolbarState();
                    updateCountText();
                }
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.Tab tab) {
                AppLog.debugLegacy("Mirafen_CollectionActivity_blur", "onTabUnselected");
            }

            @Override
            public void onTabReselected(VTabLayoutInternal.Tab tab) {
                // do nothing
            }
        });

        // 设置底部动画样式
        tabLayout.setMoveType(0);
        // 设置点击tab后的底部动画
        tabLayout.setAnimationType(1);
        // 设置当前选中页面底部滑动条的位置
        tabLayout.setSelectTab(initialTabIndex);
        // 设置底部滑动条跟随系统色
        tabLayout.setFollowSystemColor(true);
        // The returned list has the same order as keyList. The caller attaches the mediator only
        // when this list is non-empty.
        return fragments;
    }

    /**
     * 初始化markup view。
     */
    private void initMarkupView() {
        // Must run before initViews, because adjustMarkupWidth and updateToolbarState, both
        // reached from initViews, use markupView. The current night mode is applied once here;
        // later changes arrive through onNightModeChange.
        markupView = findViewById(R.id.word_markup_view);
        markupView.onNightModeChange(NightModeManager.getInstance().isNightMode());
        markupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }

    /**
     * 刷新fragment，变更显示状态。
     */
    private void refreshFragment() {
        if (currentFragment != null) {
            // Does nothing while no page is current, which is the case when no lexicon has words.
            currentFragment.notifyItemsChanged(2);
        }
    }

    /**
     * 显示删除确认对话框。
     */
    private void showDeleteDialog() {
        // The builder is created on the first call and reused afterwards. Each call builds a
        // dialog from it and stores it in dialog, which updateToolbarState dismisses if it is
        // still showing.
        if (confirmDialogBuilder == null) {
            confirmDialogBuilder = new VAlertDialogBuilder(this,
                    -30);

            confirmDialogBuilder.D(R.string.confirm_delete);
            confirmDialogBuilder.l(false);
            // The listener passed with the confirm string runs deleteSelectedWords. The listener
            // with the cancel string and the cancel listener below do nothing.
            confirmDialogBuilder.z(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSelectedWords();
                        }
                    });
            confirmDialogBuilder.r(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            confirmDialogBuilder.v(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            confirmDialogBuilder.o(R.string.delete_alert_hint);
        }

        dialog = confirmDialogBuilder.a();
        if (dialog instanceof com.torviria.widget.dialog.VAlertDialog) {
            ((com.torviria.widget.dialog.VAlertDialog) dialog).y(false);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 删除用户选中的单词。
     */
    private void deleteSelectedWords() {
        // In this activity a word's learned flag marks it as selected. Flagged words are hidden
        // and saved through WordModel.updateWordCollection, and the rest form the new list.
        // Example: [a, b*, c*] with b and c flagged keeps [a] and hides b and c.
        List<WordInfo> newWordList = new ArrayList<>();
        for (int i = 0; i < currentFragment.getWordList().size(); i++) {
            WordInfo wordInfo = currentFragment.getWordList().get(i);
            if (wordInfo.isLearned()) {
                wordInfo.setVisible(false);
                WordModel.getInstance().updateWordCollection(wordInfo);
            } else {
                newWordList.add(wordInfo);
            }
        }
        // currentFragment is reloaded from the pager's current page, and that fragment receives
        // the kept list.
        currentFragment = (CollectionFragment) fragments.get(viewPager.getCurrentItem());
        currentFragment.updateList(newWordList);
        // If no words are left, the page enters state 2 and the edit menu item is hidden;
        // otherwise the page returns to state 0.
        if (newWordList.size() == 0) {
            setMenuItemVisibility(View.GONE);
            viewState = 2;
        } else {
            setMenuItemVisibility(View.VISIBLE);
            viewState = 0;
        }

        // Switches the list animator back to normal. updateToolbarState then sees a state other
        // than 1, so it hides the markup bar and clears any remaining flags, and the count text
        // shows the new size.
        currentFragment.getRecyclerView().getListAnimatorManager().switchToNormal();
        updateToolbarState();
        updateCountText();
        scheduleFragmentRefresh();
    }

    /**
     * 清除对应单词的选中状态。
     */
    private void clearSelection() {
        if (currentFragment == null) {
            return;
        }
        // Clears every flag on the current page, so a later count in updateToolbarState starts
        // from zero.
        for (WordInfo wordInfo : currentFragment.getWordList()) {
            wordInfo.setLearned(false);
        }
        // The switch back to normal is skipped when the fragment has no recycler view.
        if (currentFragment.getRecyclerView() != null) {
            currentFragment.getRecyclerView().getListAnimatorManager().switchToNormal();
        }
    }

    /**
     * 显示空页面对应的提示信息。
     *
     */
    private void showEmptyHint() {
        // ROM 16 or later always uses the os6 image, whatever the night mode. Older ROMs use the
        // dark image in night mode and the default image otherwise.
        VBlankView.i_2 builder = new VBlankView.i_2(hintView);
        int id = R.drawable.nofile;
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            id = R.drawable.nofile_os6;
        } else if (NightModeManager.getInstance().isNightMode()) {
            id = R.drawable.nofile_dark;
        }
        builder.r(id).a();
        hintView.show();
    }

    /**
     * 更新显示的单词数量。
     */
    private void updateCountText() {
        // In the empty state the count is hidden and currentFragment is not read, so this runs
        // safely with no page. Otherwise it shows the current list size and registers the
        // fragment's selection listener again, so every selection change reruns
        // updateToolbarState.
        if (viewState != 2) {
            countText.setVisibility(View.VISIBLE);
            String string = getString(R.string.collection_size,
                    String.valueOf(currentFragment.getWordList().size()));
            countText.setText(string);
            currentFragment.setSelectionListener(new CollectionFragment.SelectionListener() {
                @Override
                public void onSelectionChanged() {
                    updateToolbarState();
                }
            });
        } else {
            countText.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑模式切换动效。
     */
    private void playEditAnimation() {
        // The control points (0.3, 0.997) and (0.32, 1) build the curve for the interpolator,
        // which only the entry animation uses.
        PointF pointF1 = new PointF(0.3f, 0.997f);
        PointF pointF2 = new PointF(0.32f, 1f);
        Path path = BezierCurvePath.createPath(pointF1, pointF2);
        PathInterpolator interpolator = new PathInterpolator(path);
        allSelected = false;
        // Entering edit mode: the markup bar slides up over 400 ms from one own height below its
        // place. It is disabled when the slide starts and made visible when it ends, and the
        // fragment is notified with 1.
        if (viewState == 1) { // 进入编辑态
            Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0);
            translate.setDuration(400);
            translate.setInterpolator(interpolator);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    markupView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    markupView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            markupView.startAnimation(translate);
            currentFragment.notifyItemsChanged(1);
        } else if (viewState == 0) {
            // Leaving edit mode: the bar slides from its place down by 1.3 own heights over 200 ms
            // with no custom interpolator, becomes invisible at the end, and a fragment refresh is
            // scheduled. In state 2 neither branch runs.
            Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1.3f);
            translate.setDuration(200);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    markupView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    markupView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            markupView.startAnimation(translate);
            scheduleFragmentRefresh();
        }
    }

    /**
     * 更新toolbar状态和显示内容。
     */
    private void updateToolbarState() {
        // A showing delete dialog is dismissed first, so the confirm dialog does not stay open
        // across a state change.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (viewState == 1) {
            toolbar.setEditMode(true);
            if (currentFragment == null) {
                return;
            }
            // Example: with 5 words and 2 flagged, the markup bar is enabled, allSelected is false
            // and the title shows 2. With all 5 flagged, allSelected becomes true and the button
            // shows the revert-all text. An empty list counts 0 of 0, which reads as all selected
            // with the markup bar disabled.
            int selectCount = 0;
            for (int i = 0; i < currentFragment.getWordList().size(); i++) {
                WordInfo model = currentFragment.getWordList().get(i);
                if (model.isLearned()) {
                    selectCount++;
                }
            }

            markupView.setEnabled(selectCount == 0 ? false : true);
            if (selectCount == currentFragment.getWordList().size()) {
                allSelected = true;
                toolbar.setLeftButtonText(getString(R.string.revert_all));
            } else {
                allSelected = false;
                toolbar.setLeftButtonText(getString(R.string.select_all));
            }
            toolbar.setCenterTitleText(getString(R.string.collection_has_selected,
                    String.valueOf(selectCount)));
        } else {
            // Any state other than edit hides the markup bar and clears the flags on the current
            // page.
            toolbar.setEditMode(false);
            markupView.setVisibility(View.INVISIBLE);
            clearSelection();
        }
    }

    /**
     * Passed to the blur animator in createFragments as the container whose blur follows the tabs.
     */
    public ViewGroup getBlurContainer() {
        return blurLayout;
    }

    /**
     * 初始化页面各组件。
     *
     */
    public void initViews() {
        // These lookups must come before createFragments near the end of this method, which uses
        // tabLayout, viewPager and blurLayout.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        blurLayout = findViewById(R.id.blur_ll);
        lineView = findViewById(R.id.view_line);
        contentView = findViewById(R.id.word_content);
        guideView = findViewById(R.id.word_guide);
        hintView = findViewById(R.id.word_hint);
        countText = findViewById(R.id.word_count);
        countText.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        tabLayout = (VTabLayout) findViewById(R.id.word_tabview);
        viewPager = findViewById(R.id.word_viewpager);
        rootView = findViewById(R.id.collection_rootview);
        toolbar = findViewById(R.id.word_collection_v_toolbar);
        toolbar.setTitle(getString(R.string.collection));
        toolbar.setNavigationIcon(3859);
        // The stored id is checked in the menu click handler, used by setMenuItemVisibility, and
        // used to remove the item when the collection is empty.
        menuItemId = toolbar.addMenuItem(3857);
        toolbar.setLeftButtonText(getString(R.string.select_all));
        toolbar.setRightButtonText(getString(R.string.cancel));
        toolbar.setLeftButtonTextColor(ButtonBackgroundUtils.getAccentThemeColor(this));
        toolbar.setRightButtonTextColor(ButtonBackgroundUtils.getAccentThemeColor(this));

        // Without blur support, the count text gets a solid white background and the toolbar uses
        // its OS background.
        if (!VBlurUtils.isBlurAvailable(this)) {
            countText.setBackgroundColor(getResources().getColor(R.color.white_color, null));
            toolbar.setUseVToolbarOSBackground(true);
        } else {
            toolbar.setUseVToolbarOSBackground(false);
        }
        // The divider and blur start fully transparent; onScrollTopCalculated raises the blur
        // alpha as content scrolls under the top area.
        tabLayout.setDividerAlpha(0.0f);
        blurLayout.setBlurAlpha(0.0f);
        // toolbar左侧的返回键回调函数
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only items whose flag actually changes are passed to toggleItem at their index,
                // which keeps the list animator in step with the flags. updateToolbarState then
                // recomputes allSelected and the title from the flags.
                List<WordInfo> wordList = currentFragment.getWordList();
                if (allSelected) {
                    for (int i = 0; i < wordList.size(); i++) {
                        WordInfo wordInfo = wordList.get(i);
                        if (wordInfo.isLearned()) {
                            wordInfo.setLearned(false);
                            currentFragment.getRecyclerView().getListAnimatorManager()
                                    .toggleItem(i);
                        }
                    }
                    allSelected = false;
                } else {
                    for (int i = 0; i < wordList.size(); i++) {
                        WordInfo wordInfo = wordList.get(i);
                        if (!wordInfo.isLearned()) {
                            wordInfo.setLearned(true);
                            currentFragment.getRecyclerView().getListAnimatorManager()
                                    .toggleItem(i);
                        }
                    }
                    allSelected = true;
                }
                updateToolbarState();
            }
        });

        // 设置右上角编辑菜单的回调
        toolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            private void b() {
                clickEnabled = true;
            }

            @Override
            @SuppressLint("RestrictedApi")
            public boolean onMenuItemClick(MenuItem item) {
                if (clickEnabled == false) {
                    return false;
                }
                clickEnabled = false;
                handler.postDelayed(() -> b(), 500);
                if (menuItemId == item.getItemId()) {
                    // 如果当前显示的时候无内容的页面，则无法进入编辑状态
                    if (currentFragment == null || currentFragment.getWordList().isEmpty()) {
                        return false;
                    }
                    viewState = 1;
                    currentFragment.getRecyclerView().getListAnimatorManager().switchToEditMode();
                    updateToolbarState();
                    playEditAnimation();
                    return false;
                }

                return false;
            }
        });

        // 设置toolbar右上角取消按钮的回调
        toolbar.setRightButtonClickListener(new View.OnClickListener() {
            private void b() {
                clickEnabled = true;
            }

            @Override
            public void onClick(View v) {
                if (clickEnabled == false) {
                    return;
                }
                clickEnabled = false;
                handler.postDelayed(() -> b(), 500);

                // Swaps between states 0 and 1. In state 2, viewState stays unchanged and only the
                // reset and toolbar update take effect, and playEditAnimation then plays nothing.
                if (viewState == 1) {
                    viewState = 0;
                } else if (viewState == 0) {
                    viewState = 1;
                }
                toolbar.setLeftButtonText(getString(R.string.select_all));
                currentFragment.getRecyclerView().getListAnimatorManager().switchToNormal();
                updateToolbarState();
                playEditAnimation();
            }
        });

        setToolbarStatusBarHeight(toolbar);
        setToolbarNavBarHeight(rootView);
        BlurStyleHelper.INSTANCE.applyDividerStyle(lineView);

        // Raises the toolbar, tabs and count text above the pager in the root's child order.
        toolbar.bringToFront();
        tabLayout.bringToFront();
        countText.bringToFront();

        fragments = createFragments();
        // With no lexicon in the word map, the state is 2 and the pager gets no adapter, so tab
        // and page callbacks never set currentFragment. The first such visit shows the guide view
        // and stores false; later visits remove the edit menu item and show the blank hint.
        if (fragments.size() == 0) {
            viewState = 2;
            if (preferences.getBoolean(firstLoadPrefKey, true)) {
                hintView.dismiss();
                lineView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                guideView.setVisibility(View.VISIBLE);
                guideView.bringToFront();
                // 如果是第一次进入收藏夹页面，且收藏夹为空，则显示引导页面
                SharedPreferences.Editor editer = preferences.edit();
                editer.putBoolean(firstLoadPrefKey, false);
                editer.apply();
            } else {
                toolbar.removeMenuItem(menuItemId);
                showEmptyHint();
                lineView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                guideView.setVisibility(View.GONE);
            }
        } else {
            // 如果有收藏内容，正常显示页面
            viewState = 0;
            // 初始化页面显示内容
            hintView.dismiss();
            contentView.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.GONE);
            // 为ViewPager2设置Adapter
            adapter = new FragmentAdapter(this, fragments);
            // The adapter serves the fragments built above, and the pager opens on the
            // initialTabIndex that createFragments found.
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(initialTabIndex);
            if (VBlurUtils.isBlurAvailable(this)) {
                // Keeps up to 5 pages on each side of the current one alive.
                viewPager.setOffscreenPageLimit(5); // 启用模糊时，增加缓存页面数
            }
            // Set here directly because the page callback below is registered after setCurrentItem
            // and does not receive that first selection.
            currentFragment = (CollectionFragment) fragments.get(viewPager.getCurrentItem());
            // 设置ViewPager2滚动监听
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    pageScrollState = state;
                }

                @Override
                public void onPageSelected(int position) {
                    // When the page changes during editing, the old page is notified with 2 before
                    // the new page becomes current. Then the state is reset from the new page's
                    // list, which also ends edit mode.
                    if (viewState == 1) {
                        if (currentFragment != null) {
                            currentFragment.notifyItemsChanged(2);
                        }
                    }
                    currentFragment = (CollectionFragment) fragments.get(position);
                    if (currentFragment.getWordList() != null
                            && currentFragment.getWordList().size() > 0) {
                        setMenuItemVisibility(View.VISIBLE);
                        viewState = 0;
                    } else {
                        setMenuItemVisibility(View.GONE);
                        viewState = 2;
                    }
                    allSelected = false;
                    updateToolbarState();
                    updateCountText();
                }
            });
            // The mediator is attached only when the pager has an adapter; in the empty case it is
            // never attached.
            tabMediator.attach();
        }

        // Records the id of the default display and listens for display changes. Because the
        // handler argument is null, callbacks run on this thread's looper.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        displayId = display.getDisplayId();
        displayManager = (DisplayManager) SystemServiceCompat.getContextService(this, Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, null);

        adjustMarkupWidth();
    }

    public boolean isInEditMode() {
        return viewState == 1;
    }

    /**
     * 设置右上角菜单视图是否可见。
     *
     * @param visibility 可见性属性。
     */
    public void setMenuItemVisibility(int visibility) {
        toolbar.getMenuItemView(menuItemId).setVisibility(visibility);
    }

    public TabBlurAnimator getvTabLayoutBlurUtils() {
        return this.tabLayoutBlurUtils;
    }

    @Override
    public void onBackPressed() {
        // In edit mode, Back leaves edit mode instead of finishing: flags are cleared, the toolbar
        // is updated and a refresh is scheduled, with no slide animation for the markup bar.
        if (viewState == 1) {
            viewState = 0;
            currentFragment.getRecyclerView().getListAnimatorManager().switchToNormal();
            clearSelection();
            updateToolbarState();
            scheduleFragmentRefresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the markup bar width, since a configuration change can move the window
        // between the main screen and other screens.
        adjustMarkupWidth();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The animator must exist before initViews, which reaches createFragments. super.onCreate
        // receives null, so the saved bundle is not restored, which matches onRestoreInstanceState
        // below.
        mPerformAnim = false;
        tabLayoutBlurUtils = new TabBlurAnimator(this);
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(null);
        SystemUIUtils.updateStatusBar(this);
        binder = new ActivityHolder(this);
        // Registration lets onNightModeChange receive events; onDestroy unregisters it.
        EventBus2.getDefault().register(this);
        initMarkupView();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending delayed refreshes and debounce resets so they do not run against the
        // destroyed activity's views.
        handler.removeCallbacksAndMessages(null);

        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        // displayManager is null only if onCreate did not reach the end of initViews.
        if (null != displayManager) {
            displayManager.unregisterDisplayListener(displayListener);
        }
        binder.release();
        tabLayoutBlurUtils.detach(viewPager);
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        // Runs on the main thread for each AppletCardSlotQ event. It rebuilds the blank view image
        // for the current mode, shows it, and passes the night flag to the markup bar.
        AppLog.info("Mirafen_CollectionActivity", "is night mode > " + NightModeManager.getInstance()
                .isNightMode());
        showEmptyHint();
        if (markupView != null) {
            markupView.onNightModeChange(NightModeManager.getInstance().isNightMode());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 不调用父类实现，不恢复保存的状态
        AppLog.error("Mirafen_CollectionActivity", "onRestoreInstanceState bundle:"
                + savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs before the super call. If the current page's list has become empty, the state
        // changes to 2, and then the toolbar and count are refreshed for whatever the state now
        // is.
        if (currentFragment != null
                && currentFragment.getWordList() != null
                && currentFragment.getWordList().size() == 0) {
            viewState = 2;
        }
        updateToolbarState();
        updateCountText();
        super.onResume();
    }

    @Override
    public void onScrollBottomCalculated(float v) {

    }

    @Override
    public void onScrollTopCalculated(float v) {
        AppLog.error("Mirafen_CollectionActivity_blur", "onScrollTopCalculated v:" + v);
        // Any v above 0 shows the divider line, and 0 or below hides it. The same value becomes
        // the blur alpha of the top container.
        if (lineView != null) {
            if (v > 0) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }
        if (blurLayout != null) {
            blurLayout.setBlurAlpha(v);
            VBlurUtils.setMaterialAlphaDefault(blurLayout, v);
        }
    }

    /**
     * 监听显示屏变化。
     */
    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        public void onDisplayAdded(int displayId) {
        }

        public void onDisplayChanged(int displayId) {
            // The same id as the one recorded means nothing changes. A new id is stored, and every
            // page is rebound through notifyDataSetChanged.
            if (CollectionActivity.this.displayId == displayId) {
                return;
            }
            CollectionActivity.this.displayId = displayId;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        public void onDisplayRemoved(int displayId) {
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.word_collection_main);
    }

    /**
     * ViewPager2适配器。
     */
    public class FragmentAdapter extends FragmentStateAdapter {
        /**
         * Holds the list instance the activity built. createFragment returns those existing
         * fragments by position instead of building new ones, and the item count is the list size.
         */
        private List<Fragment> fragments;

        public FragmentAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
            super(fragmentActivity);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
