/*
 * Holds one global TextTransformer. transform returns an empty string, not its input, when none
 * has been set.
 */
package app.transform;

public class TransformRegistry {
    private static TextTransformer transformer;

    public static String transform(String str) {
        TextTransformer textTransformer = transformer;
        return textTransformer == null ? "" : textTransformer.transform(str);
    }

    public static void setTransformer(TextTransformer textTransformer) {
        transformer = textTransformer;
    }
}
