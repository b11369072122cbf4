/*
 * Holds the scheme prefixes and the redirect query-parameter name used to match and unwrap deep
 * links.
 */
package app.link;

public class LinkSchemes {
    public static String ugcScheme = "ugcvideo://";

    // 仅在调试模式下识别
    public static String debugScheme = "vivovideo://";

    public static String redirectHost = "redirect";
}
