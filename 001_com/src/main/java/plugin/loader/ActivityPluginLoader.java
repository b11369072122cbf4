/*
 * Starts a plugin page as an Android activity. doLoad chooses the class to launch: an explicit
 * containerActivity extra, a container named in the page string or the P_A_C_CLASS extra, or else
 * a container picked from the plugin's declared launch mode and process. It then puts the plugin
 * id and page name into the intent and starts that class. createContext returns null, so the base
 * loader hands doLoad the caller's own context. Success returns 0, and failures surface as
 * LoadException.
 */
package plugin.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.log3.LogUtil2;
import com.vivo.lightloader.activity.SingleInstanceContainerActivity;
import com.vivo.lightloader.activity.SingleTaskContainerActivity;
import com.vivo.lightloader.activity.StandardContainerActivity;
import com.vivo.lightloader.activity.base.ContainerProxyActivity;
import com.vivo.lightloader.loader.LoadException;
import com.vivo.lightloader.loader.PluginInfo;

class ActivityPluginLoader extends PluginLoader<Intent, Integer> {
    /**
     * Maps a manifest launch mode to a container activity; LAUNCH_MULTIPLE and any mode not
     * listed, such as singleTop, get the standard container.
     */
    private Class resolveActivityClass(int launchMode){
        Class containerClz;
        switch (launchMode){
            case ActivityInfo.LAUNCH_SINGLE_TASK:
                containerClz = SingleTaskContainerActivity.class;
                break;
            case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                containerClz = SingleInstanceContainerActivity.class;
                break;
            case ActivityInfo.LAUNCH_MULTIPLE:
            default:
                containerClz = StandardContainerActivity.class;
                break;
        }
        return containerClz;
    }

    /**
     * Uses the container's simple name under the plugin's first class base path; base path "p.q"
     * with singleTask gives "p.q.SingleTaskContainerActivity". With no base path, or if that class
     * can't be found, the default container is kept.
     */
    private Class resolveMultiProcessClass(PluginInfo pluginInfo, int launchMode){
        Class result = resolveActivityClass(launchMode);
        String[] basePath = pluginInfo.classBasePath;
        if(basePath != null && basePath.length > 0){
            String fileName = basePath[0] + "." + result.getSimpleName();
            try {
                result = Class.forName(fileName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private Class resolveLaunchClass(Context context, PluginActivityInfo activityInfo, PluginInfo pluginInfo, int launchMode){
        // Multi-process only when the activity declares a process name that differs from the host
        // package name, which is the name of the default process.
        boolean isMultiProcess = !TextUtils.isEmpty(activityInfo.processName)
                &&!TextUtils.equals(context.getPackageName(), activityInfo.processName);
        LogUtil2.info("loadPlugin", "isMultiProcess = " + isMultiProcess);
        return isMultiProcess ? resolveMultiProcessClass(pluginInfo, launchMode) : resolveActivityClass(launchMode);
    }

    /**
     * True when the named class loads and ContainerProxyActivity appears in its superclass chain;
     * a class that can't be found is rejected instead of throwing.
     */
    private boolean isContainerActivity(String className){
        Class activity;
        try {
            activity = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
        while(activity != Object.class){
            if(activity == ContainerProxyActivity.class){
                return true;
            }
            activity = activity.getSuperclass();
        }
        return false;
    }

    @Override
    protected Context createContext(Context context, PluginInfo pluginInfo) {
        return null;
    }

    @Override
    protected Integer doLoad(Context context, PluginInfo pluginInfo, String page, Intent intent) throws LoadException {
        String targetActivity = "";
        // A page of the form "container/page" names its own container: "a.b.MyContainer/home" sets
        // the target to "a.b.MyContainer" and the page to "home". A page with no slash or more
        // than one is used whole.
        if(page.contains("/")
                && page.split("/").length == 2){
            String[] clzPath = page.split("/");
            targetActivity = clzPath[0];
            if(!isContainerActivity(targetActivity)){
                LogUtil2.warn("loadPlugin", "load activity err page not a containerActivity");
                throw new LoadException(new Exception("load activity err page not a containerActivity"));
            }
            page = clzPath[1];
        }
        Bundle bundle = new Bundle();
        bundle.putInt("plugin_id", pluginInfo.getId());
        bundle.putString("plugin_page", page);
        // The launched container gets plugin_id and plugin_page from these extras; the plugin
        // class loader is attached so extras holding plugin classes can be unmarshalled.
        intent.putExtras(bundle);
        PluginInserter classLoader = pluginInfo.classLoader;
        if(classLoader != null){
            intent.setExtrasClassLoader(classLoader);
        }
        if(TextUtils.isEmpty(targetActivity)){
            // Unlike a container named in the page, a class from this extra is not checked to be a
            // container.
            targetActivity = intent.getStringExtra("P_A_C_CLASS");
        }
        Class realLaunchClz;
        try {
            // The containerActivity extra wins, then the target from the page or P_A_C_CLASS, and
            // only when neither is set does the declared activity info pick a container; a page
            // not found there uses the standard container.
            String containerActivity = intent.getStringExtra("containerActivity");
            if(!TextUtils.isEmpty(containerActivity)) {
                realLaunchClz = Class.forName(containerActivity);
                LogUtil2.debug("loadPlugin", "start containerActivity, clz = " + realLaunchClz);
            } else if(TextUtils.isEmpty(targetActivity)) {
                PluginActivityInfo activityInfo = pluginInfo.findDexInfo(page);
                if(activityInfo != null){
                    realLaunchClz = resolveLaunchClass(context, activityInfo, pluginInfo, activityInfo.launchMode);
                    LogUtil2.debug("loadPlugin", "start pluginActivity:" + activityInfo + ", clz = " + realLaunchClz);
                } else {
                    realLaunchClz = resolveActivityClass(ActivityInfo.LAUNCH_MULTIPLE);
                }
            } else {
                realLaunchClz = Class.forName(targetActivity);
            }
            intent.setClass(context, realLaunchClz);
            // Starting an activity from a non-Activity context requires NEW_TASK.
            if(!(context instanceof Activity)){
                LogUtil2.warn("loadPlugin", "add flag NEW_TASK");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A positive P_A_T_type becomes the request code for startActivityForResult, but only
            // from an Activity; otherwise the activity is started plainly and no result comes
            // back.
            int resultCode = intent.getIntExtra("P_A_T_type", -1);
            LogUtil2.debug("loadPlugin", "startActivity resultCode = " + resultCode + ", context = " + context);
            int openAnim = intent.getIntExtra("enterAnim", 0);
            int exitAnim = intent.getIntExtra("exitAnim", 0);
            if(resultCode > 0 && context instanceof Activity) {
                ((Activity)context).startActivityForResult(intent, resultCode);
            } else {
                context.startActivity(intent);
            }

            // The transition is applied only when both the enter and the exit animation ids are
            // positive.
            if(context instanceof Activity && openAnim > 0 && exitAnim > 0){
                ((Activity)context).overridePendingTransition(openAnim, exitAnim);
            }
        } catch (Exception e) {
            // Every failure in this block, including a class name that can't be loaded, is logged
            // and rethrown as LoadException for PluginLoader.load to report.
            LogUtil2.error("loadPlugin", "start activity page = " + page + ", containerClass = " + targetActivity + ", err", e);
            throw new LoadException(e);
        }
        return 0;
    }
}
