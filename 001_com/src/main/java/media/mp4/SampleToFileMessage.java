/*
 * Holds a proto3 record of two int fields and converts it to and from wire bytes through the Wire
 * library. Builder collects values, and build() passes them with the gathered unknown fields to
 * the constructor, while newBuilder() copies a message's values back into a Builder. The adapter
 * decodes tag by tag into a Builder and encodes only non-zero fields, followed by any unknown
 * fields kept from decoding.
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

public final class SampleToFileMessage extends Message<SampleToFileMessage, SampleToFileMessage.Builder> {

    /**
     * Passed to super by every instance; MoofMdatMessage's adapter also uses it to size, write and
     * read its tag-2 list.
     */
    public static final ProtoAdapter<SampleToFileMessage> ADAPTER = new SampleToFileAdapter();

    /**
     * With OMIT_IDENTITY a 0 is never written, and an absent tag 1 decodes as 0.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY,
            jsonName = "filePos"
    )
    public int filePos;

    /**
     * The same zero rule applies to tag 2.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public int sampleCount;

    public SampleToFileMessage(int filePos, int sampleCount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.filePos = filePos;
        this.sampleCount = sampleCount;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.filePos = filePos;
        builder.sampleCount = sampleCount;
        // Keeps the unknown fields so a rebuilt message re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<SampleToFileMessage, Builder> {
        public int filePos;
        public int sampleCount;

        @Override
        public SampleToFileMessage build() {
            return new SampleToFileMessage(filePos, sampleCount, buildUnknownFields());
        }
    }



    private static final class SampleToFileAdapter extends ProtoAdapter<SampleToFileMessage> {
        public SampleToFileAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    SampleToFileMessage.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBSampleToFile",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        @Override
        public int encodedSize(SampleToFileMessage value) {
            // Must count the same fields under the same zero tests as encode(), or a parent's
            // length prefix for this record would be wrong. Example: filePos 5 and sampleCount 0
            // give 2 bytes, one tag byte and one varint byte.
            int size = 0;
            if (value.filePos != 0) {
                // A negative value costs ten bytes on the wire, because INT32 sign-extends it to a
                // 64-bit varint.
                size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.filePos);
            }
            if (value.sampleCount != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.sampleCount);
            }
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SampleToFileMessage value) throws IOException {
            if (value.filePos != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.filePos);
            }
            if (value.sampleCount != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.sampleCount);
            }
            // Unknown fields go last, byte for byte.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SampleToFileMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties endMessageAndGetUnknownFields to this record's bounds.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value overwrites the earlier one.
                        builder.filePos = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 2:
                        builder.sampleCount = ProtoAdapter.INT32.decode(reader);
                        break;
                    default:
                        // Unrecognised tags are kept for re-encoding instead of being dropped.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SampleToFileMessage redact(SampleToFileMessage value) {
            // Redaction only drops unknown fields; both ints survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public String toString(SampleToFileMessage value) {
            return "SampleToFileMessage{filePos=" + value.filePos
                    + ", sampleCount=" + value.sampleCount + "}";
        }

    }

}
