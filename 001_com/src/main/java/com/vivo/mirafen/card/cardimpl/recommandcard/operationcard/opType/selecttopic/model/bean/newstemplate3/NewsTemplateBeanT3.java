/*
 * Holds a template's image URL, buttons, its own jump list and standby H5/RPK fields, and derives
 * two strings from them. getBtnJumpType walks the buttons in order and builds a comma-separated
 * code string describing how each would jump. getNewsId picks an identifier from the first jump
 * entry, otherwise the standby RPK link, otherwise the standby H5 URL.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate3;

import android.text.TextUtils;

import app.model.StatusInfo;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;

public class NewsTemplateBeanT3 extends BaseBean {
    private static final String TAG = "NewsTemplateBeanT3";
    private String imgUrl;
    private List<ButtonBeanT3> buttonArray;
    /**
     * 跳转链接
     */
    private List<StatusInfo> jumpUrlList;
    private String standbyH5;
    private String standbyRpkPackage;
    private String standbyRpkLink;

    /**
     * 返回各按钮点击对应的跳转类型，以逗号分隔
     */
    public String getBtnJumpType() {
        StringBuilder builder = new StringBuilder();
        // A null or empty button list skips the loop, so the result is "".
        if (buttonArray != null && buttonArray.size() > 0) {
            for (int i = 0; i < buttonArray.size(); i++) {
                ButtonBeanT3 buttonBeanT3 = buttonArray.get(i);
                if (buttonBeanT3.getJumpUrlList() != null && buttonBeanT3.getJumpUrlList().size() > 0) {
                    List<StatusInfo> jumpBeans = buttonBeanT3.getJumpUrlList();
                    for (int j = 0; j < jumpBeans.size(); j++) {
                        StatusInfo jumpBean = jumpBeans.get(j);
                        // Each jump entry adds one digit, 0 or 1 by its code, so a button with
                        // several entries yields several digits with no separator between them;
                        // any other code adds nothing.
                        if (jumpBean.getCode() == 0) {
                            builder.append(0);
                        } else if (1 == jumpBean.getCode()) {
                            builder.append(1);
                        } else {
                            builder.append("");
                        }
                    }
                } else if (!TextUtils.isEmpty(buttonBeanT3.standbyRpkLink)) {
                    // Without jump entries, a non-empty standby RPK link gives 2, otherwise a
                    // non-empty standby H5 gives 3, otherwise -1.
                    builder.append(2);
                } else if (!TextUtils.isEmpty(buttonBeanT3.standbyH5)) {
                    builder.append(3);
                } else {
                    builder.append(-1);
                }

                // Commas go only between buttons. For example, a first button with entries coded 0
                // and 1 and a second with only an H5 link give "01,3".
                if (i != buttonArray.size() -1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    public List<ButtonBeanT3> getButtonArrayT3() {
        return buttonArray;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<StatusInfo> getJumpBeanList() {
        return jumpUrlList;
    }

    public String getNewsId() {
        if (jumpUrlList != null && jumpUrlList.size() > 0) {
            // Only the first entry's message is used; later entries are ignored.
            return jumpUrlList.get(0).getMessage();
        }
        if (!TextUtils.isEmpty(getStandbyRpkLink())) {
            return getStandbyRpkLink();
        }
        if (!TextUtils.isEmpty(getStandbyH5())) {
            return getStandbyH5();
        }
        // Returns an empty string when none of the three sources is set.
        return "";
    }

    public String getStandbyH5() {
        return standbyH5;
    }

    public String getStandbyRpkLink() {
        return standbyRpkLink;
    }

    public String getStandbyRpkPackage() {
        return standbyRpkPackage;
    }
}
