/*
 * Holds the comment list for one bound video item and drives a CommentView2 from it. bindItem
 * stores the item, takes its cachedComments as pending entries and builds the query input.
 * loadData then shows the pending entries, replays the stored outcome, or sends the first-page
 * request through pageLoader; loadNextPage sends later pages through nextPageLoader. Both
 * callbacks drop filtered and reported comments, adjust the count and update the view. loadState
 * and replyLoadState record outcomes (0 not requested, 1 empty, 2 failed, 3 loaded), and bindItem
 * must run before any load because queryInput and currentItem come from it.
 */
package com.quadedor.vv.comment.popupview.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.RequestCallback;
import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentQueryNetDataSource;
import com.quadedor.vv.comment.model.FilterComment;
import com.quadedor.vv.comment.network.input.CommentQueryInput;
import com.quadedor.vv.comment.network.output.CommentQueryOutput;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;

import utils.ToastUtils2;
import utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import player.PlayerStateManager;

import com.quadedor.vv.small.SmallVideoSettings;

import record.PlayRecordManager;

import log.Logger;

public class CommentPopupViewDataManager implements CommentPopupPresenter {

    private static final String TAG = "CommentPopupViewDataManager";

    /**
     * Set false when the first-page request succeeds or fails; nextPageLoader leaves it unchanged.
     */
    public boolean loading;
    /**
     * Null until the first bindItem; prependComments, removePendingComment and loadNextPage
     * dereference it without a check, so they need a bound item.
     */
    private CommentPopupViewItem currentItem;
    /**
     * Outcome of the first-page request, which loadData switches on: 0 not requested, 1 empty, 2
     * failed, 3 loaded or replayable.
     */
    private int loadState = 0;
    /**
     * Outcome of the follow-up page requests; only the value 1 (empty) stops loadNextPage from
     * sending again.
     */
    private int replyLoadState = 0;

    /**
     * Full list handed to the view with load type 0; setComments swaps in the caller's list by
     * reference.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Entries shown before server data: the bound item's cachedComments plus comments added or
     * prepended locally; updateSendStatus finds entries here by hashCode.
     */
    private List<Comment> pendingComments = new ArrayList<>();
    /**
     * Makes loadData insert the pending entries only once per bound item; bindItem clears it when
     * the video changes.
     */
    private boolean pendingShown = false;

    private CommentView2 view;
    /**
     * True when insertTopComment added an entry at index 0, so insertPendingComments inserts after
     * it at index 1.
     */
    private boolean prepended;

    /**
     * Paging values copied from every non-empty response and pushed to the view; they also seed
     * the query input built in bindItem.
     */
    private boolean hasMore;
    private int pageNum;
    private long pcursor;
    private String source;

    /**
     * Constructor values restored by bindItem when a different video is bound.
     */
    private final int initialPageNum;
    private final boolean initialHasMore;
    private final long initialPcursor;

    private String commentVersion = "commentV1";

    /**
     * Built by bindItem, replaced by loadNextPage for bizType 104 and 611, and reused by retry.
     */
    private CommentQueryInput queryInput;
    /**
     * First-page request; its callback also handles a reply to retry, and with loadState 3 it
     * treats the response as an appended page.
     */
    private DefaultRequestModel<CommentQueryInput, CommentQueryOutput> pageLoader = new DefaultRequestModel<>(
            new RequestCallback<CommentQueryOutput>() {

                public void onPageChanged(boolean changeToLastPage, int type) {

                }

                @Override
                public void onSuccess(CommentQueryOutput data, int type) {

                    loading = false;
                    List<Comment> list = data.comments;

                    // With the filter setting on, a comment with a nonzero showStatus is dropped
                    // and the video is flagged. For example, 5 comments with 2 nonzero give 3 kept
                    // and a flag of true, which canShowComments later reads back for
                    // showLoadResult.
                    boolean isFilterVideo = false;
                    List<Comment> newList = new ArrayList<>();
                    boolean isNeedFilter = SmallVideoSettings.getInstance().isFilterEnabled();
                    if (list != null) {
                        for (Comment comment : list) {
                            if (isNeedFilter && comment.showStatus != 0) {
                                isFilterVideo = true;
                                continue;
                            }
                            newList.add(comment);
                        }
                        String videoId = currentItem == null ? null : currentItem.videoId;
                        SmallVideoSettings.getInstance().setHasFiltered(videoId, isFilterVideo);
                    }
                    // Server total; -1 means the count shown is left unchanged.
                    int filterCount = data.totalCommentCount;
                    if (ListUtils.isEmpty(newList)) {
                        if (view != null) {
                            // An earlier page already loaded (state 3) makes this an end-of-list
                            // result (type 1); otherwise it is an empty first load (type 0).
                            if (loadState == 3) {
                                view.showLoadResult(1, canShowComments());
                            } else {
                                view.showLoadResult(0, canShowComments());
                            }
                        }
                        if (filterCount != -1) {
                            setCommentCount(filterCount);
                        }
                        notifyEmptyState();
                        // Both states become 1, so loadData replays the empty result and
                        // loadNextPage no longer requests.
                        loadState = 1;
                        replyLoadState = 1;
                    } else {
                        // Paging is advanced before report filtering, so the cursor moves on even
                        // if every comment on this page turns out to be reported.
                        hasMore = data.hasMore;
                        pageNum = data.pageNum;
                        pcursor = data.pcursor;
                        // Reported comments and replies are removed and the total is reduced.
                        // Example: total 20, one reported comment with 3 replies and another
                        // comment with 1 reported reply gives 20 - 1 - 3 - 1 = 15.
                        FilterComment filterComment = filterComments(newList, filterCount);
                        List<Comment> dataList = filterComment.commentList;
                        int count = filterComment.commentCount;
                        // Everything was reported: the view is told only if active, and the early
                        // return leaves loadState unchanged and skips the deletion check.
                        if (ListUtils.isEmpty(dataList)) {
                            if (view != null && view.isViewActive()) {
                                view.showLoadResult(0, canShowComments());
                                setCommentCount(0);
                            }
                            return;
                        }
                        // dataList is appended, so reported top-level comments are left out.
                        // filterComments removed reported replies in place on these same objects.
                        comments.addAll(dataList);
                        if (view != null && view.isViewActive()) {
                            // After an earlier page only the new items are appended (type 1); on
                            // the first load the whole list, including any pending entries, is
                            // shown (type 0).
                            if (loadState == 3) {
                                view.addComments(dataList, 1);
                            } else {
                                view.addComments(comments, 0);
                            }
                            view.updateHasMore(hasMore);
                            view.updatePageNum(pageNum);
                            view.updatePcursor(pcursor);
                            if (count != -1) {
                                setCommentCount(count);
                            }
                            applyAvatarFrame(data.avatarFrame);
                            loadState = 3;
                        } else {
                            // With no active view the count is stored on the item directly, since
                            // setCommentCount needs a view, and the list is cached under the
                            // videoId.
                            currentItem.commentCount = count;
                            // 缓存评论
                            PlayRecordManager.getInstance().cacheComments(currentItem.videoId, comments);
                            loadState = 3;
                        }
                        // For these two bizTypes the response is checked for the targeted comment;
                        // newList is used, so reported entries still count as present.
                        if (currentItem != null && (currentItem.bizType == 611 || currentItem.bizType == 104)) {
                            checkContentDeleted(newList);
                        }
                    }
                }

                @Override
                public void onFailed(int type, NetException exception) {

                    // Failure is reported as an append failure (type 1) after an earlier page and
                    // as a first-load failure (type 0) otherwise; state 2 makes loadData repeat
                    // the failure rather than request again.
                    loading = false;
                    if (view != null) {
                        if (loadState == 3) {
                            view.onFailed(1);
                        } else {
                            view.onFailed(0);
                        }
                    }
                    loadState = 2;
                }

                @Override
                public boolean isActive() {

                    return true;
                }
            }, DataSourceFactory2.create(new CommentQueryNetDataSource()));

    /**
     * Shows a toast when the bound commentId is missing from the response. For reply levels 2 to 4
     * it also needs the bound replyId among the first comment's replies. The caller passes a
     * non-empty list, so get(0) has an element.
     */
    private void checkContentDeleted(List<Comment> commentLists) {
        // 根据接口返回的commentId校验此评论是否被删除
        List<String> commentIds = new ArrayList<>();
        for (Comment comment : commentLists) {
            commentIds.add(comment.getCommentId());
        }
        if (!commentIds.contains(currentItem.commentId)) {
            ToastUtils2.showToast(R.string.vv_comment_content_has_delete);
            return;
        }
        // 再次对回复层进行评论删除状态校验
        if (currentItem.replyLevel == 2 || currentItem.replyLevel == 3 || currentItem.replyLevel == 4) {
            List<Comment> innerComments = commentLists.get(0).replyList;
            if (innerComments == null) {
                return;
            }
            List<String> replyIds = new ArrayList<>();
            for (Comment comment : innerComments) {
                replyIds.add(comment.replyId);
            }

            if (!replyIds.contains(currentItem.replyId)) {
                ToastUtils2.showToast(R.string.vv_comment_content_has_delete);
            }
        }
    }

    /**
     * Follow-up page request: same showStatus filtering, but results are only appended to the view
     * (type 1), the comments list and loadState are untouched, and no deletion check is made.
     */
    private DefaultRequestModel<CommentQueryInput, CommentQueryOutput> nextPageLoader = new DefaultRequestModel<>(
            new RequestCallback<CommentQueryOutput>() {

                public void onPageChanged(boolean changeToLastPage, int type) {

                }

                @Override
                public void onSuccess(CommentQueryOutput data, int type) {

                    boolean isFilterVideo = false;
                    List<Comment> list = data.comments;
                    List<Comment> newList = new ArrayList<>();
                    boolean isNeedFilter = SmallVideoSettings.getInstance().isFilterEnabled();
                    if (list != null) {
                        for (Comment comment : list) {
                            if (isNeedFilter && comment.showStatus != 0) {
                                isFilterVideo = true;
                                continue;
                            }
                            newList.add(comment);
                        }
                        String videoId = currentItem == null ? null : currentItem.videoId;
                        SmallVideoSettings.getInstance().setHasFiltered(videoId, isFilterVideo);
                    }
                    int filterCount = data.totalCommentCount;
                    // An empty page sets replyLoadState to 1, which blocks further loadNextPage
                    // requests until retry or a new video.
                    if (ListUtils.isEmpty(newList)) {
                        if (view != null) {
                            view.showLoadResult(1, canShowComments());
                        }
                        replyLoadState = 1;
                    } else {
                        hasMore = data.hasMore;
                        pageNum = data.pageNum;
                        pcursor = data.pcursor;
                        // Reported entries are removed here, and the list can end up empty and
                        // still be passed to addComments.
                        newList = filterComments(newList, filterCount).commentList;
                        if (view != null) {
                            view.addComments(newList, 1);
                            view.updateHasMore(hasMore);
                            view.updatePageNum(pageNum);
                            view.updatePcursor(pcursor);
                        }
                        // Unlike the first-page path, the server total is used as is, without
                        // subtracting reported entries.
                        if (filterCount != -1) {
                            setCommentCount(filterCount);
                        }
                        replyLoadState = 3;
                    }
                }

                @Override
                public void onFailed(int type, NetException exception) {

                    if (view != null) {
                        view.onFailed(1);
                    }
                    // State 2 still lets loadNextPage send again, since only 1 blocks it.
                    replyLoadState = 2;
                }

                @Override
                public boolean isActive() {

                    return true;
                }
            }, DataSourceFactory2.create(new CommentQueryNetDataSource()));

    public CommentPopupViewDataManager(int pageNum, boolean hasMore, long pcursor) {

        this.pageNum = pageNum;
        this.hasMore = hasMore;
        this.pcursor = pcursor;
        this.initialPageNum = pageNum;
        this.initialHasMore = hasMore;
        this.initialPcursor = pcursor;
    }

    /**
     * Returns the non-reported comments in a new list and the total minus what was removed: 1 plus
     * repliedCount for each reported top-level comment, and the reported-reply count for the rest.
     * Each kept comment's replyList is filtered in place. Empty input comes back unchanged with
     * count 0, not the passed count.
     */
    private FilterComment filterComments(List<Comment> comments, int count) {

        FilterComment filterComment = new FilterComment();
        List<Comment> dataList = new ArrayList<>();
        if (ListUtils.isEmpty(comments)) {
            filterComment.commentList = comments;
            filterComment.commentCount = 0;
            return filterComment;
        }
        for (int i = 0; i < comments.size(); i++) {
            Comment comment = comments.get(i);
            if (comment.beReported) {
                count--;
                count -= (int) comment.repliedCount;
                continue;
            }
            FilterComment reply = filterReportedReplies(comment.replyList);
            comment.replyList = reply.commentList;
            count -= reply.commentCount;
            dataList.add(comment);
        }
        filterComment.commentList = dataList;
        filterComment.commentCount = count;
        return filterComment;
    }

    /**
     * For each comment with at least one reply, removes inner comments whose status is 1 and
     * lowers repliedCount by the number removed; for example 4 replies with two of status 1 leave
     * 2.
     */
    private void removeDeletedInnerComments(List<Comment> comments) {

        for (Comment comment : comments) {
            if (comment.repliedCount < 1L) {
                continue;
            }
            int i = 0;
            Iterator<Comment> iterator = comment.mInnerComments.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().status == 1) {
                    iterator.remove();
                    i++;
                }
            }
            comment.repliedCount -= i;
        }
    }

    /**
     * Removes reported replies from the given list itself, so the list must be mutable; returns
     * that same list and the number removed, or the null or empty input with 0.
     */
    private FilterComment filterReportedReplies(List<Comment> replyList) {

        FilterComment filterComment = new FilterComment();
        if (ListUtils.isEmpty(replyList)) {
            filterComment.commentList = replyList;
            filterComment.commentCount = 0;
        } else {
            int count = 0;
            Iterator<Comment> iterator = replyList.iterator();
            while (iterator.hasNext()) {
                Comment reply = iterator.next();
                if (reply.beReported) {
                    iterator.remove();
                    count++;
                }
            }
            filterComment.commentList = replyList;
            filterComment.commentCount = count;
        }
        return filterComment;
    }

    /**
     * Reads the per-video flag that the response callbacks set when the filter dropped something;
     * false while no item is bound.
     */
    private boolean canShowComments() {

        if (currentItem == null) {
            return false;
        }
        String videoId = currentItem.videoId;
        return SmallVideoSettings.getInstance().hasFiltered(videoId);
    }

    /**
     * Builds a query aimed at one comment, picked by replyLevel, with cursor 0. Level 1 passes no
     * reply; levels 2 and 3 pass replyId; level 4 passes a path such as "r2,r1" from replyId and
     * parentReplyId; other levels use the overload without a reply argument. Levels 2 and 3 read
     * the source field, which bindItem has already set to the same value.
     */
    private void buildQueryInput(CommentPopupViewItem item, String source) {

        String commentId = item.commentId;
        boolean bHasPlaying = PlayerStateManager.getInstance().isPlaying(item.videoId, item.sourceType);
        switch (item.replyLevel) {
            case 1:
                queryInput = new CommentQueryInput(item.ownerId, item.userId, item.extraFifteen, item.videoId, item.channelId, 0L, item.sourceType, item.commentId, null, commentId, source, bHasPlaying);
                break;
            case 2:
            case 3:
                queryInput = new CommentQueryInput(item.ownerId, item.userId, item.extraFifteen, item.videoId, item.channelId, 0L, item.sourceType, item.commentId, item.replyId, commentId, this.source, bHasPlaying);
                break;
            case 4:
                String replyPath = item.replyId + "," + item.parentReplyId;
                queryInput = new CommentQueryInput(item.ownerId, item.userId, item.extraFifteen, item.videoId, item.channelId, 0L, item.sourceType, item.commentId, replyPath, commentId, source, bHasPlaying);
                break;
            default:
                queryInput = new CommentQueryInput(item.ownerId, item.userId, item.extraFifteen, item.videoId, item.channelId, 0L, item.sourceType, item.commentId, commentId, source, bHasPlaying);
                break;
        }
        queryInput.mCommentVersion = commentVersion;
        queryInput.commentCountFrom = "1";
    }

    /**
     * Clears the per-video filter flag before a fresh first-page request so the last result is not
     * carried over.
     */
    private void resetFilterState() {
        String videoId;
        if (this.currentItem == null) {
            videoId = null;
        } else {
            videoId = currentItem.videoId;
        }
        SmallVideoSettings.getInstance().setHasFiltered(videoId, false);
    }

    @Override
    public void setComments(List<Comment> comments) {

        this.comments = comments;
    }

    /**
     * A new comment goes to the front of the pending entries and of the list, or to index 1 when
     * it shows the video title and the list is not empty, keeping the first entry on top. State 3
     * makes a later loadData replay the list instead of requesting.
     */
    @Override
    public void addComment(Comment comment) {

        if (comment == null) {
            return;
        }
        pendingComments.add(0, comment);
        if (comment.isShowVideoTitle && comments.size() >= 1) {
            comments.add(1, comment);
        } else {
            comments.add(0, comment);
        }
        removeDeletedInnerComments(pendingComments);
        removeDeletedInnerComments(comments);
        // Without a bound item the lists change but the count and the view do not.
        if (currentItem == null) {
            return;
        }
        currentItem.commentCount++;
        setCommentCount(currentItem.commentCount);
        if (view != null) {
            view.insertComment(comments, comment, 2);
        }
        loadState = 3;
    }

    @Override
    public void replaceTopComment(Comment comment) {

        if (ListUtils.isEmpty(comments)) {
            return;
        }
        // Replaces the first entry only when its commentType is 1; an empty list is left alone.
        if (comments.get(0).commentType == 1) {
            comments.set(0, comment);
        }
    }

    @Override
    public void insertTopComment(Comment comment) {

        // Does not stack a second commentType 1 entry on top; the flag records whether one was
        // added so pending entries go below it.
        if (comments.size() != 0 && comments.get(0).commentType == 1) {
            prepended = false;
        } else {
            comments.add(0, comment);
            prepended = true;
        }
    }

    @Override
    public void prependComments(List<Comment> comments) {

        // The parameter shadows the field; the field is created if missing before the empty check,
        // and each added comment raises the bound item's count by one.
        if (pendingComments == null) {
            pendingComments = new ArrayList<>();
        }
        if (ListUtils.isEmpty(comments)) {
            return;
        }
        pendingComments.addAll(0, comments);
        currentItem.commentCount += comments.size();
    }

    @Override
    public void removePendingComment(int position) {

        // The count drops even when position is past the end and nothing is removed.
        currentItem.commentCount--;
        if (position < pendingComments.size()) {
            pendingComments.remove(position);
        }
    }

    @Override
    public int getLoadState() {

        return loadState;
    }

    /**
     * On the first call with pending entries they are inserted and shown with no request; that
     * sets loadState to 3, so later calls replay the list and only loadNextPage reaches the
     * server. Otherwise 0 requests, 1 shows the empty result, 2 repeats the failure, 3 replays the
     * list, and any other value clears the filter flag and requests.
     */
    public void loadData() {

        if (pendingComments.size() > 0 && !pendingShown) {
            pendingShown = true;
            insertPendingComments(pendingComments);
            return;
        }
        pendingShown = true;
        switch (loadState) {
            case 0:
                pageLoader.load(queryInput, -1);
                break;
            case 2:
                if (view != null) {
                    view.onFailed(0);
                }
                break;
            case 3:
                if (view != null) {
                    view.addComments(comments, 0);
                }
                break;
            case 1:
                if (view != null) {
                    view.showLoadResult(0, canShowComments());
                }
                break;
            default:
                resetFilterState();
                pageLoader.load(queryInput, -1);
                break;
        }
    }

    @Override
    public void updateSendStatus(Comment response) {
        // Finds the first pending entry whose non-null hashCode equals the response's; if none
        // matches nothing changes.
        if (ListUtils.isEmpty(pendingComments)) {
            return;
        }
        int commentIndex = -1;
        for (int i = 0; i < pendingComments.size(); i++) {
            String hashCode = pendingComments.get(i).hashCode;
            if (hashCode != null && hashCode.equals(response.hashCode)) {
                commentIndex = i;
                break;
            }
        }
        Logger.d(TAG, "update commentIndex: " + commentIndex);
        if (commentIndex == -1) {
            return;
        }
        Comment pending = pendingComments.get(commentIndex);
        switch (response.sendStatus) {
            case 0:
                // On success (status 0) the server response is shown at the pending position and
                // replaces the stored pending entry.
                pendingComments.set(commentIndex, response);
                if (view != null) {
                    view.updateComment(response, commentIndex);
                }
                break;
            // Failed or in-progress statuses (1, 2) are copied onto the pending object, which
            // stays in place; other statuses are ignored. Only pendingComments is updated, not the
            // comments list.
            case 2:
            case 1:
                pending.sendStatus = response.sendStatus;
                pendingComments.set(commentIndex, pending);
                if (view != null) {
                    view.updateComment(pending, commentIndex);
                }
                break;
        }
    }

    @Override
    public void bindItem(CommentPopupViewItem item, String source) {
        if (item == null) {
            return;
        }
        // Rebinding the same videoId is ignored, which preserves the loaded state. Binding a
        // different video resets the list, load states and paging.
        if (this.currentItem != null && TextUtils.equals(this.currentItem.videoId, item.videoId)) {
            return;
        }
        // Runs only when an item was already bound, returning list, states and paging to their
        // starting values; the first bind keeps what the instance already holds.
        if (this.currentItem != null) {
            comments = new ArrayList<>();
            loadState = 0;
            replyLoadState = 0;
            pendingShown = false;
            prepended = false;
            pageNum = initialPageNum;
            hasMore = initialHasMore;
            pcursor = initialPcursor;
        }
        this.currentItem = item;
        this.source = source;
        // The item's cachedComments list itself becomes the pending list, so later adds and
        // removals change the item's list too.
        pendingComments = item.cachedComments;
        // With pending entries, or a bizType outside 34, 35, 611, 623 and 622, a paged query using
        // the current pcursor and pageNum is built; otherwise buildQueryInput builds one aimed at
        // the item's comment. displayMode 4 also sends the item's count.
        if (pendingComments.size() > 0 || (item.bizType != 34 && item.bizType != 35 && item.bizType != 611 && item.bizType != 623 && item.bizType != 622)) {
            queryInput = new CommentQueryInput(
                    item.ownerId,
                    item.userId,
                    item.extraFifteen,
                    item.videoId,
                    item.channelId,
                    pcursor,
                    item.sourceType,
                    source,
                    PlayerStateManager.getInstance().isPlaying(item.videoId, item.sourceType)
            );
            queryInput.mPageNumber = pageNum;
            queryInput.mCommentVersion = commentVersion;
            queryInput.commentCountFrom = "1";
            if (item.displayMode == 4) {
                queryInput.commentCount = item.commentCount;
            }
            queryInput.forbidComment = item.forbidComment;
            return;
        }
        buildQueryInput(item, source);
    }

    /**
     * The parameter shadows the field; pending entries go after a top entry added by
     * insertTopComment, then the whole list is shown.
     */
    private void insertPendingComments(List<Comment> pendingComments) {
        int index = 0;
        if (prepended) {
            index = 1;
        }
        comments.addAll(index, pendingComments);
        if (view != null) {
            view.addComments(comments, 0);
        }
        loadState = 3;
    }

    private void notifyEmptyState() {
        if (view != null) {
            view.showEmptyView();
        }
    }

    private void applyAvatarFrame(String avatarFrame) {
        if (view != null) {
            view.updateAvatarFrame(avatarFrame);
        }
    }

    /**
     * Does nothing without a view, so the item's count is updated only when a view is set.
     */
    private void setCommentCount(int count) {
        if (view == null) {
            return;
        }
        view.updateCount(count);
        currentItem.commentCount = count;
    }

    @Override
    public void loadNextPage() {
        // Requests only while more pages exist and the last follow-up page was not empty;
        // otherwise the view gets an end-of-list result.
        if (replyLoadState != 1 && hasMore) {
            // For bizType 104 and 611 the input is rebuilt with cursor 0 and no reply target, and
            // it replaces queryInput for later requests and retry; other items send the input
            // built in bindItem.
            if (currentItem.bizType == 104 || currentItem.bizType == 611) {
                queryInput = new CommentQueryInput(
                        currentItem.ownerId,
                        currentItem.userId,
                        currentItem.extraFifteen,
                        currentItem.videoId,
                        currentItem.channelId,
                        0L,
                        currentItem.sourceType,
                        null,
                        null,
                        currentItem.commentId,
                        source,
                        PlayerStateManager.getInstance().isPlaying(currentItem.videoId, currentItem.sourceType)
                );
            }
            nextPageLoader.load(queryInput, 1);
        } else {
            if (view != null) {
                view.showLoadResult(1, canShowComments());
            }
        }
    }

    @Override
    public void setView(@NonNull CommentView2 view) {

        // Every view call in this class is null-checked, so calls made before setView only change
        // state.
        this.view = view;
    }

    @Override
    public CommentPopupViewItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Marks load type arguments; this class passes 0 for a full list, 1 for an appended page and 2
     * for insertComment.
     */
    public @interface CommentLoadType {
    }

    @Override
    public void retry() {
        // Clears the list in place, which also empties a list passed to setComments, then requests
        // the first page and resets both states; pending entries are not inserted again because
        // pendingShown is unchanged.
        resetFilterState();
        comments.clear();
        pageLoader.load(queryInput, -1);
        loadState = 0;
        replyLoadState = 0;
    }


    /**
     * View contract; the last five methods have empty defaults, so an implementer overrides only
     * the ones it needs.
     */
    public interface CommentView2 {

        void addComments(List<Comment> result, @CommentLoadType int arg);

        void showLoadResult(@CommentLoadType int arg, boolean showMore);

        void onFailed(@CommentLoadType int arg);

        /**
         * When false, first-page results are cached through PlayRecordManager instead of being
         * shown.
         */
        boolean isViewActive();

        void updateHasMore(boolean hasMore);

        void updatePageNum(int pageNum);

        void updatePcursor(long pcursor);

        default void updateComment(Comment comment, int index) {

        }

        default void insertComment(List<Comment> comments, Comment comment, @CommentLoadType int type) {

        }

        default void showEmptyView() {

        }

        default void updateAvatarFrame(String frame) {

        }

        default void updateCount(int count) {

        }
    }
}
