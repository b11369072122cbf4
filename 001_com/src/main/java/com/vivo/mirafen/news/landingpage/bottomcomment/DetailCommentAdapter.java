/*
 * Feeds a RecyclerView with a list of top-level comments, where every row is a
 * DetailCommentViewHolder built with the news context given to the constructor. Row actions from
 * the holder (delete, like, new reply, truncation width) come back through an anonymous CommentOpt
 * and are mostly forwarded to OnCommentItemChangeCallBack. Tapping reply opens
 * DetailCommentDetailDialog for a result under request code 10010. That result either removes the
 * comment or merges the returned data into it, works out the change in reply count, and may rebind
 * the row with a reply-highlight payload. The list is created lazily by insertComment or setData,
 * so before either runs the adapter reports zero items.
 */
package com.vivo.mirafen.news.landingpage.bottomcomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.login.ResultHelper;
import com.vivo.mirafen.news.R;
import com.vivo.hiboard.news.comment.CommentHelper;
import com.vivo.mirafen.news.comment.bean.MainCommentBean;
import com.vivo.mirafen.news.comment.bean.ReplyBean;
import com.vivo.hiboard.news.comment.detail.holder.CommentOpt;
import com.vivo.mirafen.news.comment.detail.holder.DetailCommentViewHolder;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;
import com.vivo.hiboard.news.landingpage.bottomcomment.DetailCommentDetailDialog;

public class DetailCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "DetailCommentAdapter";
    /**
     * Reply count of the comment whose reply dialog was opened last; the dialog result subtracts
     * it to report a reply-count delta, and it is overwritten on each onClickReply.
     */
    private long mClickItemReplyNum = 0l;

    /**
     * Backing list, null until insertComment or setData first runs; getItemCount and the id
     * lookups treat null as empty.
     */
    private ArrayList<MainCommentBean> mCommentList;
    private Context mContext;
    private int mRecSource;
    private int mCategory;
    private String mNewsSource;
    private String mNewsFromPkg;
    private int mPictureMode;
    private String mFromPage;
    private OnCommentItemChangeCallBack mCallback;
    private String mReqId;
    private String mCommentStrategy;
    private String mFindAlgId;
    private String mNewsTitle;
    private String mAuthorId;
    private CommentHelper mCommentHelper;
    /**
     * Height handed straight to the reply detail dialog.
     */
    private int mDialogHeight;

    /**
     * Partial-bind payload sent by showItemHighlight; onBindViewHolder compares payloads by
     * reference, so only this constant object triggers the whole-row highlight.
     */
    private static final String PAYLOAD_HIGHLIGHT = "highlight";
    /**
     * Bundle key carrying the id of a reply to highlight inside a comment row.
     */
    private static final String PAYLOAD_HIGHLIGHT_REPLY_ID = "highlight_reply_id";

    private final DetailCommentViewHolder.OnFeedbackListener mFeedbackListener;

    /**
     * Finds the row whose comment id equals the given bean's id by a linear scan and rebinds only
     * that row with the Bundle payload; nothing happens if the list is empty or the id is absent.
     */
    private void payLoadUpdateReplyHighLight(MainCommentBean mainCommentBean, Bundle payload) {
        if (mCommentList == null || mCommentList.isEmpty()) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < mCommentList.size(); i++) {
            MainCommentBean tempCommentBean = mCommentList.get(i);
            if (mainCommentBean.getId() == tempCommentBean.getId()) {
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            notifyItemChanged(pos, payload);
        }

    }
    /**
     * Returns the index of the first comment with this id, or -1 when the list is null, empty or
     * has no match; e.g. ids [7, 9, 12] and commentId 9 give 1.
     */
    public int findUpdatePosition(long commentId) {
        if (mCommentList != null && !mCommentList.isEmpty()) {
            for (int i = 0; i < mCommentList.size(); i++) {
                if (commentId == mCommentList.get(i).getId()) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Hooks through which the hosting screen hears about row changes; the adapter calls each one
     * only when a callback was supplied.
     */
    public interface OnCommentItemChangeCallBack {

        /**
         * replyNum is the change in the clicked comment's reply count computed from the dialog
         * result, not a total.
         */
        void onActivityForResult(int requestCode, int resultCode, Intent data, long replyNum);

        void onRemoveData(int position, MainCommentBean bean);

        /**
         * Expected to return a truncation index for textContent; the adapter falls back to -1 when
         * no callback is set.
         */
        int calculateTruncatePosition(int width,int fontSize,boolean isLine,CharSequence textContent);

        void onRemoveReply(int position, MainCommentBean bean);

        void showEmptyView();

        void onLikeClick(MainCommentBean bean);

        void onInsertNewReply(MainCommentBean bean, ReplyBean replyBean, int replyNum, boolean isLayerTwo);

    }

    @Override
    public int getItemCount() {
        return mCommentList == null ? 0 : mCommentList.size();
    }

    public DetailCommentAdapter(Context context, String newsSource, String newsFromPkg, String fromPage,
                                int pictureMode, int recSource, int category, String reqId, String commentStrategy,
                                String findAlgId, String newsTitle, String authorId,
                                OnCommentItemChangeCallBack callBack, DetailCommentViewHolder.OnFeedbackListener feedbackListener, CommentHelper helper, int height) {
        mContext = context;
        mNewsSource = newsSource;
        mNewsFromPkg = newsFromPkg;
        mFromPage = fromPage;
        mPictureMode = pictureMode;
        mCallback = callBack;
        mRecSource = recSource;
        mCategory = category;
        mReqId = reqId;
        mCommentStrategy = commentStrategy;
        mFindAlgId = findAlgId;
        mNewsTitle = newsTitle;
        mAuthorId = authorId;
        mFeedbackListener = feedbackListener;
        mCommentHelper = helper;
        mDialogHeight = height;
    }

    /**
     * Puts the new comment at the top, index 0, and animates only that one insert.
     */
    public void insertComment(MainCommentBean mainCommentBean) {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        mCommentList.add(0, mainCommentBean);
        notifyItemInserted(0);
    }

    /**
     * An index of -1 means the caller only has the bean, so the position is looked up by id first.
     */
    public void removeComment(int indexComment, MainCommentBean mainCommentBean) {
        if (mCommentList == null) {
            return;
        }
        if(indexComment == -1) {
            // look up the position of the comment by its id
            for (int i = 0; i < mCommentList.size(); i++) {
                MainCommentBean tempBean = mCommentList.get(i);
                if(mainCommentBean.getId() == tempBean.getId()) {
                    AppLog.error(TAG,"position = " + i);
                    indexComment = i;
                    break;
                }
            }
        }
        // Removal happens only when the row at that index still holds a comment with the same id,
        // so a stale position does not delete a different comment.
        MainCommentBean tempCommentBean = mCommentList.get(indexComment);
        if (tempCommentBean.getId() == mainCommentBean.getId()) {
            AppLog.error(TAG, "mainCommentBean.getId() = " + tempCommentBean.getId());
            mCommentList.remove(indexComment);
            notifyItemRangeRemoved(indexComment, 1);
        }

        // Once the last comment is gone, the host is asked to show its empty state.
        if (mCommentList.isEmpty()) {
            if (mCallback != null) {
                mCallback.showEmptyView();
            }
        }

    }

    /**
     * Appends a page of comments, or with isReplace clears the list first and redraws everything.
     */
    public void setData(List<MainCommentBean> list, boolean isReplace) {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        if (isReplace) {
            mCommentList.clear();
        }
        int oldSize = mCommentList.size();
        mCommentList.addAll(list);
        if (isReplace) {
            notifyDataSetChanged();
        } else {
            // Appending rebinds the former last row and then announces the new range; e.g. 10
            // existing and 5 new items rebind row 9 and insert rows 10 to 14.
            notifyItemChanged(oldSize - 1);
            notifyItemRangeInserted(oldSize, list.size());
        }
    }

    /**
     * Rebinds itemCount rows starting at position with the highlight payload, so the partial
     * onBindViewHolder flashes them without a full rebind.
     */
    public void showItemHighlight(int position, int itemCount) {
        notifyItemRangeChanged(position, itemCount, PAYLOAD_HIGHLIGHT);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so holders are recycled across all positions.
        return 31;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DetailCommentViewHolder detailCommentViewHolder
                = new DetailCommentViewHolder(parent, new CommentOpt<MainCommentBean>() {
            @Override
            public void removeData(int position, @NonNull MainCommentBean mainCommentBean) {
                AppLog.error(TAG, "removeData ....");
                // The list is updated first, then the host is told using the original position.
                removeComment(position,mainCommentBean);
                if (mCallback != null) {
                    mCallback.onRemoveData(position,mainCommentBean);
                }
            }

            @Override
            public int calculateTruncatePosition(int width, int fontSize, boolean isLine, @NonNull CharSequence textContent) {
                if (mCallback != null) {
                    return mCallback.calculateTruncatePosition(width,fontSize,isLine,textContent);
                }
                return -1;
            }

            @Override
            public void removeReply(int position, @NonNull MainCommentBean mainCommentBean) {
                if (mCallback != null) {
                    mCallback.onRemoveReply(position, mainCommentBean);
                }
            }

            @Override
            public void onLikeClick(@NonNull ReplyBean replyBean) {}

            @Override
            public void onLikeClick(@NonNull MainCommentBean commentBean) {
                if (mCallback != null) {
                    mCallback.onLikeClick(commentBean);
                }
            }

            @Override
            public void insertNewReply(@NonNull MainCommentBean commentBean, @NonNull ReplyBean replyBean, int replyNum, boolean isLayerTwo) {

                if (mCallback != null) {
                    mCallback.onInsertNewReply(commentBean, replyBean, replyNum, isLayerTwo);
                }
            }

            @Override
            public void onClickReply(@NonNull MainCommentBean commentBean) {
                // The dialog needs a FragmentActivity host; with any other context, tapping reply
                // does nothing.
                if (mContext instanceof FragmentActivity) {
                    // Saved before the dialog opens so the result can be compared with the count
                    // at tap time.
                    mClickItemReplyNum = commentBean.getReplyNum();
                    DetailCommentDetailDialog detailCommentDialogFragment
                        = DetailCommentDetailDialog.newInstance(commentBean, commentBean.getReplyNum() == 0, mNewsSource, mNewsFromPkg, mPictureMode, mFromPage, mRecSource, mCategory,
                                mReqId, mCommentStrategy, mNewsTitle, 10010, mDialogHeight, mFindAlgId, mAuthorId);
                    ResultHelper.showDialogForResult(10010, detailCommentDialogFragment, (FragmentActivity) mContext,
                            "bottom_comment_detail_dialog", new ResultHelper.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            // The dialog is expected to return the updated comment under the
                            // "comment" extra.
                            MainCommentBean replyData = (MainCommentBean) data.getParcelableExtra("comment");
                            AppLog.error(TAG, "onActivityResult requestCode = " + requestCode + ", data = " + data.toString());

                            if (requestCode == 10010) {
                                AppLog.error(TAG, "bean = " + replyData.isDeleted());
                                long tempReplyNum = 0l;
                                // A deleted comment is removed by id, and the delta is minus the
                                // old reply count unless the comment is shielded, in which case
                                // the delta stays 0.
                                if (replyData.isDeleted()) {
                                    removeComment(-1, replyData);
                                    if (!replyData.getShield()) {
                                        tempReplyNum = -mClickItemReplyNum;
                                    }
                                } else {
                                    // Counts recent replies marked as replying to the original
                                    // comment and adds them to the returned reply count; e.g. a
                                    // returned count of 4, two such replies and 3 at tap time give
                                    // a delta of 4 + 2 - 3 = 3.
                                    int lv2Num = 0;
                                    if(!replyData.getRecentReplyList().isEmpty())
                                    {
                                        for(MainCommentBean bean : replyData.getRecentReplyList())
                                        {
                                            if(bean.isReplyToOrigin())
                                                lv2Num++;
                                        }
                                    }
                                    tempReplyNum = replyData.getReplyNum() + lv2Num - mClickItemReplyNum;
                                    // Merges the result into the bean already held in the list, so
                                    // the row shows it on its next bind.
                                    commentBean.update(replyData, false);
                                    Bundle payLoad = new Bundle();
                                    // A non-zero reply id asks for that reply to be highlighted in
                                    // this comment's row through a Bundle payload.
                                    long replyId = data.getLongExtra("highlight_reply_id", 0l);
                                    if(replyId != 0l)
                                    {
                                        payLoad.putLong(PAYLOAD_HIGHLIGHT_REPLY_ID, replyId);
                                        payLoadUpdateReplyHighLight(commentBean, payLoad);
                                    }

                                }
                                // The host is told in both branches, with the delta computed
                                // above.
                                if (mCallback != null) {
                                    mCallback.onActivityForResult(requestCode, resultCode, data, tempReplyNum);
                                }
                            }
                        }
                    });
                }
            }

        }, mNewsSource,mNewsFromPkg, mPictureMode,mCommentStrategy,mFindAlgId,mReqId,mNewsTitle, mAuthorId, mFeedbackListener,mCommentHelper, false,
                R.layout.news_comment_dialog_detail_comment_item_view_holder,null);
        AppLog.debugLegacy(TAG, "onCreateViewHolder done current thread : " + Thread.currentThread().getName());
        return detailCommentViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A full bind hands the comment at this position to the holder, and the time bindData
        // takes is logged.
        MainCommentBean commentBean = mCommentList.get(position);
        if (holder instanceof DetailCommentViewHolder) {
            AppLog.debugLegacy(TAG, "onBindViewHolder start parse emoji");
            long startTime = System.currentTimeMillis();
            ((DetailCommentViewHolder) holder).bindData(commentBean);
            AppLog.debugLegacy(TAG, "onBindViewHolder end parse emoji, cost: " + (System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // Several queued partial updates can arrive together, so each payload is applied in turn;
        // with none, the full bind runs.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                // Reference comparison matches the constant object passed by showItemHighlight.
                if (payload == PAYLOAD_HIGHLIGHT) {
                    if (holder instanceof DetailCommentViewHolder) {
                        ((DetailCommentViewHolder) holder).highlightTimeLimit();
                    }
                }
                else if(payload instanceof Bundle)
                {
                    long replyId = ((Bundle)payload).getLong(PAYLOAD_HIGHLIGHT_REPLY_ID, 0l);
                    // A zero id means there is no reply to highlight.
                    if(replyId != 0l)
                    {
                        ((DetailCommentViewHolder) holder).highlightReplyTimeLimit(replyId);
                    }
                }
            }
        } else {
            // The base implementation forwards to the two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
