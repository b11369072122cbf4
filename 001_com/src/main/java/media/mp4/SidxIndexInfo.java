/*
 * Describes one segment index and turns it into protobuf bytes and back. It holds an offset and a
 * duration as longs, an entry count, an index number and a list of SidxEntry references. The
 * scalars are handled as in the other messages, with zero meaning absent. The list is written as
 * repeated tag 5, one length-delimited SidxEntry per element. It is read back by appending each
 * decoded entry in wire order. entryCount travels as its own field, and no code here compares it
 * with entries.size().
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

/**
 * Wire proto3 message: one sidx index with its entries. Zero values are omitted on the wire.
 */
public final class SidxIndexInfo extends Message<SidxIndexInfo, SidxIndexInfo.Builder> {

    /**
     * The one adapter for this type, given to Message by the constructor.
     */
    public static final ProtoAdapter<SidxIndexInfo> ADAPTER = new SidxIndexInfoAdapter();

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final long offset;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final long duration;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int entryCount;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int index;

    /**
     * Repeated field: each element is its own tag-5 record, so an empty list writes nothing and
     * decodes back as an empty list.
     */
    @WireField(
            tag = 5,
            adapter = "media.mp4.SidxEntry#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<SidxEntry> entries;

    /**
     * The scalars are stored unchecked; unknownFields keeps unrecognised tags so encode can write
     * them back.
     */
    public SidxIndexInfo(long offset, long duration, int entryCount, int index, List<SidxEntry> entries, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.offset = offset;
        this.duration = duration;
        this.entryCount = entryCount;
        this.index = index;
        this.entries = com.squareup.wire.internal.Internal.immutableCopyOf("entries", entries);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.offset = offset;
        builder.duration = duration;
        builder.entryCount = entryCount;
        builder.index = index;
        // A new ArrayList, so the Builder can add or remove entries without changing this
        // message's list.
        builder.entries = new ArrayList<>(entries);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SidxIndexInfo, Builder> {
        public long offset;
        public long duration;
        public int entryCount;
        public int index;
        /**
         * Starts as an empty mutable list, which decode appends to one entry at a time.
         */
        public List<SidxEntry> entries = new ArrayList<>();

        @Override
        public SidxIndexInfo build() {
            return new SidxIndexInfo(offset, duration, entryCount, index, entries, buildUnknownFields());
        }
    }

    private static final class SidxIndexInfoAdapter extends ProtoAdapter<SidxIndexInfo> {
        SidxIndexInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    SidxIndexInfo.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSidxIndexInfo",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        /**
         * Example: offset 0, duration 0, entryCount 1, index 0 and one SidxEntry whose own size is
         * 4 bytes. entryCount adds (1+1) = 2 bytes. The entry adds 1 key + 1 length + 4 = 6 bytes.
         * The total is 8 bytes. The list is added without a check because an empty list already
         * counts 0.
         */
        @Override
        public int encodedSize(SidxIndexInfo value) {
            int size = 0;
            if (value.offset != 0) {
                size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.offset);
            }
            if (value.duration != 0) {
                size += ProtoAdapter.INT64.encodedSizeWithTag(2, value.duration);
            }
            if (value.entryCount != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.entryCount);
            }
            if (value.index != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.index);
            }
            size += SidxEntry.ADAPTER.asRepeated().encodedSizeWithTag(5, value.entries);
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SidxIndexInfo value) throws IOException {
            if (value.offset != 0) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.offset);
            }
            if (value.duration != 0) {
                ProtoAdapter.INT64.encodeWithTag(writer, 2, value.duration);
            }
            if (value.entryCount != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.entryCount);
            }
            if (value.index != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.index);
            }
            // Entries come after the scalar fields. The order fixes the exact bytes only, since
            // decode accepts the tags in any order.
            SidxEntry.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.entries);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SidxIndexInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.offset = ProtoAdapter.INT64.decode(reader);
                        break;
                    case 2:
                        builder.duration = ProtoAdapter.INT64.decode(reader);
                        break;
                    case 3:
                        builder.entryCount = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 4:
                        builder.index = ProtoAdapter.INT32.decode(reader);
                        break;
                    // Each tag 5 decodes one nested SidxEntry through its own length prefix and
                    // appends it, so the entries keep their wire order.
                    case 5:
                        builder.entries.add(SidxEntry.ADAPTER.decode(reader));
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
         * Clears only this message's unknown fields. newBuilder reuses the same SidxEntry objects,
         * so each entry keeps its own unknown fields.
         */
        @Override
        public SidxIndexInfo redact(SidxIndexInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * The entries part is the list's text, made from each SidxEntry's own printed form.
         */
        @Override
        public String toString(SidxIndexInfo value) {
            return "SidxIndexInfo{offset=" + value.offset
                    + ", duration=" + value.duration
                    + ", entryCount=" + value.entryCount
                    + ", index=" + value.index
                    + ", entries=" + value.entries + "}";
        }
    }
}
