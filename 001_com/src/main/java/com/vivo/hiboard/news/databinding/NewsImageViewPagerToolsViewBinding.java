/*
 * Binds the save and share controls of an image viewer layout rooted in a LinearLayout: two icons,
 * two clickable containers and two text labels. Callers either inflate the layout, which then
 * calls bind, or pass an already inflated view straight to bind. bind looks up the six views by id
 * in a fixed order and builds the object only once all of them are found, so every public field is
 * non-null.
 */
package com.vivo.hiboard.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.hiboard.R;
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha;

public final class NewsImageViewPagerToolsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView newsIvSave;

  @NonNull
  public final ImageView newsIvShare;

  @NonNull
  public final ClickableLinearLayoutAlpha newsNewsDetailPicViewerDownload;

  @NonNull
  public final ClickableLinearLayoutAlpha newsNewsDetailPicViewerShare;

  @NonNull
  public final SmartTextView newsTvDetailPicViewerSave;

  @NonNull
  public final SmartTextView newsTvDetailPicViewerShare;

  /**
   * Private so that instances come only from bind, after every view has been checked.
   */
  private NewsImageViewPagerToolsViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView newsIvSave, @NonNull ImageView newsIvShare,
      @NonNull ClickableLinearLayoutAlpha newsNewsDetailPicViewerDownload,
      @NonNull ClickableLinearLayoutAlpha newsNewsDetailPicViewerShare,
      @NonNull SmartTextView newsTvDetailPicViewerSave,
      @NonNull SmartTextView newsTvDetailPicViewerShare) {
    this.rootView = rootView;
    this.newsIvSave = newsIvSave;
    this.newsIvShare = newsIvShare;
    this.newsNewsDetailPicViewerDownload = newsNewsDetailPicViewerDownload;
    this.newsNewsDetailPicViewerShare = newsNewsDetailPicViewerShare;
    this.newsTvDetailPicViewerSave = newsTvDetailPicViewerSave;
    this.newsTvDetailPicViewerShare = newsTvDetailPicViewerShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsImageViewPagerToolsViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not turned into layout parameters until
    // it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsImageViewPagerToolsViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root matching layout parameters, but attachToRoot stays false; the
    // addView below attaches it, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.news_image_view_pager_tools_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsImageViewPagerToolsViewBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    String missingId;
    missingId: {
      // findViewById searches rootView and its descendants; if only news_iv_share is absent, the
      // block exits at the second check and the message ends with "newsIvShare".
      ImageView newsIvSave = (ImageView) rootView.findViewById(R.id.news_iv_save);
      if (newsIvSave == null) {
        missingId = "newsIvSave";
        break missingId;
      }

      ImageView newsIvShare = (ImageView) rootView.findViewById(R.id.news_iv_share);
      if (newsIvShare == null) {
        missingId = "newsIvShare";
        break missingId;
      }

      ClickableLinearLayoutAlpha newsNewsDetailPicViewerDownload = (ClickableLinearLayoutAlpha) rootView.findViewById(R.id.news_news_detail_pic_viewer_download);
      if (newsNewsDetailPicViewerDownload == null) {
        missingId = "newsNewsDetailPicViewerDownload";
        break missingId;
      }

      ClickableLinearLayoutAlpha newsNewsDetailPicViewerShare = (ClickableLinearLayoutAlpha) rootView.findViewById(R.id.news_news_detail_pic_viewer_share);
      if (newsNewsDetailPicViewerShare == null) {
        missingId = "newsNewsDetailPicViewerShare";
        break missingId;
      }

      SmartTextView newsTvDetailPicViewerSave = (SmartTextView) rootView.findViewById(R.id.news_tv_detail_pic_viewer_save);
      if (newsTvDetailPicViewerSave == null) {
        missingId = "newsTvDetailPicViewerSave";
        break missingId;
      }

      SmartTextView newsTvDetailPicViewerShare = (SmartTextView) rootView.findViewById(R.id.news_tv_detail_pic_viewer_share);
      if (newsTvDetailPicViewerShare == null) {
        missingId = "newsTvDetailPicViewerShare";
        break missingId;
      }

      return new NewsImageViewPagerToolsViewBinding((LinearLayout) rootView, newsIvSave, newsIvShare,
          newsNewsDetailPicViewerDownload, newsNewsDetailPicViewerShare, newsTvDetailPicViewerSave,
          newsTvDetailPicViewerShare);
    }
    // Reached only through a break, so missingId is always set here; the message uses the field
    // name, not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
