package settings;

import java.util.Arrays;
import java.util.List;

/**
 * The apps whose twin copy (the phone's second instance of an app) can be added to the quick
 * functions: WeChat, QQ and Taobao, the apps the quick-service add-more page offers as twins.
 */
public final class SystemAppConfig {
    public static final List<String> apps = Arrays.asList("com.tencent.mm", "com.tencent.mobileqq", "com.taobao.taobao");

    private SystemAppConfig() {
    }
}
