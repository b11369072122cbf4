package refreshstyle;

/**
 * How a refresh header moves while the content is pulled: Translate moves it along with the
 * content.
 */
public enum SpinnerStyle {
    Translate
}
