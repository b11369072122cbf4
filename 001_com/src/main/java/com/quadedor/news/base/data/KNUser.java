/*
 * Holds a user profile with ids, names, description, home, source, an int author code and a list
 * of icons, each with its own url, width and height.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class KNUser {
    public String userId;
    public String nickname;
    public String desc;
    public String userHome;
    public List<UserIcons> userIcons;
    public String source;
    public int authorCode;

    @Keep
    public static class UserIcons {
        public String url;
        public int width;
        public int height;
    }
}
