/*
 * Binds the user's own comments into RecyclerView rows. Each row shows an avatar, nickname,
 * emoji-parsed comment, relative time, an optional quoted reply and a line linking to the
 * commented article. onCreateViewHolder builds rows only for view type 2 and records each holder
 * in the inherited viewHolders list. onBindViewHolder fills a row from the WrapperNewsInfoComment
 * at that position, then applies select-mode backgrounds, padding and the TalkBack description.
 * The payload overload switches rows between select and normal mode without refilling content, and
 * updateCommentCheckedDescription finds an on-screen holder through the article number stored as
 * textLayout's tag.
 */
package com.vivo.mirafen.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.mirafen.mine.WrapperNewsInfoComment;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.CommentInfo;
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils;
import com.vivo.mirafen.news.landingpage.widget.CommentEmojiTextView;
import com.vivo.hiboard.news.newsmessage.NewsMessageItemListener;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.http.NetworkManager;

public class NewsMineCommentRecyclerViewAdapter extends NewsMineRecyclerViewAdapter {
    private static final String TAG = "NewsMineCommentRecyclerViewAdapter";

    /**
     * Receives taps on the article and reply lines; while null those taps do nothing, apart from
     * the deleted-article toast.
     */
    private NewsMessageItemListener messageItemListener;

    public NewsMineCommentRecyclerViewAdapter(Context context, int pictureMode) {
        super(context, pictureMode);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to 2, the only type onCreateViewHolder builds, for a null list or an
        // out-of-range position; e.g. position 5 in a 3-item list yields 2.
        if (null != newsList && newsList.size() > position) {
            return newsList.get(position).getNewsMineViewType();
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecyclerView.ViewHolder) holder).itemView.setTag(position);
        AppLog.debugLegacy(TAG, "onBindViewHolder:" + position);

        if (null != newsList && (newsList.size() > position)) {
            WrapperNewsInfo info = newsList.get(position);
            // Only comment holders get content; any other holder still reaches the sideslip
            // binding below.
            if (holder instanceof CommentViewHolder) {
                CommentViewHolder viewHolder = (CommentViewHolder) holder;
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.titleLayout.getLayoutParams();
                // -1 is MATCH_PARENT, stretching the title and text areas to the full row width.
                layoutParams.width = -1;
                ViewGroup.LayoutParams lp = viewHolder.textLayout.getLayoutParams();
                lp.width = -1;
                viewHolder.textLayout.setLayoutParams(lp);

                RecyclerView.LayoutParams layoutParam = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                // Only the first row gets a 12dp top gap; every other row is reset to 0 because a
                // recycled view may carry the margin from an earlier first-row bind.
                if (position == 0) {
                    layoutParam.topMargin = BaseUtils.dp2px(context, 12);
                } else {
                    layoutParam.topMargin = BaseUtils.dp2px(context, 0);
                }
                viewHolder.itemView.setLayoutParams(layoutParam);

                // These defaults (empty text, time -1) survive for any comment type other than 0
                // or 1, and the reply line then keeps whatever visibility the recycled view last
                // had.
                String commentContent = "";
                long commentTime = -1l;
                // The cast requires every item bound to a comment holder to be a
                // WrapperNewsInfoComment; any other subtype throws ClassCastException.
                final CommentInfo commentInfo = ((WrapperNewsInfoComment) info).getCommentInfo();

                viewHolder.itemView.setOnClickListener(this);

                // A null article means it is gone: the line switches to the deleted color and
                // text, and the click handler below shows a toast instead of navigating.
                if (commentInfo.getArticle() != null) {
                    viewHolder.newsDetailView.setTextColor(ContextCompat.getColor(context, R.color.news_mine_comment_info_color));
                    viewHolder.newsDetailView.setText(context.getString(R.string.news_mine_tab_news_lab, commentInfo.getArticle().getTitle()));
                } else {
                    viewHolder.newsDetailView.setTextColor(ContextCompat.getColor(context, R.color.news_mine_comment_del_info_color));
                    viewHolder.newsDetailView.setText(R.string.news_mine_tab_article_has_del);
                }
                // The listener captures this bind's commentInfo and info, so it is replaced on
                // every bind; a recycled row then never opens the previous item's article.
                viewHolder.newsDetailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentInfo.getArticle() == null) {
                            ToastUtils.showToast(context, R.string.news_mine_tab_article_has_del, Toast.LENGTH_SHORT);
                        } else {
                            if (messageItemListener != null) {
                                messageItemListener.jumpToOriginalNews(info);
                            }
                        }
                    }
                });

                // type 0: own comment, type 1: reply to another comment
                if (commentInfo.getType() == 0) {
                    // Own comments hide the quoted reply and its divider explicitly, since a
                    // recycled row may have shown them for a reply.
                    commentContent = commentInfo.getContent();
                    commentTime = commentInfo.getCommentTime();
                    viewHolder.newsFromCommentView.setVisibility(View.GONE);
                    viewHolder.dividerView.setVisibility(View.GONE);
                } else if (commentInfo.getType() == 1) {
                    commentContent = commentInfo.getContent();
                    commentTime = commentInfo.getCommentTime();
                    viewHolder.newsFromCommentView.picMode = displayMode;
                    viewHolder.newsFromCommentView.setVisibility(View.VISIBLE);
                    viewHolder.dividerView.setVisibility(View.VISIBLE);
                    // delStatus 1 marks the replied-to comment as deleted: the quote keeps the
                    // referenced user's name but substitutes a deleted notice for the content.
                    if (commentInfo.getDelStatus() == 1) {
                        viewHolder.newsFromCommentView.setTextColor(ContextCompat.getColor(context, R.color.news_mine_comment_del_info_color));
                        viewHolder.newsFromCommentView.setText(context.getString(R.string.news_mine_tab_comment_reply, commentInfo.getRefUserName(), context.getString(R.string.news_mine_tab_reply_has_del)));
                    } else {
                        viewHolder.newsFromCommentView.setTextColor(ContextCompat.getColor(context, R.color.news_mine_comment_info_color));
                        // Otherwise the referenced content is emoji-parsed before it fills the
                        // reply format string.
                        viewHolder.newsFromCommentView.setText(context.getString(R.string.news_mine_tab_comment_reply, commentInfo.getRefUserName(), CommentEmojiUtils.INSTANCE.parseEmojiContent(commentInfo.getRefContent())));
                    }
                    viewHolder.newsFromCommentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageItemListener != null) {
                                messageItemListener.jumpToCommentDetail(commentInfo);
                            }
                        }
                    });
                }
                viewHolder.commentView.picMode = displayMode;
                viewHolder.commentView.setText(CommentEmojiUtils.INSTANCE.parseEmojiContent(commentContent));
                viewHolder.nameView.setText(commentInfo.getUserNickName());

                // The visible time is formatted relative to now; the tag keeps an untranslated
                // form of the same time, read as the last argument of both TalkBack description
                // builders.
                viewHolder.timeView.setText(DateTimeUtils.formatUpdateTime(commentTime, System.currentTimeMillis(), context));
                viewHolder.timeView.setTag(DateTimeUtils.formatUpdateTimeNoTranslate(commentTime, System.currentTimeMillis(), context));

                // updateCommentCheckedDescription matches holders by this article number, so if
                // several comments share one article it updates the first matching holder in
                // viewHolders.
                viewHolder.textLayout.setTag(info.getNewsArticlrNo());
                // In display mode 0 without Wi-Fi the avatar is not fetched and the default icon
                // is shown; otherwise Glide loads it circle-cropped, showing the default icon
                // until it arrives.
                if (displayMode == 0 && !NetworkManager.getInstance().isWifi()) {
                    viewHolder.avatarView.setImageResource(R.drawable.news_default_author_icon);
                } else {
                    Glide.with(context)
                        .load(commentInfo.getUserAvatar())
                        .transform(new CircleCrop())
                        .placeholder(R.drawable.news_default_author_icon)
                        .into(viewHolder.avatarView);
                }
                // These calls must follow the content setup: setOnClickListener above made the
                // reply and article lines clickable again, and the calls here read the reply
                // line's visibility and the final texts.
                updateItemBackground(viewHolder, info.isSelectMode());
                updatePadding(viewHolder.textLayout, info.isSelectMode());
                updateTalkbackDescription(viewHolder, info.isSelected(), info.isSelectMode());
                AccessibilityUtils.INSTANCE.setAccessibilityFocusable(viewHolder.itemView);
            }
            // Runs for every valid position whatever the holder type; an exception is only logged,
            // so a sideslip failure does not abort the bind.
            try {
                sideslipCallback.bindItem(holder.itemView, position);
            } catch (Exception e) {
                AppLog.error(TAG, "error = " + e);
            }
        } else {
            AppLog.warn(TAG, "invalid position, position: " + position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.debugLegacy(TAG, "onCreate ViewHolder, viewType: " + viewType);
        // Any view type other than 2 returns null here.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_mine_comment_layout, parent, false);
            CommentViewHolder viewHolder = new CommentViewHolder(view);
            viewHolder.itemView.setOnClickListener(this);
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false reports the long press as unhandled.
                    return false;
                }
            });
            // Every created holder is kept so updateCommentCheckedDescription can scan them;
            // entries are added here and never removed in this class.
            viewHolders.add(viewHolder);
            return viewHolder;
        }
        return null;
    }

    public void setMessageItemListener(NewsMessageItemListener messageItemListener) {
        this.messageItemListener = messageItemListener;
    }

    /**
     * Does nothing unless accessibility is enabled. It fills one of three format strings (checked,
     * unchecked, or double-click when not in select mode) with the name, comment, quoted reply,
     * article line and untranslated time, then announces the change.
     */
    private void updateTalkbackDescription(CommentViewHolder holder, boolean isItemSelected, boolean isSelectMode) {
        if (AccessibilityUtils.INSTANCE.isAccessibilityEnabled(context)) {
            CharSequence newsName = "";
            // The quoted reply is used only while visible, so own comments pass an empty string in
            // that slot.
            if (holder.newsFromCommentView.getVisibility() == View.VISIBLE && Objects.nonNull(holder.newsFromCommentView.getText())) {
                newsName = holder.newsFromCommentView.getText();
            }
            if (isSelectMode) {
                if (isItemSelected) {
                    holder.itemView.setContentDescription(String.format(context.getString(R.string.talkback_news_mine_list_item_checked),
                        holder.nameView.getText(),
                        holder.commentView.getText(),
                        newsName,
                        holder.newsDetailView.getText(),
                        holder.timeView.getTag()));
                } else {
                    holder.itemView.setContentDescription(String.format(context.getString(R.string.talkback_news_mine_list_item_unchecked),
                        holder.nameView.getText().toString(),
                        holder.commentView.getText(),
                        newsName,
                        holder.newsDetailView.getText(),
                        holder.timeView.getTag()));
                }
            } else {
                holder.itemView.setContentDescription(String.format(context.getString(R.string.talkback_news_mine_list_item_double_click),
                    holder.nameView.getText().toString(),
                    holder.commentView.getText(),
                    newsName,
                    holder.newsDetailView.getText(),
                    holder.timeView.getTag()));
            }
            AccessibilityUtils.notifyContentDescriptionChanged(holder.itemView);
        }
    }

    /**
     * In select mode the reply and article lines stop being clickable so taps fall through to the
     * row. Backgrounds switch between select and normal variants, and the article line also gets a
     * different background when no reply line sits above it.
     */
    public void updateItemBackground(CommentViewHolder viewHolder, boolean isSelectMode) {
        viewHolder.newsFromCommentView.setClickable(!isSelectMode);
        viewHolder.newsDetailView.setClickable(!isSelectMode);
        // Callers must set the reply line's visibility before calling, since both background
        // choices depend on it.
        int showReplay = viewHolder.newsFromCommentView.getVisibility();
        if (isSelectMode) {
            if (showReplay == View.VISIBLE) {
                viewHolder.newsFromCommentView.setBackgroundResource(R.drawable.news_item_comment_bg_normal);
                viewHolder.newsDetailView.setBackgroundResource(R.drawable.news_item_detail_bg_normal);
            } else {
                viewHolder.newsFromCommentView.setBackgroundResource(R.drawable.news_item_comment_bg_normal);
                viewHolder.newsDetailView.setBackgroundResource(R.drawable.news_comment_detail_newsinfo_bg_normal);
            }
        } else {
            if (showReplay == View.VISIBLE) {
                viewHolder.newsFromCommentView.setBackgroundResource(R.drawable.news_comment_item_bg);
                viewHolder.newsDetailView.setBackgroundResource(R.drawable.news_detail_item_bg);
            } else {
                viewHolder.newsFromCommentView.setBackgroundResource(R.drawable.news_comment_item_bg);
                viewHolder.newsDetailView.setBackgroundResource(R.drawable.news_comment_detail_bg);
            }
        }
    }

    /**
     * Refreshes only the checked or unchecked description of the holder showing this item. It
     * returns early when accessibility is off, the position is out of range, or the article number
     * is empty.
     */
    public void updateCommentCheckedDescription(int position) {
        if (!AccessibilityUtils.INSTANCE.isAccessibilityEnabled(context)) {
            AppLog.debugLegacy(TAG, "Accessibility service is not enabled");
            return;
        }
        if (null != newsList && newsList.size() > position) {
            WrapperNewsInfo info = newsList.get(position);
            String newsId = info.getNewsArticlrNo();
            AppLog.debugLegacy(TAG, "update comment checked: newsId = " + newsId);
            if (!TextUtils.isEmpty(newsId)) {
                for (BaseViewHolderNews holderNews : viewHolders) {
                    // String.valueOf turns a missing tag into the text "null", so holders whose
                    // tag was never set normally fail the match.
                    if (holderNews instanceof CommentViewHolder && TextUtils.equals(newsId, String.valueOf(holderNews.textLayout.getTag()))) {
                        CommentViewHolder h = (CommentViewHolder) holderNews;
                        CharSequence newsName = "";
                        if (h.newsFromCommentView.getVisibility() == View.VISIBLE && Objects.nonNull(h.newsFromCommentView.getText())) {
                            newsName = h.newsFromCommentView.getText();
                        }
                        // Only select-mode strings are chosen here; the double-click variant is
                        // never used by this method.
                        if (info.isSelected()) {

                            h.itemView.setContentDescription(String.format(context.getString(R.string.talkback_news_mine_list_item_checked),
                                h.nameView.getText().toString(),
                                h.commentView.getText(),
                                newsName,
                                h.newsDetailView.getText(),
                                h.timeView.getTag()));
                        } else {
                            h.itemView.setContentDescription(String.format(context.getString(R.string.talkback_news_mine_list_item_unchecked),
                                h.nameView.getText().toString(),
                                h.commentView.getText(),
                                newsName,
                                h.newsDetailView.getText(),
                                h.timeView.getTag()));
                        }
                        // Stops at the first holder whose tag matches.
                        break;
                    }
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "invalid position, position: " + position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is examined; non-Integer payloads and other numbers change
        // nothing here.
        if (payloads.size() > 0) {
            Object obj = payloads.get(0);
            if (obj instanceof Integer) {
                int action = (int) obj;
                // payload 1 switches to select mode, payload 2 back to normal mode
                if (action == 1 && (holder instanceof CommentViewHolder)) {
                    CommentViewHolder viewHolder = (CommentViewHolder) holder;
                    updateItemBackground(viewHolder, true);
                    // Entering select mode passes false for selected, so every row's description
                    // starts as unchecked whatever the item's isSelected says.
                    updateTalkbackDescription(viewHolder, false, true);
                    updatePadding(viewHolder.textLayout, true);
                } else if (action == 2 && (holder instanceof CommentViewHolder)) {
                    CommentViewHolder viewHolder = (CommentViewHolder) holder;
                    updateItemBackground(viewHolder, false);
                    updateTalkbackDescription(viewHolder, false, false);
                    updatePadding(viewHolder.textLayout, false);
                }
            }
        }
        // The parent's payload handling runs afterwards in every case, including empty payloads.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Looks up the row's child views once at creation so binds avoid searching the view tree; it
     * also applies night-mode handling to the row and a weight-65 default typeface to the
     * nickname.
     */
    private static class CommentViewHolder extends BaseViewHolderNews {
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private CommentEmojiTextView commentView;
        private LinearLayout originalNewsLayout;
        private CommentEmojiTextView newsFromCommentView;
        private View dividerView;
        private TextView newsDetailView;

        CommentViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            commentView = (CommentEmojiTextView) view.findViewById(R.id.tv_comment);
            originalNewsLayout = (LinearLayout) view.findViewById(R.id.ll_original_news);
            newsFromCommentView = (CommentEmojiTextView) view.findViewById(R.id.tv_news_from_comment);
            dividerView = view.findViewById(R.id.view_divider);
            newsDetailView = (TextView) view.findViewById(R.id.tv_news_detail);

            ReflectUtils2.setNightMode(view, View.SYSTEM_UI_FLAG_VISIBLE);
            new ViewNightChangeHelp(view, -1);
            nameView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        }
    }
}
