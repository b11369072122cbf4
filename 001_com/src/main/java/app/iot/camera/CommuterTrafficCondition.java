/*
 * Holds one merged traffic segment: how many consecutive source entries it covers and the label
 * they share. position is not set by the constructor, stays 0 until setPosition is called, and is
 * left out of toString.
 */
package app.iot.camera;

public class CommuterTrafficCondition {
    private int conditionLength;
    private String conditionType;
    private int position;

    public CommuterTrafficCondition(int conditionLength, String conditionType) {
        this.conditionType = conditionType;
        this.conditionLength = conditionLength;
    }

    public int getConditionLength() {
        return this.conditionLength;
    }

    public String getConditionType() {
        return this.conditionType;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String toString() {
        return "CommuterTrafficCondition{conditionLength=" + this.conditionLength + ", conditionType='" + this.conditionType + '\'' + '}';
    }
}
