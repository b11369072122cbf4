/*
 * Card data for water-intake tracking: five cup slots, each a numeric type paired with a text
 * value, plus target and total counts, a guide-view flag with its tip text, and several display
 * strings. Nothing here parses or computes. Every field is public and has a getter and setter, so
 * other code sets the values and they are read back unchanged. All fields start at null, 0 or
 * false.
 */
package com.vivo.mirafen.model.config;

public class DrinkWaterCardInfo extends BaseHbCardInfo {
    public String completeValue;
    /**
     * Cup slots come in type and value pairs numbered 1 to 5. The value is kept as text and is
     * neither converted nor checked against its type here.
     */
    public int cup1Type;
    public String cup1Value;
    public int cup2Type;
    public String cup2Value;
    public int cup3Type;
    public String cup3Value;
    public int cup4Type;
    public String cup4Value;
    public int cup5Type;
    public String cup5Value;
    public String drinkGuideTips;
    /**
     * Target and total are plain ints with no link enforced between them. Total may exceed target,
     * or both may stay 0.
     */
    public int drinkTarget;
    public int drinkTotalNum;
    /**
     * Exposed through isGuideView and setGuideView, so the setter name does not match the field
     * name.
     */
    public boolean isGuideView;
    public String recordValue;
    public String remindValue;
    /**
     * Declared in this class, not in BaseHbCardInfo, so it adds to the inherited title strings and
     * replaces none of them.
     */
    public String title;

    public String getCompleteValue() {
        return this.completeValue;
    }

    public int getCup1Type() {
        return this.cup1Type;
    }

    public String getCup1Value() {
        return this.cup1Value;
    }

    public int getCup2Type() {
        return this.cup2Type;
    }

    public String getCup2Value() {
        return this.cup2Value;
    }

    public int getCup3Type() {
        return this.cup3Type;
    }

    public String getCup3Value() {
        return this.cup3Value;
    }

    public int getCup4Type() {
        return this.cup4Type;
    }

    public String getCup4Value() {
        return this.cup4Value;
    }

    public int getCup5Type() {
        return this.cup5Type;
    }

    public String getCup5Value() {
        return this.cup5Value;
    }

    public String getDrinkGuideTips() {
        return this.drinkGuideTips;
    }

    public int getDrinkTarget() {
        return this.drinkTarget;
    }

    public int getDrinkTotalNum() {
        return this.drinkTotalNum;
    }

    public String getRecordValue() {
        return this.recordValue;
    }

    public String getRemindValue() {
        return this.remindValue;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isGuideView() {
        return this.isGuideView;
    }

    public void setCompleteValue(String completeValue) {
        this.completeValue = completeValue;
    }

    public void setCup1Type(int cup1Type) {
        this.cup1Type = cup1Type;
    }

    public void setCup1Value(String cup1Value) {
        this.cup1Value = cup1Value;
    }

    public void setCup2Type(int cup2Type) {
        this.cup2Type = cup2Type;
    }

    public void setCup2Value(String cup2Value) {
        this.cup2Value = cup2Value;
    }

    public void setCup3Type(int cup3Type) {
        this.cup3Type = cup3Type;
    }

    public void setCup3Value(String cup3Value) {
        this.cup3Value = cup3Value;
    }

    public void setCup4Type(int cup4Type) {
        this.cup4Type = cup4Type;
    }

    public void setCup4Value(String cup4Value) {
        this.cup4Value = cup4Value;
    }

    public void setCup5Type(int cup5Type) {
        this.cup5Type = cup5Type;
    }

    public void setCup5Value(String cup5Value) {
        this.cup5Value = cup5Value;
    }

    public void setDrinkGuideTips(String drinkGuideTips) {
        this.drinkGuideTips = drinkGuideTips;
    }

    public void setDrinkTarget(int drinkTarget) {
        this.drinkTarget = drinkTarget;
    }

    public void setDrinkTotalNum(int drinkTotalNum) {
        this.drinkTotalNum = drinkTotalNum;
    }

    public void setGuideView(boolean guideView) {
        this.isGuideView = guideView;
    }

    public void setRecordValue(String recordValue) {
        this.recordValue = recordValue;
    }

    public void setRemindValue(String remindValue) {
        this.remindValue = remindValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
