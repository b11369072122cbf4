/*
 * Screens class names for one plugin type. A name on the interceptor's blacklist that the
 * interceptor also rejects raises ClassNotFoundException, and a name starting with any whitelist
 * prefix yields true.
 */
package plugin.loader;

import app.log3.LightAppManager;

import java.util.List;

public class ClassFilter {
    private LightAppManager.PluginInterceptor interceptor;

    private List<String> blackList;

    private List<String> whiteList;

    private int pluginType;

    public ClassFilter(int pluginType){
        this(LightAppManager.getInstance().getInterceptor(), pluginType);
    }

    /**
     * The blacklist is fetched once here, so later changes in the interceptor are not seen; with
     * no interceptor there is no blacklist and checkClass never throws.
     */
    public ClassFilter(LightAppManager.PluginInterceptor interceptor, int pluginType){
        this.interceptor = interceptor;
        // 以LightAppManager当前的拦截器为准
        interceptor = LightAppManager.getInstance().getInterceptor();
        this.interceptor = interceptor;
        if(interceptor != null){
            blackList = interceptor.getBlackList(pluginType);
        }
        this.pluginType = pluginType;
    }

    /**
     * Prefix match: an entry "android." accepts "android.view.View"; with no whitelist set,
     * nothing matches.
     */
    public boolean matchesWhiteList(String className){
        if(whiteList != null && whiteList.size() > 0){
            for (int i = 0; i < whiteList.size(); i++) {
                if(className.startsWith(whiteList.get(i))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A blacklisted name throws only if onPluginClassIntercept also returns true; false means only
     * that no whitelist prefix matched.
     */
    public boolean checkClass(String className) throws ClassNotFoundException {
        if(interceptor != null && blackList != null
                && blackList.contains(className)
                && interceptor.onPluginClassIntercept(className, pluginType)){
            throw new ClassNotFoundException("class " + className + " is blcklist");
        }
        if(matchesWhiteList(className)){
            return true;
        }
        return false;
    }

    public void setWhiteList(List<String> whiteList) {
        this.whiteList = whiteList;
    }
}
