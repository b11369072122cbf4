/*
 * Converts between an Android Bundle and a holder of an int code, a data value and a list of file
 * descriptors, using the keys "code", "data" and "streams" in both directions.
 */
package telreno.parcel;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;

public class PayloadBundle {
    public int code;
    private Object data;
    public List<ParcelFileDescriptor> streams;

    /**
     * Returns null for a null bundle, and a missing "code" reads as 0. data keeps whatever type
     * the bundle holds, though toBundle writes back only byte arrays and strings.
     */
    public static PayloadBundle fromBundle(Bundle bundle){
        if (bundle==null){
            return null;
        }
        PayloadBundle payloadBundle=new PayloadBundle();
        payloadBundle.code=bundle.getInt("code");
        payloadBundle.data=bundle.get("data");
        payloadBundle.streams=bundle.getParcelableArrayList("streams");
        return payloadBundle;
    }

    /**
     * A String counts as two bytes per char, so "abc" gives 6; a byte array gives its length, and
     * any other type, including null, gives 0.
     */
    public int payloadSize(){
        if (data instanceof String){
            return ((String) data).length()*2;
        }
        if (data instanceof byte[]){
            return ((byte[]) data).length;
        }
        return 0;
    }

    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        // Data of any other type, including null, is left out, so a round trip through toBundle
        // drops it.
        if (data instanceof byte[]){
            bundle.putByteArray("data", (byte[]) data);
        }else if (data instanceof String){
            bundle.putString("data", String.valueOf(data));
        }
        if (streams!=null){
            // Copied into a new ArrayList because putParcelableArrayList takes an ArrayList, while
            // streams may be any List.
            bundle.putParcelableArrayList("streams",new ArrayList<>(streams));
        }
        return bundle;
    }
}
