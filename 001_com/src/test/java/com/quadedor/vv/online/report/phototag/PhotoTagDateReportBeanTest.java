package com.quadedor.vv.online.report.phototag;

import static org.junit.Assert.assertEquals;

import com.quadedor.vv.netlibrary.JsonUtils;

import org.junit.Test;

/** A photo-tag report turned into upload parameters keeps its content type under content_type. */
public class PhotoTagDateReportBeanTest {

    @Test
    public void contentTypeKeptUnderItsKey() {
        PhotoTagDateReportBean bean = new PhotoTagDateReportBean();
        bean.contentId = "v8";
        bean.contentType = "2";

        assertEquals("2", JsonUtils.toMap(bean).get("content_type"));
    }
}
