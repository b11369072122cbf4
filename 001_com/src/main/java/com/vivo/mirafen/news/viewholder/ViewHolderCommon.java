/*
 * Shared base for news row holders. It finds the title, source, time, feedback, label and follow
 * views, sets fonts and size limits, and registers dark-mode colors. It also keeps the feedback
 * button's touch area enlarged as layouts change. Both constructors run initCommonView unless a
 * subclass overrides isInitCommonView to return false. Font limits apply only when the source page
 * is "main_view".
 */
package com.vivo.mirafen.news.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.ui.CornerRadiusHelperKt;
import com.vivo.hiboard.ui.widget.RoundedTagSpan;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：绘制底部栏，feedback等共用布局的ViewHolder
 */
public class ViewHolderCommon extends BaseViewHolder {
    /**
     * Default kept by the one-argument constructor; with it the "main_view" font limits in
     * initCommonView are skipped.
     */
    public String mSourcePage = "wlan_view";
    public ViewNightChangeHelp mLabelViewHelper;

    public ViewHolderCommon(View view) {
        super(view);
        // isInitCommonView is overridable and runs inside the constructor, before any subclass
        // field initializers, so an override must not rely on subclass fields.
        if (isInitCommonView()) {
            initCommonView();
        }
    }

    public ViewHolderCommon(View view, String mSourcePage) {
        super(view);
        // Assigned before initCommonView so its "main_view" check sees the caller's value:
        // "main_view" enables the font limits, while the default "wlan_view" does not.
        this.mSourcePage = mSourcePage;
        if (isInitCommonView()) {
            initCommonView();
        }
    }

    /**
     * 是否在构造时初始化共用布局
     */
    public boolean isInitCommonView() {
        return true;
    }

    /**
     * 是否需要绑定共用布局
     */
    public boolean isNeedBindCommon() {
        return true;
    }

    /**
     * 新闻主标题
     */
    public TextView newsTitle;

    /**
     * 新闻来源
     */
    public TextView newsFrom;

    /**
     * 更新时间
     */
    public TextView newsTime;

    /**
     * 不感兴趣Ui
     */
    public ImageView feedBackView;

    public TextView labelView;

    public Space labelSpace;

    public TextView followedView;

    public Space followSpace;

    /**
     * Builds a new span on each call with side paddings of 3, top and bottom paddings of 1, end
     * margin 4, corner radius 2, white text at size 9 and the given fill color.
     */
    public RoundedTagSpan getTopicTag(int background, Context context) {
        RoundedTagSpan.Builder builder = new RoundedTagSpan.Builder(context);
        builder.setTextLeftPadding(3f);
        builder.setTextRightPadding(3f);
        builder.setTextTopPadding(1f);
        builder.setTextBottomPadding(1f);
        builder.setMarginEnd(4f);
        builder.setCornerRadius(2f);
        builder.setTextColor(R.color.white_color);
        builder.setTextSize(9f);
        builder.setFillColor(background);
        return new RoundedTagSpan(builder);
    }
    protected void initCommonView() {

        // The layout must contain these four views, since feedBackView, newsTitle, newsFrom and
        // newsTime are dereferenced later without null checks.
        newsTitle = itemView.findViewById(R.id.news_title);
        newsFrom = itemView.findViewById(R.id.news_from);
        newsTime = itemView.findViewById(R.id.news_update);
        feedBackView = itemView.findViewById(R.id.news_feedback);

        labelView = itemView.findViewById(R.id.news_label);
        labelSpace = itemView.findViewById(R.id.label_space);
        // The label is optional, so its typeface is set only when the layout has one.
        if (labelView != null) {
            labelView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        }
        followedView = itemView.findViewById(R.id.news_followed);
        followSpace = itemView.findViewById(R.id.follow_space);

        //移动端新闻卡片-支持自适应系统字体
        TextView newsSearch = itemView.findViewById(R.id.news_searchs);
        TextView newsItemvideo = itemView.findViewById(R.id.news_item_video_info);
        TextView videoLength = itemView.findViewById(R.id.news_item_video_duration);

        if ("main_view".equals(mSourcePage)) {
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(),newsTitle, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(),newsFrom, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(),newsTime, 5);
            // Label and follow tags get a limit of 3; the other text views get 5.
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(),labelView, 3);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(),followedView, 3);

            FontSizeUtils.limitFontSize(AppContextHolder.getContext(),newsSearch, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(),newsItemvideo, 5);
            FontSizeUtils.limitFontSize(AppContextHolder.getContext(),videoLength, 5);
        }

        observeViewNightMode(itemView);
        // The 24dp feedback touch area is reapplied only when the bounds actually change, and the
        // same check runs for item and feedback resizes.
        feedBackView.addOnLayoutChangeListener((view, i, i1, i2, i3, i4, i5, i6, i7) -> {
            // The first four arguments are the new left, top, right and bottom, the last four the
            // old ones. For example, a right edge moving from 300 to 320 re-expands the area,
            // while a relayout with identical bounds does nothing.
            if (i != i4 || i1 != i5 || i2 != i6 || i3 != i7) {
                CornerRadiusHelperKt.expandTouchArea(itemView, feedBackView, 24.0F);
            }
        });

        itemView.addOnLayoutChangeListener((view, i, i1, i2, i3, i4, i5, i6, i7) -> {
            if (i != i4 || i1 != i5 || i2 != i6 || i3 != i7) {
                CornerRadiusHelperKt.expandTouchArea(itemView, feedBackView, 24.0F);
            }
        });
    }


    private void observeViewNightMode(View itemView) {
        //黑暗模式
        ReflectUtils2.setNightMode(feedBackView, 0);
        ReflectUtils2.setNightMode(newsTitle, 0);
        ReflectUtils2.setNightMode(newsFrom, 0);
        ReflectUtils2.setNightMode(newsTime, 0);

        // Each text view is tagged with its color resource id as the key and true as the value.
        newsTitle.setTag(R.color.news_main_item_text_color_selector, true);
        newsFrom.setTag(R.color.news_item_time_text_color, true);
        newsTime.setTag(R.color.news_item_time_text_color, true);

        // listKeepView and listNightColor are parallel: each view pairs with the resource at the
        // same index, so both lists must keep the same order and length. The item view is paired
        // with -1.
        List<View> listKeepView = new ArrayList<>();
        listKeepView.add(feedBackView);
        listKeepView.add(newsTitle);
        listKeepView.add(newsFrom);
        listKeepView.add(newsTime);
        listKeepView.add(itemView);

        List<Integer> listNightColor = new ArrayList<>();
        listNightColor.add(R.drawable.news_feedback_btn);
        listNightColor.add(R.color.news_main_item_text_color_selector);
        listNightColor.add(R.color.news_item_time_text_color);
        listNightColor.add(R.color.news_item_time_text_color);
        listNightColor.add(-1);

        // The helper gets the root view and both lists; no reference to it is kept here.
        new ViewNightChangeHelp(itemView, listKeepView, listNightColor);
    }
}
