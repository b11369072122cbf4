/*
 * Carries four int values for one sample (offset, size, time and flags) and turns them into
 * protobuf bytes and back. Callers fill a Builder and call build. The nested adapter then sizes,
 * writes, reads, redacts and prints the message. encodedSize and encode apply the same zero checks
 * in the same tag order, so the size and the written bytes never disagree.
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
 * Wire proto3 message: one sample of a track run. Zero values are omitted on the wire.
 */
public final class SampleEntry extends Message<SampleEntry, SampleEntry.Builder> {

    /**
     * The one adapter for this type, handed to Message by the constructor; TrackEntryInfo also
     * uses it to read and write each element of its segments list.
     */
    public static final ProtoAdapter<SampleEntry> ADAPTER = new SampleEntryAdapter();

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int offset;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int size;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int sampleTime;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int flags;

    /**
     * No range checks: any int, negatives included, is stored as given, and unknownFields keeps
     * unrecognised tags for re-encoding.
     */
    public SampleEntry(int offset, int size, int sampleTime, int flags, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.offset = offset;
        this.size = size;
        this.sampleTime = sampleTime;
        this.flags = flags;
    }

    /**
     * Copies the four values and the unknown fields, so a message rebuilt from this Builder still
     * carries the tags it did not know.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.offset = offset;
        builder.size = size;
        builder.sampleTime = sampleTime;
        builder.flags = flags;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * All four fields default to 0, so an untouched Builder builds a message that encodes to zero
     * bytes of known fields.
     */
    public static final class Builder extends Message.Builder<SampleEntry, Builder> {
        public int offset;
        public int size;
        public int sampleTime;
        public int flags;

        @Override
        public SampleEntry build() {
            return new SampleEntry(offset, size, sampleTime, flags, buildUnknownFields());
        }
    }

    private static final class SampleEntryAdapter extends ProtoAdapter<SampleEntry> {
        SampleEntryAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    SampleEntry.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSampleEntry",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        /**
         * Example: offset 0, size 100, sampleTime 0 and flags 1 give 0 + (1 key + 1 varint byte,
         * as 100 is below 128) + 0 + (1 + 1) = 4 bytes. The zero fields add nothing. Any change
         * here must be matched in encode.
         */
        @Override
        public int encodedSize(SampleEntry value) {
            int size = 0;
            if (value.offset != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.offset);
            }
            if (value.size != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.size);
            }
            if (value.sampleTime != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.sampleTime);
            }
            if (value.flags != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.flags);
            }
            return size + value.unknownFields().size();
        }

        /**
         * Writes the set fields in ascending tag order, then the unknown bytes unchanged.
         */
        @Override
        public void encode(ProtoWriter writer, SampleEntry value) throws IOException {
            if (value.offset != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.offset);
            }
            if (value.size != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.size);
            }
            if (value.sampleTime != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sampleTime);
            }
            if (value.flags != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.flags);
            }
            writer.writeBytes(value.unknownFields());
        }

        /**
         * A missing tag leaves the Builder's 0, which matches a zero value that was left off the
         * wire. A tag seen twice keeps the last value. Unknown tags are gathered and attached to
         * the result.
         */
        @Override
        public SampleEntry decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.offset = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 2:
                        builder.size = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 3:
                        builder.sampleTime = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 4:
                        builder.flags = ProtoAdapter.INT32.decode(reader);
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
         * Removes only the unknown fields; all four values survive.
         */
        @Override
        public SampleEntry redact(SampleEntry value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Prints zeros too, although the wire form leaves them out.
         */
        @Override
        public String toString(SampleEntry value) {
            return "SampleEntry{offset=" + value.offset
                    + ", size=" + value.size
                    + ", sampleTime=" + value.sampleTime
                    + ", flags=" + value.flags + "}";
        }
    }
}
