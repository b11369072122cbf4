package com.vivo.card.engine.core;

import java.util.ArrayList;

/**
 * Collects the configs of the engine services to register in one VivoCardManager.registerService
 * call, in the order they were added.
 */
public class CardConfigBuilder {
    private final ArrayList<ICardConfig> mServiceConfigList = new ArrayList<>();

    public CardConfigBuilder addServiceConfig(ICardConfig config) {
        mServiceConfigList.add(config);
        return this;
    }

    public ArrayList<ICardConfig> getServiceConfigList() {
        return mServiceConfigList;
    }
}
