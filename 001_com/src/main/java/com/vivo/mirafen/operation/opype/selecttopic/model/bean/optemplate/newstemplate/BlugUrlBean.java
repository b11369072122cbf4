package com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate;

import com.vivo.mirafen.basemvvm.BaseBean;

/**
 * One entry of a news item's blur image list (bulrImgUrl): the image's url.
 */
public class BlugUrlBean extends BaseBean {
    public String url;
}
