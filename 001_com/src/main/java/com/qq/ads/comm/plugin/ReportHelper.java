/*
 * Sends URL reports through ErrorReporter2 only while UrlReportConfig is enabled, wrapping the url
 * in a JSON object under the key url.
 */
package com.qq.ads.comm.plugin;

public class ReportHelper{
    public static void reportUrl(int i,String url){
        if(UrlReportConfig.getInstance().isEnabled()==false){
            return;
        }
        JsonBuilder jsonBuilder=new JsonBuilder();
        jsonBuilder.put("url",url);
        ErrorReporter2.report(9130074,null,i,null,jsonBuilder);
    }
    public static void reportUrlWithType(int i,boolean isTimeout,String url){
        if(UrlReportConfig.getInstance().isEnabled()==false){
            return;
        }
        JsonBuilder jsonBuilder=new JsonBuilder();
        jsonBuilder.put("url",url);
        // Timeouts are reported as type 1 and every other case as type 2.
        int iType=1;
        if(!isTimeout){
            iType=2;
        }
        ErrorReporter2.report(9130073,null,i,iType,jsonBuilder);
    }


}
