/*
 * Holds one protobuf record made of two repeated nested lists and an int index, and converts it to
 * and from proto3 wire bytes through the Wire library. Values are assembled in the Builder, whose
 * build() hands its lists and collected unknown fields to the constructor; newBuilder() goes the
 * other way and seeds a Builder from an existing message. ADAPTER does the byte work: decode fills
 * a Builder tag by tag, while encodedSize and encode walk the same three fields under the same
 * rules and then append the unknown fields as raw bytes.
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

public final class MoofMdatMessage extends Message<MoofMdatMessage, MoofMdatMessage.Builder> {

    /**
     * Shared instance passed to super by every message; this record's adapter reaches nested
     * records through TrafIndexInfo.ADAPTER and SampleToFileMessage.ADAPTER.
     */
    public static final ProtoAdapter<MoofMdatMessage> ADAPTER = new MoofMdatAdapter();

    @WireField(
            tag = 1,
            adapter = "com.vivo.popcorn.seed.PBTrafExIndexInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<TrafIndexInfo> trafIndexes;

    @WireField(
            tag = 2,
            adapter = "com.vivo.popcorn.seed.PBSampleToFile#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<SampleToFileMessage> sampleToFiles;

    /**
     * With OMIT_IDENTITY a value of 0 is never written, and a record without tag 3 decodes to 0,
     * so an absent index and index 0 cannot be told apart.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.OMIT_IDENTITY
    )
    public final int moofIndex;



    /**
     * Called by Builder.build() with the builder's own lists; the lists pass through
     * immutableCopyOf before they are stored on the message.
     */
    public MoofMdatMessage(List<TrafIndexInfo> trafIndexes, List<SampleToFileMessage> sampleToFiles, int moofIndex, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.trafIndexes = com.squareup.wire.internal.Internal.immutableCopyOf("trafIndexes", trafIndexes);
        this.sampleToFiles = com.squareup.wire.internal.Internal.immutableCopyOf("sampleToFiles", sampleToFiles);
        this.moofIndex = moofIndex;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Fresh ArrayLists give the builder lists of its own, so add() calls made on the builder
        // do not touch this message's lists.
        builder.trafIndexes = new ArrayList<>(trafIndexes);
        builder.sampleToFiles = new ArrayList<>(sampleToFiles);
        builder.moofIndex = moofIndex;
        // Carrying the unknown fields over lets a rebuilt message re-encode them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MoofMdatMessage, Builder> {
        public List<TrafIndexInfo> trafIndexes = new ArrayList<>();
        public List<SampleToFileMessage> sampleToFiles = new ArrayList<>();
        public int moofIndex;

        @Override
        public MoofMdatMessage build() {
            return new MoofMdatMessage(trafIndexes, sampleToFiles, moofIndex, buildUnknownFields());
        }
    }

    private static final class MoofMdatAdapter extends ProtoAdapter<MoofMdatMessage> {
        public MoofMdatAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED,
                    MoofMdatMessage.class,
                    "type.googleapis.com/com.google.android.exoplayer2.demo.ext.PBMoofMdat",
                    Syntax.PROTO_3,
                    null,
                    "message.proto");
        }

        @Override
        public int encodedSize(MoofMdatMessage value) {
            // Must count exactly the bytes encode() writes, with the same fields and the same zero
            // test; a mismatch would corrupt the length prefix when this record is nested in
            // another.
            int size = 0;
            size += TrafIndexInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.trafIndexes);
            size += SampleToFileMessage.ADAPTER.asRepeated().encodedSizeWithTag(2, value.sampleToFiles);
            // Mirrors the skip in encode(): a moofIndex of 0 contributes no bytes.
            if (value.moofIndex != 0) {
                size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.moofIndex);
            }
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MoofMdatMessage value) throws IOException {
            // Each list element is written as its own tag-1 record in list order; an empty list
            // writes nothing.
            TrafIndexInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.trafIndexes);
            SampleToFileMessage.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.sampleToFiles);
            if (value.moofIndex != 0) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.moofIndex);
            }
            // Unknown fields kept from decoding go out last, byte for byte.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MoofMdatMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessageAndGetUnknownFields once nextTag()
            // returns -1 at the end of this record.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // Repeated tag: each occurrence is appended, so wire order becomes list
                        // order.
                        builder.trafIndexes.add(TrafIndexInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.sampleToFiles.add(SampleToFileMessage.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // If tag 3 appears more than once, the last value wins.
                        builder.moofIndex = ProtoAdapter.INT32.decode(reader);
                        break;
                    default:
                        // Unrecognised tags are captured rather than dropped, so re-encoding keeps
                        // them.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public MoofMdatMessage redact(MoofMdatMessage value) {
            // Only unknown fields are cleared; the nested records in both lists are kept as they
            // are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

        @Override
        public String toString(MoofMdatMessage value) {
            return "MoofMdatMessage{trafIndexes=" + value.trafIndexes
                    + ", sampleToFiles=" + value.sampleToFiles
                    + ", moofIndex=" + value.moofIndex + "}";
        }

    }

}
