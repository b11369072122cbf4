/*
 * Drops or forwards monitoring events: each event must pass a config check, a monitor switch and a
 * random sample before it gets app, version, device and strategy fields and is handed to the
 * subclass as JSON. The three-argument init has to run first, because it stores the Config and
 * CommonParams that dealEvent reads and then calls the subclass's init(Context). Until a config is
 * set, every event is discarded with a warning.
 */
package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.monitor.MonitorEvent;

import java.util.Random;

@Exposed
public abstract class BaseCollector {
   private static final String TAG = "BaseCollector";
   /**
    * May be null; events are then still sent, but without the app, version and device fields.
    */
   private CommonParams comParams;
   private Config config;

   /**
    * The draw is 0..99, and the event is kept when the draw is not above getSampleRatio. With a
    * ratio of 30, draws 0 through 30 pass, which is 31 of the 100 values.
    */
   public void dealEvent(MonitorEvent event) {
      if (this.config == null) {
         if (HttpDnsLogger.logEnabled) {
            HttpDnsLogger.warn("BaseCollector", "monitor data is disabled for empty config!");
         }

      } else if (!this.config.isMonitorAvailable()) {
         if (HttpDnsLogger.logEnabled) {
            HttpDnsLogger.warn("BaseCollector", "monitor data is disabled by config!");
         }

      } else {
         int random = (new Random()).nextInt(100);
         if (HttpDnsLogger.logEnabled) {
            HttpDnsLogger.debug("BaseCollector", "random:" + random + ", sample ratio:" + this.config.getSampleRatio());
         }

         if (random > this.config.getSampleRatio()) {
            if (HttpDnsLogger.logEnabled) {
               HttpDnsLogger.debug("BaseCollector", "this Event is out of sampling range");
            }

         } else {
            if (this.comParams != null) {
               event.setAppName(this.comParams.getAppName());
               event.setAppVersion(this.comParams.getAppVersion());
               event.setSdkVersion(this.comParams.getSdkVersion());
               event.setDeviceModel(this.comParams.getDeviceModel());
            }

            event.setStrategy(this.config.getStrategy());
            this.onEvent(event.toJson());
         }
      }
   }

   public abstract void init(Context context);

   /**
    * The fields are stored before delegating, so the subclass's init(Context) can already use
    * them.
    */
   public void init(Context context, Config config, CommonParams comParams) {
      this.config = config;
      this.comParams = comParams;
      this.init(context);
   }

   public void onConfigChanged() {
   }

   public abstract void onEvent(String event);
}
