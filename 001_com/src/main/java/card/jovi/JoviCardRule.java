/*
 * Keeps the recommended-card list held by RecommandCardDataManager in display order and tells the
 * listener given to setListener about each change. Each entry point reads the current display
 * cards and builds or patches an ordered list. It then replaces the manager's display cards with
 * clearDisplayCards followed by addDisplayCards, drops guide cards through removeUnneededCards,
 * and notifies the listener. The order is pinned cards first (chosen by shouldShowOnTop, ordered
 * by sortByTopOrder), then timed cards by event start time, then the rest. Single meeting and
 * calendar-note cards are folded into one merged card per kind. Guide visibility depends on
 * preference flags loaded by hideLoading, which the constructor posts to a worker thread.
 */
package card.jovi;

import android.text.TextUtils;

import app.iot.camera.ExpressInfo;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ChinaRailwayTrainBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ExpressRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FilmCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.GuoTieTrainBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.IotRecommendCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviAdviceUpgradeGuideInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviAuthorizationInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultiJoviCalendarNoteInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.MultipleMeetingInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.PerformanceCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.UmeInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.Norsabex2Info;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import news.cards.IgnoreCardManager;
import news.cards.RecommandCardConstants;
import news.cards.RecommandCardDataManager;

/**
 * All the ordering state lives in the RecommandCardDataManager singleton, so every entry point
 * below reads and rewrites the same display list, and only the guide flags and the latest express
 * card are kept per instance.
 */
public class JoviCardRule implements RecommendCardView {

    private static final String TAG = "jovicard_JoviRule";

    /**
     * True only when hideLoading found the first-in preference set on this run. While it is true,
     * checkExpressGuideShow drops unverified express cards.
     */
    private boolean mIsFirstIn = false;

    /**
     * Epoch millis of the first entry, written or read back in hideLoading; it stays 0 until that
     * task has run. checkExpressGuideShow needs a day difference above 0 between this and now
     * before an unverified express card may stay.
     */
    private long mFirstInTime = 0;

    /**
     * Used without a null check by every method that notifies, so setListener must run before any
     * of them is called.
     */
    private RecommendListener mCallback;

    /**
     * Set only in hideLoading's not-first-in branch, so on a first entry it keeps its false
     * default and unverified express cards are dropped.
     */
    private boolean mCanShowExpressGuide = false;
    /**
     * Mirrors the jovi_guide_show_ignore preference; when false, checkJoviGuideShow drops every
     * JoviAuthorizationInfo card.
     */
    private boolean mCanShowJoviGuide = false;
    /**
     * True until the first showCards call. That call is the only place the stored card count can
     * be reset to 0.
     */
    private boolean mFirstLoad = true;
    /**
     * Last official express card placed by getAfterHandleListAddCard, cleared when addCard
     * dismisses an express card. shouldShowOnTop compares its top time against cards with
     * topStatus 1.
     */
    private OfficialExpressBean mLatestExpressBean;

    public JoviCardRule() {
        // The preference reads run on the worker thread, so until this task runs the guide flags
        // keep their false defaults and mFirstInTime stays 0.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // hideLoading only loads flags and never touches mCallback, so it can run before
                // setListener.
                hideLoading();
            }
        });
    }

    /**
     * Sorts the given list in place, then checks whether any position's start time differs from a
     * snapshot taken before the sort. The caller's list is left sorted. Example: start times [5,
     * 3] become [3, 5], and position 0 differs (5 against 3), so the result is false. Cards with
     * equal times in another order still give true, because only times are compared.
     */
    private boolean isSortedByStartTime(ArrayList<RecommandCardInfo> cardInfoList) {
        ArrayList<RecommandCardInfo> oldList = new ArrayList<>(cardInfoList);
        sortByStartTime(cardInfoList);
        for (int i = 0; i < oldList.size(); i++) {
            if (i >= cardInfoList.size() || cardInfoList.get(i).getEventStartTime() != oldList.get(i).getEventStartTime()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Timed cards are those whose schema is listed in RecommandCardConstants.MEETING_CARD_TYPES.
     * They are ordered by start time instead of being appended with the other cards.
     */
    private boolean isTimerCard(RecommandCardInfo cardInfo) {
        return Arrays.asList(RecommandCardConstants.MEETING_CARD_TYPES).contains(cardInfo.getSchema());
    }

    /**
     * Compares the card's day of year with today's in the default time zone. A null card, or a
     * start time of 0 or less, counts as not today.
     */
    private boolean isTodayCard(RecommandCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        long startTime = cardInfo.getEventStartTime();
        if (startTime <= 0) {
            return false;
        }
        Calendar curCalendar = Calendar.getInstance(); // 当前系统时间
        int curDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);

        Date date = new Date();
        date.setTime(startTime);
        // The current day of year must be read before setTime overwrites the same Calendar with
        // the card's time.
        curCalendar.setTime(date);
        int targetCardDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);

        AppLog.debugLegacy(TAG, "isTodayTimeJoviCard: startTime = " + startTime + ", cur = " + curDayOfYear + ", target = " + targetCardDayOfYear);

        return curDayOfYear == targetCardDayOfYear;
    }

    /**
     * Same test as isTodayCard, except it matches when the card's day of year is exactly one more
     * than today's; for example, today being day 120 matches a card on day 121.
     */
    private boolean isTomorrowCard(RecommandCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        long startTime = cardInfo.getEventStartTime();
        if (startTime <= 0) {
            return false;
        }
        Calendar curCalendar = Calendar.getInstance(); // 当前系统时间
        int curDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);

        Date date = new Date();
        date.setTime(startTime);
        curCalendar.setTime(date);
        int targetCardDayOfYear = curCalendar.get(Calendar.DAY_OF_YEAR);

        AppLog.debugLegacy(TAG, "isTodayTimeJoviCard: startTime = " + startTime + ", cur = " + curDayOfYear + ", target = " + targetCardDayOfYear);

        return (curDayOfYear + 1) == targetCardDayOfYear;
    }

    /**
     * Decides top pinning per card type, using the gap between event start and now (negative once
     * the event has begun). Train: starts within 2 h ahead, or within 30 min either side of the
     * start. Film: within 30 min ahead or 15 min either side. Performance: within 2 h ahead or 15
     * min either side. Multi-meeting: a nonzero start within 30 min either side. Ume/Norsabex2 use
     * their own isTop flag, and upgrade-guide cards are always pinned.
     */
    private boolean shouldShowOnTop(RecommandCardInfo cardInfo) {
        long startTime = cardInfo.getEventStartTime();
        // Positive while the event is still ahead. Example: a start 90 minutes from now gives
        // 5,400,000 ms, which is inside the train window of 7,200,000 ms, so a train card is
        // pinned.
        long timeSub = startTime - System.currentTimeMillis();
        if ((cardInfo instanceof TrainRecommandCardInfo || cardInfo instanceof GuoTieTrainBean || cardInfo instanceof ChinaRailwayTrainBean)
                && ((timeSub > 0 && timeSub <= (2 * 60 * 60 * 1000L)) || (Math.abs(timeSub) < (30 * 60 * 1000L)))) {
            return true;
        }
        if (cardInfo instanceof FlightRecommandCardInfo) {
            // getParseArrivalTime must hold epoch millis as decimal text, because it is compared
            // with currentTimeMillis. Long.parseLong throws NumberFormatException on null or
            // non-numeric text, and that exception leaves every sort or scan that called this
            // method.
            FlightRecommandCardInfo flightRecommandCardInfo = (FlightRecommandCardInfo) cardInfo;
            // 起飞前4小时内，或者飞机已经起飞且未到达或到达不足1小时
            long arriveTime = Long.parseLong(flightRecommandCardInfo.getParseArrivalTime());
            long timeSubArrive = arriveTime - System.currentTimeMillis();
            // Pinned within 4 hours before departure, or once departed while not yet landed or
            // landed under an hour ago. Example: departed 2 h ago and landed 30 min ago gives
            // timeSubArrive = -1,800,000, under 3,600,000, so the card is pinned; 61 minutes after
            // landing it is not.
            if ((timeSub > 0 && timeSub <= (4 * 60 * 60 * 1000))
                    || (timeSub < 0 && ((timeSubArrive > 0 || (timeSubArrive < 0 && Math.abs(timeSubArrive) < (60 * 60 * 1000)))))) {
                return true;
            }
        }
        if (cardInfo instanceof UmeInfo && ((UmeInfo) cardInfo).isTop()) {
            return true;
        }
        if (cardInfo instanceof Norsabex2Info && ((Norsabex2Info) cardInfo).isTop()) {
            return true;
        }
        if (cardInfo instanceof FilmCardInfo && ((timeSub > 0 && timeSub <= (30 * 60 * 1000L)) || (Math.abs(timeSub) < (15 * 60 * 1000L)))) {
            return true;
        }
        if (cardInfo instanceof MultipleMeetingInfo && cardInfo.getEventStartTime() != 0 && Math.abs(timeSub) < (30 * 60 * 1000L)) {
            return true;
        }
        // Official express cards follow their top status. Status 2 pins on every call. Status 1
        // pins only while a latest express card is held and its top time differs from this card's.
        // Any other status falls through to the checks below.
        if (cardInfo instanceof OfficialExpressBean) {
            AppLog.debugLegacy(TAG, "OfficialExpressBean judge has changed or manual top");
            OfficialExpressBean expressBean = (OfficialExpressBean) cardInfo;
            if (expressBean.getTopStatus() == 2) {
                AppLog.debugLegacy(TAG, "OfficialExpressBean manual top forever, so handle top");
                return true;
            } else if (expressBean.getTopStatus() == 1) {
                // A null mLatestExpressBean, as after addCard dismisses an express card, leaves a
                // status-1 card unpinned.
                if (mLatestExpressBean != null && mLatestExpressBean.getTopTime() != expressBean.getTopTime()) {
                    AppLog.debugLegacy(TAG, "OfficialExpressBean manual top once, so handle top");
                    return true;
                }
            }
        }
        if (cardInfo instanceof JoviAdviceUpgradeGuideInfo) {
            return true;
        }
        return cardInfo instanceof PerformanceCardInfo && ((timeSub > 0 && timeSub <= (2 * 60 * 60 * 1000L)) || (Math.abs(timeSub) < (15 * 60 * 1000L)));
    }

    /**
     * Reorders the list in place into three blocks: pinned cards in sortByTopOrder order, then the
     * remaining timed cards by start time, then non-timed cards in their original order. Pinned
     * and non-timed cards are taken out during the walk, so only unpinned timed cards stay behind.
     * Example: [untimed X, timed at 10:00, pinned train, timed at 9:00] becomes [train, 9:00,
     * 10:00, X].
     */
    private void sortInitJoviList(ArrayList<RecommandCardInfo> cardInfoList) {
        ArrayList<RecommandCardInfo> otherList = new ArrayList<>();
        ArrayList<RecommandCardInfo> topList = new ArrayList<>();
        Iterator<RecommandCardInfo> iterator = cardInfoList.iterator();
        while (iterator.hasNext()) {
            RecommandCardInfo cardInfo = iterator.next();
            AppLog.debugLegacy(TAG, "sortInitJoviList schema:" + cardInfo.getSchema() + " cardId:" + cardInfo.getRecommendCardId()
                    + " startTime:" + cardInfo.getEventStartTime());
            if (shouldShowOnTop(cardInfo)) {
                // Removing before adding keeps one copy of cards that are equal, placed at the
                // position of the latest one.
                topList.remove(cardInfo);
                topList.add(cardInfo);

                // Removing through the iterator is what lets the list shrink while it is being
                // walked without a ConcurrentModificationException.
                iterator.remove();

                continue;
            }

            if (!isTimerCard(cardInfo)) {
                otherList.remove(cardInfo);
                otherList.add(cardInfo);

                iterator.remove();
            }
        }
        sortByTopOrder(topList);

        // Only unpinned timed cards remain at this point, so this sort orders just that middle
        // block before the pinned block goes in front and the others go at the end.
        sortByStartTime(cardInfoList);
        cardInfoList.addAll(0, topList);
        cardInfoList.addAll(otherList);
    }

    /**
     * Ascending by event start time, so cards with time 0 come before any positive time.
     * Collections.sort is stable, so cards with equal times keep their relative order.
     */
    private void sortByStartTime(ArrayList<RecommandCardInfo> cardInfoList) {
        Collections.sort(cardInfoList, new Comparator<RecommandCardInfo>() {
            @Override
            public int compare(RecommandCardInfo o1, RecommandCardInfo o2) {
                // Returning the sign instead of the long difference keeps the result an int.
                if (o1.getEventStartTime() - o2.getEventStartTime() > 0) {
                    return 1;
                } else if (o1.getEventStartTime() - o2.getEventStartTime() < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Order of pinned cards: two Norsabex2 cards compare by index; any UmeInfo goes ahead; an
     * official express card goes behind; everything else goes by start time, then by topSort when
     * times are equal. The type checks run in sequence, so an UmeInfo against an express card puts
     * the UmeInfo first.
     */
    private void sortByTopOrder(ArrayList<RecommandCardInfo> cardInfoList) {
        Collections.sort(cardInfoList, new Comparator<RecommandCardInfo>() {
            @Override
            public int compare(RecommandCardInfo o1, RecommandCardInfo o2) {
                if (o1 instanceof Norsabex2Info && o2 instanceof Norsabex2Info) {
                    // A plain index difference: 2 against 5 gives -3, so the lower index comes
                    // first.
                    return ((Norsabex2Info) o1).getIndex() - ((Norsabex2Info) o2).getIndex();
                } else if (o1 instanceof UmeInfo) {
                    return -1;
                } else if (o2 instanceof UmeInfo) {
                    return 1;
                } else if (o1 instanceof OfficialExpressBean) {
                    return 1;
                } else if (o2 instanceof OfficialExpressBean) {
                    return -1;
                }

                if (o1.getEventStartTime() - o2.getEventStartTime() > 0) {
                    return 1;
                } else if (o1.getEventStartTime() - o2.getEventStartTime() < 0) {
                    return -1;
                } else {
                    // Equal start times fall through to topSort, smaller value first; for example,
                    // topSort 1 against 3 gives -2.
                    if (o1.getEventStartTime() - o2.getEventStartTime() == 0) {
                        return o1.getTopSort() - o2.getTopSort();
                    } else {
                        return 0;
                    }
                }
            }
        });
    }

    /**
     * 检测是否需要展示高德服务引导卡片和重启高德卡片
     */
    private boolean checkExpressGuideShow(RecommandCardInfo cardInfo) {
        // Only express cards can fail this check. An express card is dropped when its info list is
        // null or empty, or when IgnoreCardManager reports it ignored. When the first entry is not
        // verified, the card also needs the guide flag on, no first entry this run, a day
        // difference above 0 and a user who is not new. Verified express cards and all other cards
        // return true.
        if (cardInfo instanceof ExpressRecommandCardInfo) {
            ExpressRecommandCardInfo expressCardInfo = (ExpressRecommandCardInfo) cardInfo;
            if (expressCardInfo.getExpressInfoList() != null && expressCardInfo.getExpressInfoList().size() > 0) {
                ExpressInfo tempExpress = expressCardInfo.getExpressInfoList().get(0);
                if (!IgnoreCardManager.getInstance().isIgnored(cardInfo.getRecommendCardId(), cardInfo.getSchema())) {
                    if (!tempExpress.isVerifyComplete()) {
                        // 首次进入、未满一天或新用户时不展示引导卡片
                        long now = System.currentTimeMillis();
                        boolean isNewUser = SharedPreferenceUtils.isNewUser();
                        int dayDiff = TimeUtils.getDayDiff(mFirstInTime, TimeUtils.getCurrentTimeZoneId(), now, TimeUtils.getCurrentTimeZoneId());

                        AppLog.debugLegacy(TAG, "checkExpressGuideShow: mFirstInTime:=" + mFirstInTime + "mIsFirstIn = " + mIsFirstIn
                                + ", dayDiff = " + dayDiff + ", tempExpress.isVerifyComplete() = " + tempExpress.isVerifyComplete() +
                                ", mCanShowExpressGuide = " + mCanShowExpressGuide);
                        // Any one of these drops the card: the guide flag off, a first entry on
                        // this run, a dayDiff of 0 or less (still the first-entry day), or a new
                        // user.
                        if (!mCanShowExpressGuide || mIsFirstIn || dayDiff <= 0 || isNewUser) {
                            AppLog.debugLegacy(TAG, "checkExpressGuideShow: do not need show express guide!!!");
                            return false;
                        }
                    }
                } else {
                    AppLog.debugLegacy(TAG, "checkExpressGuideShow: ignore do not need show express guide" + cardInfo.getRecommendCardId()
                            + ", schema = " + cardInfo.getSchema());
                    return false;
                }
            } else {
                AppLog.debugLegacy(TAG, "getExpressInfoList is null, return");
                return false;
            }
        }
        return true;
    }

    /**
     * 检测是否需要展示jovi服务
     */
    private boolean checkJoviGuideShow(RecommandCardInfo cardInfo) {
        // Only JoviAuthorizationInfo cards can fail. They are dropped when IgnoreCardManager lists
        // them or when mCanShowJoviGuide is false; every other card passes.
        if (cardInfo instanceof JoviAuthorizationInfo) {
            AppLog.debugLegacy(TAG, "checkExpressGuideShow: mCanShowJoviGuide " + mCanShowJoviGuide + ", = " + IgnoreCardManager.getInstance().isInIgnoreList(cardInfo));
            if (IgnoreCardManager.getInstance().isInIgnoreList(cardInfo) || !mCanShowJoviGuide) {
                return false;
            }
        }
        return true;
    }

    // 从展示列表中移除不满足展示条件的引导卡片
    private void removeUnneededCards() {
        // Every entry point calls this after installing a rebuilt list, so guide cards that no
        // longer qualify leave the manager's display cards.
        ArrayList<RecommandCardInfo> cards = RecommandCardDataManager.getInstance().getDisplayCards();
        for (RecommandCardInfo cardInfo : cards) {
            if (cardInfo == null) {
                continue;
            }
            // The express check runs first, and the authorization check only runs when it passes,
            // so each card is removed at most once.
            if (!checkExpressGuideShow(cardInfo)) {
                RecommandCardDataManager.getInstance().removeDisplayCard(cardInfo);
            } else if (!checkJoviGuideShow(cardInfo)) {
                RecommandCardDataManager.getInstance().removeDisplayCard(cardInfo);
            }
        }
    }

    /**
     * 插入引导卡片
     */
    private int getGuideCardInsertPosition(ArrayList<RecommandCardInfo> cardInfoList, RecommandCardInfo info, int originIndex) {
        // Keeps guide cards grouped in the order express guide, Norsabex2 guide, Bluetooth
        // authorization guide. The list is scanned for the last index of each guide kind, and the
        // new card's kind then picks a neighbour. Non-guide cards keep originIndex. Example: with
        // a Norsabex2 guide at 3, an express guide gets position 2, so it lands before the card at
        // 2 and the Norsabex2 guide shifts to 4.
        int cardType = -1;
        int indexExpressGuide = -1;
        int indexNorsabexGuide = -1;
        int indexIotGudie = -1;

        // When a card reports more than one guide flag, the first matching test here decides its
        // kind.
        if (info.isExpressGuideInfo()) {
            cardType = 0;
        } else if (info.isNorsabex2GudieInfo()) {
            cardType = 1;
        } else if (info.isThirdBluetoothAuthorizationInfo()) {
            cardType = 2;
        }
        if (cardType == -1) {
            AppLog.debugLegacy(TAG, "getGuideCardInsertPosition: not express, norsabex2, iot guide card return originindex");
            return originIndex;
        }

        // This scan tests the Bluetooth flag first, so a card with several flags counts under one
        // kind only. A later match of the same kind overwrites an earlier index, so the last
        // occurrence wins.
        for (int i = 0; i < cardInfoList.size(); i++) {
            RecommandCardInfo tempInfo = cardInfoList.get(i);
            if (tempInfo.isThirdBluetoothAuthorizationInfo()) {
                indexIotGudie = i;
            } else if (tempInfo.isExpressGuideInfo()) {
                indexExpressGuide = i;
            } else if (tempInfo.isNorsabex2GudieInfo()) {
                indexNorsabexGuide = i;
            }
        }

        AppLog.debugLegacy(TAG, "getGuideCardInsertPosition: indexExpressGuide = " + indexExpressGuide
                + ", indexNorsabexGuide = " + indexNorsabexGuide + ", indexIotGudie = " + indexIotGudie);

        if (cardType == 0) {
            if (indexNorsabexGuide >= 0) {
                // Clamped so a Norsabex2 guide at 0 does not give -1.
                return Math.max(0, indexNorsabexGuide - 1);
            } else {
                return originIndex;
            }
        } else if (cardType == 1) {
            // A Norsabex2 guide goes right after an express guide. Failing that, it goes one slot
            // before the Bluetooth guide, clamped at 0.
            if (indexExpressGuide >= 0) {
                return indexExpressGuide + 1;
            } else if (indexIotGudie >= 0) {
                return Math.max(0, indexIotGudie - 1);
            } else {
                return originIndex;
            }
        } else if (cardType == 2) {
            // A Bluetooth authorization guide goes right after a Norsabex2 guide, or else right
            // after an express guide; with neither, it falls through to originIndex.
            if (indexNorsabexGuide >= 0) {
                return indexNorsabexGuide + 1;
            } else if (indexExpressGuide >= 0) {
                return indexExpressGuide + 1;
            }

        }

        return originIndex;
    }

    /**
     * Returns the last merged calendar-note card among the display cards, so entries already
     * merged into it are kept. With none, it makes a new empty one with schema MULTI_SCHEDULE that
     * is not added to the display list here.
     */
    private MultiJoviCalendarNoteInfo getMultiCalendarNoteInfo() {
        ArrayList<RecommandCardInfo> cards = RecommandCardDataManager.getInstance().getDisplayCards();
        MultiJoviCalendarNoteInfo info = null;
        for (RecommandCardInfo cardInfo : cards) {
            if (cardInfo.isMultiJoviCalendarNoteInfo()) {
                info = (MultiJoviCalendarNoteInfo) cardInfo;
            }
        }
        if (info == null) {
            info = new MultiJoviCalendarNoteInfo();
            info.setSchema("MULTI_SCHEDULE");
        }
        return info;
    }

    /**
     * Same lookup as getMultiCalendarNoteInfo for merged meeting cards. A new holder gets schema
     * mul_meeting and is not added to the display list here.
     */
    private MultipleMeetingInfo getMultipleMeetingInfo() {
        ArrayList<RecommandCardInfo> cards = RecommandCardDataManager.getInstance().getDisplayCards();
        MultipleMeetingInfo meetingInfo = null;
        for (RecommandCardInfo cardInfo : cards) {
            if (cardInfo.isMulMeetingInfo()) {
                meetingInfo = (MultipleMeetingInfo) cardInfo;
            }
        }
        if (meetingInfo == null) {
            meetingInfo = new MultipleMeetingInfo();
            meetingInfo.setSchema("mul_meeting");
        }
        return meetingInfo;
    }

    /**
     * Collects timed display cards that start today, or that start today or tomorrow once the hour
     * is 22 or later, sorted by start time. Example: at 23:10 a card for tomorrow 09:00 is
     * included, and at 21:59 it is not.
     */
    private ArrayList<RecommandCardInfo> getNeedUpdateTimerCards() {
        ArrayList<RecommandCardInfo> cardInfoList = RecommandCardDataManager.getInstance().getDisplayCards();
        ArrayList<RecommandCardInfo> updateTimeCardList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        AppLog.debugLegacy(TAG, "getNeedUpdateJoviTimerCard: curHour = " + curHour);
        for (int i = 0; i < cardInfoList.size(); i++) {
            RecommandCardInfo cardInfo = cardInfoList.get(i);
            if (isTimerCard(cardInfo)) {
                // 大于22点显示今天和明天的事件卡片
                if (curHour >= 22) {
                    if (isTodayCard(cardInfo) || isTomorrowCard(cardInfo)) {
                        updateTimeCardList.add(cardInfo);
                    }
                } else if (isTodayCard(cardInfo)) {
                    updateTimeCardList.add(cardInfo);
                }
            }
        }

        sortByStartTime(updateTimeCardList);
        AppLog.debugLegacy(TAG, "getNeedUpdateJoviTimerCard: need update lists : " + updateTimeCardList);
        return updateTimeCardList;
    }

    /**
     * Only CITY, ANT_FOREST and IOT cards go right after the last card that starts today, with the
     * last match winning. Every other schema, and these three when no card is for today, get 0.
     * Example: today cards at 1 and 3 give 4.
     */
    private int getNonTimeCardInsertPosition(ArrayList<RecommandCardInfo> cardInfoList, RecommandCardInfo info) {
        int index = 0;
        if (TextUtils.equals(info.getSchema(), "CITY")
                || TextUtils.equals(info.getSchema(), "ANT_FOREST")
                || TextUtils.equals(info.getSchema(), "IOT")) {
            for (int i = 0; i < cardInfoList.size(); i++) {
                RecommandCardInfo tempCardInfo = cardInfoList.get(i);
                if (isTodayCard(tempCardInfo)) {
                    index = i + 1;
                }
            }
        }
        AppLog.debugLegacy(TAG, "getNonTimeCardInsertPosition: index = " + index);
        return index;
    }

    /**
     * Walks backwards to the last card with a nonzero start time earlier than info's and returns
     * the slot after it. Cards with time 0 are skipped, equal times do not count as earlier, and
     * with no earlier card the result is 0. Example: times [0, 8, 10, 0] and info at 9: position 3
     * is skipped, 10 is not earlier, 8 is, so the result is 2.
     */
    private int getTimeCardInsertPosition(ArrayList<RecommandCardInfo> cardInfoList, RecommandCardInfo info) {
        int index = 0;
        for (int i = cardInfoList.size() - 1; i >= 0; i--) {
            RecommandCardInfo cardInfo = cardInfoList.get(i);
            if (cardInfo.getEventStartTime() == 0) {
                continue;
            }
            if (info.getEventStartTime() > cardInfo.getEventStartTime()) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    /**
     * Reads the last entry of the first list, which must not be empty; callers pass the sorted
     * timed cards there, which hold at least one card because bExistTimerCard was set. If info's
     * schema differs from that entry and info starts no earlier, info is appended to the second
     * list. Otherwise the result comes from the same backward scan as getTimeCardInsertPosition,
     * run over the second list.
     */
    private int getMeetingInsertPosition(ArrayList<RecommandCardInfo> cardInfoList, ArrayList<RecommandCardInfo> timerCardInfoList, RecommandCardInfo info) {
        long startTime = cardInfoList.get(cardInfoList.size() - 1).getEventStartTime();
        if (!TextUtils.equals(info.getSchema(), cardInfoList.get(cardInfoList.size() - 1).getSchema()) && info.getEventStartTime() >= startTime) {
            return timerCardInfoList.size();
        }
        int index = 0;
        for (int i = timerCardInfoList.size() - 1; i >= 0; i--) {
            RecommandCardInfo cardInfo = timerCardInfoList.get(i);
            if (cardInfo.getEventStartTime() == 0) {
                continue;
            }
            if (info.getEventStartTime() > cardInfo.getEventStartTime()) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    /**
     * Casts info to Norsabex2Info, so callers must pass a Norsabex2 card. Each Norsabex2 card in
     * topList with a larger index resets the position to its slot, and a smaller or equal one
     * moves it up by one.
     */
    private int getNorsabexTopInsertPosition(ArrayList<RecommandCardInfo> topList, RecommandCardInfo info) {
        // Example: topList [Norsabex2 index 1, other card, Norsabex2 index 5] and a card with
        // index 3. Position 0 gives 1, the other card is skipped, and position 2 resets the result
        // to 2, so the card lands before index 5. getAfterHandleListAddCard re-sorts the whole top
        // list with sortByTopOrder afterwards.
        int index = 0;
        for (int i = 0; i < topList.size(); i++) {
            RecommandCardInfo cardInfo = topList.get(i);
            if (cardInfo instanceof Norsabex2Info) {
                Norsabex2Info norsabex2Info = (Norsabex2Info) info;
                Norsabex2Info tempInfo = (Norsabex2Info) cardInfo;
                if (norsabex2Info.getIndex() < tempInfo.getIndex()) {
                    index = i;
                } else {
                    index = index + 1;
                }
            }
        }
        AppLog.debugLegacy(TAG, "handleListAddCard: addTop norsabex2 card index = " + index);
        return index;
    }

    /**
     * Inserts Norsabex2 cards in ascending index order, ahead of the first flight card and of any
     * Norsabex2 card with an equal or larger index. With no Norsabex2 or flight card the card goes
     * to the end. An empty list gives 0, and a card of another type is appended.
     */
    private int getNorsabex2CardInsertPosition(ArrayList<RecommandCardInfo> cardInfoList, RecommandCardInfo cardInfo) {
        // Example: list [Norsabex2 2, Norsabex2 4, flight, other] and an incoming index 3.
        // Position 0 sets 1, then 3 <= 4 stops at 1. With index 5 the scan reaches the flight card
        // and returns 2. A flight card ends the scan even when Norsabex2 cards follow it.
        int insertPosition = 0;

        if (cardInfoList == null || cardInfoList.size() == 0) {
            return insertPosition;
        }

        if (!(cardInfo instanceof Norsabex2Info)) {
            return cardInfoList.size();
        }

        int insertIndex = -1;
        Norsabex2Info norsabex2Info = (Norsabex2Info) cardInfo;
        int index = norsabex2Info.getIndex();

        for (int i = 0; i < cardInfoList.size(); i++) {
            RecommandCardInfo curCardInfo = cardInfoList.get(i);
            if (curCardInfo instanceof Norsabex2Info) {
                Norsabex2Info curNorsabex2Info = (Norsabex2Info) curCardInfo;
                int curIndex = curNorsabex2Info.getIndex();
                // Using <= puts a card with an equal index ahead of the existing one.
                if (index <= curIndex) {
                    insertIndex = i;
                    break;
                } else {
                    insertIndex = i + 1;
                    continue;
                }
            } else if (curCardInfo instanceof FlightRecommandCardInfo) {
                insertIndex = i;
                break;
            }
        }
        // With no Norsabex2 or flight card found the result stays -1, which becomes an append.
        if (insertIndex < 0) {
            insertIndex = cardInfoList.size();
        }
        insertPosition = insertIndex;
        AppLog.debugLegacy(TAG, "getNorsabex2CardInsertPosition: insertPosition = " + insertPosition);

        return insertPosition;
    }

    /**
     * 不检测是否忽略卡片
     */
    private ArrayList<RecommandCardInfo> getAfterHandleListAddCard(RecommandCardInfo cardInfo) {
        // Builds the whole new display list for one incoming card without writing to the manager;
        // callers install the result with clearDisplayCards and addDisplayCards. Current cards are
        // split into pinned cards, the merged holder matching the incoming kind, and normal cards.
        // The incoming card is then placed by kind, and the sorted pinned block goes in front.
        // Timed cards are also gathered into their own list, but only to guide placement.
        ArrayList<RecommandCardInfo> topList = new ArrayList<>();
        ArrayList<RecommandCardInfo> timerCardInfoList = new ArrayList<>();
        ArrayList<RecommandCardInfo> normalCardInfoList = new ArrayList<>();
        boolean bExistTimerCard = false;
        ArrayList<RecommandCardInfo> cardInfoList = RecommandCardDataManager.getInstance().getDisplayCards();
        for (RecommandCardInfo tempCardInfo : cardInfoList) {
            AppLog.debugLegacy(TAG, "before getAfterHandleListAddCard [info]----" + tempCardInfo);
        }
        // 处理topList 和 timerCardInfoList
        MultipleMeetingInfo meetingInfo = new MultipleMeetingInfo();
        MultiJoviCalendarNoteInfo calendarNoteInfo = new MultiJoviCalendarNoteInfo();
        for (int i = 0; i < cardInfoList.size(); i++) {
            RecommandCardInfo tempCardInfo = cardInfoList.get(i);
            if (isTimerCard(tempCardInfo)) {
                timerCardInfoList.add(tempCardInfo);
                bExistTimerCard = true;
            }
            // A pinned merged-meeting card is still captured as the holder, so an incoming meeting
            // merges into it instead of starting a second merged card.
            if (shouldShowOnTop(tempCardInfo) && !topList.contains(tempCardInfo)) {
                topList.add(tempCardInfo);
                if (tempCardInfo.isMulMeetingInfo() && cardInfo.isMeetingInfo()) {
                    meetingInfo = (MultipleMeetingInfo) tempCardInfo;
                }
            } else if (tempCardInfo.isMulMeetingInfo() && cardInfo.isMeetingInfo()) {
                meetingInfo = (MultipleMeetingInfo) tempCardInfo;
            } else if (tempCardInfo.isMultiJoviCalendarNoteInfo() && cardInfo.isJoviCalendarNoteInfo()) {
                calendarNoteInfo = (MultiJoviCalendarNoteInfo) tempCardInfo;
            } else {
                if (!normalCardInfoList.contains(tempCardInfo)) {
                    normalCardInfoList.add(tempCardInfo);
                }
            }
        }

        // 解析当前传入的新的cardInfo
        if (bExistTimerCard && isTimerCard(cardInfo)) {
            sortByStartTime(timerCardInfoList);
            // A pinned incoming card joins the top list: Norsabex2 cards take a slot by index, and
            // other cards are appended before the final sort.
            if (shouldShowOnTop(cardInfo) && !topList.contains(cardInfo)) {
                if (cardInfo instanceof Norsabex2Info) {
                    int index = getNorsabexTopInsertPosition(topList, cardInfo);
                    topList.add(index, cardInfo);
                } else {
                    topList.add(cardInfo);
                }
            } else if (cardInfo.isMeetingInfo()) {
                // The meeting joins the holder before shouldShowOnTop runs, so the pin test sees
                // the merged card. If it is pinned it goes to the top list; otherwise it is placed
                // among the normal cards.
                meetingInfo.addMeetingInfo((MeetingInfo) cardInfo);
                if (shouldShowOnTop(meetingInfo)) {
                    topList.remove(meetingInfo);
                    topList.add(meetingInfo);
                    normalCardInfoList.remove(meetingInfo);
                } else {
                    int index = getMeetingInsertPosition(timerCardInfoList, normalCardInfoList, meetingInfo);
                    normalCardInfoList.add(index, meetingInfo);
                }
            } else if (cardInfo.isJoviCalendarNoteInfo()) {
                // Unlike meetings, the merged calendar-note card is not tested for pinning here
                // and always goes to the normal list.
                calendarNoteInfo.addCalendarNoteInfo((JoviCalendarNoteInfo) cardInfo);
                int index = getMeetingInsertPosition(timerCardInfoList, normalCardInfoList, calendarNoteInfo);
                normalCardInfoList.add(index, calendarNoteInfo);
            } else if (isTimerCard(cardInfo) && !normalCardInfoList.contains(cardInfo)) {
                int index = getMeetingInsertPosition(timerCardInfoList, normalCardInfoList, cardInfo);
                normalCardInfoList.add(index, cardInfo);
            } else {
                if (cardInfo.isNorsabex2CardInfo()) {
                    // On this path a Norsabex2 card always goes first in the normal list. The other
                    // path uses its index ordering.
                    normalCardInfoList.add(0, cardInfo);
                } else {
                    if (!normalCardInfoList.contains(cardInfo)) {
                        int index = getNonTimeCardInsertPosition(normalCardInfoList, cardInfo);
                        normalCardInfoList.add(index, cardInfo);
                    }
                }
            }
        } else {
            if (shouldShowOnTop(cardInfo) && !topList.contains(cardInfo)) {
                if (cardInfo instanceof Norsabex2Info) {
                    int index = getNorsabexTopInsertPosition(topList, cardInfo);
                    topList.add(index, cardInfo);
                } else {
                    topList.add(cardInfo);
                }
            } else if (cardInfo.isMeetingInfo()) {
                meetingInfo.addMeetingInfo((MeetingInfo) cardInfo);
                if (shouldShowOnTop(meetingInfo)) {
                    topList.remove(meetingInfo);
                    topList.add(meetingInfo);
                    normalCardInfoList.remove(meetingInfo);
                } else {
                    // With no timed cards on display, the merged meeting is placed by start time
                    // among the normal cards.
                    int index = getTimeCardInsertPosition(normalCardInfoList, meetingInfo);
                    normalCardInfoList.add(index, meetingInfo);
                }
            } else if (cardInfo.isJoviCalendarNoteInfo()) {
                calendarNoteInfo.addCalendarNoteInfo((JoviCalendarNoteInfo) cardInfo);
                int index = getTimeCardInsertPosition(normalCardInfoList, calendarNoteInfo);
                normalCardInfoList.add(index, calendarNoteInfo);
            } else if (isTimerCard(cardInfo) && !normalCardInfoList.contains(cardInfo)) {
                int index = getTimeCardInsertPosition(normalCardInfoList, cardInfo);
                normalCardInfoList.add(index, cardInfo);
            } else {
                if (cardInfo instanceof Norsabex2Info) {
                    //单独处理Umetrip2卡片插入
                    int index = getNorsabex2CardInsertPosition(normalCardInfoList, cardInfo);
                    normalCardInfoList.add(index, cardInfo);
                } else {
                    if (!normalCardInfoList.contains(cardInfo)) {
                        // 有引导卡片时按引导卡片的位置调整插入位置
                        int indexForNonTimeCard = getNonTimeCardInsertPosition(normalCardInfoList, cardInfo);
                        // Guide cards override the position computed above, and other cards keep
                        // indexForNonTimeCard.
                        int index = getGuideCardInsertPosition(normalCardInfoList, cardInfo, indexForNonTimeCard);
                        normalCardInfoList.add(index, cardInfo);
                    }
                }
            }
        }

        // This runs after placement, so shouldShowOnTop above compared the incoming express card
        // with the previous latest one, not with itself.
        if (cardInfo.isOfficialExpressInfo()) {
            mLatestExpressBean = (OfficialExpressBean) cardInfo;
            AppLog.debugLegacy(TAG, "receive cardinfo is OfficialExpressBean:" + mLatestExpressBean.getCardStyle());
        }
        // 当前传入的新的cardInfo已经处理完成, 需要重新排序
        sortByTopOrder(topList);
        // Pinned cards always lead the returned list.
        normalCardInfoList.addAll(0, topList);

        return normalCardInfoList;
    }

    /**
     * Takes the card out of the list the manager returns and puts it back after the last card with
     * an earlier nonzero start time, so a merged card that just lost an entry is placed by its
     * current start time.
     */
    private ArrayList<RecommandCardInfo> reinsertCardByTime(RecommandCardInfo cardInfo) {
        ArrayList<RecommandCardInfo> cardInfoList = RecommandCardDataManager.getInstance().getDisplayCards();
        cardInfoList.remove(cardInfo);

        int index = getTimeCardInsertPosition(cardInfoList, cardInfo);
        cardInfoList.add(index, cardInfo);
        return cardInfoList;
    }

    /**
     * Folds every single meeting card in the list into one merged card placed where the first
     * meeting was. The holder is taken from the display list when one exists and cleared first, so
     * only meetings from this list end up in it. Example: [A, m1, B, m2] becomes [A, merged(m1,
     * m2), B]. A list with no meetings is left unchanged.
     */
    private void mergeMeetingCards(ArrayList<RecommandCardInfo> cardInfoList) {
        MultipleMeetingInfo meetingInfo = getMultipleMeetingInfo();
        meetingInfo.clear();

        Iterator<RecommandCardInfo> iterator = cardInfoList.iterator();
        int index = -1;
        int insertIndex = -1;
        boolean bHasMeetingInfo = false;
        while (iterator.hasNext()) {
            RecommandCardInfo cardInfo = iterator.next();
            // index counts every card visited, including removed ones. No meeting comes before the
            // first one, so insertIndex is still that card's slot once the meetings are removed.
            index = index + 1;
            if (cardInfo.isMeetingInfo()) {
                if (insertIndex == -1) {
                    insertIndex = index;
                }
                meetingInfo.addMeetingInfo((MeetingInfo) cardInfo);
                iterator.remove();
                bHasMeetingInfo = true;
            }
        }
        if (bHasMeetingInfo) {
            // insertIndex equals the size when the meetings formed the tail; for example, [A, m1]
            // leaves [A], and the merged card is appended.
            if (insertIndex >= cardInfoList.size()) {
                cardInfoList.add(meetingInfo);
            } else {
                cardInfoList.add(insertIndex, meetingInfo);
            }
        }
    }

    /**
     * Same folding as mergeMeetingCards for calendar-note cards, into the merged calendar-note
     * holder, at the position of the first calendar note.
     */
    private void mergeCalendarNoteCards(ArrayList<RecommandCardInfo> cardInfoList) {
        MultiJoviCalendarNoteInfo calendarNoteInfo = getMultiCalendarNoteInfo();
        calendarNoteInfo.clear();

        Iterator<RecommandCardInfo> iterator = cardInfoList.iterator();
        int index = -1;
        int insertIndex = -1;
        boolean bHasCalendarNote = false;
        while (iterator.hasNext()) {
            RecommandCardInfo cardInfo = iterator.next();
            index = index + 1;
            if (cardInfo.isJoviCalendarNoteInfo()) {
                if (insertIndex == -1) {
                    insertIndex = index;
                }
                calendarNoteInfo.addCalendarNoteInfo((JoviCalendarNoteInfo) cardInfo);
                iterator.remove();

                bHasCalendarNote = true;
            }
        }
        if (bHasCalendarNote) {
            if (insertIndex >= cardInfoList.size()) {
                cardInfoList.add(calendarNoteInfo);
            } else {
                cardInfoList.add(insertIndex, calendarNoteInfo);
            }
        }
    }

    @Override
    public void addCard(RecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "onCardRemove, cardInfo = " + cardInfo);
        if (cardInfo == null) {
            return;
        }
        if (cardInfo.isMeetingInfo()) {
            MultipleMeetingInfo meetingInfo = getMultipleMeetingInfo();
            meetingInfo.removeMeetingInfo((MeetingInfo) cardInfo);
            if (meetingInfo.getMeetingCount() == 0) {
                RecommandCardDataManager.getInstance().removeDisplayCard(meetingInfo);
                mCallback.onCardDismissed(meetingInfo);
            } else {
                // The rewritten list is installed in full, and the merged card is reported as the
                // changed card.
                ArrayList<RecommandCardInfo> afterRemoveCards = reinsertCardByTime(meetingInfo);
                RecommandCardDataManager.getInstance().clearDisplayCards();
                RecommandCardDataManager.getInstance().addDisplayCards(afterRemoveCards);
                mCallback.onCardsUpdated(RecommandCardDataManager.getInstance().getDisplayCards(), meetingInfo);
            }
        } else if (cardInfo.isJoviCalendarNoteInfo()) {
            MultiJoviCalendarNoteInfo calendarNoteInfo = getMultiCalendarNoteInfo();
            calendarNoteInfo.removeJoviCalendarNoteInfo((JoviCalendarNoteInfo) cardInfo);
            if (calendarNoteInfo.getJoviScheduleCount() == 0) {
                RecommandCardDataManager.getInstance().removeDisplayCard(calendarNoteInfo);
                mCallback.onCardDismissed(calendarNoteInfo);
            } else {
                ArrayList<RecommandCardInfo> afterRemoveCards = reinsertCardByTime(calendarNoteInfo);
                RecommandCardDataManager.getInstance().clearDisplayCards();
                RecommandCardDataManager.getInstance().addDisplayCards(afterRemoveCards);
                mCallback.onCardsUpdated(RecommandCardDataManager.getInstance().getDisplayCards(), calendarNoteInfo);
            }
        } else {
            if (cardInfo.isOfficialExpressInfo()) {
                RecommandCardDataManager.getInstance().removeDisplayCard(cardInfo);
                mCallback.onCardDismissed(cardInfo);
                // Dropping the latest express card means a later status-1 express card is not
                // pinned until another express card is placed.
                mLatestExpressBean = null;
            } else {
                RecommandCardDataManager.getInstance().removeDisplayCard(cardInfo);
                mCallback.onCardDismissed(cardInfo);
            }
        }
    }

    @Override
    public void removeCard(RecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "onCardChanged, cardInfo = " + cardInfo);
        if (cardInfo.isMeetingInfo()) {
            ArrayList<RecommandCardInfo> afterHandleCardInfos = getAfterHandleListAddCard(cardInfo);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(afterHandleCardInfos);
            // cardInfo is replaced by the holder so the listener is told about the merged card in
            // the list.
            cardInfo = getMultipleMeetingInfo();
        } else if (cardInfo.isJoviCalendarNoteInfo()) {
            ArrayList<RecommandCardInfo> afterHandleCardInfos = getAfterHandleListAddCard(cardInfo);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(afterHandleCardInfos);
            cardInfo = getMultiCalendarNoteInfo();
        } else if (TextUtils.equals(cardInfo.getSchema(), "biz_hb_commuter")
                || TextUtils.equals(cardInfo.getSchema(), "IOT")) {
            if (TextUtils.equals(cardInfo.getSchema(), "IOT")) {
                // 将新的设备类型和设备列表同步到已展示的IOT卡片
                ArrayList<RecommandCardInfo> cardInfoList = RecommandCardDataManager.getInstance().getDisplayCards();
                for (RecommandCardInfo tList : cardInfoList) {
                    // Both instanceof tests guard the casts, and the new device data is copied
                    // onto every displayed IOT card that matches.
                    if (TextUtils.equals(tList.getSchema(), "IOT")
                            && tList instanceof IotRecommendCardInfo && cardInfo instanceof IotRecommendCardInfo) {
                        IotRecommendCardInfo record = (IotRecommendCardInfo) tList;
                        IotRecommendCardInfo newInput = (IotRecommendCardInfo) cardInfo;
                        record.setDataType(newInput.getDataType());
                        record.setTwsList(newInput.getTwsList());
                        record.setWatchList(newInput.getWatchList());
                        record.setThirdBluetoothDataList(newInput.getThirdBluetoothDataList());
                        record.setWearableDeviceList(newInput.getWearableDeviceList());
                    }
                }
            }
            RecommandCardDataManager.getInstance().postRefreshIfNeeded();
        } else if (TextUtils.equals(cardInfo.getSchema(), "OPERATION")) {
            RecommandCardDataManager.getInstance().refreshCardPosition(cardInfo);
        } else if (TextUtils.equals(cardInfo.getSchema(), "PARKING")) {
            RecommandCardDataManager.getInstance().postRefreshIfNeeded();
        } else {
            // Removing first lets placement treat the card as new; otherwise the contains checks
            // would leave it at its old slot.
            RecommandCardDataManager.getInstance().removeDisplayCard(cardInfo);

            ArrayList<RecommandCardInfo> afterHandleCardInfos = getAfterHandleListAddCard(cardInfo);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(afterHandleCardInfos);
        }
        removeUnneededCards();
        for (RecommandCardInfo tempCardInfo : RecommandCardDataManager.getInstance().getDisplayCards()) {
            AppLog.debugLegacy(TAG, "onCardChanged after size" + RecommandCardDataManager.getInstance().getDisplayCards().size() + " [handle info]----" + tempCardInfo);
        }
        mCallback.onCardsUpdated(RecommandCardDataManager.getInstance().getDisplayCards(), cardInfo);
    }

    @Override
    public void reportCard(String schema, String cardId, String eventId) {
        AppLog.debugLegacy(TAG, "onNotificationFromJovi schema:" + schema + "   cardId:" + cardId + "  notificationType:" + eventId);
        RecommandCardInfo targetCard = null;
        ArrayList<RecommandCardInfo> cardInfoList = RecommandCardDataManager.getInstance().getDisplayCards();
        for (RecommandCardInfo cardInfo : cardInfoList) {
            if (cardInfo.getSchema().equals(schema) && cardInfo.getRecommendCardId().equals(cardId)) {
                targetCard = cardInfo;
            }
        }
        if (targetCard == null) {
            return;
        }
        // Meetings and calendar notes are merged back into their holder, and the holder becomes
        // the card reported to the listener.
        if (targetCard.isMeetingInfo()) {
            ArrayList<RecommandCardInfo> afterHandleCardInfos = getAfterHandleListAddCard(targetCard);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(afterHandleCardInfos);
            targetCard = getMultipleMeetingInfo();
        } else if (targetCard.isJoviCalendarNoteInfo()) {
            ArrayList<RecommandCardInfo> afterHandleCardInfos = getAfterHandleListAddCard(targetCard);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(afterHandleCardInfos);
            targetCard = getMultiCalendarNoteInfo();
        } else {
            RecommandCardDataManager.getInstance().removeDisplayCard(targetCard);

            ArrayList<RecommandCardInfo> afterHandleCardInfos = getAfterHandleListAddCard(targetCard);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(afterHandleCardInfos);
        }
        removeUnneededCards();
        for (RecommandCardInfo tempCardInfo : RecommandCardDataManager.getInstance().getDisplayCards()) {
            AppLog.debugLegacy(TAG, "onNotificationFromJovi after size" + RecommandCardDataManager.getInstance().getDisplayCards().size() + " [handle info]----" + tempCardInfo);
        }
        mCallback.onCardsUpdated(RecommandCardDataManager.getInstance().getDisplayCards(), targetCard);
    }

    @Override
    public void exposeCard(RecommandCardInfo cardInfo) {
        AppLog.debugLegacy(TAG, "onCardAdd:" + cardInfo);
        ArrayList<RecommandCardInfo> afterHandleCardInfos = getAfterHandleListAddCard(cardInfo);
        RecommandCardDataManager.getInstance().clearDisplayCards();
        RecommandCardDataManager.getInstance().addDisplayCards(afterHandleCardInfos);

        removeUnneededCards();
        if (cardInfo.isMeetingInfo()) {
            cardInfo = getMultipleMeetingInfo();
        } else if (cardInfo.isJoviCalendarNoteInfo()) {
            cardInfo = getMultiCalendarNoteInfo();
        }
        for (RecommandCardInfo tempCardInfo : RecommandCardDataManager.getInstance().getDisplayCards()) {
            AppLog.debugLegacy(TAG, "onCardAdd after size" + RecommandCardDataManager.getInstance().getDisplayCards().size() + " [handle info]----" + tempCardInfo);
        }
        mCallback.onCardsUpdated(RecommandCardDataManager.getInstance().getDisplayCards(), cardInfo);
    }

    @Override
    public void showCards(ArrayList<RecommandCardInfo> cardInfoList) {
        AppLog.debugLegacy(TAG, "onCardInit: cardInfos = " + cardInfoList);
        if (cardInfoList != null && !cardInfoList.isEmpty()) {
            // Merging runs before sorting so each merged card is ordered as one entry by its own
            // start time.
            mergeMeetingCards(cardInfoList);
            mergeCalendarNoteCards(cardInfoList);
            sortInitJoviList(cardInfoList);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(cardInfoList);
            // 初始化也会带有引导卡片，因此在初始化的时候需要处理这部分逻辑
            removeUnneededCards();
            for (RecommandCardInfo tempCardInfo : RecommandCardDataManager.getInstance().getDisplayCards()) {
                AppLog.debugLegacy(TAG, "onCardInit handle info：" + tempCardInfo);
            }
            if (mFirstLoad) {
                if (RecommandCardDataManager.getInstance().getDisplayCards().size() <= 0) {
                    SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "sp_jovi_cardcount_name", "sp_jovi_cardcount_key", 0);
                }
            }
            mCallback.onCardsLoaded(RecommandCardDataManager.getInstance().getDisplayCards());
            mFirstLoad = false;
        } else {
            AppLog.debugLegacy(TAG, "cardInfos is null or isEmpty");
            if (mFirstLoad) {
                SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(), "sp_jovi_cardcount_name", "sp_jovi_cardcount_key", 0);
            }
            showError();
            mFirstLoad = false;
        }
    }

    @Override
    public void showEmptyView() {
        ArrayList<RecommandCardInfo> cardInfoList = RecommandCardDataManager.getInstance().getDisplayCards();
        ArrayList<RecommandCardInfo> timerCards = getNeedUpdateTimerCards();
        if (timerCards != null && timerCards.size() > 0) {
            Iterator<RecommandCardInfo> iterator = cardInfoList.iterator();
            while (iterator.hasNext()) {
                RecommandCardInfo cardInfo = iterator.next();
                if (timerCards.contains(cardInfo)) {
                    iterator.remove();
                }
            }
            // index stays 0, putting the block first, when nothing else remains or when every
            // unpinned card starts earlier. Example: [pinned P, card at 8:00, untimed card] with
            // the block starting at 9:00 skips P, passes 8:00 and stops at 2.
            int index = 0;
            if (cardInfoList.size() > 0) {
                RecommandCardInfo timeCard = timerCards.get(0);
                for (int i = 0; i < cardInfoList.size(); i++) {
                    RecommandCardInfo tempCardInfo = cardInfoList.get(i);
                    // 跳过置顶卡片，插在第一张无事件时间或不早于时间卡片的卡片前
                    if (shouldShowOnTop(tempCardInfo)) {
                        continue;
                    }
                    if (tempCardInfo.getEventStartTime() == 0
                            || tempCardInfo.getEventStartTime() >= timeCard.getEventStartTime()) {
                        index = i;
                        break;
                    }
                }
            }
            AppLog.debugLegacy(TAG, "updateTodayOrTomorrowJoviTimeCard: index = " + index);

            cardInfoList.addAll(index, timerCards);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(cardInfoList);
            removeUnneededCards();
            mCallback.onCardsUpdated(RecommandCardDataManager.getInstance().getDisplayCards(), cardInfoList.get(0));
        } else {
            AppLog.debugLegacy(TAG, "updateTodayOrTomorrowJoviTimeCard: timer card lists is empty return!!!");
        }
    }

    @Override
    public void setListener(RecommendListener callback) {
        this.mCallback = callback;
    }

    @Override
    public void showLoading() {
        ArrayList<RecommandCardInfo> newCardInfos = RecommandCardDataManager.getInstance().getDisplayCards();
        ArrayList<RecommandCardInfo> originalCards = RecommandCardDataManager.getInstance().getDisplayCards();
        ArrayList<RecommandCardInfo> topList = new ArrayList<>();
        ArrayList<RecommandCardInfo> timerCardInfoList = new ArrayList<>();

        if (newCardInfos.isEmpty() || originalCards.isEmpty()) {
            return;
        }
        Iterator<RecommandCardInfo> iterator = originalCards.iterator();
        while (iterator.hasNext()) {
            RecommandCardInfo cardInfo = iterator.next();
            AppLog.debugLegacy(TAG, "onCardReorder schema:" + cardInfo.getSchema() + " cardId:" + cardInfo.getRecommendCardId()
                    + " startTime:" + cardInfo.getEventStartTime());
            // Pinned cards are taken out of originalCards. Unpinned timed cards stay there and are
            // also gathered into timerCardInfoList for the order check.
            if (shouldShowOnTop(cardInfo)) {
                topList.remove(cardInfo);
                topList.add(cardInfo);

                iterator.remove();

                continue;
            }

            if (isTimerCard(cardInfo)) {
                timerCardInfoList.remove(cardInfo);
                timerCardInfoList.add(cardInfo);
            }
        }

        // isSortedByStartTime sorts its argument, but that argument is the local
        // timerCardInfoList, not a display list.
        if (!isSortedByStartTime(timerCardInfoList)) {
            AppLog.debugLegacy(TAG, "current sort is not right, reorder!");
            // 如果时间卡片本身顺序有问题，重新排一下
            sortInitJoviList(newCardInfos);
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(newCardInfos);
            removeUnneededCards();
            mCallback.onCardsUpdated(RecommandCardDataManager.getInstance().getDisplayCards(), newCardInfos.get(0));
            return;
        }

        sortByTopOrder(topList);
        originalCards.addAll(0, topList);

        boolean changed = false;
        // Any position that differs, or originalCards running short, marks the list as changed;
        // for example, a pinned card that was at 2 now sits at 0.
        for (int i = 0; i < newCardInfos.size(); i++) {
            if (i >= originalCards.size() || !newCardInfos.get(i).equals(originalCards.get(i))) {
                changed = true;
            }
        }
        if (changed) {
            AppLog.debugLegacy(TAG, "reorder card");
            RecommandCardDataManager.getInstance().clearDisplayCards();
            RecommandCardDataManager.getInstance().addDisplayCards(originalCards);
            removeUnneededCards();
            mCallback.onCardsUpdated(RecommandCardDataManager.getInstance().getDisplayCards(), originalCards.get(0));
        }
    }

    @Override
    public void showError() {
        mCallback.onEmpty();
        RecommandCardDataManager.getInstance().clearTransientDisplayCards();
        RecommandCardDataManager.getInstance().clearTransientCards();
    }

    @Override
    public void hideLoading() {

        int showJoviGuideFlag = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "jovi_guide_show_ignore");
        if (showJoviGuideFlag == MiraFenSettingProvider.BOOLEAN_TRUE) {
            mCanShowJoviGuide = true;
        } else {
            mCanShowJoviGuide = false;
        }
        int firstInFlag = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                "mirafen_setting_prefs", "first_in_for_express");
        if (firstInFlag == MiraFenSettingProvider.BOOLEAN_TRUE) {
            AppLog.debugLegacy(TAG, "run: first in!!!");
            mIsFirstIn = true;
            // The flag and time written here are what later calls read back to choose between the
            // two branches.
            SharedPreferenceUtils.putIntPreference(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs", "first_in_for_express", 1);
            mFirstInTime = System.currentTimeMillis();
            AppLog.debugLegacy(TAG, "updateSpInfo firstIn mFirstInTime=" + mFirstInTime);
            SharedPreferenceUtils.putLongPreference(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs", "first_in_time_for_express", mFirstInTime);
        } else {
            AppLog.debugLegacy(TAG, "run: is not first in");
            mFirstInTime = SharedPreferenceUtils.getLongPreference(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs", "first_in_time_for_express");
            mIsFirstIn = false;
            AppLog.debugLegacy(TAG, "updateSpInfo not firstIn mFirstInTime=" + mFirstInTime);
            int modeFlag = SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs", "express_guide_show_ignore");

            long timeStamp = SharedPreferenceUtils.getLongPreference(BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs", "express_guide_show_timestamp");
            // Seven days is 604,800,000 ms, which fits in an int. Example: a timestamp 8 days old
            // turns the guide off, while 6 days keeps it on when the mode flag is set.
            if (modeFlag != MiraFenSettingProvider.BOOLEAN_TRUE
                    || (timeStamp != 0 && Math.abs(System.currentTimeMillis() - timeStamp) >= (7 * 24 * 60 * 60 * 1000))) {
                mCanShowExpressGuide = false;
            } else {
                mCanShowExpressGuide = true;
            }
        }

    }
}
