/*
 * Pairs a nullable author id with a mutable subscribed flag.
 */
package com.vivo.mirafen.news.message

class FollowStatusChangeEvent(var authorId: String?, var isSubscribed: Boolean)
