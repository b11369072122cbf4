/*
 * Binds the news title bar layout, whose root is a NewsTitleLayout, to typed references for its
 * tab layout and its search, scan and quick-top icons. It also binds the message red dot, the
 * mine-center frame, the setting and add-component buttons, the content containers, the background
 * views and the divider. inflate creates the root and hands it to bind, which resolves each child
 * by id in a fixed order and stops at the first one absent, throwing with its resource name.
 * Otherwise bind passes all of them to the private constructor, so every field is non-null once a
 * binding exists. getRoot returns the same NewsTitleLayout that newsNewsDetailTitleLayout holds.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.widget.NewsTitleLayout;
import com.vivo.mirafen.news.widget.TabLayout;
import com.vivo.mirafen.ui.widget.imageview.ClickableImageView;
import com.vivo.mirafen.ui.widget.imageview.WidgetAddBtnClickableImageView;

public final class NewsMainViewNewsTitleLayoutBinding implements ViewBinding {
  /**
   * Private so callers reach the root through getRoot; it is the same object as
   * newsNewsDetailTitleLayout.
   */
  @NonNull
  private final NewsTitleLayout rootView;

  @NonNull
  public final ImageView ivMessageRedDot;

  @NonNull
  public final ImageView ivTitleMineCenter;

  /**
   * bind assigns the view found under main_view_iv_top_addcomponet to this
   * WidgetAddBtnClickableImageView type, so a view of another class at that id throws
   * ClassCastException during bind.
   */
  @NonNull
  public final WidgetAddBtnClickableImageView mainViewIvTopAddcomponet;

  @NonNull
  public final ClickableImageView mainViewIvTopSetting;

  /**
   * Not a child lookup: bind casts the root itself into this field, because the child search never
   * matches the root.
   */
  @NonNull
  public final NewsTitleLayout newsNewsDetailTitleLayout;

  @NonNull
  public final LinearLayout newsNewsTitleContent;

  @NonNull
  public final FrameLayout newsSearchBackground;

  @NonNull
  public final LinearLayout newsServiceTitleContent;

  @NonNull
  public final View newsTitleContentBgTop;

  @NonNull
  public final View newsTitleMaterialBgView;

  @NonNull
  public final FrameLayout newsTitleMineCenter;

  @NonNull
  public final ImageView newsTitleQuickTop;

  @NonNull
  public final ImageView newsTitleScanImage;

  @NonNull
  public final ImageView newsTitleSearchIcon;

  @NonNull
  public final ImageView newsTitleSearchIconFullScreen;

  /**
   * The TabLayout imported from the news widget package; a view of another tab class at tab_layout
   * fails the typed assignment in bind.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View viewLine;

  private NewsMainViewNewsTitleLayoutBinding(@NonNull NewsTitleLayout rootView,
      @NonNull ImageView ivMessageRedDot, @NonNull ImageView ivTitleMineCenter,
      @NonNull WidgetAddBtnClickableImageView mainViewIvTopAddcomponet,
      @NonNull ClickableImageView mainViewIvTopSetting,
      @NonNull NewsTitleLayout newsNewsDetailTitleLayout,
      @NonNull LinearLayout newsNewsTitleContent, @NonNull FrameLayout newsSearchBackground,
      @NonNull LinearLayout newsServiceTitleContent, @NonNull View newsTitleContentBgTop,
      @NonNull View newsTitleMaterialBgView, @NonNull FrameLayout newsTitleMineCenter,
      @NonNull ImageView newsTitleQuickTop, @NonNull ImageView newsTitleScanImage,
      @NonNull ImageView newsTitleSearchIcon, @NonNull ImageView newsTitleSearchIconFullScreen,
      @NonNull TabLayout tabLayout, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivMessageRedDot = ivMessageRedDot;
    this.ivTitleMineCenter = ivTitleMineCenter;
    this.mainViewIvTopAddcomponet = mainViewIvTopAddcomponet;
    this.mainViewIvTopSetting = mainViewIvTopSetting;
    this.newsNewsDetailTitleLayout = newsNewsDetailTitleLayout;
    this.newsNewsTitleContent = newsNewsTitleContent;
    this.newsSearchBackground = newsSearchBackground;
    this.newsServiceTitleContent = newsServiceTitleContent;
    this.newsTitleContentBgTop = newsTitleContentBgTop;
    this.newsTitleMaterialBgView = newsTitleMaterialBgView;
    this.newsTitleMineCenter = newsTitleMineCenter;
    this.newsTitleQuickTop = newsTitleQuickTop;
    this.newsTitleScanImage = newsTitleScanImage;
    this.newsTitleSearchIcon = newsTitleSearchIcon;
    this.newsTitleSearchIconFullScreen = newsTitleSearchIconFullScreen;
    this.tabLayout = tabLayout;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public NewsTitleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsMainViewNewsTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsMainViewNewsTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params even when attaching is not wanted; attachment,
    // when asked for, is a separate addView call that requires a non-null parent.
    View root = inflater.inflate(R.layout.news_main_view_news_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsMainViewNewsTitleLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each assignment to id comes before its lookup, so a break always leaves id naming the view
    // just missed. Worked case: if the layout had every view but news_title_scan_image, the first
    // eleven lookups succeed and id becomes R.id.news_title_scan_image. That lookup returns null,
    // and control jumps past the block to build the message from that id.
    missingId: {
      id = R.id.iv_message_red_dot;
      ImageView ivMessageRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivMessageRedDot == null) {
        break missingId;
      }

      id = R.id.iv_title_mine_center;
      ImageView ivTitleMineCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleMineCenter == null) {
        break missingId;
      }

      id = R.id.main_view_iv_top_addcomponet;
      WidgetAddBtnClickableImageView mainViewIvTopAddcomponet = ViewBindings.findChildViewById(rootView, id);
      if (mainViewIvTopAddcomponet == null) {
        break missingId;
      }

      id = R.id.main_view_iv_top_setting;
      ClickableImageView mainViewIvTopSetting = ViewBindings.findChildViewById(rootView, id);
      if (mainViewIvTopSetting == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself, so the root's own id cannot be found that way and the root is cast
      // directly. A root that is not a NewsTitleLayout throws ClassCastException here, before the
      // remaining lookups.
      NewsTitleLayout newsNewsDetailTitleLayout = (NewsTitleLayout) rootView;

      id = R.id.news_news_title_content;
      LinearLayout newsNewsTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (newsNewsTitleContent == null) {
        break missingId;
      }

      id = R.id.news_search_background;
      FrameLayout newsSearchBackground = ViewBindings.findChildViewById(rootView, id);
      if (newsSearchBackground == null) {
        break missingId;
      }

      id = R.id.news_service_title_content;
      LinearLayout newsServiceTitleContent = ViewBindings.findChildViewById(rootView, id);
      if (newsServiceTitleContent == null) {
        break missingId;
      }

      id = R.id.news_title_content_bg_top;
      View newsTitleContentBgTop = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleContentBgTop == null) {
        break missingId;
      }

      id = R.id.news_title_material_bg_view;
      View newsTitleMaterialBgView = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleMaterialBgView == null) {
        break missingId;
      }

      id = R.id.news_title_mine_center;
      FrameLayout newsTitleMineCenter = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleMineCenter == null) {
        break missingId;
      }

      id = R.id.news_title_quick_top;
      ImageView newsTitleQuickTop = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleQuickTop == null) {
        break missingId;
      }

      id = R.id.news_title_scan_image;
      ImageView newsTitleScanImage = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleScanImage == null) {
        break missingId;
      }

      id = R.id.news_title_search_icon;
      ImageView newsTitleSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleSearchIcon == null) {
        break missingId;
      }

      id = R.id.news_title_search_icon_full_screen;
      ImageView newsTitleSearchIconFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (newsTitleSearchIconFullScreen == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root appears twice in this call, once as rootView and once as
      // newsNewsDetailTitleLayout.
      return new NewsMainViewNewsTitleLayoutBinding((NewsTitleLayout) rootView, ivMessageRedDot,
          ivTitleMineCenter, mainViewIvTopAddcomponet, mainViewIvTopSetting,
          newsNewsDetailTitleLayout, newsNewsTitleContent, newsSearchBackground,
          newsServiceTitleContent, newsTitleContentBgTop, newsTitleMaterialBgView,
          newsTitleMineCenter, newsTitleQuickTop, newsTitleScanImage, newsTitleSearchIcon,
          newsTitleSearchIconFullScreen, tabLayout, viewLine);
    }
    // getResourceName turns the saved id into its full resource name for the message. The
    // exception type is NullPointerException, so callers handling a missing view must catch that
    // type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
