/*
 * Masks a text value by the type string given at construction: phone, card, ID and email types
 * keep some characters and hide the rest, and any other type replaces every character with a star.
 * Empty or null text comes back unchanged.
 */
package app.mask;

import android.text.TextUtils;

/**
 * 字段脱敏处理类
 */
public class TypedFieldMasker extends FieldMasker {

    private final String maskType;

    public TypedFieldMasker(String maskType) {
        this.maskType = maskType;
    }

    /**
     * Returns nums stars; a count of zero or less gives an empty string.
     */
    private String repeatStar(int nums) {
        String s = "";
        for (int i = 0; i < nums; i++) {
            s = s + "*";
        }
        return s;
    }

    @Override
    public String mask(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            switch (maskType) {
                case "phoneNum":
                    String restPhone = text;
                    if (text.startsWith("+")) {
                        restPhone = text.substring(1);
                    }
                    if (text.startsWith("86")) {
                        restPhone = restPhone.substring(3);
                    }
                    // Keeps four characters and appends eight stars, so 12345678901 becomes
                    // 1234********; the remainder must hold at least four characters or substring
                    // throws.
                    text = restPhone.substring(0, 4) + "********";
                    break;
                case "creditCard":
                    // Keeps the first six characters and stars the rest, so 1234567890 becomes
                    // 123456****; six or fewer characters stay unchanged.
                    int numMask = text.length() - 6;
                    if (numMask > 0) {
                        text = text.substring(0, 6) + repeatStar(numMask);
                    }
                    break;
                case "idCard":
                    // ID numbers of any length other than 15 or 18 are left as they are.
                    if (text.length() == 15) {
                        text = text.substring(0, 12) + "**" + text.charAt(14);
                    } else if (text.length() == 18) {
                        text = text.substring(0, 14) + "**" + text.charAt(16) + "*";
                    }
                    break;
                case "email":
                    int idx = text.indexOf("@");
                    if (idx != -1) {
                        text = "***" + text.substring(idx);
                    }
                    break;
                default:
                    text = repeatStar(text.length());
                    break;
            }
            return text;
        }
    }
}
