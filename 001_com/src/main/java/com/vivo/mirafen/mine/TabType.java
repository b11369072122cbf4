/*
 * Lists the five mine-page tabs, each with a display name, an index in the five-tab layout, a
 * request type and a code. It also maps indexes from the five-tab layout to the three-tab layout.
 */
package com.vivo.mirafen.mine;

public enum TabType {
    HISTORY("History", 0, 1, 1),
    COLLECTION("Favorite", 1, -1, 2),
    SHARE("Share", 2, 3, 3),
    COMMENT("Comment", 3, -1, 5),
    LIKE("Like", 4, 2, 4);

    private String name;
    private int index;
    private int requestType;
    private int vCode;

    TabType(String name, int index, int requestType, int vCode) {
        this.name = name;
        this.index = index;
        this.requestType = requestType;
        this.vCode = vCode;
    }

    /**
     * Linear search by index; an unknown index falls back to HISTORY instead of null.
     */
    public static TabType getTabType(int index) {
        TabType[] types = values();
        for (TabType type : types) {
            if (type.getIndex() == index) {
                return type;
            }
        }

        return HISTORY;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getvCode() {
        return vCode;
    }

    /**
     * The setters change the shared enum constant, so a change is seen by every user of that tab
     * for the rest of the process.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setvCode(int vCode) {
        this.vCode = vCode;
    }

    @Override
    public String toString() {
        return "TabType{" +
                "name='" + name + '\'' +
                ", index=" + index +
                ", requestType=" + requestType +
                ", vCode=" + vCode +
                '}';
    }

    /**
     * With isChange, maps to the three-tab order: HISTORY and COLLECTION to 0, COMMENT to 1, SHARE
     * and LIKE to 2. For example, LIKE, with index 4, returns 2. Without isChange, or for an index
     * outside 0 to 4, the plain index is returned.
     */
    public int getIndex(boolean isChange) {
        if (isChange) {
            switch (index) {
                case 0:
                    return 0;
                case 1:
                    return 0;
                case 2:
                    return 2;
                case 3:
                    return 1;
                case 4:
                    return 2;
                default:

            }
        }
        return index;
    }
}
