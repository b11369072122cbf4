/*
 * Inflates the news_comment_item layout and binds its RelativeLayout root to fifteen child views:
 * image views, text views, nested RelativeLayouts, a LinearLayout and two plain Views. Both
 * inflate overloads delegate to bind. bind resolves every child once in a fixed order and throws
 * on the first one it cannot find, so a returned binding is always complete.
 */
package com.vivo.mirafen.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.R;

/**
 * Only bind creates instances, so each public field here is set once and stays non-null for the
 * binding's lifetime.
 */
public final class NewsCommentItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView ivAvatar;

  public final ImageView ivLike;

  public final LinearLayout llOriginalNews;

  public final View newsMineItemDivider;

  public final RelativeLayout newsMineItemTitleLayout;

  public final RelativeLayout newsMineTitleTextLayout;

  public final RelativeLayout rlUserInfo;

  public final TextView tvComment;

  public final TextView tvLikes;

  public final TextView tvName;

  public final TextView tvNewsDetail;

  public final TextView tvNewsFromComment;

  public final TextView tvTime;

  public final TextView tvUserLiked;

  public final View viewDivider;

  /**
   * Takes the root and the fifteen children in the order bind found them. The argument order must
   * match the field list, since several parameters share a type and a swap would still compile.
   */
  private NewsCommentItemBinding(RelativeLayout rootView, ImageView ivAvatar, ImageView ivLike,
      LinearLayout llOriginalNews, View newsMineItemDivider, RelativeLayout newsMineItemTitleLayout,
      RelativeLayout newsMineTitleTextLayout, RelativeLayout rlUserInfo, TextView tvComment,
      TextView tvLikes, TextView tvName, TextView tvNewsDetail, TextView tvNewsFromComment,
      TextView tvTime, TextView tvUserLiked, View viewDivider) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.llOriginalNews = llOriginalNews;
    this.newsMineItemDivider = newsMineItemDivider;
    this.newsMineItemTitleLayout = newsMineItemTitleLayout;
    this.newsMineTitleTextLayout = newsMineTitleTextLayout;
    this.rlUserInfo = rlUserInfo;
    this.tvComment = tvComment;
    this.tvLikes = tvLikes;
    this.tvName = tvName;
    this.tvNewsDetail = tvNewsDetail;
    this.tvNewsFromComment = tvNewsFromComment;
    this.tvTime = tvTime;
    this.tvUserLiked = tvUserLiked;
    this.viewDivider = viewDivider;
  }

  /**
   * Returns the root typed as RelativeLayout, avoiding a cast at call sites.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root is inflated detached, and its layout
   * attributes are not resolved against any parent.
   */
  public static NewsCommentItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent whenever attachToParent is true; otherwise parent may be null.
   */
  public static NewsCommentItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the item root; attaching is done separately
    // below when requested.
    View root = inflater.inflate(R.layout.news_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout holding all fifteen ids. A missing child throws
   * NullPointerException naming its field, and a child or root of the wrong class throws
   * ClassCastException.
   */
  public static NewsCommentItemBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by field name.
    int id;
    String missingId;
    // Each failed check breaks out to the throw below, while success returns from inside, so code
    // after the block runs only on failure.
    missingId: {
      id = R.id.iv_avatar;
      missingId = "ivAvatar";
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_like;
      missingId = "ivLike";
      ImageView ivLike = rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ll_original_news;
      missingId = "llOriginalNews";
      LinearLayout llOriginalNews = rootView.findViewById(id);
      if (llOriginalNews == null) {
        break missingId;
      }

      id = R.id.news_mine_item_divider;
      missingId = "newsMineItemDivider";
      // Typed as plain View, so any view class carrying news_mine_item_divider passes; viewDivider
      // below works the same way.
      View newsMineItemDivider = rootView.findViewById(id);
      if (newsMineItemDivider == null) {
        break missingId;
      }

      id = R.id.news_mine_item_title_layout;
      missingId = "newsMineItemTitleLayout";
      RelativeLayout newsMineItemTitleLayout = rootView.findViewById(id);
      if (newsMineItemTitleLayout == null) {
        break missingId;
      }

      id = R.id.news_mine_title_text_layout;
      missingId = "newsMineTitleTextLayout";
      RelativeLayout newsMineTitleTextLayout = rootView.findViewById(id);
      if (newsMineTitleTextLayout == null) {
        break missingId;
      }

      id = R.id.rl_user_info;
      missingId = "rlUserInfo";
      RelativeLayout rlUserInfo = rootView.findViewById(id);
      if (rlUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      missingId = "tvComment";
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_likes;
      missingId = "tvLikes";
      TextView tvLikes = rootView.findViewById(id);
      if (tvLikes == null) {
        break missingId;
      }

      id = R.id.tv_name;
      missingId = "tvName";
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_news_detail;
      missingId = "tvNewsDetail";
      TextView tvNewsDetail = rootView.findViewById(id);
      if (tvNewsDetail == null) {
        break missingId;
      }

      id = R.id.tv_news_from_comment;
      missingId = "tvNewsFromComment";
      TextView tvNewsFromComment = rootView.findViewById(id);
      if (tvNewsFromComment == null) {
        break missingId;
      }

      id = R.id.tv_time;
      missingId = "tvTime";
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_user_liked;
      missingId = "tvUserLiked";
      TextView tvUserLiked = rootView.findViewById(id);
      if (tvUserLiked == null) {
        break missingId;
      }

      id = R.id.view_divider;
      missingId = "viewDivider";
      View viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root cast happens last, after all fifteen children are already known to exist.
      return new NewsCommentItemBinding((RelativeLayout) rootView, ivAvatar, ivLike, llOriginalNews,
          newsMineItemDivider, newsMineItemTitleLayout, newsMineTitleTextLayout, rlUserInfo,
          tvComment, tvLikes, tvName, tvNewsDetail, tvNewsFromComment, tvTime, tvUserLiked,
          viewDivider);
    }
    // If only tv_time is missing, twelve lookups succeed, the thirteenth breaks, and the message
    // ends in "tvTime".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
