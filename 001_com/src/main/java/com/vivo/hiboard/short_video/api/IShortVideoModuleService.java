/*
 * Declares a frame module service whose one extra call opens short-video detail from a JSON
 * description.
 */
package com.vivo.hiboard.short_video.api;

import com.vivo.hiboard.frameapi.module.FrameModuleService;

import org.json.JSONObject;

public interface IShortVideoModuleService extends FrameModuleService {

    void jumpShrotVideoDetail(JSONObject info);
}
