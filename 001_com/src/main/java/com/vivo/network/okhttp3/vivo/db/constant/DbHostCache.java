// Missing class of the tree's vivo network SDK code (com.vivo.network.okhttp3.vivo: vivo additions to a relocated OkHttp 3;
// written from its callers here): the SDK's database: the host cache (HostCacheDataBase) and the connection-info cache
// (ConnectionDataBase) tables, with the columns those classes write and read.
package com.vivo.network.okhttp3.vivo.db.constant;

import com.vivo.network.okhttp3.vivo.db.SQLites;

public final class DbHostCache {
    private DbHostCache() { }

    public static final SQLites.Config CONFIG = new SQLites.Config("NetworkSDK.db", 1,
            new String[] {"NetworkSDK_host_cache", "NetworkSDK_connection_info_cache"},
            new String[] {
                    "CREATE TABLE IF NOT EXISTS NetworkSDK_host_cache (host VARCHAR, conn_type INTEGER, address VARCHAR, ttl INTEGER)",
                    "CREATE TABLE IF NOT EXISTS NetworkSDK_connection_info_cache (network_id INTEGER, ip VARCHAR,"
                            + " request_time INTEGER, idle_time INTEGER, exception VARCHAR, is_success INTEGER)"});
}
