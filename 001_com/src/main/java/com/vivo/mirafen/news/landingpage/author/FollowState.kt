/*
 * Stages of following and unfollowing an author, each pending, succeeded or failed.
 */
package com.vivo.mirafen.news.landingpage.author

/**
 * Follow author state management
 */
enum class FollowState {
    INIT,
    FOLLOWING,
    FOLLOW_SUC,
    FOLLOW_FAIL,
    CANCELLING_FOLLOW,
    CANCELLING_FOLLOW_SUC,
    CANCELLING_FOLLOW_FAIL
}
