/*
 * Turns a strategy text into lists of position thresholds and rates, one list per play state; a
 * built-in default is used when the text is empty. The constructor clamps the default range and
 * parses at once. parse reads the short, long and original keys into a map keyed by the
 * BufferControl play-state constants. getBuffer then takes the last threshold not beyond the
 * position and scales the default minimum by that threshold's rate.
 */
package com.vivo.playengine.engine.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.vivo.playengine.engine.util.base.BBKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ai模型缓冲策略，解析，处理类
 */
public class BufferStrategy {
    public final static String TAG = "BufferStrategy";

    /**
     * 缓冲条目
     */
    public static class Item {
        public int position; //播放位置
        /**
         * Multiplier applied to the clamped default minimum buffer.
         */
        public float rate; //占默认缓冲的占比

        public Item(int position, float rate) {
            this.position = position;
            this.rate = rate;
        }

        @SuppressLint("DefaultLocale")
        @NonNull
        @Override
        public String toString() {
            return String.format("[pos: %d, rate:%f]", position, rate);
        }
    }

    /**
     * Each value lists position-rate pairs separated by commas. The positions are compared with
     * the playback position divided by 1000.
     */
    private final String mDefaultStrategy = "{\n" +
           "\t\"short\": \"0-0.3,5-0.8,10-1.0,15-1.2,20-1.5\",\n" +
            "\t\"long\": \"0-1.0,5-1.2,10-1.5,15-1.8\",\n" +
            "\t\"original\": \"0-1\"\n" +
            "}";
    private final String mRawData;
    private Map<Integer, List<Item>> mBufferMap;
    private Pair<Integer, Integer> mDefaultBuffer;
    /**
     * Set only when all three keys parse; while it is false, getBuffer returns the default range.
     */
    private boolean mValid = false;

    public BufferStrategy(String rawData, int defaultMin, int defaultMax) {
        mRawData = TextUtils.isEmpty(rawData) ? mDefaultStrategy : rawData;
        // The minimum is raised to at least 5000 and the maximum capped at 100000. For example,
        // (120000, 150000) becomes min 120000 and max 100000; these cross, so max is reset to
        // 123000.
        defaultMin = defaultMin > 5000 ? defaultMin : 5000;
        defaultMax = defaultMax < 100000 ? defaultMax : 100000;
        if (defaultMin >= defaultMax) {
            defaultMax = defaultMin + 3000;
        }
        mDefaultBuffer = new Pair<Integer, Integer>(defaultMin, defaultMax);
        parse();
    }

    // 解析
    private void parse() {
        BBKLog.i(TAG, "raw: " + mRawData);

        if(TextUtils.isEmpty(mRawData)) {
            return;
        }

        try {
            // The map is created before parsing so that the catch block can clear it. A missing
            // key makes getString throw and leaves an empty, invalid map.
            mBufferMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(mRawData);
            String shortStr = jsonObject.getString("short");
            String longStr = jsonObject.getString("long");
            String originalStr = jsonObject.getString("original");

            mBufferMap.put(BufferControl.PLAY_SHORT, parseStrategy(shortStr));
            mBufferMap.put(BufferControl.PLAY_LONG, parseStrategy(longStr));
            mBufferMap.put(BufferControl.PLAY_ORIGINAL, parseStrategy(originalStr));
            mValid = true;
        } catch (Exception e) {
            BBKLog.w(TAG, "parse strategy err: " + e.getMessage());
            mValid = false;
            mBufferMap.clear();
        }

        BBKLog.i(TAG, "strategy: " + mBufferMap);
    }

    private List<Item> parseStrategy(String strategy) {
        List<Item> result = new ArrayList<>();
        if (TextUtils.isEmpty(strategy)) {
            return result;
        }
        try {
            // 0-0.3
            String[] items = strategy.split(",");
            for (String item : items) {
                // An item that does not split into exactly two parts, such as one with a negative
                // position, empties the whole list instead of skipping that item. A number that
                // fails to parse does the same.
                String[] posRate = item.trim().split("-");
                if(posRate.length != 2) {
                    result.clear();
                    break;
                }
                result.add(new Item(Integer.parseInt(posRate[0]), Float.parseFloat(posRate[1])));
            }
        } catch (Exception e) {
            result.clear();
        }

        if(!result.isEmpty()) {
            // Sorting by position lets calculateBuffer scan the thresholds in order even when the
            // text lists them out of order.
            Collections.sort(result, (o1, o2) -> o1.position - o2.position);
        }

        return result;
    }

    /**
     * 获取对应缓冲信息，如果异常，使用初始缓冲
     */
    public Pair<Integer, Integer> getBuffer(int playState, int position) {
        // An unknown play state also falls back to the default range, not only invalid data.
        if(!mValid || mBufferMap.isEmpty() || !mBufferMap.containsKey(playState)) {
            return mDefaultBuffer;
        }

        Pair<Integer, Integer> result = calculateBuffer(position / 1000, mBufferMap.get(playState));
        BBKLog.i(TAG, "getBuffer: state = " + BufferControl.getPlayStateDesc(playState) + ", pos = " + position + ", buffer = " + result);
        return result;
    }

    /**
     * 根据位置获得缓冲
     */
    private Pair<Integer, Integer> calculateBuffer(long position, List<Item> items) {
        if(items == null || items.isEmpty()) {
            return mDefaultBuffer;
        }

        // 找到对应位置的缓冲信息
        int index = 0;
        // Stops at the first threshold beyond the position and steps back one. With the default
        // short list and position 12, the scan stops at 15 (index 3), so index 2 and rate 1.0
        // apply. Position 25 runs off the end and takes the last rate, 1.5. A position before the
        // first threshold gives -1, which is clamped to 0.
        for(; index < items.size(); ++index) {
            if(items.get(index).position > position) {
                index -= 1; // 取之前的值
                break;
            }
        }
        if (index >= items.size()) {
            index = items.size() - 1; // 超过所有位置时取最后一项
        }
        float rate = items.get(index < 0 ? 0 : index).rate;

        // 按比例设置默认缓冲区间
        int defaultMin = (int) (mDefaultBuffer.first * rate);
        // Only the default minimum is scaled, and the maximum is always min + 3000. For example, a
        // default min of 10000 at rate 0.3 gives 3000, which is raised to 5000, so the range is
        // (5000, 8000).
        defaultMin = defaultMin < 5000 ? 5000 : (defaultMin > 100000 ? 100000 : defaultMin);
        int defaultMax = defaultMin + 3000;

        return new Pair<Integer, Integer>(defaultMin, defaultMax);
    }
}
