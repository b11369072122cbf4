/*
 * A plugin service registered through AutoService as a VPluginServiceApi. It routes named commands
 * from the host to UGC jump helpers, emoji text utilities, SDK init and warm-up handling.
 * doExecute returns a command's result, or null for unknown names, a wrong bean type or commands
 * with no result. doExecuteWithCallback runs commands that return nothing. In both, exceptions are
 * rethrown in debug builds and logged otherwise.
 */
package com.vivo.ugc;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.google.auto.service.AutoService;
import com.quadedor.vv.comment.widget.EmojiSpanProcessor;
import com.quadedor.vv.export.VExport;
import com.quadedor.vv.small.warmup.WarmupDataManager;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.plugin.PluginLightLoader;
import com.vivo.mirafen.news.ugcvideo.KxkSdkPluginConvertBean;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.ic.light.spi.VPluginServiceApi;

import emoji.EmojiTextUtils;

import java.util.Map;

import cache.ShareCacheManager;

@AutoService(VPluginServiceApi.class)
public class KxkSdkVExportCommand implements VPluginServiceApi {
    private static final String TAG = "KxkSdkVExportCommand";

    @Override
    public String apiName() {
        // The service name reported is the class tag.
        return TAG;
    }

    @Override
    public Object doExecute(Object bean, String mName) {
        try {
            // A null command name makes the switch throw a NullPointerException, which the catch
            // below handles.
            switch (mName) {
                case "jumpUgcVideo":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        return jumpUgcVideo((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                case "jumpUgcNotePage":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        return jumpUgcNotePage((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                case "jumpSmallVideoMoreUgc":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        return jumpSmallVideoMoreUgc((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                case "filterImageParams":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        return filterImageParams((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                case "getEmojiMap":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        return getEmojiMap((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                case "initKxkSDK":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        initKxkSDK((KxkSdkPluginConvertBean) bean);
                        // Reports true whenever the bean type matches, even if initKxkSDK skipped
                        // initialization because the context was not an Application.
                        return true;
                    }
                    break;
                case "handleKxkSdkEmojiText":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        return handleKxkSdkEmojiText((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                case "jumpUgcSearchPage":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        // Runs the jump but returns null, since the case only breaks.
                        jumpUgcSearchPage((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                case "notifyKxkWarmupData":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        // Falls through to default, which only breaks, so this command also yields
                        // null.
                        notifyKxkWarmupData((KxkSdkPluginConvertBean) bean);
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            if (BaseUtils.isDebugVersion()) {
                // Rethrowing without a throws clause compiles because the try body throws only
                // unchecked exceptions and e is effectively final.
                throw e;
            }
            Log.d(TAG, " doExecute exception: ", e);
        }
        return null;
    }

    private void jumpUgcFromAuthorPage(KxkSdkPluginConvertBean bean) {
        // Bean fields are passed by position, so their order must match the helper's parameter
        // list.
        UgcJumpHelperCommand.jumpUgcFromAuthorPage(bean.context, bean.authorInfo, bean.videoId,
                bean.position,
                bean.videoType,
                bean.hasMore, bean.likeNumbs, bean.isLiked, bean.shareUrl, bean.commentCount, bean.isFormComment, bean.coverUrl);
    }

    private void closeUgcCommentPopupView() {
        VExport.getInstance().closeUgcCommentPopupView();
    }

    private String getHostEntrance(String entrance) {
        // Maps host entrance constant names to lowercase reporting values. Unknown names give
        // null, and a null entrance throws a NullPointerException in the switch, which the
        // dispatcher's catch handles.
        switch (entrance) {
            case "ENTRANCE_MIRAFEN_NEWS_FLOW":
                return "mirafen_news_flow";
            case "ENTRANCE_MIRAFEN_RECOMMENT_CHANNEL":
                return "mirafen_recommend_channel";
            case "ENTRANCE_MIRAFEN_BANNER_SEARCH":
                return "mirafen_banner_search";
            case "ENTRANCE_MIRAFEN_DOUBLE_REC":
                return "mirafen_double_column";
            case "ENTRANCE_MIRAFEN_DOUBLE_VIDEO":
                return "mirafen_double_video";
            case "ENTRANCE_MIRAFEN_READING_LIKE":
                return "mirafen_reading_like";
            case "ENTRANCE_MIRAFEN_READING_COMMENT":
                return "mirafen_reading_comment";
            case "ENTRANCE_MIRAFEN_READING_HISTORY":
                return "mirafen_reading_history";
            case "ENTRANCE_MIRAFEN_READING_SAVE":
                return "mirafen_reading_save";
            case "ENTRANCE_MIRAFEN_READING_SHARE":
                return "mirafen_reading_share";
            case "ENTRANCE_MIRAFEN_NOTIFY_COMMENT":
                return "mirafen_notify_comment";
            case "ENTRANCE_MIRAFEN_NOTIFY_LIKE":
                return "mirafen_notify_like";
            default:
                return null;
        }
    }

    private CharSequence handleKxkSdkEmojiText(KxkSdkPluginConvertBean bean) {
        CharSequence text = bean.originalText;
        if (!TextUtils.isEmpty(text)) {
            if (PluginLightLoader.INSTANCE.isKxkSuccessInitialized()) {
                // kxk未初始化或者初始化失败的话，不执行
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // The figure-mode flag is false only when picMode is 0 and no-image mode is off.
                // For example, picMode 0 with no-image mode on gives true, and picMode 1 always
                // gives true.
                EmojiSpanProcessor.getInstance().convertEmojiWithFigureMode(PluginLightLoader.INSTANCE.getKxkInitApplication(), builder, bean.textSize, !(bean.picMode == 0 && !ShareCacheManager.getInstance().isNoImageMode()));
                return builder;
            }
        }
        // Null or empty text, and text that was not converted, is returned as given.
        return text;
    }

    private Map<String, String> getEmojiMap(KxkSdkPluginConvertBean bean) {
        return EmojiTextUtils.getEmojiMap(bean.content);
    }

    private String filterImageParams(KxkSdkPluginConvertBean bean) {
        return EmojiTextUtils.filterImageParams(bean.content);
    }

    private int getPageFrom(int from) {
        // Maps 3 to 1002, 2 to 1003 and 4 to 1004; every other value, including 1, gives 1001.
        switch (from) {
            case 3:
                return 1002;
            case 2:
                return 1003;
            case 4:
                return 1004;
            default:
                return 1001;
        }
    }

    private void preloadFirstFrame(KxkSdkPluginConvertBean bean) {
        UgcVideoInfo info = bean.ugcVideoInfo;
        NewsInfo newsInfo = bean.info;
        // Both the video info and the news info are required; otherwise nothing is preloaded.
        if (info != null && newsInfo != null) {
            VExport.getInstance().preloadFirstFrame(info.getFirstFrameUrl(), info.getWidth(), info.getHeight(), newsInfo.getNewsArticlrNo());
        }
    }

    private boolean jumpUgcVideo(KxkSdkPluginConvertBean bean) {
        // The play scene is marked with the same mapped entrance before the jump is made.
        VExport.getInstance().markPlaySceneStart(bean.context, getHostEntrance(bean.entrance));
        return UgcJumpHelperCommand.jumpUgcVideo(bean.context,
                bean.info, getPageFrom(bean.from), getHostEntrance(bean.entrance), bean.isFromSwitchPlayModel);
    }

    private boolean jumpSmallVideoMoreUgc(KxkSdkPluginConvertBean bean) {
        return UgcJumpHelperCommand.jumpSmallVideoMoreUgc(bean.context, getPageFrom(bean.from), getHostEntrance(bean.entrance));
    }

    private boolean jumpUgcNotePage(KxkSdkPluginConvertBean bean) {
        return UgcJumpHelperCommand.jumpUgcNotePage(bean.context, bean.info, getPageFrom(bean.from), getHostEntrance(bean.entrance));
    }

    private void jumpUgcSearchPage(KxkSdkPluginConvertBean bean) {
        VExport.getInstance().markPlaySceneStart(bean.context, getHostEntrance(bean.entrance));
        UgcJumpHelperCommand.jumpUgcSearchPage(bean.context);
    }

    private void initKxkSDK(KxkSdkPluginConvertBean bean) {
        // Only an Application context starts initialization; any other context is ignored.
        if (bean.context instanceof Application) {
            UgcInitCommandKt.initKxkSDK((Application) bean.context);
        }
    }

    private void notifyKxkWarmupData(KxkSdkPluginConvertBean bean) {
        // All three are required; a missing package name or deep-link URL skips the warm-up
        // handling.
        if (null != bean && null != bean.fromPkgName && null != bean.dpUrl) {
            WarmupDataManager.getInstance().handleFromDp(bean.fromPkgName, bean.dpUrl);
        }
    }

    @Override
    public void doExecuteWithCallback(Object bean, String mName, OnCommandExecuteCallback callback) {
        try {
            // Only commands with no result are routed here.
            switch (mName) {
                case "closeUgcCommentPopupView":
                    closeUgcCommentPopupView();
                    break;
                case "preloadFirstFrame":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        preloadFirstFrame((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                case "jumpUgcFromAuthorPage":
                    if (bean instanceof KxkSdkPluginConvertBean) {
                        jumpUgcFromAuthorPage((KxkSdkPluginConvertBean) bean);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            if (BaseUtils.isDebugVersion()) {
                throw e;
            }
            Log.d(TAG, " doExecuteWithCallback exception: ", e);
        }
    }

}
