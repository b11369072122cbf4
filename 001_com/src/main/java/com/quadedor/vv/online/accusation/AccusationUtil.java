/*
 * Builds, launches and submits reports against videos and comments, and keeps a per-day counter of
 * successful video reports in the app preferences. Video reports start in startVideoAccusation or
 * startDislikeAccusation, which fill an AccusationData with a tip list and open
 * CommonEditActivity. The data later comes back to submitVideoAccusation or submitAccusation,
 * which join the checked tips into one request. Comment reports go through showCommentAccusation
 * to a dialog and then submitCommentAccusation. A successful video report calls recordAccusation,
 * which feeds the count that isLimitReached checks.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import commentutils.CommentUtils;

import c9.CommentDeleteEvent;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.utils.CommonDialog;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.comment.accusation.AccusationCommentParams;
import com.quadedor.vv.comment.accusation.CommentAccusationReportBean;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceManager;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.accusation.bean.AccusationClickReportBean;
import com.quadedor.vv.online.accusation.net.AccusationRequestInput;
import com.quadedor.vv.online.accusation.net.AccusationRequestOutput;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.AbConfig;
import com.quadedor.vv.online.ui.CommonEditActivity;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.share.base.model.DislikeRequest;
import com.quadedor.vv.share.NegativeFeedbackManager;

import com.quadedor.news.base.utils.DateUtils2;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;
import utils.UriParamUtils;

import eventbus.EventBus;

import hc.H5Config;

import log.Logger;

import player.PlayerStateManager;

import account.CacheManager;

import playrecord.PlayRecordManager;

import app.AppHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xb.CommentAccusationDialog;

public class AccusationUtil {
  /**
   * Preference key for the number of successful reports counted for the day of the last report.
   */
  private static final String KEY_ACCUSATION_COUNT = "accusation_count";
  /**
   * Preference key for the wall-clock millis of the last counted report; it decides whether the
   * stored count still belongs to today.
   */
  private static final String KEY_ACCUSATION_LAST_TIME = "accusation_last_time";

  /**
   * Called from the success callbacks of both video submit paths, so only reports the server
   * accepted add to the daily count.
   */
  static void recordAccusation() {
    saveAccusationRecord();
  }

  /**
   * Returns true once today's count reaches max. A count stored on an earlier day reads as 0, so
   * the limit resets with the day without anything being written. For example, with max 3, a
   * stored count of 3 from yesterday gives 0 >= 3, which is false. A max of 0 or less always
   * returns true.
   */
  public static boolean isLimitReached(int max) {
    int cnt = AppHolder.getInstance().getPreferences().getInt(KEY_ACCUSATION_COUNT, 0);
    long lastTime = AppHolder.getInstance().getPreferences().getLong(KEY_ACCUSATION_LAST_TIME, 0);
    if (!DateUtils2.isToday(lastTime)) {
      cnt = 0;
    }
    return cnt >= max;
  }

  /**
   * Read-reset-increment: a count from a day other than today starts again at 0 before one is
   * added. The timestamp is rewritten on every call, so the next read treats the count as today's.
   * With stored count 2 from yesterday, this writes 1 and now.
   */
  private static void saveAccusationRecord() {
    int cnt = AppHolder.getInstance().getPreferences().getInt(KEY_ACCUSATION_COUNT, 0);

    long lastTime = AppHolder.getInstance().getPreferences().getLong(KEY_ACCUSATION_LAST_TIME, 0);
    if (!DateUtils2.isToday(lastTime)) {
      cnt = 0;
    }

    SharedPreferences.Editor editor = AppHolder.getInstance().getPreferences().edit();
    editor.putInt(KEY_ACCUSATION_COUNT, cnt + 1);
    editor.putLong(KEY_ACCUSATION_LAST_TIME, System.currentTimeMillis());
    // apply() writes asynchronously, but later reads through the same SharedPreferences object
    // already see the new values.
    editor.apply();
  }

  /**
   * After a comment report succeeds, the reported comment is removed. If the video has a play
   * record, a CommentDeleteEvent is posted for whatever listens on the EventBus. Otherwise
   * CommentUtils deletes it directly. A null params does nothing.
   */
  private static void reportComment(AccusationCommentParams params) {
    if (params == null) {
      return;
    }

    boolean played = PlayRecordManager.getInstance().contains(params.videoId);
    if (played) {
      CommentDeleteEvent deleteEvent =
          new CommentDeleteEvent(params.commentId, params.videoId, params.replyId);
      EventBus.getDefault().post(deleteEvent);
      return;
    }
    CommentUtils.deleteComment(params.videoId, params.commentId, params.replyId);
  }

  /**
   * Copies the comment report tips from the string-array resource into a new mutable list, keeping
   * resource order.
   */
  public static List<String> getCommentAccusationTips() {
    List<String> titles = new ArrayList<>();
    String[] stringArray = ResourceUtils.getStringArray(R.array.ugc_comment_accusation_tips);
    for (String s : stringArray) {
      titles.add(s);
    }
    return titles;
  }

  /**
   * Wraps each entry of the default video tip array in an AccusationTitleData.
   * startDislikeAccusation uses this list when no server reasons are supplied.
   */
  public static List<AccusationTitleData> getVideoAccusationTips() {
    List<AccusationTitleData> titles = new ArrayList<>();
    String[] stringArray =
        ResourceUtils.getStringArray(R.array.ugc_video_accusation_tips_not_ugc_host);
    for (String s : stringArray) {
      AccusationTitleData data = new AccusationTitleData(s);
      titles.add(data);
    }
    return titles;
  }

  /**
   * Picks the tip array and fills in the rights-protection entry. The oxygen-source array is used
   * only when the video matches either VideoSourceManager check, a rights URL is configured, and
   * H5Config allows the host H5 page. Otherwise the default array is used. Only the entry whose
   * text equals the protect-right string gets a description and an openUrl. If the chosen array
   * has no such entry, no item gets a URL.
   */
  public static List<AccusationTitleData> buildVideoAccusationTitles(
      String videoId, String accountSource, String videoTitle, String videoIdParam) {
    List<AccusationTitleData> titles = new ArrayList<>();
    String rightsUrl =
        ConfigReader.getString(KxkGlobalConfig.rightsProtectOpenUrl, "");
    boolean oxygenSource = VideoSourceManager.getInstance().isNotOxygenSource(videoId)
        || VideoSourceManager.getInstance().hasSixPrefix(videoId);
    int arrayResId = R.array.ugc_video_accusation_tips_not_ugc_host;
    if (oxygenSource && !TextUtils.isEmpty(rightsUrl) && H5Config.getInstance().useHostH5Page()) {
      arrayResId = R.array.ugc_video_accusation_tips_oxygen_source;
    }
    String[] stringArray = ResourceUtils.getStringArray(arrayResId);
    for (String s : stringArray) {
      AccusationTitleData data = new AccusationTitleData(s);
      if (TextUtils.equals(s,
          ResourceUtils.getString(R.string.kxk_sdk_accusation_protect_right))) {
        data.mDescriptionTitle =
            ResourceUtils.getString(R.string.kxk_sdk_accusation_protect_right_description);
        HashMap<String, String> params = new HashMap<>();
        // For ids that have the six prefix, a non-empty videoIdParam wins. Otherwise the prefix is
        // stripped before the id goes into the URL. Other ids are passed through unchanged.
        if (VideoSourceManager.getInstance().hasSixPrefix(videoId)) {
          if (!TextUtils.isEmpty(videoIdParam)) {
            params.put("videoId", videoIdParam);
          } else {
            params.put("videoId",
                VideoSourceManager.getInstance().stripSixPrefix(videoId));
          }
        } else {
          params.put("videoId", videoId);
        }
        params.put("accountSource", accountSource);
        params.put("videoTitle", videoTitle);
        params.put("title", s);
        params.put("source", "3");
        // rightsUrl may be empty here when the default array happens to contain the protect-right
        // text; appendParams then receives an empty base.
        data.openUrl = UriParamUtils.appendParams(rightsUrl, params);
      }
      titles.add(data);
    }
    return titles;
  }

  /**
   * Maps server dislike reasons to tip items, with keyword as the title and id as the browser id.
   * The id later becomes the numeric report selection id. reasons must not be null. Null entries
   * are skipped, so the result can be shorter than the input.
   */
  public static List<AccusationTitleData> toAccusationTitles(List<Videos.DislikeReason> reasons) {
    List<AccusationTitleData> titles = new ArrayList<>();
    for (Videos.DislikeReason r : reasons) {
      if (r == null) {
        continue;
      }
      AccusationTitleData data = new AccusationTitleData();
      data.mTitle = r.keyword;
      data.mBrowserId = r.id;
      titles.add(data);
    }
    return titles;
  }

  /**
   * Overwrites params.accusationType with 2 and fills the tip list before the dialog is built from
   * the same params object. The caller's object is therefore changed in place.
   */
  public static void showCommentAccusation(Context context,
      int accusationType, AccusationCommentParams params) {
    params.accusationType = 2;
    params.rawTitleList = AccusationUtil.getCommentAccusationTips();
    showCommentDialog(context, accusationType, params);
  }

  private static void showCommentDialog(Context context,
      int accusationType, AccusationCommentParams params) {
    CommentAccusationDialog dialog = new CommentAccusationDialog(context, params);
    dialog.show();
  }

  /**
   * Copies the caller's video fields into a Serializable AccusationData. It builds the tip list
   * from the video id, uses the reported user's name as the accountSource URL parameter, and opens
   * CommonEditActivity with the data under "accusation_data". Any exception while starting the
   * activity, such as a context that cannot start it, is logged instead of thrown.
   */
  public static void startVideoAccusation(Context context, int accusationType, long dbId, String videoId,
      int type, int videoType, String entryFrom,
      boolean needDispatch, boolean needFeedDelete, String beReportOpenid, String beReportUserId,
      String videoCoverUrl, String source, int sceneType, String traceId,
      String ugcReqId, String ugcReqTime, int positionInData, String mKsReqId,
      String mKsExpTag, String videoTitle, String beReportUserName, long videoPublishTime,
      String hostSource, String shareUrl, int reportFrom, String videoIdParam, String isPlaylet,
      String playletReportInfo) {
    AccusationData data = new AccusationData();
    data.dbId = dbId;
    data.videoId = videoId;
    data.type = type;
    data.videoType = videoType;
    data.entryFrom = entryFrom;
    data.needDispatch = needDispatch;
    data.beReportOpenid = beReportOpenid;
    data.needFeedDelete = needFeedDelete;
    data.beReportUserId = beReportUserId;
    data.videoCoverUrl = videoCoverUrl;
    data.source = source;
    data.sceneType = sceneType;
    data.traceId = traceId;
    data.ugcReqId = ugcReqId;
    data.ugcReqTime = ugcReqTime;
    data.hostSource = hostSource;
    data.mKsExpTag = mKsExpTag;
    data.mKsReqId = mKsReqId;
    data.positionInData = positionInData;
    data.videoTitle = videoTitle;
    data.beReportUserName = beReportUserName;
    data.videoPublishTime = videoPublishTime;
    data.shareUrl = shareUrl;
    data.reportFrom = reportFrom;
    data.isPlaylet = isPlaylet;
    data.playletReportInfo = playletReportInfo;
    if (videoType == 2) {
      data.accusationType = 1;
    } else {
      data.accusationType = 0;
    }

    data.accusationType = 1;
    data.rawTitleList = AccusationUtil.buildVideoAccusationTitles(videoId, beReportUserName, videoTitle, videoIdParam);
    try {
      Intent intent = new Intent(context, CommonEditActivity.class);
      Bundle b = new Bundle();
      b.putSerializable("accusation_data", data);
      b.putInt("accusation_type", 1);
      b.putBoolean("from_accusation", true);
      intent.putExtras(b);
      context.startActivity(intent);
    } catch (Exception e) {
      Logger.logError(e);
    }
  }

  /**
   * Opens the same edit screen from a dislike request. A null dislikeReq, or a reportFrom JSON
   * that parses to an empty or null list, returns without opening anything. A null reportFrom
   * falls back to the default video tips. needFeedDelete is forced true for this entry point.
   */
  public static void startDislikeAccusation(Context context, DislikeRequest dislikeReq,
      String reportFrom, String beReportUserId, String videoCoverUrl, String itemId, String videoTitle,
      int accusationType, String isPlaylet, String playletReportInfo) {
    if (dislikeReq == null) {
      return;
    }
    AccusationData data = new AccusationData();
    data.videoTitle = videoTitle;
    data.videoType = dislikeReq.videoType;
    data.needFeedDelete = true;
    data.videoId = dislikeReq.videoId;
    data.accusationType = 1;
    data.type = dislikeReq.type;
    data.dbId = dislikeReq.dbId;
    data.source = dislikeReq.source;
    data.beReportUserId = beReportUserId;
    data.videoCoverUrl = videoCoverUrl;
    data.dislikeRequest = dislikeReq;
    data.hostSource = dislikeReq.hostSource;
    data.itemId = itemId;
    data.setDislikeRequest(dislikeReq);
    data.isPlaylet = isPlaylet;
    data.playletReportInfo = playletReportInfo;
    if (reportFrom == null) {
      data.rawTitleList = AccusationUtil.getVideoAccusationTips();
    } else {
      List<Videos.DislikeReason> resons =
          JsonUtils.jsonToList(reportFrom, Videos.DislikeReason.class);
      if (ListUtils.isEmpty(resons)) {
        return;
      }
      data.rawTitleList = AccusationUtil.toAccusationTitles(resons);
    }

    // The bundle has the same shape as in startVideoAccusation, so the edit screen gets identical
    // extras from both entry points.
    try {
      Intent intent = new Intent(context, CommonEditActivity.class);
      Bundle b = new Bundle();
      b.putSerializable("accusation_data", data);
      b.putInt("accusation_type", 1);
      b.putBoolean("from_accusation", true);
      intent.putExtras(b);
      context.startActivity(intent);
    } catch (Exception e) {
      Logger.logError(e);
    }
  }

  /**
   * Shows the daily-limit dialog with only a confirm button and fires a trace event each time the
   * dialog is shown.
   */
  public static void showAccusationLimitDialog(Context context) {
    CommonDialog.showDialog(context,
        0, R.string.vv_accusation_limit, R.string.kxk_sdk_notify_permission_reminder_know, -1,
        new CommonDialog.DialogCallback() {
          @Override
          public void onDialogShow() {
            ReportFacade.onTraceImmediateEvent("268|001|02|203", null);
          }
        });
  }

  /**
   * Submits a video report. A null accusationData sends nothing. The checked tips are joined with
   * ";", and the selection id comes from the last checked tip. For example, checked tips A (id
   * "4") and B (id "7") give reportCategories "A;B" and selection id 7. With no checked tips, the
   * categories are empty and the id stays "-1".
   */
  public static void submitVideoAccusation(AccusationData accusationData, String reportContent) {
    StringBuilder titles = new StringBuilder();
    String tipId = "-1";
    if (accusationData != null) {
      List<AccusationTitleData> checkedTitleList = accusationData.checkedTitleList;
      if (!ListUtils.isEmpty(checkedTitleList)) {
        int size = checkedTitleList.size();
        for (int i = 0; i < size; i++) {
          AccusationTitleData data = checkedTitleList.get(i);
          if (i == size - 1) {
            titles.append(data.mTitle);
          } else {
            titles.append(data.mTitle + ";");
          }
          tipId = data.mBrowserId;
        }
      }

      AccusationRequestInput input = new AccusationRequestInput();
      // hostSource "3" is the only value that sets reportVideoType; otherwise the field keeps its
      // default.
      if (TextUtils.equals(accusationData.hostSource, "3")) {
        input.reportVideoType = 2;
      }
      input.nickName = CacheManager.getInstance().getNickName();
      input.avatar = CacheManager.getInstance().getAvatar();
      input.videoId = accusationData.videoId;
      input.content = accusationData.content;
      input.videoType = accusationData.videoType;
      input.type = accusationData.type;
      input.commentId = accusationData.commentId;
      input.publishTime = accusationData.publishTime;
      input.replyId = accusationData.replyId;
      input.replyType = accusationData.replyType;
      input.bulletId = accusationData.bulletId;
      input.beReportOpenid = accusationData.beReportOpenid;
      input.beReportNickname = accusationData.beReportNickname;
      input.reportCategories = titles.toString();
      input.remark = reportContent;
      input.beReportUserId = accusationData.beReportUserId;
      input.videoCoverUrl = accusationData.videoCoverUrl;
      input.source = accusationData.source;
      input.shareUrl = accusationData.shareUrl;
      input.reportFrom = accusationData.reportFrom;
      // A null or non-numeric browser id makes parseInt throw; the exception is printed and
      // mReportSelectionId keeps its prior value.
      try {
        input.mReportSelectionId = Integer.parseInt(tipId);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // config stays null unless accusationType is 0 or 1, and is passed to EasyNet as is.
      UrlConfig config = null;
      if (accusationData.accusationType == 0
          || accusationData.accusationType == 1) {
        // A video whose requests go through the host, or source "1", goes to the scene endpoint
        // with scene type 10001 and the item id.
        if (isSpecialSource(accusationData.videoId, accusationData.source)) {
          input.mSceneType = String.valueOf(10001);
          input.mItemId = accusationData.itemId;
          config = AbConfig.sceneAccusation;
        } else {
          config = AbConfig.ignored;
        }
      }
      EasyNet.startRequest(config, input, new INetCallback<AccusationRequestOutput>() {
        @Override
        public void onSuccess(NetResponse<AccusationRequestOutput> out) {
          if (out == null) {
            return;
          }
          // The response code is read but not checked; any non-null response counts as success and
          // increments the daily count.
          out.getCode();
          recordAccusation();
          ToastUtils2.showToast(R.string.kxk_sdk_accusation_success);
        }

        @Override
        public void onFailure(NetException e) {
          ToastUtils2.showToast(R.string.kxk_sdk_net_error_tip);
        }
      });
    }
  }

  /**
   * True when the player reports the host as used for this video, or when the source string is
   * exactly "1"; a null source is handled by the constant-first equals.
   */
  private static boolean isSpecialSource(String videoId, String source) {
    if (PlayerStateManager.getInstance().isHostUsed(videoId)) {
      return true;
    }

    if ("1".equals(source)) {
      return true;
    }
    return false;
  }

  /**
   * Submits a comment report. With no network, it shows the error toast and stops before any side
   * effect. Otherwise it marks the comment disliked with type 9 and fires the trace event before
   * sending, so both happen even if the request later fails. accusationData must not be null.
   */
  public static void submitCommentAccusation(AccusationCommentParams accusationData,
      String title, String reportContent) {
    if (!NetworkUtils.isNetworkConnected()) {
      ToastUtils2.showToast(ResourceUtils.getString(R.string.kxk_sdk_net_error_tip));
      return;
    }
    NegativeFeedbackManager.getInstance().dislike(null, accusationData.commentId, 9);
    CommentAccusationReportBean reportBean = new CommentAccusationReportBean(
        String.valueOf(accusationData.videoId),
        title, String.valueOf(accusationData.source), accusationData.userId);
    ReportFacade.onTraceImmediateEvent("074|001|60|203", reportBean);
    AccusationRequestInput input = new AccusationRequestInput();
    input.videoId = accusationData.videoId;
    input.commentId = accusationData.commentId;
    input.content = accusationData.content;
    input.publishTime = accusationData.publishTime;
    // The reported user's id field is filled from beReportOpenid, and sourceType repeats type.
    input.beReportUserId = accusationData.beReportOpenid;
    input.beReportNickname = accusationData.beReportNickname;
    input.source = accusationData.source;
    input.type = accusationData.type;
    input.reportCategories = title;
    input.remark = reportContent;
    input.replyId = accusationData.replyId;
    input.shareUrl = accusationData.shareUrl;
    input.sourceType = accusationData.type;
    input.clientCode = accusationData.clientCode;
    EasyNet.startRequest(AbConfig.commentAccusation, input, new INetCallback<AccusationRequestOutput>() {
      @Override
      public void onSuccess(NetResponse<AccusationRequestOutput> out) {
        if (out == null) {
          return;
        }
        ToastUtils2.showToast(R.string.comment_accusation_success);
        // The toast comes first, then the comment is removed through reportComment. Comment
        // reports do not touch the daily video count.
        reportComment(accusationData);
      }

      @Override
      public void onFailure(NetException e) {
        // Server code 11007 maps to the too-frequent toast and 11006 to the already-reported
        // toast; every other failure shows the generic network error.
        int errorCode = e.getErrorCode();
        switch (errorCode) {
          case 11007:
            ToastUtils2.showToast(R.string.comment_accusation_frequently);
            break;
          case 11006:
            ToastUtils2.showToast(R.string.comment_accusation_repeat);
            break;
          default:
            ToastUtils2.showToast(R.string.kxk_sdk_net_error_tip);
            break;
        }
      }
    });
  }

  /**
   * Fuller video submit used with fromWhere. It joins tips and picks the selection id the same way
   * as submitVideoAccusation. It also sends subTag, description and fileUrlStr. The endpoint comes
   * only from isSpecialSource, so config is never null here.
   */
  public static void submitAccusation(AccusationData accusationData, String content, int fromWhere) {
    if (accusationData == null) {
      return;
    }
    StringBuilder titles = new StringBuilder();
    List<AccusationTitleData> checkedTitleList = accusationData.checkedTitleList;
    String tipId = "-1";
    if (!ListUtils.isEmpty(checkedTitleList)) {
      int size = checkedTitleList.size();
      for (int i = 0; i < size; i++) {
        AccusationTitleData data = checkedTitleList.get(i);
        if (i == size - 1) {
          titles.append(data.mTitle);
        } else {
          titles.append(data.mTitle + ";");
        }
        tipId = data.mBrowserId;
      }
    }

    AccusationRequestInput input = new AccusationRequestInput();
    if (TextUtils.equals(accusationData.hostSource, "3")) {
      input.reportVideoType = 2;
    }
    input.nickName = CacheManager.getInstance().getNickName();
    input.avatar = CacheManager.getInstance().getAvatar();
    input.videoId = accusationData.videoId;
    input.content = accusationData.content;
    input.videoType = accusationData.videoType;
    input.type = accusationData.type;
    input.commentId = accusationData.commentId;
    input.publishTime = accusationData.publishTime;
    input.replyId = accusationData.replyId;
    input.replyType = accusationData.replyType;
    input.bulletId = accusationData.bulletId;
    input.beReportOpenid = accusationData.beReportOpenid;
    input.beReportNickname = accusationData.beReportNickname;
    input.reportCategories = titles.toString();
    input.remark = content;
    input.beReportUserId = accusationData.beReportUserId;
    input.videoCoverUrl = accusationData.videoCoverUrl;
    input.source = accusationData.source;
    input.shareUrl = accusationData.shareUrl;
    input.reportFrom = accusationData.reportFrom;
    input.subTag = accusationData.subTag;
    input.description = accusationData.description;
    input.fileUrlStr = accusationData.fileUrlStr;
    try {
      input.mReportSelectionId = Integer.parseInt(tipId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    UrlConfig config = null;
    if (isSpecialSource(accusationData.videoId, accusationData.source)) {
      input.mSceneType = String.valueOf(10001);
      input.mItemId = accusationData.itemId;
      config = AbConfig.sceneAccusation;
    } else {
      config = AbConfig.ignored;
    }
    EasyNet.startRequest(config, input, new INetCallback<AccusationRequestOutput>() {
      @Override
      public void onSuccess(NetResponse<AccusationRequestOutput> out) {
        // The click trace is sent before the null check, so it fires for every success callback,
        // including a null response.
        AccusationClickReportBean clickReportBean = new AccusationClickReportBean();
        clickReportBean.videoId = input.videoId;
        clickReportBean.accusationTipLabel = input.reportCategories;
        clickReportBean.upId = input.beReportUserId;
        clickReportBean.upSrc = input.source;
        clickReportBean.requestId = accusationData.ugcReqId;
        clickReportBean.algId = accusationData.traceId;
        clickReportBean.isPlaylet = accusationData.isPlaylet;
        clickReportBean.playletReportInfo = accusationData.playletReportInfo;
        clickReportBean.problemDescription = input.description;
        ReportFacade.onTraceImmediateEvent("311|001|01|203",
            clickReportBean);
        if (out == null) {
          return;
        }
        // A non-null response increments the daily count and posts a NegativeFeedbackEvent marked
        // true, carrying fromWhere as sceneTypeFrom for subscribers.
        recordAccusation();
        ToastUtils2.showToast(R.string.kxk_accusation_video_success);
        NegativeFeedbackEvent event = new NegativeFeedbackEvent(accusationData.videoId,
            accusationData.type, accusationData.dbId, true);
        event.sceneTypeFrom = fromWhere;
        EventBus.getDefault().post(event);
      }

      @Override
      public void onFailure(NetException e) {
        // Failure shows the load-more no-data tip string, not the network-error tip used by the
        // other submit paths.
        ToastUtils2.showToast(R.string.kxk_sdk_load_more_footer_no_data_tip);
      }
    });
  }
}
