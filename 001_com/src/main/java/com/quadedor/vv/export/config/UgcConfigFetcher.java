/*
 * Fetches two remote configuration maps with signed POST requests and stores them through
 * ConfigReader. After the global list config is saved, its crash message list is passed to
 * CrashMsgManager and its domain list to UserAgentUtil. The common config is saved together with
 * its JSON encoding. All saving happens in onPreSuccessInBackground; onSuccess and onFailure only
 * log.
 */
package com.quadedor.vv.export.config;

import com.quadedor.vv.baselibrary.config.CommonConfigOutput;
import com.quadedor.vv.baselibrary.config.ConfigLoader;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfigOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import crash.CrashMsgManager;

import logging.Logger;

import utils.ListUtils;
import utils.UserAgentUtil;

import server.ServerConfig;

import java.util.Map;

public class UgcConfigFetcher implements ConfigLoader {
    private static final UrlConfig listConfig;

    /**
     * Built with the same builder options as listConfig, but for the common config endpoint.
     */
    private static final UrlConfig commonConfig = new UrlConfig(ServerConfig.getApiHost() + "/api/common/config/v2").usePost().setSign().setMonitor().setIgnoreBlock().build();

    static {
        // Set in the static block, which runs after the commonConfig initialiser above because it
        // comes later in the source. Both configs therefore exist before any method runs.
        listConfig = (new UrlConfig(ServerConfig.getApiHost() + "/api/list/config/v2")).usePost().setSign().setMonitor().setIgnoreBlock().build();
    }

    private void loadGlobalConfig() {
        EasyNet.startRequest(listConfig, null, new INetCallback<Map<String, KxkGlobalConfigOutput>>() {
            public void onSuccess(NetResponse<Map<String,KxkGlobalConfigOutput>> response) {
                Logger.debug("UgcConfigFetcher", "loadGlobalConfig success");
            }

            public void onFailure(NetException exception) {
                Logger.error("UgcConfigFetcher", "loadGlobalConfig failed : %s", exception.getMessage());
            }

            // All persistence for the global config is done in this hook. onSuccess above only
            // logs, so work moved there would not be part of the save path.
            public void onPreSuccessInBackground(NetResponse<Map<String, KxkGlobalConfigOutput>> response) {
                Logger.debug("UgcConfigFetcher", "loadGlobalConfig onPreSuccessInBackground");
                if (response == null) {
                    Logger.warn("UgcConfigFetcher", "loadGlobalConfig response null");
                } else {
                    Map<String, KxkGlobalConfigOutput> data = response.getData();
                    // When ListUtils reports the map empty, nothing is saved, and the earlier
                    // global config, crash list and domain list stay as they were.
                    if (ListUtils.isEmpty(data)) {
                        Logger.warn("UgcConfigFetcher", "loadGlobalConfig map empty");
                        return;
                    }
                    // The crash message list and domain list are read back through ConfigReader
                    // only after this save.
                    ConfigReader.saveGlobalConfig(data);
                    String crashMsgList = ConfigReader.getString(KxkGlobalConfig.kxkSdkCrashMsgList);
                    CrashMsgManager.getInstance().setCrashMsgList(crashMsgList);
                    String ugcDomainList = ConfigReader.getString(KxkGlobalConfig.ugc_domain_list);
                    UserAgentUtil.setUgcDomainList(ugcDomainList);
                }
            }
        });
    }

    @Override
    public void loadCommonConfig() {
        EasyNet.startRequest(commonConfig, null, new INetCallback<Map<String, CommonConfigOutput>>() {
            public void onSuccess(NetResponse<Map<String,CommonConfigOutput>> response) {
                Logger.debug("UgcConfigFetcher", "loadCommonConfig success");
            }

            public void onFailure(NetException exception) {
                Logger.error("UgcConfigFetcher", "loadCommonConfig failed : %s", exception.getMessage());
            }

            // Same guards as the global loader: a null response or an empty map is logged and
            // skips the save.
            public void onPreSuccessInBackground(NetResponse<Map<String, CommonConfigOutput>> response) {
                Logger.debug("UgcConfigFetcher", "loadCommonConfig onPreSuccessInBackground");
                if (response == null) {
                    Logger.warn("UgcConfigFetcher", "loadCommonConfig response null");
                } else {
                    Map<String, CommonConfigOutput> data = response.getData();
                    if (ListUtils.isEmpty(data)) {
                        Logger.warn("UgcConfigFetcher", "loadCommonConfig map empty");
                        return;
                    }
                    // Unlike the global path, nothing else is updated after this save.
                    ConfigReader.saveCommonConfig(data, JsonUtils.encode(data), true);
                }
            }
        });
    }

    @Override
    public void loadAll() {
        loadGlobalConfig();
    }
}
