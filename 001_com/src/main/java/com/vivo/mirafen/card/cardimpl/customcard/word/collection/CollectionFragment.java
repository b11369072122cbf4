/*
 * Shows one category's saved words in a RecyclerView with side-slip multi-selection, an A–Z index
 * bar, a blank view for an empty list, and scroll-driven blur. setWordData stores a list and
 * category, and onCreateView builds the adapter, layout manager, index bar and callbacks and then
 * submits that list. updateList and onActivityResult replace the list later. Tapping a word opens
 * WordDetailActivity for a result, and onActivityResult reloads and sorts the category from
 * WordModel. Scrolling, visibility hints and restored state call calculateScroll only while
 * RESUMED. The display listener, scrollbar helper and EventBus subscription are released in
 * onDestroy.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.collection;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.AppletCardSlotQ;
import app.log.AppLog;
import app.scroll.ScrollbarHelper;

import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.sideslip.SlipListCallbacks;
import com.torviria.widget.sideslip.EditControl;
import com.torviria.widget.sideslip.SlipRecyclerView;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordInfo;
import com.vivo.mirafen.card.cardimpl.customcard.word.WordModel;
import com.vivo.mirafen.card.cardimpl.customcard.word.detail.WordDetailActivity;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionFragment extends Fragment {
    private final String tag = "CollectionFragment";
    /**
     * Lexicon category passed to WordModel.getWordsOfLexicon when the detail screen returns; it is
     * set only through setWordData.
     */
    private int category;
    /**
     * The list the adapter shows. Click and selection positions index into it, so it has to match
     * what was last submitted to the adapter.
     */
    private List<WordInfo> wordList = new ArrayList<>();
    private CollectionAdapter adapter;
    /**
     * This page's index, read from the "position" argument in onCreate. It stays 0 when there are
     * no arguments, and is -1 when the key is absent. It is used as the tab index for updateAlpha.
     */
    private int position;
    private DisplayManager displayManager;
    private SlipRecyclerView recyclerView = null;
    private VBlankView blankView = null;
    private VToastThumb indexThumb;
    private LinearLayoutManager layoutManager;
    private ScrollbarHelper helper;

    /**
     * The context is ignored. newInstance passes the page index only through arguments, so the
     * index is still there when the framework recreates the fragment with the public constructor.
     */
    @SuppressLint("ValidFragment")
    private CollectionFragment(Context context) {
    }

    public CollectionFragment() {
    }

    public static CollectionFragment newInstance(Context context, int position) {
        CollectionFragment fragment = new CollectionFragment(context);

        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Letters for the index bar. An index from the thumb selector maps straight to a letter here,
     * and updateActiveIndex maps back with indexOf.
     */
    private final List<String> alphabet = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z");
    /**
     * The word passed in is replaced by wordList at that position, and a position past the end is
     * dropped with a log. Request code 0 leads to onActivityResult, which reloads the list. If no
     * activity handles the intent, nothing happens.
     */
    private CollectionAdapter.OnItemClickListener itemClickListener = new CollectionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(@NonNull WordInfo word, int position) {
            if (position > wordList.size() - 1) {
                AppLog.debugLegacy(tag, "onItemClick index out of bounds");
                return;
            }
            word = wordList.get(position);
            Intent detailIntent = new Intent();
            detailIntent.setClass(getActivity(), WordDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("collect_word", word);
            detailIntent.putExtras(bundle);
            detailIntent.putExtra("edit_tag", "edit");
            try {
                startActivityForResult(detailIntent, 0);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    };

    /**
     * Highlights the first visible word's initial on the index bar. For example, a first visible
     * "apple" gives "A", which is index 0. An empty list, a position below 1 (including
     * RecyclerView.NO_POSITION) and an empty title change nothing. A title starting outside A–Z
     * passes -1 to setActivePostion.
     */
    private void updateActiveIndex() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (!wordList.isEmpty() && firstVisiblePosition >= 1) {
            WordInfo wordInfo = wordList.get(firstVisiblePosition);
            String indexTitle = wordInfo.getTitle();
            if (TextUtils.isEmpty(indexTitle)) {
                return;
            }
            char firstChar = indexTitle.charAt(0);
            int currentPosition = alphabet.indexOf(String.valueOf(firstChar).toUpperCase());

            indexThumb.setActivePostion(currentPosition);
        }
    }

    /**
     * Chooses the index bar's active colour from the current night mode. It runs at view creation
     * and on each AppletCardSlotQ event.
     */
    private void updateThumbColor() {
        if (ThemeManager2.getInstance().isNightMode()) {
            indexThumb.setActiveColor(getContext().getColor(R.color.color_1FFFFFFF));
        } else {
            indexThumb.setActiveColor(getContext().getColor(R.color.color_FFF5F5F5));
        }
    }

    private SlipListCallbacks sideslipHelper;

    /**
     * Does nothing until onCreateView has found the blank view.
     */
    private void showBlankView() {
        if (blankView == null) {
            return;
        }

        // The ROM check wins over night mode. For example, on a ROM below 16 in night mode the
        // drawable is nofile_dark.
        int src = RomVersionUtils.isRomVersionAtLeast16() ? R.drawable.nofile_os6
                : ThemeManager2.getInstance().isNightMode() ? R.drawable.nofile_dark : R.drawable.nofile;

        new VBlankView.i_2(blankView)
                .r(src)
                .a();

        blankView.show();
    }

    // The index bar is only shown for lists of at least 12 words
    private void updateIndexVisibility() {
        // A null list also hides the bar. For example, 11 words hide it and 12 show it.
        if (wordList == null || wordList.size() < 12) {
            indexThumb.setVisibility(View.GONE);
        } else {
            indexThumb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns early while the fragment is detached, because the activity's blur container is read
     * next.
     */
    private void calculateScroll() {
        if (getActivity() == null) {
            return;
        }
        blurHelper.c(recyclerView, activity.getBlurContainer(), null, activity);
    }

    /**
     * Host activity, cast in onCreate, so the fragment has to be hosted by a CollectionActivity.
     * It supplies the blur container and the tab layout blur utilities.
     */
    private CollectionActivity activity;
    /**
     * Created in onCreate. Its j() value is what updateAlpha receives for this page.
     */
    private RecyclerViewBlurHelper blurHelper;

    public SlipRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Returns the live list, not a copy, so callers see the learned flags that selection sets.
     */
    public List<WordInfo> getWordList() {
        return wordList;
    }

    // Scrolls to the last word whose title starts with the given letter
    public void scrollToLetter(String character) {
        // Stays -1 when nothing matches. Each match overwrites it, so for "apple", "avocado",
        // "banana" and the letter "A" it ends at 1.
        int position = -1;

        for (int i = 0; i < wordList.size(); i++) {
            WordInfo wordInfo = wordList.get(i);
            String title = wordInfo.getTitle();
            // Empty or missing titles are skipped, as in updateActiveIndex. Matching uses the
            // default locale.
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            // Only the first character is compared, and the letter argument is not upper-cased.
            // For example, "zebra" yields "Z".
            String firstLetter = title.toUpperCase(Locale.getDefault()).substring(0, 1);

            if (TextUtils.equals(firstLetter, character)) {
                position = i;
            }
        }

        // Nothing scrolls without a match. Stack-from-end is set after the jump and stays on for
        // later layouts.
        if (position != -1) {
            layoutManager.scrollToPositionWithOffset(position, 0);
            layoutManager.setStackFromEnd(true);
        }
    }

    /**
     * Only stores the fields. The adapter, blank view and index bar are untouched, and the list
     * reaches the adapter when onCreateView submits it.
     */
    public void setWordData(List<WordInfo> wordList, int category) {
        this.wordList = wordList;
        this.category = category;
    }

    /**
     * Notified after a side-slip selection has set learned flags on wordList.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * The adapter must already exist, so call this after onCreateView. The list becomes the shared
     * wordList that clicks and selections index into.
     */
    public void updateList(List<WordInfo> words) {
        wordList = words;
        adapter.submitList(words);
        // The blank view is shown for an empty list and hidden when words come back.
        if (wordList != null && words.size() == 0) {
            showBlankView();
        } else if (blankView != null) {
            blankView.dismiss();
        }
        updateIndexVisibility();
    }

    /**
     * Sends the payload as a partial change for each index of wordList, so the adapter can rebind
     * rows without a full refresh. It does nothing before the adapter exists.
     */
    public void notifyItemsChanged(int payload) {
        if (adapter != null) {
            for (int i = 0, size = wordList.size(); i < size; i++) {
                adapter.notifyItemChanged(i, payload);
            }
        }
    }

    /**
     * Ignores the request and result codes and reloads this category from WordModel on every
     * return. A null map empties the list, shows the blank view and hides the activity's menu
     * item. Otherwise the map's values are sorted and submitted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<?, WordInfo> wordsOfLexicon = WordModel.getInstance().getWordsOfLexicon(category);
        if (wordsOfLexicon == null) {
            wordList = new ArrayList<>();
            adapter.submitList(wordList);
            showBlankView();
            if (getActivity() instanceof CollectionActivity) {
                CollectionActivity activity = (CollectionActivity) getActivity();
                activity.setMenuItemVisibility(View.GONE);
            }
        } else {
            // The map values are copied into a new list before sorting. Uppercase sorts first:
            // "apple", "Zebra" and "banana" become "Zebra", "apple", "banana".
            wordList = new ArrayList<>(wordsOfLexicon.values());
            Collections.sort(wordList, new Comparator<WordInfo>() {
                @Override
                public int compare(WordInfo o1, WordInfo o2) {
                    // Titles compare by String.compareTo, so the order is case-sensitive. Words
                    // without a title come after all others.
                    if (o1.getTitle() != null && o2.getTitle() != null) {
                        return o1.getTitle().compareTo(o2.getTitle());
                    } else if (o1.getTitle() != null) {
                        return -1;
                    } else {
                        return o2.getTitle() != null ? 1 : 0;
                    }
                }
            });
            adapter.submitList(wordList);
            if (blankView != null) {
                blankView.dismiss();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The scrollbar helper exists only after the first onCreateView and is cleared in
        // onDestroy, so it is checked first.
        if (helper != null) {
            helper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives -1. If there are no arguments at all, the field keeps 0.
            position = getArguments().getInt("position", -1);
        }
        activity = (CollectionActivity) getActivity();
        blurHelper = new RecyclerViewBlurHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the root's XML are not applied.
        View rootView = inflater.inflate(R.layout.word_collection_fragment, null);
        // Guarded because onCreateView can run again on the same instance, and unregistering
        // happens only in onDestroy.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }

        recyclerView = rootView.findViewById(R.id.word_collection_listview);
        indexThumb = rootView.findViewById(R.id.word_collection_index);
        blankView = rootView.findViewById(R.id.word_collection_hint);
        recyclerView.setItemViewCacheSize(-1);
        sideslipHelper = new SlipListCallbacks(getContext());

        adapter = new CollectionAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        recyclerView.setListAnimatorManager(sideslipHelper);
        adapter.setSideslipManager(sideslipHelper);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Submits whatever setWordData stored, or the initial empty list.
        adapter.submitList(wordList);

        displayManager = (DisplayManager) SystemServiceCompat.getContextService(getContext(), Context.DISPLAY_SERVICE);
        // A null handler delivers callbacks on the calling thread's looper. Each display change
        // rebinds every row through displayListener.
        displayManager.registerDisplayListener(displayListener, null);

        adapter.setOnItemClickListener(itemClickListener);

        // Posted so the activity's blur container is measured first. The list gets top padding
        // equal to that height, with clipping off so rows draw under the header. It is then
        // scrolled back by the same amount, and the index bar's top margin matches. For example, a
        // height of 200 px gives padding 200 and scrollBy(0, -200).
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof CollectionActivity) {
                    CollectionActivity act = (CollectionActivity) getActivity();
                    if (act.getBlurContainer() != null) {
                        int measuredHeight = act.getBlurContainer().getMeasuredHeight();
                        AppLog.debugLegacy(tag, "need blur height is:" + measuredHeight);
                        recyclerView.setClipToPadding(false);
                        recyclerView.setPadding(recyclerView.getPaddingStart(), measuredHeight, recyclerView.getPaddingEnd(), recyclerView.getPaddingBottom());
                        recyclerView.scrollBy(0, -measuredHeight);
                        FrameLayout.LayoutParams topMarginPara = (FrameLayout.LayoutParams) indexThumb.getLayoutParams();
                        topMarginPara.topMargin = measuredHeight;
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Blur is recalculated only while RESUMED. The tab alpha and the active letter
                // update on every scroll.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    calculateScroll();
                }
                if (activity != null && activity.getvTabLayoutBlurUtils() != null) {
                    activity.getvTabLayoutBlurUtils().updateAlpha(position, blurHelper.j());
                }
                updateActiveIndex();
            }
        });

        // Selecting rows sets each word's learned flag instead of keeping a separate selection
        // set.
        sideslipHelper.setMultiSelectionEnabled(true);
        sideslipHelper.setListViewListener(new SlipListCallbacks.ListViewListener() {
            @Override
            public void onAnimationProgress(float percent, boolean isOpen) {
            }

            @Override
            public void onAnimationStart(boolean start) {
            }

            @Override
            public void onAnimationEnd(boolean dragging) {
            }

            @Override
            public void onItemBound(EditControl itemHelper, View fgView) {
                itemHelper.addTargetView(fgView.findViewById(R.id.item_content));
                // Indents the selectable content by 24 dp.
                itemHelper.setPaddingLeft(BaseUtils.dpToPx(getContext(), 24.0F));
            }
        });
        sideslipHelper.setSelectionChangeListener(new SlipListCallbacks.SelectionChangeListener() {
            @Override
            public void onSelectionChanged(List<Integer> positions, boolean mark) {
                AppLog.debugLegacy(tag, "list: " + positions + "  " + mark);
                // A batch larger than the list is dropped whole. Single positions past the end are
                // skipped with a log, and the others get learned set to mark before the listener
                // is told.
                if (wordList.size() < positions.size()) {
                    return;
                }
                for (int i : positions) {
                    if (i > wordList.size() - 1) {
                        AppLog.debugLegacy(tag, "onSelectedPosition index = " + i + " out of bounds " + wordList.size());
                        continue;
                    }
                    WordInfo word = wordList.get(i);
                    word.setLearned(mark);
                }

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            }
        });

        indexThumb.setAlphabet(alphabet);
        indexThumb.setToastFixed(false);
        indexThumb.setFollowColor(true);
        indexThumb.setFollowRadius(true);
        indexThumb.setToastDelayedTime(300L);
        indexThumb.setEnableAutoSwitchMode(true);
        indexThumb.setAutoSwitchHeight(VDensityUtils.a(350f));
        // Starting a slide and selecting a letter both jump the list through scrollToLetter. The
        // index has to fall within 0–25 for alphabet.get.
        indexThumb.setSlideListener(new VThumbSelector.SlideListener() {
            @Override
            public void onSlideStart(View view, int index) {
                scrollToLetter(alphabet.get(index));
            }

            @Override
            public void onSlideEnd(View view) {

            }

            @Override
            public void onItemSelected(View view, int index) {
                scrollToLetter(alphabet.get(index));
            }
        });
        updateThumbColor();
        updateIndexVisibility();
        // Created once per fragment instance, so it survives view recreation until onDestroy. It
        // is attached with the blur container's current measured height.
        if (helper == null) {
            helper = new ScrollbarHelper(true);
            helper.attachRecyclerView(recyclerView, activity.getBlurContainer().getMeasuredHeight());
        }
        return rootView;
    }

    /**
     * Only display changes matter. They rebind every row through notifyDataSetChanged, and added
     * or removed displays are ignored.
     */
    private final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes what onCreateView registered. The helper is nulled so the null check in
        // onCreateView builds a new one if this instance is used again.
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
        if (helper != null) {
            helper.release();
            helper = null;
        }
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because it changes the index bar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ event) {
        updateThumbColor();
    }

    @Override
    public void onResume() {
        AppLog.debugLegacy(tag, "need blur height onResume ");
        super.onResume();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AppLog.debugLegacy("onViewStateRestored", "recreate");

        RecyclerView view = this.recyclerView;
        // No view has been created yet, so there is no blur to recalculate.
        if (view == null) {
            return;
        }
        // Posted twice so the blur is recalculated after the restored layout pass
        view.post(() -> {
            recyclerView.post(() -> {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    calculateScroll();
                }
            });
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.debugLegacy(tag, "setUserVisibleHint: " + isVisibleToUser);
        // This can arrive before the fragment is resumed, so the blur is recalculated only while
        // RESUMED. Only becoming visible pushes this page's blur value to the tab layout.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            calculateScroll();
        }
        if (isVisibleToUser) {
            if (activity != null && activity.getvTabLayoutBlurUtils() != null) {
                activity.getvTabLayoutBlurUtils().updateAlpha(position, blurHelper.j());
            }
        }
    }
}
