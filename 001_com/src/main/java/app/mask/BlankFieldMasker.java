/*
 * Masker that turns any input, including null, into an empty string.
 */
package app.mask;

/**
 * 字段脱敏处理类
 */
public class BlankFieldMasker extends FieldMasker {

    public BlankFieldMasker() {
    }

    @Override
    public String mask(String text) {
        return "";
    }
}
