/*
 * Carries seven strings, one for each collected content kind: video, long video, aggregation,
 * topic, music, prop and template. The single constructor sets all of them together, and the
 * object is sent as one request body. Every field is public, and nothing checks or changes the
 * values.
 */
package com.quadedor.vv.uploader.net.input;

import androidx.annotation.Keep;

@Keep
public class MineCollectionDeleteInvalidInput {

    public String videoContent;
    public String longVideoContent;
    public String aggregationContent;
    public String topicContent;
    public String musicContent;
    public String propContent;
    public String templateContent;

    /**
     * The parameters are in the same order as the fields. All are Strings, so swapping two of them
     * still compiles but sends each value under the wrong key.
     */
    public MineCollectionDeleteInvalidInput(String videoContent, String longVideoContent,
                                            String aggregationContent, String topicContent,
                                            String musicContent, String propContent,
                                            String templateContent) {
        this.videoContent = videoContent;
        this.longVideoContent = longVideoContent;
        this.aggregationContent = aggregationContent;
        this.topicContent = topicContent;
        this.musicContent = musicContent;
        this.propContent = propContent;
        this.templateContent = templateContent;
    }
}
