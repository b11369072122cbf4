/*
 * Renders a card whose layout and actions come from a parsed applet description, and keeps its
 * header, footer, expand/fold height and list content in step with that data. afterResolveCardView
 * reads height limits, title, colors and action tags from the card data and from the AppletHolder
 * left in the view's tag, then wires click listeners that forward ActionInfo values to the
 * presenter. applyHorizontalScrollview and applyListUpdate bind CardListItem lists either to a
 * scroll strip, reusing item views cached in mItems, or to an AbsListView through
 * AppletListAdapter. Height state in mMinHeight, mMaxHeight and mFliexibleHeight is shared by
 * expandCard, foldCard, hideCommonStatus and onCardCompomentVisibilityChanged, and many UI changes
 * are posted to the view's message queue so they run after work already queued.
 */
package com.vivo.hiboard.ui.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.nuwaengine.ActionInfo;
import com.vivo.mirafen.nuwaengine.AppletViewResolver;
import com.vivo.hiboard.nuwaengine.update.UpdateValueInfo;
import com.vivo.hiboard.ui.presenter.AppletCardPresenter;
import com.vivo.hiboard.util.AnimationUtil;
import com.vivo.mirafen.util.DeviceFoldUtils;
import com.vivo.mirafen.util.MiraFenUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.widget.CommonCardStatusView;
import com.vivo.mirafen.widget.CustomHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import cardmodel.AppletCardData;
import cardmodel.CardView;

import cardresource.CardResourceLoader;

import compat.ColorResources;

import cardlist.CardListItem;

import org.w3c.dom.Element;

import report.ExposeEvent;
import report.ReportDispatcher;

import imageloader.ImageLoader;

import cardpresenter.CardPresenter;

import cardconfig.CardConfigManager;

/**
 * Card view driven by a presenter. mPresenter is only assigned in setPresenter, which destroys the
 * previous presenter before taking the new one.
 */
public class AppletCard extends AbstractCardFrameLayoutView<AppletCardPresenter> implements CardView{
    private static final String TAG = "AppletCard";
    private FrameLayout mContentLayout;
    private CommonCardStatusView mCommonCardStatusView;//卡片状态页
    private int mMinHeight = 0;//卡片展开前原始高度
    private int mMaxHeight = 0;//卡片展开后高度
    /**
     * Extra height used in two ways: expand and fold grow or shrink mExpandView by this amount,
     * and onCardCompomentVisibilityChanged adds it to or subtracts it from the card height and
     * both limits.
     */
    private int mFliexibleHeight;
    private boolean mSupportRefresh = false;
    /**
     * Last applied expand state. updateExpandState compares it with the stored card config to
     * decide whether to animate, expandCard and foldCard set it, and beforeResolveCardView resets
     * it to false.
     */
    private boolean mExpand = false;
    /**
     * Footer action label from the card data. Only the exact value "More" makes the footer open
     * the app; any other value, including empty, makes it refresh.
     */
    private String mSupportRefreshAction;
    private CardPresenter mPresenter;

    /**
     * Child view found through the "mirafen_special_expand_view" key. When set, expand and fold
     * animate only this view by mFliexibleHeight instead of moving the whole card between min and
     * max height.
     */
    private View mExpandView = null;

    /**
     * Package handed to presenter.openApp when the footer action is "More".
     */
    private String mAppPackage;

    public static final int CARD_TYPE_TAG = R.id.card_type_tag;

    /**
     * Call this after the resolver has stored an AppletHolder under APPLET_ACTION, because the
     * method reads that tag and then clears it. With null data the title text and icon are
     * blanked, but the footer and holder steps still run on the values kept from an earlier call.
     */
    public void afterResolveCardView(int cardType, AppletCardData appletCardData, CardResourceLoader loader){
        if (appletCardData != null){
            mSupportRefresh = appletCardData.isSupportRefresh();
            mSupportRefreshAction = appletCardData.getRefreshAction();
            mAppPackage = appletCardData.getAppPackage();
            int HEIGHT_NO_EXPAND = 0;
            // Only for card type 240 on a device that is not folded, an extra height from
            // resources is added to both limits. For example, min 300 and max 500 with an extra 40
            // become 340 and 540.
            if (!DeviceFoldUtils.FoldStateHelper.isFoldState(mContext) && cardType == 240) {
                HEIGHT_NO_EXPAND = mContext.getResources().getDimensionPixelSize(R.dimen.fold_youtube_card_extra_height);
            }
            mMinHeight = appletCardData.getMinHeight() + HEIGHT_NO_EXPAND;
            mMaxHeight = appletCardData.getMaxHeight() + HEIGHT_NO_EXPAND;
            mFliexibleHeight = appletCardData.getFlexibleHeight();
            LogUtils.debug(TAG, "mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
            // The expand arrow shows only when there is room to grow. Equal limits, for example
            // both 340, hide it.
            if (mMaxHeight > mMinHeight) {
                mCardTitleView.getExpandIv().setVisibility(View.VISIBLE);
            } else {
                mCardTitleView.getExpandIv().setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams params = getLayoutParams();
            // A non-positive minimum lets the card wrap its content. Otherwise the card starts at
            // its folded height.
            params.height = mMinHeight <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mMinHeight;
            requestLayout();
        }

        //标题和标题按钮颜色以及title样式相关处理
        String titleStr;
        String titleColor;
        if (appletCardData != null){
            titleStr = appletCardData.getTitle();
            LogUtils.info(TAG,"------------title: " + titleStr);
            loader.loadText(titleStr, mCardTitleView.getTitleTv());

            titleColor = appletCardData.getTitleColor();
            // In night mode the night color replaces the day color even when the night value is
            // empty. In that case updateTitleColor leaves the current color unchanged.
            if (MiraFenUtils.isNightMode()){
                titleColor = appletCardData.getNightTitleColor();
            }
            updateTitleColor(titleColor);

            // The icon is always loaded from the fixed asset name "icon.png" through the card's
            // resource loader.
            loader.loadImage("icon.png", (ImageView) findViewById(R.id.card_headline_icon));
        } else {
            // Clears text and bitmap that a reused view may still show from earlier data.
            TextView textView = (TextView) findViewById(R.id.card_headline_title);
            if (textView != null){
                textView.setText("");
            }
            ImageView iconView = (ImageView) findViewById(R.id.card_headline_icon);
            if (iconView != null){
                iconView.setImageBitmap(null);
            }
        }

        //刷新区域处理
        if (mSupportRefresh){
            mCardBottomView.setVisibility(View.VISIBLE);

            // An empty action shows "Refresh" on the footer. mSupportRefreshAction stays empty, so
            // onCardBottomViewClick refreshes.
            if (!TextUtils.isEmpty(mSupportRefreshAction)){
                mCardBottomView.setAction(mSupportRefreshAction);
            } else {
                mCardBottomView.setAction("Refresh");
            }
        } else {
            mCardBottomView.setVisibility(View.GONE);
        }

        //设置各个view的点击事件
        AppletHolder appletHolder = (AppletHolder) getTag(AppletViewResolver.APPLET_ACTION);
        if (appletHolder != null && appletHolder.actions != null){
            Iterator<HashMap.Entry<Integer, ActionInfo>> it = appletHolder.actions.entrySet().iterator();
            while (it.hasNext()){
                HashMap.Entry<Integer, ActionInfo> entry = it.next();
                LogUtils.info(TAG, "holder action key:" + entry.getKey() + ", action value:" + entry.getValue());
                final View view = findViewById(entry.getKey());
                // The ActionInfo becomes the view's plain tag; mOnClickListener and
                // mOnItemClickListener read it back. ListView and GridView only get the tag here,
                // with no press effect or click listener.
                view.setTag(entry.getValue());

                if (view instanceof ListView){
                    //list中的数据绑定、跳转参数放在list中[AppletListAdapter]处理，此处不处理
                } else if (view instanceof GridView){

                } else {
                    ViewHelper.applyPressEffect(view);
                    view.setOnClickListener(mOnClickListener);
                }
            }
        }

        // Reset so that a card rebound without the special key falls back to animating the whole
        // card's height.
        mExpandView = null;
        if (appletHolder != null && appletHolder.ids != null){
            LogUtils.debug(TAG, "the save ids: " + appletHolder.ids.toString());
            Iterator<HashMap.Entry<String, Integer>> iterator = appletHolder.ids.entrySet().iterator();
            while (iterator.hasNext()){
                HashMap.Entry<String, Integer> entry = iterator.next();
                if (TextUtils.equals("mirafen_special_expand_view", entry.getKey())){
                    mExpandView = findViewById(entry.getValue());
                }

                // The view stored under this key gets the common no-network text from resources.
                if (TextUtils.equals("default_network_error", entry.getKey())) {
                    TextView netErrorTv = (TextView) findViewById(entry.getValue());
                    netErrorTv.setText(getResources().getString(R.string.common_no_network));
                }

            }
        }
        // Clearing the holder tag means a later call finds no actions or ids unless the resolver
        // stores a new holder. The card type is then recorded under CARD_TYPE_TAG.
        setTag(AppletViewResolver.APPLET_ACTION, null);
        setTag(R.id.card_type_tag, cardType);
        setVisibility(View.VISIBLE);
    }

    /**
     * Shared click handler for views tagged with an ActionInfo. It forwards the action with its
     * value id, then reports JUMP with the detail label for CLICK_JUMP actions and REFRESH with an
     * empty label for all other actions. Clicks are ignored until a presenter is set.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mPresenter == null){
                return;
            }
            if (v.getTag() instanceof ActionInfo){
                ActionInfo info = (ActionInfo) (v.getTag());
                mPresenter.handleAction(info, info.getValueId());
                // The content-description tag set by the resolver is used as the report tag.
                String tag = (String) v.getTag(AppletViewResolver.VIEW_CONTENT_DESCRIPTION);
                LogUtils.debug(TAG, "tag is :" + tag);
                AppletCardPresenter.AppletCardAction appletCardAction = AppletCardPresenter.AppletCardAction.REFRESH;
                String jumpAction = "";
                if (info.getType() == ActionInfo.TYPE.CLICK_JUMP){
                    jumpAction = mContext.getString(R.string.report_card_detail);
                    appletCardAction = AppletCardPresenter.AppletCardAction.JUMP;
                }
                mPresenter.reportAction(appletCardAction, tag, jumpAction);
            }
        }
    };

    /**
     * Item clicks on lists bound by applyListUpdate. The list's ActionInfo tag and the
     * CardListItem at the clicked position supply the action value. Positions at or past the
     * stored list size are ignored.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            LogUtils.info(TAG,"parent :" + parent + ", tag: " + parent.getTag() + ", listData: " + parent.getTag(LIST_ITEM_DATA));
            Object obj = parent.getTag();
            Object listData = parent.getTag(LIST_ITEM_DATA);
            if (obj instanceof ActionInfo && listData != null){
                ActionInfo info = (ActionInfo) obj;
                // This cast relies on applyListUpdate storing an ArrayList of CardListItem under
                // LIST_ITEM_DATA.
                final ArrayList<CardListItem> dataList = (ArrayList<CardListItem>) listData;
                if (position < dataList.size()){
                    CardListItem cardListItem = dataList.get(position);
                    mPresenter.handleAction(info, cardListItem.getActionValue());
                }
            }
        }
    };

    @Override
    protected void onCardBottomViewClick(View v) {
        if (TextUtils.equals(mSupportRefreshAction, "More")){
            //跳转到应用更多界面
            if (!TextUtils.isEmpty(mAppPackage)){
                mPresenter.openApp(mAppPackage);
            } else {
                LogUtils.error(TAG, "mAppPackage is null");
            }
            mPresenter.reportAction(AppletCardPresenter.AppletCardAction.JUMP,
                    mContext.getString(R.string.report_card_more), mContext.getString(R.string.report_applet_card_main));
        } else {
            mPresenter.refresh();
        }
    }

    @Override
    public void setPresenter(AppletCardPresenter presenter) {
        LogUtils.debug(TAG, "setPresenter, new presenter type\uff1a  " + (presenter != null ? presenter.getCardType() : null));
        // Destroying before replacing means each card holds at most one presenter that it has not
        // destroyed.
        if(mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        mPresenter = presenter;
    }

    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void updateExpandState() {
        // Runs as a posted task. It reads the stored expand flag and animates only when that flag
        // differs from mExpand and the content is visible. For example, config expanded with
        // mExpand false calls expandCard, which sets mExpand to true.
        mContentLayout.post(new Runnable() {
            @Override
            public void run() {
                boolean isExpand = isExpand();
                if(mExpand != isExpand && mContentLayout.getVisibility() == View.VISIBLE) {
                    mExpand = isExpand;
                    if(mExpand) {
                        expandCard();
                    } else {
                        foldCard();
                    }
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views are looked up once after inflation. The status and layout methods below use
        // them without null checks.
        mCommonCardStatusView = findViewById(R.id.commoncardstatusview);
        mContentLayout = findViewById(R.id.applet_card_container);
        // The container style is applied unless the reported OS name is exactly "vos".
        if (!MiraFenUtils.getOsName().equals("vos")) {
            MiraFenUtils.applyContainerStyle(mContentLayout, 0);
        }
    }

    public AppletCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    //卡片绑定(更新tag中记录的view及子view绑定的对应数据)
    public static int LIST_ITEM_DATA = R.id.card_type_tag;

    /**
     * Tag key for the string-to-view-id map of a parsed list item. LIST_ITEM_DATA uses the same id
     * value as CARD_TYPE_TAG, but it is set on list views rather than on the card.
     */
    public static int LIST_ITEM_IDS = R.id.subentry_icon_layout;

    /**
     * Filled by the resolver and read once in afterResolveCardView: ids maps names to view ids,
     * and actions maps view ids to ActionInfo.
     */
    public static class AppletHolder{
        public HashMap<String, Integer> ids = null;
        public HashMap<Integer, ActionInfo> actions = null;
    }

    //多图滚动区域绑定数据(动态更新)
    private List<View> mItems = new ArrayList<>();

    /**
     * Runs as a posted task. It reads the item's id map from its LIST_ITEM_IDS tag and hands each
     * UpdateValueInfo whose id is in the map to the presenter together with the matching view.
     * Unknown ids, missing views or a missing map are skipped.
     */
    private void bindScrollViewItem(final View cardView, final ArrayList<UpdateValueInfo> data){
        cardView.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Integer> ids = (HashMap<String, Integer>) cardView.getTag(LIST_ITEM_IDS);
                if (ids != null){
                    for (int index = 0; index < data.size(); index++) {
                        UpdateValueInfo valueInfo = data.get(index);
                        Integer idObj = ids.get(valueInfo.getId());
                        if (idObj != null){
                            int viewId = idObj;
                            View view = cardView.findViewById(viewId);
                            if (view != null){
                                mPresenter.bindView(view, valueInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    //更新整卡各个view的可见性,暂未被调用
    private void changeAppletCardChildViewVisibility(boolean visible){
        // Only direct children change; their descendants keep their own visibility.
        int count = getChildCount();
        for (int index = 0; index < count; index++){
            getChildAt(index).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    //多图滚动区域的绑定
    public void applyHorizontalScrollview(View cardView, ArrayList<CardListItem> listData, final Element element){
        // Only a CustomHorizontalScrollView is handled; other views are left alone. Its first
        // child must be a ViewGroup that holds one item view per data entry.
        if (cardView instanceof CustomHorizontalScrollView){
            final View view = cardView;
            final ArrayList<CardListItem> data = listData;
            final CustomHorizontalScrollView scrollView = (CustomHorizontalScrollView) cardView;
            LogUtils.debug(TAG, "scrollView.getChildCount():" + scrollView.getChildCount());
            if (scrollView.getChildCount() > 0){
                final View child = scrollView.getChildAt(0);
                if (child instanceof ViewGroup){
                    final ViewGroup viewGroup = (ViewGroup)child;
                    LogUtils.debug(TAG, "viewGroup.getChildCount():" + viewGroup.getChildCount());
                    // An empty container means the cached items are not attached, so the cache is
                    // dropped and every item is parsed again.
                    if (viewGroup.getChildCount() == 0){
                        mItems.clear();
                    }
                    for (int index = 0; index < data.size(); index++) {
                        // mItems gets one new item per data entry beyond its current size. Spare
                        // items from a longer earlier list are removed after this loop.
                        if (index >= mItems.size()){
                            HashMap<String, Integer> ids = new HashMap<>();
                            // The resolver fills ids with this item's name-to-view-id entries,
                            // which are stored on the item for bindScrollViewItem.
                            final View item = AppletViewResolver.parseListItem(mContext, element, mPresenter.getResourceLoader(), ids);
                            if (item != null){
                                item.setTag(LIST_ITEM_IDS, ids);
                                // The add is posted and guarded. It happens only if the scroll
                                // view's tag still equals this list's hash code, so a later bind
                                // that changed the tag keeps older items out.
                                post(() -> {
                                    //仅当滚动视图仍绑定当前数据时才添加
                                    if (data.hashCode() == (Integer) view.getTag()) {
                                        viewGroup.addView(item);
                                    }
                                });
                                // The cache grows at once although attaching waits for the post,
                                // so the next index already sees the larger size.
                                mItems.add(item);
                            }
                        }

                        // When parsing returned null the cache did not grow, so this entry gets no
                        // binding or listener.
                        if (index < mItems.size()){
                            //绑定数据
                            bindScrollViewItem(mItems.get(index), data.get(index).getValueInfos());
                            ViewHelper.applyPressEffect(mItems.get(index));

                            // Copied into a local variable because the lambda below needs an
                            // effectively final value.
                            int position = index;
                            //设置点击事件
                            post(() -> {
                                if (position < mItems.size()) {
                                    mItems.get(position).setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only the first ActionInfo in the item's action list
                                            // is used, with the action value of the CardListItem
                                            // at this position.
                                            ArrayList actions = (ArrayList) v.getTag(AppletViewResolver.APPLET_ACTION);
                                            LogUtils.info(TAG,"actions :" + actions + ", listData: " + data);
                                            if (actions != null && actions.size() > 0){
                                                ActionInfo actionInfo = (ActionInfo) actions.get(0);
                                                if (position < data.size()){
                                                    CardListItem cardListItem = data.get(position);
                                                    mPresenter.handleAction(actionInfo, cardListItem.getActionValue());
                                                    String tag = (String) v.getTag(AppletViewResolver.VIEW_CONTENT_DESCRIPTION);
                                                    LogUtils.debug(TAG, "tag is :" + tag);
                                                    AppletCardPresenter.AppletCardAction appletCardAction = AppletCardPresenter.AppletCardAction.REFRESH;
                                                    String jumpAction = "";
                                                    if (actionInfo.getType() == ActionInfo.TYPE.CLICK_JUMP){
                                                        jumpAction = mContext.getString(R.string.report_card_detail);
                                                        appletCardAction = AppletCardPresenter.AppletCardAction.JUMP;
                                                    }
                                                    mPresenter.reportAction(appletCardAction, tag, jumpAction);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }

                    }
                    // Trims the cache and the container from the end. For example, 5 cached items
                    // and 3 data entries remove the items at index 4 and then 3.
                    while (mItems.size() > data.size()){
                        viewGroup.removeView(mItems.remove(mItems.size() - 1));
                    }
                } else {
                    LogUtils.error(TAG, "the first child is not ViewGroup");
                }

                // Reports a SCROLL action when the scroll view reports the IDLE state.
                scrollView.setMScrollStateListener(new CustomHorizontalScrollView.ScrollStateListener() {
                    @Override
                    public void onScrollStateChanged(ScrollType state) {
                        if (state == ScrollType.IDLE) {
                            LogUtils.debug(TAG, "CardHorizontalScroll onScrollState");
                            mPresenter.reportAction(AppletCardPresenter.AppletCardAction.SCROLL,
                                    mContext.getString(R.string.report_card_scroll), "");
                        }
                    }
                });
            }
        }
    }

    //多图列表区域绑定数据
    public void applyListUpdate(View cardView, ArrayList<CardListItem> listData, Element element){
        // The cast requires cardView to be an AbsListView. An existing adapter is cast to
        // AppletListAdapter and only receives new data, so element is used only when the first
        // adapter is created.
        final AbsListView list = (AbsListView) cardView;
        if(list.getAdapter() != null) {
            ((AppletListAdapter)(list.getAdapter())).setData(listData);
        } else {
            LogUtils.info(TAG, "create a new Adapter");
            list.setAdapter(new AppletListAdapter(mContext, element, listData));
        }
        // Stores the list for mOnItemClickListener, which maps a clicked position to its
        // CardListItem.
        list.setTag(LIST_ITEM_DATA,listData);
        list.setOnItemClickListener(mOnItemClickListener);
        list.setVerticalScrollBarEnabled(false);
        // Setting GONE and then VISIBLE leaves the list visible and requests a new layout pass.
        list.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    /**
     * Builds each row by parsing the same element and binds the row's value infos by id. getItem
     * returns null and getItemId returns 0, so click handling reads data from LIST_ITEM_DATA
     * instead.
     */
    public class AppletListAdapter extends BaseAdapter {
        Context context;
        ArrayList<CardListItem> dataList;
        Element element;

        /**
         * Replaces the list reference without copying and tells the list view to rebind.
         */
        public void setData(ArrayList<?> list){
            dataList = (ArrayList<CardListItem>) list;
            notifyDataSetChanged();
        }

        public AppletListAdapter(Context context, Element element, ArrayList listData) {
            this.context = context;
            this.element = element;
            this.dataList = listData;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils.info(TAG, "getView, position: " + position);
            parent.requestFocus();
            CardListItem cardListItem = dataList.get(position);
            ArrayList<UpdateValueInfo> data = cardListItem.getValueInfos();
            // A new row parses a view and stores its id map in a tag; a recycled row reuses the
            // map already in its tag. A null parse result is returned as the row view.
            if(convertView == null){
                HashMap<String, Integer> ids = new HashMap<>();
                View view = AppletViewResolver.parseListItem(context, element, mPresenter.getResourceLoader(), ids);
                if (view != null){
                    view.setTag(LIST_ITEM_IDS, ids);
                    bindItemData(view, data);
                }
                convertView = view;
            } else {
                bindItemData(convertView, data);
            }
            return convertView;
        }

        /**
         * Only TEXT and IMAGE values are applied, and only when the target view is a TextView or
         * an ImageView. Empty data or a view without an id map leaves the row unchanged.
         */
        private void bindItemData(View view, ArrayList<UpdateValueInfo> data){
            HashMap<String, Integer> ids = (HashMap<String, Integer>) view.getTag(LIST_ITEM_IDS);
            if (data != null && data.size() > 0 && ids != null){
                for (int index = 0; index < data.size(); index++) {
                    UpdateValueInfo valueInfo = data.get(index);
                    Integer idObj = ids.get(valueInfo.getId());
                    if (idObj != null){
                        int viewId = idObj;
                        View child = view.findViewById(viewId);
                        switch (valueInfo.getType()) {
                            case TEXT:
                                if(child instanceof TextView) {
                                    ((TextView)(child)).setText(valueInfo.getValue());
                                }
                                break;
                            case IMAGE:
                                if(child instanceof ImageView) {
                                    String url = valueInfo.getValue();
                                    LogUtils.info(TAG, "apply image type, url: " + url);
                                    // Values starting with "http", which also matches "https", go
                                    // through ImageLoader with an 8 dp corner radius and a
                                    // placeholder. Any other value is passed to the card's
                                    // resource loader as a resource name.
                                    if (url.startsWith("http")){
                                        ImageLoader.with(context)
                                                .load(url)
                                                .radius(MiraFenUtils.dip2px(context, (float) 8))
                                                .placeholder(R.drawable.shape_solid_e8e8e8)
                                                .into((ImageView)(child));
                                    } else {
                                        mPresenter.getResourceLoader().loadImage(url, (ImageView)(child));
                                    }

                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Reads the stored expand flag for this presenter's card type. Returns false when there is no
     * presenter or no card config.
     */
    public boolean isExpand() {
        CardInfo customCardInfo = getCustomCardInfo();
        if (customCardInfo != null){
            return customCardInfo.isExpand();
        }
        return false;
    }

    @Override
    protected void expandCard() {
        // Both limits must be non-zero; otherwise the method only logs and nothing changes. With
        // no expand view the whole card animates from min to max height. The new state is written
        // to card config, which isExpand later reads.
        if(mMaxHeight != 0 && mMinHeight != 0) {
            LogUtils.info(TAG, "expandCard, mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
            mExpand = true;
            AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), false);
            if (mExpandView == null){
                AnimationUtil.animateHeight(this, mMinHeight, mMaxHeight, true);
            } else {
                AnimationUtil.animateExpandView(this, mExpandView, mFliexibleHeight, true);
            }

            CardConfigManager.getInstance().setCardExpand(mPresenter.getCardType(), true);
        } else {
            //伸缩点击无效
            LogUtils.error(TAG, "expandCard but with invalid minHeight or maxHeight, mMaxHeight: " + mMaxHeight + ", mMinHeight: " + mMinHeight);
        }
    }

    @Override
    protected void doExpandFoldAnim() {
        // Taps that arrive while an animation runs are ignored.
        if(isAnimating()) {
            return;
        }
        if(mExpand) {
            foldCard();
            mPresenter.reportAction(AppletCardPresenter.AppletCardAction.OTHER,
                    mContext.getString(R.string.report_card_fold), "");
        } else {
            expandCard();
            mPresenter.reportAction(AppletCardPresenter.AppletCardAction.OTHER,
                    mContext.getString(R.string.report_card_expand), "");
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return false;
    }

    @Override
    protected void foldCard() {
        // Mirrors expandCard with the same non-zero check: the card animates back toward min
        // height, or the expand view shrinks by mFliexibleHeight, and false is stored in card
        // config.
        if(mMaxHeight != 0 && mMinHeight != 0) {
            LogUtils.info(TAG, "foldCard, mMinHeight: " + mMinHeight + ", mMaxHeight: " + mMaxHeight);
            mExpand = false;
            AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), true);
            if (mExpandView == null){
                AnimationUtil.animateHeight(this, mMinHeight, mMaxHeight, false);
            } else {
                AnimationUtil.animateExpandView(this, mExpandView, mFliexibleHeight, false);
            }

            CardConfigManager.getInstance().setCardExpand(mPresenter.getCardType(), false);
        } else {
            //伸缩点击无效
            LogUtils.error(TAG, "foldCard but with invalid minHeight or maxHeight, mMaxHeight: " + mMaxHeight + ", mMinHeight: " + mMinHeight);
        }
    }

    @Override
    public void onCardCompomentVisibilityChanged(final View childView, final int visibility) {
        // Runs as a posted task. When a component appears, its tagged title color is applied,
        // using the night variant in night mode.
        post(new Runnable() {
            @Override
            public void run() {
                if (visibility == View.VISIBLE){
                    String titleColor = (String) childView.getTag(AppletViewResolver.TITLE_COLOR);
                    if (MiraFenUtils.isNightMode()){
                        LogUtils.debug(TAG, "AppletViewResolver.NIGHT_TILTE_COLOR:"+AppletViewResolver.NIGHT_TILTE_COLOR);
                        titleColor = (String) childView.getTag(AppletViewResolver.NIGHT_TILTE_COLOR);
                    }
                    LogUtils.debug(TAG, "titleColor :" + titleColor);
                    if (!TextUtils.isEmpty(titleColor)){
                        // An unparsable color string throws before any view changes and is only
                        // logged.
                        try {
                            mCardTitleView.getTitleTv().setTextColor(Color.parseColor(titleColor));
                            mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_white_selector);
                            mCardTitleView.getExpandIv().setImageResource(R.drawable.ic_card_common_btn_expand_white);
                        } catch (Exception e){
                            LogUtils.error(TAG, "onCardCompomentVisibilityChanged exception :" + e);
                        }
                    }
                }
                // Each call shifts the card height and both limits by mFliexibleHeight, so calls
                // must alternate visible and hidden for the heights to return to their start. For
                // example, min 340, max 540 and flexible 100 become 440 and 640 when visible. The
                // arrow returns on hide only if max still exceeds min.
                int addHeight = mFliexibleHeight;
                ViewGroup.LayoutParams params = getLayoutParams();
                if (visibility == View.VISIBLE){
                    params.height = params.height + addHeight;
                    mMaxHeight += addHeight;
                    mMinHeight += addHeight;
                    mCardTitleView.getExpandIv().setVisibility(View.GONE);
                } else {
                    params.height = params.height - addHeight;
                    mMaxHeight -= addHeight;
                    mMinHeight -= addHeight;
                    if (mMaxHeight > mMinHeight) {
                        mCardTitleView.getExpandIv().setVisibility(View.VISIBLE);
                    }
                }
                requestLayout();
            }
        });
    }

    /**
     * 卡片曝光上报
     */
    @Override
    public String onCardExpose() {
        // The report is posted, but the card type string is returned at once; both steps use
        // mPresenter without a null check. Source is 1 when mFromType is 0 and 2 otherwise.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent exposeEvent = new ExposeEvent(mPresenter.getCardType(), 2);
                exposeEvent.setSource(mFromType == 0 ? 1 : 2);
                ReportDispatcher.report(exposeEvent);
            }
        });
        return String.valueOf(mPresenter.getCardType());
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // With no presenter there is no card type to look up, so the method returns null.
        if (mPresenter != null) {
            return CardConfigManager.getInstance().getCardInfo(mPresenter.getCardType());
        }
        return null;
    }

    /**
     * 动画过程中按实际高度裁剪绘制区域
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // During an animation, drawing is limited to the current animated height so content below
        // it is not painted.
        if(isAnimating()) {
            LogUtils.debug(TAG, "onDraw: appletcard: height: " + getActualHeight());
            canvas.clipRect(0,0,getWidth(),getActualHeight());
        }
        super.onDraw(canvas);
    }

    public void updateTitleColor(String color) {
        // An empty color keeps the current style. A valid color also switches the more and expand
        // icons to their white variants; a parse failure throws before any view changes and is
        // only logged.
        if (!TextUtils.isEmpty(color)){
            try {
                mCardTitleView.getTitleTv().setTextColor(Color.parseColor(color));//必须添加#，否则异常
                mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more_white_selector);
                mCardTitleView.getExpandIv().setImageResource(R.drawable.ic_card_common_btn_expand_white);
            } catch (Exception e){
                LogUtils.error(TAG, "settitleColor exception:" + e);
            }
        }
    }

    public void showLoading() {
        // Runs as a posted task. It shows the loading status, hides the content, arrow and footer,
        // and restores the default title color and more icon. hideCommonStatus reverses the
        // visibility changes.
        post(new Runnable() {
            @Override
            public void run() {
                mCommonCardStatusView.showLoading();
                mContentLayout.setVisibility(View.GONE);
                mCardTitleView.getExpandIv().setVisibility(View.GONE);
                mCardBottomView.setVisibility(View.GONE);
                try {
                    mCardTitleView.getTitleTv().setTextColor(ColorResources.getColor(mContext, R.color.card_headline_title_text_color));
                    mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more);
                } catch (Exception e){
                    LogUtils.error(TAG, "settitleColor exception:" + e);
                }
            }
        });
    }

    /**
     * Same as showLoading, but the status view shows the network error state.
     */
    public void showNetWorkError() {
        post(new Runnable() {
            @Override
            public void run() {
                mCommonCardStatusView.showNetworkError();
                mContentLayout.setVisibility(View.GONE);
                mCardTitleView.getExpandIv().setVisibility(View.GONE);
                mCardBottomView.setVisibility(View.GONE);
                try {
                    mCardTitleView.getTitleTv().setTextColor(ColorResources.getColor(mContext, R.color.card_headline_title_text_color));
                    mCardTitleView.getMoreIv().setImageResource(R.drawable.icon_card_title_more);
                } catch (Exception e){
                    LogUtils.error(TAG, "settitleColor exception:" + e);
                }
            }
        });
    }

    public void beforeResolveCardView() {
        // Clears the expand flag before a new layout is bound and posts the same arrow rotation
        // that foldCard uses. No height animation runs here.
        if (mExpand){
            mExpand = false;
            post(new Runnable() {
                @Override
                public void run() {
                    AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), true);
                }
            });
        }
    }

    /**
     * 隐藏状态页面
     */
    public void hideCommonStatus() {
        // Runs as a posted task. It shows the footer according to mSupportRefresh and shows the
        // arrow only when max height exceeds min height, the same rule afterResolveCardView
        // applies.
        post(new Runnable() {
            @Override
            public void run() {
                mCommonCardStatusView.hide();
                mContentLayout.setVisibility(View.VISIBLE);
                mCardBottomView.setVisibility(mSupportRefresh ? View.VISIBLE : View.GONE);
                if (mMaxHeight > mMinHeight) {
                    mCardTitleView.getExpandIv().setVisibility(View.VISIBLE);
                } else {
                    mCardTitleView.getExpandIv().setVisibility(View.GONE);
                }
            }
        });
    }

}
