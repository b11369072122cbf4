/*
 * Mutable record for one festival: name, area code, language, start and end date strings, and a
 * list of areas parsed from one delimited string. toString prints only the name, area code and
 * areas.
 */
package app.calendar.festival;

public class FestivalInfo {
    private String areaCode = null;
    private String[] areas;
    private String endDate = null;
    private String name = null;
    private String startDate = null;
    private String language = null;

    public String getAreaCode() {
        return this.areaCode;
    }

    public String[] getAreas() {
        return this.areas;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Removes every space, then splits on '/', so "IN / ID" becomes ["IN", "ID"]. A null value
     * throws NullPointerException.
     */
    public void setAreas(String value) {
        this.areas = value.replaceAll(" ", "").split("/");
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("FestivalInfo").append(": ");
        result.append(this.name).append(",").append(this.areaCode).append(",");
        if (!(this.areas == null || this.areas.length <= 0)) {
            String[] strArr = this.areas;
            int length = strArr.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                result.append(strArr[i]).append("|");
                i++;
            }
        }
        // Drops the last character: the trailing '|' after the areas, or the trailing comma when
        // there are none. For example, name "Diwali", code "IN" and areas "IN/ID" give
        // "FestivalInfo: Diwali,IN,IN|ID".
        return result.substring(0, result.length() - 1);
    }
}
