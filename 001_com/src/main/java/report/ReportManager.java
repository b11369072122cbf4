package report;

import android.text.TextUtils;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.datareport.EventData;
import com.vivo.mirafen.util.LogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Report entry of the cards, the news list, the news detail pages, the guide and the setting
 * pages. Every call is turned into a {@link ReportEvent} and handed to BigDataReporter:
 * <ul>
 * <li>events that carry the caller's event id (monitor events, EventData from the card service)
 * go out under that id;</li>
 * <li>card events (made from a card type, or the card calls with "from, name, type key, ..."
 * arguments) go out as card clicks, under the card click id that BigDataReporter2.reportCardClick
 * uses;</li>
 * <li>the other named events (guide, news list, news detail, settings) carry no event id in this
 * code: their parameters are built and logged, and they are not sent.</li>
 * </ul>
 * The int "enter source" of the news and guide calls is 1 or 2 (2 = opened from the home view).
 */
public class ReportManager {
    private static final String TAG = "ReportManager";

    /** Card click id, the one BigDataReporter2.reportCardClick reports under. */
    private static final String EVENT_CARD_CLICK = "001|002|01|035";
    private static final int LEVEL_ONE = 1;

    public static final ReportManager sInstance = new ReportManager();
    /** The same instance, under the name the Kotlin-style callers use. */
    public static final ReportManager INSTANCE = sInstance;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return sInstance;
    }

    /** Sends one event; see the class comment for which id it goes out under. */
    public void report(ReportEvent event) {
        if (event == null) {
            return;
        }
        Map<String, String> params = event.getParams();
        if (!TextUtils.isEmpty(event.getEventId())) {
            BigDataReporter.getInstance().reportEvent(event.getLevel(), event.getEventId(), params);
        } else if (event.isCardEvent()) {
            BigDataReporter.getInstance().reportEvent(LEVEL_ONE, 1, EVENT_CARD_CLICK, params);
        } else {
            LogUtils.info(TAG, "no event id, not sent: " + params);
        }
    }

    /** Event sent by another process through the card service; a finished timing goes with it. */
    public void report(EventData data) {
        if (data == null || TextUtils.isEmpty(data.getEventId())) {
            LogUtils.warn(TAG, "report EventData without id");
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map extras = data.getExtras();
        if (extras != null) {
            for (Object key : extras.keySet()) {
                Object value = extras.get(key);
                params.put(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        if (data.getEndTime() > 0) {
            BigDataReporter.getInstance().reportEventWithDuration(data.getEventType(), data.getEventId(), params,
                    data.getEndTime());
        } else {
            BigDataReporter.getInstance().reportEvent(data.getEventType(), data.getEventId(), params);
        }
    }

    public void reportClickEvent(ReportEvent event) {
        report(event);
    }

    /**
     * Card click: where the card is shown (from: "1" board, "2" home view), the clicked name, the
     * card's type key, the click type, the event argument, the page and the position.
     */
    public void report(String from, String name, String typeKey, String clickType, String eventArg,
                       String page, String position) {
        report(cardEvent(from, name, typeKey, clickType, eventArg, page, position));
    }

    public void reportCard(String from, String name, String typeKey, String clickType, String eventArg,
                           String page, String position) {
        report(from, name, typeKey, clickType, eventArg, page, position);
    }

    public void reportCardClick(String from, String name, String typeKey, String clickType, String eventArg,
                                String page, String position) {
        report(from, name, typeKey, clickType, eventArg, page, position);
    }

    /** Click on the card with this type id, shown from the given enter source. */
    public void report(String cardType, int from) {
        ReportEvent event = new ReportEvent(cardType);
        event.setFrom(String.valueOf(from));
        report(event);
    }

    /** Scroll inside the card with this type id. */
    public void reportScroll(String cardType, int from) {
        ReportEvent event = new ReportEvent(cardType);
        event.setAction("scroll");
        event.setFrom(String.valueOf(from));
        report(event);
    }

    private ReportEvent cardEvent(String from, String name, String typeKey, String clickType, String eventArg,
                                  String page, String position) {
        ReportEvent event = new ReportEvent(typeKey);
        event.setFrom(from);
        event.setClickName(name);
        event.setClickType(clickType);
        event.setExtra(eventArg);
        event.setParam("page", page);
        event.setParam("position", position);
        return event;
    }

    private void reportNamed(String name, Object... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", name);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        ReportEvent event = new ReportEvent(0, LEVEL_ONE, null, null, null, null);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            event.setParam(entry.getKey(), entry.getValue());
        }
        report(event);
    }

    // DorroRia (quick entry) card and its edit page

    public void reportDorroRia(String key, int cellId, int tipState, int enterSrc) {
        reportNamed("dorroria_click", "key", key, "cell_id", cellId, "tip_state", tipState, "enter_src", enterSrc);
    }

    public void reportDorroRiaEdit(String enabled, int serviceId, int redDot, int operationId) {
        reportNamed("dorroria_edit", "enabled", enabled, "service_id", serviceId, "red_dot", redDot,
                "operation_id", operationId);
    }

    public void reportDorroRiaExist(List<String> ids) {
        reportNamed("dorroria_exist", "ids", ids == null ? "" : TextUtils.join(",", ids));
    }

    public void reportMenuClick(String menu, int position, int enterSrc) {
        reportNamed("menu_click", "menu", menu, "position", position, "enter_src", enterSrc);
    }

    public void reportMenuExpose(String menu, int position, int enterSrc) {
        reportNamed("menu_expose", "menu", menu, "position", position, "enter_src", enterSrc);
    }

    // Guide pages

    public void reportGuideClick(String button, int guide, int page) {
        reportNamed("guide_click", "button", button, "guide", guide, "page", page);
    }

    public void reportGuideExposure(int guide, int page) {
        reportNamed("guide_exposure", "guide", guide, "page", page);
    }

    // Overlay and home view

    public void reportEnter(int source) {
        reportNamed("enter", "source", source);
    }

    public void reportExit(long duration) {
        reportNamed("exit", "duration", duration);
    }

    public void reportNewsToolClick(int tool, int enterSrc) {
        reportNamed("news_tool_click", "tool", tool, "enter_src", enterSrc);
    }

    public void reportNewsClick(int area, boolean newsExposed, int enterSrc) {
        reportNamed("news_click", "area", area, "news_exposed", newsExposed ? 1 : 0, "enter_src", enterSrc);
    }

    /** Click on one news item of the list: the item, its place and how it was shown. */
    public void reportNewsClick(String newsId, String position, String titleStatus, String isVideo, String isCard,
                                String top, String source, String token, String categories, int fromHome) {
        reportNamed("news_item_click", "news_id", newsId, "position", position, "title_status", titleStatus,
                "video", isVideo, "card", isCard, "top", top, "source", source, "token", token,
                "categories", categories, "enter_src", fromHome);
    }

    public void reportButtonClick(String button, int enterSrc) {
        reportNamed("button_click", "button", button, "enter_src", enterSrc);
    }

    public void reportJumpTopExposure(int enterSrc) {
        reportNamed("jump_top_exposure", "enter_src", enterSrc);
    }

    public void reportScrollToBottom(int type, int enterSrc) {
        reportNamed("scroll_to_bottom", "type", type, "enter_src", enterSrc);
    }

    // News list

    public void reportCardExpose(Map<String, String> news, int enterSrc) {
        reportNews("card_expose", news, enterSrc);
    }

    public void reportSingleExposed(Map<String, String> news, int enterSrc) {
        reportNews("single_exposed", news, enterSrc);
    }

    private void reportNews(String name, Map<String, String> news, int enterSrc) {
        ReportEvent event = new ReportEvent(0, LEVEL_ONE, null, null, null, null);
        event.setParam("event", name);
        if (news != null) {
            for (Map.Entry<String, String> entry : news.entrySet()) {
                event.setParam(entry.getKey(), entry.getValue());
            }
        }
        event.setParam("enter_src", String.valueOf(enterSrc));
        report(event);
    }

    public void reportCardFullTip(boolean clickUp, int enterSrc) {
        reportNamed("card_full_tip", "click_up", clickUp ? 1 : 0, "enter_src", enterSrc);
    }

    public void reportEnterFullState(int lastVisiblePosition, int enterSrc) {
        reportNamed("enter_full_state", "position", lastVisiblePosition, "enter_src", enterSrc);
    }

    public void reportUpSlideToFullState(int enterSrc) {
        reportNamed("up_slide_to_full_state", "enter_src", enterSrc);
    }

    public void reportFullUseTime(long duration, int enterSrc) {
        reportNamed("full_use_time", "duration", duration, "enter_src", enterSrc);
    }

    public void reportMaxItem(int lastVisiblePosition, int enterSrc) {
        reportNamed("max_item", "position", lastVisiblePosition, "enter_src", enterSrc);
    }

    public void reportNewsCount(int count, int enterSrc) {
        reportNamed("news_count", "count", count, "enter_src", enterSrc);
    }

    public void reportValidExposed(boolean cardStatus, int enterSrc) {
        reportNamed("valid_exposed", "card_status", cardStatus ? 1 : 0, "enter_src", enterSrc);
    }

    public void reportLoadResult(boolean success, String reason, String source, String url, int enterSrc) {
        reportNamed("load_result", "success", success ? 1 : 0, "reason", reason, "source", source, "url", url,
                "enter_src", enterSrc);
    }

    public void reportNoMoreResult(boolean success, String reason, String source, String url, int enterSrc) {
        reportNamed("no_more_result", "success", success ? 1 : 0, "reason", reason, "source", source, "url", url,
                "enter_src", enterSrc);
    }

    public void reportNewsLanguageExposure(String languages, int enterSrc) {
        reportNamed("news_language_exposure", "languages", languages, "enter_src", enterSrc);
    }

    public void reportNewsLanguageConfirm(String languages, int enterSrc) {
        reportNamed("news_language_confirm", "languages", languages, "enter_src", enterSrc);
    }

    // News detail

    public void reportNewsDetail(boolean success, String reason, String source, String url, long duration,
                                 int enterSrc) {
        reportNamed("news_detail", "success", success ? 1 : 0, "reason", reason, "source", source, "url", url,
                "duration", duration, "enter_src", enterSrc);
    }

    public void reportErrorType(int errorType, int enterSrc) {
        reportNamed("error_type", "error_type", errorType, "enter_src", enterSrc);
    }

    public void reportNewsDuration(String newsId, long duration, String showTitle, String video, String fullState,
                                   String top, int enterSrc) {
        reportNamed("news_duration", "news_id", newsId, "duration", duration, "show_title", showTitle,
                "video", video, "full_state", fullState, "top", top, "enter_src", enterSrc);
    }

    public void reportShareClick(String newsId, String video, int enterSrc) {
        reportNamed("share_click", "news_id", newsId, "video", video, "enter_src", enterSrc);
    }

    // Settings

    public void reportSwitchState(int switchId, int status) {
        reportNamed("switch_state", "switch", switchId, "status", status);
    }

    public void reportCardEnable(String enable, int cardType, boolean existIn) {
        reportNamed("card_enable", "enable", enable, "card_type", cardType, "exist", existIn ? 1 : 0);
    }

    public void reportCardSwitch(boolean errorVisible, String page, String cardId, String operation) {
        reportNamed("card_switch", "error_visible", errorVisible ? 1 : 0, "page", page, "card_id", cardId,
                "operation", operation);
    }

    public void reportOperationClick(boolean success, String operation) {
        reportNamed("operation_click", "success", success ? 1 : 0, "operation", operation);
    }

    public void reportSettingOpen(int origin, String version, String cardId, String operationId) {
        reportNamed("setting_open", "origin", origin, "version", version, "card_id", cardId,
                "operation_id", operationId);
    }
}
