/*
 * Holds one int code set at construction, with no getter.
 */
package app.model2;

public class CodeHolder {

    int code;

    public CodeHolder(int code) {
        this.code = code;
    }
}
