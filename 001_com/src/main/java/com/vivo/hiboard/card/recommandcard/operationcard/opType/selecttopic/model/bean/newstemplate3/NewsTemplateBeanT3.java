/*
 * Holds a third-style template: its buttons, an image link, a list of jump entries, and standby
 * rpk and H5 fallbacks. Fields are private and have getters only. getBtnJumpType turns the buttons
 * into a comma-separated code string. getNewsId picks an id from the template's own jump entries.
 * Both prefer jump entries first, then the rpk link, then the H5 link.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate3;

import android.text.TextUtils;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;

public class NewsTemplateBeanT3 extends BaseBean {
    private static final String TAG = "NewsTemplateBeanT3";
    private List<ButtonBeanT3> buttonArray;
    private String imgUrl;
    private List<JumpUrlBean> jumpUrlList;
    private String standbyH5;
    private String standbyRpkLink;
    private String standbyRpkPackage;


    public List<ButtonBeanT3> getButtonArrayT3() {
        return buttonArray;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<JumpUrlBean> getJumpBeanList() {
        return jumpUrlList;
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

    /**
     * 获取各按钮的跳转类型，以逗号分隔
     */
    public String getBtnJumpType() {
        StringBuilder jumpTypeBuilder = new StringBuilder();
        // A null or empty buttonArray yields an empty string.
        if (buttonArray != null && buttonArray.size() > 0) {
            for (int i = 0; i < buttonArray.size(); i++) {
                ButtonBeanT3 b = buttonArray.get(i);
                // Each jump entry of a button adds 0 or 1, with no separator between entries, and
                // any other type adds nothing. A button without entries adds 2 for a non-empty rpk
                // link, else 3 for a non-empty H5 link, else -1. For example, three buttons give
                // "01,2,-1": the first has entries of types 0 and 1, the second has only an rpk
                // link, and the third has nothing.
                if (b.jumpUrlList != null && b.jumpUrlList.size() > 0) {
                    for (int j = 0; j < b.jumpUrlList.size(); j++) {
                        JumpUrlBean j1 = b.jumpUrlList.get(j);
                        if (j1.getJumpType() == 0) {
                            jumpTypeBuilder.append(0);
                        } else if (1 == j1.getJumpType()) {
                            jumpTypeBuilder.append(1);
                        } else {
                            jumpTypeBuilder.append("");
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(b.standbyRpkLink)) {
                        jumpTypeBuilder.append(2);
                    } else if (!TextUtils.isEmpty(b.standbyH5)) {
                        jumpTypeBuilder.append(3);
                    } else {
                        jumpTypeBuilder.append(-1);
                    }
                }

                // A comma follows every button but the last, so a button that added nothing still
                // leaves its comma, e.g. ",1".
                if (i != buttonArray.size() - 1) {
                    jumpTypeBuilder.append(",");
                }

            }
        }
        return jumpTypeBuilder.toString();
    }

    public String getNewsId() {
        // Only the first jump entry is read. With no entries, the rpk link wins over the H5 link,
        // and an empty string is returned when both are empty.
        if (jumpUrlList != null && jumpUrlList.size() > 0) {
            JumpUrlBean j0 = jumpUrlList.get(0);
            return j0.getNewsId();
        } else {
            if (!TextUtils.isEmpty(standbyRpkLink)) {
                return standbyRpkLink;
            } else if (!TextUtils.isEmpty(standbyH5)) {
                return standbyH5;
            } else {
                return "";
            }
        }
    }
}
