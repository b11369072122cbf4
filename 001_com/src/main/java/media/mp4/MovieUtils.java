/*
 * Builds a fragmented MP4 byte stream on the fly with mp4parser box classes and writes it to a
 * channel, taking its indexes from a MovieProxy. writeMp4 is the core: it waits for the fragment
 * count, optionally writes ftyp, moov and sidx headers built from the proxy's AppContext, then
 * loops over fragments, building each moof from a GroupInfo and pairing it with a StreamingMdatBox
 * whose sample bytes are opened lazily through the proxy. generateMp4 streams from the beginning;
 * generateMp4AtPosition first calls getSeekPosition to map a byte position onto a range index and
 * start value, then lets writeMp4 skip earlier fragments and drop the leading bytes of the
 * fragment that straddles the position. The remaining helpers convert between ints, longs and
 * big-endian bytes, read exact byte counts from a stream and merge adjacent byte ranges.
 */
package media.mp4;

import lombok.SneakyThrows;
import android.util.Base64;
import android.util.Pair;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.FileTypeBox;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.MediaInformationBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.SampleToChunkBox;
import com.coremedia.iso.boxes.SoundMediaHeaderBox;
import com.coremedia.iso.boxes.StaticChunkOffsetBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.coremedia.iso.boxes.VideoMediaHeaderBox;
import com.coremedia.iso.boxes.fragment.MovieExtendsBox;
import com.coremedia.iso.boxes.fragment.MovieFragmentBox;
import com.coremedia.iso.boxes.fragment.MovieFragmentHeaderBox;
import com.coremedia.iso.boxes.fragment.SampleFlags;
import com.coremedia.iso.boxes.fragment.TrackExtendsBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentBaseMediaDecodeTimeBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentHeaderBox;
import com.coremedia.iso.boxes.fragment.TrackRunBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitReaderBuffer;
import com.googlecode.mp4parser.boxes.threegpp26244.SegmentIndexBox;
import com.vivo.popcorn.cache.Files;
import media.mp4.AppContext.BlockInfo;
import media.mp4.AppContext.GroupInfo;
import media.mp4.AppContext.RangeIndex;
import media.mp4.AppContext.FragmentEntry;
import media.mp4.AppContext.SegmentInfo;
import media.mp4.AppContext.StreamInfo;
import media.mp4.AppContext.TrackInfo;
import media.mp4.StreamingMdatBox.ChannelSource;
import player.log.ProxyLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MovieUtils {

    /**
     * Wrapped in a DataBox and added right after the media header in the video track's media box.
     */
    public static final byte[] videoHandlerBox = {
            // the handler name is actually some readable text
            0x00, 0x00, 0x00, 0x2d,
            'h', 'd', 'l', 'r',
            0x00, 0x00, 0x00, 0x00, // version, flags
            0x00, 0x00, 0x00, 0x00, // pre_defined
            'v', 'i', 'd', 'e',  // handler type
            0x00, 0x00, 0x00, 0x00, // reserved,
            0x00, 0x00, 0x00, 0x00, // reserved,
            0x00, 0x00, 0x00, 0x00, // reserved,
            'V', 'i', 'd', 'e',
            'o', 'H', 'a', 'n',
            'd', 'l', 'e', 'r',
            0x00,                // null terminator
    };

    /**
     * Used like videoHandlerBox, but placed in the audio track's media box.
     */
    public static final byte[] soundHandlerBox = {
            // the handler name is actually some readable text
            0x00, 0x00, 0x00, 0x2d,
            'h', 'd', 'l', 'r',
            0x00, 0x00, 0x00, 0x00, // version, flags
            0x00, 0x00, 0x00, 0x00, // pre_defined
            's', 'o', 'u', 'n',  // handler type
            0x00, 0x00, 0x00, 0x00, // reserved,
            0x00, 0x00, 0x00, 0x00, // reserved,
            0x00, 0x00, 0x00, 0x00, // reserved,
            'S', 'o', 'u', 'n',
            'd', 'H', 'a', 'n',
            'd', 'l', 'e', 'r',
            0x00,                // null terminator
    };

    /**
     * Shared by both tracks: createVideoTrack and createAudioTrack each wrap this same array in a
     * new DataBox inside their media information box.
     */
    public static final byte[] dinfBox = {
            0x00, 0x00, 0x00, 0x24,
            'd', 'i', 'n', 'f',
            0x00, 0x00, 0x00, 0x1c,
            'd', 'r', 'e', 'f',
            0x00, 0x00, 0x00, 0x00, // version, flags
            0x00, 0x00, 0x00, 0x01, // entry count
            0x00, 0x00, 0x00, 0x0c,
            'u', 'r', 'l', ' ',
            0x00, 0x00, 0x00, 0x01, // version(=0), flags(=1)
    };


    /**
     * Used as each fragment's channel source, so the sample bytes for a range are opened only when
     * that mdat is written.
     */
    private static ReadableByteChannel readSampleChannel(MovieProxy proxy, RangeIndex range, GroupInfo group) {
        return proxy.openChannel(range, group);
    }

    /**
     * Sorts the given list in place by start, then joins each pair whose start equals the previous
     * start plus length. Example: (300,20), (100,50), (150,30) sort to (100,50), (150,30),
     * (300,20); 100+50=150 joins into (100,80), and 180 is not 300, so the result is (100,80),
     * (300,20). Overlapping pairs are not joined, only exactly touching ones.
     */
    public static List<Pair<Long, Long>> mergeRanges(List<Pair<Long, Long>> ranges) {

        Collections.sort(ranges, new Comparator<Pair<Long, Long>>() {
            @Override
            public int compare(Pair<Long, Long> longLongPair, Pair<Long, Long> longLongPair1) {
                return Long.compare(longLongPair.first, longLongPair1.first);
            }
        });

        List<Pair<Long, Long>> result = new ArrayList<>();

        // last == 0 marks that no pair has been taken yet, so the first pair seeds last and
        // lastSize.
        long last = 0;

        long lastSize = 0;
        for (Pair<Long, Long> item : ranges) {
            if (last == 0) {
                last = item.first;
                lastSize = item.second;
            } else {
                if (last + lastSize == item.first) {
                    lastSize += item.second;
                } else {
                    result.add(new Pair<>(last, lastSize));
                    last = item.first;
                    lastSize = item.second;
                }
            }
        }
        // Flushes the pair still being built; with an empty input this adds (0, 0).
        result.add(new Pair<>(last, lastSize));
        return result;
    }

    /**
     * Builds one moof: an mfhd carrying index as its sequence number, then one traf per stream in
     * group order, each holding a tfhd, a version-1 tfdt and one trun per TrackInfo. The box
     * fields are filled from the getters as mapped in the comments below.
     */
    public static MovieFragmentBox createMovieFragment(GroupInfo group, int index) {
        MovieFragmentBox movieFragmentBox = new MovieFragmentBox();

        MovieFragmentHeaderBox movieFragmentHeaderBox = new MovieFragmentHeaderBox();
        movieFragmentHeaderBox.setSequenceNumber(index);

        movieFragmentBox.addBox(movieFragmentHeaderBox);
        for (int i = 0; i < group.getStreams().size(); i++) {
            TrackFragmentBox trackFragmentBox = new TrackFragmentBox();
            TrackFragmentHeaderBox trackFragmentHeaderBox = new TrackFragmentHeaderBox();
            StreamInfo stream = group.getStreams().get(i);
            stream.getTimescale();

            // The stream's getWidth() value becomes the default sample duration and getHeight()
            // the default sample size.
            long defStreamDurationt = stream.getWidth();
            long defaultStreamSize = stream.getHeight();
            // The int from getChannelCount() is turned into four big-endian bytes and parsed as
            // the default sample flags.
            SampleFlags sampleFlag = new SampleFlags(ByteBuffer.wrap(intToBytes(stream.getChannelCount())));
            trackFragmentHeaderBox.setFlags(0x20038);
            trackFragmentHeaderBox.setDefaultSampleDuration(defStreamDurationt);
            trackFragmentHeaderBox.setDefaultSampleSize(defaultStreamSize);
            trackFragmentHeaderBox.setDefaultSampleFlags(sampleFlag);
            trackFragmentHeaderBox.setTrackId(stream.getId());

            TrackFragmentBaseMediaDecodeTimeBox trackFragmentBaseMediaDecodeTimeBox = new TrackFragmentBaseMediaDecodeTimeBox();

            trackFragmentBaseMediaDecodeTimeBox.setVersion(1);
            // Base media decode time comes from getSampleRate(); version 1 stores it in a 64-bit
            // field.
            trackFragmentBaseMediaDecodeTimeBox.setBaseMediaDecodeTime(stream.getSampleRate());

            trackFragmentBox.addBox(trackFragmentHeaderBox);
            trackFragmentBox.addBox(trackFragmentBaseMediaDecodeTimeBox);

            for (TrackInfo track : stream.getTracks()) {
                TrackRunBox trackRunBox = new TrackRunBox();
                // For each trun, getTrackId() supplies the box flags, getTimescale() the data
                // offset, getDuration() the entry count and getStartTime() the first-sample flags.
                int datasize = track.getTrackId();

                int flags1 = track.getTimescale();
                int nums = track.getDuration();
                List<TrackRunBox.Entry> entries = new ArrayList<>(nums);

                // Reads the first nums blocks of getSegments(), so that list must hold at least
                // nums items; per block, getSize() is the sample size, getOffset() the duration
                // and getFlags() the composition time offset.
                for (int e = 0; e < nums; e++) {
                    BlockInfo block = track.getSegments().get(e);
                    int size = block.getSize();
                    int time = block.getFlags();

                    TrackRunBox.Entry entry = new TrackRunBox.Entry();
                    entry.setSampleSize(size);
                    entry.setSampleCompositionTimeOffset(time);
                    entry.setSampleDuration(block.getOffset());
                    entry.setSampleCompositionTimeOffset(block.getFlags());

                    entries.add(entry);
                }

                SampleFlags sampleFlag1 = new SampleFlags(ByteBuffer.wrap(intToBytes(track.getStartTime())));
                trackRunBox.setDataOffset(flags1);
                trackRunBox.setFirstSampleFlags(sampleFlag1);
                trackRunBox.setFlags(datasize);
                trackRunBox.setEntries(entries);
                trackFragmentBox.addBox(trackRunBox);
            }

            movieFragmentBox.addBox(trackFragmentBox);
        }
        return movieFragmentBox;
    }

    /**
     * Reads the bytes as a big-endian long, the default ByteBuffer order. The array must be
     * exactly 8 bytes: more overflows the buffer on put, and fewer leave the flipped limit below 8
     * so getLong underflows. Example: {0,0,0,0,0,0,1,0} gives 256.
     */
    public static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();//need flip
        return buffer.getLong();
    }

    /**
     * Consumes 4 bytes and decodes them big-endian; if the stream ends early, the missing bytes
     * count as zero.
     */
    static int readInt(InputStream playbackStream) {
        return readIntAt(readBytes(playbackStream, 4, "int"), 0);
    }

    /**
     * Each byte is masked with 0xff before shifting so a negative byte does not sign-extend into
     * the upper bits. Example: {0x00,0x00,0x01,0x02} at offset 0 gives 258. data must hold at
     * least offset + 4 bytes.
     */
    public static int readIntAt(byte[] data, int offset) {
        // 将字节转为大端 int;
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8 | data[offset + 3] & 0xff;
    }

    /**
     * Inverse of readIntAt, most significant byte first, so 258 becomes {0,0,1,2};
     * createMovieFragment and writeMp4 rely on this order when they feed ints to SampleFlags and
     * BitReaderBuffer.
     */
    public static byte[] intToBytes(int value) {
        byte[] src = new byte[4];
        src[3] = (byte) (value & 0xFF);
        src[2] = (byte) ((value >> 8) & 0xFF);
        src[1] = (byte) ((value >> 16) & 0xFF);
        src[0] = (byte) ((value >> 24) & 0xFF);
        return src;
    }

    /**
     * Loops until length bytes have arrived, since one InputStream.read may return fewer. Requests
     * over 100 MiB are refused with an IOException naming desc; that and any read failure leave
     * through sneakyThrow unchecked. If the stream ends first, the array is returned with its
     * unread tail still zero.
     */
    static byte[] readBytes(InputStream playbackStream, int length, String desc) {
        try {
            if (length > 100 * 1024 * 1024) {
                throw new IOException("invalid read size:" + length + ", when read " + desc);
            }
            byte[] buffer = new byte[length];
            int offset = 0;

            for (; ; ) {
                // Each call asks only for the bytes still missing and places them after those
                // already read.
                int count = playbackStream.read(buffer, offset, length);
                if (count == -1) {
                    break;
                }
                offset += count;
                length -= count;
                if (length == 0) {
                    return buffer;
                }
            }
            return buffer;
        } catch (Throwable e) {
            throw MovieUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the Throwable is thrown as it is without a throws clause;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Eight bytes, decoded big-endian through readBytes and bytesToLong.
     */
    static long readLong(InputStream playbackStream) {
        return bytesToLong(readBytes(playbackStream, 8, "long"));
    }

    @SneakyThrows
    private static void writeBoxWithOffset(Box box, int offset, WritableByteChannel playbackStream) {

        // Mutable counter the anonymous channel can update; once it reaches 0, every later buffer
        // is passed through whole.
        final AtomicInteger mdatOffsetAtomic = new AtomicInteger(offset);
        box.getBox(new WritableByteChannel() {
            @Override
            public int write(ByteBuffer byteBuffer) throws IOException {
                int remaining = byteBuffer.remaining();
                if (remaining <= mdatOffsetAtomic.get()) {
                    ProxyLog.info("MovieUtils", "vivo_video write when i == moofIndex, src remaining:" + remaining);
                    mdatOffsetAtomic.addAndGet(-remaining);
                    // Reports the whole buffer as written so the box keeps writing, although none
                    // of it reached playbackStream.
                    byteBuffer.position(byteBuffer.position() + remaining);
                    return remaining;
                } else {
                    ProxyLog.info("MovieUtils", "vivo_video write when i == moofIndex end, mdatOffsetAtomic:" + mdatOffsetAtomic.get() + ",src remaing:" + remaining);
                    byteBuffer.position(byteBuffer.position() + mdatOffsetAtomic.get());
                    mdatOffsetAtomic.set(0);
                    return playbackStream.write(byteBuffer);
                }
            }

            @Override
            public void close() throws IOException {
                // Closing the wrapper closes playbackStream itself.
                playbackStream.close();
            }

            @Override
            public boolean isOpen() {
                return playbackStream.isOpen();
            }
        });
    }

    /**
     * In writeMp4, contentSize is the fragment's RangeIndex offset value and channelSource opens
     * its sample bytes.
     */
    public static StreamingMdatBox createFragmentWriter(long contentSize, ChannelSource channelSource) {
        return new StreamingMdatBox(contentSize, channelSource);
    }

    /**
     * Only the major brand and minor version are set; no compatible brands are added.
     */
    public static FileTypeBox createFileTypeBox() {
        FileTypeBox fileTypeBox = new FileTypeBox();
        fileTypeBox.setMajorBrand("iso5");
        fileTypeBox.setMinorVersion(512);
        return fileTypeBox;
    }

    /**
     * Assembles moov in the order mvhd, video trak (id 1), audio trak (id 2), mvex. From
     * AppContext, width and height size the video track header, getTrackCount() becomes the video
     * media timescale, getDuration() the audio media timescale, and getMimeType() and getCodec()
     * are Base64-decoded into the bytes placed first in the video and audio sample tables; invalid
     * Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static MovieBox createMovieBox(AppContext movieIndex) {
        double width = movieIndex.getWidth();
        double height = movieIndex.getHeight();
        long channel = movieIndex.getTrackCount();
        long duration = movieIndex.getDuration();

        byte[] csd0 = Base64.decode(movieIndex.getMimeType(), 0);
        byte[] csd1 = Base64.decode(movieIndex.getCodec(), 0);

        // Header duration 0 with a timescale of 1000; see buildMovieHeader.
        MovieHeaderBox movieHeader = createMovieHeader(0);
        MovieBox moov = new MovieBox();

        TrackBox videoTrack = createVideoTrack(width, height, channel, csd0);
        TrackBox audioTrack = createAudioTrack(duration, csd1);
        MovieExtendsBox mvex = createMovieExtends();

        moov.addBox(movieHeader);
        moov.addBox(videoTrack);
        moov.addBox(audioTrack);
        moov.addBox(mvex);

        return moov;
    }

    /**
     * The argument becomes the movie duration; the timescale is fixed at 1000 and the next track
     * id at 2.
     */
    public static MovieHeaderBox createMovieHeader(long trackCount) {
        return buildMovieHeader(trackCount, 1000L, 2);
    }

    /**
     * The second parameter is stored as the timescale and the third as the next track id; creation
     * and modification time both take the current clock time.
     */
    public static MovieHeaderBox buildMovieHeader(long duration, long trackCount, long nextTrackId) {
        MovieHeaderBox movieHeaderBox = new MovieHeaderBox();
        Date date = new Date();
        movieHeaderBox.setCreationTime(date);
        movieHeaderBox.setModificationTime(date);
        movieHeaderBox.setDuration(duration);
        movieHeaderBox.setTimescale(trackCount);
        movieHeaderBox.setNextTrackId(nextTrackId);
        return movieHeaderBox;
    }

    /**
     * Builds trak, then tkhd (id 1) and mdia, holding mdhd, the handler and minf with vmhd, dinf
     * and stbl. The trackCount argument is the media timescale, and the mimeType bytes go first in
     * stbl, ahead of stts, stsc, stsz and stco boxes that are given no entries.
     */
    public static TrackBox createVideoTrack(double width, double height, long trackCount, byte[] mimeType) {
        TrackBox videoTrack = new TrackBox();
        TrackHeaderBox videoTrackHeader = createTrackHeader(1, width, height);

        MediaBox videoMediaBox = new MediaBox();
        MediaHeaderBox videoMediaHeader = new MediaHeaderBox();
        videoMediaHeader.setTimescale(trackCount);
        videoMediaHeader.setLanguage("und");

        MediaInformationBox videoMediaInformation = new MediaInformationBox();
        VideoMediaHeaderBox vmhd = new VideoMediaHeaderBox();
        DataBox dinfBox = new DataBox(MovieUtils.dinfBox);

        SampleTableBox videoSampleTable = new SampleTableBox();
        DataBox csd0Box = new DataBox(mimeType);
        TimeToSampleBox timeToSample = new TimeToSampleBox();
        SampleToChunkBox sampleToChunnk = new SampleToChunkBox();
        SampleSizeBox sampeSize = new SampleSizeBox();
        StaticChunkOffsetBox sco = new StaticChunkOffsetBox();

        videoSampleTable.addBox(csd0Box);
        videoSampleTable.addBox(timeToSample);
        videoSampleTable.addBox(sampleToChunnk);
        videoSampleTable.addBox(sampeSize);
        videoSampleTable.addBox(sco);

        videoMediaInformation.addBox(vmhd);
        videoMediaInformation.addBox(dinfBox);
        videoMediaInformation.addBox(videoSampleTable);

        videoMediaBox.addBox(videoMediaHeader);
        DataBox handlerBox = new DataBox(videoHandlerBox);
        videoMediaBox.addBox(handlerBox);
        videoMediaBox.addBox(videoMediaInformation);
        videoTrack.addBox(videoTrackHeader);
        videoTrack.addBox(videoMediaBox);
        return videoTrack;

    }

    /**
     * Same layout as createVideoTrack, but with track id 2, zero width and height, smhd in place
     * of vmhd, duration as the media timescale and csd1 as the first sample-table child.
     */
    public static TrackBox createAudioTrack(long duration, byte[] csd1) {
        TrackBox audioTrack = new TrackBox();
        TrackHeaderBox audioTrackHeader = createTrackHeader(2, 0, 0);

        MediaBox audioMdia = new MediaBox();
        MediaHeaderBox audioMdhd = new MediaHeaderBox();
        audioMdhd.setTimescale(duration);
        audioMdhd.setLanguage("und");

        MediaInformationBox audioMinf = new MediaInformationBox();
        SoundMediaHeaderBox smhd = new SoundMediaHeaderBox();
        DataBox dinfBox = new DataBox(MovieUtils.dinfBox);


        SampleTableBox audioStbl = new SampleTableBox();
        DataBox csd1Box = new DataBox(csd1);
        TimeToSampleBox stts = new TimeToSampleBox();
        SampleToChunkBox stsc = new SampleToChunkBox();
        SampleSizeBox stsz = new SampleSizeBox();
        StaticChunkOffsetBox stco = new StaticChunkOffsetBox();

        audioStbl.addBox(csd1Box);
        audioStbl.addBox(stts);
        audioStbl.addBox(stsc);
        audioStbl.addBox(stsz);
        audioStbl.addBox(stco);

        audioMinf.addBox(smhd);
        audioMinf.addBox(dinfBox);
        audioMinf.addBox(audioStbl);

        audioMdia.addBox(audioMdhd);
        DataBox handlerBox = new DataBox(soundHandlerBox);

        audioMdia.addBox(handlerBox);
        audioMdia.addBox(audioMinf);
        audioTrack.addBox(audioTrackHeader);
        audioTrack.addBox(audioMdia);
        return audioTrack;
    }

    /**
     * Adds two trex boxes with track ids 1 and 2, matching the ids createVideoTrack and
     * createAudioTrack assign; both use sample description index 1 and default SampleFlags, and
     * both ids must stay in step with those track headers.
     */
    public static MovieExtendsBox createMovieExtends() {
        MovieExtendsBox movieExtendsBox = new MovieExtendsBox();

        for (int i = 0; i < 2; i++) {
            TrackExtendsBox trackExtendsBox1 = new TrackExtendsBox();
            SampleFlags sampleFlags = new SampleFlags();
            trackExtendsBox1.setDefaultSampleFlags(sampleFlags);
            trackExtendsBox1.setTrackId(i + 1);
            trackExtendsBox1.setDefaultSampleDescriptionIndex(1);
            movieExtendsBox.addBox(trackExtendsBox1);
        }
        return movieExtendsBox;
    }

    /**
     * Alternate group and volume are both set to 1 for every track, video included.
     */
    public static TrackHeaderBox createTrackHeader(int trackId, double width, double height) {
        TrackHeaderBox trackHeaderBox = new TrackHeaderBox();
        trackHeaderBox.setTrackId(trackId);
        trackHeaderBox.setWidth(width);
        trackHeaderBox.setHeight(height);
        trackHeaderBox.setAlternateGroup(1);
        trackHeaderBox.setVolume(1);
        trackHeaderBox.setFlags(3);
        return trackHeaderBox;
    }


    /**
     * Reads the seed data twice: getSeekPosition opens its own MovieProxy to locate the range
     * holding position, then writeMp4 opens another to stream. Nothing is written if the seed
     * index has no ranges. The factory here reports every offset as readable, so writeMp4's
     * late-start check depends only on the index bounds.
     */
    public static void generateMp4AtPosition(Files files, int position, String url, WritableByteChannel playbackStream, CloseableListener closeableListener) {
        Triple2<Long, Long, Long> pair = getSeekPosition(files, position, closeableListener);
        if (pair == null) {
            ProxyLog.error("MovieUtils", "vivo_video position is null");
            return;
        }
        ProxyLog.info("MovieUtils", "vivo_video seek index:" + pair.first + ",offset:" + pair.second);
        writeMp4(playbackStream,
                new MixSeedStreamFactory(files, "generateMp4FromServerWithCallbackPosition") {
                    @Override
                    public boolean canReadFrom(long offset) {
                        return true;
                    }
                },
                new RangeStreamFactory(url, files),
                closeableListener,
                pair,
                position
        );
    }

    /**
     * Streams from the beginning: a null pair makes seek index, position and total all 0, and
     * position -1 selects the write-everything path.
     */
    public static void generateMp4(Files files, String url, WritableByteChannel playbackStream, CloseableListener closeableListener) {
        writeMp4(playbackStream, new MixSeedStreamFactory(files, "generateMp4FromServerWithCallback"), new RangeStreamFactory(url, files), closeableListener, null, -1);
    }

    /**
     * Writes the headers and then fragments from start up to totalCount. With position -1 each
     * moof and mdat goes out whole. Otherwise fragments before headIndex are skipped, later ones
     * are measured until the running byte total passes position, the fragment that straddles it is
     * written minus its leading bytes, and every fragment after it is written whole. movieProxy is
     * closed on every exit, including the early return on a negative offset.
     */
    @SneakyThrows
    public static void writeMp4(WritableByteChannel playbackStream, SeedStreamFactory factory, MetadataChannelReader reader, CloseableListener closeableListener, Triple2<Long, Long, Long> pair, int position) {
        // Values from getSeekPosition: the range index, that range's position value, and the first
        // larger position value (0 if none).
        int seekIndex = pair == null ? 0 : pair.first.intValue();
        long seekPosition = pair == null ? 0 : pair.second.intValue();
        long totalPosition = pair == null ? 0 : pair.third.intValue();

        MovieProxy movieProxy = new MovieProxy(factory, reader, closeableListener);

        try {
            int totalCount = movieProxy.awaitTotalCount();
            WritableByteChannel channel = playbackStream;
            boolean hasPosition = false;
            if (position != -1) {
                // True only when the seek index and position are both 0, a total is known and
                // position lies in [0, totalPosition). Example: (0, 0, 9000) with position 300
                // qualifies; position 9000 does not.
                hasPosition = seekIndex == 0 && seekPosition == 0 && totalPosition != 0 && position >= 0 && position < totalPosition;
                if (hasPosition && position > 0) {
                    // Output for this case goes through a LimitedWriteChannel built with position;
                    // position 0 keeps the plain channel.
                    channel = new LimitedWriteChannel(playbackStream, position);
                }
            }

            // ftyp, moov and sidx are only written when streaming from the start
            if (position == -1 || hasPosition) {
                createFileTypeBox().getBox(channel);
                createMovieBox(movieProxy.getMovieIndex()).getBox(channel);
                // One sidx per SegmentInfo, in the proxy's order: offset becomes the first offset,
                // index the reference id, entry count the timescale and duration the earliest
                // presentation time.
                for (SegmentInfo sidxInfo : movieProxy.getFragments()) {
                    SegmentIndexBox sidx = new SegmentIndexBox();
                    sidx.setVersion(1);
                    sidx.setFirstOffset(sidxInfo.getOffset());
                    sidx.setReferenceId(sidxInfo.getIndex());
                    sidx.setTimeScale(sidxInfo.getEntryCount());
                    sidx.setEarliestPresentationTime(sidxInfo.getDuration());
                    // With no entries the sidx is written without calling setEntries.
                    if (sidxInfo.getEntries().size() > 0) {
                        List<SegmentIndexBox.Entry> sidxEntries = new ArrayList<>();
                        for (FragmentEntry reference : sidxInfo.getEntries()) {
                            SegmentIndexBox.Entry entry = new SegmentIndexBox.Entry();
                            // reference_type (1 bit) + referenced_size (31 bits)
                            BitReaderBuffer referenceBits = new BitReaderBuffer(ByteBuffer.wrap(intToBytes(reference.getSize())));
                            // intToBytes puts the most significant byte first, so the first bit
                            // read is the int's top bit. Example: getSize() 0x80000010 gives
                            // reference type 1 and size 16.
                            entry.setReferenceType((byte) referenceBits.readBits(1));
                            entry.setReferencedSize(referenceBits.readBits(31));
                            entry.setSubsegmentDuration(reference.getIndex());
                            // starts_with_SAP (1 bit) + SAP_type (3 bits) + SAP_delta_time (28 bits)
                            BitReaderBuffer sapBits = new BitReaderBuffer(ByteBuffer.wrap(intToBytes((int) reference.getTime())));
                            // getTime() is cast to int first; for example 0x90000005 gives
                            // starts-with-SAP 1, SAP type 1 and delta 5.
                            entry.setStartsWithSap((byte) sapBits.readBits(1));
                            entry.setSapType((byte) sapBits.readBits(3));
                            entry.setSapDeltaTime(sapBits.readBits(28));
                            sidxEntries.add(entry);
                        }
                        sidx.setEntries(sidxEntries);
                    }
                    sidx.getBox(channel);
                }
            }

            // Clearing position routes the fragment loop to the write-everything branch, still
            // through channel.
            if (hasPosition) {
                position = -1;
            }

            AppContext movieIndex = movieProxy.getMovieIndex();
            Pair<Long, Long>[] positions = movieIndex.getRanges();
            int start = 0;
            // Starting after fragment 0 needs a seek index inside the ranges array and a factory
            // that accepts that range's start offset; otherwise start stays 0.
            if (seekIndex != 0 && positions != null) {
                boolean readFrom = seekIndex >= 0 && seekIndex < positions.length &&
                        factory.canReadFrom(positions[seekIndex].first);
                if (readFrom) {
                    // The first fragment index is seekIndex * 20; for seekIndex 3 the loop starts
                    // at i = 60.
                    start = seekIndex * 20;
                    boolean prepared = movieProxy.prepareSeed(positions[seekIndex].first, start, movieProxy.getMovieIndex().getInfoCount());
                    if (prepared) {
                        ProxyLog.debug("MovieUtils", "vivo_video seek index:" + start);
                    } else {
                        // If prepareSeed fails the loop starts from fragment 0; fragments before
                        // headIndex are then fetched but not written.
                        start = 0;
                    }
                }
            }

            // headIndex is 1-based, matching the moof sequence numbers i + 1: seekIndex 3 gives
            // 61, the fragment at i = 60.
            int headIndex = seekIndex * 20 + 1;
            // Running byte position where the next measured fragment starts, counted from
            // seekPosition.
            long cuPosition = seekPosition;
            int moofIndex = -1;

            for (int i = start; i < totalCount; i++) {
                // Blocks until the index for fragment i is available.
                Pair<GroupInfo, RangeIndex> rangeIndexPair = movieProxy.waitForInfo(i);
                // 拿到 moof/mdat box 的基础索引
                GroupInfo group = (GroupInfo) rangeIndexPair.first;
                RangeIndex index = rangeIndexPair.second;
                // Sequence numbers start at 1.
                MovieFragmentBox moofBox = MovieUtils.createMovieFragment(group, i + 1);
                // The mdat content is not read here; openChannel runs only when the box is
                // written.
                StreamingMdatBox mdatBox = MovieUtils.createFragmentWriter(index.getOffset(), new ChannelSource() {
                    @Override
                    public ReadableByteChannel openChannel() {
                        return readSampleChannel(movieProxy, index, group);
                    }
                });
                if (position == -1) {
                    moofBox.getBox(channel);
                    mdatBox.writeTo(channel);
                } else {
                    if (headIndex <= i + 1) {
                        // The head fragment starts exactly at seekPosition; each later one starts
                        // where the previous measurement ended.
                        long moofPosition = headIndex == i + 1 ? seekPosition : cuPosition;
                        ProxyLog.info("MovieUtils", "==================================" + "seekIndex:" + (i + 1) + ", positoin offset:" + moofPosition + ",mdat size:" + index.getOffset());
                        cuPosition = moofPosition + moofBox.getSize();

                        // Built only to take getSize() for an mdat of the same content size; it is
                        // never written.
                        MdatBox insertBox = new MdatBox(index.getOffset(), null);
                        cuPosition = cuPosition + insertBox.getSize();
                        // The first fragment whose end passes position holds it. Example:
                        // seekPosition 5000 with a moof of 800 and an mdat of 1000 bytes gives an
                        // end of 6800; with position 6000 this fragment is chosen.
                        if (moofIndex == -1 && cuPosition > position) {
                            moofIndex = (i + 1);
                        }
                        if (moofIndex != -1) {
                            // Fragments after the chosen one are written whole; those before it
                            // are only measured.
                            if (i+1>moofIndex) {
                                moofBox.getBox(channel);
                                mdatBox.writeTo(channel);
                            } else if (i + 1 == moofIndex) {
                                // Bytes of this fragment that lie before position; continuing the
                                // example, 6000 - 5000 = 1000.
                                long offset = position - moofPosition;
                                ProxyLog.info("MovieUtils", "vivo_video write when i == moofIndex, offset:" + offset);
                                if (offset < 0) {
                                    ProxyLog.error("MovieUtils", "vivo_video error offset, offset:" + offset + ", moof size:" + moofBox.getSize());
                                    return;
                                }
                                // 1000 exceeds the 800-byte moof, so the moof is dropped and the
                                // first 200 bytes of the mdat are skipped; an offset up to the
                                // moof size instead trims the moof and writes the mdat whole.
                                if (offset > moofBox.getSize()) {
                                    offset = offset - moofBox.getSize();
                                    writeBoxWithOffset(mdatBox, (int) offset, channel);
                                } else {
                                    writeBoxWithOffset(moofBox, (int) offset, channel);
                                    mdatBox.writeTo(channel);
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            movieProxy.close();
        }
    }

    /**
     * Scans the ranges' second values in order for the first one above position: each earlier
     * entry updates seekIndex and seekPosition, and the match gives totalPosition. Example: values
     * 1000, 5000, 9000 and position 6000 give (1, 5000, 9000). If the first value already exceeds
     * position the result is (0, 0, that value); if none does, totalPosition stays 0. Returns null
     * when the index has no ranges; the proxy, built without a metadata reader, is always closed.
     */
    public static Triple2<Long, Long, Long> getSeekPosition(Files files, int position, CloseableListener closeableListener) {
        int seekIndex = 0;
        long seekPosition = 0;
        long totalPosition = 0;
        MovieProxy movieProxy = new MovieProxy(
                new MixSeedStreamFactory(
                        files,
                        "getPositionNew"
                )
                , null
                , closeableListener
        );
        try {
            // The movie index is read only after this wait returns.
            movieProxy.awaitTotalCount();
            Pair<Long, Long>[] pairs = movieProxy.getMovieIndex().getRanges();
            if (pairs == null) {
                return null;
            }
            for (int index = 0; index < pairs.length; index++) {
                if (pairs[index].second > position) {
                    totalPosition = pairs[index].second;
                    break;
                } else {
                    seekPosition = pairs[index].second;
                    seekIndex = index;
                }
            }
            return new Triple2<>((long) seekIndex, seekPosition, totalPosition);
        } finally {
            movieProxy.close();
        }
    }

}
