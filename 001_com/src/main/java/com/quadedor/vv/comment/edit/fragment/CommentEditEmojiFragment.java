/*
 * Shows a 7-column grid of emoji for the comment input: an optional dynamic-emoji section, then,
 * unless the dynamic-emoji setting is on, a titled section of the configured normal emoji followed
 * by a row of seven blank cells. initData loads the emoji config (building the grid at once or
 * after the load succeeds), schedules an alpha pass and wires the delete button. On every scroll,
 * the cells at the right end of the last three visible rows fade and are disabled according to
 * their vertical distance from the delete button, and the summed scroll offset is reported to the
 * scroll listener. Emoji taps and delete presses go to the CommentInputListener, which must be set
 * before initData.
 */
package com.quadedor.vv.comment.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.utils.ClassType;
import com.quadedor.vv.baselibrary.utils.ReportClassDescription;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.comment.model.CommentEmojiItem;
import com.quadedor.vv.comment.recyclerview.base.EmojiAllAdapter;
import com.quadedor.vv.comment.widget.EmojiSpanProcessor;
import com.quadedor.vv.export.R;

import utils.ListUtils;
import utils.ResourceUtils;
import utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import listener.CommentInputListener;
import listener.EmojiScrollListener;

import com.quadedor.vv.small.SmallVideoSettings;

import emoji.EmojiConfigManager;

@ReportClassDescription(classType = ClassType.FRAGMENT, description = "评论输入框emoji")
public class CommentEditEmojiFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private EmojiAllAdapter adapter;
    private ImageView deleteButton;

    /**
     * 每行参与淡出处理的 item 数
     */
    private int fadeItemsPerRow = WindowUtils.isTablet() ? 1 : 2;
    private GridLayoutManager layoutManager;

    /**
     * Set to true only when addDynamicEmojis finds a non-empty list. dynamicItemCount is then that
     * list's size plus one for its title. updateItemAlpha uses both to shift grid positions past
     * the section titles.
     */
    private boolean dynamicEmojiLoaded = false;
    private int dynamicItemCount = 0;
    private List<String> normalEmojis;

    private CommentInputListener inputListener;
    private EmojiScrollListener scrollListener;

    private static final int smallSize = ResourceUtils.dpToPx(19.0F);  // 小于该距离时不可点击
    private static final int largeSize = ResourceUtils.dpToPx(33.0F);  // 大于该距离时完全显示

    /**
     * Stored by updateDeleteIcon and passed back to it in initData.
     */
    private boolean browserStyle;

    private boolean removeDynamic = false;

    /**
     * The flag goes into the arguments under the same key that readIntentData reads back.
     */
    public static CommentEditEmojiFragment newInstance(boolean removeDynamic) {
        CommentEditEmojiFragment fragment = new CommentEditEmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_remove_dynamic", removeDynamic);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.vv_comment_recycler_emoji_layout;
    }

    public void setScrollListener(EmojiScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Without arguments, removeDynamic stays false and dynamic emoji are shown.
        removeDynamic = bundle.getBoolean("key_remove_dynamic", false);
    }

    public void setInputListener(CommentInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Before initContentView has found the button, this only stores the flag. Afterwards it needs
     * inputListener to be non-null, and it shows the dark icon when the input holds any text.
     */
    public void updateDeleteIcon(boolean browserStyle) {
        this.browserStyle = browserStyle;
        if (deleteButton == null) {
            return;
        }
        int unselectRes = R.drawable.vv_comment_emoji_delete_alpha_browser;
        int pressRes = R.drawable.vv_comment_emoji_black_delete_browser;

        int res = inputListener.getInputText().length() > 0 ? pressRes : unselectRes;
        deleteButton.setImageResource(res);
    }

    /** The dark delete icon while the input holds text, the faded one otherwise. */
    public void setHasText(boolean hasText) {
        if (deleteButton != null) {
            deleteButton.setImageResource(hasText ? R.drawable.vv_comment_emoji_black_delete_browser
                    : R.drawable.vv_comment_emoji_delete_alpha_browser);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        recyclerView = (RecyclerView) findContentViewById(R.id.emoji_recycler_area);
        deleteButton = (ImageView) findContentViewById(R.id.emoji_delete);
        ViewUtils.setTouchFeedback(deleteButton);
    }

    @Override
    protected void initData() {
        super.initData();

        // loadEmojiConfig also attaches the scroll listener to recyclerView, so recyclerView must
        // already be assigned by initContentView.
        loadEmojiConfig();

        // 延迟刷新可见 item 的透明度
        recyclerView.postDelayed(this::updateVisibleItems, 100L);

        int unselectRes = R.drawable.vv_comment_emoji_delete_alpha_browser;
        int pressRes = R.drawable.vv_comment_emoji_black_delete_browser;
        int unselectNightRes = R.drawable.vv_comment_emoji_delete_alpha_night_browser;
        int pressNightRes = R.drawable.vv_comment_emoji_black_delete_night_browser;

        // Sets the starting delete icon from the current input text.
        updateDeleteIcon(browserStyle);
        bindDeleteTouch(unselectNightRes, unselectRes, pressNightRes, pressRes);
    }

    private void initEmojiGrid() {
        // The span count of 7 is also what updateItemAlpha divides positions by to find rows.
        layoutManager = new GridLayoutManager(getContext(), 7);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EmojiAllAdapter(getContext(), null, emojiSelectListener);
        recyclerView.setAdapter(adapter);

        // Title items (view type 0) fill a whole row, so each section starts on a fresh row and
        // the row arithmetic in updateItemAlpha has to step over them.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 0) {  // 标题占 7 格
                    return 7;
                } else {
                    return 1;  // 其余 item 占 1 格
                }
            }
        });

        // The adapter is created with no data and is filled once here.
        List<CommentEmojiItem> emojiData = buildEmojiList();
        adapter.appendData(emojiData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the list with the dynamic section first, then the normal one. For example, with 5
     * dynamic and 20 normal emoji and the setting off, the list is title, 5 dynamic, title, 20
     * normal, then 7 blanks: 34 items.
     */
    private List<CommentEmojiItem> buildEmojiList() {
        List<CommentEmojiItem> items = new ArrayList<>();

        addDynamicEmojis(items);

        if (!SmallVideoSettings.getInstance().isOpenTouTiaoDynamicEmoji()) {
            // 1. 标题
            items.add(new CommentEmojiItem(0, ResourceUtils.getString(R.string.vv_comment_normal_emoji_title)));

            // 2. 应用本地 Emoji
            normalEmojis = EmojiConfigManager.getInstance().getNormalEmojis();
            // The loop runs over a copy, so it is unaffected if the manager's list changes
            // meanwhile.
            List<String> snapshot = new ArrayList<>(normalEmojis);
            for (String emoji : snapshot) {
                items.add(new CommentEmojiItem(1, emoji));
            }

            // Seven blank cells fill exactly one extra row of the 7-column grid below the last
            // emoji.
            for (int i = 0; i < 7; i++) {
                items.add(new CommentEmojiItem(1, "")); // 透明 emoji
            }
        }

        return items;
    }

    private void addDynamicEmojis(List<CommentEmojiItem> items) {
        // When removeDynamic is set, no dynamic items are added and dynamicEmojiLoaded stays
        // false.
        if (removeDynamic) {
            return;
        }
        EmojiSpanProcessor processor = EmojiSpanProcessor.getInstance();
        List<String> dynamicEmojis = processor.getDynamicEmojis();

        if (ListUtils.isEmpty(dynamicEmojis)) {
            return;
        }

        dynamicEmojiLoaded = true;
        // The +1 counts the section title. It is added even when the setting suppresses the title,
        // but updateItemAlpha reads this count only when the setting is off.
        dynamicItemCount = dynamicEmojis.size() + 1;

        if (!SmallVideoSettings.getInstance().isOpenTouTiaoDynamicEmoji()) {
            // 1.1 标题
            items.add(new CommentEmojiItem(0, ResourceUtils.getString(R.string.vv_comment_dynamic_emoji_title)));
        }

        // 1.2 Emoji 列表
        if (!ListUtils.isEmpty(dynamicEmojis)) {
            for (String dynamicEmojiName : dynamicEmojis) {
                String path = processor.getDynamicEmojiPath(dynamicEmojiName);
                items.add(new CommentEmojiItem(2, dynamicEmojiName, path));
            }
        }

        // With the setting on, the normal section is left out, so the blank row is added after the
        // dynamic emoji instead.
        if (SmallVideoSettings.getInstance().isOpenTouTiaoDynamicEmoji()) {
            for (int i = 0; i < 7; i++) {
                items.add(new CommentEmojiItem(2, "")); // 透明 emoji
            }
        }
    }

    /**
     * If the config is already loaded, the grid is built immediately. Otherwise the JSON asset is
     * loaded and the grid is built in onLoadSuccess. On failure the grid stays empty and
     * layoutManager stays null, so alpha passes return early. The scroll listener is attached in
     * both cases.
     */
    private void loadEmojiConfig() {
        // 1. 先确保 config 已加载
        if (EmojiConfigManager.getInstance().isLoaded()) {
            initEmojiGrid();
        } else {
            EmojiConfigManager.getInstance().load(getContext(),
                    "vv_emoji/config/emoji_config.json",
                    new EmojiConfigManager.LoadCallback() {
                        @Override
                        public void onLoadSuccess() {
                            initEmojiGrid();
                        }

                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onLoadFinished() {
                        }
                    });
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateItemAlpha(fadeItemsPerRow);

                // Adds up dy since the listener was attached, and the absolute value is reported.
                // For example, scrolling down 120 px and then up 40 px reports 80.
                scrollOffset += dy;
                if (scrollListener != null) {
                    scrollListener.onScrollOffsetChanged(Math.abs(scrollOffset));
                }
            }
        });
    }

    private void updateVisibleItems() {
        updateItemAlpha(fadeItemsPerRow);
    }

    /**
     * Changed only by the scroll listener in loadEmojiConfig.
     */
    int scrollOffset = 0;

    /**
     * 根据可见 item 与删除按钮的距离调整末尾几行的透明度
     *
     * @param itemsPerRow 每行从末尾起参与淡出处理的 item 数
     */
    private void updateItemAlpha(int itemsPerRow) {
        // Null until initEmojiGrid has run.
        if (layoutManager == null) return;

        final int lastVisible = layoutManager.findLastVisibleItemPosition();
        final int spanCount = layoutManager.getSpanCount(); // grid 列数（标题用全宽）
        final int firstVisible = layoutManager.findFirstVisibleItemPosition();
        final int totalRowsToProcess = 3; // 处理末尾 3 行

        // 1. 计算需要按距离淡出的位置
        final int lastRow = (lastVisible + 1) / spanCount;
        List<Integer> fullTransparentPositions = new ArrayList<>();
        // Walks the last visible row and the two rows above it, taking itemsPerRow cells from the
        // right end of each row.
        for (int row = lastRow; row >= lastRow - (totalRowsToProcess - 1); row--) {
            for (int col = 1; col <= itemsPerRow; col++) {
                // Computes a position as if there were no titles. For example, with lastVisible
                // 27, spanCount 7 and itemsPerRow 2, lastRow is 4, and the positions are 27, 26,
                // 20, 19, 13 and 12.
                int pos = row * spanCount - col;
                // 按标题所占位置修正下标
                if (dynamicEmojiLoaded) {
                    if (!SmallVideoSettings.getInstance().isOpenTouTiaoDynamicEmoji()) {
                        // With both titles present, positions from 1 to dynamicItemCount-1 move
                        // past the dynamic title (+1), and positions above dynamicItemCount move
                        // past both titles (+2). Positions at 0 or below, and a position equal to
                        // dynamicItemCount, are left unchanged.
                        if (pos <= 0 || pos >= dynamicItemCount) {
                            if (pos > dynamicItemCount) {
                                pos = pos + 2;
                            }
                        } else {
                            pos = pos + 1;
                        }
                    }
                } else if (pos > 0) {
                    // Without the dynamic section, only the normal title precedes the grid, so
                    // every positive position shifts by one.
                    pos = pos + 1;
                }
                fullTransparentPositions.add(pos);
            }
        }

        // 2. 遍历每个可见 item 单独设置
        for (int i = firstVisible; i <= lastVisible; i++) {
            View child = layoutManager.findViewByPosition(i);

            // 判断是否在末尾几行的位置，之后按距离处理透明度
            if (fullTransparentPositions.contains(i)) {
                if (child != null && deleteButton != null) {
                    // Compares vertical centres, so only the row distance from the delete button
                    // matters.
                    int childCenterY = (child.getTop() + child.getBottom()) / 2;
                    int deleteCenterY = (deleteButton.getTop() + deleteButton.getBottom()) / 2;
                    int distance = Math.abs(childCenterY - deleteCenterY);

                    applyDistanceAlpha(child, distance);
                }
            } else {
                // Cells outside the fade set are reset to opaque and enabled, which undoes fades
                // left over from earlier scroll positions.
                child.setAlpha(1f);
                child.setEnabled(true);
            }
        }
    }

    /**
     * distance is already absolute when it comes from updateItemAlpha. Below smallSize the cell is
     * hidden; above largeSize it is shown; in between its alpha rises linearly and it stays
     * disabled.
     */
    private void applyDistanceAlpha(View child, int distance) {

        if (child == null) return;

        if (Math.abs(distance) < smallSize) {
            // The cell is fully transparent here and disabled.
            child.setAlpha(0f);
            child.setEnabled(false);
        } else if (Math.abs(distance) > largeSize) {
            child.setAlpha(1f);
            child.setEnabled(true);
        } else {
            // 线性插值 [0f ~ 1f]
            float fraction = Math.abs(distance - smallSize) / (float) (largeSize - smallSize);
            child.setAlpha(fraction);
            child.setEnabled(false);
        }
    }

    /**
     * On ACTION_DOWN it shows the faded icon and calls onDeletePress. On ACTION_UP or
     * ACTION_CANCEL it restores the icon according to whether the input has text and calls
     * onDeleteRelease. Returning true consumes every event, so the view's own click handling never
     * runs.
     */
    private boolean onDeleteTouch(int unselectRes, int pressRes, View v, MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            deleteButton.setImageResource(unselectRes);
            inputListener.onDeletePress();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int res = inputListener.getInputText().length() > 0 ? pressRes : unselectRes;
            deleteButton.setImageResource(res);
            inputListener.onDeleteRelease();
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindDeleteTouch(int unselectNightRes, int unselectRes, int pressNightRes, int pressRes) {
        // Only the day drawables reach onDeleteTouch.
        deleteButton.setOnTouchListener((v, event) -> onDeleteTouch(unselectRes, pressRes, v, event));
    }

    /**
     * Passed to EmojiAllAdapter in initEmojiGrid. Taps are dropped while no input listener is set.
     */
    private EmojiSelectListener emojiSelectListener = new EmojiSelectListener() {
        @Override
        public void onEmojiSelected(String emojiName) {
            if (inputListener != null) {
                inputListener.insertText(emojiName);
            }
        }
    };

    public interface EmojiSelectListener {
        void onEmojiSelected(String emojiName);
    }
}
