/*
 * Runs RecyclerView item animations in stages. Each animate* call only records the request in a
 * pending list and prepares the view; runPendingAnimations then starts removals at once, moves and
 * changes after the remove duration, and additions after removal time plus the longer of move and
 * change. While a stage waits for its posted delay, its copied batch sits in movesList,
 * changesList or additionsList. Running holders are tracked in four protected lists, and every end
 * listener calls dispatchFinishedWhenDone, which reports completion only when isRunning finds
 * every list empty. endAnimation and endAnimations jump one holder, or all holders, to their final
 * state from any of these stages.
 */
package com.vivo.mirafen.basemodules.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * DefaultItemAnimator whose bookkeeping is open to subclasses: the running-animation lists, the
 * ChangeInfo record and the per-item animate*Impl hooks can be used or overridden, and additions
 * are started with their count and order so subclasses can stagger them.
 */
public class MirafenCardDefaultItemAnimator extends DefaultItemAnimator {
    /** The interpolator used by the base animations (the ValueAnimator default). */
    public static final TimeInterpolator p = new ValueAnimator().getInterpolator();

    /**
     * Requests recorded by the animate* calls and held here until runPendingAnimations moves them
     * on; endAnimation can still take a holder out of them before they start.
     */
    private final ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    private final ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Batches already taken from the pending lists but still waiting for their posted delay; each
     * stays here until its runnable has started every item, so isRunning and endAnimation can
     * still find holders in it.
     */
    private final ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();
    private final ArrayList<ArrayList<MoveInfo>> movesList = new ArrayList<>();
    private final ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<>();

    /**
     * Holders whose ViewPropertyAnimator has started and not yet ended; protected so overrides of
     * the *Impl hooks can add and remove their own holders and keep isRunning and
     * dispatchFinishedWhenDone correct.
     */
    protected ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    protected ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    protected ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    protected ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    /**
     * Start and end positions of one pending move; fromX and fromY already include any translation
     * the view had when the move was requested.
     */
    private static class MoveInfo {
        public RecyclerView.ViewHolder holder;
        public int fromX, fromY, toX, toY;

        MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * One change: the holder leaving and the one taking its place, with layout positions before
     * and after. Either holder is set to null once endAnimation or endAnimations finishes that
     * side. The two-argument constructor leaves all positions at zero.
     */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder, newHolder;
        public int fromX, fromY, toX, toY;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                int fromX, int fromY, int toX, int toY) {
            this(oldHolder, newHolder);
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

        @Override
        public String toString() {
            return "ChangeInfo{oldHolder=" + oldHolder + ", newHolder=" + newHolder + ", fromX=" + fromX
                    + ", fromY=" + fromY + ", toX=" + toX + ", toY=" + toY + '}';
        }
    }

    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !pendingRemovals.isEmpty();
        boolean movesPending = !pendingMoves.isEmpty();
        boolean changesPending = !pendingChanges.isEmpty();
        boolean additionsPending = !pendingAdditions.isEmpty();
        // Nothing queued: return without posting any runnable or touching the batch lists.
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return;
        }
        // Removals have no delay; each view starts fading to alpha 0 now.
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            animateRemoveImpl(holder);
        }
        pendingRemovals.clear();
        if (movesPending) {
            // The batch is copied and registered in movesList before pendingMoves is cleared, so a
            // request arriving during the delay goes into a new batch and endAnimation can still
            // reach this one.
            final ArrayList<MoveInfo> moves = new ArrayList<>(pendingMoves);
            movesList.add(moves);
            pendingMoves.clear();
            Runnable mover = () -> {
                for (MoveInfo moveInfo : moves) {
                    animateMoveImpl(moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY);
                }
                moves.clear();
                movesList.remove(moves);
            };
            // With removals running, moves wait one remove duration so items slide into space that
            // has already faded. The runnable is posted on the first moving view, which exists
            // because movesPending was true.
            if (removalsPending) {
                ViewCompat.postOnAnimationDelayed(moves.get(0).holder.itemView, mover, getRemoveDuration());
            } else {
                mover.run();
            }
        }
        if (changesPending) {
            // Changes are staged like moves: delayed by the remove duration only when removals
            // exist, and otherwise run at once, side by side with any moves.
            final ArrayList<ChangeInfo> changes = new ArrayList<>(pendingChanges);
            changesList.add(changes);
            pendingChanges.clear();
            Runnable changer = () -> {
                for (ChangeInfo change : changes) {
                    animateChangeImpl(change);
                }
                changes.clear();
                changesList.remove(changes);
            };
            if (removalsPending) {
                ViewCompat.postOnAnimationDelayed(changes.get(0).oldHolder.itemView, changer, getRemoveDuration());
            } else {
                changer.run();
            }
        }
        if (additionsPending) {
            final ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
            additionsList.add(additions);
            pendingAdditions.clear();
            // Each holder is passed the batch size and its index, so three additions start as (h0,
            // 3, 0), (h1, 3, 1) and (h2, 3, 2).
            Runnable adder = () -> {
                int size = additions.size();
                for (int i = 0; i < size; i++) {
                    animateAddImpl(additions.get(i), size, i);
                }
                additions.clear();
                additionsList.remove(additions);
            };
            if (removalsPending || movesPending || changesPending) {
                // Additions wait for the other stages: removal time plus the longer of move and
                // change, since those two run in parallel. For example, a remove of 120 ms, a move
                // of 250 ms and no changes gives 120 + max(250, 0) = 370 ms.
                long removeDuration = removalsPending ? getRemoveDuration() : 0;
                long moveDuration = movesPending ? getMoveDuration() : 0;
                long changeDuration = changesPending ? getChangeDuration() : 0;
                long totalDelay = removeDuration + Math.max(moveDuration, changeDuration);
                ViewCompat.postOnAnimationDelayed(additions.get(0).itemView, adder, totalDelay);
            } else {
                adder.run();
            }
        }
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        // resetAnimation ends whatever the holder is already doing and restores the base
        // interpolator, so the fade starts from a settled view.
        resetAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    /**
     * Fades the view to alpha 0 over the remove duration. At the end alpha goes back to 1 because
     * the view may be recycled and shown again; then the holder leaves removeAnimations and
     * completion is checked.
     */
    public void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        removeAnimations.add(holder);
        animation.setDuration(getRemoveDuration()).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                view.setAlpha(1);
                dispatchRemoveFinished(holder);
                removeAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        resetAnimation(holder);
        // Alpha is set to 0 here so the new item stays invisible through the delay before the
        // addition stage.
        holder.itemView.setAlpha(0);
        pendingAdditions.add(holder);
        return true;
    }

    /**
     * Starts the add animation of one holder; totalSize is the number of additions started in this
     * pass and index the holder's order among them.
     */
    public void animateAddImpl(final RecyclerView.ViewHolder holder, int totalSize, int index) {
        // This base hook ignores totalSize and index and starts every item together, fading from
        // the 0 set in animateAdd up to 1.
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        addAnimations.add(holder);
        animation.alpha(1).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel, alpha snaps to 1 so the item is not left invisible; onAnimationEnd
                // still follows the cancel and does the bookkeeping.
                view.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                dispatchAddFinished(holder);
                addAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public boolean animateMove(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // The current translation is folded into the start position, so a move requested partway
        // through an earlier one continues from where the view appears. Example: fromY 100 with
        // translationY -20 is treated as 80; toY 200 gives deltaY 120, and the view is offset by
        // -120, so it still shows at 80.
        fromX += (int) holder.itemView.getTranslationX();
        fromY += (int) holder.itemView.getTranslationY();
        resetAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // No distance to cover: report the move finished at once and return false, so this call
        // needs no runPendingAnimations.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    public void animateMoveImpl(final RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        final int deltaX = toX - fromX;
        final int deltaY = toY - fromY;
        // Only the axes that moved are animated back to translation 0. Duration and listener are
        // then set on the same ViewPropertyAnimator, because view.animate() returns that view's
        // one animator.
        if (deltaX != 0) {
            view.animate().translationX(0);
        }
        if (deltaY != 0) {
            view.animate().translationY(0);
        }
        final ViewPropertyAnimator animation = view.animate();
        moveAnimations.add(holder);
        animation.setDuration(getMoveDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                dispatchMoveStarting(holder);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled move jumps straight to its destination by clearing the translation
                // on the moved axes.
                if (deltaX != 0) {
                    view.setTranslationX(0);
                }
                if (deltaY != 0) {
                    view.setTranslationY(0);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                dispatchMoveFinished(holder);
                moveAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromLeft, int fromTop, int toLeft, int toTop) {
        // When the old and new holder are the same object, the change is handled as a plain move
        // of that view.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        // Translation and alpha are read before resetAnimation and written back after it, because
        // ending earlier animations would jump the view to its end values; the old view must fade
        // from where it currently is.
        final float prevTranslationX = oldHolder.itemView.getTranslationX();
        final float prevTranslationY = oldHolder.itemView.getTranslationY();
        final float prevAlpha = oldHolder.itemView.getAlpha();
        resetAnimation(oldHolder);
        // The old view's leftover translation is subtracted. Example: fromLeft 0, toLeft 50 and
        // prevTranslationX 10 give deltaX 40, so the new view starts at translation -40.
        int deltaX = (int) (toLeft - fromLeft - prevTranslationX);
        int deltaY = (int) (toTop - fromTop - prevTranslationY);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        // With no new holder, only the old view is prepared and later animated.
        if (newHolder != null) {
            resetAnimation(newHolder);
            newHolder.itemView.setTranslationX(-deltaX);
            newHolder.itemView.setTranslationY(-deltaY);
            newHolder.itemView.setAlpha(0);
        }
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
        return true;
    }

    public void animateChangeImpl(final ChangeInfo changeInfo) {
        final RecyclerView.ViewHolder holder = changeInfo.oldHolder;
        // The old view slides by the layout distance while fading out, and the new view slides
        // from its negative offset to 0 while fading in. Both run for the change duration at the
        // same time and report separately, with true marking the old side.
        final View view = holder == null ? null : holder.itemView;
        final RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
        final View newView = newHolder != null ? newHolder.itemView : null;
        if (view != null) {
            final ViewPropertyAnimator oldViewAnim = view.animate().setDuration(getChangeDuration());
            changeAnimations.add(changeInfo.oldHolder);
            oldViewAnim.translationX(changeInfo.toX - changeInfo.fromX);
            oldViewAnim.translationY(changeInfo.toY - changeInfo.fromY);
            oldViewAnim.alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    dispatchChangeStarting(changeInfo.oldHolder, true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    oldViewAnim.setListener(null);
                    // The old view's alpha and translation are reset after the fade, so a recycled
                    // view is shown normally.
                    view.setAlpha(1);
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    dispatchChangeFinished(changeInfo.oldHolder, true);
                    changeAnimations.remove(changeInfo.oldHolder);
                    dispatchFinishedWhenDone();
                }
            }).start();
        }
        if (newView != null) {
            final ViewPropertyAnimator newViewAnimation = newView.animate();
            changeAnimations.add(changeInfo.newHolder);
            newViewAnimation.translationX(0).translationY(0).setDuration(getChangeDuration())
                    .alpha(1).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            dispatchChangeStarting(changeInfo.newHolder, false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            newViewAnimation.setListener(null);
                            newView.setAlpha(1);
                            newView.setTranslationX(0);
                            newView.setTranslationY(0);
                            dispatchChangeFinished(changeInfo.newHolder, false);
                            changeAnimations.remove(changeInfo.newHolder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
    }

    private void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        // Walks backward so removals do not shift unvisited indices; an info is dropped only once
        // both of its holders have been finished and set to null.
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = infoList.get(i);
            if (endChangeAnimationIfNecessary(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    infoList.remove(changeInfo);
                }
            }
        }
    }

    private void endChangeAnimationIfNecessary(ChangeInfo changeInfo) {
        if (changeInfo.oldHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder);
        }
        if (changeInfo.newHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder);
        }
    }

    /**
     * Returns false when item belongs to neither side. Otherwise it nulls that side, puts the view
     * at alpha 1 with no translation, and reports the change finished, with oldItem telling which
     * side it was.
     */
    private boolean endChangeAnimationIfNecessary(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        boolean oldItem = false;
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
            oldItem = true;
        } else {
            return false;
        }
        item.itemView.setAlpha(1);
        item.itemView.setTranslationX(0);
        item.itemView.setTranslationY(0);
        dispatchChangeFinished(item, oldItem);
        return true;
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        final View view = item.itemView;
        // Cancelling first fires the cancel and end listeners of a running animation, which
        // restore the view and take the holder out of the running lists. The rest clears the
        // holder from every pending list and waiting batch.
        view.animate().cancel();
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = pendingMoves.get(i);
            if (moveInfo.holder == item) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(item);
                pendingMoves.remove(i);
            }
        }
        endChangeAnimation(pendingChanges, item);
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1);
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1);
            dispatchAddFinished(item);
        }
        // Waiting batches are searched too, because a holder can sit in one between
        // runPendingAnimations and its delayed runnable; emptied batches are dropped so isRunning
        // can become false.
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            endChangeAnimation(changes, item);
            if (changes.isEmpty()) {
                changesList.remove(i);
            }
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                if (moveInfo.holder == item) {
                    view.setTranslationY(0);
                    view.setTranslationX(0);
                    dispatchMoveFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        movesList.remove(i);
                    }
                    // Stops after the first match in this batch and moves on to the next batch.
                    break;
                }
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(i);
            if (additions.remove(item)) {
                view.setAlpha(1);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    additionsList.remove(i);
                }
            }
        }
        // The holder is also removed from the running lists directly, so the completion check
        // below sees its final state.
        removeAnimations.remove(item);
        addAnimations.remove(item);
        changeAnimations.remove(item);
        moveAnimations.remove(item);
        dispatchFinishedWhenDone();
    }

    private void resetAnimation(RecyclerView.ViewHolder holder) {
        // The base interpolator is restored before ending, so an interpolator a subclass set on
        // the shared ViewPropertyAnimator does not carry into the next base animation.
        holder.itemView.animate().setInterpolator(p);
        endAnimation(holder);
    }

    @Override
    public boolean isRunning() {
        // True while anything is pending, waiting in a batch or running; dispatchFinishedWhenDone
        // depends on every list being emptied when work ends.
        return !pendingAdditions.isEmpty() || !pendingChanges.isEmpty() || !pendingMoves.isEmpty()
                || !pendingRemovals.isEmpty() || !moveAnimations.isEmpty() || !removeAnimations.isEmpty()
                || !addAnimations.isEmpty() || !changeAnimations.isEmpty() || !movesList.isEmpty()
                || !additionsList.isEmpty() || !changesList.isEmpty();
    }

    /** Reports the end of all animations once nothing is pending or running. */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimations() {
        // Pending work is finished without animation: moved views drop their offset, added views
        // become visible, and removals only report, since their fade never started.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo item = pendingMoves.get(i);
            View view = item.holder.itemView;
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchMoveFinished(item.holder);
            pendingMoves.remove(i);
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            dispatchRemoveFinished(pendingRemovals.get(i));
            pendingRemovals.remove(i);
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingAdditions.get(i);
            item.itemView.setAlpha(1);
            dispatchAddFinished(item);
            pendingAdditions.remove(i);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            endChangeAnimationIfNecessary(pendingChanges.get(i));
        }
        pendingChanges.clear();
        // When only pending work existed, clearing it has already emptied every list, and the
        // method stops here.
        if (!isRunning()) {
            return;
        }
        // Batches still waiting for their delay are finished item by item; when their runnables
        // fire later, they find empty lists and start nothing.
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                View view = moveInfo.holder.itemView;
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchMoveFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    movesList.remove(moves);
                }
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);
                item.itemView.setAlpha(1);
                dispatchAddFinished(item);
                additions.remove(j);
                if (additions.isEmpty()) {
                    additionsList.remove(additions);
                }
            }
        }
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                endChangeAnimationIfNecessary(changes.get(j));
                if (changes.isEmpty()) {
                    changesList.remove(changes);
                }
            }
        }
        // Running ViewPropertyAnimators are cancelled last; their listeners restore each view and
        // remove its holder from the list being walked, which is why cancelAll iterates backward.
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(addAnimations);
        cancelAll(changeAnimations);
        dispatchAnimationsFinished();
    }

    private void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }
}
