/*
 * Mutable holder for festival lookup criteria: a name plus year and month bounds. Every bound
 * starts at Integer.MAX_VALUE and the name at null until a setter replaces it, and only the name
 * has a getter here.
 */
package app.calendar.festival;

public class FestivalFilter {
    private int maxMonth;
    private int maxYear;
    private int minMonth;
    private int minYear;
    private String name;

    public FestivalFilter() {
        this.name = null;
        this.minYear = Integer.MAX_VALUE;
        this.maxYear = Integer.MAX_VALUE;
        this.minMonth = Integer.MAX_VALUE;
        this.maxMonth = Integer.MAX_VALUE;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String val) {
        this.name = val;
    }

    public void setMinMonth(int val) {
        this.minMonth = val;
    }

    public void setMaxMonth(int val) {
        this.maxMonth = val;
    }

    public void setMaxYear(int val) {
        this.maxYear = val;
    }

    public void setMinYear(int val) {
        this.minYear = val;
    }
}
