package com.vivo.mirafen.model.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty, never null, unless it is reassigned.
 */
public class CollectInfo extends BaseHbCardInfo {
    public List<CollectItemInfo> list = new ArrayList<>();
}
