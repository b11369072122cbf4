/*
 * Wraps the list of per-type ad configs, the shape both decoded from the server and stored as
 * JSON.
 */
package com.quadedor.vv.ad.config;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class KxkAdConfigWrapOutput implements Serializable {
    private static final long serialVersionUID = 1736077753392304558L;

    /**
     * 返回具体的广告配置
     */
    public List<KxkAdConfigV2> adConfigList;
}
