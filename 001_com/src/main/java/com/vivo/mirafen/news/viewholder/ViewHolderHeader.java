/*
 * Header row of the news list with a more button and a clickable header area. Tapping the more
 * button opens a two-item menu, search then settings, and reports the tap. The menu is a
 * VListPopupWindow when SystemPropertyUtil2.isOsAtLeast15() is true and the shared
 * DefaultCardOpWindow otherwise. Both menus route to clickSearchNews and clickNewsSetting, which
 * launch a page and report an entrance event. Tapping the header itself asks MainNewsController to
 * check classic auto scroll to fullscreen, gated by the global config.
 */
package com.vivo.mirafen.news.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.log.AppLog;

import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.popup.DropDownListItem;
import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.mainviewnews.MainNewsController;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.opwindow.CardOpWindowData;
import com.vivo.mirafen.opwindow.DefaultCardOpWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述： Header布局
 */
public class ViewHolderHeader extends BaseViewHolder {
    public static final String TAG = "ViewHolderHeader";
    private ImageView newsTitleMoreView;
    private ViewGroup newsHeaderLayout;

    public ViewHolderHeader(@NonNull View itemView) {
        super(itemView);
        // Both views must be found before setupViews, which attaches listeners to them without
        // null checks.
        newsHeaderLayout = itemView.findViewById(R.id.news_header_layout);
        newsTitleMoreView = itemView.findViewById(R.id.news_header_iv_more);
        setupViews();
    }

    /**
     * Setup view
     */
    private void setupViews() {
        getNewsTitleMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Labels are read at click time from the view's context, so each menu shows the
                // current resource strings.
                String searchNewsTitle = itemView.getContext().getString(R.string.search_news);
                String newNewsSettings = itemView.getContext().getString(R.string.news_settings_string);
                if (SystemPropertyUtil2.isOsAtLeast15()){
                    showVPopWindow(searchNewsTitle, newNewsSettings);
                } else {
                    showCustomPopWindow(searchNewsTitle, newNewsSettings);
                }

                // A fresh map is built for each tap, and the event is reported after the menu is
                // shown.
                HashMap<String, String> map = new HashMap<>();
                map.put("card_id", "-999");
                map.put("source", "2");
                VivoDataReporter.getInstance().reportChecked(0, 0, "35|35|1|7", map);

            }

            /**
             * 自定义弹窗
             */
            private void showCustomPopWindow(String searchNewsTitle, String newNewsSettings) {
                // Titles and click listeners are parallel lists: the listener at each index
                // handles the title at the same index, so search must stay first and settings
                // second in both.
                ArrayList newsMoivate = new ArrayList<String>();
                newsMoivate.add(searchNewsTitle);
                newsMoivate.add(newNewsSettings);
                BaseCardOpWindow.OnItemClickListener clickSearch = new BaseCardOpWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        clickSearchNews();
                    }
                };
                BaseCardOpWindow.OnItemClickListener clickSetting = new BaseCardOpWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        clickNewsSetting();
                    }
                };
                ArrayList<BaseCardOpWindow.OnItemClickListener> clickList = new ArrayList<BaseCardOpWindow.OnItemClickListener>();
                clickList.add(clickSearch);
                clickList.add(clickSetting);

                // The window is a shared instance from getInstance. setListeners is called with
                // three nulls, then the window is shown through showWithoutAnchor with the more
                // button and the data.
                BaseCardOpWindow baseCardOpWindow = DefaultCardOpWindow.Companion.getInstance();
                CardOpWindowData data = new CardOpWindowData(newsMoivate, null, null, clickList);
                baseCardOpWindow.setListeners(null,null, null);
                baseCardOpWindow.showWithoutAnchor(getNewsTitleMoreView(), data);
            }

            /**
             * 新版弹窗
             */
            private void showVPopWindow(String searchNewsTitle, String newNewsSettings) {
                VListPopupWindow popupWindow = new VListPopupWindow(itemView.getContext());
                // The offset is minus 30 dp converted to pixels by BaseUtils.dpToPx; the
                // navigation bar height comes from NavBarManager's cached value.
                popupWindow.setHorizontalOffset(-BaseUtils.dpToPx(itemView.getContext(), 30.0F));// 弹窗坐标偏移
                popupWindow.setShowAnimationMode(1);
                popupWindow.setChoiceMode(0);
                List<DropDownListItem> items = new ArrayList<>();
                items.add(new DropDownListItem(searchNewsTitle));
                items.add(new DropDownListItem(newNewsSettings));
                popupWindow.setDropDownListItems(items);
                popupWindow.setAnchorView(getNewsTitleMoreView());
                popupWindow.setNavigationBarHeight(NavBarManager.getInstance(itemView.getContext()).getCachedNavBarHeight());
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is search and 1 is settings, matching the item order above.
                        // The popup is dismissed before the action runs, and any other position is
                        // ignored.
                        if (position == 0) {
                            popupWindow.dismiss();
                            clickSearchNews();
                        } else if (position == 1) {
                            popupWindow.dismiss();
                            clickNewsSetting();
                        }
                    }
                });
                popupWindow.show();
            }

            /**
             * 点击设置
             */
            private void clickNewsSetting() {
                Intent intent = new Intent();
                // NEW_TASK with CLEAR_TASK starts the settings activity in a new task and clears
                // any activity already in that task. The target is named by package and class
                // strings, so they must be updated here if that activity moves.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.settings.NewsSettingActivity");
                // The origin extra is the string "2", not an integer.
                intent.putExtra("news_setting_origin", "2");
                NewsDataManager.getInstance().startToActivity(intent, itemView.getContext(), -1, "");
                AppLog.debugLegacy(TAG, "report card ability click");
                HashMap<String, String> map = new HashMap<>();
                map.put("card_id", "-999");
                map.put("button_name", "7");
                // Reported after the launch call with button name 7; clickSearchNews uses the same
                // event id with button name 6.
                VivoDataReporter.getInstance().reportEntrance(0, 1,
                        "035|001|01|035", map);
            }

            /**
             * 点击搜索
             */
            private void clickSearchNews() {
                // 点击搜索
                String jumpPageName = NewsDataManager.getInstance().startSearchPageByConfig(
                        itemView.getContext(),
                        "fromMiraFenClassicSearchNews",
                        "",
                        false,
                        "35");
                // Whatever page name startSearchPageByConfig returns is sent as jump_page in the
                // report below.
                AppLog.debugLegacy(TAG, "report card ability click");
                HashMap<String, String> map = new HashMap<>();
                map.put("card_id", "-999");
                map.put("button_name", "6");
                map.put("jump_page", jumpPageName);
                VivoDataReporter.getInstance().reportEntrance(0,
                        1, "035|001|01|035", map);
            }
        });
        newsHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no global config, fullscreen defaults to true, so the check then depends
                // only on NewsStateType.isClassic(). For example, classic mode with a null config
                // calls the controller, while openFullScreen set to false blocks it.
                ConfigItem currentConfig = NewsConfigManager.getInstance().getCurrentGlobalConfig();
                boolean openFullScreen = true;

                if (currentConfig != null) {
                    openFullScreen = currentConfig.openFullScreen;
                }

                if (NewsStateType.INSTANCE.isClassic() && openFullScreen) {
                    MainNewsController.INSTANCE.checkClassicAutoScrollFullscreenWhenClick();
                }
            }
        });
    }

    /**
     * 右上角标
     */
    public ImageView getNewsTitleMoreView() {
        // Returns the more button found in the constructor; setupViews and both popups use it as
        // the click target and anchor.
        return newsTitleMoreView;
    }

}
