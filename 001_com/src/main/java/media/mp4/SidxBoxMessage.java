package media.mp4;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;

import java.util.List;

/**
 * Wire proto3 message holding the repeated sidx index entries.
 */
public final class SidxBoxMessage extends Message<SidxBoxMessage, Object> {
    public static final ProtoAdapter<SidxBoxMessage> ADAPTER = new SidxBoxAdapter();

    @WireField(
            tag = 1,
            adapter = "com.vivo.popcorn.seed.PBSidxIndexInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public List<SidxIndexInfo> indexInfos;

    /**
     * The type URL ties this adapter to the proto's full name, and it must stay unchanged.
     */
    private static final class SidxBoxAdapter extends ProtoAdapter<SidxBoxMessage> {
        public SidxBoxAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    SidxBoxMessage.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxBox",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

    }
}
