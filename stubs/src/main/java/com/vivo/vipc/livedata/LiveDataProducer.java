// Stand-in for the VIPC SDK's LiveDataProducer (com.vivo.vipc.livedata): a producer answers
// commands for its schema with LiveData.
package com.vivo.vipc.livedata;

import android.content.ContentValues;
import android.content.Context;

public abstract class LiveDataProducer {
    public abstract String getSchema();

    public abstract int getVersion();

    public abstract LiveData produce(Context context, int cmd, ContentValues values);
}
