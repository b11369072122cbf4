/*
 * Base type whose mask method turns a field value into its masked form.
 */
package app.mask;

/**
 * 字段脱敏处理类
 */
public abstract class FieldMasker {
    public abstract String mask(String text);
}
