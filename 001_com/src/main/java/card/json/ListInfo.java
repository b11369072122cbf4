/*
 * Holds a list's display name and how many items it shows, both set from strings.
 */
package card.json;

import app.log.AppLog;

public class ListInfo {
    private int displayCount;
    private String name;

    public int getDisplayCount(){
        return displayCount;
    }

    public String getName(){
        return name;
    }

    public void setDisplayCount(String value){
        // A value that does not parse as an int, such as "abc" or null, falls back to 1.
        try {
            displayCount = Integer.valueOf(value);
        } catch (Exception e) {
            AppLog.errorWithThrowable("ListInfo","we got a invalid displayCount: " + value,e);
            displayCount =1;
        }
    }

    public void setName(String value){
        name = value;
    }
}
