/*
 * Resolves host names for OkHttp through HttpDnsService first and falls back to the system
 * resolver. The single instance comes from a holder class that is initialised lazily.
 */
package network.intercept;

import androidx.annotation.NonNull;

import app.log.AppLog;

import com.vivo.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * Dns解析类
 */
public class HttpDnsResolver implements Dns {

    public static HttpDnsResolver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HttpDnsResolver() {
    }

    /**
     * @param hostname hostname
     * @return 返回IP列表
     */
    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String hostname) throws UnknownHostException {
        // Each IP string is turned into addresses with InetAddress.getAllByName, which needs no
        // lookup for a literal address; strings that fail are logged and skipped. Dns.SYSTEM
        // resolves the name only when the service returns nothing or every entry fails, so any
        // UnknownHostException comes from that fallback.
        String[] ips = HttpDnsService.getIpsByHostSync(hostname);
        if (ips != null && ips.length > 0) {
            List<InetAddress> inetAddressList = new ArrayList<>();
            if(AppLog.logEnabled){
                AppLog.debugLegacy("HttpDns", "hostname:" + hostname + ", ips:" + Arrays.toString(ips));
            }
            for (String ip : ips) {
                try {
                    inetAddressList.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
                } catch (UnknownHostException e) {
                    AppLog.errorWithThrowable("HttpDns", "OkHttpDns UnknownHostException:" + ip, e);
                }
            }
            if (!inetAddressList.isEmpty()) {
                return inetAddressList;
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so exactly one instance
     * is created without explicit locking.
     */
    private static final class InstanceHolder {
        private static final HttpDnsResolver INSTANCE = new HttpDnsResolver();
    }
}
