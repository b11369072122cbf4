/*
 * Binds a list of CommentInfo messages to RecyclerView rows, showing either replies to the user's
 * comments or likes they received, depending on the mType chosen at construction. setData replaces
 * the shared mMessageData list and addData appends to it. Both then re-register SubscribeManager
 * observers so each item's author subscription flag stays in sync, and notify the adapter.
 * onBindViewHolder fills each row's text, avatar and accessibility description. It also attaches
 * click listeners that forward like toggles, comment-detail jumps and original-article jumps to
 * the NewsMessageItemListener set through setOnItemListener, or shows a toast when the article or
 * comment is gone.
 */
package com.vivo.hiboard.news.newsmessage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.mine.WrapperNewsInfoComment;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.comment.LikeAnim;
import com.vivo.mirafen.news.comment.widget.CommentLikeView;
import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.CommentInfo;
import com.vivo.mirafen.news.info.NoteBOBean;
import com.vivo.mirafen.news.info.VideoDetail;
import com.vivo.mirafen.news.landingpage.author.SubscribeManager;
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils;
import com.vivo.mirafen.news.landingpage.widget.CommentEmojiTextView;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.http.NetworkManager;

public class NewsMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Values for mType; onBindViewHolder switches on them, and any other value binds only the
     * article line, the avatar and the click listeners.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_LIKE = 2;

    private static final String TAG = "NewsMessageAdapter";

    private Context mContext;
    /**
     * List mode, TYPE_COMMENT or TYPE_LIKE; set once in the constructor and never changed.
     */
    private int mType;
    private NewsMessageItemListener mListener;
    /**
     * Backing list read by getItemCount, getItemViewType and binding; getMessageData returns this
     * same instance, and setData clears and refills it rather than replacing it.
     */
    private ArrayList<CommentInfo> mMessageData = new ArrayList<>();
    private int mHasReadItem;
    /**
     * Picture mode; 0 while not on WiFi makes avatars use the bundled default icon instead of
     * loading their URL. The value is also copied into the emoji text views' picMode on each bind.
     */
    private int mPictureMode;

    NewsMessageAdapter(Context context, int type, int picMode) {
        mContext = context;
        mType = type;
        mPictureMode = picMode;
    }

    /**
     * Removes every observer previously registered for the lifecycle-owner context, then registers
     * one per item that has an article. Callers therefore pass the whole list after each change,
     * and old observers don't pile up. Each observer copies the author's isSubscribe value into
     * that item's article up-info. Nothing happens when the context is not a LifecycleOwner; a
     * null list only clears the observers.
     */
    private void registerOrAddSyncDataToCache(ArrayList<CommentInfo> messageData) {
        if (mContext instanceof LifecycleOwner) {
            SubscribeManager.Companion.getSInstance().removeObserver((LifecycleOwner) mContext);
            if (messageData != null) {
                for (final CommentInfo item : messageData) {
                    if (item.getArticle() != null) {
                        SubscribeManager.Companion.getSInstance().registerOrAddSyncDataToCache(item.getArticle().getUpInfo(), (LifecycleOwner) mContext,
                                new Observer<AuthorInfo>() {
                                    @Override
                                    public void onChanged(AuthorInfo authorInfo) {
                                        if (item.getArticle() != null) {
                                            item.getArticle().getUpInfo().setSubscribe(authorInfo.isSubscribe());
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Appends a page to the existing list. The full list, not just the new page, is re-registered,
     * because registration first clears all observers for the owner. Example: with 20 rows and 10
     * new ones, row 19 is refreshed and rows 20 to 29 are reported as inserted.
     */
    public void addData(List<CommentInfo> messageData, int hasReadItem) {
        if (mMessageData == null) {
            mMessageData = new ArrayList<>();
        }
        int itemCount = mMessageData.size();
        mMessageData.addAll(messageData);
        mHasReadItem = hasReadItem;
        registerOrAddSyncDataToCache(mMessageData);
        // Rebinds the row that was last before the append, together with the inserted range that
        // follows.
        notifyItemChanged(itemCount - 1);
        notifyItemRangeInserted(itemCount, messageData.size());
    }

    @Override
    public int getItemCount() {
        return mMessageData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mMessageData == null) {
            return TYPE_COMMENT;
        }
        // The item's message type picks the layout: onCreateViewHolder inflates the message row
        // for 0 and the read row for 1.
        return mMessageData.get(position).getMessageType();
    }

    public ArrayList<CommentInfo> getMessageData() {
        return mMessageData;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Set before the range check, so even a row that is skipped below carries its position
        // tag.
        holder.itemView.setTag(position);
        AppLog.debugLegacy(TAG, "onBindViewHolder:" + position);

        // A bind for a position past the end of the list only logs a warning, leaving the row's
        // previous contents in place.
        if(mMessageData == null || mMessageData.size() <= position) {
            AppLog.warn(TAG, "invalid position, position: " + position);
            return;
        }

        CommentInfo currentViewInfo = mMessageData.get(position);

        // Only message rows are filled; a ViewHolderRead receives nothing beyond the tag.
        if (holder instanceof ViewHolderMessage) {
            final ViewHolderMessage holderMessage = (ViewHolderMessage) holder;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holderMessage.itemView.getLayoutParams();
            // Only the first row gets a 12 dp top margin. Other rows are reset to 0 because
            // recycled holders keep the margin from their previous position.
            if (position == 0) {
                layoutParams.topMargin = BaseUtils.dpToPx(mContext, 12);
            } else {
                layoutParams.topMargin = BaseUtils.dpToPx(mContext, 0);
            }
            holderMessage.itemView.setLayoutParams(layoutParams);

            //原文
            if (currentViewInfo.getArticle() != null) {
                // With an article, its title is formatted into the article label string; without
                // one, a deleted-article notice is shown in the deleted colour.
                holderMessage.mTvNewsDetail.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_info_color));
                holderMessage.mTvNewsDetail.setText(mContext.getString(R.string.news_mine_tab_news_lab, currentViewInfo.getArticle().getTitle()));
            } else {
                holderMessage.mTvNewsDetail.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_del_info_color));
                holderMessage.mTvNewsDetail.setText(R.string.news_mine_tab_article_has_del);
            }
            // Avatar URL chosen by the switch; it keeps its initial value when mType matches
            // neither case.
            String headUrl = "";
            switch (mType) {
                // Reply mode shows the reply text, the quoted original comment, the replier's name
                // and avatar, and a like button.
                case TYPE_COMMENT:
                    holderMessage.mTvUserLiked.setVisibility(View.GONE);
                    holderMessage.mIvLike.setVisibility(View.VISIBLE);
                    holderMessage.mViewLike.setVisibility(View.VISIBLE);
                    holderMessage.mTvComment.picMode = mPictureMode;

                    // A deletion status of 1 replaces the reply text with a deleted notice in the
                    // deleted colour; otherwise the reply content is shown with emoji codes
                    // parsed.
                    if (currentViewInfo.getCommentDelStatus() == 1) {
                        holderMessage.mTvComment.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_del_info_color));
                        holderMessage.mTvComment.setText(mContext.getString(R.string.news_mine_tab_reply_has_del));
                    } else {
                        holderMessage.mTvComment.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_comment_color));
                        CommentEmojiUtils commentEmojiUtils = CommentEmojiUtils.INSTANCE;
                        holderMessage.mTvComment.setText(commentEmojiUtils.parseEmojiContent(currentViewInfo.getReplyContent()));
                    }
                    holderMessage.mTvComment.setVisibility(View.VISIBLE);
                    holderMessage.mTvFromComment.picMode = mPictureMode;

                    // The quoted line is prefixed with "@" and formatted from the user name plus
                    // either the parsed content or, when getRefReplyDelStatus is 1, a deleted
                    // notice.
                    if (currentViewInfo.getRefReplyDelStatus() == 1) {
                        holderMessage.mTvFromComment.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_del_info_color));
                        holderMessage.mTvFromComment.setText("@"+mContext.getString(R.string.news_message_tab_like_content, currentViewInfo.getUserName(), mContext.getString(R.string.news_message_comment_has_del)));
                    } else {
                        holderMessage.mTvFromComment.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_info_color));
                        CommentEmojiUtils commentEmojiUtils = CommentEmojiUtils.INSTANCE;
                        holderMessage.mTvFromComment.setText("@" + mContext.getString(R.string.news_message_tab_like_content, currentViewInfo.getUserName(), commentEmojiUtils.parseEmojiContent(currentViewInfo.getContent())));
                    }
                    holderMessage.mTvName.setText(currentViewInfo.getReplyUserNickName());
                    // The time text is relative to the clock at bind time, so it only changes when
                    // the row is rebound.
                    holderMessage.mTvTime.setText(DateTimeUtils.formatUpdateTime(currentViewInfo.getReplyTime(), System.currentTimeMillis(), mContext));

                    // The like count view is shown only when the default locale's language is
                    // Chinese or English, and hidden for every other language.
                    boolean isChineseLanguage = Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage());
                    boolean isEnLanguage = Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
                    if (isChineseLanguage || isEnLanguage) {
                        holderMessage.mTvLikes.setVisibility(View.VISIBLE);
                    } else {
                        holderMessage.mTvLikes.setVisibility(View.GONE);
                    }

                    // Reflects the stored approve status without animating it. The second argument
                    // is false here, while the click handler passes true.
                    holderMessage.mIvLike.setLikeWithoutAnimation(currentViewInfo.isApproveStatus(), false);
                    AccessibilityUtils.INSTANCE.setAccessibilityDescription(holderMessage.mViewLike,
                            mContext.getString(currentViewInfo.isApproveStatus() ? R.string.news_click_liked_talkback : R.string.news_message_tab_like));
                    headUrl = currentViewInfo.getReplyUserAvatar();

                    // The spoken description joins the name, reply, quoted comment, article line
                    // and an untranslated time text, each read back from the views. The setText
                    // calls above must therefore run first.
                    holder.itemView.setContentDescription(
                            holderMessage.mTvName.getText() + " " + holderMessage.mTvComment.getText() + " "
                                    + holderMessage.mTvFromComment.getText() + " " + holderMessage.mTvNewsDetail.getText() + " "
                                    + DateTimeUtils.formatUpdateTimeNoTranslate(currentViewInfo.getReplyTime(),
                                    System.currentTimeMillis(), mContext));
                    break;
                // Like mode hides the reply text and the like button and shows the liked label.
                // The content line depends on getType: 0 is a liked comment, 1 a liked reply.
                // Either one is shown as deleted when the comment id is 0 or the deletion status
                // is 1. Any other getType leaves the line's previous text from a recycled holder.
                case TYPE_LIKE:
                    holderMessage.mTvUserLiked.setVisibility(View.VISIBLE);
                    holderMessage.mTvLikes.setVisibility(View.GONE);
                    holderMessage.mIvLike.setVisibility(View.GONE);
                    holderMessage.mViewLike.setVisibility(View.GONE);
                    holderMessage.mTvComment.setVisibility(View.GONE);
                    holderMessage.mTvFromComment.picMode = mPictureMode;
                    if (currentViewInfo.getType() == 0) {
                        //点赞评论
                        if (currentViewInfo.getCommentId() == 0 || currentViewInfo.getCommentDelStatus() == 1) {
                            //评论已删除
                            holderMessage.mTvFromComment.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_del_info_color));
                            holderMessage.mTvFromComment.setText(mContext.getString(R.string.news_message_tab_like_content, currentViewInfo.getUserName(), mContext.getString(R.string.news_message_comment_has_del)));
                        } else {
                            holderMessage.mTvFromComment.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_info_color));
                            CommentEmojiUtils commentEmojiUtils = CommentEmojiUtils.INSTANCE;
                            holderMessage.mTvFromComment.setText(mContext.getString(R.string.news_message_tab_like_content, currentViewInfo.getUserName(), commentEmojiUtils.parseEmojiContent(currentViewInfo.getContent())));
                        }
                    } else if (currentViewInfo.getType() == 1) {
                        //点赞回复
                        if (currentViewInfo.getCommentId() == 0 || currentViewInfo.getCommentDelStatus() == 1) {
                            //回复已删除
                            holderMessage.mTvFromComment.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_del_info_color));
                            holderMessage.mTvFromComment.setText(mContext.getString(R.string.news_message_tab_like_content, currentViewInfo.getUserName(), mContext.getString(R.string.news_message_comment_has_del)));
                        } else {
                            holderMessage.mTvFromComment.setTextColor(ContextCompat.getColor(mContext, R.color.news_mine_comment_info_color));
                            CommentEmojiUtils commentEmojiUtils = CommentEmojiUtils.INSTANCE;
                            holderMessage.mTvFromComment.setText(mContext.getString(R.string.news_message_tab_like_content, currentViewInfo.getUserName(), commentEmojiUtils.parseEmojiContent(currentViewInfo.getContent())));
                        }
                    }
                    // In this mode the name and avatar come from the relate fields, not the
                    // reply-user fields used in reply mode.
                    holderMessage.mTvName.setText(currentViewInfo.getRelateNickName());
                    holderMessage.mTvTime.setText(DateTimeUtils.formatUpdateTime(currentViewInfo.getReplyTime(), System.currentTimeMillis(), mContext));
                    headUrl = currentViewInfo.getRelateAvatar();
                    // Same spoken-description pattern as reply mode, with the liked label in place
                    // of the reply text.
                    holder.itemView.setContentDescription(
                            holderMessage.mTvName.getText() + " " + holderMessage.mTvUserLiked.getText() + " "
                                    + holderMessage.mTvFromComment.getText() + " " + holderMessage.mTvNewsDetail.getText() + " "
                                    + DateTimeUtils.formatUpdateTimeNoTranslate(currentViewInfo.getReplyTime(), System.currentTimeMillis(), mContext));
                    break;
                default:
                    break;
            }
            //图片模式为0且非WiFi时使用默认头像
            if (mPictureMode == 0 && !NetworkManager.getInstance().isWifi()) {
                // Picture mode 0 while off WiFi uses the bundled default icon and skips any
                // network load.
                holderMessage.mIvAvatar.setImageResource(R.drawable.news_default_author_icon);
            } else {
                // Otherwise headUrl is loaded with a circle crop into the avatar view, and the
                // default icon resource is passed to the request.
                Glide.with(mContext)
                        .load(headUrl)
                        .transform(new CircleCrop())
                        .g0(R.drawable.news_default_author_icon)
                        .N0(holderMessage.mIvAvatar);
            }

            //点赞
            if (holderMessage.mViewLike.getVisibility() == View.VISIBLE) {
                // The listener is attached only when the like area is visible, which happens only
                // in reply mode.
                holderMessage.mViewLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeat taps are dropped by the 500 ms throttle check before any
                        // state changes.
                        if (BaseUtils.isThrottled(500)) {
                            return;
                        }
                        // The approve status is flipped locally first, and the icon and the
                        // animation follow the new value before any request is sent.
                        currentViewInfo.setApproveStatus(!currentViewInfo.isApproveStatus());
                        holderMessage.mIvLike.setLikeWithoutAnimation(currentViewInfo.isApproveStatus(), true);
                        LikeAnim.INSTANCE.like(holderMessage.mIvLike, v, currentViewInfo.isApproveStatus(), true);

                        // The request needs the article's doc id and rec source, so it is skipped
                        // when the item has no article.
                        if (mListener != null && currentViewInfo.getArticle() != null) {
                            // Status 1 means the new state is liked and 2 means unliked. For
                            // example, tapping an unliked item sets approve to true and sends 1,
                            // which the model maps to the approve endpoint.
                            mListener.thumbUp(currentViewInfo.getType(), !currentViewInfo.isApproveStatus() ? 2 : 1,
                                    currentViewInfo.getReplyId(), currentViewInfo.getCommentId(), currentViewInfo.getArticle().getDocId(), currentViewInfo.getReplyUserId(), currentViewInfo.getArticle().getRecSource());
                        }
                    }
                });
            }
            //评论详情
            holderMessage.mTvFromComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the quoted line shows an article-deleted toast when there is no
                    // article. It shows a comment-deleted toast when the comment id is 0 or the
                    // deletion status is 1, and otherwise opens the comment detail. The captured
                    // item is the one bound when the listener was set, and each rebind replaces
                    // it.
                    if (mListener != null) {
                        if (currentViewInfo.getArticle() == null) {
                            ToastUtils.showToast(mContext, R.string.news_mine_tab_article_has_del, Toast.LENGTH_SHORT);
                        } else {
                            if (currentViewInfo.getCommentId() == 0 || currentViewInfo.getCommentDelStatus() == 1) {
                                ToastUtils.showToast(mContext, R.string.news_mine_tab_comment_has_del, Toast.LENGTH_SHORT);
                            } else {
                                mListener.jumpToCommentDetail(currentViewInfo);
                            }
                        }
                    }
                }
            });

            // 原文跳转
            holderMessage.mTvNewsDetail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Builds the navigation payload for the original article, carrying the
                        // request id and the comment itself, then fills in the article fields
                        // below.
                        WrapperNewsInfoComment wrapperNewsInfoComment = new WrapperNewsInfoComment(10);
                        wrapperNewsInfoComment.setRequestId(currentViewInfo.getRequestId());
                        wrapperNewsInfoComment.setCommentInfo(currentViewInfo);
                        if (currentViewInfo.getArticle() != null) {
                            wrapperNewsInfoComment.setNewsArticlrNo(currentViewInfo.getArticle().getDocId());
                            wrapperNewsInfoComment.setNewsTitle(currentViewInfo.getArticle().getTitle());
                            wrapperNewsInfoComment.setNewsOriginalUrl(currentViewInfo.getArticle().getUrl());
                            wrapperNewsInfoComment.setIsVideo(currentViewInfo.getArticle().isNewsOrVideo());
                            wrapperNewsInfoComment.setNewsFirstIconUrl(currentViewInfo.getArticle().getImage());
                            wrapperNewsInfoComment.setLikedCount(currentViewInfo.getArticle().getApprovalCounts());
                            wrapperNewsInfoComment.setVideoId(currentViewInfo.getArticle().getVideoId());
                            wrapperNewsInfoComment.setRecSource(currentViewInfo.getArticle().getRecSource());
                            // A fixed source name is set only when rec source is 1; any other
                            // value sets an empty string.
                            wrapperNewsInfoComment.setSource(currentViewInfo.getArticle().getRecSource() == 1 ? "toutiao" : "");

                            // News type 2 attaches the first video detail, converted to UGC info,
                            // when the list has any entries. Type 21 attaches a note built from
                            // the main text detail when one is present. Both set the same
                            // content-from tag, and other types set neither.
                            if (currentViewInfo.getArticle().getNewsType() == 2) {//视频
                                if (currentViewInfo.getArticle().getVideoDetailList() != null && currentViewInfo.getArticle().getVideoDetailList().size() > 0) {
                                    wrapperNewsInfoComment.setUgcVideoInfo(((VideoDetail) currentViewInfo.getArticle().getVideoDetailList().get(0)).toUgcInfo());
                                }
                                wrapperNewsInfoComment.setContentFrom("stvideo");
                            } else if (currentViewInfo.getArticle().getNewsType() == 21) {
                                if(currentViewInfo.getArticle().getMainTextDetail() != null) {
                                    NoteBOBean noteBOBean = NoteBOBean.fromMainTextDetailBean(currentViewInfo.getArticle().getMainTextDetail());
                                    wrapperNewsInfoComment.setNoteBO(noteBOBean);
                                }
                                wrapperNewsInfoComment.setContentFrom("stvideo");
                            }
                            // The news type is copied for every type, including those handled by
                            // neither branch above.
                            wrapperNewsInfoComment.setNewsType(currentViewInfo.getArticle().getNewsType());
                            if (currentViewInfo.getArticle().getUpInfo() != null) {
                                wrapperNewsInfoComment.setAuthorInfo(currentViewInfo.getArticle().getUpInfo());
                            }
                            wrapperNewsInfoComment.setPackageName("com.vivo.hiboard");
                            mListener.jumpToOriginalNews(wrapperNewsInfoComment);
                        } else {
                            ToastUtils.showToast(mContext, R.string.news_mine_tab_article_has_del, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

            // Tapping elsewhere on the row opens the comment detail unless the article is missing
            // or the deletion status is 1. Unlike the quoted-line handler, a comment id of 0 alone
            // does not block it.
            holderMessage.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        if (currentViewInfo.getArticle() == null) {
                            ToastUtils.showToast(mContext, R.string.news_mine_tab_article_has_del, Toast.LENGTH_SHORT);
                        } else {
                            if (currentViewInfo.getArticle() == null || currentViewInfo.getCommentDelStatus() == 1) {
                                ToastUtils.showToast(mContext, R.string.news_mine_tab_comment_has_del, Toast.LENGTH_SHORT);
                            } else {
                                mListener.jumpToCommentDetail(currentViewInfo);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        AppLog.debugLegacy(TAG, "onCreate ViewHolder, viewType: " + viewType);
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_message_comment_layout, viewGroup, false);
            return new ViewHolderMessage(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_message_read_layout, viewGroup, false);
            return new ViewHolderRead(view);
        }
        return null;
    }

    /**
     * Refills the existing list in place, so the instance returned by getMessageData stays the
     * same. It then re-registers subscription observers for the new items and redraws every row.
     */
    public void setData(List<CommentInfo> messageData, int hasReadItem) {
        if (mMessageData == null) {
            mMessageData = new ArrayList<>();
        } else {
            mMessageData.clear();
        }
        mMessageData.addAll(messageData);
        registerOrAddSyncDataToCache(mMessageData);
        mHasReadItem = hasReadItem;
        notifyDataSetChanged();
    }

    public void setOnItemListener(NewsMessageItemListener listener) {
        mListener = listener;
    }

    /**
     * Holds the views of one message row. It is built once per inflated row, so fixed setup
     * happens here rather than on each bind: font weight, the name width cap, night-mode handling
     * and the like area's accessibility role.
     */
    private static class ViewHolderMessage extends RecyclerView.ViewHolder {
        private ImageView mIvAvatar;
        private TextView mTvName;
        private TextView mTvUserLiked;
        private TextView mTvLikes;
        private CommentLikeView mIvLike;
        private View mViewLike;
        private TextView mTvTime;
        private CommentEmojiTextView mTvComment;
        private LinearLayout mLlOriginalNews;
        private CommentEmojiTextView mTvFromComment;
        private View mDividerView;
        private TextView mTvNewsDetail;

        ViewHolderMessage(View itemView) {
            super(itemView);
            mIvAvatar = itemView.findViewById(R.id.iv_avatar);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvUserLiked = itemView.findViewById(R.id.tv_user_liked);
            mTvLikes = itemView.findViewById(R.id.tv_likes);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mViewLike = itemView.findViewById(R.id.vp_like);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvComment = itemView.findViewById(R.id.tv_comment);
            mLlOriginalNews = itemView.findViewById(R.id.ll_original_news);
            mTvFromComment = itemView.findViewById(R.id.tv_news_from_comment);
            mDividerView = itemView.findViewById(R.id.view_divider);
            mTvNewsDetail = itemView.findViewById(R.id.tv_news_detail);

            // The name uses weight 65 of the default typeface, and its width is capped at the
            // news_mine_comment_maxwidth dimension.
            mTvName.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
            mTvName.setMaxWidth(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.news_mine_comment_maxwidth));
            new ViewNightChangeHelp(itemView, Color.WHITE);
            ReflectUtils2.setNightMode(itemView, 0);

            // Makes accessibility services announce the like area as a Button.
            AccessibilityUtils.INSTANCE.setAccessibilityClassName(mViewLike, Button.class.getName(), null);
        }
    }

    /**
     * Row inflated for viewType 1; it binds no data and only receives the night-mode setting.
     */
    private static class ViewHolderRead extends RecyclerView.ViewHolder {
        public ViewHolderRead(@NonNull View itemView) {
            super(itemView);
            ReflectUtils2.setNightMode(itemView, 0);
        }
    }
}
