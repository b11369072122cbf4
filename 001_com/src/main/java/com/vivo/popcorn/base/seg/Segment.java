/*
 * Describes an inclusive range of offsets from start to end, where a negative end, as set by the
 * no-argument constructor, leaves the range open at the top. Segments order by start, then by end.
 */
package com.vivo.popcorn.base.seg;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 分段描述
 */
@Keep
public class Segment implements Comparable<Segment>, Serializable {

  private static final long serialVersionUID = -8394420981858007246L;

  public long start;
  public long end;

  public Segment() {
    this.start = 0L;
    this.end = -1L;
  }

  public Segment(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public boolean contains(long offset) {
    // A negative end accepts every offset from start onward.
    return offset >= this.start &&  (this.end < 0 || this.end >= offset);
  }

  public boolean in(Segment s) {
    // The outer segment must be bounded and valid, while this segment's own end is only compared,
    // so an end of -1 here still passes.
    return s != null && !s.invalidSize() && this.start >= s.start && this.end <= s.end;
  }

  public boolean invalidSize() {
    return this.end < 0 || this.end < this.start
        || this.end == Integer.MAX_VALUE
        || this.end == Long.MAX_VALUE;
  }

  public long length() {
    // Both ends count, so start 0 and end 99 give 100.
    return this.end - this.start + 1;
  }

  @Override public String toString() {
    return String.format("Segment:%s-%s:%s", start, end, length());
  }

  @Override public Segment clone() {
    Segment clone = new Segment();
    clone.start = start;
    clone.end = end;
    return clone;
  }

  @Override public int compareTo(Segment rhs) {
    if (this == rhs) {
      return 0;
    }

    if (rhs == null) {
      // A null argument sorts after every segment.
      return -1;
    }

    if (start < rhs.start) {
      return -1;
    }

    if (start == rhs.start) {
      if (end < rhs.end) {
        return -1;
      } else if (end > rhs.end) {
        return 1;
      } else {
        return 0;
      }
    }

    return 1;
  }
}
