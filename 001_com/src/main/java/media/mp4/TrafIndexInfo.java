/*
 * An immutable proto3 message that holds a list of track entries and six int32 values, with a
 * Builder to fill it and an adapter that sizes, writes, reads and redacts it. The Builder collects
 * values and build() hands them to the constructor, which freezes the list. The adapter's
 * encodedSize and encode skip exactly the same zero fields, so the computed length matches the
 * bytes written. decode fills a fresh Builder tag by tag and keeps any tags it does not know as
 * unknown fields.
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
 * Wire proto3 message: the index of one track fragment with its stream values. Zero values are omitted on the wire.
 */
public final class TrafIndexInfo extends Message<TrafIndexInfo, TrafIndexInfo.Builder> {

    /**
     * The constructor passes this adapter to the Message base class, and Wire uses it to encode
     * and decode the message.
     */
    public static final ProtoAdapter<TrafIndexInfo> ADAPTER = new TrafIndexInfoAdapter();

    @WireField(
            tag = 1,
            adapter = "media.mp4.TrackEntryInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<TrackEntryInfo> tracks;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int id;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int timescale;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int width;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int height;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int channelCount;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int sampleRate;

    public TrafIndexInfo(List<TrackEntryInfo> tracks, int id, int timescale, int width, int height, int channelCount, int sampleRate, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The message keeps its own unmodifiable copy of the list, so later changes to a builder's
        // list do not reach a built message.
        this.tracks = com.squareup.wire.internal.Internal.immutableCopyOf("tracks", tracks);
        this.id = id;
        this.timescale = timescale;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The list is copied into a mutable ArrayList because the message's own list is
        // unmodifiable and the builder must be able to add to it.
        builder.tracks = new ArrayList<>(tracks);
        builder.id = id;
        builder.timescale = timescale;
        builder.width = width;
        builder.height = height;
        builder.channelCount = channelCount;
        builder.sampleRate = sampleRate;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TrafIndexInfo, Builder> {
        /**
         * The list starts empty rather than null, so decode can add entries straight away and
         * build() always gets a list.
         */
        public List<TrackEntryInfo> tracks = new ArrayList<>();
        public int id;
        public int timescale;
        public int width;
        public int height;
        public int channelCount;
        public int sampleRate;

        @Override
        public TrafIndexInfo build() {
            return new TrafIndexInfo(tracks, id, timescale, width, height, channelCount, sampleRate, buildUnknownFields());
        }
    }

    private static final class TrafIndexInfoAdapter extends ProtoAdapter<TrafIndexInfo> {
        TrafIndexInfoAdapter() {
            // A message is written length-delimited inside its parent. The identity is null
            // because a message has no default value to omit.
            super(FieldEncoding.LENGTH_DELIMITED,
                    TrafIndexInfo.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBTrafExIndexInfo",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        @Override
        public int encodedSize(TrafIndexInfo value) {
            int size = 0;
            // Each entry counts its own tag-1 key and length prefix. An empty list adds 0 bytes.
            size += TrackEntryInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.tracks);
            // Example: id 0 adds nothing, and id 5 adds 2 bytes (key plus a one-byte varint). A
            // negative id such as -1 is written as a ten-byte varint, so it adds 11 bytes.
            if (value.id != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.id);
            }
            if (value.timescale != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.timescale);
            }
            if (value.width != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.width);
            }
            if (value.height != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(5, value.height);
            }
            if (value.channelCount != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(6, value.channelCount);
            }
            if (value.sampleRate != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(7, value.sampleRate);
            }
            // Unknown fields are counted at their stored byte length because they are written back
            // unchanged.
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TrafIndexInfo value) throws IOException {
            // The checks here must mirror encodedSize field by field. A mismatch would make a
            // parent's length prefix disagree with the bytes written.
            TrackEntryInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.tracks);
            if (value.id != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.id);
            }
            if (value.timescale != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.timescale);
            }
            if (value.width != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.width);
            }
            if (value.height != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.height);
            }
            if (value.channelCount != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 6, value.channelCount);
            }
            if (value.sampleRate != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 7, value.sampleRate);
            }
            // Unknown fields go out last and unchanged, so fields from a newer schema survive a
            // decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TrafIndexInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds, and the same token is passed to
            // endMessageAndGetUnknownFields to close it.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Every tag-1 record appends one entry, so entries keep their wire order.
                        builder.tracks.add(TrackEntryInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // If a scalar tag appears twice, the later value overwrites the earlier
                        // one. A tag that is absent leaves the field at 0.
                        builder.id = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 3:
                        builder.timescale = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 4:
                        builder.width = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 5:
                        builder.height = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 6:
                        builder.channelCount = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 7:
                        builder.sampleRate = ProtoAdapter.INT32.decode(reader);
                        break;
                    default:
                        // The reader keeps the skipped field's bytes, and they come back from
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public TrafIndexInfo redact(TrafIndexInfo value) {
            // No field is marked for redaction, so every known value is kept and only the unknown
            // fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public String toString(TrafIndexInfo value) {
            // Unlike the encoder, this prints zero fields too. The list is printed with its own
            // toString.
            return "TrafIndexInfo{tracks=" + value.tracks
                    + ", id=" + value.id
                    + ", timescale=" + value.timescale
                    + ", width=" + value.width
                    + ", height=" + value.height
                    + ", channelCount=" + value.channelCount
                    + ", sampleRate=" + value.sampleRate + "}";
        }
    }
}
