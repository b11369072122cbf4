/*
 * Holds one news card template: its buttons, a foreground image URL, the jump list for that image,
 * and fallback quick-app and H5 links. getBtnJumpType folds every button's jump kind into one
 * string for exposure reporting. getNewsId picks the id reported on exposure, preferring the first
 * jump URL, then the quick-app link, then the H5 link.
 */
package com.vivo.hiboard.operation.opype.selecttopic.model.bean.optemplate.newstemplate3;

import android.text.TextUtils;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;

public class NewsTemplateBeanT3 extends BaseBean {
    private static final String TAG = "NewsTemplateBeanT3";
    /**
     * 按钮信息
     */
    private List<ButtonBeanT3> buttonArray;
    /**
     * 前景大图链接地址
     */
    private String imgUrl;
    /**
     * 信息列表跳转地址
     */
    private List<JumpUrlBean> jumpUrlList;
    /**
     * 闲时任务——H5快应用跳转链接
     */
    private String standbyRpkLink;
    /**
     * 闲时任务——快应用包名
     */
    private String standbyRpkPackage;
    /**
     * 闲时任务——H5链接
     */
    private String standbyH5;

    public List<ButtonBeanT3> getButtonArrayT3() {
        return buttonArray;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<JumpUrlBean> getJumpBeanList() {
        return jumpUrlList;
    }

    public String getStandbyH5(){
        return standbyH5;
    }

    public String getStandbyRpkLink(){
        return standbyRpkLink;
    }

    public String getStandbyRpkPackage(){
        return standbyRpkPackage;
    }
    /**
     * Worked example: button one has jump types 0 and 1, button two has no list but a non-empty
     * standbyH5, giving "01,3". A null or empty array gives "".
     */
    public String getBtnJumpType(){
        StringBuilder btnJumpType=new StringBuilder();
        if (buttonArray!=null&&buttonArray.size()>0){
            for (int i = 0; i < buttonArray.size(); i++) {
                ButtonBeanT3 buttonBeanT3=buttonArray.get(i);
                if (buttonBeanT3.jumpUrlList!=null&&buttonBeanT3.jumpUrlList.size()>0){
                    for (int j = 0; j < buttonBeanT3.jumpUrlList.size(); j++) {
                        JumpUrlBean jumpUrlBean=buttonBeanT3.jumpUrlList.get(j);
                        // Entries of one button are appended with no separator between them, and a
                        // type other than 0 or 1 adds nothing.
                        if (jumpUrlBean.getJumpType()==0){
                            btnJumpType.append(0);
                        }else if (1==jumpUrlBean.getJumpType()){
                            btnJumpType.append(1);
                        }else {
                            btnJumpType.append("");
                        }
                    }
                }else if (!TextUtils.isEmpty(buttonBeanT3.standbyRpkLink)){
                    btnJumpType.append(2);
                }else if (!TextUtils.isEmpty(buttonBeanT3.standbyH5)){
                    btnJumpType.append(3);
                }else {
                    btnJumpType.append(-1);
                }
                // The comma separates buttons only, so there is never a trailing comma.
                if (i!=buttonArray.size()-1){
                    btnJumpType.append(",");
                }
            }
        }
        return btnJumpType.toString();
    }

    /**
     * 获取资讯接口参数
     */
    public String getNewsId() {
        if (jumpUrlList != null && jumpUrlList.size() > 0) {
            JumpUrlBean jumpUrlBean = jumpUrlList.get(0);
            return jumpUrlBean.getUrl();
        } else if (!TextUtils.isEmpty(standbyRpkLink)) {
            return standbyRpkLink;
        } else if (!TextUtils.isEmpty(standbyH5)) {
            return standbyH5;
        } else {
            // Never null: an empty string when no link is set.
            return "";
        }
    }



}
