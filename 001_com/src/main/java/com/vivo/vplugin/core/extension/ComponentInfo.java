/*
 * Holds one constant: a single string of fully qualified activity class names joined by commas.
 * The @Keep annotation keeps the class and its field from being removed or renamed by code
 * shrinking, so the value can still be found by name. Code that reads the value must split it on
 * commas itself. The string contains no spaces, so each piece is a class name exactly as written.
 */
package com.vivo.vplugin.core.extension;

import androidx.annotation.Keep;

@Keep
public final class ComponentInfo {
    /**
     * Entries are joined with commas only, and there is no comma after the last name, so splitting
     * on "," gives exactly one element per class name. A new entry must keep that shape, because a
     * stray space or a doubled comma would produce a name that matches no class, or an empty
     * element.
     */
    public static final String kxk_ACTIVITIES = "com.quadedor.vv.baselibrary.webview.WebViewActivity,com.quadedor.vv.baselibrary.webview.FeedBackWebViewActivity," +
            "com.quadedor.vv.share.qq.ShareQzoneActivity,com.quadedor.vv.share.qq.ShareQQFriendActivity," +
            "com.tencent.tauth.AuthActivity,com.tencent.connect.common.AssistActivity," +
            "com.quadedor.vv.share.wechat.ShareWXFriendActivity,com.quadedor.vv.share.wechat.ShareWXTimelineActivity," +
            "com.quadedor.vv.share.weibo.ShareWeiboActivity,com.sina.weibo.sdk.share.WbShareResultActivity," +
            "com.quadedor.vv.comment.activity.CommentGifDetailActivity," +
            "com.quadedor.vv.online.ui.CommonWebViewActivity," +
            "com.quadedor.vv.online.accusation.InfringeComplaintActivity," +
            "com.quadedor.vv.online.ui.CommonEditActivity,com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity," +
            "com.quadedor.vv.small.videocontainer.secondary.UgcLightSmallVideoDetailActivity," +
            "com.quadedor.vv.small.videocontainer.secondary.IVideoPushSmallVideoDetailUgcActivity," +
            "com.quadedor.vv.small.ugcsdk.UgcSdkSmallMainDetailActivity," +
            "com.quadedor.vv.aggregation.activity.AggregationDetailActivity," +
            "com.quadedor.vv.small.aggregate.activity.AggregateActivity," +
            "com.quadedor.vv.small.topic.OperationTopicActivity," +
            "com.quadedor.vv.small.interest.interestmore.InterestMoreActivity," +
            "com.quadedor.vv.ad.feedback.UgcSdkAdFeedbackWebViewActivity," +
            "com.quadedor.vv.note.ui.NoteActivity," +
            "com.quadedor.vv.uploader.ugcuploader.activity.UgcUploaderActivity," +
            "com.quadedor.vv.uploader.minecollections.MineCollectionsActivity," +
            "com.quadedor.vv.search.activity.UgcSearchActivity," +
            "com.quadedor.vv.ad.view.sixelements.AdSixInfoActivity," +
            "com.quadedor.vv.ad.view.sixelements.AdPrivacyActivity," +
            "com.vivo.installer.SuperActivity,com.sina.weibo.sdk.web.WeiboSdkWebActivity," +
            "com.sina.weibo.sdk.share.WbShareTransActivity,com.sina.weibo.sdk.share.WbShareToStoryActivity";
}
