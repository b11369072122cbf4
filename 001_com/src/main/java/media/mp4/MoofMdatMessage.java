package media.mp4;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;

import java.util.List;

/**
 * Wire proto3 message: per-fragment traf indexes, the file locations of samples, and the fragment
 * number.
 */
public final class MoofMdatMessage extends Message<MoofMdatMessage, Object> {

    public static final ProtoAdapter<MoofMdatMessage> ADAPTER = new MoofMdatAdapter();

    @WireField(
            tag = 1,
            adapter = "com.vivo.popcorn.seed.PBTrafExIndexInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public List<TrafIndexInfo> trafIndexes;

    @WireField(
            tag = 2,
            adapter = "com.vivo.popcorn.seed.PBSampleToFile#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public List<SampleToFileMessage> sampleToFiles;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public int moofIndex;



    /**
     * The type URL and the referenced adapters name the proto messages by their full names. These
     * names must stay the same for encoded data to stay compatible.
     */
    private static final class MoofMdatAdapter extends ProtoAdapter<MoofMdatMessage> {
        public MoofMdatAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    MoofMdatMessage.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBMoofMdat",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

    }

}
