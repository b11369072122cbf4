/*
 * Supplies ViewPager pages for a list of carousel cards, building each page once and reusing it.
 * The first and last pages are kept in their own fields and the rest in a map keyed by position,
 * so destroyItem only detaches a view and instantiateItem can reattach it. When line adjustment is
 * on, the line count of the second card's title becomes the line count of every other card's
 * second title. Cards built before that count is known are queued and updated by
 * applyPendingLines, and later cards take pendingLines directly. setCards replaces all data and
 * caches, while addCards appends without notifying.
 */
package com.quadedor.news.adapter.autocard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import news.callback.AdExposureReporter;

import com.quadedor.news.adapter.DownPointLongClickListener;
import com.quadedor.news.base.data.CarouselInfoBO;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.bundle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KNNewsAutoCardAdapter extends PagerAdapter {
    private final DownPointLongClickListener listener;
    private List<CarouselInfoBO> cards = new ArrayList<>();
    private View firstView;
    private View lastView;

    /**
     * Cache for pages other than the first and last, keyed by adapter position; only setCards
     * clears it.
     */
    private Map<Integer, View> pageViews = new HashMap<>();
    private Context context;

    private int cardStyle;
    private AdExposureReporter callback;

    private int mode;

    public KNNewsAutoCardAdapter(Context context, int styleType, AdExposureReporter adExposureReporter, int newsMode, DownPointLongClickListener listener) {
        this.context = context;
        this.cardStyle = styleType;
        this.callback = adExposureReporter;
        this.mode = newsMode;
        this.listener = listener;
    }

    /**
     * 卡片封面宽高比
     */
    private float cardRatio;

    /**
     * 预设置卡片内容行数
     */
    private boolean adjustLines;

    private boolean useWhiteIndicator;

    /**
     * 保存需要调整行数但行数未知的卡片pageViews位置
     */
    private Integer pendingLines = null;
    /**
     * pendingLines stays null until the second card's title has been laid out; positions built
     * before then wait here, without duplicates, for applyPendingLines.
     */
    private List<Integer> pendingPositions = new ArrayList<>();

    @Override
    public int getCount() {
        return getCardCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages, so
        // after setCards the pages are rebuilt from the new list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public CarouselInfoBO getCard(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= getCount()) return null;

        return cards.get(position);
    }

    public int getCardCount() {
        return this.cards.size();
    }

    public void setAdjustLines(boolean adjustLines) {
        this.adjustLines = adjustLines;
    }

    public void setUseWhiteIndicator(boolean useWhiteIndicator) {
        this.useWhiteIndicator = useWhiteIndicator;
    }

    /**
     * 添加需要调整的位置
     */
    public void addPendingPosition(int position) {
        if (!pendingPositions.contains(position)) {
            pendingPositions.add(position);
        }
    }

    /**
     * 清除记录
     */
    public void clearPendingLines() {
        pendingLines = null;
        pendingPositions.clear();
    }


    public void setCardRatio(float cardRatio) {
        this.cardRatio = cardRatio;
    }

    /**
     * 应用调整行数
     */
    public void applyPendingLines(int lines) {
        pendingLines = lines;

        // Each queued position is looked up through getPageView. A page that is not cached, or
        // that has no second title view, is skipped, and the queue is emptied either way.
        for (Integer position : pendingPositions) {
            View pageView = getPageView(position);
            if (pageView != null) {
                TextView titleView2 = pageView.findViewById(R.id.kn_news_auto_topic_card_title2);
                if (titleView2 != null) {
                    titleView2.setLines(lines);
                }
            }
        }
        pendingPositions.clear();
    }

    /**
     * 获取调整行数的pageView
     */
    private View getPageView(int position) {
        if (position == 0) return firstView;

        int lastPosition = cards.size() - 1;
        if (position == lastPosition) return lastView;

        return pageViews.get(position);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View pageView = null;
        int lastPosition = cards.size() - 1;

        // Position 0 is checked first, so a one-card list keeps its only page in firstView and
        // never in lastView.
        if (position == 0) {
            if (firstView == null) {
                firstView = createCard(position);
            }
            pageView = firstView;
        } else if (position == lastPosition) {
            if (lastView == null) {
                lastView = createCard(position);
            }
            pageView = lastView;
        }

        if (pageView == null && pageViews.containsKey(position)) {
            pageView = pageViews.get(position);
        }

        if (pageView == null) {
            pageView = createCard(position);
            pageViews.put(position, pageView);
        }

        // 移除旧父容器，防止重复添加
        if (pageView.getParent() != null) {
            container.removeView(pageView);
        }

        // The tag carries the position, for example page_3 for position 3.
        pageView.setTag("page_" + position);

        container.addView(pageView);
        return pageView;
    }

    private View createCard(int position) {
        CarouselInfoBO card = cards.get(position);
        View pageView = CarouselCardBinder.createCardView(this.context, card);
        CarouselCardBinder.bindCarouselCard(pageView, context, card, this.cardStyle, callback, position, this.mode, this.listener, this.cardRatio, adjustLines);
        setupTitleLines(pageView, position);

        return pageView;
    }

    private void setupTitleLines(View pageView, int position) {
        if (pageView == null) return;

        if (!adjustLines) return;

        TextView titleView2 = pageView.findViewById(R.id.kn_news_auto_topic_card_title2);
        if(titleView2 == null) return;

        // 以第2张卡片的标题行数为准
        if (position == 1) {
            // post defers reading getLineCount until the title has been laid out and the count is
            // known; the result becomes pendingLines and updates every queued card.
            titleView2.post(() -> applyLineCount(titleView2));
        } else {
            // Example: if the second card's title wrapped to 2 lines, cards built afterwards get
            // setLines(2) here, while a card built earlier, such as position 0 instantiated before
            // position 1, is queued.
            if (pendingLines != null) {
                // 应用行数
                titleView2.setLines(pendingLines);
            } else {
                // 记录不能调整的position参与调整
                addPendingPosition(position);
            }
        }
    }

    private void applyLineCount(TextView titleView2) {
        int lineCount = titleView2.getLineCount();
        applyPendingLines(lineCount);
    }

    public void setCards(List<CarouselInfoBO> infoBOS) {
        // An empty list returns early, leaving the current cards and caches as they are.
        if (CollectionUtils.isCollectionEmpty(infoBOS)) return;

        cards.clear();
        cards.addAll(infoBOS);
        // Cached views and line state are dropped because each position now refers to a different
        // card.
        pageViews.clear();
        firstView = null;
        lastView = null;
        clearPendingLines();

        notifyDataSetChanged();
    }

    public void addCards(List<CarouselInfoBO> infoBOS) {
        if (CollectionUtils.isCollectionEmpty(infoBOS)) return;
        // Cached views are kept, with the old last page moved into pageViews, and the adapter is
        // not notified. The caller must call notifyDataSetChanged for the pager to see the new count.
        if (lastView != null) {
            // Example: with 5 cards the old last page moves to key 4, because after appending,
            // position 4 is a middle page and lastView must be built for the new final position.
            pageViews.put(cards.size() - 1, lastView);
            lastView = null;
        }
        cards.addAll(infoBOS);
    }
}
