package config;

import com.quadedor.vv.netlibrary.UrlConfig;

/**
 * Requests of the recommendation profile switch: the profile options (sex, age, city, phone
 * model) with the debug link, and the update that ties the chosen profile to a new device id.
 */
public class SmallVideoSettings {

    public static final UrlConfig GET_SWITCH_IMAGE =
            new UrlConfig("/api/video/switch/image/config").usePost().setSign().build();

    public static final UrlConfig UPDATE_SWITCH_IMAGE =
            new UrlConfig("/api/video/switch/image/update").usePost().setSign().build();
}
