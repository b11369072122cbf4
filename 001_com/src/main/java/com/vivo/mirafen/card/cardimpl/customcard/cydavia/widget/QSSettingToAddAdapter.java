/*
 * Feeds the quick-service settings RecyclerView with a header row holding the added-icons layout,
 * one card per category of not-yet-added icons, and a trailing footer card. Category data lives in
 * categoryInfos, a SparseArray from category key to info list, and row order follows its ascending
 * keys, so the -2 entry that setData inserts becomes the first row and the header. Binding a
 * category row records its layout and item under that category. Later calls such as
 * updateIconStates, setGreyState, refreshNightMode and refreshCategoryLayout then reach every row
 * bound so far. Icon views for category cards come from a pool that asynchronous inflation
 * refills.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting.QSSettingActivity;
import com.vivo.mirafen.ui.widget.viewgroup.EnableViewGroupAlpha;
import com.vivo.mirafen.utils.common.ServiceUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class QSSettingToAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "QSSettingToAddAdapter";
    // category 与 CydaViaInfoList的映射
    private SparseArray<ArrayList<CydaViaInfo>> categoryInfos = new SparseArray<>();
    private QSSettingActivity activity;
    private CydaViaIconView.ItemDragListener dragListener;
    private QSSettingAddedLayout addedLayout;
    /**
     * Header view inflated in the constructor. onCreateViewHolder hands it out once and then nulls
     * it, and until then setCurrentStatus keeps its status in step.
     */
    private View cachedAddedView;
    private LinearLayout footerView;
    private EnableViewGroupAlpha footerCard;
    /**
     * Edit status shared by every row. A value of 1 gives layouts and icons location 6, and any
     * other value gives location 2. The header hides itself when it is bound while the status is
     * 2.
     */
    private int currentStatus = 1;
    private QSSettingToAddAdapter.OnStateChangeListener stateListener;
    /**
     * Written only in onBindViewHolder and keyed by category. Nothing here removes entries, so
     * broadcast methods also reach layouts of rows that have since scrolled away or been rebound.
     */
    private SparseArray<CydaViaLayout> categoryLayouts = new SparseArray<>();
    private SparseArray<QSSettingToAddItem> categoryItems = new SparseArray<>();
    private int extraItemCount = 1; // footer item
    /**
     * Pool of pre-inflated icon views that bindCategoryLayout takes from the front.
     * prepareRecycledIcons refills it through inflation callbacks.
     */
    private CopyOnWriteArrayList<CydaViaIconView> recycledIconViews = new CopyOnWriteArrayList<>();

    /**
     * The header view is inflated before any binding happens, so setCurrentStatus can already
     * refresh it.
     */
    public QSSettingToAddAdapter(QSSettingActivity activity, CydaViaIconView.ItemDragListener dragListener) {
        this.activity = activity;
        this.dragListener = dragListener;
        inflateAddedView();
    }

    private void inflateAddedView() {
        // Inflated against the content container with attachToRoot false, so it gets matching
        // layout params without being attached there.
        cachedAddedView = LayoutInflater.from(activity)
                .inflate(R.layout.qs_setting_added_layout, activity.getContentContainer(), false);
    }

    /**
     * recycle中等待接入的view item数量
     */
    private static final int RECYCLE_VIEW_NUM = 35;

    /**
     * 异步补充图标view，使缓存数量达到RECYCLE_VIEW_NUM个
     */
    private void prepareRecycledIcons() {
        ServiceUtils serviceUtils = new ServiceUtils(activity);
        // The shortfall counts only views already in the pool, not inflations still in flight. For
        // example, with 30 views pooled, 5 asynchronous inflations are requested.
        int needToAdd = RECYCLE_VIEW_NUM - recycledIconViews.size();
        while (needToAdd > 0) {
            serviceUtils.inflateAsync(R.layout.quick_services_icon_in_setting,
                    activity.getContentContainer(),
                    new ServiceUtils.OnInflateFinishedListener() {
                        @Override
                        public void onInflateFinished(@NonNull View view,
                                                      @LayoutRes int resid,
                                                      @Nullable ViewGroup parent) {
                            // Only CydaViaIconView roots are pooled; any other inflated root is
                            // dropped.
                            if (view instanceof CydaViaIconView) {
                                recycledIconViews.add((CydaViaIconView) view);
                            }
                        }
                    });
            needToAdd--;
        }
    }

    /**
     * Builds a rounded card background that is white by default. In night mode it switches to the
     * OS 15+ night card color or to the older popup night color. Both branches use the theme icon
     * size as corner radius.
     */
    private void applyCardBackground(View view) {
        VRoundedCornerDrawable bg = new VRoundedCornerDrawable();
        bg.setColor(Color.WHITE);
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            if (NightModeManager.getInstance().isNightMode()) {
                bg.setColor(view.getContext().getColor(R.color.color_night_card_OS50));
            }
            bg.setCornerRadius(BaseUtils.getThemeIconSize());
        } else {
            if (NightModeManager.getInstance().isNightMode()) {
                bg.setColor(view.getContext().getColor(R.color.color_popup_window_background_night));
            }
            bg.setCornerRadius(BaseUtils.getThemeIconSize());
        }
        view.setBackground(bg);
    }

    /**
     * Reports a change when the sizes differ, or when some new item has no location-and-type match
     * in the old list. Order is ignored. For example, with 3 items on each side and only 2
     * matched, the count 2 differs from 3 and the result is true.
     */
    private boolean isInfoListChanged(ArrayList<CydaViaInfo> newList, ArrayList<CydaViaInfo> oldList) {
        if (newList.size() != oldList.size()) {
            return true;
        }
        int samePositionItemCount = 0;
        for (CydaViaInfo info : newList) {
            for (CydaViaInfo plux : oldList) {
                if (plux.equalsLocationAndType(info)) {
                    samePositionItemCount++;
                    break;
                }
            }
        }

        if (samePositionItemCount != newList.size()) {
            return true;
        }

        return false;
    }

    public void refreshCategoryLayout(int category) {
        // Requires that a row for this category has been bound and that the category exists in
        // categoryInfos. Either lookup returning null would fail below.
        CydaViaLayout toAddQsLayout = getLayoutByCategory(category);
        ArrayList<CydaViaInfo> infoList = categoryInfos.get(category);
        toAddQsLayout.setLocation(currentStatus == 1 ? 6 : 2);
        // Unlike bindCategoryLayout, this always rebuilds. It inflates fresh views instead of
        // taking pooled ones and keeps each info's stored cellX/cellY rather than renumbering.
        toAddQsLayout.removeAllViews();

        if (infoList.size() > 0) {
            for (CydaViaInfo info : infoList) {
                AppLog.debugLegacy(TAG, "refreshItem info: " + info);
                QSLayoutParams params = new QSLayoutParams(info.getCellX(), info.getCellY());
                CydaViaIconView itemView = (CydaViaIconView) LayoutInflater.from(activity).inflate(R.layout.quick_services_icon_in_setting, null);
                itemView.setQSInfo(info);
                itemView.setIconLocation(currentStatus == 1 ? 6 : 2);
                itemView.setIconType();
                itemView.setOnItemDragListener(dragListener);
                toAddQsLayout.addView(itemView, params);
            }

            toAddQsLayout.requestLayout();
        }
    }

    /**
     * Moves every icon in every recorded category layout to location 6 when state is 1, otherwise
     * to location 2, and then refreshes its name. Grey state is only set inside the icon loop and
     * only when state is not 1. It greys when qsAddStatus is 9 and clears otherwise, so a layout
     * without icons keeps its previous grey state.
     */
    public void updateIconStates(int state, int qsAddStatus) {
        // 刷新所有的layout
        if (categoryLayouts.size() > 0) {
            for (int i = 0; i < categoryLayouts.size(); i++) {
                CydaViaLayout toAddQsLayout = categoryLayouts.valueAt(i);

                ArrayList<CydaViaIconView> iconViews = toAddQsLayout.getIconViewList();
                for (CydaViaIconView itemView : iconViews) {

                    if (state == 1) {
                        itemView.setIconLocation(6, true);
                    } else {
                        itemView.setIconLocation(2, true);
                        if (qsAddStatus == 9) {
                            toAddQsLayout.setToAddAreaGreyState();
                        } else {
                            toAddQsLayout.clearToAddAreaGreyState();
                        }
                    }
                    itemView.setQsName();
                }
            }
        }
    }

    /**
     * Relayouts the header's added grid first, then every recorded category layout.
     */
    public void refreshAllLayouts() {
        if (null != addedLayout) {
            addedLayout.getAddedLayout().refreshChildLayout();
        }

        if (categoryLayouts.size() > 0) {
            for (int i = 0; i < categoryLayouts.size(); i++) {
                CydaViaLayout layout = categoryLayouts.valueAt(i);
                layout.refreshChildLayout();
            }
        }
    }

    /**
     * Rebuilds the layout's children only when isInfoListChanged reports a difference or the
     * layout has no icon views yet. Otherwise it just updates location and name on the existing
     * icons. In both cases the grey state is set afterwards from the activity's added count.
     */
    public void bindCategoryLayout(CydaViaLayout toAddQsLayout, ArrayList<CydaViaInfo> infoList) {
        toAddQsLayout.setLocation(currentStatus == 1 ? 6 : 2);
        ArrayList<CydaViaIconView> iconViews = toAddQsLayout.getIconViewList();
        if (isInfoListChanged(infoList, toAddQsLayout.getInfoList())
                || iconViews.isEmpty()) {
            toAddQsLayout.removeAllViews();

            if (!infoList.isEmpty()) {
                for (int i = 0; i < infoList.size(); i++) {
                    AppLog.debugLegacy(TAG, "refreshItem info: " + infoList.get(i) + ", MAX_WIDTH_ITEM_COUNT = " + CydaViaLayout.MAX_WIDTH_ITEM_COUNT);

                    // Cells are renumbered row by row from list position. For example, with a
                    // width of 4, index 5 lands at cellX 1 and cellY 1.
                    infoList.get(i).setCellX(i % CydaViaLayout.MAX_WIDTH_ITEM_COUNT);
                    infoList.get(i).setCellY((int) (i / CydaViaLayout.MAX_WIDTH_ITEM_COUNT));

                    QSLayoutParams params = new QSLayoutParams(infoList.get(i).getCellX(), infoList.get(i).getCellY());
                    CydaViaIconView view = null;
                    if (!recycledIconViews.isEmpty()) {
                        // Taking a pooled view immediately queues asynchronous inflations to top
                        // the pool back up. When the pool is empty, the view is inflated
                        // synchronously instead.
                        view = recycledIconViews.remove(0);
                        prepareRecycledIcons();
                    } else {
                        view = (CydaViaIconView) LayoutInflater.from(activity)
                                .inflate(R.layout.quick_services_icon_in_setting, toAddQsLayout, false);
                    }
                    view.setQSInfo(infoList.get(i));
                    if (currentStatus == 1) {
                        view.setIconLocation(6);
                    } else {
                        view.setIconLocation(2);
                    }
                    view.setIconType();
                    view.setOnItemDragListener(dragListener);
                    toAddQsLayout.addView(view, params);
                }
                toAddQsLayout.requestLayout();
            }
        } else {
            for (CydaViaIconView view : iconViews) {
                if (currentStatus == 1) {
                    view.setIconLocation(6);
                } else {
                    view.setIconLocation(2);
                }
                view.setQsName();
            }
        }

        // The to-add area is greyed only while exactly 9 icons are in the added area.
        if (activity.getAddedCount() == 9) {
            toAddQsLayout.setToAddAreaGreyState();
        } else {
            toAddQsLayout.clearToAddAreaGreyState();
        }
    }

    /**
     * Drops every info of the given type from the category, then renumbers the remaining cells by
     * position so the grid has no gaps. The category must exist in categoryInfos. Layouts are not
     * touched; a refresh or rebind shows the change.
     */
    public void removeItemsOfType(int category, int type) {
        ArrayList<CydaViaInfo> infoList = categoryInfos.get(category);
        Iterator<CydaViaInfo> iterator = infoList.iterator();
        while (iterator.hasNext()) {
            CydaViaInfo info = iterator.next();
            if (info.getType() == type) {
                iterator.remove();
            }
        }

        for (int i = 0; i < infoList.size(); i++) {
            infoList.get(i).setCellX(CydaViaLayout
                    .calculateCellXByPosition(i));
            infoList.get(i).setCellY(CydaViaLayout
                    .calculateCellYByPosition(i));
        }
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;

        // Both the bound header and the still-unused cached header are refreshed, so whichever
        // view ends up as the header row carries the new status.
        if (null != addedLayout) {
            addedLayout.refresh(currentStatus, "setCurrentStatus");
        }

        if (null != cachedAddedView) {
            ((QSSettingAddedLayout) cachedAddedView).refresh(this.currentStatus, "setCurrentStatus");
        }
    }

    /**
     * Replaces all category data. The caller's lists are stored by reference, so later addInfo and
     * removeItemsOfType calls mutate them in place.
     */
    public void setData(SparseArray<ArrayList<CydaViaInfo>> infos) {
        AppLog.debugLegacy(TAG, "setData size: " + infos.size());
        categoryInfos.clear();

        if (infos.size() > 0) {
            ArrayList<CydaViaInfo> infoList = infos.valueAt(0);
            // The empty -2 entry is added only when the first incoming list has items. Because -2
            // sorts before larger keys, it yields the header at position 0. If it is absent, no
            // header row is shown.
            if (null != infoList && !infoList.isEmpty()) {
                categoryInfos.put(-2, new ArrayList<>());
            }
        }

        for (int i = 0; i < infos.size(); i++) {
            categoryInfos.put(infos.keyAt(i), infos.valueAt(i));
        }

        notifyDataSetChanged();
        // Refills the icon pool after the rebind request, ready for the category cards to be
        // bound.
        prepareRecycledIcons();
    }

    public void setOnStateChangeListener(QSSettingToAddAdapter.OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public static interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    public void setLocationForAll(int location) {
        if (categoryLayouts.size() > 0) {
            for (int i = 0; i < categoryLayouts.size(); i++) {
                categoryLayouts.valueAt(i).setLocation(location);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per category key, including the -2 header entry, plus the footer.
        return categoryInfos.size() + extraItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (type -1). Every other position reports its category key
        // as view type, which is how -2 selects the header in onCreateViewHolder.
        if (position == categoryInfos.size() - 1 + extraItemCount) {
            return -1;
        }

        return categoryInfos.keyAt(position);
    }

    /**
     * Returns true only when the category did not exist and was created here. A duplicate info, as
     * judged by contains, is not added again, but cells are still renumbered.
     */
    public boolean addInfo(int category, CydaViaInfo info) {
        boolean newCategory = false;
        ArrayList<CydaViaInfo> infoList = categoryInfos.get(category);
        if (null == infoList) {
            infoList = new ArrayList<>();
            categoryInfos.put(category, infoList);
            newCategory = true;
        }

        if (!infoList.contains(info)) {
            infoList.add(info);
            // Every pair is compared by recommend order when the first item's category is a
            // recommend category, otherwise by order within the category. Equal orders return 0,
            // and the stable sort keeps insertion order for them.
            Collections.sort(infoList, new Comparator<CydaViaInfo>() {
                @Override
                public int compare(CydaViaInfo qsInfo1, CydaViaInfo qsInfo2) {
                    if (CydaViaInfo.isRecommendCategory(qsInfo1.getCategory())) {
                        if (qsInfo1.getOrderInRecommendCategory() < qsInfo2.getOrderInRecommendCategory()) {
                            return -1;
                        } else if (qsInfo1.getOrderInRecommendCategory() > qsInfo2.getOrderInRecommendCategory()) {
                            return 1;
                        }
                    } else {
                        if (qsInfo1.getOrderInCategory() < qsInfo2.getOrderInCategory()) {
                            return -1;
                        } else if (qsInfo1.getOrderInCategory() > qsInfo2.getOrderInCategory()) {
                            return 1;
                        }
                    }

                    return 0;
                }
            });
        }

        // Cells are recomputed from the sorted positions so the grid follows the new order.
        for (int i = 0; i < infoList.size(); i++) {
            infoList.get(i).setCellX(CydaViaLayout
                    .calculateCellXByPosition(i));
            infoList.get(i).setCellY(CydaViaLayout
                    .calculateCellYByPosition(i));
        }

        return newCategory;
    }

    public QSSettingAddedLayout getAddedLayout() {
        return addedLayout;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter position is stored on the row view as its tag on every bind.
        holder.itemView.setTag(position);
        if (holder instanceof QSSettingToAddAdapter.FooterViewHolder) {
            AppLog.debugLegacy(TAG, "onBindViewHolder footer holder");
            QSSettingToAddAdapter.FooterViewHolder footerViewHolder = (QSSettingToAddAdapter.FooterViewHolder) holder;
            // The footer view and its card are kept so that category binding can show the footer
            // and refreshNightMode can repaint the card.
            footerView = (LinearLayout) footerViewHolder.itemView;
            footerCard = footerViewHolder.addMoreLayout;
            activity.setAlphaGroup(footerCard);
            footerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onAddMoreClicked(v.getId());
                }
            });
            applyCardBackground(footerViewHolder.addMoreLayout);
            return;
        }

        if (holder instanceof QSSettingToAddAdapter.AddedViewHolder) {
            AppLog.debugLegacy(TAG, "onBindViewHolder added holder");
            // The header layout is remembered for setCurrentStatus, refreshAllLayouts and
            // refreshNightMode.
            addedLayout = (QSSettingAddedLayout) holder.itemView;
            addedLayout.setState(currentStatus);
            addedLayout.getAddedLayout().setActivity(activity);
            // In status 2 the header is emptied into edit state and hidden, and the state listener
            // is told right away.
            if (currentStatus == 2) {
                addedLayout.setEmptyEditState();
                addedLayout.setVisibility(View.INVISIBLE);
                if (stateListener != null) {
                    stateListener.onStateChanged(2);
                }
            }

            addedLayout.setOnStateListener(new QSSettingAddedLayout.OnStateListener() {
                @Override
                public void onAddedFullChanged(boolean hasMax) {
                }

                @Override
                public void onAddClicked() {
                    if (activity != null) {
                        activity.toggleEditIfTop();
                    }
                }

                @Override
                public void onItemCountChanged(int count) {
                }

                @Override
                public void onAnimatingChanged(boolean isAnimating) {
                    activity.setAnimating(isAnimating);
                }

                @Override
                public void onStateChanged(int state) {
                    // Visibility follows the reported state only when a state listener is set: 1
                    // shows the header and 2 hides it. Otherwise the state change is ignored here.
                    AppLog.debugLegacy(TAG, "onStateChanged state: " + state + (stateListener != null));
                    if (stateListener != null) {
                        if (state == 1) {
                            addedLayout.setVisibility(View.VISIBLE);
                        }
                        if (state == 2) {
                            addedLayout.setVisibility(View.INVISIBLE);
                        }
                        stateListener.onStateChanged(state);
                    }
                }
            });
            return;
        }

        // Guards against positions past the category rows, for example a stale bind after data
        // shrank.
        if (categoryInfos == null || categoryInfos.size() <= position) {
            AppLog.error(TAG, "onBindViewHolder invalid position, position: " + position);
            return;
        }

        CydaViaLayout qsLayout = ((QSSettingToAddAdapter.ViewHolder) holder).qsLayout;
        qsLayout.setActivity(activity);
        applyCardBackground(qsLayout);

        // The position maps to a category through the SparseArray's key order, which matches
        // getItemViewType.
        int category = categoryInfos.keyAt(position);
        ArrayList<CydaViaInfo> infoList = categoryInfos.get(category);
        if (null == infoList) {
            AppLog.debugLegacy(TAG, "onBindViewHolder toAddInfoList is null!");
            return;
        }

        AppLog.debugLegacy(TAG, "onBindViewHolder position: " + position + " categoryId: " + category
                 + " toAddInfoList size: " + infoList.size());

        if (!infoList.isEmpty()) {
            if (infoList.get(0) != null) {
                ((QSSettingToAddItem) holder.itemView).showItem();
                // The row title and flag come from the first info with a non-empty category name.
                // If none has one, the label keeps whatever it showed before.
                for (int i = 0; i < infoList.size(); i++) {
                    if (infoList.get(i).getCategoryName() != null && !infoList.get(i).getCategoryName().isEmpty()) {
                        ((QSSettingToAddAdapter.ViewHolder) holder).leftText.setText(infoList.get(i).getCategoryName());
                        qsLayout.setFlag(infoList.get(i).getCategoryName());
                        String accessibilityContent = activity.getString(R.string.talkback_content_mini_title) + "-" + infoList.get(i).getCategoryName();
                        ((QSSettingToAddAdapter.ViewHolder) holder).leftText.setContentDescription(accessibilityContent);
                        break;
                    }
                }
            }
        }

        // Registering the row before binding makes it visible to every broadcast method, even if
        // bindCategoryLayout later returns early.
        categoryLayouts.put(category, qsLayout);
        categoryItems.put(category, (QSSettingToAddItem) holder.itemView);
        bindCategoryLayout(qsLayout, infoList);

        // The footer becomes visible once any category row is bound after the footer itself was
        // bound.
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLog.debugLegacy(TAG, "onCreateViewHolder:" + viewType);
        if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.quick_services_setting_footer_layout, parent, false);
            return new QSSettingToAddAdapter.FooterViewHolder(view);
        }

        // The pre-inflated header is used once. Any later header holder is inflated fresh against
        // the RecyclerView.
        if (viewType == -2) {
            View addedView = null;
            if (cachedAddedView != null) {
                addedView = cachedAddedView;
                cachedAddedView = null;
            } else {
                addedView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.qs_setting_added_layout, parent, false);
            }
            return new QSSettingToAddAdapter.AddedViewHolder(addedView);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qs_setting_to_add_item, parent, false);
        // The card container is excluded from accessibility.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return new QSSettingToAddAdapter.ViewHolder(view);
    }

    public static class AddedViewHolder extends RecyclerView.ViewHolder {
        public AddedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private EnableViewGroupAlpha addMoreLayout;
        private ImageView arrowIcon;

        public FooterViewHolder(View itemView) {
            super(itemView);
            addMoreLayout = (EnableViewGroupAlpha) itemView.findViewById(R.id.qs_add_more_card_layout);
            arrowIcon = (ImageView) itemView.findViewById(R.id.qs_add_more_right_arrow);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView leftText;
        public TextView rightText;
        public CydaViaLayout qsLayout;

        ViewHolder(View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.qs_setting_to_add_item_left_text);
            rightText = itemView.findViewById(R.id.qs_setting_to_add_item_right_text);
            qsLayout = itemView.findViewById(R.id.qs_setting_to_add_item_qs_layout);
        }
    }


    /**
     * 获取范围内的类型名称
     *
     * @param startIndex 起始位置
     * @param endIndex   结束位置
     * @return 类型名称
     */
    public String getCategoryNamesInRange(int startIndex, int endIndex) {
        // Clamps the inclusive range to the existing category indexes and appends one name per
        // category, each followed by "|". For example, indexes 0..2 holding the header entry, then
        // categories named A and B, give "A|B|". A start beyond the end gives an empty string.
        AppLog.debugLegacy(TAG, "getQuickServiceCategoryByRange startIndex = " + startIndex + "; endIndex = " + endIndex);
        StringBuilder categoryName = new StringBuilder();
        startIndex = Math.max(startIndex, 0);
        endIndex = Math.min(endIndex, categoryInfos.size() - 1);

        for (int i = startIndex; i <= endIndex; i++) {
            ArrayList<CydaViaInfo> infoList = categoryInfos.valueAt(i);
            for (CydaViaInfo info : infoList) {
                if (info != null && info.getCategoryName() != null) {
                    categoryName.append(info.getCategoryName()).append("|");
                    // Only the first non-null name counts, since all items of a category share one
                    // row title.
                    break;
                }
            }
        }

        return categoryName.toString();
    }


    /**
     * 获取范围内item的图标类型
     *
     * @param startIndex 起始位置
     * @param endIndex   结束位置
     * @return 类型id
     */
    public String getIdsInRange(int startIndex, int endIndex) {
        // Appends the type of every item in the clamped inclusive range, each followed by "|", in
        // list order. Categories with empty lists, such as the header entry, add nothing.
        AppLog.debugLegacy(TAG, "getQuickServiceIdByRange startIndex = " + startIndex + "; endIndex = " + endIndex);
        StringBuilder type = new StringBuilder();
        startIndex = Math.max(startIndex, 0);
        endIndex = Math.min(endIndex, categoryInfos.size() - 1);

        for (int i = startIndex; i <= endIndex; i++) {
            ArrayList<CydaViaInfo> infoList = categoryInfos.valueAt(i);
            for (CydaViaInfo info : infoList) {
                type.append(info.getType()).append("|");
            }
        }

        return type.toString();
    }

    /**
     * 根据类型id找到推荐分类中的item
     *
     * @param type 类型id
     * @return CydaViaInfo
     */
    public CydaViaInfo findRecommendInfoByType(int type) {
        // Scans categories in ascending key order and returns the first recommend-category item of
        // that type, or null when none matches.
        for (int i = 0; i < categoryInfos.size(); i++) {
            ArrayList<CydaViaInfo> infoList = categoryInfos.valueAt(i);
            for (CydaViaInfo info : infoList) {
                if (CydaViaInfo.isRecommendCategory(info.getCategory())
                        && info.getType() == type) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * 根据类型id找到非推荐分类中的item
     *
     * @param type 类型id
     * @return CydaViaInfo
     */
    public CydaViaInfo findNonRecommendInfoByType(int type) {
        for (int i = 0; i < categoryInfos.size(); i++) {
            ArrayList<CydaViaInfo> infoList = categoryInfos.valueAt(i);
            for (CydaViaInfo info : infoList) {
                // Recommend-category items are skipped, so only a regular category's copy of the
                // type can match.
                if (CydaViaInfo.isRecommendCategory(info.getCategory())) {
                    continue;
                }

                if (info.getType() == type) {
                    return info;
                }
            }
        }

        return null;
    }

    /**
     * 获取范围内item的类型
     *
     * @param startIndex 起始位置
     * @param endIndex   结束位置
     * @return 类型id
     */
    public String getRecommendTypesInRange(int startIndex, int endIndex) {
        // Clamps the range like the other range queries but appends the same fixed token plus "|"
        // once for each item, whatever its type. Any exception is logged and turned into an empty
        // string.
        AppLog.debugLegacy(TAG, "getRecommendServiceTypeByRange startIndex = " + startIndex + "; endIndex = " + endIndex);
        try {
            StringBuilder type = new StringBuilder();
            if (startIndex < 0) {
                startIndex = 0;
            }

            if (endIndex > categoryInfos.size() - 1) {
                endIndex = categoryInfos.size() - 1;
            }

            for (int i = startIndex; i <= endIndex; i++) {
                ArrayList<CydaViaInfo> infoList = categoryInfos.valueAt(i);
                for (int j = 0; j < infoList.size(); j++) {
                    type.append("3").append("|");
                }
            }

            return type.toString();
        } catch (Exception e) {
            AppLog.error(TAG, "getRecommendServiceTypeByRange error " + e);
            return "";
        }
    }

    public QSSettingToAddItem getToAddItem(int category) {
        return categoryItems.get(category);
    }

    public CydaViaLayout getLayoutByCategory(int category) {
        return categoryLayouts.get(category);
    }

    /**
     * Returns a negative value when the category is not present.
     */
    public int getPositionOfCategory(int category) {
        return categoryInfos.indexOfKey(category);
    }

    public SparseArray<ArrayList<CydaViaInfo>> getCategoryInfos() {
        return categoryInfos;
    }

    // Names used by QSSettingActivity for the members above.

    /** Greys the to-add area once the added area is full (9 icons), clears it otherwise. */
    public void setAddedFull(boolean full) {
        setGreyState(full);
    }

    public void setState(int state) {
        setCurrentStatus(state);
    }

    /**
     * The second argument is compared against 9 to decide grey state, so callers pass the added
     * count.
     */
    public void updateState(int state, int addedCount) {
        updateIconStates(state, addedCount);
    }

    public void onNightModeChanged() {
        refreshNightMode();
    }

    public int getPositionByCategory(int category) {
        return getPositionOfCategory(category);
    }

    public QSSettingToAddItem getItemByCategory(int category) {
        return getToAddItem(category);
    }

    public void removeInfo(int category, int type) {
        removeItemsOfType(category, type);
    }

    public SparseArray<ArrayList<CydaViaInfo>> getData() {
        return getCategoryInfos();
    }

    /** Finds the item of the given type outside the recommend category. */
    public CydaViaInfo findInfoByType(int type) {
        return findNonRecommendInfoByType(type);
    }

    public void notifyCategoryChanged(int category) {
        refreshCategoryLayout(category);
    }

    public void setIconLocation(int location) {
        setLocationForAll(location);
    }

    public String getShortcutIds(int startIndex, int endIndex) {
        return getIdsInRange(startIndex, endIndex);
    }

    public String getCategories(int startIndex, int endIndex) {
        return getCategoryNamesInRange(startIndex, endIndex);
    }

    public String getRecommendServices(int startIndex, int endIndex) {
        return getRecommendTypesInRange(startIndex, endIndex);
    }

    /**
     * Applies or clears grey state on every recorded category layout. It does nothing before any
     * category row has been bound.
     */
    public void setGreyState(boolean isAfterReachedMax) {
        if (categoryLayouts.size() > 0) {
            for (int i = 0; i < categoryLayouts.size(); i++) {
                if (isAfterReachedMax) {
                    categoryLayouts.valueAt(i).setToAddAreaGreyState();
                } else {
                    categoryLayouts.valueAt(i).clearToAddAreaGreyState();
                }
            }
        }
    }

    /**
     * Repaints the header, the footer card and every recorded category card for the current night
     * mode. Card backgrounds are rebuilt through applyCardBackground.
     */
    public void refreshNightMode() {
        if (addedLayout != null) {
            addedLayout.onNightModeChanged();
            addedLayout.getAddedLayout().refreshIconView();
        }

        if (null != footerCard) {
            applyCardBackground(footerCard);
        }

        if (categoryLayouts.size() > 0) {
            int state = activity.getAddedCount();
            for (int i = 0; i < categoryLayouts.size(); i++) {
                CydaViaLayout layout = categoryLayouts.valueAt(i);
                applyCardBackground(layout);
                layout.refreshIconView();
                // Grey state is re-applied after the icon refresh once 9 or more icons are added.
                // Here it is only set, never cleared.
                if (state >= 9) {
                    layout.setToAddAreaGreyState();
                }
            }
        }
    }
}
