/*
 * Holds one reference of a segment index (an int index, an int size and a long time) and turns it
 * into protobuf bytes and back. A Builder collects the values. The nested adapter sizes, writes
 * and reads them with matching zero checks. SidxIndexInfo uses this same adapter for each element
 * of its repeated entries field.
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

import okio.ByteString;

/**
 * Wire proto3 message: one sidx reference entry. Zero values are omitted on the wire.
 */
public final class SidxEntry extends Message<SidxEntry, SidxEntry.Builder> {

    /**
     * The one adapter for this type; the constructor passes it to Message.
     */
    public static final ProtoAdapter<SidxEntry> ADAPTER = new SidxEntryAdapter();

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int index;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int size;

    /**
     * The only 64-bit field here, so a time beyond the int range still fits. It is encoded, sized
     * and decoded with INT64 everywhere, and those three must stay the same type.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final long time;

    /**
     * The values are stored unchecked; unknownFields holds tags kept from a decoded message.
     */
    public SidxEntry(int index, int size, long time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.index = index;
        this.size = size;
        this.time = time;
    }

    /**
     * Copies everything, unknown fields included, so redact can start from the full value.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.index = index;
        builder.size = size;
        builder.time = time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SidxEntry, Builder> {
        public int index;
        public int size;
        public long time;

        @Override
        public SidxEntry build() {
            return new SidxEntry(index, size, time, buildUnknownFields());
        }
    }

    private static final class SidxEntryAdapter extends ProtoAdapter<SidxEntry> {
        SidxEntryAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    SidxEntry.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxEntry",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        /**
         * Example: index 2, size 5000 and time 90000 give (1+1) + (1+2) + (1+3) = 9 bytes. 5000
         * needs two varint bytes and 90000 needs three. Any change here must also go into encode.
         */
        @Override
        public int encodedSize(SidxEntry value) {
            int size = 0;
            if (value.index != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.index);
            }
            if (value.size != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.size);
            }
            if (value.time != 0) {
                size += ProtoAdapter.INT64.encodedSizeWithTag(3, value.time);
            }
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SidxEntry value) throws IOException {
            if (value.index != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.index);
            }
            if (value.size != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.size);
            }
            if (value.time != 0) {
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.time);
            }
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Accepts the fields in any order. Absent tags stay 0, a repeated tag keeps its last
         * value, and tags other than 1 to 3 are kept as unknown fields.
         */
        @Override
        public SidxEntry decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.index = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 2:
                        builder.size = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 3:
                        builder.time = ProtoAdapter.INT64.decode(reader);
                        break;
                    default:
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Drops the unknown fields only; index, size and time are kept.
         */
        @Override
        public SidxEntry redact(SidxEntry value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Prints zeros too, unlike the encoded form.
         */
        @Override
        public String toString(SidxEntry value) {
            return "SidxEntry{index=" + value.index
                    + ", size=" + value.size
                    + ", time=" + value.time + "}";
        }
    }
}
