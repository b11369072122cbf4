/*
 * Validated query for festivals in one area over a date range and in one language. Builder
 * collects raw values, and build() checks them in order: the dates first, then the area code
 * against countryName through isSupportedArea, then the Locale. The first failure logs an error
 * and returns null instead of an instance. A valid result keeps the area code as given and the
 * language as the Locale's string form. countryName can also be called on its own to map a
 * supported code to a display name.
 */
package app.calendar.festival;

import android.text.TextUtils;

import app.calendar.data.CalendarDate;

import java.util.Locale;

import vivo.util.VLog;

public class FestivalParams {
    private String area;
    private CalendarDate endDate;
    private String language;
    private CalendarDate startDate;

    public static class Builder {
        private String area = null;
        private CalendarDate endDate = null;
        /**
         * Held as a Locale until build(), which stores only its toString() in the built object.
         */
        private Locale language = null;
        private CalendarDate startDate = null;

        public Builder setArea(String value) {
            this.area = value;
            return this;
        }

        public Builder setStartDate(CalendarDate value) {
            this.startDate = value;
            return this;
        }

        public Builder setLanguage(Locale value) {
            this.language = value;
            return this;
        }

        public Builder setEndDate(CalendarDate value) {
            this.endDate = value;
            return this;
        }

        public FestivalParams build() {
            // This dereferences startDate, so both dates must be set before build() or it throws
            // NullPointerException.
            if (this.startDate.isAfter(this.endDate)) {
                VLog.e("FestivalParams", "start must be a date before end");
                return null;
            } else if (!FestivalParams.isSupportedArea(this.area)) {
                VLog.e("FestivalParams", "area invalid, to check the areas supported from AreaCode");
                return null;
            } else if (this.language == null) {
                VLog.e("FestivalParams", "language invalid");
                return null;
            } else {
                // Only reached when all three checks pass; the new object holds the same
                // CalendarDate objects the Builder holds.
                FestivalParams params = new FestivalParams();
                params.setArea(this.area);
                params.setStartDate(this.startDate);
                params.setEndDate(this.endDate);
                // Locale.toString() joins language and country with an underscore, so new
                // Locale("en", "US") is stored as "en_US" and Locale.ENGLISH as "en".
                params.setLanguage(this.language.toString());
                return params;
            }
        }
    }

    /**
     * Maps a supported area code to a country name by exact, case-sensitive comparison, so "in"
     * does not match "IN". Each test calls equals on the constant, so a null code reaches the end
     * without throwing and, like any unlisted code, gets the empty string.
     */
    public static String countryName(String areaCode) {
        if ("IN".equals(areaCode)) {
            return "india";
        }
        if ("ID".equals(areaCode)) {
            return "Indonesia";
        }
        if ("VN".equals(areaCode)) {
            return "Vietnam";
        }
        if ("TH".equals(areaCode)) {
            return "Thailand";
        }
        if ("MM".equals(areaCode)) {
            return "Myanmar";
        }
        if ("MY".equals(areaCode)) {
            return "Malaysia";
        }
        if ("PH".equals(areaCode)) {
            return "Philippines";
        }
        if ("SG".equals(areaCode)) {
            return "Singapore";
        }
        if ("LA".equals(areaCode)) {
            return "Laos";
        }
        if ("KH".equals(areaCode)) {
            return "Cambodia";
        }
        if ("PK".equals(areaCode)) {
            return "Pakistan";
        }
        if ("HK".equals(areaCode)) {
            return "HongKong";
        }
        if ("MO".equals(areaCode)) {
            return "Macao";
        }
        if ("TW".equals(areaCode)) {
            return "Taiwan";
        }
        if ("BD".equals(areaCode)) {
            return "Bengal";
        }
        if ("NP".equals(areaCode)) {
            return "Nepal";
        }
        if ("LK".equals(areaCode)) {
            return "SriLanka";
        }
        if ("RU".equals(areaCode)) {
            return "Russia";
        }
        if ("CH".equals(areaCode)) {
            return "Switzerland";
        }
        if ("N".equals(areaCode)) {
            return "MainlandChina";
        }
        if ("AU".equals(areaCode)) {
            return "Australia";
        }
        if ("AE".equals(areaCode)) {
            return "UnitedArabEmirates";
        }
        if ("KZ".equals(areaCode)) {
            return "Kazakhstan";
        }
        if ("EG".equals(areaCode)) {
            return "Egypt";
        }
        if ("UA".equals(areaCode)) {
            return "Ukraine";
        }
        if ("KE".equals(areaCode)) {
            return "Kenya";
        }
        if ("MA".equals(areaCode)) {
            return "Morocco";
        }
        if ("PL".equals(areaCode)) {
            return "Poland";
        }
        if ("NG".equals(areaCode)) {
            return "Nigeria";
        }
        if ("SA".equals(areaCode)) {
            return "SaudiArabia";
        }
        if ("JO".equals(areaCode)) {
            return "Jordan";
        }
        if ("ZA".equals(areaCode)) {
            return "SouthAfrica";
        }
        if ("TR".equals(areaCode)) {
            return "Turkey";
        }
        if ("UZ".equals(areaCode)) {
            return "Uzbekistan";
        }
        if ("TZ".equals(areaCode)) {
            return "Tanzania";
        }
        if ("LB".equals(areaCode)) {
            return "Lebanon";
        }
        return "";
    }

    /**
     * A code is supported exactly when countryName returns a non-empty name. For example, "VN"
     * gives "Vietnam" and is accepted, while "XX" or null gives "" and is rejected.
     */
    public static boolean isSupportedArea(String areaCode) {
        return !TextUtils.isEmpty(countryName(areaCode));
    }

    /**
     * Private, so instances come from Builder.build(); the public setters bypass its checks.
     */
    private FestivalParams() {
    }

    public String getArea() {
        return this.area;
    }

    public CalendarDate getStartDate() {
        return this.startDate;
    }

    public String getLanguage() {
        return this.language;
    }

    public CalendarDate getEndDate() {
        return this.endDate;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setStartDate(CalendarDate startDate) {
        this.startDate = startDate;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }
}
