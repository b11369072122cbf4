package com.vivo.hiboard.operation;

import android.text.TextUtils;

import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.operation.opype.selecttopic.model.bean.optemplate.newstemplate3.ButtonBeanT3;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.SelectTopic;

import java.util.HashMap;
import java.util.List;

/**
 * Reports of the select-topic top card that are not tied to one view: its close, the exposure of
 * its news, and the ids of its buttons.
 */
public class OperationDataManager {
    private static volatile OperationDataManager sInstance;

    private OperationDataManager() {
    }

    public static OperationDataManager getInstance() {
        if (sInstance == null) {
            synchronized (OperationDataManager.class) {
                if (sInstance == null) {
                    sInstance = new OperationDataManager();
                }
            }
        }
        return sInstance;
    }

    /** Reports the close as a card click whose button is the close type. */
    public void reportClose(String closeType, String reason, SelectTopic selectTopic) {
        HashMap<String, String> map = new HashMap<>();
        map.put("operation_id", selectTopic != null ? String.valueOf(selectTopic.operationId) : "");
        map.put("button", closeType);
        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        }
        ReportManager.getInstance().reportClickEvent(0, 0, "001|043|01|035", map);
    }

    /** Reports the exposure of the card's news, with the same keys as its click. */
    public void onNewsExposed(String newsId, SelectTopic selectTopic) {
        HashMap<String, String> map = new HashMap<>();
        map.put("news_id", newsId);
        map.put("operation_id", selectTopic.operationId + "");
        map.put("title", selectTopic.topTitle);
        ReportManager.getInstance().reportExposeEvent(1, 1, "056|002|02|035", map);
    }

    /** The button ids (their names, as the button clicks report them) joined with "|". */
    public String getButtonIds(SelectTopic selectTopic) {
        if (selectTopic == null || selectTopic.cardTemplate == null) {
            return "";
        }
        List<ButtonBeanT3> buttons = selectTopic.cardTemplate.getButtonArrayT3();
        if (buttons == null) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        for (ButtonBeanT3 button : buttons) {
            if (ids.length() > 0) {
                ids.append("|");
            }
            ids.append(button.name);
        }
        return ids.toString();
    }
}
