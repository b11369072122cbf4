/*
 * A one-method string mapping; TransformRegistry stores one and applies it.
 */
package app.transform;

public interface TextTransformer {
    String transform(String str);
}
