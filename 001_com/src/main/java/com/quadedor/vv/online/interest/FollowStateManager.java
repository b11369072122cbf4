/*
 * Keeps two thread-safe sets of up-owner ids: those followed now, and those seen in the loaded
 * follow list. Null ids are ignored by every method. Following adds an id only to the followed
 * set. Unfollowing removes it from both sets, and addToFollowList is the only way into the follow
 * list.
 */
package com.quadedor.vv.online.interest;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** In-memory follow state of up-owners. */
public final class FollowStateManager {
    private static final FollowStateManager INSTANCE = new FollowStateManager();

    private final Set<String> followed = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> followList = Collections.synchronizedSet(new HashSet<String>());

    private FollowStateManager() {
    }

    public static FollowStateManager getInstance() {
        return INSTANCE;
    }

    public void setFollowing(String upId, boolean following) {
        if (upId == null) {
            return;
        }
        if (following) {
            followed.add(upId);
        } else {
            // Unfollowing also drops the id from the follow list, so isInFollowList returns false
            // until addToFollowList runs again.
            followed.remove(upId);
            followList.remove(upId);
        }
    }

    public boolean isFollowed(String upId) {
        return upId != null && followed.contains(upId);
    }

    /** Whether the up-owner is in the loaded follow list. */
    public boolean isInFollowList(String upId) {
        return upId != null && followList.contains(upId);
    }

    public void addToFollowList(String upId) {
        if (upId != null) {
            followList.add(upId);
        }
    }
}
