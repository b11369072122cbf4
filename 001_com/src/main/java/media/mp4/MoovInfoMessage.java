/*
 * Holds six header values of a movie (frame width and height, track count, duration, mime type and
 * codec) and turns them into protobuf bytes and back. Values are set on a Builder and frozen by
 * build into the immutable message; the private adapter does all wire work. encodedSize and encode
 * walk tags 1 to 6 in the same order with the same zero and empty checks. decode fills a fresh
 * Builder tag by tag. Tags this class does not know are kept in unknownFields and written back out
 * unchanged.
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
 * Wire proto3 message: the movie header values of a seed file (frame size, track count, duration, mime type, codec). Zero values are omitted on the wire.
 */
public final class MoovInfoMessage extends Message<MoovInfoMessage, MoovInfoMessage.Builder> {

    /**
     * The one adapter for this type; the constructor hands it to Message, which routes encoding
     * and printing through it.
     */
    public static final ProtoAdapter<MoovInfoMessage> ADAPTER = new MoovInfoMessageAdapter();

    /**
     * Tags 1 to 6 must not be renumbered: decode switches on these same numbers, so changing one
     * would misread bytes written before the change.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int width;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int height;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int trackCount;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int duration;

    /**
     * An empty mimeType counts as unset. encode and encodedSize skip it by comparing with "", and
     * decode leaves the Builder default "", so an absent tag reads back as empty.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String mimeType;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final String codec;

    /**
     * Stores the values as given, with no range checks; unknownFields holds tags a decoder did not
     * recognise so that encode can write them back.
     */
    public MoovInfoMessage(int width, int height, int trackCount, int duration, String mimeType, String codec, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.width = width;
        this.height = height;
        this.trackCount = trackCount;
        this.duration = duration;
        this.mimeType = mimeType;
        this.codec = codec;
    }

    /**
     * Copies every value plus the unknown fields into a new Builder, so a changed copy can be
     * built without touching this message; redact starts from this.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.width = width;
        builder.height = height;
        builder.trackCount = trackCount;
        builder.duration = duration;
        builder.mimeType = mimeType;
        builder.codec = codec;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MoovInfoMessage, Builder> {
        public int width;
        public int height;
        public int trackCount;
        public int duration;
        /**
         * The strings start as "" rather than null, so a fresh Builder builds a message that
         * writes no bytes for tags 5 and 6.
         */
        public String mimeType = "";
        public String codec = "";

        @Override
        public MoovInfoMessage build() {
            return new MoovInfoMessage(width, height, trackCount, duration, mimeType, codec, buildUnknownFields());
        }
    }

    private static final class MoovInfoMessageAdapter extends ProtoAdapter<MoovInfoMessage> {
        MoovInfoMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    MoovInfoMessage.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBMoovInfo",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        /**
         * Must agree byte for byte with encode, because a length-delimited write uses this size as
         * its length prefix. Example: width 1920 costs one key byte plus a two-byte varint (1920
         * is below 16384), so 3 bytes; a mimeType of "video/avc" costs 1 key byte + 1 length byte
         * + 9 UTF-8 bytes = 11.
         */
        @Override
        public int encodedSize(MoovInfoMessage value) {
            int size = 0;
            // Only an exact zero is skipped; a negative int32 is still written, and it takes a
            // ten-byte varint.
            if (value.width != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.width);
            }
            if (value.height != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.height);
            }
            if (value.trackCount != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.trackCount);
            }
            if (value.duration != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.duration);
            }
            if (!"".equals(value.mimeType)) {
                size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.mimeType);
            }
            if (!"".equals(value.codec)) {
                size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.codec);
            }
            // The unknown fields are counted as raw bytes that already carry their own tags.
            return size + value.unknownFields().size();
        }

        /**
         * Writes the set fields in ascending tag order, then the unknown bytes, the same sequence
         * encodedSize counts.
         */
        @Override
        public void encode(ProtoWriter writer, MoovInfoMessage value) throws IOException {
            if (value.width != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width);
            }
            if (value.height != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height);
            }
            if (value.trackCount != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.trackCount);
            }
            if (value.duration != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.duration);
            }
            if (!"".equals(value.mimeType)) {
                ProtoAdapter.STRING.encodeWithTag(writer, 5, value.mimeType);
            }
            if (!"".equals(value.codec)) {
                ProtoAdapter.STRING.encodeWithTag(writer, 6, value.codec);
            }
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads until nextTag gives -1 at the end of this message. If a scalar tag appears twice,
         * the later value overwrites the earlier one. Any tag outside 1 to 6 is captured by
         * readUnknownField. endMessageAndGetUnknownFields then needs the token from beginMessage
         * to close the message and return those captured bytes.
         */
        @Override
        public MoovInfoMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.width = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 2:
                        builder.height = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 3:
                        builder.trackCount = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 4:
                        builder.duration = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 5:
                        builder.mimeType = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 6:
                        builder.codec = ProtoAdapter.STRING.decode(reader);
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
         * No field is marked as redacted, so only the unknown fields are dropped and all six
         * values stay.
         */
        @Override
        public MoovInfoMessage redact(MoovInfoMessage value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * Prints every field, zeros and empty strings included, unlike the wire form, which leaves
         * them out.
         */
        @Override
        public String toString(MoovInfoMessage value) {
            return "MoovInfoMessage{width=" + value.width
                    + ", height=" + value.height
                    + ", trackCount=" + value.trackCount
                    + ", duration=" + value.duration
                    + ", mimeType=" + value.mimeType
                    + ", codec=" + value.codec + "}";
        }
    }
}
