/*
 * Holds a proto3 record whose only field is a repeated list of SidxIndexInfo entries, converted to
 * and from wire bytes by the Wire library. Builder gathers entries and build() passes them with
 * any unknown fields to the constructor, and newBuilder() reverses that. The adapter reads every
 * tag-1 occurrence as one entry and writes the list back, followed by the unknown fields kept from
 * decoding.
 */
package media.mp4;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.Syntax;
import com.squareup.wire.WireField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public final class SidxBoxMessage extends Message<SidxBoxMessage, SidxBoxMessage.Builder> {
    /**
     * Given to super by every instance and used for all encoding and decoding of this record.
     */
    public static final ProtoAdapter<SidxBoxMessage> ADAPTER = new SidxBoxAdapter();

    @WireField(
            tag = 1,
            adapter = "com.vivo.popcorn.seed.PBSidxIndexInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<SidxIndexInfo> indexInfos;

    public SidxBoxMessage(List<SidxIndexInfo> indexInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The Builder's list passes through immutableCopyOf before it is stored on the message.
        this.indexInfos = com.squareup.wire.internal.Internal.immutableCopyOf("indexInfos", indexInfos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A separate ArrayList, so add() calls on the builder do not reach this message.
        builder.indexInfos = new ArrayList<>(indexInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SidxBoxMessage, Builder> {
        public List<SidxIndexInfo> indexInfos = new ArrayList<>();

        @Override
        public SidxBoxMessage build() {
            return new SidxBoxMessage(indexInfos, buildUnknownFields());
        }
    }

    private static final class SidxBoxAdapter extends ProtoAdapter<SidxBoxMessage> {
        public SidxBoxAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    SidxBoxMessage.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxBox",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        @Override
        public int encodedSize(SidxBoxMessage value) {
            int size = 0;
            // Sizes every entry under tag 1; an empty list adds nothing, leaving only the
            // unknown-field bytes.
            size += SidxIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.indexInfos);
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SidxBoxMessage value) throws IOException {
            // Entries are written in list order, each as its own tag-1 record, matching what
            // encodedSize counted.
            SidxIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.indexInfos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SidxBoxMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Each occurrence is appended, so wire order becomes list order.
                        builder.indexInfos.add(SidxIndexInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tags are stored here and written back by encode().
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SidxBoxMessage redact(SidxBoxMessage value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; the entries are kept unredacted.
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public String toString(SidxBoxMessage value) {
            // Prints the list through its own toString.
            return "SidxBoxMessage{indexInfos=" + value.indexInfos + "}";
        }

    }
}
