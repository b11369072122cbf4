package media.mp4;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;

/**
 * Wire proto3 message that maps a run of samples to a file position. Zero values are omitted on
 * the wire.
 */
public final class SampleToFileMessage extends Message<SampleToFileMessage, Object> {

    public static final ProtoAdapter<SampleToFileMessage> ADAPTER = new SampleToFileAdapter();

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "filePos"
    )
    public int filePos;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public int sampleCount;



    /**
     * The type URL must match the proto definition's full name, or encoded data will not map to
     * this type.
     */
    private static final class SampleToFileAdapter extends ProtoAdapter<SampleToFileMessage> {
        public SampleToFileAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    SampleToFileMessage.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSampleToFile",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

    }

}
