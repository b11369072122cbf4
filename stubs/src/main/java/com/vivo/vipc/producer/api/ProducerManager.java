// Stand-in for the VIPC SDK's ProducerManager (com.vivo.vipc.producer.api): registers producers and
// keeps the latest LiveData published per schema and command, in this process only; a consumer's fetch
// (through the stand-in VipcProvider) asks the registered producer.
package com.vivo.vipc.producer.api;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataProducer;

import java.util.HashMap;
import java.util.Map;

public class ProducerManager {
    private static volatile ProducerManager instance;

    private final Map<String, LiveDataProducer> producers = new HashMap<>();
    private final Map<String, LiveData> latest = new HashMap<>();

    private ProducerManager() {
    }

    public static ProducerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ProducerManager.class) {
                if (instance == null) {
                    instance = new ProducerManager();
                }
            }
        }
        return instance;
    }

    public synchronized void registerLiveDataProducer(LiveDataProducer producer) {
        if (producer != null) {
            producers.put(producer.getSchema(), producer);
        }
    }

    /** A consumer's fetch: the producer of the schema makes the data for the command; 1 when one answered, else 0. */
    public int fetch(Context context, String schema, int cmd, ContentValues values) {
        LiveDataProducer producer;
        synchronized (this) {
            producer = producers.get(schema);
        }
        LiveData data = producer == null ? null : producer.produce(context, cmd, values);
        if (data == null) {
            return 0;
        }
        insertOrUpdateLiveData(schema, cmd, data);
        return 1;
    }

    public synchronized void insertOrUpdateLiveData(String schema, int cmd, LiveData data) {
        latest.put(schema + "/" + cmd, data);
    }
}
