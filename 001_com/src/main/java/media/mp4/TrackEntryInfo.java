/*
 * Holds one track run and turns it into protobuf bytes and back. It carries a track id, a
 * timescale, a start time and a duration as ints, plus the run's samples as a list of SampleEntry
 * named segments. A Builder gathers the values and the list. The nested adapter writes the four
 * scalars when they are non-zero, then each sample as its own tag-5 record through SampleEntry's
 * adapter. It reads them back by appending the samples in wire order. Unknown tags are kept at
 * both levels.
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
 * Wire proto3 message: one track run of a fragment with its samples. Zero values are omitted on the wire.
 */
public final class TrackEntryInfo extends Message<TrackEntryInfo, TrackEntryInfo.Builder> {

    /**
     * The one adapter for this type, handed to Message by the constructor.
     */
    public static final ProtoAdapter<TrackEntryInfo> ADAPTER = new TrackEntryInfoAdapter();

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int trackId;

    /**
     * Stored as a plain int; no code here uses it to convert startTime or duration.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int timescale;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int startTime;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int duration;

    /**
     * The field is named segments, but its elements are SampleEntry messages; tag 5 is repeated,
     * and decoding keeps the order.
     */
    @WireField(
            tag = 5,
            adapter = "media.mp4.SampleEntry#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<SampleEntry> segments;

    /**
     * The values are taken unchecked; unknownFields carries tags from a decoded message back out
     * on encode.
     */
    public TrackEntryInfo(int trackId, int timescale, int startTime, int duration, List<SampleEntry> segments, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.trackId = trackId;
        this.timescale = timescale;
        this.startTime = startTime;
        this.duration = duration;
        this.segments = com.squareup.wire.internal.Internal.immutableCopyOf("segments", segments);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.trackId = trackId;
        builder.timescale = timescale;
        builder.startTime = startTime;
        builder.duration = duration;
        // Copied into a new ArrayList, so edits through the Builder leave this message's list
        // alone.
        builder.segments = new ArrayList<>(segments);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<TrackEntryInfo, Builder> {
        public int trackId;
        public int timescale;
        public int startTime;
        public int duration;
        /**
         * Begins empty; decode appends each sample to it.
         */
        public List<SampleEntry> segments = new ArrayList<>();

        @Override
        public TrackEntryInfo build() {
            return new TrackEntryInfo(trackId, timescale, startTime, duration, segments, buildUnknownFields());
        }
    }

    private static final class TrackEntryInfoAdapter extends ProtoAdapter<TrackEntryInfo> {
        TrackEntryInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    TrackEntryInfo.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBTrackEntryInfo",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        /**
         * Example: trackId 1, timescale 90000, startTime 0, duration 3000 and no samples give
         * (1+1) + (1+3) + 0 + (1+2) = 9 bytes. Each sample then adds 1 key byte, a length varint
         * and its own encoded size. This must stay in step with encode.
         */
        @Override
        public int encodedSize(TrackEntryInfo value) {
            int size = 0;
            if (value.trackId != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.trackId);
            }
            if (value.timescale != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.timescale);
            }
            if (value.startTime != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.startTime);
            }
            if (value.duration != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.duration);
            }
            size += SampleEntry.ADAPTER.asRepeated().encodedSizeWithTag(5, value.segments);
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TrackEntryInfo value) throws IOException {
            if (value.trackId != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.trackId);
            }
            if (value.timescale != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.timescale);
            }
            if (value.startTime != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.startTime);
            }
            if (value.duration != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 4, value.duration);
            }
            // The samples are written after the scalar fields; an empty list writes nothing.
            SampleEntry.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.segments);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag returns -1. A scalar tag keeps the last value seen, tag 5 appends
         * one decoded sample, and any other tag is kept as an unknown field.
         */
        @Override
        public TrackEntryInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.trackId = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 2:
                        builder.timescale = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 3:
                        builder.startTime = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 4:
                        builder.duration = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 5:
                        builder.segments.add(SampleEntry.ADAPTER.decode(reader));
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
         * Clears only this message's unknown fields; the samples are the same objects and keep
         * theirs.
         */
        @Override
        public TrackEntryInfo redact(TrackEntryInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        /**
         * The segments part is the list's text, made from each SampleEntry's printed form.
         */
        @Override
        public String toString(TrackEntryInfo value) {
            return "TrackEntryInfo{trackId=" + value.trackId
                    + ", timescale=" + value.timescale
                    + ", startTime=" + value.startTime
                    + ", duration=" + value.duration
                    + ", segments=" + value.segments + "}";
        }
    }
}
