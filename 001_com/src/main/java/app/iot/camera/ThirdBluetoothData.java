/*
 * Holds the state of one Bluetooth earphone set, pushed in through setters: overall, left, right
 * and case battery levels, charging flags, wear state, type and an extra string. Identity is the
 * name and MAC pair alone, used by both equals and hashCode, so two snapshots of the same device
 * with different battery readings compare equal. Battery values of -1 mean no reading, which the
 * has methods test for.
 */
package app.iot.camera;

import java.util.Objects;

public class ThirdBluetoothData {
    /**
     * Special mac value that marks an authorization request rather than a real device; see
     * isConnectAuthRequest.
     */
    public static String connectAuthAction = "request_bluetooth_connect_authorization";
    /**
     * -1 marks a level that was not reported; boxBattery, leftBattery and rightBattery use the
     * same convention.
     */
    private int battery = -1;
    private boolean boxCharging;
    private int boxBattery = -1;
    private int chargeStatus = -1;
    private int earphoneType = 2;
    private boolean earphoneWorn = false;
    private boolean leftCharging;
    private String mac;
    private String name;
    private boolean rightCharging;
    private int leftBattery = -1;
    private int rightBattery = -1;
    private String deviceExtra;

    public void setRightCharging(boolean z) {
        this.rightCharging = z;
    }

    public void setDeviceExtra(String str) {
        this.deviceExtra = str;
    }

    /**
     * True for any level from 0 up, so a reported 0 counts as present while the -1 default does
     * not.
     */
    public boolean hasBoxBattery() {
        return this.boxBattery >= 0;
    }

    public int getBattery() {
        return this.battery;
    }

    public int getBoxBattery() {
        return this.boxBattery;
    }

    public int getEarphoneType() {
        return this.earphoneType;
    }

    public int getLeftBattery() {
        return this.leftBattery;
    }

    /**
     * Compares only name and mac with Objects.equals, so a null on both sides counts as equal, and
     * battery, charging and wear fields are ignored. An object used as a hash key stays findable
     * after those fields change, but not after setName or setMac.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ThirdBluetoothData that = (ThirdBluetoothData) obj;
        if (!Objects.equals(this.name, that.name) || !Objects.equals(this.mac, that.mac)) {
            return false;
        }
        return true;
    }

    public String getMac() {
        return this.mac;
    }

    public String getName() {
        return this.name;
    }

    public int getRightBattery() {
        return this.rightBattery;
    }

    /**
     * Hashes the same two fields that equals compares, keeping the two consistent.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.name, this.mac});
    }

    public String getDeviceExtra() {
        return this.deviceExtra;
    }

    public boolean isEarphoneWorn() {
        return this.earphoneWorn;
    }

    public boolean isBoxCharging() {
        return this.boxCharging;
    }

    public boolean isLeftCharging() {
        return this.leftCharging;
    }

    public boolean isRightCharging() {
        return this.rightCharging;
    }

    /**
     * Compares mac with the static action string; mac must be set first, since calling equals on a
     * null mac throws a NullPointerException.
     */
    public boolean isConnectAuthRequest() {
        return this.mac.equals(connectAuthAction);
    }

    public boolean hasLeftBattery() {
        return this.leftBattery >= 0;
    }

    public boolean hasRightBattery() {
        return this.rightBattery >= 0;
    }

    public void setEarphoneWorn(boolean z) {
        this.earphoneWorn = z;
    }

    public void setBattery(int i) {
        this.battery = i;
    }

    public void setBoxBattery(int i) {
        this.boxBattery = i;
    }

    public void setBoxCharging(boolean z) {
        this.boxCharging = z;
    }

    public void setEarphoneType(int i) {
        this.earphoneType = i;
    }

    public void setLeftBattery(int i) {
        this.leftBattery = i;
    }

    public void setLeftCharging(boolean z) {
        this.leftCharging = z;
    }

    public void setMac(String str) {
        this.mac = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setRightBattery(int i) {
        this.rightBattery = i;
    }

    /**
     * Leaves out earphoneWorn and deviceExtra.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ThirdBluetoothData{name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", battery=");
        sb.append(this.battery);
        sb.append(", mac='");
        sb.append(this.mac);
        sb.append('\'');
        sb.append(", leftCharging=");
        sb.append(this.leftCharging);
        sb.append(", rightCharging=");
        sb.append(this.rightCharging);
        sb.append(", boxCharging=");
        sb.append(this.boxCharging);
        sb.append(", leftBattery=");
        sb.append(this.leftBattery);
        sb.append(", rightBattery=");
        sb.append(this.rightBattery);
        sb.append(", boxBattery=");
        sb.append(this.boxBattery);
        sb.append(", chargeStatus=");
        sb.append(this.chargeStatus);
        sb.append(", earphoneType=");
        sb.append(this.earphoneType);
        sb.append('}');
        return sb.toString();
    }
}
