/*
 * Builds a horizontally scrolling card of book entries: slot 0 can hold a reading-history summary
 * and the following slots hold liked books, capped at MAXCOUNT. A NovelPresenter supplied through
 * setPresenter opens book pages, and the card reports scrolls, exposures and clicks through the
 * report classes using card id 9. After inflation the card is in a loading state; refreshCard then
 * shows the content, while showNetworkError swaps it for an error view. Item views are kept in
 * mItems and reused across refreshes, and isStartRead links a click that opens a page to the next
 * resetScrollViewLocation call.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.NovelInfo;
import com.vivo.mirafen.ui.presenter.CardPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;
import com.vivo.mirafen.widget.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import report.ReportEvent;
import report.ExposeEvent;
import report.ReportManager;
import report.ReportDispatcher;

import effect.ViewEffectUtils;

import image.ImageLoader;

import novel.NovelPresenter;

import config.CardConfigManager;

public class NovelCard extends AbstractCardFrameLayoutView<CardPresenter> {
    /**
     * Held as the narrower NovelPresenter so openNovel and getTypeKey can be called; it must be
     * set before any click or exposure runs.
     */
    private NovelPresenter mPresenter;

    @Override
    public void setPresenter(CardPresenter presenter) {
        // The presenter passed in must be a NovelPresenter; any other CardPresenter makes this
        // cast throw ClassCastException.
        mPresenter = (NovelPresenter) presenter;
    }

    private final String TAG = "NovelCard";

    /**
     * Total number of slots shown, history slot included, so with one history entry at most nine
     * liked books appear.
     */
    private final int MAXCOUNT = 10;
    private String mHomeUrl;
    private String mHistoryUrl;
    private LinearLayout mLinearContent;
    private CommonCardStatusView mCommonCardStatusView;
    private ViewGroup mContentView;
    private CustomHorizontalScrollView mCustomHorizontalScrollView;
    /**
     * Set when a click opens a book or the home page, so the next resetScrollViewLocation leaves
     * the scroll position alone once and then clears the flag.
     */
    private boolean isStartRead;

    /**
     * These strings are both the label shown in markText and the values the click handler matches
     * to choose the report type.
     */
    public static final String TYPE_MARK_HOT = "Hot";
    public static final String TYPE_MARK_NEW = "New";
    public static final String TYPE_MARK_CONTINUE = "Continue";

    /**
     * Holders in slot order; index i matches the i-th child added to mLinearContent, since
     * initItem appends to both together.
     */
    private List<NovelItemHolder> mItems;
    /**
     * Starts empty so refreshTime and bindItem can read its size before the first refreshCard.
     */
    private List<NovelInfo> mHistoryItems = new ArrayList<>();
    private com.bumptech.glide.request.RequestOptions mRequestOptions;

    public NovelCard(Context context) {
        this(context, null);
    }

    public NovelCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NovelCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Built once and reused for every cover load: center-crop first, then 6 dp rounded
        // corners, so the rounding applies to the cropped image.
        mRequestOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(
                        CommonUtils.dpToPx(mContext, 6.0F)));
    }

    /**
     * 设置历史书籍的地址
     *
     * @param historyUrl
     */
    public void setHistoryUrl(String historyUrl) {
        mHistoryUrl = historyUrl;
    }

    /**
     * 设置书城的地址
     *
     * @param url
     */
    public void setHomeUrl(String url) {
        mHomeUrl = url;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardBottomView.setVisibility(View.VISIBLE);
        mCardBottomView.setAction(getResources().getString(R.string.more));

        mLinearContent = (LinearLayout) findViewById(R.id.linear_content);
        mContentView = (ViewGroup) findViewById(R.id.novel_card_content_layout);
        mCommonCardStatusView = (CommonCardStatusView) findViewById(R.id.commoncardstatusview);
        mCustomHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customhorizontalscrollview);
        // Reports only when scrolling settles to IDLE, so one report is sent per scroll rather
        // than per movement; the source is 2 when mFromType is 1 and 1 otherwise.
        mCustomHorizontalScrollView.setMScrollStateListener(new CustomHorizontalScrollView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged(CustomHorizontalScrollView.ScrollStateListener.ScrollType type) {
                if (type == CustomHorizontalScrollView.ScrollStateListener.ScrollType.IDLE) {
                    LogUtils.i(TAG, "rp CardHorizontalScroll");
                    ReportManager.getInstance().reportScroll(String.valueOf(9), (mFromType == 1 ? 2 : 1));
                }
            }
        });
        mItems = new ArrayList<>();
        // Content stays hidden behind a loading indicator until refreshCard shows it or
        // showNetworkError replaces the indicator with an error view.
        mContentView.setVisibility(View.GONE);
        mCommonCardStatusView.showLoading();
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Card configuration is looked up by the same id 9 used in this card's reports.
        return CardConfigManager.getInstance().getCardInfo(9);
    }

    @Override
    protected void onCardBottomViewClick(View view) {
        // Without a home URL nothing is opened or reported; an empty book id is passed because
        // this opens the home page rather than a single book.
        if (!TextUtils.isEmpty(mHomeUrl)) {
            isStartRead = true;
            mPresenter.openNovel(mHomeUrl, "");
            ReportEvent event = new ReportEvent(9);
            event.setSource(String.valueOf(mFromType == 1 ? 2 : 1));
            event.setSection(mContext.getString(R.string.report_card_more));
            event.setAction(mContext.getString(R.string.report_novel_card_h5_main));
            event.setType(String.valueOf(3));
            ReportManager.getInstance().report(event);
        }

        // Runs whether or not a URL was set: the divider is made visible unless the ROM name
        // equals "vos".
        if (!TextUtils.equals("vos", CommonUtils.getRomName())) {
            View line = findViewById(R.id.line);
            CommonUtils.setViewVisibility(line, View.VISIBLE);
        }
    }

    @Override
    public String onCardExpose() {
        // The report is posted to run later on the UI thread while the id is returned at once;
        // fromType here maps mFromType 0 to 1 and any other value to 2.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent exposeEvent = new ExposeEvent(9, 2);
                exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                exposeEvent.setTypeKey(mPresenter.getTypeKey());
                ReportDispatcher.dispatch(exposeEvent);
            }
        });
        return String.valueOf(9);
    }

    /**
     * Appends a new holder only when index is past the end, otherwise the existing one is reused.
     * Callers pass 0, 1, 2 in order, so at most one holder is added per call: with three holders,
     * index 3 inflates a fourth and index 2 reuses the third. Inflating with mLinearContent as
     * parent but not attached gives the item LinearLayout layout params before addView.
     */
    private void initItem(int index) {
        if (index >= mItems.size()) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.novel_card_content_item, mLinearContent, false);
            NovelItemHolder itemHolder = new NovelItemHolder(itemView);
            mItems.add(itemHolder);
            mLinearContent.addView(itemView);
        }
    }

    /**
     * 读取书籍记录并且显示
     *
     * @param novelInfos 书籍信息集合
     */
    public void refreshCard(List<NovelInfo> novelInfos, List<NovelInfo> likeNovelInfos) {
        // Entry point: hides the status view and binds items. History contributes only its first
        // entry, at position 0. Liked books fill the following slots until MAXCOUNT is reached;
        // the rest are ignored. Extra holders left from an earlier, longer refresh are hidden,
        // not removed.
        mContentView.setVisibility(View.VISIBLE);
        mCommonCardStatusView.hide();
        // Must be stored before bindItem runs, since bindItem reads its size for the shadow, title
        // and click target of the history slot. Both lists must be non-null.
        mHistoryItems = novelInfos;
        int itemCount = 0;
        if (novelInfos.size() > 0) {
            initItem(itemCount);
            NovelItemHolder itemHolder = mItems.get(itemCount);
            // Only the first history entry is bound; the other entries only affect the count shown
            // in its title.
            NovelInfo novelInfo = novelInfos.get(itemCount);
            bindItem(itemHolder, novelInfo, true);
            // The slot position is stored as the holder tag and later sent as rowpos in the click
            // report.
            mItems.get(itemCount).setTag(itemCount);
            itemCount++;
        }

        // Example: one history entry and twelve liked books give slot 0 to history and slots 1 to
        // 9 to the first nine liked books; the last three are skipped.
        for (int i = 0; i < likeNovelInfos.size(); i++) {
            if (itemCount < MAXCOUNT) {
                initItem(itemCount);
                NovelItemHolder itemHolder = mItems.get(itemCount);
                NovelInfo novelInfo = likeNovelInfos.get(i);
                bindItem(itemHolder, novelInfo, false);
                mItems.get(itemCount).setTag(itemCount);
                itemCount++;
            }
        }
        // If an earlier refresh filled ten slots and this one fills four, holders 4 to 9 are
        // hidden here and made visible again by bindItem when reused.
        for (int i = itemCount; i < mItems.size(); i++) {
            mItems.get(i).itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Each bind resets backgrounds, visibility and the click listener, because one holder can show
     * history content in one refresh and a liked book in another.
     */
    private void bindItem(NovelItemHolder holder, NovelInfo novelInfo, boolean isHistory) {
        holder.itemView.setVisibility(View.VISIBLE);
        holder.titleText.setBackground(null);
        holder.likeText.setBackground(null);
        if (!isHistory) {
            holder.titleText.setText(novelInfo.getName());
            holder.likeText.setText("Liked " + CommonUtils.formatCount(novelInfo.getFanaticism()));
            // The mark is matched ignoring case, so "HOT" and "hot" both show the Hot label; any
            // other non-empty mark hides the label.
            if (!TextUtils.isEmpty(novelInfo.getMark())) {
                holder.markText.setVisibility(View.VISIBLE);
                if (novelInfo.getMark().equalsIgnoreCase("hot")) {
                    holder.markText.setText(TYPE_MARK_HOT);
                } else if (novelInfo.getMark().equalsIgnoreCase("new")) {
                    holder.markText.setText(TYPE_MARK_NEW);
                } else {
                    holder.markText.setVisibility(View.GONE);
                }
            } else {
                holder.markText.setVisibility(View.GONE);
            }
            holder.markText.setBackground(getResources().getDrawable(R.drawable.shape_solid_f55353_corners_2));
            holder.likedImage.setVisibility(View.VISIBLE);
            holder.shadowImage.setVisibility(View.GONE);
        } else {
            //书籍大于一本的时候才有阴影
            if (mHistoryItems.size() > 1) {
                holder.shadowImage.setVisibility(View.VISIBLE);
                // When the shadow is shown, the item's root layout gets a 6 dp end margin.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.rootLayout.getLayoutParams();
                param.setMarginEnd(CommonUtils.dpToPx(mContext, 6.0F));
            } else {
                holder.shadowImage.setVisibility(View.GONE);
            }

            // The title counts all history entries, capped in text at 3+: one entry gives "You
            // read 1 book", three give "You read 3 books", five give "You read 3+ books".
            if (mHistoryItems.size() < 4) {
                if (mHistoryItems.size() > 1) {
                    holder.titleText.setText("You read " + mHistoryItems.size() + " books");
                } else {
                    holder.titleText.setText("You read " + mHistoryItems.size() + " book");
                }
            } else {
                holder.titleText.setText("You read " + "3+" + " books");
            }
            long currentTime = System.currentTimeMillis();
            // The subtitle shows how long ago the first history entry was read, relative to now;
            // refreshTime recomputes the same text later.
            holder.likeText.setText(CommonUtils.formatTimeAgo(novelInfo.getHistoryTime(), currentTime, mContext));
            holder.markText.setVisibility(View.VISIBLE);
            holder.markText.setText(TYPE_MARK_CONTINUE);
            holder.markText.setBackground(getResources().getDrawable(R.drawable.shape_solid_456fff_corners_2));
            holder.likedImage.setVisibility(View.GONE);
        }
        // Covers load only for a non-empty URL, showing the placeholder until the image arrives
        // and then applying mRequestOptions.
        if (!TextUtils.isEmpty(novelInfo.getImgUrl())) {
            ImageLoader.with(mContext).load(novelInfo.getImgUrl()).placeholder(R.drawable.novel_bg_default).apply(mRequestOptions).into(holder.coverImage);
        }
        // Replaces the holder's previous listener; the closure captures this bind's novelInfo and
        // isHistory, so a reused holder opens its current content.
        holder.bindClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isStartRead = true;
                // A history slot covering several books opens the history page, and only if
                // mHistoryUrl is set; a history slot with exactly one book, like any liked book,
                // opens that book by its read URL and id.
                if (isHistory && mHistoryItems.size() != 1) {
                    if (!TextUtils.isEmpty(mHistoryUrl)) {
                        mPresenter.openNovel(mHistoryUrl, "");
                    }
                } else {
                    mPresenter.openNovel(novelInfo.getReadUrl(), novelInfo.getBookId());
                }

                // Reporting comes after the page is opened, so a failure while building the JSON
                // is only logged and does not undo the navigation.
                try {
                    // The type is read back from the label text: Hot gives 1, New gives 2,
                    // Continue gives 3, and any other text keeps 4.
                    String type = "4";
                    if (holder.markText.getText().equals(TYPE_MARK_HOT)) {
                        type = "1";
                    } else if (holder.markText.getText().equals(TYPE_MARK_NEW)) {
                        type = "2";
                    } else if (holder.markText.getText().equals(TYPE_MARK_CONTINUE)) {
                        type = "3";
                    }
                    JSONObject object = new JSONObject();
                    object.put("type", type);
                    object.put("rowpos", String.valueOf(holder.getTag()));
                    if (isHistory) {
                        // History slots report novel_id as -1 instead of a book id.
                        object.put("novel_id", -1);
                    } else {
                        object.put("novel_id", novelInfo.getBookId());
                    }
                    ReportEvent reportEvent = new ReportEvent(9);
                    reportEvent.setSource(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
                    reportEvent.setSection(mContext.getString(R.string.report_novel_card_novel));
                    reportEvent.setAction(mContext.getString(R.string.report_card_detail));
                    reportEvent.setContent(object.toString());
                    reportEvent.setType(String.valueOf(3));
                    ReportManager.getInstance().report(reportEvent);
                } catch (Exception e) {
                    LogUtils.e(TAG, "novel click", e);
                }
            }
        });
    }

    /**
     * 刷新分页的上次阅读时间
     */
    public void refreshTime() {
        // Only slot 0 is refreshed, as it is the only slot showing a read time. mHistoryItems is
        // non-empty only after refreshCard has bound slot 0, so mItems.get(0) exists when the
        // posted task runs.
        if (mHistoryItems.size() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    if (mItems.get(0) != null) {
                        NovelInfo novel = mHistoryItems.get(0);
                        mItems.get(0).likeText.setText(CommonUtils.formatTimeAgo(novel.getHistoryTime(), currentTime, mContext));
                    }
                }
            });
        } else if (mItems.size() == 0) {
            // With no history and no item ever created the card has nothing to show, so the error
            // view replaces the loading state; a card with only liked books is left as it is.
            showNetworkError();
        }
    }

    /**
     * 重置滚动位置
     */
    public void resetScrollViewLocation() {
        // After a click has set isStartRead, this call skips the reset once, keeping the position
        // the user left from; the flag is cleared either way, so the following call resets.
        if (!isStartRead) {
            post(new Runnable() {
                @Override
                public void run() {
                    // In right-to-left layouts the first slot sits at the right end, so the scroll
                    // targets a large x instead of 0.
                    if (CommonUtils.isRtlLayout()) {
                        mCustomHorizontalScrollView.smoothScrollTo(9999, 0);
                    } else {
                        mCustomHorizontalScrollView.smoothScrollTo(0, 0);
                    }
                }
            });
        }
        isStartRead = false;
    }

    /**
     * 加载失败
     */
    public void showNetworkError() {
        // Posted so it can be called from any thread; it hides the content and switches the status
        // view to its error state.
        post(new Runnable() {
            @Override
            public void run() {
                mContentView.setVisibility(GONE);
                mCommonCardStatusView.showNetworkError();
            }
        });
    }

    /**
     * Caches the child views of one inflated item so rebinding does not repeat the findViewById
     * lookups.
     */
    private class NovelItemHolder {
        View itemView;
        ImageView coverImage;
        TextView titleText;
        TextView likeText;
        TextView markText;
        ImageView likedImage;
        ImageView shadowImage;
        LinearLayout rootLayout;
        /**
         * Slot position set by refreshCard and read as rowpos in click reports.
         */
        Object tag;

        public Object getTag() {
            return tag;
        }

        public void bindClickListener(OnClickListener onClickListener) {
            ViewHelper.applyClickEffect(itemView);
            itemView.setOnClickListener(onClickListener);
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        NovelItemHolder(View item) {
            rootLayout = (LinearLayout) item.findViewById(R.id.ll_root);
            coverImage = (ImageView) item.findViewById(R.id.novel_img_cover);
            titleText = (TextView) item.findViewById(R.id.novel_tv_title);
            likeText = (TextView) item.findViewById(R.id.novel_tv_like);
            markText = (TextView) item.findViewById(R.id.novel_tv_mark);
            likedImage = (ImageView) item.findViewById(R.id.novel_img_liked);
            shadowImage = (ImageView) item.findViewById(R.id.novel_shadow);
            ViewEffectUtils.setFontWeight(titleText, 500);
            ViewEffectUtils.setFontWeight(likeText, 400);
            ViewEffectUtils.setFontWeight(markText, 400);
            itemView = item;
        }
    }
}
