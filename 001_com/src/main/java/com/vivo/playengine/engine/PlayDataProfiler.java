/*
 * Diagnoses slow playback start-up from a VivoEngineReportBean. profile() parses the report's
 * state list and timestamp map, adds proxy and prerender timestamps, then corrects the start time.
 * It then splits start-up into connection, sniffing, unpacking, download/decoding, surface and
 * render stages. Each stage cost is stored on the report, and stages over their threshold add a
 * Chinese message with their share of the first-render time. The whole message goes to
 * report.startPlayException, or a parse-failure message if anything throws.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayDataProfiler {
    private static final String TAG = "PlayDataProfiler";


    /**
     * True when CALL_START_PLAY appears two or more times; a null or empty list gives false.
     */
    private static boolean callMoreThenOneStartPlay(List<StateInfo> states) {
        int startPlayCalledCounter = 0;
        if (states != null && states.size() > 0) {
            for (StateInfo stateInfo : states) {
                if ("CALL_START_PLAY".equals(stateInfo.action)) {
                    startPlayCalledCounter += 1;
                }
            }
            if (startPlayCalledCounter > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only counts when first render took over 8000 ms and a STATE_CATON_DIED_BEFORE_PLAY state
     * exists; this also keeps later divisions by firstRenderTs away from zero.
     */
    private static boolean hitCatonDieBeforePlay(long firstRenderTs, List<StateInfo> states) {
        if (firstRenderTs > 8000L) {
            if (states != null && states.size() > 0) {
                for (StateInfo stateInfo : states) {
                    if ("STATE_CATON_DIED_BEFORE_PLAY".equals(stateInfo.action)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Empty, null or non-numeric input yields 0, so a missing timestamp behaves as time zero in
     * the stage arithmetic.
     */
    private static long parseLongSafe(String input) {
        long r = 0;
        try {
            if (!TextUtils.isEmpty(input)) {
                r = Long.parseLong(input);
            }
        } catch (Exception e) {
        }
        return r;
    }

    /**
     * Returns null when parsing throws; every consumer of the list checks for null first.
     */
    private static List<StateInfo> parseStates(String input) {
        List<StateInfo> resList = new ArrayList<>();
        try {
            resList = JsonUtils.jsonToList(input, StateInfo.class);
        } catch (Exception e) {
            resList = null;
        }
        return resList;
    }

    /**
     * 分析开播各阶段耗时，将结果写入 report.startPlayException
     *
     * @param report
     */
    public static void profile(VivoEngineReportBean report) {
        // Any exception, including division by a zero firstRenderCostTime in a stage share, is
        // caught below and replaces the result with the parse-failure message.
        try {
            String avInfo = report.avInfo;
            List<StateInfo> states = parseStates(report.stateList);
            Map<String, String> avInfoMap = toMap(avInfo);

            // proxy info
            avInfoMap.put("proxy_add_task", report.proxyAddTask);
            // Puts the proxy and prerender timestamps into the same map, so the start-time rewrite
            // and sorting below see them alongside the player timestamps.
            avInfoMap.put("proxy_start_task", report.proxyStartTask);
            avInfoMap.put("proxy_ready", report.proxyReady);
            avInfoMap.put("proxy_finish", report.proxyFinished);

            avInfoMap.put("prerender_start_ts", report.preRenderStartTs);
            avInfoMap.put("prerender_end_ts", report.preRenderEndTs);

            // Absent keys parse to 0 through parseLongSafe, so a stage whose start key is missing
            // measures from zero.
            long sniffReadDataStart = parseLongSafe(avInfoMap.get("sniff_read_data_start"));
            long sniffReadDataEnd = parseLongSafe(avInfoMap.get("sniff_read_data_end"));
            long cacheSize = report.cacheSize;
            long sniffStartTs = parseLongSafe(avInfoMap.get("sniff_start"));
            long sniffEndTs = parseLongSafe(avInfoMap.get("sniff_end"));
            long formatUnpackTs = parseLongSafe(avInfoMap.get("format_unpack"));
            long decodeStartTs = parseLongSafe(avInfoMap.get("decode_v_start"));
            long decodeEndTs = parseLongSafe(avInfoMap.get("decode_v_end"));
            long surfaceTs = parseLongSafe(avInfoMap.get("set_surface"));
            long firstFrameTs = parseLongSafe(avInfoMap.get("first_frame"));
            long moovSize = report.moovSize;
            long hasMoov = report.moovPosition;
            long firstRenderCostTs = report.firstRenderCostTime;

            long startPlayTS = parseLongSafe(avInfoMap.get("user_call_start_play"));

            // 开播时间晚于首帧时，以状态列表中的 CALL_START_PLAY 时间校正
            startPlayTS = resetUseStartPlayTs(states, startPlayTS, firstFrameTs);

            // update start play to reset startplay
            avInfoMap.put("user_call_start_play", String.valueOf(startPlayTS));

            // Sorts the entries by numeric value, so they are ordered by timestamp.
            List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String,
                    String>>(avInfoMap.entrySet());
            sortByCachedValueAsc(entries);

            StringBuilder profilingResult = new StringBuilder();
            // 800 * 1024 = 819200 bytes; moov placement is only reported once at least that much
            // is cached.
            if (cacheSize >= (800 * 1024)) {
                String moovInfo = getMOOVInfo(cacheSize, moovSize, hasMoov);
                if (!TextUtils.isEmpty(moovInfo)) {
                    profilingResult.append(moovInfo);
                    profilingResult.append("\n");
                }
            }

            boolean hitCatonDieBeforePlay = hitCatonDieBeforePlay(firstRenderCostTs, states);
            if (hitCatonDieBeforePlay) {
                profilingResult.append("开播过程中8s未开播，占比：");
                // The 8 s threshold as a percentage of the total; e.g. firstRenderCostTs 10000
                // gives 800000 / 10000 = 80.
                profilingResult.append((800000L / firstRenderCostTs));
                profilingResult.append("%");
                profilingResult.append("\n");
            }

            // With several start calls no stage is profiled, so the report's cost fields keep
            // their previous values.
            if (callMoreThenOneStartPlay(states)) {
                profilingResult.append("本条播放记录涉及多次开播行为，需要人工分析");
            } else {
                // Connection cost is skipped after an 8 s stall, but the later stages still run.
                if (!hitCatonDieBeforePlay) {
                    // 连接耗时
                    long connCost = sniffStartTs - startPlayTS;
                    report.connCost = connCost;
                    // connCost is stored even when not reported; startPlayTS > 0 stops a missing
                    // start time from producing a false slow-connection message.
                    if (connCost > 300 && (startPlayTS > 0)) {
                        profilingResult.append("网络状况较差-导致连接耗时较长，耗时占比");
                        profilingResult.append((connCost * 100 / firstRenderCostTs));
                        profilingResult.append("%");
                        profilingResult.append("(" + connCost + "ms)");
                        profilingResult.append("，");
                    }
                }

                // 嗅探耗时
                long sniffCost = (sniffReadDataEnd - Math.max(startPlayTS, sniffReadDataStart));
                // Measured from the later of start-play and sniff-read start; e.g. start 1000,
                // read 1200 to 1500 gives 300 ms, which over a 2000 ms first render reads as 15%.
                // Above 200 ms, a moov over 819200 bytes is blamed, otherwise the network.
                report.sniffCost = sniffCost;
                if (sniffCost > 200) {
                    if (moovSize > (800 * 1024)) {
                        profilingResult.append("moov较大-导致嗅探耗时较长，耗时占比");
                        profilingResult.append((sniffCost * 100 / firstRenderCostTs));
                        profilingResult.append("%(");
                        profilingResult.append("" + sniffCost + "ms)");
                        profilingResult.append("，");
                    } else {
                        profilingResult.append("网络状况较差-导致嗅探耗时较长，耗时占比");
                        profilingResult.append((sniffCost * 100 / firstRenderCostTs));
                        profilingResult.append("%(");
                        profilingResult.append("" + sniffCost + "ms)");
                        profilingResult.append("，");
                    }
                }

                // 视频解封装耗时
                long unpackCost = formatUnpackTs - sniffEndTs;
                report.unpackCost = unpackCost;
                // Only reported when sniffing ended after start-play, so sniff timestamps from
                // before the start-play time do not count.
                if (unpackCost > 200 && (sniffEndTs > startPlayTS)) {
                    profilingResult.append("网络状况较差-导致解封装耗时较长，耗时占比");
                    profilingResult.append((unpackCost * 100 / firstRenderCostTs));
                    profilingResult.append("%(");
                    profilingResult.append("" + unpackCost + "ms)");
                    profilingResult.append("，");
                }

                // 视频下载/解码耗时
                long downloadCost = decodeEndTs - Math.max(startPlayTS, decodeStartTs);
                report.decodeCost = downloadCost;
                // The 100 000 ms cap drops outliers, such as when both start values are 0 and the
                // cost equals decodeEndTs itself.
                if (downloadCost > 300 && (downloadCost < 100 * 1000)) {
                    profilingResult.append("网络状况较差-导致下载/解码耗时较长，耗时占比");
                    profilingResult.append((downloadCost * 100 / firstRenderCostTs));
                    profilingResult.append("%(");
                    profilingResult.append("" + downloadCost + "ms)");
                    profilingResult.append("，");
                }

                // set surface耗时较长
                long setSurfaceCost = surfaceTs - startPlayTS;
                report.setSurfaceCost = setSurfaceCost;
                // Only blamed on the surface when it was set after decoding finished; otherwise
                // decoding was the later step.
                if (setSurfaceCost > 200 && (surfaceTs > decodeEndTs)) {
                    profilingResult.append("CPU负载较大-setSurface较晚，耗时占比");
                    profilingResult.append((setSurfaceCost * 100 / firstRenderCostTs));
                    profilingResult.append("%(");
                    profilingResult.append("" + setSurfaceCost + "ms)");
                    profilingResult.append("，");
                }

                // 主线程事件堵塞-渲染耗时较长
                long renderCost = firstFrameTs - Math.max(decodeEndTs, surfaceTs);
                report.renderCost = renderCost;
                // Render cost runs from whichever of decode end and surface came last; e.g. decode
                // end 2000, surface 2100, first frame 2500 gives 400 ms, over the 300 ms
                // threshold.
                if (renderCost > 300) {
                    profilingResult.append("主线程繁忙-渲染耗时较长，耗时占比");
                    profilingResult.append((renderCost * 100 / firstRenderCostTs));
                    profilingResult.append("%(");
                    profilingResult.append("" + renderCost + "ms)");
                    profilingResult.append("，");
                }
            }

            // Stage messages are separated by a trailing Chinese comma, so a non-empty result ends
            // with one.
            report.startPlayException = profilingResult.toString();

        } catch (Exception e) {
            BBKLog.printStackTrace(e);
            // Any failure overwrites the partial result with the data-parse-exception message.
            report.startPlayException = "数据解析异常";
        }


    }

    /**
     * Replaces startPlayTs with the ts of the first CALL_START_PLAY state only when startPlayTs is
     * after firstFrameTs; e.g. 5000 vs 3000 with a first CALL_START_PLAY at 1200 gives 1200. A
     * missing first frame (0) triggers this for any positive start time.
     */
    private static long resetUseStartPlayTs(List<StateInfo> states, long startPlayTs,
            long firstFrameTs) {
        if (startPlayTs > firstFrameTs) {
            if (states != null) {
                for (StateInfo stateInfo : states) {
                    if ("CALL_START_PLAY".equals(stateInfo.action)) {
                        startPlayTs = stateInfo.ts;
                        return startPlayTs;
                    }
                }
            }
        }
        return startPlayTs;
    }


    // 定义一个比较器，用于按值从小到大排序Entry对象
    public static void sortByCachedValueAsc(List<Map.Entry<String, String>> entries) {
        if (entries == null || entries.isEmpty()) {
            return;
        }
        // Sorts in place: null entries go last, and values are compared as longs through
        // NumberUtils.getLong.
        entries.sort((e1, e2) -> {
            if (e1 == null && e2 == null) {
                return 0;
            } else if (e1 == null) {
                return 1;
            } else if (e2 == null) {
                return -1;
            } else {
                long v1 = NumberUtils.getLong(e1.getValue());
                long v2 = NumberUtils.getLong(e2.getValue());
                return Long.compare(v1, v2);
            }
        });
    }

    /**
     * If parsing throws, the empty HashMap created first is returned instead.
     */
    private static Map<String, String> toMap(String jsonStr) {
        Map<String, String> resMap = new HashMap<>();
        try {
            resMap = JsonUtils.jsonToMap(jsonStr);
        } catch (Exception e) {
        }
        return resMap;
    }

    /**
     * Position 2 gives the moov-at-file-end message; position 1 gives the long-video message only
     * when the cache is smaller than the moov; anything else gives null and adds nothing.
     */
    private static String getMOOVInfo(long cacheSize, long moovSize, long hasMoov) {
        if (hasMoov == 2) {
            return "moov在视频文件尾部";
        } else if (hasMoov == 1) {
            if (cacheSize < moovSize) {
                return "视频时长较长，缓存小于moov";
            }
        }
        return null;
    }

    /**
     * 是否命中预渲染
     */
    private static boolean hitPrerender(long createTs, long preRenderEndTs) {
        // Requires a positive create time and a prerender end after it.
        return (preRenderEndTs > createTs) && (createTs > 0);
    }

    /**
     * 是否命中缓存代理
     */
    private static boolean hitProxy(long cacheBefore, long fileSize) {
        // Counts as a proxy hit with at least 819200 bytes cached, or when the cache covers a
        // known, positive file size.
        return cacheBefore >= (800 * 1024) || (cacheBefore >= fileSize && fileSize > 0);
    }

    /**
     * JSON model for one state-list entry: the action name and its timestamp.
     */
    private static class StateInfo {

        public StateInfo(String action, long ts) {
            this.action = action;
            this.ts = ts;
        }

        public String action;
        public long ts;
    }

}
