package report;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event for ReportManager. Two kinds are built:
 * <ul>
 * <li>card events, made from the card type (its id or its registered type name); the setters fill
 * the named fields of the event, e.g. setClickArea("banner") gives "click_area" = "banner";</li>
 * <li>monitor events, made with the caller's own event id, e.g.
 * new ReportEvent(2, 1, "10078_5", "", "", "requestCardList data parse error").</li>
 * </ul>
 * Fields set to null are left out of the parameters.
 */
public class ReportEvent {
    private final Map<String, String> params = new LinkedHashMap<>();
    private String cardType;
    private int type = -1;
    private int level;
    private String eventId;

    /** Card event of the card with this type id. */
    public ReportEvent(int cardType) {
        this(String.valueOf(cardType));
    }

    /** Card event of the card with this registered type name. */
    public ReportEvent(String cardType) {
        this.cardType = cardType;
        put("card_type", cardType);
    }

    /**
     * Monitor event under the caller's event id: its type, its level, the id, the sub id (may be
     * empty), a code (may be empty) and the message.
     */
    public ReportEvent(int type, int level, String eventId, String subEventId, String code, String message) {
        this.type = type;
        this.level = level;
        this.eventId = eventId;
        put("type", String.valueOf(type));
        put("sub_id", subEventId);
        put("code", code);
        put("msg", message);
    }

    private void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public boolean isCardEvent() {
        return !TextUtils.isEmpty(cardType);
    }

    public String getCardType() {
        return cardType;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /** The fields of the event, in the order they were set. */
    public Map<String, String> getParams() {
        return new LinkedHashMap<>(params);
    }

    public void setParam(String key, String value) {
        put(key, value);
    }

    public void setAction(String action) {
        put("action", action);
    }

    public void setSubAction(String subAction) {
        put("sub_action", subAction);
    }

    public void setButtonName(String buttonName) {
        put("button_name", buttonName);
    }

    public void setSubButtonName(String subButtonName) {
        put("sub_button_name", subButtonName);
    }

    public void setClickArea(String clickArea) {
        put("click_area", clickArea);
    }

    public void setClickName(String clickName) {
        put("click_name", clickName);
    }

    public void setClickType(String clickType) {
        put("click_type", clickType);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setEnterStatus(String enterStatus) {
        put("enter_status", enterStatus);
    }

    public void setEventType(String eventType) {
        put("event_type", eventType);
    }

    public void setExtra(String extra) {
        put("extra", extra);
    }

    public void setFrom(String from) {
        put("from", from);
    }

    public void setFromType(String fromType) {
        put("from_type", fromType);
    }

    public void setFromType(int fromType) {
        setFromType(String.valueOf(fromType));
    }

    public void setJumpType(String jumpType) {
        put("jump_type", jumpType);
    }

    public void setLabel(String label) {
        put("label", label);
    }

    public void setModule(String module) {
        put("module", module);
    }

    public void setPageType(String pageType) {
        put("page_type", pageType);
    }

    public void setSecondPage(String secondPage) {
        put("second_page", secondPage);
    }

    public void setSection(String section) {
        put("section", section);
    }

    public void setSource(String source) {
        put("source", source);
    }

    public void setSubBody(String subBody) {
        put("sub_body", subBody);
    }

    public void setTarget(String target) {
        put("target", target);
    }

    public void setTemplateId(String templateId) {
        put("template_id", templateId);
    }

    public void setType(String type) {
        put("type", type);
    }

    public void setValue(String value) {
        put("value", value);
    }

    @Override
    public String toString() {
        return "ReportEvent{eventId=" + eventId + ", cardType=" + cardType + ", params=" + params + "}";
    }
}
