/*
 * Carries an update for one card: a required card type, an optional style, a classification name
 * and id set afterwards, and an online state. Equality and hashing use the card type alone, so a
 * set or map keyed by these messages holds at most one entry per type.
 */
package app.event;

import java.util.Objects;

public class AppletCardUpdateMessage {
    int cardStyle;
    int cardType;
    String classifyName;
    int classifyTypeId;
    int onlineState;

    public AppletCardUpdateMessage(int cardType) {
        // Both constructors start onlineState at -100 rather than Java's default 0, so
        // getOnlineState returns -100 until setOnlineState is called.
        this.onlineState = -100;
        this.cardType = cardType;
    }

    public AppletCardUpdateMessage(int cardType, int cardStyle) {
        this.onlineState = -100;
        this.cardType = cardType;
        this.cardStyle = cardStyle;
    }

    public String getClassifyName() {
        return this.classifyName;
    }

    public int getClassifyTypeId() {
        return this.classifyTypeId;
    }

    public int getCardStyle() {
        return this.cardStyle;
    }

    public int getCardType() {
        return this.cardType;
    }

    public int getOnlineState() {
        return this.onlineState;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Only cardType is compared: messages of type 3 with styles 1 and 2 are equal, which
        // matches hashCode below.
        return this.cardType == ((AppletCardUpdateMessage) obj).cardType;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setClassifyTypeId(int classifyTypeId) {
        this.classifyTypeId = classifyTypeId;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes the boxed cardType alone, so messages that are equal by type always share a hash
        // code.
        return Objects.hash(Integer.valueOf(this.cardType));
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppletCardUpdateMessage{");
        sb.append("cardType=");
        sb.append(this.cardType);
        sb.append(", cardStyle=");
        sb.append(this.cardStyle);
        sb.append(", onlineState=");
        sb.append(this.onlineState);
        sb.append(", cardClassifyTypeId=");
        sb.append(this.classifyTypeId);
        sb.append(", cardClassifyName='");
        sb.append(this.classifyName);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
