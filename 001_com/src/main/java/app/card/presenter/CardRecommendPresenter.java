/*
 * Drives the card recommendation fragment: it turns card and file callbacks into activity launches
 * (card detail, deeplink, topic page and search), reports list button and operation events, starts
 * downloads from the recommended card list, and copies one card's download status from the
 * operation-card provider on a worker thread. The fragment reference is set once in the
 * constructor and never cleared, and most launches go through fragment.getContext().
 * onCardInfoReceived reuses onOperationStatusChanged for operation clicks, so the two share one
 * report format.
 */
package app.card.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import app.card.CardDataManager;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import card.CardRecommendInfo;

import com.vivo.mirafen.appletstore.cardrecommand.CardRecommendFragment;
import com.vivo.mirafen.appletstore.cardrecommand.CardsDetailActivity;
import com.vivo.hiboard.appletstore.search.SearchCardActivity;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.RequestCallback2;

/**
 * Presenter of CardRecommendFragment: opens detail, topic and search pages and reports clicks.
 */
public class CardRecommendPresenter extends CommonCardListPresenter implements RequestCallback2 {
    private final String tag = "CardRecommandFragmentPresenter";
    private CardRecommendFragment fragment;
    /**
     * Replaced on every startDownload call with the current recommended card list.
     */
    private List<CardRecommendInfo> cardList;

    public CardRecommendPresenter(CardRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardStatusChanged(String cardId, int pageState) {
        int id;
        try {
            // A non-numeric or null cardId becomes -1 and returns without opening anything; a
            // literal "-1" returns the same way.
            id = Integer.parseInt(cardId);
        } catch (Exception e) {
            AppLog.errorWithThrowable("CardRecommandFragmentPresenter", "parseInt error", e);
            id = -1;
        }
        if (id == -1) {
            return;
        }
        Intent intent = new Intent();
        // pageState goes in as startDetailActivity's className and ends up in extra_enter_from;
        // for example "12" with pageState 3 opens the detail page with extra_card_type 12 and
        // extra_enter_from 3.
        startDetailActivity(intent, id, pageState);
    }

    @Override
    public void onFileReady(String resUrl, String middlePkg) {
        AppLog.debugLegacy("CardRecommandFragmentPresenter", "jump deeplink url:" + resUrl + " pkg:" + middlePkg);
        try {
            // A malformed URI string throws here and is logged by the catch below, so nothing is
            // launched.
            Intent intent = Intent.parseUri(resUrl, 0);
            // The parsed intent is narrowed before launch: it gets CATEGORY_BROWSABLE, loses any
            // explicit component and selector, and has the four URI grant flags cleared, so the
            // target is resolved from the URI and the intent carries no URI permission grants.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // The package is pinned only for a non-empty name containing a dot, for example "a.b";
            // a name such as "ab" or an empty one leaves resolution open.
            if (!TextUtils.isEmpty(middlePkg) && middlePkg.contains(".")) {
                intent.setPackage(middlePkg);
            }
            // Any exception here, including no activity matching the intent, is caught and logged
            // rather than passed on.
            fragment.getContext().startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable("CardRecommandFragmentPresenter", "jump deeplink error", e);
        }
    }

    @Override
    public void onFileInfoReceived(String resUrl, String activityName, long subjectName) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.topics.TopicActivity");
            Uri uri = Uri.parse(resUrl);
            Uri.Builder builder = uri.buildUpon();
            // The darkMode parameter, "1" in night mode and "0" otherwise, is appended after any
            // query parameters resUrl already carries.
            builder.appendQueryParameter("darkMode", NightModeManager.getInstance().isNightMode() ? "1" : "0");
            intent.putExtra("resUrl", builder.toString());
            intent.putExtra("title_name", activityName);
            intent.putExtra("enter_type", 3);
            // The long subjectName travels as a string extra, and activityName becomes the page's
            // title_name.
            intent.putExtra("subject_name", String.valueOf(subjectName));
            // setFlags replaces every flag on the intent with FLAG_ACTIVITY_CLEAR_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            fragment.getContext().startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable("CardRecommandFragmentPresenter", "start topic activity error", e);
        }

    }

    @Override
    public void onCardInfoReceived(int cardId, String button, int listPos,
                                   String position, String index, String src,
                                   int className, long operationId) {
        // className 0 reports a list button through DataReportHelper, 1 reports an operation
        // click, and any other value reports nothing.
        if (className == 0) {
            DataReportHelper.getInstance().reportListButton(listPos, cardId, position, index, src, button);
        } else if (className == 1) {
            int result = 1;
            // Arguments map by position into the other signature: result 1 fills both
            // operationType and originRows, cardId becomes layoutType, button becomes position and
            // listPos becomes originColumns; for example cardId 7, button "add", listPos 3 reports
            // operation_type 1, card_id 7, button "add", listpos 3 and rowpos 1.
            onOperationStatusChanged(operationId, result, cardId, button, listPos, result);
        }
    }

    @Override
    public void onOperationStatusChanged(long operationId, int operationType, int layoutType, String position, int originColumns, int originRows) {
        // Action 1 under "045|002|01|035" marks a click; onOperationInfoReceived sends action 0
        // under "045|002|02|035" with the same keys.
        int action = 1;
        Map<String, String> params = new HashMap<>();
        params.put("operation_id", String.valueOf(operationId));
        params.put("operation_type", String.valueOf(operationType));
        params.put("card_id", String.valueOf(layoutType));
        params.put("button", position);
        params.put("rowpos", String.valueOf(originRows));
        params.put("listpos", String.valueOf(originColumns));
        DataReporter.getInstance().reportEntrance(1, action, "045|002|01|035", params);
    }

    @Override
    public void onOperationInfoReceived(long operationId, int loadingType, String topicId, String attachedJson, int operationType, String title) {
        int action = 0;
        Map<String, String> params = new HashMap<>();
        params.put("operation_id", String.valueOf(operationId));
        // The keys keep the click report's names but take these arguments: loadingType as
        // operation_type, topicId as card_id, attachedJson as button, title as rowpos and
        // operationType as listpos.
        params.put("operation_type", String.valueOf(loadingType));
        params.put("card_id", topicId);
        params.put("button", attachedJson);
        params.put("rowpos", title);
        params.put("listpos", String.valueOf(operationType));
        DataReporter.getInstance().reportEntrance(1, action, "045|002|02|035", params);

    }

    @Override
    public void startDownload(int position, int cardId, CardRecommendInfo cardRecommandInfo) {
        cardList = CardDataManager.getInstance().getRecommendCards();
        // A null list or a position at or past its size skips the download; otherwise the item at
        // position in the recommended list replaces the cardRecommandInfo argument.
        if (cardList != null && position < cardList.size()) {
            AppLog.debugLegacy(tag, "startDownload card, position: " + position + "  innerPosition:" + cardId + "  opType:" + cardList.get(position).getOpType());
            super.startDownload(position, cardId, cardList.get(position));
        }
    }


    @Override
    public String getCardTypeName(int className) {
        // Maps 0 to "1", 2 to "2", 3 to "3", and 1 or any other value to "4".
        return className == 0 ? "1"
                : className == 2 ? "2"
                : className == 3 ? "3"
                : "4";
    }

    public void setScrollOffset(float yOffset) {
        fragment.updateTitleState(yOffset);
    }

    public void closeActivity() {
        // getActivity() is null when the fragment is not attached to an activity, and then nothing
        // is finished.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    public boolean isNightMode() {
        // Only a stored value of exactly 1 means night mode; when the setting is absent the
        // default -2 makes the result false.
        int returnValue =
                Settings.System.getInt(BaseModuleApplication.getApplication().getContentResolver(), "vivo_nightmode_used", -2);
        return returnValue == 1;
    }

    public void startDetailActivity(Intent intent, int id, int className) {
        try {
            // The class is resolved against the application context, while the launch itself uses
            // the fragment's context; only ActivityNotFoundException is caught.
            intent.setClass(BaseModuleApplication.getApplication(), CardsDetailActivity.class);
            intent.putExtra("extra_enter_from", className);
            intent.putExtra("extra_card_type", id);
            fragment.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable("CardRecommandFragmentPresenter", "banner start activity error", e);
        }
    }

    public void readOperationDb() {
        // Same status sync as the list screen, but the query goes through
        // ProviderUris.OPERATION_CARD_URI and runs on HeavyWorkerThread.
        Runnable readOperationDba = new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = BaseModuleApplication.getApplication().getContentResolver().query(ProviderUris.OPERATION_CARD_URI, null, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int cardTypeIndex = cursor.getColumnIndexOrThrow("cardType");
                        int cardDowningStatusIndex = cursor.getColumnIndexOrThrow("cardDownloadStatus");
                        int opTypeIndex = cursor.getColumnIndexOrThrow("opType");
                        int cardType = cursor.getInt(cardTypeIndex);
                        int downloadStatus = cursor.getInt(cardDowningStatusIndex);
                        int opType = cursor.getInt(opTypeIndex);
                        // Download statuses 0 and 2 are copied for the first row's cardType unless
                        // its opType is 3; other statuses change nothing.
                        if (downloadStatus == 0 && opType != 3) {
                            CardDataManager.getInstance().setCardItemStatus(cardType, 0);
                        } else if (downloadStatus == 2 && opType != 3) {
                            CardDataManager.getInstance().setCardItemStatus(cardType, 2);
                        }
                    }
                } catch (Exception e) {
                    AppLog.debugLegacyWithThrowable(tag, "readOperationDbData error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(readOperationDba);
    }

    public void reloadCards() {
        // In this code a reload only resets the fragment's title style; no card data is read here.
        fragment.resetTitleStyle();
    }

    public void openSearch(Activity activity, View view) {
        int[] location = new int[2];
        // The view's screen position is read so the search page can start its animation from
        // there; only the x coordinate is sent, together with the view width.
        view.getLocationOnScreen(location);
        Intent intent = new Intent();
        try {
            intent.setClass(activity, SearchCardActivity.class);
            intent.putExtra(SearchCardActivity.animationTypeExtra, SearchCardActivity.animationTypeFromPosition);
            intent.putExtra("locationX", location[0]);
            intent.putExtra("start_width", view.getWidth());
            activity.startActivity(intent);
            // overridePendingTransition has to follow startActivity to set the fade animations for
            // that transition.
            activity.overridePendingTransition(R.anim.fade_in_anim, R.anim.fade_out_anim);
        } catch (ActivityNotFoundException e) {
            AppLog.errorWithThrowable("CardRecommandFragmentPresenter", "can not start UserCollectionActivity", e);
        }
    }
}
