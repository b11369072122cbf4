/*
 * Decodes a length-prefixed binary movie index from a stream into in-memory tables and keeps them
 * for readers. parseHeader must run first: it checks for version 0, then reads the total size, an
 * optional moov record, optional sidx fragments, a list of start/end ranges, the info count and
 * that many moof/mdat records, reporting progress to a MovieListener on the calling thread.
 * readInfos later fills entries from a given index onward out of another stream, and markClosed
 * stops parseHeader from storing further entries. The nested types turn each decoded message into
 * plain objects through their fromPb factories.
 */
package media.mp4;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AppContext {

  /**
   * Set by markClosed, possibly from another thread, hence volatile; once true, parseHeader still
   * reads and decodes the remaining records but drops them.
   */
  private volatile boolean closed = false;
  private List<SegmentInfo> fragments = new ArrayList<>();
  /**
   * Start/end pairs in the order the header lists them; stays null when the header's range count
   * is zero or negative.
   */
  private Pair<Long, Long>[] ranges;

  private int width;
  private int height;
  private int trackCount;
  private int duration;
  private long totalSize;
  private String codec;

  /**
   * Entry count announced by the header; it stays 0 until parseHeader reaches it, so 0 doubles as
   * a not-yet-known value for callers.
   */
  private int infoCount;
  /**
   * Entries by position in the stream; a null slot means that entry has not been loaded yet.
   */
  private List<Pair<GroupInfo, RangeIndex>> infos = new ArrayList<>();
  private String mimeType;

  /**
   * Appends one SegmentInfo per sidx index entry; a message without an entry list adds nothing.
   */
  private void addFragments(SidxBoxMessage sidxBoxMessage) {
    List<SidxIndexInfo> sidxIndexInfoList = sidxBoxMessage.indexInfos;
    if (sidxIndexInfoList != null) {
      for (SidxIndexInfo sidxIndexInfo : sidxIndexInfoList) {
        fragments.add(SegmentInfo.fromPb(sidxIndexInfo));
      }
    }
  }

  public String getCodec() {
    return codec;
  }

  /**
   * Reads entries offset through totalCount-1, each as an int length followed by that many bytes
   * of encoded record, and stores each at its own index. The stream must already be positioned at
   * the record for offset. Example: with 5 stored entries, totalCount 8 and offset 6, three null
   * slots are appended (size 8) and slots 6 and 7 are filled, leaving slot 5 null.
   */
  public void readInfos(int offset, int totalCount, InputStream inputStream, MovieListener listener) throws IOException {
    if (totalCount > 0) {
      int infosSize = infos.size();
      // Growing the list to totalCount keeps set(index) below in bounds; the list is never shrunk
      // here.
      if (infosSize < totalCount) {
        int i = 0;
        while (i < totalCount - infosSize) {
          infos.add(null);
          i++;
        }
      }
      com.google.android.exoplayer2.util.Log.i("acme_media", "acme_media infos.size:" + infos.size() + ", total count:" + totalCount + ",oldInfosSize:" + infosSize);
      for (int index = offset; index < totalCount; index++) {
        int size = MovieUtils.readInt(inputStream);
        byte[] data = MovieUtils.readBytes(inputStream, size, "content size when seek");
        MoofMdatMessage moofMdatMessage = MoofMdatMessage.ADAPTER.decode(data);
        Pair<GroupInfo, RangeIndex> groupInfo = new Pair<>(GroupInfo.fromPb(moofMdatMessage), RangeIndex.fromPb(moofMdatMessage));
        // set replaces whatever the slot held, including an entry parseHeader stored earlier.
        infos.set(index, groupInfo);
        if (listener != null) {
          // The listener runs on the reading thread, so a listener that blocks here also pauses
          // further reads.
          listener.onInfoLoaded(groupInfo.first, groupInfo.second, index);
        }
      }
    }
  }

  /**
   * Each section is prefixed by an int size or count, and a value of zero or less skips that
   * section's body. The listener hears onTotalSize, then onInfoCount, then one onInfoLoaded per
   * stored entry.
   */
  public void parseHeader(final InputStream inputStream, MovieListener listener) throws IOException {
    int version = MovieUtils.readInt(inputStream);
    // Any version other than 0 fails before anything else is read.
    if (version != 0) {
      throw new IOException("acme_media version not support, my version is :0, seed version is " + version);
    }
    try {
      totalSize = MovieUtils.readLong(inputStream);
      if (listener != null) {
        listener.onTotalSize(totalSize);
      }
      int moovSize = MovieUtils.readInt(inputStream);
      // Without a moov record, width, height, track count, duration, mime type and codec keep
      // their defaults of 0 or null.
      if (moovSize > 0) {
        byte[] moovBytes = MovieUtils.readBytes(inputStream, moovSize, "moov size");
        MoovInfoMessage moovMessage = MoovInfoMessage.ADAPTER.decode(moovBytes);
        width = moovMessage.width;
        height = moovMessage.height;
        trackCount = moovMessage.trackCount;
        duration = moovMessage.duration;
        mimeType = moovMessage.mimeType;
        codec = moovMessage.codec;
      }
      int sidxSize = MovieUtils.readInt(inputStream);
      if (sidxSize > 0) {
        addFragments(SidxBoxMessage.ADAPTER.decode(MovieUtils.readBytes(inputStream, sidxSize, "sidx size")));
      }
      // Each range is two longs, start then end, so a count of 4 consumes 64 bytes.
      int capacity = MovieUtils.readInt(inputStream);
      if (capacity > 0) {
        List<Pair<Long, Long>> pairs = new ArrayList<>();
        for (int i = 0; i < capacity; i++) {
          long start = MovieUtils.readLong(inputStream);
          long end = MovieUtils.readLong(inputStream);
          pairs.add(new Pair<>(start, end));
        }
        ranges = (Pair<Long, Long>[]) pairs.toArray(new Pair[pairs.size()]);
      }
      // infoCount is assigned before the listener call, so a listener reacting to onInfoCount can
      // already read it through getInfoCount.
      infoCount = MovieUtils.readInt(inputStream);
      if (listener != null) {
        listener.onInfoCount(infoCount);
      }
      if (infoCount > 0) {
        for (int index = 0; index < infoCount; index++) {
          int size = MovieUtils.readInt(inputStream);
          byte[] data = MovieUtils.readBytes(inputStream, size, "content size");
          MoofMdatMessage moofMdatMessage = MoofMdatMessage.ADAPTER.decode(data);
          Pair<GroupInfo, RangeIndex> groupInfo = new Pair<>(GroupInfo.fromPb(moofMdatMessage), RangeIndex.fromPb(moofMdatMessage));
          // After markClosed, records are still consumed from the stream but none are stored or
          // reported.
          if (!this.closed) {
            infos.add(index, groupInfo);
            if (listener != null) {
              listener.onInfoLoaded(groupInfo.first, groupInfo.second, index);
            }
          }
        }
      }
    } catch (Throwable throwable) {
      // Errors become IllegalStateException, IOExceptions pass through unchanged, and any other
      // failure, such as a decode exception, is wrapped in an IOException.
      if (throwable instanceof Error) {
        throw new IllegalStateException("acme_media pbUnserial error", throwable);
      }
      if (throwable instanceof IOException) {
        throw (IOException) throwable;
      }
      throw new IOException("acme_media pbUnserial error", throwable);
    }
  }

  public int getDuration() {
    return this.duration;
  }

  public int getHeight() {
    return this.height;
  }

  /**
   * Returns the live list, not a copy; parseHeader and readInfos keep changing it while callers
   * hold it.
   */
  public List<Pair<GroupInfo, RangeIndex>> getInfos() {
    return this.infos;
  }

  /**
   * Null when the header carried no ranges.
   */
  public Pair<Long, Long>[] getRanges() {
    return this.ranges;
  }

  public List<SegmentInfo> getFragments() {
    return this.fragments;
  }

  public int getInfoCount() {
    return this.infoCount;
  }

  public String getMimeType() {
    return this.mimeType;
  }

  public int getTrackCount() {
    return this.trackCount;
  }

  public int getWidth() {
    return this.width;
  }

  /**
   * Only parseHeader checks this flag; readInfos stores entries regardless.
   */
  public void markClosed() {
    closed = true;
  }

  /**
   * Where one entry's data lives: offset comes from the record's moof index, and each pair holds a
   * file position and a sample count, both widened to long.
   */
  public static class RangeIndex {
    private long offset;
    private List<Pair<Long, Long>> ranges = new ArrayList<>();

    public static RangeIndex fromPb(MoofMdatMessage moofMdatMessage) {
      RangeIndex rangeIndex = new RangeIndex();
      rangeIndex.setOffset(moofMdatMessage.moofIndex);
      List<SampleToFileMessage> sampleToFileMessageList = moofMdatMessage.sampleToFiles;
      if (sampleToFileMessageList != null) {
        for (SampleToFileMessage sampleToFileMessage : sampleToFileMessageList) {
          rangeIndex.getRanges().add(new Pair<Long, Long>((long) sampleToFileMessage.filePos, (long) sampleToFileMessage.sampleCount));
        }
      }
      return rangeIndex;
    }

    public List<Pair<Long, Long>> getRanges() {
      return this.ranges;
    }

    public void setOffset(long offset) {
      this.offset = offset;
    }

    public long getOffset() {
      return this.offset;
    }
  }

  /**
   * Per-track id, timescale, start time and duration, plus one BlockInfo per sample entry of the
   * decoded track entry.
   */
  public static class TrackInfo {
    private int duration;
    private int startTime;
    private int timescale;
    private int trackId;
    private List<BlockInfo> segments = new ArrayList<>();

    public static TrackInfo fromPb(TrackEntryInfo trackEntryInfo) {
      TrackInfo trackInfo = new TrackInfo();
      trackInfo.setTrackId(trackEntryInfo.trackId);
      trackInfo.setTimescale(trackEntryInfo.timescale);
      trackInfo.setStartTime(trackEntryInfo.startTime);
      trackInfo.setDuration(trackEntryInfo.duration);
      List<SampleEntry> sampleEntryList = trackEntryInfo.segments;
      if (sampleEntryList != null) {
        for (SampleEntry sampleEntry : sampleEntryList) {
          trackInfo.getSegments().add(BlockInfo.fromPb(sampleEntry));
        }
      }
      return trackInfo;
    }

    public int getTimescale() {
      return this.timescale;
    }

    public void setTimescale(int timescale) {
      this.timescale = timescale;
    }

    public int getTrackId() {
      return this.trackId;
    }

    public void setTrackId(int trackId) {
      this.trackId = trackId;
    }

    public int getStartTime() {
      return this.startTime;
    }

    public void setStartTime(int startTime) {
      this.startTime = startTime;
    }

    public int getDuration() {
      return this.duration;
    }

    public void setDuration(int duration) {
      this.duration = duration;
    }

    public List<BlockInfo> getSegments() {
      return this.segments;
    }
  }

  /**
   * One sample's offset, size, sample time and flags, copied unchanged from a sample entry.
   */
  public static class BlockInfo {
    private int flags;
    private int offset;
    private int sampleTime;
    private int size;

    public static BlockInfo fromPb(SampleEntry sampleEntry) {
      BlockInfo blockInfo = new BlockInfo();
      blockInfo.setOffset(sampleEntry.offset);
      blockInfo.setSize(sampleEntry.size);
      blockInfo.setSampleTime(sampleEntry.sampleTime);
      blockInfo.setFlags(sampleEntry.flags);
      return blockInfo;
    }

    public int getOffset() {
      return this.offset;
    }

    public void setOffset(int offset) {
      this.offset = offset;
    }

    public int getFlags() {
      return this.flags;
    }

    public void setFlags(int flags) {
      this.flags = flags;
    }

    public int getSize() {
      return this.size;
    }

    public void setSampleTime(int sampleTime) {
      this.sampleTime = sampleTime;
    }

    public void setSize(int size) {
      this.size = size;
    }
  }

  /**
   * One decoded moof/mdat record seen as its streams, one StreamInfo per traf index entry in
   * message order.
   */
  public static class GroupInfo {
    private List<StreamInfo> streams = new ArrayList<>();

    public static GroupInfo fromPb(MoofMdatMessage moofMdatMessage) {
      GroupInfo groupInfo = new GroupInfo();
      List<TrafIndexInfo> trafIndexInfoList = moofMdatMessage.trafIndexes;
      if (trafIndexInfoList != null) {
        for (TrafIndexInfo trafIndexInfo : trafIndexInfoList) {
          groupInfo.getStreams().add(StreamInfo.fromPb(trafIndexInfo));
        }
      }
      return groupInfo;
    }

    public List<StreamInfo> getStreams() {
      return this.streams;
    }
  }

  /**
   * Copies a traf index entry's id, timescale, width, height, channel count and sample rate, and
   * converts each of its track entries into a TrackInfo.
   */
  public static class StreamInfo {
    private int channelCount;
    private int height;
    private int id;
    private int timescale;
    private int sampleRate;
    private List<TrackInfo> tracks = new ArrayList<>();
    private int width;

    public static StreamInfo fromPb(TrafIndexInfo trafIndexInfo) {
      StreamInfo streamInfo = new StreamInfo();
      List<TrackEntryInfo> trackEntryInfoList = trafIndexInfo.tracks;
      if (trackEntryInfoList != null) {
        for (TrackEntryInfo trackEntryInfo : trackEntryInfoList) {
          streamInfo.getTracks().add(TrackInfo.fromPb(trackEntryInfo));
        }
      }
      streamInfo.setId(trafIndexInfo.id);

      streamInfo.setTimescale(trafIndexInfo.timescale);
      streamInfo.setWidth(trafIndexInfo.width);
      streamInfo.setHeight(trafIndexInfo.height);
      streamInfo.setChannelCount(trafIndexInfo.channelCount);
      streamInfo.setSampleRate(trafIndexInfo.sampleRate);
      return streamInfo;
    }

    public int getTimescale() {
      return this.timescale;
    }

    public void setTimescale(int timescale) {
      this.timescale = timescale;
    }

    public int getWidth() {
      return this.width;
    }

    public void setWidth(int width) {
      this.width = width;
    }

    public int getHeight() {
      return this.height;
    }

    public void setHeight(int height) {
      this.height = height;
    }

    public int getChannelCount() {
      return this.channelCount;
    }

    public void setChannelCount(int channelCount) {
      this.channelCount = channelCount;
    }

    public int getSampleRate() {
      return this.sampleRate;
    }

    public void setSampleRate(int sampleRate) {
      this.sampleRate = sampleRate;
    }

    public int getId() {
      return this.id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public List<TrackInfo> getTracks() {
      return this.tracks;
    }
  }

  /**
   * One sidx entry's index, size and time.
   */
  public static class FragmentEntry {
    int index;
    int size;
    long time;

    public static FragmentEntry fromPb(SidxEntry sidxEntry) {
      FragmentEntry fragmentEntry = new FragmentEntry();
      fragmentEntry.setIndex(sidxEntry.index);
      fragmentEntry.setSize(sidxEntry.size);
      fragmentEntry.setTime(sidxEntry.time);
      return fragmentEntry;
    }

    public int getSize() {
      return this.size;
    }

    public void setSize(int size) {
      this.size = size;
    }

    public void setTime(long time) {
      this.time = time;
    }

    public int getIndex() {
      return this.index;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public long getTime() {
      return this.time;
    }
  }

  /**
   * One sidx index record: offset, duration, entry count and index, plus its converted entries;
   * entryCount is copied as given and is not derived from the entries list.
   */
  public static class SegmentInfo {
    long duration;
    List<FragmentEntry> entries = new ArrayList<>();
    int entryCount;
    int index;
    long offset;

    public static SegmentInfo fromPb(SidxIndexInfo sidxIndexInfo) {
      SegmentInfo segmentInfo = new SegmentInfo();

      segmentInfo.setOffset(sidxIndexInfo.offset);
      segmentInfo.setDuration(sidxIndexInfo.duration);
      segmentInfo.setEntryCount(sidxIndexInfo.entryCount);
      segmentInfo.setIndex(sidxIndexInfo.index);

      List<SidxEntry> sidxEntryList = sidxIndexInfo.entries;

      if (sidxEntryList != null) {
        for (SidxEntry sidxEntry : sidxEntryList) {
          segmentInfo.entries.add(FragmentEntry.fromPb(sidxEntry));
        }
      }

      return segmentInfo;
    }

    public int getIndex() {
      return this.index;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public void setDuration(long duration) {
      this.duration = duration;
    }

    public long getDuration() {
      return this.duration;
    }

    public void setEntryCount(int entryCount) {
      this.entryCount = entryCount;
    }

    public void setOffset(long offset) {
      this.offset = offset;
    }

    public List<FragmentEntry> getEntries() {
      return this.entries;
    }

    public long getOffset() {
      return this.offset;
    }

    public int getEntryCount() {
      return this.entryCount;
    }
  }
}
